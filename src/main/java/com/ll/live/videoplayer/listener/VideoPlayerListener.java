/*
 * Player-level callbacks that pair each overlay click with its PlayerBean, plus a request to play
 * the next drama.
 */
package com.ll.live.videoplayer.listener;

import android.view.View;

import com.ll.live.videoplayer.PlayerBean;

public interface VideoPlayerListener {
    void onPlayNextDrama();

    void onLookAllClick(PlayerBean playerBean, View v);

    void onLikeClick(PlayerBean playerBean, View v);

    /**
     * The empty default lets implementers skip this callback.
     */
    default void onLoadCollectView(PlayerBean playerBean, View v) {
    }

    void onCollectClick(PlayerBean playerBean, View v);

    void onAvatarClick(PlayerBean playerBean, View v);

    void onCareClick(PlayerBean playerBean, View v);
}
