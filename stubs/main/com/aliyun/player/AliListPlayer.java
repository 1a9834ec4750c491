// Stand-in for the Aliyun list player: a plain stand-in (no decoder or renderer) written from this app's callers.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A list player that decodes and draws nothing but goes through a player's life cycle: it keeps urls by
 * uid; {@link #moveTo(String)} of a known uid loads, prepares (every clip lasts {@link #CLIP_DURATION} ms),
 * starts when auto-play or {@link #start()} asks for it, reports position and buffered position every
 * {@link #TICK} ms while playing, and completes at the end of the clip. Every listener is called on the
 * main looper, after the call that caused it has returned.
 */
public class AliListPlayer implements IPlayer {

    /** Length of every clip, in ms. */
    public static final long CLIP_DURATION = 10_000;
    /** Time between two position reports while playing, in ms. */
    public static final long TICK = 1_000;
    /** How far ahead of the position the clip counts as buffered, in ms. */
    private static final long BUFFER_AHEAD = 5_000;
    /** Error code of a uid whose url is empty. */
    private static final int ERROR_NO_URL = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mUrls = new HashMap<>();
    private final Runnable mTick = this::tick;

    private PlayerConfig mConfig = new PlayerConfig();
    private boolean mAutoPlay;
    private boolean mPlayWhenReady;
    private boolean mRendered;
    private boolean mReleased;
    private int mState = idle;
    private long mDuration;
    private long mPosition;

    private OnPreparedListener mOnPreparedListener;
    private OnRenderingStartListener mOnRenderingStartListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnLoadingStatusListener mOnLoadingStatusListener;
    private OnStateChangedListener mOnStateChangedListener;
    private OnCompletionListener mOnCompletionListener;

    AliListPlayer() {
    }

    public void addUrl(String url, String uid) {
        mUrls.put(uid, url);
    }

    public void clear() {
        mUrls.clear();
    }

    /** Switches to the clip of uid; false (and nothing happens) when uid is unknown or the player is released. */
    public boolean moveTo(String uid) {
        if (mReleased || !mUrls.containsKey(uid)) {
            return false;
        }
        String url = mUrls.get(uid);
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        mDuration = 0;
        mRendered = false;
        mPlayWhenReady = mAutoPlay;
        setState(initialized);
        mHandler.post(() -> {
            if (mOnLoadingStatusListener != null) {
                mOnLoadingStatusListener.onLoadingBegin();
            }
        });
        mHandler.post(() -> {
            if (mOnLoadingStatusListener != null) {
                mOnLoadingStatusListener.onLoadingEnd();
            }
            if (TextUtils.isEmpty(url)) {
                mState = error;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(new ErrorInfo(ERROR_NO_URL, "播放地址为空"));
                }
                return;
            }
            mDuration = CLIP_DURATION;
            mState = prepared;
            notifyState(prepared);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
            if (mPlayWhenReady && mState == prepared) {
                play();
            }
        });
        return true;
    }

    /** Plays once prepared; resumes when paused; does nothing before a clip is prepared or after stop. */
    public void start() {
        if (mReleased) {
            return;
        }
        mPlayWhenReady = true;
        if (mState == prepared || mState == paused) {
            play();
        }
    }

    public void pause() {
        mPlayWhenReady = false;
        if (mState == started) {
            mHandler.removeCallbacks(mTick);
            setState(paused);
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPlayWhenReady = false;
        mPosition = 0;
        if (mState != idle && mState != stopped) {
            setState(stopped);
        }
    }

    /** Frees the player; nothing is reported after this. */
    public void release() {
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mReleased = true;
        mUrls.clear();
    }

    public void seekTo(long position) {
        if (mDuration == 0) {
            return;
        }
        mPosition = Math.max(0, Math.min(position, mDuration));
        mHandler.post(this::report);
    }

    /** Duration of the prepared clip in ms, 0 before it is prepared. */
    public long getDuration() {
        return mDuration;
    }

    private void play() {
        setState(started);
        if (!mRendered) {
            mRendered = true;
            mHandler.post(() -> {
                if (mOnRenderingStartListener != null) {
                    mOnRenderingStartListener.onRenderingStart();
                }
            });
        }
        mHandler.post(this::report);
        mHandler.postDelayed(mTick, TICK);
    }

    private void tick() {
        if (mState != started) {
            return;
        }
        mPosition = Math.min(mDuration, mPosition + TICK);
        report();
        if (mPosition < mDuration) {
            mHandler.postDelayed(mTick, TICK);
            return;
        }
        mState = completion;
        notifyState(completion);
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    private void report() {
        if (mOnInfoListener == null) {
            return;
        }
        mOnInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mPosition, null));
        mOnInfoListener.onInfo(new InfoBean(InfoCode.BufferedPosition, Math.min(mDuration, mPosition + BUFFER_AHEAD), null));
    }

    /** Changes the state now and tells the listener on the main looper. */
    private void setState(int state) {
        mState = state;
        mHandler.post(() -> notifyState(state));
    }

    private void notifyState(int state) {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(state);
        }
    }

    public PlayerConfig getConfig() {
        return mConfig;
    }

    public void setConfig(PlayerConfig config) {
        mConfig = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    // Settings of decoding, caching, preloading, tracks and drawing: nothing is decoded or drawn here.

    public void enableHardwareDecoder(boolean enable) {
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    public void setPreloadCount(int count) {
    }

    public void selectTrack(int index) {
    }

    public void setSurface(Surface surface) {
    }

    public void redraw() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        mOnRenderingStartListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        mOnLoadingStatusListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    /** Kept for the interface: this player takes no snapshots. */
    public void setOnSnapShotListener(OnSnapShotListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
}
