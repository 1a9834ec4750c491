/*
 * Closure handed to LogAspect for BrowserActivity.start; run ignores its argument and calls
 * startBrowser with the context, URL and join point held in state, in that order.
 */
package com.ll.live.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *     desc    : 包装后的closure
 */
public class StartBrowserClosure extends AroundClosure {
    public StartBrowserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserActivity.startBrowser((Context) state[0],(String)state[1],(JoinPoint)state[2]);
        return null;
    }
}
