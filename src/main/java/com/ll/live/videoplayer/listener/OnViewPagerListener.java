/*
 * Paging callbacks for setup done, a released page and a newly selected page.
 */
package com.ll.live.videoplayer.listener;

import android.view.View;

public interface OnViewPagerListener {
    //初始化数据
    void onInitComplete();

    //当前页面被释放
    void onPageRelease(boolean isNext, int position, View view);

    //当前显示的页面
    void onPageSelected(int position, boolean isBottom, View view);
}
