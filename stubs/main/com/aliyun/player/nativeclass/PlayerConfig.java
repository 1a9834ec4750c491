// Stand-in for the Aliyun player's PlayerConfig: a small working replacement written from this app's callers.
package com.aliyun.player.nativeclass;

/**
 * Buffering settings of a player; the stand-in player keeps them but plays no real stream.
 */
public class PlayerConfig {

    public int mMaxDelayTime = 5000;
    public int mMaxBufferDuration = 50000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
    public long mMaxBackwardBufferDurationMs = 0;
    public boolean mClearFrameWhenStop = false;
}
