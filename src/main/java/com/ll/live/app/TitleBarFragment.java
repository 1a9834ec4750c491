/*
 * Fragment base that can own the immersion status bar: on each onResume, if isStatusBarEnabled is
 * overridden to return true, it applies dark status-bar text through ImmersionBar.
 */
package com.ll.live.app;

import com.gyf.immersionbar.ImmersionBar;

/**
 *    desc   : 带标题栏的 Fragment，可以自己设置沉浸式状态栏
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    /**
     * 是否由这个 Fragment 设置状态栏，默认跟随 Activity
     */
    public boolean isStatusBarEnabled() {
        return false;
    }
}
