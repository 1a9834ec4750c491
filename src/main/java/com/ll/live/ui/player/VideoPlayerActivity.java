/*
 * Plays short-drama episodes in a list player and keeps each drama's episode list in
 * videoBeanList, keyed by drama id. Startup reads intent extras and an optional deep-link URI,
 * then load requests the collect count and the episode list. doData turns each VideoBean into a
 * PlayerBean and either sets the first drama's items or appends a later drama's items after the
 * ones already in the player. When the player calls onRequestOtherVideo a random drama list is
 * fetched, and reaching the last item starts a three-second countdown that switches playback to
 * that drama. Collect, like and unlock state lives in fields shared by the HTTP callbacks and is
 * refreshed in onResume after a login.
 */
package com.ll.live.ui.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.event.YoungModeChange;
import com.ll.live.http.ApiCallback;
import com.ll.live.http.ApiHelper;
import com.ll.live.http.api.CheckDramaCollectApi;
import com.ll.live.http.api.GetDramaCollectNumApi;
import com.ll.live.http.api.GetVideoListApi;
import com.ll.live.http.api.GetVideoListRandomApi;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.http.bean.VideoBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.manager.ActivityManager;
import com.ll.live.ui.activity.CompanyActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.mine.MyLoveFragment;
import com.ll.live.ui.player.dialog.VideoSelectDialog;
import com.ll.live.util.GlideUtil;
import com.ll.live.util.PlatformUtil;
import com.ll.live.videoplayer.PlayerBean;
import com.ll.live.videoplayer.listener.OnStartListener;
import com.ll.live.videoplayer.listener.VideoLockListener;
import com.ll.live.videoplayer.listener.VideoPlayerListener;
import com.ll.live.videoplayer.view.AliyunListPlayerView2;
import com.ll.live.widget.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短剧播放页
 */
public class VideoPlayerActivity extends AppActivity implements
        VideoSelectDialog.VideoSelectDialogListener, VideoPlayerListener, VideoLockListener {
    private String mDramaName;//剧集名称
    private AliyunListPlayerView2 mPlayerView;
    private HashMap<String, List<VideoBean>> videoBeanList;// <剧集id,Video>
    private TextView mNameTv;//剧集名
    /**
     * Id of the drama being shown; onNewIntent, doData, the start listener and the countdown all
     * overwrite it. Requests read it when they are built, and checkCollect, getCollectNum,
     * getUnlockData and onLockSuc read it again in their callbacks.
     */
    private String mDramaId;
    private String mTargetVideoId;//打开应用时播放的视频ID
    /**
     * Created the first time the episode picker opens and reused; onShowDramaDialog refreshes its
     * data on every show.
     */
    private VideoSelectDialog.Builder mDramaSelectDialog;
    /**
     * Whether the current drama is collected; set by checkCollect and the collect click callbacks,
     * and copied into every PlayerBean that doData builds.
     */
    private boolean mIsCollect;
    private int collectNum;//追剧人数
    private StatusLayout statusLayout;
    private int entryLogin;// 0 未登陆 1已登录
    /**
     * Counts items across all dramas handed to the player: doData stamps each VideoBean with it
     * and adds one, so with a 20-episode first drama the next drama's episodes get 20, 21 and so
     * on. onSelectVideo and doData pass bean.index to selectItem.
     */
    private int index;//集数

    /**
     * Root of the overlay that announces the next drama during the countdown; the three fields
     * below hold its countdown text, drama name and cover.
     */
    private View mVPNext;
    private TextView mNextTextTv;
    private TextView mNextNameTv;
    private ImageView mNextIv;
    /**
     * Company of the last bean doData processed; sent with the random request.
     */
    private String mCompanyId;
    /**
     * Result of the random request; null while that request is pending or when it returned nothing
     * usable.
     */
    private List<VideoBean> mRandomList;
    /**
     * Read from the extras only when a non-empty dramaId list was passed; 1 makes the avatar click
     * close this page instead of opening the company page.
     */
    private int fromType = 1;
    /**
     * Set while an add or cancel collect request is in flight so repeated taps are ignored;
     * cleared in onEnd.
     */
    private boolean collecting = false;
    /**
     * Zero-based episode to open within the drama, taken from the deep-link dramaIndex minus one;
     * the countdown resets it to 0 before switching dramas.
     */
    private int dramaIndex = 0;
    /**
     * Only the first entry is used, as the starting drama id.
     */
    private List<String> mListDramas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    /**
     * Finds the views and wires the player's play, lock, last-item and start callbacks to this
     * activity; the screen stays on while this window is visible.
     */
    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusLayout = findViewById(R.id.sl_content);
        mVPNext = findViewById(R.id.view_VP_next);
        mPlayerView = findViewById(R.id.view_video_player_view);
        mPlayerView.setVideoPlayerListener(this);
        mPlayerView.setVideoLockListener(this);
        mNameTv = findViewById(R.id.tv_videoPlayer_dramaName);
        setOnClickListener(R.id.iv_videoPlayer_back, R.id.layout_videoPlayer_select);

        // The player reports two events here: onRequestOtherVideo to prefetch another drama, and
        // onLast when the last item is reached.
        mPlayerView.setOnLastItemListener(new AliyunListPlayerView2.OnLastItemListener() {
            @Override
            public void onLast() {
                // Each arrival at the last item restarts the countdown from the full three
                // seconds.
                time = 3;
                // mRandomList is filled by onRequestOtherVideo. Until that request succeeds,
                // reaching the last item only shows a toast.
                if (mRandomList != null && mRandomList.size() != 0) {

                    showNextView(true);
                    onNotifyTime();
                    // The timer fires every second after a one-second delay and runs on its own
                    // thread, so all view work goes through runOnUiThread. Starting from 3, the
                    // next drama begins after about three seconds. A countdown still running is
                    // cancelled first, and onDestroy cancels the last one.
                    if (mNextTimer != null) mNextTimer.cancel();
                    Timer timer = new Timer();
                    mNextTimer = timer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onNotifyTime();
                                }
                            });
                            // Starting at 3, the ticks give 2, 1 and 0, so the switch happens on
                            // the third tick, about three seconds after onLast.
                            if (time == 0) {
                                if (mRandomList != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The first random drama becomes the current one: its
                                            // id and name replace the current ones, dramaIndex
                                            // returns to 0 so an earlier deep-link episode is not
                                            // reused, and its collect count is fetched.
                                            if (mRandomList.size() > 0) {
                                                VideoBean videoBean = mRandomList.get(0);
                                                mDramaId = videoBean.dramaId;
                                                mDramaName = videoBean.dramaName;
                                                dramaIndex = 0;
                                                getCollectNum();
                                            }
                                            showNextView(false);
                                            // Unless that drama is already in videoBeanList,
                                            // doData appends its episodes after the current ones,
                                            // because the map already holds at least one drama.
                                            doData(mRandomList);
                                        }
                                    });
                                }
                                // Cancelling inside the task stops the repeating schedule once the
                                // countdown has finished.
                                timer.cancel();
                            }
                        }
                    }, 1000, 1000);
                } else {
                    Toast.makeText(VideoPlayerActivity.this,
                            "没有更多的视频信息!", Toast.LENGTH_SHORT).show();
                }
            }

            // Clears mRandomList and fetches a new random list, which onLast needs before it can
            // start a countdown.
            @Override
            public void onRequestOtherVideo() {
                getVideoListRandom();
            }
        });

        mNextTextTv = findViewById(R.id.tv_VP_next_text);
        mNextNameTv = findViewById(R.id.tv_VP_next_name);
        mNextIv = findViewById(R.id.iv_VP_next_text);

        mPlayerView.setOnStartListener(new OnStartListener() {
            @Override
            public void onStartPlay(PlayerBean bean) {
                // The playing item decides the current drama, so after a second drama is appended
                // the title, episode count and collect count follow whichever drama is on screen.
                mDramaId = bean.dramaId;
                mDramaName = bean.dramaName;
                getCollectNum();
                if (mNameTv != null) {
                    List<VideoBean> list = videoBeanList.get(mDramaId);
                    mNameTv.setText(mDramaName + "  共" + list.size() + "集");
                }
            }
        });
    }

    /**
     * Seconds left in the next-drama countdown.
     */
    private int time = 3;
    private Timer mNextTimer;
    /**
     * Suffix shown after the seconds; set by getVideoListRandom from the first random drama and
     * empty until then.
     */
    private String timeText = "";

    private void showNextView(boolean show) {
        if (show) {
            mVPNext.setVisibility(View.VISIBLE);
        } else {
            mVPNext.setVisibility(View.GONE);
        }
    }

    /**
     * For example, time 2 shows "2" followed by timeText.
     */
    private void onNotifyTime() {
        mNextTextTv.setText("" + time + timeText);
    }

    /**
     * Reads the launch extras, prepares the episode map and sends the launch intent through
     * onNewIntent, so first launch and later intents share one path.
     */
    @Override
    protected void initData() {
        // Normally a video id that doData jumps to once the list arrives.
        mTargetVideoId = getString("targetVideoId");
        mListDramas = getIntent().getStringArrayListExtra("dramaId");
        if (mListDramas != null && mListDramas.size() > 0) {
            mDramaId = mListDramas.get(0);
            fromType = getIntent().getIntExtra("fromType", 0);
        }
        // entryType reads the same fromType extra even when no drama list was passed, while the
        // fromType field is updated only when a list was passed.
        entryType = getInt("fromType", 0);
        // For entry type 6 the targetVideoId extra is a one-based episode number: "3" gives
        // watchNum 2, and text that does not parse gives 0. It is then cleared so doData does not
        // also match it as a video id.
        if (!TextUtils.isEmpty(mTargetVideoId) && entryType == 6) {
            try {
                watchNum = Integer.parseInt(mTargetVideoId) - 1;
            } catch (Exception e) {
                watchNum = 0;
            }
            mTargetVideoId = null;
        }
        // Must exist before onNewIntent runs, since load leads to doData, which reads and fills
        // it.
        videoBeanList = new HashMap<>();
        mPlayerView.setLifecycleOwner(this);
        mPlayerView.disableRefresh();
        onNewIntent(getIntent());
    }

    /**
     * Applies deep-link parameters from the activity's intent data, then loads the drama and
     * records whether the user is logged in.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A dramaId query parameter replaces the id from the extras; when it is missing or
            // empty the page shows an error toast and closes without loading.
            mDramaId = uri.getQueryParameter("dramaId");

            String dramaIndexStr = uri.getQueryParameter("dramaIndex");
            if (TextUtils.isEmpty(mDramaId)) {
                Toast.makeText(VideoPlayerActivity.this, "数据获取错误",
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // dramaIndex is one-based in the link, so "2" becomes 1.
            if (!TextUtils.isEmpty(dramaIndexStr)) {
                dramaIndex = Integer.parseInt(dramaIndexStr) - 1;
            }
        }
        load();
        // entryLogin is set to 1 only here and in onResume, so onResume refreshes collect and
        // unlock data only for a login that happens after this point.
        if (AppUtil.isLogin()) {
            entryLogin = 1;
        }
    }

    /**
     * Delivered on the main thread; event types above 2 rerun onStart, which marks the player
     * shown and in the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYoungModeChange(YoungModeChange event) {
        if (event.getType() > 2) {
            onStart();
        }
    }

    /**
     * Sends the collect-count and episode-list requests together without waiting for either.
     */
    private void load() {
        getCollectNum();
        getVideoList();
    }

    /**
     * Back opens HomeActivity when it is not in the activity stack, so leaving a deep-link launch
     * lands on the home page; otherwise it just closes this page.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_videoPlayer_back) {
            if (!ActivityManager.getInstance().findActivity(HomeActivity.class)) {
                HomeActivity.start(this);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.layout_videoPlayer_select) {
            onShowDramaDialog();
        }
    }

    /**
     * Opens the episode picker for the current drama with its episode list, the drama name and
     * episode count, and the playing item's id marked.
     */
    public void onShowDramaDialog() {
        List<VideoBean> videoBeans = videoBeanList.get(mDramaId);
        // Before the episode list has arrived there is nothing to choose from.
        if (videoBeans == null) {
            return;
        }
        if (mDramaSelectDialog == null) {
            mDramaSelectDialog = new VideoSelectDialog.Builder(this, this::onSelectVideo);
        }
        mDramaSelectDialog.onNotifyData(videoBeans);
        mDramaSelectDialog.onSetData(mDramaName, "" + videoBeans.size());
        if (mPlayerView.getCurBean() != null) {
            mDramaSelectDialog.onSelectId(mPlayerView.getCurBean().id);
        }
        mDramaSelectDialog.show();
    }

    // GetVideoListApi
    private void getVideoList() {
        // Loads the episode list for mDramaId; a response without data shows the empty state, and
        // failures are left to the callback proxy's own handling.
        EasyHttp.get(this)
                .api(new GetVideoListApi().setDramaId(mDramaId))
                .request(new HttpCallbackProxy<HttpData<List<VideoBean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<VideoBean>> result) {
                        super.onHttpSuccess(result);
                        if (result != null && result.getData() != null) {
                            doData(result.getData());
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                    }
                });
    }


    /**
     * The old list is cleared first, so until this response succeeds onLast only shows the
     * no-more-videos toast.
     */
    private void getVideoListRandom() {
        mRandomList = null;
        EasyHttp.get(this)
                .api(new GetVideoListRandomApi().setCompanyId(mCompanyId).setDeviceId(AppUtil.getAndroidId(this)))
                .request(new HttpCallbackProxy<HttpData<List<VideoBean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<VideoBean>> result) {
                        super.onHttpSuccess(result);
                        // Only a code of 0 with a non-empty list is used; the first drama's name,
                        // company and cover fill the overlay and the countdown suffix.
                        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                            mRandomList = result.getData();
                            VideoBean videoBean = mRandomList.get(0);
                            mNextNameTv.setText("《" + videoBean.dramaName + "》");
                            timeText = "s后将为你自动播放" + videoBean.companyName + "的短剧内容";
                            GlideUtil.onLoadCorner(videoBean.dramaImg, mNextIv);
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                    }
                });
    }

    /**
     * Turns one drama's episodes into PlayerBeans and gives them to the player, or, for a drama
     * already held, only jumps to the requested episode.
     */
    private void doData(List<VideoBean> list) {
        if (videoBeanList.containsKey(mDramaId)) {
            // A drama already loaded is not added again; it jumps only when dramaIndex is above 0,
            // using the stored bean's index across all dramas.
            if (dramaIndex <= 0) {
                return;
            }
            List<VideoBean> beans = videoBeanList.get(mDramaId);
            mPlayerView.selectItem(beans.get(dramaIndex).index);
            return;
        }
        // A start position comes from watchNum on entry type 6, or from the item whose id equals
        // mTargetVideoId. A value of -1 means no jump.
        int position = -1;
        if (entryType == 6) {
            position = watchNum;
        }
        // Reset after its first use, so watchNum applies only to the first list loaded.
        entryType = -1;
        List<PlayerBean> playerBeans = new ArrayList<>();
        // The loop also updates mDramaId, mCompanyId and mDramaName, so afterwards they describe
        // the last bean of the list.
        for (VideoBean bean : list) {
            bean.index = index;
            PlayerBean playerBean = new PlayerBean();
            playerBean.dramaId = bean.dramaId;
            playerBean.dramaName = bean.dramaName;
            mDramaId = bean.dramaId;
            playerBean.id = bean.id;
            playerBean.dramaImg = bean.dramaImg;
            playerBean.name = bean.videoName;
            playerBean.content = "第" + bean.videoGather + "集";
            playerBean.avatar = bean.companyImg;
            playerBean.likeNum = bean.videoLikeNum;
            playerBean.collectNum = collectNum;
            playerBean.url = bean.videoUrl;
            // An item is locked when it has no URL or a price above 0; only unlocked items have
            // their URL registered with the player.
            if (TextUtils.isEmpty(bean.videoUrl) || bean.getPrice() > 0) {
                playerBean.isLock = true;//是否加锁（未解锁之前更新）
            }
            playerBean.isCollect = mIsCollect;
            playerBean.price = bean.videoPrice;
            playerBean.companyId = bean.companyId;
            mCompanyId = bean.companyId;
            playerBean.companyImg = bean.companyImg;
            playerBean.companyName = bean.companyName;
            playerBean.companyReferred = bean.companyReferred;
            playerBean.isLike = bean.isLike == 1;
            playerBean.thumb = bean.dramaImg;
            playerBean.isCheckedCollect = false;
            playerBeans.add(playerBean);
            if (!playerBean.isLock) {
                mPlayerView.addUrl("" + bean.videoUrl, bean.id);
            }
            mDramaName = bean.dramaName;
            // A matching target id makes that item's index the start position, replacing any
            // watchNum value.
            if (!TextUtils.isEmpty(mTargetVideoId) && TextUtils.equals(mTargetVideoId, bean.id)) {//打开应用时定位播放视频
                position = index;
            }
            index += 1;
        }
        mNameTv.setText(mDramaName + "  共" + list.size() + "集");
        // Stored under the drama id taken from the beans, which is the key the start listener, the
        // picker and the unlock code look up.
        videoBeanList.put(mDramaId, list);
        // Holds the player's item count before this drama is appended, so index + dramaIndex
        // points at the wanted episode: with 20 items and dramaIndex 2 it selects item 22.
        int index;
        // The first drama replaces the player data and starts at dramaIndex; later dramas are
        // appended and selected after a 200 ms delay.
        if (videoBeanList.size() == 1) {
            mPlayerView.setData(playerBeans, true, dramaIndex);
        } else {
            index = mPlayerView.dataCount();
            mPlayerView.addMoreData(playerBeans, true);
            mNameTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerView.dataCount() > 0 && dramaIndex < mPlayerView.dataCount()) {
                        mPlayerView.selectItem(index + dramaIndex);
                    }
                }
            }, 200L);
        }

        showComplete();
        // Cleared so a target id applies only to the first list.
        mTargetVideoId = null;
        // Jumps to the start position after 200 ms, but only when it lies within the player's
        // items.
        if (position >= 0 && position < mPlayerView.dataCount() && mPlayerView.dataCount() > 0) {
            int finalPosition = position;
            mNameTv.postDelayed(() -> mPlayerView.selectItem(finalPosition), 200L);
        }
    }

    /**
     * Marks the player visible and in the foreground; onPause reverses both, and onStop only marks
     * it as in the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mPlayerView != null) {
            mPlayerView.setShown(true);
            mPlayerView.setOnBackground(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            mPlayerView.setShown(false);
            mPlayerView.setOnBackground(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerView != null) {
            mPlayerView.setOnBackground(true);
        }
    }

    /**
     * Unregisters from EventBus, releases the player and cancels any running countdown timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPlayerView != null) {
            mPlayerView.destroy();
        }
        if (mNextTimer != null) {
            mNextTimer.cancel();
        }
    }

    /**
     * When the user logged in after the page opened, refreshes the collect state and reloads the
     * current drama's lock data, once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (entryLogin == 0 && AppUtil.isLogin()) {
            entryLogin = 1;
            checkCollect(false);
            getUnlockData();
        }
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    /**
     * bean.index is the item's position across all loaded dramas, which is what selectItem takes.
     */
    @Override
    public void onSelectVideo(VideoBean bean, int position) {
        mPlayerView.selectItem(bean.index);
    }

    @Override
    public void onPlayNextDrama() {
    }

    /**
     * Toggles the like through LikeModel; on success it updates the bean, adds or removes one
     * like, flags the liked list for update and redraws the player's like state.
     */
    @Override
    public void onLikeClick(PlayerBean bean, View view) {
        new LikeModel(this, this, this).onDoLike(bean.isLike, bean.id, isLike -> {
            // 点赞 ++ ， 取消 --
            MyLoveFragment.update = true;
            bean.isLike = isLike;
            if (isLike) {
                bean.likeNum += 1;
            } else {
                bean.likeNum -= 1;
            }
            mPlayerView.onNotifyLikeShow(isLike, bean.likeNum);
        });
    }

    /**
     * Adds or cancels a collect depending on mIsCollect; the id comes from bean.dramaId on the
     * player page and from bean.id otherwise.
     */
    @Override
    public void onCollectClick(PlayerBean bean, View view) {
        if (collecting) {
            return;
        }
        String dramaId;
        if (bean.isVideoPlayerPage) {
            dramaId = bean.dramaId;
        } else {
            dramaId = bean.id;
        }
        collecting = true;
        if (mIsCollect) {
            ApiHelper.cancelCollect(this, dramaId, new ApiCallback() {
                @Override
                public void onResponse(String msg) {
                    Global.cacheCollectAction(dramaId, -1);//-1代表收藏-1
                    mIsCollect = false;
                    mPlayerView.changeVideoListCollectView(false, msg, false);
                }

                @Override
                public void onEnd() {
                    collecting = false;
                }
            });
        } else {
            ApiHelper.addCollect(this, dramaId, new ApiCallback() {
                @Override
                public void onResponse(String msg) {
                    Global.cacheCollectAction(dramaId, 1);
                    mIsCollect = true;
                    mPlayerView.changeVideoListCollectView(false, msg, true);
                }

                @Override
                public void onEnd() {
                    collecting = false;
                }
            });
        }
    }

    /**
     * fromType 1 closes this page; any other value opens the company page built from the item's
     * company fields.
     */
    @Override
    public void onAvatarClick(PlayerBean bean, View view) {
        if (fromType == 1) {
            finish();
        } else {
            CompanyBean companyBean = new CompanyBean();
            companyBean.id = bean.companyId;
            companyBean.companyImg = bean.companyImg;
            companyBean.companyName = bean.companyName;
            companyBean.companyReferred = bean.companyReferred;
            CompanyActivity.inVoke(this, companyBean);
        }
    }

    /**
     * Passes the current position plus one as a one-based episode number, together with the
     * drama's id, cover and name.
     */
    @Override
    public void onCareClick(PlayerBean bean, View view) {
        PlatformUtil.downloadImg(getActivity(), bean.dramaId, bean.thumb, bean.name,
                mPlayerView.getCurPosition() + 1, bean.dramaImg);
    }

    @Override
    public void onLookAllClick(PlayerBean bean, View view) {
    }

    /**
     * Starts this page with a list of drama ids, of which the first is loaded. fromType is read
     * both into the fromType field and into entryType, and with type 6 targetVideoId is an episode
     * number rather than a video id.
     */
    public static void inVoke(Activity context, ArrayList<String> dramaList, String name, int fromType, String targetVideoId) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putStringArrayListExtra("dramaId", dramaList);
        intent.putExtra("dramaName", name);
        intent.putExtra("fromType", fromType);
        intent.putExtra("targetVideoId", targetVideoId);
        context.startActivity(intent);
    }

    /**
     * Asks whether mDramaId is collected; a null or missing result counts as not collected, and
     * the player's collect view is updated with the answer.
     */
    private void checkCollect(boolean isRefreshUI) {
        EasyHttp.post(this)
                .api(new CheckDramaCollectApi().setDramaId(mDramaId))
                .request(new HttpCallbackProxy<HttpData<Boolean>>(VideoPlayerActivity.this) {
                    @Override
                    public void onHttpSuccess(HttpData<Boolean> result) {
                        mIsCollect = result != null && result.getData() != null && result.getData();
                        if (mPlayerView != null) {
                            mPlayerView.changeVideoListCollectView(true, mDramaId, mIsCollect);
                        }
                    }
                });
    }

    /**
     * Fetches how many users follow the drama and pushes it to the player; when logged in it then
     * calls checkCollect, so the collect state is refreshed together with the count.
     */
    private void getCollectNum() {
        EasyHttp.get(this)
                .api(new GetDramaCollectNumApi().setId(mDramaId))
                .request(new HttpCallbackProxy<HttpData<Integer>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<Integer> result) {
                        // Also kept for doData, which copies it into every PlayerBean it builds
                        // later.
                        collectNum = result.getData();
                        if (mPlayerView != null) {
                            mPlayerView.updateVideoListCollectNum(mDramaId, collectNum);
                        }

                        if (AppUtil.isLogin()) {
                            checkCollect(true);
                        }
                    }
                });
    }

    @Override
    public int getErrorIcon() {
        return R.drawable.ic_net_error_play;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private int entryType = -1;// 6  私信接口 、
    /**
     * Zero-based episode to open on entry type 6; -1 when unset.
     */
    private int watchNum = -1;

    /**
     * 更新未解锁短剧数据
     */
    private void getUnlockData() {
        // Refetches the current drama's list and copies each episode's URL and price onto the
        // stored bean with the same id, so later lookups see the unlocked data, then asks the
        // player to refresh its lock states.
        EasyHttp.get(this).api(new GetVideoListApi().setDramaId(mDramaId))
                .request(new HttpCallbackProxy<HttpData<List<VideoBean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<VideoBean>> result) {
                        super.onHttpSuccess(result);
                        if (result != null && result.getData() != null) {
                            List<VideoBean> oldList = videoBeanList.get(mDramaId);
                            for (VideoBean videoBean : result.getData()) {
                                for (int i = 0; i < oldList.size(); i++) {
                                    if (TextUtils.equals(videoBean.id, oldList.get(i).id)) {
                                        oldList.get(i).videoUrl = videoBean.videoUrl;
                                        oldList.get(i).videoPrice = videoBean.videoPrice;
                                        break;
                                    }
                                }
                            }
                            videoBeanList.put(mDramaId, oldList);
                            if (mPlayerView != null) {
                                mPlayerView.changeVideoLockStatus(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Called when an episode is unlocked; copies the new price and URL onto the stored bean with
     * the same id in the current drama's list.
     */
    @Override
    public void onLockSuc(VideoBean videoBean) {
        List<VideoBean> olds = videoBeanList.get(mDramaId);
        for (VideoBean old : olds) {
            if (old.id.equals(videoBean.id)) {
                old.videoPrice = videoBean.videoPrice;
                old.videoUrl = videoBean.videoUrl;
                videoBeanList.put(mDramaId, olds);
                break;
            }
        }
    }
}
