/*
 * Formats the current time, or a given Calendar, with a pattern in the China locale, building a
 * new formatter on each call.
 */
package com.ll.live.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 当前时间按 pattern 格式化，例如 "yyyy-MM-dd"
     */
    public static String getFormatTime(String pattern) {
        return getFormatTime(Calendar.getInstance(), pattern);
    }

    public static String getFormatTime(Calendar calendar, String pattern) {
        // The calendar's own zone is ignored: format uses the formatter's zone, the JVM default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
