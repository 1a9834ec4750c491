/*
 * Drives a vertical drama feed: pages of chosen dramas are fetched, their URLs decrypted, turned
 * into PlayerBean items and handed to AliyunListPlayerView2, which calls back into this fragment
 * for refresh, load more and item actions. pageNum and dramaIndex are shared by the refresh
 * listener, the list request and the single-drama request; a dramaIndex of -1 means selectPlayer
 * asked for one drama, and a first page arriving then does not clear the player's queued URLs.
 * entryIsLogin lets onResume re-check the current item's collect state once after a login. The
 * lifecycle callbacks tell the player view whether it is shown or in the background, and destroy
 * it with the fragment.
 */
package com.ll.live.ui.fragment;

import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.TitleBarFragment;
import com.ll.live.constant.Global;
import com.ll.live.http.ApiCallback;
import com.ll.live.http.ApiHelper;
import com.ll.live.http.api.CheckDramaCollectApi;
import com.ll.live.http.api.GetChosenListApi;
import com.ll.live.http.api.GetDramaDetailApi;
import com.ll.live.http.bean.ChosenBean;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.activity.CompanyActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.ui.search.SearchActivity;
import com.ll.live.util.AESUtil;
import com.ll.live.util.PlatformUtil;
import com.ll.live.videoplayer.PlayerBean;
import com.ll.live.videoplayer.listener.VideoPlayerListener;
import com.ll.live.videoplayer.view.AliyunListPlayerView2;
import com.ll.live.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public final class FindFragment extends TitleBarFragment<HomeActivity> implements VideoPlayerListener {

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    private AliyunListPlayerView2 mPlayerView;
    /**
     * -1 means no logged-in state has been seen yet and 0 means it has; initData and onResume set
     * 0 when logged in, and exitLogin sets -1 again.
     */
    private int entryIsLogin = -1;
    /**
     * Page sent by getChosenList, starting at 1; refresh, retry and exitLogin reset it, onLoadMore
     * raises it, and a failed later page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Start index given to setData for a first page; -1 while a selectPlayer request is pending,
     * which also stops a first page from clearing the player's URLs.
     */
    private int dramaIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView() {
        mPlayerView = findViewById(R.id.fragment_video_player_view);
        mPlayerView.setShowAll(true);
        mPlayerView.setVideoPlayerListener(this);
        mPlayerView.setLifecycleOwner(this);
        setOnClickListener(R.id.iv_find_search);
    }

    @Override
    protected void initData() {
        // Recording the login here keeps onResume from running the post-login collect check for a
        // user who was already logged in when the fragment started.
        if (AppUtil.isLogin()) {
            entryIsLogin = 0;
        }
        getChosenList();
        mPlayerView.setOnRefreshDataListener(new AliyunListPlayerView2.OnRefreshDataListener() {
            @Override
            public void onRefresh() {
                // Page 1 with index 0 makes the response clear the queued URLs and replace the
                // list, starting at the first item.
                pageNum = 1;
                dramaIndex = 0;
                getChosenList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, and undone if it fails. The returned page number
                // is what makes onHttpSuccess append rather than replace.
                pageNum++;
                // Resetting the index also ends any pending selectPlayer state left at -1.
                dramaIndex = 0;
                getChosenList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_find_search) {
            SearchActivity.inVoke(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getAttachActivity().getPosition() != 1) {
        }
    }

    /**
     * Fetches one drama and adds it to the player through getDramaDetail; if that request fails,
     * the index goes back to 0 and the first item is selected.
     */
    public void selectPlayer(String id) {
        dramaIndex = -1;
        getDramaDetail(id);
    }

    /**
     * Reloads page 1 as logged out; dramaIndex is left as it is, so a pending -1 still stops the
     * URLs from being cleared on this reload.
     */
    public void exitLogin() {
        entryIsLogin = -1;
        pageNum = 1;
        getChosenList();
    }

    /**
     * Set in onCollectClick and cleared only in the ApiCallback onEnd, so collect clicks made
     * while a request is in flight are ignored.
     */
    private boolean collecting;

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per login, because entryIsLogin becomes 0. Beans built while logged out carry
        // isCheckedCollect true, so only those ask the server for their collect state, and the
        // flag is then cleared so the check is not repeated.
        if (AppUtil.isLogin() && entryIsLogin == -1) {
            entryIsLogin = 0;
            if (mPlayerView != null && mPlayerView.getCurBean() != null && mPlayerView.getCurBean().isCheckedCollect) {
                checkCollect(mPlayerView.getCurBean().id);
                mPlayerView.getCurBean().isCheckedCollect = false;
            }
        }
        // When Global holds a cached collect value for the current drama, the list's collect view
        // is updated from it; a value above 0 is shown as collected.
        if (mPlayerView.getCurBean() != null && Global.isCacheCollect(mPlayerView.getCurBean().id)) {
            String dramaId = mPlayerView.getCurBean().id;
            mPlayerView.changeVideoListCollectView(false, dramaId, Global.getCacheCollect(dramaId) > 0);
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null) {
            mPlayerView.destroy();
        }
    }

    /**
     * On success the player's data is replaced or appended depending on the page number the server
     * returns, not on the local pageNum.
     */
    private void getChosenList() {
        EasyHttp.get(this).api(new GetChosenListApi().setPageNum(pageNum))
                .request(new HttpCallbackProxy<HttpListData<ChosenBean>>(this) {

                    @Override
                    public void onHttpSuccess(HttpListData<ChosenBean> data) {
                        super.onHttpSuccess(data);
                        // Clearing happens before the loop below adds this page's URLs, so a
                        // refreshed first page starts from an empty URL queue.
                        if (data.getData().getPageNum() == 1 && dramaIndex != -1) {
                            mPlayerView.clearUrl();
                        }
                        List<PlayerBean> dataList = new ArrayList<>();
                        if (data != null && data.getData() != null &&
                                data.getData().getList() != null) {
                            for (ChosenBean item : data.getData().getList()) {
                                // Decrypted in place, so bean.url and addUrl both get the plain
                                // URL.
                                item.dramaUrl = AESUtil.decrypt(item.dramaUrl);
                                PlayerBean bean = new PlayerBean();
                                bean.id = item.id;
                                bean.dramaImg = item.dramaImg;
                                bean.name = item.dramaName;
                                // The episode count goes into the text, for example dramaNum 12
                                // gives "共12集".
                                bean.content = "共" + item.dramaNum + "集";
                                bean.avatar = item.companyImg;
                                bean.likeNum = item.seeNum;
                                bean.collectNum = item.collectNum;
                                bean.url = item.dramaUrl;
                                bean.seeNum = item.seeNum;
                                bean.companyId = item.companyId;
                                bean.companyImg = item.companyImg;
                                bean.companyName = item.companyName;
                                bean.companyReferred = item.companyReferred;
                                // Only 1 maps to collected; any other value is shown as not
                                // collected.
                                bean.isCollect = item.isCollect == 1;
                                bean.thumb = item.dramaImg;
                                // Beans built while logged out are marked so onResume fetches
                                // their real collect state after a login.
                                bean.isCheckedCollect = !AppUtil.isLogin();
                                bean.isVideoPlayerPage = false;
                                dataList.add(bean);
                                // URLs are queued in the same order as dataList, each with its
                                // drama id.
                                mPlayerView.addUrl(item.dramaUrl, item.id);
                            }
                        }

                        // Page 1 drops Global's collect cache, replaces the player's list starting
                        // at dramaIndex and ends the refresh animation; later pages are appended
                        // along with the server's last-page flag.
                        if (data.getData().getPageNum() == 1) {
                            Global.clearCollect();
                            mPlayerView.setData(dataList, data.getData().isLastPage(), dramaIndex);
                            mPlayerView.hideRefresh();
                        } else {
                            mPlayerView.addMoreData(dataList, data.getData().isLastPage());
                        }

                        // Checks the player's total count after this update, so an empty later
                        // page does not switch to the empty state while earlier items are still
                        // loaded.
                        if (mPlayerView.dataCount() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }

                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        // A failed later page is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });

    }

    /**
     * Builds one PlayerBean the same way as a list item; pageNum and the loaded list stay as they
     * are.
     */
    private void getDramaDetail(String dramaId) {
        EasyHttp.get(this).api(new GetDramaDetailApi().setDramaId(dramaId))
                .request(new HttpCallbackProxy<HttpData<ChosenBean>>(this) {

                    @Override
                    public void onHttpSuccess(HttpData<ChosenBean> data) {
                        super.onHttpSuccess(data);
                        if (data != null && data.getData() != null) {
                            PlayerBean bean = new PlayerBean();
                            bean.id = data.getData().id;
                            bean.name = data.getData().dramaName;
                            bean.dramaImg = data.getData().dramaImg;
                            bean.content = "共" + data.getData().dramaNum + "集";
                            bean.avatar = data.getData().companyImg;
                            bean.likeNum = data.getData().seeNum;
                            bean.collectNum = data.getData().collectNum;
                            // Decrypted as on the list path; addData queues it on the player.
                            bean.url = AESUtil.decrypt(data.getData().dramaUrl);
                            bean.seeNum = data.getData().seeNum;
                            bean.companyId = data.getData().companyId;
                            bean.companyImg = data.getData().companyImg;
                            bean.companyName = data.getData().companyName;
                            bean.companyReferred = data.getData().companyReferred;
                            bean.isCollect = data.getData().isCollect == 1;
                            bean.thumb = data.getData().dramaImg;
                            // Same logged-out marking as on the list path, so onResume can
                            // re-check this bean after a login.
                            bean.isCheckedCollect = !AppUtil.isLogin();
                            bean.isVideoPlayerPage = false;
                            mPlayerView.addData(bean);
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        // Falls back to the first loaded item, since the requested drama could not
                        // be added.
                        dramaIndex = 0;
                        mPlayerView.selectItem(dramaIndex);
                    }
                });
    }

    @Override
    public void onLookAllClick(PlayerBean bean, View clickView) {
        // The tapped drama comes first, then every other loaded drama in player order without
        // duplicates; loaded ids a, b, c with b tapped give b, a, c.
        ArrayList<String> list = new ArrayList<>();
        list.add(bean.id);
        for (int i = 0; i < mPlayerView.getDataList().size(); i++) {
            PlayerBean item = mPlayerView.getDataList().get(i);
            if (!list.contains(item.id)) {
                list.add(item.id);
            }
        }
        VideoPlayerActivity.inVoke(getActivity(), list, bean.name, 2, null);
    }

    @Override
    public void onLikeClick(PlayerBean bean, View clickView) {

    }

    @Override
    public void onCollectClick(PlayerBean bean, View clickView) {
        if (collecting) return;
        collecting = true;
        if (bean.isCollect) {
            ApiHelper.cancelCollect(getActivity(), bean.id, new ApiCallback() {
                @Override
                public void onResponse(String bizMsg) {
                    // The server message and the new state go to the player view; false after a
                    // cancel, true after an add.
                    mPlayerView.changeCollectData(clickView, bizMsg, false);
                }

                @Override
                public void onEnd() {
                    collecting = false;
                }
            });
        } else {
            ApiHelper.addCollect(getActivity(), bean.id, new ApiCallback() {
                @Override
                public void onResponse(String bizMsg) {
                    mPlayerView.changeCollectData(clickView, bizMsg, true);
                }

                @Override
                public void onEnd() {
                    collecting = false;
                }
            });
        }
    }

    @Override
    public void onAvatarClick(PlayerBean bean, View clickView) {
        // Only the company fields carried on the bean are copied into the CompanyBean passed to
        // CompanyActivity.
        CompanyBean vo = new CompanyBean();
        vo.id = bean.companyId;
        vo.companyImg = bean.companyImg;
        vo.companyName = bean.companyName;
        vo.companyReferred = bean.companyReferred;
        CompanyActivity.inVoke(getActivity(), vo);
    }

    @Override
    public void onCareClick(PlayerBean bean, View clickView) {
        PlatformUtil.downloadImg(getActivity(), bean.id, bean.thumb, bean.name, -1, bean.dramaImg);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return findViewById(R.id.sl_content);
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        // Retry reloads page 1 and leaves dramaIndex as it is.
        return statusLayout -> {
            pageNum = 1;
            getChosenList();
        };
    }

    @Override
    public int getErrorIcon() {
        return R.drawable.ic_net_error_play;
    }

    @Override
    public void onPlayNextDrama() {

    }

    /**
     * Asks the server whether dramaId is collected and updates the list's collect view with the
     * answer.
     */
    private void checkCollect(String dramaId) {
        EasyHttp.post(this).api(new CheckDramaCollectApi().setDramaId(dramaId))
                .request(new HttpCallbackProxy<HttpData<String>>(this) {

                    @Override
                    public void onHttpSuccess(HttpData<String> data) {
                        // Only the string "true", in any letter case, counts as collected; a null
                        // response or any other data counts as not collected.
                        boolean isCollect = data == null ? false : "true".equalsIgnoreCase(data.getData());
                        mPlayerView.changeVideoListCollectView(true, dramaId, isCollect);
                    }
                });
    }
}
