/*
 * A FrameLayout that shows a vertically paged RecyclerView of videos and plays them with a single
 * shared AliListPlayer. One player container (a TextureView plus a pause icon) is moved into
 * whichever page is current. The pager layout manager's callbacks drive startPlay and stopPlay:
 * startPlay re-parents the container into the page's holder and calls moveTo with the item id,
 * which must already have been registered through addUrl or addData. Player callbacks write
 * duration, progress, buffer position and cover snapshots back into the holder at
 * mCurrentPosition, and completion advances to the next index. Data arrives through setData,
 * addMoreData and addData; further pages are requested through OnRefreshDataListener, guarded by
 * mIsLoadingData and isEnd. Locked items pause the player and can be unlocked by a pay request
 * that then registers the returned URL.
 */
package com.ll.live.videoplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.view.refresh.AlivcSwipeRefreshLayout;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.toast.Toaster;
import com.ll.base.BaseDialog;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.http.ApiHelper;
import com.ll.live.http.api.CheckDramaCollectApi;
import com.ll.live.http.api.GetSingleVideoApi;
import com.ll.live.http.api.PayLockApi;
import com.ll.live.http.api.PlayVideoApi;
import com.ll.live.http.api.PlayVideoPianHuaApi;
import com.ll.live.http.bean.VideoBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.dialog.WaitDialog;
import com.ll.live.util.AESUtil;
import com.ll.live.videoplayer.BasePagerLayoutManager;
import com.ll.live.videoplayer.PlayerBean;
import com.ll.live.videoplayer.RecyclerViewEmptySupport2;
import com.ll.live.videoplayer.adapter.AliyunRecyclerViewAdapter2;
import com.ll.live.videoplayer.listener.CustomViewListener;
import com.ll.live.videoplayer.listener.OnStartListener;
import com.ll.live.videoplayer.listener.OnViewPagerListener;
import com.ll.live.videoplayer.listener.VideoLockListener;
import com.ll.live.videoplayer.listener.VideoPlayerListener;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * The three constructors all run initVideoView, so the player, the player container and the list
 * exist as soon as the view is built, before any listener or data is set.
 */
public class AliyunListPlayerView2 extends FrameLayout {

    /**
     * 列表播放View
     */
    private TextureView mListPlayerTextureView;
    /**
     * Surface made from the texture view's current SurfaceTexture, released with it.
     */
    private Surface mSurface;
    /**
     * The one player shared by every page. Sources are registered with addUrl under an item id,
     * and moveTo switches between them by that id.
     */
    private AliListPlayer mAliListPlayer;
    /**
     * 列表对应的播放ViewGroup，包含了mListPlayerTextureView和mPlayIconImageView
     */
    private View mListPlayerContainer;

    /**
     * Pause icon inside the shared container. pausePlay shows it; resumePlay and startPlay hide
     * it.
     */
    private ImageView mPlayIconImageView;

    /**
     * 管理RecyclerView
     */
    private RecyclerViewEmptySupport2 mListPlayerRecyclerView;
    /**
     * The adapter's bean list is the single data source. dataCount, startPlay,
     * updateCurrViewStatus and the player callbacks all index into it by layout position.
     */
    private AliyunRecyclerViewAdapter2 mRecyclerViewAdapter;
    /**
     * 列表数据加载View
     */
    private AlivcSwipeRefreshLayout mRefreshView;
    /**
     * 列表为空时提示按钮
     */
    private TextView mRefreshTextView;
    /**
     * RecyclerView布局管理
     */
    private BasePagerLayoutManager mPagerLayoutManager;

    /**
     * Turns single taps on the player container into onPauseClick. onDown returns true so the
     * detector keeps receiving the rest of the gesture and can confirm the tap.
     */
    private GestureDetector mGestureDetector;

    /**
     * Index of the page that owns the player. It is written by onInitComplete, onPageSelected,
     * selectItem, addData, setData and onCompletion, and every progress, cover and time update
     * finds its holder through it.
     */
    private int mCurrentPosition;
    private boolean mIsPause;//是否处于暂停状态
    /**
     * Position last stopped by onPageRelease, or -1. onPageSelected compares it with the current
     * position to tell a re-selection after release, which must restart playback, from a repeated
     * callback for the playing page, which is ignored.
     */
    private int mLastStopPosition = -1;
    /**
     * More data is requested when fewer than this many items remain from the selected one. For
     * example, 10 items at position 6 gives 10 - 6 = 4 < 5, so loadMore runs.
     */
    private static final int DEFAULT_PRELOAD_NUMBER = 5;

    private OnStartListener onStartListener;
    private OnRefreshDataListener onRefreshDataListener;

    /**
     * Set when a refresh or load-more starts and cleared by setData and addMoreData. Scrolling
     * near the end therefore sends at most one pending request.
     */
    private boolean mIsLoadingData;//是否处于数据加载中，防止多次触发加载数据
    /**
     * While true, startPlay does not switch the player's source, and onPrepared does not start
     * playback.
     */
    private boolean mIsOnBackground;//是否处于后台


    public AliyunListPlayerView2(Context context) {
        super(context);
        initVideoView();
    }

    public AliyunListPlayerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public AliyunListPlayerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * Read by the state listener. While false, every change to the started state is paused at
     * once, so an item can prepare without visibly playing.
     */
    private boolean shown; //为false时准备完成后暂停播放

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    private LifecycleOwner lifecycleOwner;

    /**
     * The owner is passed to EasyHttp for the pay, unlock and collect requests. It is forwarded to
     * the adapter when the adapter already exists.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        if (mRecyclerViewAdapter != null) mRecyclerViewAdapter.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Order matters here. The layout manager must exist before initRecyclerView assigns it, and
     * the player is created before the surface listener that hands it a Surface.
     */
    private void initVideoView() {
        initListPlayer();
        initListPlayerView();
        initPagerLayoutManager();
        initRecyclerView();
    }

    /**
     * Position captured in onPrepared. The snapshot listener applies a bitmap only while this
     * still equals mCurrentPosition.
     */
    private int mPreparedPosition = 0;//准备完成时的播放位置

    /**
     * Applies the global player settings (HTTP DNS, network balance, proxy cache, local cache),
     * then builds the list player and registers all of its listeners.
     */
    private void initListPlayer() {
        //开启HttpDNS
        AliPlayerGlobalSettings.enableHttpDns(true);

        //启用均衡策略
        AliPlayerGlobalSettings.enableNetworkBalance(true);

        //开启缓存到本地的代理模式，支持边播边缓存
        AliPlayerGlobalSettings.enableBufferToLocalCache(true);

        //打开本地缓存
        String cacheDir = getContext().getExternalCacheDir().getAbsolutePath() + "/video";
        // The cache lives in a "video" folder under the external cache directory. It is created
        // when missing before local caching is enabled with a size argument of 30 * 1024 = 30720.
        File cacheDirPath = new File(cacheDir);
        if (!cacheDirPath.exists()) {
            cacheDirPath.mkdirs();
        }
        AliPlayerGlobalSettings.enableLocalCache(true, 30 * 1024, cacheDir);
        mAliListPlayer = AliPlayerFactory.createAliListPlayer(getContext().getApplicationContext());
        mAliListPlayer.enableHardwareDecoder(true);//硬件解码
        // The buffer and delay fields are edited on the fetched config object. They take effect
        // only when setConfig is called below.
        PlayerConfig config = mAliListPlayer.getConfig();
        config.mMaxDelayTime = 5000;
        config.mMaxBufferDuration = 50000;
        config.mHighBufferDuration = 3000;
        config.mStartBufferDuration = 100;
        config.mMaxBackwardBufferDurationMs = 10;
        config.mClearFrameWhenStop = true;
        mAliListPlayer.setCacheConfig(new CacheConfig());
        /**
         * 启用配置
         */
        mAliListPlayer.setConfig(config);
        // One neighbouring source is preloaded, and auto-play is enabled. onPrepared still decides
        // whether to start, based on the pause and background flags.
        mAliListPlayer.setPreloadCount(1);//预加载数目
        mAliListPlayer.setAutoPlay(true);//自动播放
        mAliListPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Tags this preparation with the page it belongs to, before any asynchronous
                // snapshot can arrive.
                mPreparedPosition = mCurrentPosition;
                Log.e("jjj3", "onPrepared====");
                // The duration in ms feeds the total-time label, the percentages in onInfo and the
                // seek target in onSeekBarTouch.
                videoDuration = mAliListPlayer.getDuration();
                if (null != mListPlayerRecyclerView) {
                    AliyunRecyclerViewAdapter2.MyViewHolder myViewHolder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(mCurrentPosition);
                    if (null != myViewHolder) {
                        myViewHolder.getAllTimeTv().setText(AliyunListPlayerView2.this.getTimeString(videoDuration));
                    }
                }
                Log.e("jjj1", "onPrepared：");
                // Playback starts here only if the user has not paused and the view is not in the
                // background; otherwise the prepared item waits for resumePlay.
                if (!mIsPause && !mIsOnBackground) {
                    mAliListPlayer.selectTrack(-1);
                    mAliListPlayer.start();
                }
                // When the last item is prepared, the last-item listener is asked for further
                // videos. For example, with 8 items, preparing position 7 gives 7 + 1 == 8.
                if (onLastItemListener != null) {
                    if (mCurrentPosition + 1 == dataCount()) {
                        onLastItemListener.onRequestOtherVideo();
                    }
                }
            }
        });
        // Hides the page's cover image once the first frame is rendered, so the TextureView
        // beneath becomes visible.
        mAliListPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {

            @Override
            public void onRenderingStart() {
                Log.e("jjj1", "onRenderingStart：");
                if (null == mListPlayerRecyclerView) return;
                AliyunRecyclerViewAdapter2.MyViewHolder myViewHolder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(mCurrentPosition);
                if (null != myViewHolder)
                    myViewHolder.getCoverView().setVisibility(View.GONE);
            }
        });
        mAliListPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                float v;
                int p;
                Log.e("jjj1", "视频总长：" + videoDuration);
                // The extra value is the play position in ms, and progress is its percentage of
                // the duration. For example, 30000 of 120000 ms gives 3000000 / 120000 = 25; the
                // current-time label is formatted with getTimeString.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    v = infoBean.getExtraValue() * 100.0f;
                    p = (int) (v / videoDuration);
                    Log.e("jjj1", "当前进度：" + v + "  p=" + p);
                    AliyunRecyclerViewAdapter2.MyViewHolder myViewHolder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(mCurrentPosition);
                    if (null != myViewHolder) {
                        myViewHolder.getSeekBar().setProgress(p);
                        myViewHolder.getCurTimeTv().setText(getTimeString(infoBean.getExtraValue()));
                    }
                }
                // The buffered position sets the seek bar's secondary progress the same way. It is
                // also stored in mCurrBuffPosition, which uploadPlayRecord later sends as the
                // duration.
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    v = infoBean.getExtraValue() * 100.0f;
                    p = (int) (v / videoDuration);
                    Log.e("jjj1", "缓存进度：" + v + "  p=" + p);
                    AliyunRecyclerViewAdapter2.MyViewHolder myViewHolder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(mCurrentPosition);
                    if (null != myViewHolder)
                        myViewHolder.getSeekBar().setSecondaryProgress(p);
                    mCurrBuffPosition = infoBean.getExtraValue();
                }
            }
        });
        // Errors are only logged and shown as a toast of "code --- message"; the player state and
        // the page views are left unchanged.
        mAliListPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.e("jjj1", "errorInfo：" + errorInfo.getMsg());
                ToastUtils.show(getContext(), errorInfo.getCode() + " --- " + errorInfo.getMsg());
            }
        });
        // Loading begin shows the centred loading view. Progress replaces its text with the
        // percentage, but only while it is visible, and loading end hides it.
        mAliListPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                AliyunListPlayerView2.this.showLoadingImageView();
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                Log.e("jjj1", "进度：" + percent + " netSpeed:" + netSpeed);
                AliyunListPlayerView2.this.showProgress("加载中" + percent + "%");
            }

            @Override
            public void onLoadingEnd() {
                AliyunListPlayerView2.this.disLoadingView();
            }
        });
        mAliListPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // This is how the shown flag takes effect: any start, including auto-play, is
                // immediately turned into a pause and shows the pause icon.
                if (newState == IPlayer.started && !AliyunListPlayerView2.this.shown) {
                    AliyunListPlayerView2.this.pausePlay();
                }
                if (newState == IPlayer.completion) {//播放结束
                    Log.e("jjj5", "setOnStateChangedListener");
                }
            }
        });
        // Snapshots replace the current page's cover bitmap and are ignored once the list has been
        // torn down.
        mAliListPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                if (null == mListPlayerRecyclerView) return;
                // mPreparedPosition is captured in onPrepared. A snapshot is applied only while the
                // user is still on the page that was prepared, so a late bitmap never lands on
                // another page's cover.
                if (mPreparedPosition == mCurrentPosition) {
                    AliyunRecyclerViewAdapter2.MyViewHolder myViewHolder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(mCurrentPosition);
                    if (null != myViewHolder) myViewHolder.getCoverView().setImageBitmap(bitmap);
                }
            }
        });
        mAliListPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // If a next item exists, mCurrentPosition is advanced before the list scrolls to
                // it. For example, with 5 items, finishing index 3 moves to index 4, while
                // finishing index 4 calls onLast.
                if (mCurrentPosition + 1 < dataCount()) {//不是最后一个再播放下集
                    mCurrentPosition++;
                    mListPlayerRecyclerView.scrollToPosition(mCurrentPosition);
                } else {
                    if (onLastItemListener != null) onLastItemListener.onLast();
                }
            }
        });
    }

    private long videoDuration = 0;

    /**
     * Formats milliseconds as mm:ss, with an "h:" prefix from one hour up. For example, 3725000 ms
     * gives h = 1, m = (3725 - 3600) / 60 = 2 and s = 3725 % 60 = 5, which produces "1:02:05".
     */
    private String getTimeString(Long millisecond) {
        int h = (int) (millisecond / 1000 / 3600);
        int m = (int) ((millisecond / 1000 - h * 3600) / 60);
        int s = (int) (millisecond / 1000 % 60);
        StringBuffer stringBuffer = new StringBuffer();
        if (h > 0) stringBuffer.append(h + ":");
        if (m < 10) stringBuffer.append("0" + m);
        else stringBuffer.append(m);
        if (s < 10) stringBuffer.append(":0" + s);
        else stringBuffer.append(":" + s);
        return stringBuffer.toString();
    }

    public int getCurPosition() {
        return mCurrentPosition;
    }

    /**
     * Inflates the player container once with no parent. It joins the layout only when startPlay
     * adds it to a page holder.
     */
    private void initListPlayerView() {
        mListPlayerContainer = View.inflate(getContext(), R.layout.item_video_player_view, null);
        mPlayIconImageView = mListPlayerContainer.findViewById(R.id.iv_play_icon);
        mListPlayerTextureView = mListPlayerContainer.findViewById(R.id.list_player_textureview);
        mListPlayerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Log.e("jjj", "onSurfaceTextureAvailable");
                // A fresh Surface is made for each new texture and handed to the player, and
                // redraw repaints the current frame onto it.
                mSurface = new Surface(surface);
                if (mAliListPlayer != null) {
                    Log.e("jjj", "onSurfaceTextureAvailable===");
                    mAliListPlayer.setSurface(mSurface);
                    mAliListPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                // A size change only asks the player to redraw at the new size; the Surface is
                // kept.
                if (mAliListPlayer != null) {
                    mAliListPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Every detach destroys the texture and the next attach makes a new one, so the
                // Surface made from it is released here and TextureView releases the texture.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // A single tap toggles pause and resume; other gestures are not handled here.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onPauseClick();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        mListPlayerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * Inflates into this view (attachToRoot is true), so the returned view is this FrameLayout,
     * and the lookups below search its new children.
     */
    private void initRecyclerView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_player_recyclerview, this, true);
        mListPlayerRecyclerView = view.findViewById(R.id.list_player_recyclerview);
        mRefreshView = view.findViewById(R.id.refresh_view);
        mRefreshTextView = view.findViewById(R.id.tv_refresh);
        mRefreshView.setColorSchemeColors(Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED);
        // Pull-to-refresh and a tap on the empty-view text both mark loading and call onRefresh.
        // Without a listener nothing is requested, and the spinner started by the text tap keeps
        // running until hideRefresh or setData.
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (onRefreshDataListener != null) {
                    mIsLoadingData = true;
                    onRefreshDataListener.onRefresh();
                }
            }
        });
        mRefreshTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshView != null) {
                    mRefreshView.setRefreshing(true);//刷新样式
                }

                if (onRefreshDataListener != null) {
                    mIsLoadingData = true;
                    onRefreshDataListener.onRefresh();
                }
            }
        });
        // The pager layout manager drives all page callbacks; the adapter itself is attached
        // later, on the first setData call.
        mListPlayerRecyclerView.setHasFixedSize(true);
        mListPlayerRecyclerView.setLayoutManager(mPagerLayoutManager);
        mListPlayerRecyclerView.setEmptyView(view.findViewById(R.id.rl_empty_view));
        // The anonymous adapter subclass supplies the pay-to-unlock flow and seek-bar dragging,
        // both of which need this view's player and list.
        mRecyclerViewAdapter = new AliyunRecyclerViewAdapter2(getContext()) {
            @Override
            public void onLoadCollectView(PlayerBean bean) {
                /**
                 * 加载短剧payLock
                 */
                EasyHttp.post(AliyunListPlayerView2.this.lifecycleOwner).api(new PayLockApi().setVideoId(bean.id))
                        .request(new HttpCallbackProxy<HttpData>(null) {
                            // The wait dialog is created in onHttpStart and dismissed in both
                            // onHttpSuccess and onHttpEnd. The isShowing check makes the second
                            // dismissal do nothing.
                            private BaseDialog dialog;

                            @Override
                            public void onHttpStart(Call call) {
                                super.onHttpStart(call);
                                dialog = new WaitDialog.Builder(AliyunListPlayerView2.this.getContext())
                                        .create();
                                dialog.show();
                            }

                            @Override
                            public void onHttpSuccess(HttpData data) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // After a successful payment, the balance is refreshed and a
                                // second request fetches the now-unlocked video's address.
                                AppUtil.getUseBalance();//更新余额

                                //请求解锁地址
                                Toaster.show("解锁成功");
                                EasyHttp.get(AliyunListPlayerView2.this.lifecycleOwner)
                                        .api(new GetSingleVideoApi()
                                                .setId(bean.id))
                                        .request(new HttpCallbackProxy<HttpData<VideoBean>>(null) {
                                            @Override
                                            public void onHttpSuccess(HttpData<VideoBean> response) {
                                                super.onHttpSuccess(response);
                                                VideoBean videoBean = response.getData();
                                                // The item with the matching id is unlocked in place
                                                // and given the new URL. The URL is registered with
                                                // the player under the same id so moveTo can reach
                                                // it, and then every item is rebound.
                                                for (int i = 0; i < mRecyclerViewAdapter.getVideoListBeanItems().size(); i++) {
                                                    if (TextUtils.equals(mRecyclerViewAdapter.getVideoListBeanItems().get(i).id, bean.id)) {
                                                        mRecyclerViewAdapter.getVideoListBeanItems().get(i).isLock = false;
                                                        mRecyclerViewAdapter.getVideoListBeanItems().get(i).url = videoBean.videoUrl;
                                                        break;
                                                    }
                                                }
                                                if (null != videoLockListener)
                                                    videoLockListener.onLockSuc(videoBean);
                                                addUrl(videoBean.videoUrl, videoBean.id);
                                                mRecyclerViewAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onHttpFail(Exception e) {
                                                super.onHttpFail(e);
                                                Toaster.show("获取失败地址失败");
                                            }
                                        });


                            }

                            @Override
                            public void onHttpFail(Exception e) {
                                Toaster.show(e.getMessage());
                            }

                            @Override
                            public void onHttpEnd(Call call) {
                                super.onHttpEnd(call);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }

            @Override
            public void onSeekBarTouch(PlayerBean bean, int progress) {//拖动滚动条，跳到指定位置
                // The drag progress is a percentage of the duration. For example, 40 on a 90000 ms
                // video seeks to 90000 * 40 * 0.01 = 36000 ms.
                mAliListPlayer.seekTo((long) (videoDuration * progress * 0.01));
            }

        };
        // Each callback passes mCurBean, the bean of the playing page, rather than the tapped
        // view's item. Collecting needs a login and otherwise opens the login screen.
        mRecyclerViewAdapter.setCustomViewListener(new CustomViewListener() {
            @Override
            public void onLookAllClick(View v) {
                if (videoPlayerListener != null) {
                    videoPlayerListener.onLookAllClick(mCurBean, v);
                }
            }

            @Override
            public void onLikeClick(View v) {
                if (videoPlayerListener != null) {
                    videoPlayerListener.onLikeClick(mCurBean, v);
                }
            }

            @Override
            public void onCollectClick(View v) {
                if (!AppUtil.isLogin()) {
                    AppUtil.toLogin(v.getContext());
                } else {
                    if (videoPlayerListener != null) {
                        videoPlayerListener.onCollectClick(mCurBean, v);
                    }
                }
            }

            @Override
            public void onAvatarClick(View v) {
                if (videoPlayerListener != null) {
                    videoPlayerListener.onAvatarClick(mCurBean, v);
                }
            }

            @Override
            public void onCareClick(View v) {
                if (videoPlayerListener != null) {
                    videoPlayerListener.onCareClick(mCurBean, v);
                }
            }

            @Override
            public void onLoadCollectView(View v) {
                if (videoPlayerListener != null) {
                    videoPlayerListener.onLoadCollectView(mCurBean, v);
                }
            }
        });
    }


    /**
     * Told when a pay unlock succeeds, with the fetched VideoBean.
     */
    VideoLockListener videoLockListener;

    public void setVideoLockListener(VideoLockListener videoLockListener) {
        this.videoLockListener = videoLockListener;
    }

    /**
     * Receives the custom-view taps together with mCurBean.
     */
    private VideoPlayerListener videoPlayerListener;

    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    /**
     * The manager is created only once, and its listener is set only when none is present, so
     * repeated calls keep both.
     */
    private void initPagerLayoutManager() {
        if (mPagerLayoutManager == null) {
            mPagerLayoutManager = new BasePagerLayoutManager(getContext());
            mPagerLayoutManager.setItemPrefetchEnabled(true);
        }
        if (mPagerLayoutManager.viewPagerListenerIsNull()) {
            mPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
                // First layout: take the first visible position (keeping the old one when it is
                // -1), request more data if near the end, start that item and clear the stop
                // marker.
                @Override
                public void onInitComplete() {
                    int position = mPagerLayoutManager.findFirstVisibleItemPosition();
                    if (position != -1) {
                        mCurrentPosition = position;
                    }
                    if (mRecyclerViewAdapter.getItemCount() - position < DEFAULT_PRELOAD_NUMBER && !mIsLoadingData && !isEnd) {
                        mIsLoadingData = true;
                        loadMore();
                    }
                    //加载第一个视频
                    startPlay(mCurrentPosition);
                    mLastStopPosition = -1;
                }

                @Override
                public void onPageRelease(boolean isNext, int position, View itemView) {
                    // Only releasing the page that owns the player stops playback. That position
                    // is recorded so selecting it again restarts it, and its cover is shown again
                    // over the emptied page.
                    if (mCurrentPosition == position) {
                        mLastStopPosition = position;
                        stopPlay();
                        AliyunRecyclerViewAdapter2.MyViewHolder myViewHolder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(position);
                        if (null != myViewHolder) myViewHolder.getCoverView().setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageSelected(int position, boolean isBottom, View itemView) {
                    // A repeated selection of the playing page is ignored. When isEnd is set,
                    // items whose isVideoPlayerPage is false also show the no-more toast.
                    if (mCurrentPosition == position && mLastStopPosition != position) { //播放重复播放&&不是暂停后播放，不处理
                        if (isEnd && !mCurBean.isVideoPlayerPage) {//播放完毕
                            Toaster.show("后面没有咯~");
                        }
                        return;
                    }
                    int itemCount = mRecyclerViewAdapter.getItemCount();
                    if (itemCount == position + 1 && isEnd) {//播放完毕
                    }
                    // Same threshold check as in onInitComplete; isEnd and the loading flag
                    // prevent duplicate requests.
                    if (itemCount - position < DEFAULT_PRELOAD_NUMBER && !mIsLoadingData && !isEnd) {
                        mIsLoadingData = true;
                        loadMore();
                    }
                    // Any leftover loading view from the previous item is hidden before the new
                    // item starts, and mCurrentPosition is updated after startPlay, which works
                    // from its parameter.
                    disLoadingView();
                    startPlay(position);
                    mCurrentPosition = position;
                }
            });
        }
    }

    /**
     * Passed to the adapter, and read back by updateCurrViewStatus when rebinding the custom view.
     */
    public void setShowAll(boolean showAll) {
        mRecyclerViewAdapter.setShowAll(showAll);
    }

    private void loadMore() {
        if (onRefreshDataListener != null) {
            onRefreshDataListener.onLoadMore();
        }
    }

    private boolean isEnd;

    /**
     * Out-of-range positions are ignored. Otherwise this sets mCurBean, notifies the start
     * listener, syncs the collect state, binds the custom view, and either plays the item or, if
     * it is locked, pauses.
     */
    private void startPlay(int position) {
        if (position < 0 || position >= dataCount())
            return;
        mCurBean = mRecyclerViewAdapter.getVideoListBeanItems().get(position);
        if (null != onStartListener) {
            onStartListener.onStartPlay(mCurBean);
        }
        //检查收藏状态
        if (mCurBean.isCheckedCollect && AppUtil.isLogin()) {
            // The collect check runs once per bean and only for logged-in users. The flag is
            // cleared right after the request is sent.
            checkCollect(mCurBean.id);
            mCurBean.isCheckedCollect = false;
        }
        // A locally cached collect state for this id overrides the list's value; a cached count
        // above 0 means collected.
        if (mCurBean != null && !mCurBean.isVideoPlayerPage && Global.isCacheCollect(mCurBean.id)) {
            String id = mCurBean.id;
            changeVideoListCollectView(false, id, Global.getCacheCollect(id) > 0);
        }
        AliyunRecyclerViewAdapter2.MyViewHolder holder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(position);
        if (null != mCurBean && null != holder && null != holder.getCustomView()) {
            holder.getCustomView().setData(mCurBean, false);
        }
        /**
         * 未上锁播放
         */
        if (!mCurBean.isLock) {
            // Unlocked path: clear the pause state, move the shared container into this page and
            // switch the source.
            mIsPause = false;
            mPlayIconImageView.setVisibility(GONE);//隐藏暂停图标
            // The container is detached from its previous FrameLayout first, because an Android
            // view can have only one parent and addView would throw otherwise.
            ViewParent parent = mListPlayerContainer.getParent();
            if (parent instanceof FrameLayout) {//拿到父容器，然后移除
                ((ViewGroup) parent).removeView(mListPlayerContainer);
            }
            if (holder != null) {
                holder.getLockView().setVisibility(GONE);
                holder.getSeekBar().setVisibility(VISIBLE);
                // Index 0 places the player beneath the page's other children, so the custom view
                // and overlays stay on top.
                holder.getContainerView().addView(mListPlayerContainer, 0);
                holder.getProgressView().setVisibility(VISIBLE);
            }
            if (!mIsOnBackground) {
                // 切换数据源
                uploadPlayRecord();
                // uploadPlayRecord runs before the id and buffer position are reset, so it reports
                // the item being left, not the one starting.
                mCurrBuffPosition = 0;
                mCurrVideoId = mCurBean.id;
                mAliListPlayer.moveTo(mCurrVideoId);
            }
        } else {
            // Locked path: pause the player and set mIsPause, so a tap calls resumePlay. The
            // progress view is hidden, and the container is not moved into this page.
            mAliListPlayer.pause();
            mIsPause = true;
            if (holder != null) holder.getProgressView().setVisibility(GONE);
        }
    }

    /**
     * Bean of the current page. startPlay sets it, uploadPlayRecord branches on it and every
     * VideoPlayerListener callback receives it.
     */
    private PlayerBean mCurBean;

    private String mCurrVideoId;
    /**
     * Latest buffered position in ms from onInfo. It is reset to 0 whenever a new source is
     * switched in.
     */
    private long mCurrBuffPosition;

    /**
     * Sends the last item's id, this device's Android id and its buffered position as a decimal
     * string. The endpoint is chosen by mCurBean.isVideoPlayerPage, and nothing is sent without an
     * id or with a position of 0.
     */
    private void uploadPlayRecord() {
        if (!TextUtils.isEmpty(mCurrVideoId) && mCurrBuffPosition > 0) {
            String videoId = mCurrVideoId;
            long buffPosition = mCurrBuffPosition;
            if (!mCurBean.isVideoPlayerPage) {//短剧
                ApiHelper.playPianHuaVideo(new PlayVideoPianHuaApi()
                        .setDramaId(videoId)
                        .setDeviceId(AppUtil.getAndroidId(getContext()))
                        .setDuration("" + buffPosition));
            } else {
                ApiHelper.playVideo(new PlayVideoApi()
                        .setVideoId(videoId)
                        .setDeviceId(AppUtil.getAndroidId(getContext()))
                        .setDuration("" + buffPosition));
            }
        }
    }

    /**
     * 暂停或开始播放
     */
    public void onPauseClick() {
        // mIsPause is the only state consulted, so the toggle follows the last pause or resume
        // issued through this view.
        if (mIsPause) {
            resumePlay();
        } else {
            pausePlay();
        }
    }

    /**
     * Positions outside 0..dataCount()-1 are ignored. A different position scrolls the list there,
     * while the current one only rebinds its holder. mCurrentPosition is set afterwards in both
     * cases.
     */
    public void selectItem(int position) {
        if (position <= -1 || position >= dataCount()) {
            return;
        }
        if (mCurrentPosition != position) {
            disLoadingView();
            mListPlayerRecyclerView.scrollToPosition(position);
        } else {
            //更新当前view状态
            updateCurrViewStatus();
        }
        mCurrentPosition = position;
    }

    /**
     * Updates only the holder at mCurrentPosition; nothing happens if that page is not laid out.
     */
    public void onNotifyLikeShow(boolean isLike, int newLikeCount) {
        AliyunRecyclerViewAdapter2.MyViewHolder holder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(mCurrentPosition);
        if (null != holder) {
            holder.getCustomView().onShowLike(isLike, newLikeCount);
        }
    }

    public PlayerBean getCurBean() {
        return mCurBean;
    }

    /**
     * Stops playback, then clears the player's source list, so ids must be added again before
     * moveTo can reach them.
     */
    public void clearUrl() {
        stopPlay();
        mAliListPlayer.clear();
    }

    /**
     * URLs arrive encrypted and are decrypted with AESUtil before being registered under the id;
     * only the id is logged.
     */
    public void addUrl(String url, String id) {
        if (mAliListPlayer != null) {
            String decryptUrl = AESUtil.decrypt(url);
            Log.e("jjj", "decryptUrl--" + id);
            mAliListPlayer.addUrl(decryptUrl, id);

        }
    }

    /**
     * Registers the URL, then makes the bean current. An id already in the list becomes current, a
     * new id is inserted at mCurrentPosition, and an empty list gets it as item 0. For example,
     * [a, b, c] with current 1 plus d gives [a, d, b, c] with d at 1.
     */
    public void addData(PlayerBean data) {
        disLoadingView();//隐藏加载缓冲

        if (mAliListPlayer != null) {
            String decryptUrl = AESUtil.decrypt(data.url);
            mAliListPlayer.addUrl(decryptUrl, data.id);
            int index = -1;
            if (mRecyclerViewAdapter.getVideoListBeanItems().size() != 0) {//当前有数据在播
                for (int i = 0; i < dataCount(); i++) {
                    if (mRecyclerViewAdapter.getVideoListBeanItems().get(i).id.equals(data.id)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mCurrentPosition = index;
                } else {
                    mRecyclerViewAdapter.getVideoListBeanItems().add(mCurrentPosition, data);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            } else {
                mRecyclerViewAdapter.getVideoListBeanItems().add(data);
                mCurrentPosition = 0;
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
            mListPlayerRecyclerView.scrollToPosition(mCurrentPosition);
        }
    }

    /**
     * A position of -1 appends data to the existing list without selecting anything, and the
     * current item plays on. Any other position replaces the list and then selects that index;
     * mCurrentPosition is reset to 0 first, so position 0 refreshes the current view in
     * selectItem instead of scrolling.
     */
    public void setData(List<PlayerBean> data, boolean isEnd, int position) {
        this.isEnd = isEnd;
        mIsLoadingData = false;
        if (position != -1) {
            mCurrentPosition = 0;
            mRecyclerViewAdapter.getVideoListBeanItems().clear();
        }
        // For example, position 2 with four beans clears the list, adds the four and resets the
        // current index to 0, so selectItem(2) scrolls instead of rebinding.
        mRecyclerViewAdapter.getVideoListBeanItems().addAll(data);
        if (mRefreshView != null && mRefreshView.isRefreshing()) {
            mRefreshView.setRefreshing(false);
        }
        if (mRecyclerViewAdapter != null) {
            // The adapter is attached only on the first call. Later calls that replace the list
            // stop playback first, because the list under the current player item has changed;
            // an append only reports the inserted items.
            if (mListPlayerRecyclerView.getAdapter() == null) {
                mListPlayerRecyclerView.setAdapter(mRecyclerViewAdapter);
            } else if (position != -1) {
                stopPlay();
            }
            if (position != -1) mRecyclerViewAdapter.notifyDataSetChanged();
            else mRecyclerViewAdapter.notifyItemRangeInserted(dataCount() - data.size(), data.size());
        }
        // Selection is skipped for an empty list or a position past the end. A position of -1
        // passes this check, but selectItem returns early for it.
        if (dataCount() > 0 && position < dataCount()) {
            selectItem(position);
        }
    }

    public List<PlayerBean> getDataList() {
        return mRecyclerViewAdapter.getVideoListBeanItems();
    }

    /**
     * A null or empty page only sets isEnd. mIsLoadingData is not cleared on this path, but isEnd
     * alone already stops further loadMore calls.
     */
    public void addMoreData(List<PlayerBean> data, boolean isEnd) {
        if (data == null || data.size() == 0) {
            this.isEnd = true;
            return;
        }
        this.isEnd = isEnd;
        mIsLoadingData = false;
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.addMoreData(data);
        }
        hideRefresh();
    }

    /**
     * Counts through the adapter, and returns 0 before the adapter exists.
     */
    public int dataCount() {
        return mRecyclerViewAdapter == null ? 0 : mRecyclerViewAdapter.getItemCount();
    }

    /**
     * Turns off pull-to-refresh; the empty-view text can still call onRefresh.
     */
    public void disableRefresh() {
        if (mRefreshView != null) {
            mRefreshView.setEnabled(false);
        }
    }

    public void hideRefresh() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    /**
     * Detaches the container from its page, then stops the player and removes its surface.
     */
    private void stopPlay() {
        ViewParent parent = mListPlayerContainer.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mListPlayerContainer);
        }
        if (mAliListPlayer != null) {
            mAliListPlayer.stop();
            mAliListPlayer.setSurface(null);//销毁画布
        }
    }

    /**
     * Going to the background pauses. Returning resumes unconditionally, which also clears a pause
     * the user made.
     */
    public void setOnBackground(boolean isOnBackground) {
        mIsOnBackground = isOnBackground;
        if (isOnBackground) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    private void pausePlay() {
        mIsPause = true;
        mPlayIconImageView.setVisibility(VISIBLE);//显示暂停图标
        if (mAliListPlayer != null) {
            mAliListPlayer.pause();
        }
    }

    /**
     * Clears the pause flag, hides the icon and starts the player; the source in use is not
     * changed.
     */
    private void resumePlay() {
        mIsPause = false;
        mPlayIconImageView.setVisibility(GONE);//隐藏暂停图标
        if (mAliListPlayer != null) {
            mAliListPlayer.start();
        }
    }

    /**
     * Stops and releases the player. The view keeps its reference, so no playback calls should
     * follow.
     */
    public void destroy() {
        if (mAliListPlayer != null) {
            mAliListPlayer.stop();
            mAliListPlayer.release();
        }
    }

    /**
     * Receives the load-more and refresh requests; the results come back through setData and
     * addMoreData.
     */
    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    /**
     * 更新用户收藏数据
     *
     * @param dramaId     //短剧id
     * @param isFavorite  //是否收藏
     */
    public void changeCollectData(View v, String dramaId, boolean isFavorite) {
        // The adapter updates its data first, then the visible current page is rebound from the
        // list.
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.changeCollectData(v, dramaId, isFavorite);
            updateCurrViewStatus();
        }
    }

    /**
     * 更新当前页面收藏状态
     *
     * @param dramaId    //短剧id
     * @param isFavorite //是否收藏
     */
    public void changeVideoListCollectView(boolean noCollectNum, String dramaId, boolean isFavorite) {
        // noCollectNum is passed to the adapter unchanged; checkCollect passes true and startPlay
        // passes false.
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.changeVideoListCollectView(noCollectNum, dramaId, isFavorite);
            updateCurrViewStatus();
        }
    }

    /**
     * 更新当前页面收藏总数
     *
     * @param dramaId      //短剧id
     * @param favoriteNums //收藏总数
     */
    public void updateVideoListCollectNum(String dramaId, int favoriteNums) {
        // Same pattern: the adapter updates the count, then the current page is rebound.
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.changeVideoListCollectNum(dramaId, favoriteNums);
            updateCurrViewStatus();
        }
    }

    /**
     * 更新当前页面状态
     */
    private void updateCurrViewStatus() {
        // Rebinds the current holder from the list and shows the lock view for locked items. Any
        // exception, for example an index past a shortened list, is caught and ignored.
        try {
            AliyunRecyclerViewAdapter2.MyViewHolder holder = (AliyunRecyclerViewAdapter2.MyViewHolder) mListPlayerRecyclerView.findViewHolderForLayoutPosition(mCurrentPosition);
            if (null != holder) {
                PlayerBean bean = mRecyclerViewAdapter.getVideoListBeanItems().get(mCurrentPosition);
                holder.getCustomView().setData(bean, mRecyclerViewAdapter.isShowAll());
                holder.getLockView().setVisibility(bean.isLock ? VISIBLE : View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the current item's record when the view leaves the window, using the same guard as
     * on a page switch.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uploadPlayRecord();
    }

    /**
     * Applies the new lock states, registers every non-empty returned URL, then reruns startPlay
     * on the current position so a newly unlocked item plays there.
     */
    public void changeVideoLockStatus(List<VideoBean> data) {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.changeVideoLockStatus(data);
            for (VideoBean bean : data) {
                if (!TextUtils.isEmpty(bean.videoUrl))
                    addUrl(bean.videoUrl, bean.id);
            }
            startPlay(mCurrentPosition);
        }
    }

    private View loadingImageView;

    /**
     * Inflated once and added last, centred over the list, so it draws on top. It is not shown
     * while this view is detached, and its text is reset each time it appears.
     */
    private void showLoadingImageView() {
        if (!isAttachedToWindow()) return;
        if (loadingImageView == null) {
            loadingImageView = LayoutInflater.from(getContext()).inflate(R.layout.wait_dialog, null);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            loadingImageView.setLayoutParams(params);
            addView(loadingImageView);
        }
        ((TextView) loadingImageView.findViewById(R.id.tv_loading)).setText("视频正在加载");
        loadingImageView.setVisibility(VISIBLE);
    }

    /**
     * Only hides the view; it stays in the layout for reuse.
     */
    private void disLoadingView() {
        if (loadingImageView != null) {
            loadingImageView.setVisibility(GONE);
        }
    }

    /**
     * Updates the text only for an attached, visible loading view, so progress callbacks never
     * make it appear.
     */
    private void showProgress(String msg) {
        if (loadingImageView == null) return;
        if (!loadingImageView.isAttachedToWindow()) return;
        if (loadingImageView.getVisibility() != VISIBLE)
            return;
        ((TextView) loadingImageView.findViewById(R.id.tv_loading)).setText(msg);
    }

    /**
     * The server replies with a string. "true" in any case means collected, while any other value
     * or a null response means not collected; the count is left untouched.
     */
    private void checkCollect(String dramaId) {
        EasyHttp.post(lifecycleOwner).api(new CheckDramaCollectApi().setDramaId(dramaId))
                .request(new HttpCallbackProxy<HttpData<String>>(null) {
                    @Override
                    public void onHttpSuccess(HttpData<String> data) {
                        changeVideoListCollectView(true, dramaId, data == null ? false : "true".equalsIgnoreCase(data.getData()));
                    }
                });
    }

    /**
     * Host-side data source: onLoadMore is called near the end of the list, and onRefresh on a
     * pull or an empty-view tap.
     */
    public interface OnRefreshDataListener {
        void onLoadMore();

        void onRefresh();
    }

    private OnLastItemListener onLastItemListener;

    public void setOnLastItemListener(OnLastItemListener onLastItemListener) {
        this.onLastItemListener = onLastItemListener;
    }

    /**
     * onLast fires when the final item completes, and onRequestOtherVideo fires when the final
     * item is prepared.
     */
    public interface OnLastItemListener {
        void onLast();

        void onRequestOtherVideo();
    }
}
