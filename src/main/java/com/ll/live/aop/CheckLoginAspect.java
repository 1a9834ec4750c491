/*
 * Around advice for methods annotated with CheckLogin. When AppUtil reports a token, the method
 * proceeds right away. Otherwise the SMS login screen is started for a result, and the method
 * proceeds only after that screen finishes with RESULT_OK. The screen is launched from the first
 * Activity argument of the call, or from the top of the ActivityManager stack when that argument
 * is missing or closing.
 */
package com.ll.live.aop;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ll.base.BaseActivity;
import com.ll.live.AppUtil;
import com.ll.live.app.AppActivity;
import com.ll.live.manager.ActivityManager;
import com.ll.live.ui.activity.LoginSmsActivity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import timber.log.Timber;

/**
 * 切点,实现操作
 */
@Aspect
public class CheckLoginAspect {

    /**
     * 无返回切点
     */
    @Pointcut("execution(@com.ll.live.aop.CheckLogin * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(checkLogin)")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, CheckLogin checkLogin) {
        // A logged-in user runs the method at once.
        if (AppUtil.isLogin()) {
            try {
                joinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }

        Activity activity = null;
        Object[] objects = joinPoint.getArgs();
        // The first Activity among the arguments is used, and any later ones are ignored.
        for (Object object : objects) {
            if (object instanceof Activity) {
                activity = (Activity) object;
                break;
            }
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 如果这个 Activity 为空，或者这个 Activity 已经不在了，就从栈顶取一个 Activity
            activity = ActivityManager.getInstance().getTopActivity();
        }

        // With no usable activity even from the stack, the call is dropped: neither the login
        // screen nor the method runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            return;
        }
        Intent intent = new Intent(activity, LoginSmsActivity.class);
        // The cast requires the activity to be an AppActivity, whose startActivityForResult takes
        // a callback; any other Activity throws ClassCastException here.
        AppActivity appActivity = (AppActivity) activity;
        appActivity.startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // The login screen opens only when logged out. The original method runs later, only
                // on RESULT_OK. Its return value is discarded and its exceptions are only printed.
                if (resultCode == Activity.RESULT_OK) {
                    // 执行原方法
                    try {
                        joinPoint.proceed();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }


}
