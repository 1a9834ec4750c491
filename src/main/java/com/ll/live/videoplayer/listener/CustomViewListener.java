/*
 * Click callbacks for a player overlay's controls, each given the tapped View to work with.
 */
package com.ll.live.videoplayer.listener;

import android.view.View;

public interface CustomViewListener {
    //全文
    void onLookAllClick(View v);
    //点赞
    void onLikeClick(View v);
    //加载收藏视图
    void onLoadCollectView(View v);
    //收藏
    void onCollectClick(View v);
    //头像
    void onAvatarClick(View v);
    //关注
    void onCareClick(View v);
}
