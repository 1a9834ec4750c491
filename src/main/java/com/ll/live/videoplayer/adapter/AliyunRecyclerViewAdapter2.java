/*
 * Binds a list of PlayerBean items to video item views in a RecyclerView, showing either a lock
 * overlay with the unlock price or a seek bar and a cover image scaled to the screen. Tapping the
 * lock overlay checks login, then fetches the user's info to refresh the balance in Global, then
 * opens a confirmation dialog whose confirm button hands the bean to the subclass through
 * onLoadCollectView. Seek bar releases go to the subclass through onSeekBarTouch. The item list is
 * shared state: setData stores the caller's list itself, and the change methods rewrite lock, URL
 * and collect fields on its beans in place without notifying the adapter.
 */
package com.ll.live.videoplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.utils.image.ImageLoaderImpl;
import com.aliyun.svideo.common.utils.image.ImageLoaderOptions;
import com.aliyun.svideo.common.utils.image.ImageLoaderRequestListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.toast.Toaster;
import com.ll.base.BaseDialog;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.http.api.GetUserInfoApi;
import com.ll.live.http.bean.VideoBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.dialog.AppDialog;
import com.ll.live.ui.dialog.WaitDialog;
import com.ll.live.ui.recharge.RechargeCenterActivity;
import com.ll.live.util.GlideUtil;
import com.ll.live.videoplayer.PlayerBean;
import com.ll.live.videoplayer.listener.CustomViewListener;
import com.ll.live.videoplayer.view.CustomView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class AliyunRecyclerViewAdapter2 extends RecyclerView.Adapter<AliyunRecyclerViewAdapter2.MyViewHolder> {

    /**
     * Read through getVideoListBeanItems, which replaces null with an empty list, so the loops
     * below never see null.
     */
    private List<PlayerBean> mVideoListBeanItems;
    private Context mContext;
    private CustomViewListener customViewListener;
    /**
     * Screen size in pixels, captured once in the constructor and used by showBitmap to size
     * covers.
     */
    private Point mScreenPoint = new Point();
    private boolean isShowAll = false;
    private LifecycleOwner lifecycleOwner;

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the owner makes later unlock requests bind to ApplicationLifecycle instead of a
        // detached owner.
        lifecycleOwner = null;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public AliyunRecyclerViewAdapter2(Context context) {
        this.mContext = context;
        DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
        mScreenPoint.x = outMetrics.widthPixels;
        mScreenPoint.y = outMetrics.heightPixels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_player_thumb, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        PlayerBean videoListBean = mVideoListBeanItems.get(position);
        // isShowAll is passed through unchanged to every bound CustomView.
        holder.getCustomView().setData(videoListBean, isShowAll);
        if (videoListBean.isLock) {
            holder.getLockView().setVisibility(View.VISIBLE);
            // The price is inserted into HTML so Html.fromHtml can style it inside the unlock
            // prompt.
            holder.getLockTv().setText(Html.fromHtml("消耗<font size='16'>" + videoListBean.price + "Y豆</font> 解锁观看"));
            holder.getSeekBar().setVisibility(View.GONE);
            GlideUtil.loadUrl(videoListBean.thumb, holder.getCoverView());
            // Young mode replaces the price prompt and disables the overlay, so taps on a locked
            // item do nothing in that mode.
            if (Global.isYoungMode()) {
                holder.getLockTv().setText("青少年模式下无法解锁");
                holder.getLockView().setEnabled(false);
            } else {
                holder.getLockView().setEnabled(true);
            }
        } else {
            holder.getSeekBar().setVisibility(View.VISIBLE);
            holder.getLockView().setVisibility(View.GONE);
            // A bitmap cached on the bean is reused, so an item loads its cover only once. A
            // recycled holder still shows its previous item's cover until the bitmap is set.
            if (videoListBean.bitmap == null) {
                loadPicture(holder, videoListBean, holder.getCoverView());
            } else {
                holder.getCoverView().setImageBitmap(videoListBean.bitmap);
                showBitmap(videoListBean.bitmap, holder);
            }
        }
        // The listener is set only when one exists, so a holder keeps whatever listener it had
        // from earlier binds.
        if (customViewListener != null) {
            holder.getCustomView().setCustomViewListener(customViewListener);
        }
        // The position is kept on the view and read back on click, so the handler looks up the
        // bean by index at click time rather than holding it.
        holder.getLockView().setTag(position);
        holder.getLockView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                if (!AppUtil.isLogin()) {
                    AppUtil.toLogin(view.getContext());
                    return;
                }
                // With no owner set, or after a detach cleared it, the request runs under the
                // application lifecycle.
                EasyHttp.get(lifecycleOwner == null ? ApplicationLifecycle.getInstance() : lifecycleOwner)
                        .api(new GetUserInfoApi())
                        .request(new HttpCallbackProxy<HttpData<GetUserInfoApi.UserInfo>>(null) {
                            // Created in onHttpStart and dismissed in both onHttpSuccess and
                            // onHttpEnd; the isShowing checks make the second dismiss a no-op.
                            BaseDialog dialog;

                            @Override
                            public void onHttpStart(Call call) {
                                dialog = new WaitDialog.Builder(view.getContext()).create();
                                dialog.show();
                            }

                            @Override
                            public void onHttpSuccess(HttpData<GetUserInfoApi.UserInfo> result) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                GetUserInfoApi.UserInfo data = result.getData();
                                // A null payload stores a balance and recharge total of 0, which
                                // makes showConfirmLogoutDialog treat any positive price as
                                // unaffordable.
                                Global.setUserBalance(data == null ? 0 : data.getUserBalance());
                                Global.setRechargeMoney(data == null ? 0 : data.getRechargeMoney());
                                int pos = Integer.parseInt("" + view.getTag());
                                showConfirmLogoutDialog(view.getContext(), getVideoListBeanItems().get(pos));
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
        });

        holder.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // videoListBean is the bean captured at this bind, so the subclass gets the item
                // this holder was last bound to.
                onSeekBarTouch(videoListBean, seekBar.getProgress());
            }
        });
    }

    public void setCustomViewListener(CustomViewListener listener) {
        this.customViewListener = listener;
    }

    //加载图片
    private void loadPicture(final MyViewHolder holder, final PlayerBean bean, ImageView cover) {
        // The black placeholder shows while the image loads; thumbnail(0.1f) asks the loader for a
        // reduced-size preview first.
        new ImageLoaderImpl().loadImage(mContext, bean.url, new ImageLoaderOptions.Builder().asBitmap().placeholder(android.R.color.black).thumbnail(0.1f).build())
                .listener(new ImageLoaderRequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(String msg, boolean isUrlEmpty) {
                        // Returning false lets the loader handle the failure itself; the bean's
                        // bitmap stays null, so the next bind tries again.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, boolean isFromMemoryCache) {
                        // Caching the bitmap on the bean lets onBindViewHolder skip loading and
                        // resize directly the next time this item is bound.
                        bean.bitmap = resource;
                        showBitmap(resource, holder);
                        return false;
                    }
                })
                .into(cover);
    }

    //按封面宽高比设置封面尺寸
    private void showBitmap(Bitmap bitmap, MyViewHolder holder) {
        //封面宽高比
        float videoRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        // Example: a 1080x2400 screen gives 0.45, narrower than the 0.5525 lower bound for 9:16.
        float screenRatio = (float) mScreenPoint.x / (float) mScreenPoint.y;
        //不是约9：16的封面，或屏幕不比9：16更窄时，封面宽度铺满屏幕，高度随之变化
        if (videoRatio > 0.5725 || videoRatio < 0.5525 || screenRatio >= 0.5525) {
            // Example: a 1920x1080 cover on a 1080-wide screen gets width 1080 and height
            // 1080*1080/1920 = 607.5, truncated to 607.
            float width = mScreenPoint.x;
            ViewGroup.LayoutParams layoutParams = holder.getCoverView().getLayoutParams();
            float height = bitmap.getHeight() * width / bitmap.getWidth();
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
            holder.getCoverView().setLayoutParams(layoutParams);
        } else {//约9：16的封面且屏幕更窄时，封面高度铺满容器，宽度随之变化
            // This uses the container's current laid-out height, so the cover matches the player
            // root. Before the first layout that height is 0, and the screen height stands in.
            float height = holder.getContainerView().getHeight();
            if (height == 0) height = mScreenPoint.y;
            // Example: a 1080x1920 cover in a container 2200 tall gets width 1080*2200/1920 =
            // 1237.5, truncated to 1237, wider than a 1080 screen.
            float width = bitmap.getWidth() * height / bitmap.getHeight();
            ViewGroup.LayoutParams layoutParams = holder.getCoverView().getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
            holder.getCoverView().setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        if (mVideoListBeanItems == null) {
            return 0;
        }
        return mVideoListBeanItems.size();
    }

    public void setData(List<PlayerBean> videoBeans) {
        this.mVideoListBeanItems = videoBeans;
    }

    public void addMoreData(List<PlayerBean> moreBeans) {
        // Appends to the list set by setData, so that list must be mutable and non-null.
        mVideoListBeanItems.addAll(moreBeans);
        if (mVideoListBeanItems.size() > 0) {
            // The range starts at the old size; example: 10 items plus 5 new ones gives size 15
            // and inserts positions 10 to 14.
            notifyItemRangeInserted(mVideoListBeanItems.size() - moreBeans.size(), moreBeans.size());
        }
    }

    /**
     * Updates every bean whose id matches, then refreshes the given view's selected state only if
     * it is attached and tagged with the same id.
     */
    public void changeCollectData(View currCollectView, String id, boolean isCollect) {
        for (int i = 0; i < getItemCount(); i++) {
            if (TextUtils.equals(getVideoListBeanItems().get(i).id, id)) {
                getVideoListBeanItems().get(i).isCollect = isCollect;
                int collectNum = getVideoListBeanItems().get(i).collectNum;
                // Adding a collect adds one to the count and removing one subtracts one, applied
                // once per matching bean.
                getVideoListBeanItems().get(i).collectNum = (collectNum + (isCollect ? 1 : -1));
                if (getVideoListBeanItems().get(i) != null) {
                    getVideoListBeanItems().get(i).isCollect = isCollect;
                }
            }
        }
        if (currCollectView != null && currCollectView.isAttachedToWindow() && TextUtils.equals(id, "" + currCollectView.getTag())) {
            currCollectView.setSelected(isCollect);
        }
    }

    /**
     * Marks the first bean with a matching id as unlocked and gives it the playable URL; the
     * caller gets its index to refresh or play, or 0 if no id matches.
     */
    public int unlock(String id, String videoUrl) {
        for (int i = 0; i < getItemCount(); i++) {
            if (TextUtils.equals(getVideoListBeanItems().get(i).id, id)) {
                getVideoListBeanItems().get(i).isLock = false;
                getVideoListBeanItems().get(i).url = videoUrl;
                return i;
            }
        }
        return 0;
    }

    /**
     * Called when the user confirms the unlock dialog; the subclass performs the unlock.
     */
    public abstract void onLoadCollectView(PlayerBean bean);

    /**
     * Called with the seek bar's final progress when the user releases the thumb.
     */
    public abstract void onSeekBarTouch(PlayerBean bean, int progress);

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mThumb;
        private FrameLayout mPlayerViewRoot;
        private ViewGroup mRootView;
        private CustomView customView;
        private View mLockView;
        private TextView mLockTv;
        private SeekBar mSeekBar;
        private TextView mCurTimeTv;
        private TextView mAllTimeTv;
        private View mProgressView;


        /**
         * Looks up all child views once, so binding can reuse them without repeated findViewById
         * calls.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.img_thumb);
            mPlayerViewRoot = itemView.findViewById(R.id.list_player_root);
            mRootView = itemView.findViewById(R.id.root_view);
            customView = itemView.findViewById(R.id.video_player_customView);
            mLockView = itemView.findViewById(R.id.layou_lock_item);
            mLockTv = itemView.findViewById(R.id.tv_videoPlayer_lockNum);
            mSeekBar = itemView.findViewById(R.id.seekBar_videplayer);
            mAllTimeTv = itemView.findViewById(R.id.tv_videoplayer_allTime);
            mCurTimeTv = itemView.findViewById(R.id.tv_videoplayer_curTime);
            mProgressView = itemView.findViewById(R.id.layout_videoplayer_progress);
        }

        public ImageView getCoverView() {
            return mThumb;
        }

        public ViewGroup getContainerView() {
            return mPlayerViewRoot;
        }

        public CustomView getCustomView() {
            return customView;
        }

        public View getLockView() {
            return mLockView;
        }

        public TextView getLockTv() {
            return mLockTv;
        }

        public SeekBar getSeekBar() {
            return mSeekBar;
        }

        public TextView getCurTimeTv() {
            return mCurTimeTv;
        }

        public TextView getAllTimeTv() {
            return mAllTimeTv;
        }

        public View getProgressView() {
            return mProgressView;
        }
    }


    /**
     * A bean on the player page matches by dramaId and any other bean matches by id, so one call
     * can update a whole drama's episodes or a single video.
     */
    public void changeVideoListCollectView(boolean noCollectNum, String id, boolean isCollect) {
        for (int i = 0; i < getItemCount(); i++) {
            if ((getVideoListBeanItems().get(i).isVideoPlayerPage && TextUtils.equals(getVideoListBeanItems().get(i).dramaId, id))
                    || (!getVideoListBeanItems().get(i).isVideoPlayerPage && TextUtils.equals(getVideoListBeanItems().get(i).id, id))
            ) {
                getVideoListBeanItems().get(i).isCollect = isCollect;
                // When noCollectNum is true only the collected flag changes and the count is left
                // alone.
                if (!noCollectNum) {
                    int collectNum = getVideoListBeanItems().get(i).collectNum;
                    getVideoListBeanItems().get(i).collectNum = (collectNum + (isCollect ? 1 : -1));
                }
            }
        }
    }

    /**
     * Uses the same dramaId-or-id match as changeVideoListCollectView but sets an absolute count
     * instead of adding or subtracting one.
     */
    public void changeVideoListCollectNum(String dramaId, int collectNum) {
        for (int i = 0; i < getItemCount(); i++) {
            if ((getVideoListBeanItems().get(i).isVideoPlayerPage && TextUtils.equals(getVideoListBeanItems().get(i).dramaId, dramaId))
                    || (!getVideoListBeanItems().get(i).isVideoPlayerPage && TextUtils.equals(getVideoListBeanItems().get(i).id, dramaId))
            ) {
                getVideoListBeanItems().get(i).collectNum = (collectNum);
            }
        }
    }

    /**
     * Reads the balance that the user-info request has just stored in Global, so it must run after
     * that refresh to compare against current funds.
     */
    public void showConfirmLogoutDialog(Context ctx, PlayerBean playerBean) {
        int myPrice = Global.getUserBalanceInt();
        // Example: a balance of 30 against a price of 50 shows the insufficient-balance toast and
        // opens the recharge screen instead of the dialog.
        if (myPrice < playerBean.price) {
            Toaster.show("余额不足");
            RechargeCenterActivity.inVoke(ctx);
            return;
        }
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_confirm_logout, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        tv_name.setText("解锁《" + playerBean.name + "》" + playerBean.content + "需要消耗" + playerBean.price + "Y豆");
        tv_phone.setText("当前余额：" + Global.getUserBalance() + "Y豆");
        tv_phone.setTextColor(Color.parseColor("#333333"));
        // Cancel only closes the dialog; the bean stays locked until the subclass unlocks it on
        // confirm.
        new AppDialog.Builder(ctx)
                .setCustomView(view)
                .setConfirm("解锁")
                .setCancel("取消")
                .setListener(new AppDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        onLoadCollectView(playerBean);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * A null or empty list returns at once; otherwise each incoming item updates at most the first
     * bean with its id.
     */
    public void changeVideoLockStatus(List<VideoBean> needChangeList) {
        if (needChangeList == null || needChangeList.size() == 0) {
            return;
        }
        for (VideoBean needChangeItem : needChangeList) {
            for (int i = 0; i < getItemCount(); i++) {
                if (TextUtils.equals(needChangeItem.id, getVideoListBeanItems().get(i).id)) {
                    // An item stays locked if it has no video URL or a positive price; example:
                    // price 0 with a URL unlocks it, while price 5 keeps it locked even with a
                    // URL.
                    getVideoListBeanItems().get(i).isLock = TextUtils.isEmpty(needChangeItem.videoUrl) || needChangeItem.getPrice() > 0;
                    break;
                }
            }
        }
    }

    /**
     * Creating an empty list on demand lets the loops and the click handler index items before
     * setData has been called.
     */
    public List<PlayerBean> getVideoListBeanItems() {
        if ( mVideoListBeanItems==null){
            mVideoListBeanItems = new ArrayList<>();
        }
        return mVideoListBeanItems;
    }
}
