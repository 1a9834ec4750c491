/*
 * Singleton that tracks the app's live activities through lifecycle callbacks registered by init.
 * Activities are appended when created, moved to the end when resumed and removed when destroyed,
 * so the last entry is the most recently resumed one. The lookup and finish methods read that list
 * and skip activities that are already finishing. Nothing is tracked until init runs, and
 * activities created before it are never added.
 */
package com.ll.live.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Activity 管理类：记录应用和所有存活的 Activity（按创建顺序，最后一个在栈顶）
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Ordered oldest first. Each activity appears at most once, because a resume re-adds an
     * activity only after a successful remove.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * 由 Application 在 onCreate 中调用一次
     */
    public void init(Application application) {
        // Calling init again with the same application does nothing, so callbacks are not
        // registered twice; a different application takes over the registration.
        if (mApplication == application) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 栈顶未在销毁的 Activity，没有时返回 null
     */
    public Activity getTopActivity() {
        // Walks from the end, so a finishing top activity is passed over in favour of the one
        // below it; for example, [A, B finishing] gives A.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (!mActivities.get(i).isFinishing()) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    /**
     * 是否有这个类的 Activity 存活（正在销毁的不算）
     */
    public boolean findActivity(Class<? extends Activity> clazz) {
        for (Activity activity : mActivities) {
            // Exact class match: a subclass of clazz does not count.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 销毁这个类的所有 Activity
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        // Iterates a copy, so the loop does not depend on the list staying unchanged while
        // activities are being finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    /**
     * An activity that is not in the list, such as one created before init, is not added here,
     * because remove returns false.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的 Activity 移到栈顶
        if (mActivities.remove(activity)) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
