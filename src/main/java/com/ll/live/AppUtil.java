/*
 * Static helpers shared across the app. Login state is read from the "token" header in
 * EasyConfig's global headers. clearToken removes that header and resets the login info and
 * balances kept in Global, and getUseBalance refills those balances from the server. Search
 * history is one JSON list in SharedUtil, which the three history methods read, edit and write
 * back whole. Other helpers mask phone numbers, trim decimals, turn money into points, build the
 * clickable protocol text, validate input, cache a device id, classify network exceptions and
 * start screens.
 */
package com.ll.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.constant.Global;
import com.ll.live.http.api.GetUserInfoApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.activity.InputPhoneActivity;
import com.ll.live.ui.activity.UseProtocolActivity;
import com.ll.live.ui.fragment.FindFragment;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.util.SharedUtil;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {


    /**
     * 是否登录
     */
    public static boolean isLogin() {
        // Login state is only whether a "token" header is present in EasyConfig's global headers;
        // its value is never checked, so an empty token still counts as logged in.
        HashMap<String, String> headers = EasyConfig.getInstance().getHeaders();
        if (headers == null) return false;
        return headers.containsKey("token");
    }

    /**
     * 清除token
     */
    public static void clearToken(Context context) {
        // Returns early when no token header is set, so the monitor stop and the Global resets
        // below run only for a logged-in session.
        if (!isLogin()) return;
        Global.stopModeYoungMonitor();
        if(EasyConfig.getInstance().getHeaders() != null){
            // After this removal isLogin returns false for every later caller.
            EasyConfig.getInstance().getHeaders().remove("token");
        }
        Global.saveLoginInfo(context, null);
        Global.setRechargeMoney(0);
        Global.setUserBalance(0);
    }

    /**
     * 去指定页面
     *
     * @param context
     */
    public static void logoutToPage(Context context) {
        HomeActivity.start(context, FindFragment.class,true);
    }

    /**
     * 显示协议
     *
     * @param tvProtocol
     * @param listener
     */
    public static void protocol(TextView  tvProtocol, View.OnClickListener listener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The prefix is 14 characters and the bracketed title 8, so the spans below cover 0–14 and
        // 14–22; changing either text means changing those offsets.
        spannableStringBuilder.append("登录/注册即表示已阅读并同意").append("《用户服务协议》");
        // Clicks on the prefix go to the caller's listener, which may be null, and the prefix
        // keeps its normal color with no underline.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, 14, 0);
        // Clicks on the title open the protocol screen with the protocol_item_1 string and 1; the
        // title is drawn in opaque blue with a light stroke.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UseProtocolActivity.start(tvProtocol.getContext(),tvProtocol.getContext().getString(R.string.protocol_item_1),1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setStrokeWidth(0.9f);
                ds.setStyle(Paint.Style.FILL_AND_STROKE);
                ds.setColor(0xff0000ff);
                ds.setUnderlineText(false);//去除超链接的下划线
            }
        }, 14, 22, 0);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the text shows but
        // no span reacts to clicks.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // Hides the default highlight drawn over a span while it is pressed.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 隐藏手机号
     *
     * @param phone
     * @return
     */
    public static String getHidePhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        // Strings of 1 to 5 characters come back unmasked; from 6 on, the first and last 3
        // characters are kept around exactly five stars, so "13812345678" gives "138*****678" and
        // "123456" gives "123*****456".
        if (phone.length() < 6) {
            return phone;
        }
        String s = phone.substring(0, 3);
        //中间统一用5个*
        String s1 = "*****";
        String s2 = phone.substring(phone.length() - 3);
        return s + s1 + s2;
    }

    /**
     * 通过金额计算点数
     */
    public static int calculateDou(String money) {
        // 100 points per unit, counted in decimal with the rest cut off: "1.5" -> 150, "1.05" -> 105.
        // Non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(money)) return 0;
        // Values beyond int range are not clamped, since intValue keeps only the low 32 bits;
        // negative input gives negative points, e.g. "-1.239" gives -123.
        return new BigDecimal(money).movePointRight(2).intValue();
    }

    /**
     * 去除小数点后面的 0
     *
     * @param s
     * @return
     */
    public static String formatNotPoint(String s) {
        if (TextUtils.isEmpty(s)) return "";
        if (!s.contains(".")) return s;//没有"."字符串
        StringBuilder builder = new StringBuilder(s);
        // The loop stops once the dot itself is removed, so zeros of the whole part survive:
        // "100.0" becomes "100" and "1.500" becomes "1.5"; a leading dot gives index 0, so ".50"
        // is returned unchanged.
        while (builder.indexOf(".") > 0) {
            if (builder.charAt(builder.length() - 1) == '0' || builder.charAt(builder.length() - 1) == '.') {
                builder.delete(builder.length() - 1, builder.length());
            } else {
                break;
            }
        }
        return builder.toString();
    }

    /**
     * 获取设备的 androidId
     *
     * @param context 上下文
     */
    public static String getAndroidId(Context context) {
        // 如果之前已经获取过就直接读取缓存
        String id = SharedUtil.getString("android_id");
        // A cached value is returned as is, so the device lookup and hash suffix below run only on
        // the first call or after the cache is cleared.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        // 获取设备的 id 值
        id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // 如果获取失败则自己生成
        if (TextUtils.isEmpty(id)) {
            // A random UUID keeps the id non-empty when the setting gives nothing; because the
            // result is cached, it stays the same on later calls.
            id = UUID.randomUUID().toString();
        }

        // 追加设备 product 和 display 的哈希值以避免碰撞
        id += (Build.PRODUCT + "_" + Build.DISPLAY).hashCode();

        // 把这个 id 保存下来，下次直接读取
        SharedUtil.putString("android_id", id);
        // The returned id is the base value followed by the decimal text of an int hash, which can
        // include a minus sign.
        return id;
    }

    /**
     * 是否是网络问题的异常
     */
    public static boolean isNetError(Exception e) {
        // Each check uses instanceof, so subclasses of these five types also count as network
        // errors; any other exception, and null, gives false.
        if (e instanceof HttpException) {
            return true;
        }
        if (e instanceof UnknownHostException) {
            return true;
        }
        if (e instanceof SocketTimeoutException) {
            return true;
        }
        if (e instanceof ServerException) {
            return true;
        }
        if (e instanceof NetworkException) {
            return true;
        }
        return false;
    }


    public static void toVideo(Activity activity, ArrayList<String> videoList, String playType, int position, String msg) {
        VideoPlayerActivity.inVoke(activity, videoList, playType, position, msg);
    }

    /**
     * 删除搜索记录
     */
    public static void removeSearchHistory(String text) {
        List<String> stringList = null;
        // History is one JSON array under key_search_text, newest first; an empty or missing value
        // means there is no history.
        String history = SharedUtil.getString("key_search_text");
        if (!TextUtils.isEmpty(history)) {
            stringList = new Gson().fromJson(history, new TypeToken<List<String>>() {
            }.getType());
        }
        // Only the first equal entry is removed, and the list is written back even when the text
        // was not in it.
        if (stringList != null && stringList.size() > 0) {
            stringList.remove(text);
            SharedUtil.putString("key_search_text", new Gson().toJson(stringList));
        }
    }

    /**
     * 保存搜索记录
     */
    public static void saveSearchHistory(String text) {
        List<String> stringList = null;
        String history = SharedUtil.getString("key_search_text");
        if (!TextUtils.isEmpty(history)) {
            stringList = new Gson().fromJson(history, new TypeToken<List<String>>() {
            }.getType());
        }
        // The list is capped at 10. When it is full, the entry at index 9 is dropped before the
        // duplicate check, so re-saving a word already in a full list leaves 9 entries.
        if (stringList == null) {
            stringList = new ArrayList<>();
        } else {
            if (stringList.size() >= 10) {
                stringList.remove(9);
            }
        }
        // Removing first and then inserting at 0 moves a repeated word to the front instead of
        // storing it twice.
        stringList.remove(text);
        stringList.add(0, text);
        SharedUtil.putString("key_search_text", new Gson().toJson(stringList));
    }


    /**
     * 获取搜索记录
     */
    public static List<String> getSearchHistory() {
        List<String> stringList = null;
        String history = SharedUtil.getString("key_search_text");
        if (!TextUtils.isEmpty(history)) {
            stringList = new Gson().fromJson(history, new TypeToken<List<String>>() {
            }.getType());
        }
        // Returns null, not an empty list, when nothing is stored, so callers must check for null.
        return stringList;
    }

    /**
     * 去登录页面
     *
     * @param context
     */
    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, InputPhoneActivity.class));
    }

    /**
     * 更新充值后的金额
     */
    public static void getUseBalance() {
        // Bound to the application lifecycle rather than to a screen; the result is not returned
        // but written into Global.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new GetUserInfoApi())
                .request(new HttpCallbackProxy<HttpData<GetUserInfoApi.UserInfo>>(null) {

                    @Override
                    public void onHttpSuccess(HttpData<GetUserInfoApi.UserInfo> result) {
                        GetUserInfoApi.UserInfo userInfo = result.getData();
                        // Only success is handled, and a response without data leaves both stored
                        // values unchanged.
                        if (userInfo != null) {
                            Global.setUserBalance(userInfo.getUserBalance());
                            Global.setRechargeMoney(userInfo.getRechargeMoney());
                        }
                    }
                });
    }

    /**
     * 验证是否是字母和数字
     *
     * @param password
     * @return
     */
    public static boolean isPassword(String password) {
        // The two lookaheads require at least one ASCII letter and one digit anywhere, and .+
        // allows any other characters: "abc123" and "a1!" pass, "abcdef" and "123456" fail. A null
        // password throws NullPointerException.
        String regex = "^(?=.*[a-zA-Z])(?=.*\\d).+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 判断是否是指定的字符
     *
     * @param text
     * @return
     */
    public static boolean specifyCharactersRange(String text) {
        // Each character must appear in the allowed set of ASCII letters, digits and the listed
        // punctuation; an empty string passes, and null throws NullPointerException.
        for (int i = 0; i < text.length(); i++) {
            if (!"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ,._?-)(*&^%$#@!".contains(text.charAt(i) + "")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否已经同意协议
     */
    public static boolean isAgree() {
        // Agreement is recorded as a positive int under first_app; zero or less gives false.
        return SharedUtil.getInt("first_app") > 0;
    }
}
