/*
 * Enforces a youth-mode usage limit on a background thread that wakes every 10 seconds while the
 * user is logged in. Each check pauses the thread and asks the listener held by Global for an
 * unlock in two cases: when the clock is inside the 22:00 to 06:00 window with no stored range
 * unlock in it, or when today's usage reaches one hour. Usage is stored per user and day in
 * SharedUtil. While paused the loop only sleeps, until unlockRange or unlockHour resumes it.
 */
package com.ll.live.ui.home;

import com.ll.live.AppUtil;
import com.ll.live.constant.Global;
import com.ll.live.util.SharedUtil;
import com.ll.live.util.TimeUtil;

import java.util.Calendar;

public class YoungModeThread extends Thread {

    private final int checkWhileTime = 10 * 1000;
    private volatile boolean mRunning = true;
    private volatile boolean mPause;
    private volatile long mRunningTime = 0;
    private String mDay = TimeUtil.getFormatTime("yyyy-MM-dd");

    public YoungModeThread() {
        String key = Global.getUserId() + "_" + TimeUtil.getFormatTime("yyyy-MM-dd");
        // Resumes from today's stored usage plus one interval, so a new thread counts on from
        // where the last one stopped.
        mRunningTime = mRunningTime + SharedUtil.getLong(key) + checkWhileTime;
    }

    //每隔10秒调用一次
    public void checkLockStatus() {
        // Example: at 23:30 the window is today 22:00 to tomorrow 06:00, and at 03:00 it is
        // yesterday 22:00 to today 06:00. At 15:00 the end is now and the start lies ahead, so the
        // range test fails.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTimeMillis = calendar.getTimeInMillis();
        if (currentHour < 6) {//当前时间大于0点小于6点，解锁时间段要减少一天
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            startTimeMillis = calendar.getTimeInMillis();
        }
        calendar = Calendar.getInstance();
        long endTimeMillis = calendar.getTimeInMillis();
        if (currentHour < 6 || currentHour >= 22) {//当前时间小于6点或者大于等于22点时结束时间设为6点，大于等于22点时日期加1天
            if(currentHour >= 22){
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            endTimeMillis = calendar.getTimeInMillis();
        }

        long currentTimeMillis = System.currentTimeMillis();
        String today = TimeUtil.getFormatTime("yyyy-MM-dd");

        if(currentTimeMillis > startTimeMillis && currentTimeMillis < endTimeMillis){//时间段内请求一次
            long rangeUnlockTime = SharedUtil.getLong(Global.getUserId() + "_TIME_RANGE");
            // A stored range unlock only counts if it falls strictly inside the current window, so
            // last night's unlock does not carry over.
            if (rangeUnlockTime <= startTimeMillis || rangeUnlockTime >= endTimeMillis) {
                mPause = true;
                if (Global.getYoungModeListener() != null) {
                    Global.getYoungModeListener().requestUnlockRange();
                }
            }
        }
        String key = Global.getUserId() + "_" + today;
        // A new day's usage starts from 0, not from yesterday's total.
        if (!today.equals(mDay)) {
            mDay = today;
            mRunningTime = 0;
        }
        mRunningTime = mRunningTime + checkWhileTime;
        // One hour is 3,600,000 ms, or 360 checks. Reaching it pauses without saving, so the
        // stored total stays at its last value below the limit.
        if (mRunningTime >= 60 * 60 * 1000) {
            mPause = true;
            if (Global.getYoungModeListener() != null) {
                Global.getYoungModeListener().requestUnlockHour();
            }
        } else {
            SharedUtil.putLong(key, mRunningTime);
        }
    }

    @Override
    public void run() {
        super.run();
        // A paused loop skips checks, so no usage accrues. The loop exits when the user logs out
        // or release is called, at most one sleep later.
        while (AppUtil.isLogin() && mRunning) {
            if (mPause) {
                try {
                    Thread.sleep(checkWhileTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            checkLockStatus();
            try {
                Thread.sleep(checkWhileTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mRunning = false;
    }

    public void release() {
        mRunning = false;
    }

    /**
     * Only lifts the pause; the next check pauses again unless a time inside the window is stored
     * under the userId_TIME_RANGE key.
     */
    public void unlockRange() {
        mPause = false;
    }

    /**
     * Zeroes both the stored and the in-memory usage, so the next hour starts from nothing.
     */
    public void unlockHour() {
        mPause = false;
        String key = Global.getUserId() + "_" + TimeUtil.getFormatTime("yyyy-MM-dd");
        SharedUtil.putLong(key, 0);
        mRunningTime = 0;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isPause() {
        return mPause;
    }
}
