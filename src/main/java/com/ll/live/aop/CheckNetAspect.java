/*
 * Around advice for methods annotated with CheckNet. When the active network is missing or not
 * connected, it shows the common network hint toast and skips the method; otherwise the method
 * proceeds.
 */
package com.ll.live.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hjq.toast.Toaster;
import com.ll.live.R;
import com.ll.live.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 切点,实现操作
 */
@Aspect
public class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    /**
     * The single instance through which the hand-woven call sites reach this aspect.
     */
    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 无返回切点
     */
    @Pointcut("execution(@com.ll.live.aop.CheckNet * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityManager.getInstance().getApplication();
        // If the application or the ConnectivityManager is unavailable, no check is made and the
        // method proceeds.
        if (application != null){
        	ConnectivityManager systemService = ContextCompat.getSystemService(application, ConnectivityManager.class);
        	if (systemService != null){
        		NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
        		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()){
        			Toaster.show(R.string.common_network_hint);
        			return;
		        }
	        }
        }
	    // Exceptions from the method pass on to the caller, and any return value is dropped
	    // because the advice returns void.
	    joinPoint.proceed();
    }


}
