/*
 * Keeps app-wide user state in static fields: the logged-in user bean, mirrored as JSON in the
 * "app" SharedPreferences; the token header taken from it; an in-memory toggle cache of collect
 * actions; balance and recharge amounts; and the young-mode monitor thread and listener. init
 * should run at startup so the bean is loaded and the token header set before requests go out. The
 * young-mode methods share modeThread: startModeYoungMonitor creates it, checkLockStatus and the
 * unlock methods forward to it, and stopModeYoungMonitor releases it and clears the field.
 */
package com.ll.live.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyConfig;
import com.ll.live.AppUtil;
import com.ll.live.app.AppApplication;
import com.ll.live.http.api.LoginApi;
import com.ll.live.manager.ActivityManager;
import com.ll.live.ui.activity.YoungModeSetPasswordActivity;
import com.ll.live.ui.home.YoungModeThread;
import com.ll.live.ui.home.YoungModeListener;
import com.ll.live.util.SharedUtil;
import com.ll.live.util.TimeUtil;

import java.util.HashMap;

public class Global {

    private static HashMap<String,Integer> collectMap = new HashMap<>();

    public static void clearCollect(){
        collectMap.clear();
    }
    /**
     * Toggles the id: the first call stores the type and a second call removes it, so collecting
     * and then cancelling the same drama leaves no entry.
     */
    public static void cacheCollectAction(String id, int type){
        if (collectMap.containsKey(id)) {
            collectMap.remove(id);
        }else {
            collectMap.put(id, type);
        }
    }

    public static boolean isCacheCollect(String id){
        return collectMap.containsKey(id);
    }

    /**
     * Removes the entry and returns its type. Check isCacheCollect first, because a missing id
     * returns null and unboxing null to int throws.
     */
    public static int getCacheCollect(String id){
        return collectMap.remove(id);
    }

    /**
     * 设置 token
     */
    public static void init(Context context) {
        // The hash of the configured server host identifies the environment, so switching hosts
        // wipes the stored data below.
        int envType = EasyConfig.getInstance().getServer().getHost().hashCode();
        // 重置所有的本地数据
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // The stored value defaults to 0 on first launch, so unless the hash is 0 the preferences
        // are cleared once and the hash is saved.
        int preEnvType = preferences.getInt("evn_type", 0);
        if (preEnvType != envType) {
            preferences.edit().clear().apply();
            preferences.edit().putInt("evn_type", envType).apply();
        }
        // This runs after the wipe, so a user saved under another host is not loaded; if mUserBean
        // is already set, it is returned as is.
        mUserBean = getUserData(context);
        setToken(mUserBean);
    }

    /**
     * Adds the token header to later EasyHttp requests, or removes it when no user is present.
     */
    private static void setToken(LoginApi.UserBean userBean){
        if (userBean != null) {
            EasyConfig.getInstance().addHeader("token", userBean.getToken());
        } else {
            EasyConfig.getInstance().removeHeader("token");
        }
    }
    private static LoginApi.UserBean mUserBean;
    /**
     * Null means logout: the token header is removed and the stored JSON is deleted. Otherwise the
     * bean is cached and saved as JSON.
     */
    public static void saveLoginInfo(Context context,LoginApi.UserBean data) {
        mUserBean = data;
        setToken(mUserBean);
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        if (data == null){
            preferences.edit().remove("userData").apply();
        }else {
            preferences.edit().putString("userData", new Gson().toJson(data)).apply();
        }
    }

    /**
     * Returns the memory copy if there is one; otherwise it parses the stored JSON and caches the
     * result. Returns null when nothing is stored.
     */
    public static LoginApi.UserBean getUserData(Context context) {
        if (mUserBean != null) {
            return mUserBean;
        }
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        String userData = preferences.getString("userData", null);
        if (TextUtils.isEmpty(userData)) {
            return null;
        }
        mUserBean = new Gson().fromJson(userData, new TypeToken<LoginApi.UserBean>() {
        }.getType());
        return mUserBean;
    }



    /**
     * Reads only the in-memory bean, never the preferences, and returns an empty string until a
     * bean is loaded; getUserId follows the same rule.
     */
    public static String getUserPhone(){
        if (mUserBean == null){
            return "";
        }
        return mUserBean.getUserPhone();
    }


    /**
     * Held only in memory and never persisted; the string getters render it in decimal, so 0
     * becomes "0".
     */
    private static int userBalance;
    public static String getUserBalance(){
        return ""+userBalance;
    }

    public static void setUserBalance(int _userBalance){
        userBalance  = _userBalance;
    }

    public static int getUserBalanceInt(){
        return userBalance;
    }

    private static int rechargeMoney;
    public static String getRechargeMoney(){
        return ""+rechargeMoney;
    }

    public static void setRechargeMoney(int _rechargeMoney){
        rechargeMoney  = _rechargeMoney;
    }


    public static String getUserId() {
        if (mUserBean == null){
            return "";
        }
        return mUserBean.getId();
    }

    /**
     * Does nothing when no user is loaded. Otherwise it rewrites the whole bean JSON under
     * "userData" so a later cold read sees the new flags.
     */
    public static void updateYoungModeStatus(Context context,int isYoung,String youngCompanyId) {
        if (mUserBean != null) {
            mUserBean.setIsYoung(isYoung);
            mUserBean.setYoungCompanyId(youngCompanyId);
            SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            preferences.edit().putString("userData", new Gson().toJson(mUserBean)).apply();
        }
    }

    private static YoungModeThread modeThread;

    /**
     * 启动青少年模式
     */
    public static void startModeYoungMonitor() {
        // A new thread is created only when there is none or the old one has stopped. A running
        // but paused thread instead gets a lock check one second later.
        if (modeThread == null || !modeThread.isRunning()) {
            modeThread = new YoungModeThread();
            modeThread.start();
        }else {
            if (modeThread.isPause() &&
                    AppApplication.getInstance()  != null &&
                    AppApplication.getInstance().getHandler() != null){
                // Clearing pending messages first means repeated calls leave only one check
                // queued.
                AppApplication.getInstance().getHandler().removeMessages(AppApplication.MSG_CHECK_LOCK);
                AppApplication.getInstance().getHandler().sendEmptyMessageDelayed(AppApplication.MSG_CHECK_LOCK, 1000);
            }
        }
    }

    /**
     * 检查是否有锁屏
     */
    public static void checkLockStatus(){
        // Skipped while the password activity is open, so the check does not run on top of it.
        if (modeThread != null && !ActivityManager.getInstance().findActivity(YoungModeSetPasswordActivity.class)){
            modeThread.checkLockStatus();
        }
    }

    /**
     * 关闭青少年线程处理
     */
    public static void stopModeYoungMonitor() {
        if (modeThread != null) {
            // Releases the thread and clears the field so the next start builds a fresh thread.
            modeThread.release();
            modeThread = null;
        }
        ActivityManager.getInstance().finishActivity(YoungModeSetPasswordActivity.class);
    }
    public static void closeModeYoungMonitor(){
        stopModeYoungMonitor();
        closeYoungMode();
    }

    private static void closeYoungMode(){
        // The keys are the user id plus the yyyy-MM-dd date or TIME_RANGE, and both are reset to
        // 0; with no user loaded the id part is empty.
        String date = TimeUtil.getFormatTime("yyyy-MM-dd");
        String key = getUserId()+"_"+date;
        String keyRange = getUserId()+"_"+"TIME_RANGE";
        SharedUtil.putLong(keyRange, 0);
        SharedUtil.putLong(key, 0);
    }

    public static void unlockYoungModeRange(){
        String keyRange = getUserId()+"_"+"TIME_RANGE";
        // Stores the unlock time under the range key before notifying the thread, if one exists.
        SharedUtil.putLong(keyRange,System.currentTimeMillis());
        if (modeThread != null){
            modeThread.unlockRange();
        }
    }

    public static void unlockYoungModeHour(){
        if (modeThread != null){
            modeThread.unlockHour();
        }
    }



    private static YoungModeListener mYoungModeListener;

    public static void setYoungModeListener(YoungModeListener youngModeListener){
        mYoungModeListener = youngModeListener;
    }

    public static YoungModeListener getYoungModeListener(){
        return mYoungModeListener;
    }

    public static boolean isYoungMode(){
        // True only when AppUtil reports a login, a bean is loaded, and its isYoung flag equals 1.
        return AppUtil.isLogin() && mUserBean != null && mUserBean.getIsYoung() == 1;
    }
}
