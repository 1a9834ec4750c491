/*
 * Callback that receives the PlayerBean when playback should begin.
 */
package com.ll.live.videoplayer.listener;

import com.ll.live.videoplayer.PlayerBean;

public interface OnStartListener {
    //开始播放
    void onStartPlay(PlayerBean playerBean);
}
