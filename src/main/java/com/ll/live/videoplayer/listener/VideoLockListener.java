/*
 * Single callback that hands a VideoBean to its implementer.
 */
package com.ll.live.videoplayer.listener;

import com.ll.live.http.bean.VideoBean;

public interface VideoLockListener {
    void onLockSuc(VideoBean videoBean);
}
