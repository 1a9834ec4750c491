/*
 * Grid adapter that draws one square cell per video item, showing its number, a lock icon and a
 * selected state. The cell side is computed once in the constructor and applied to each cell when
 * its holder is created. The selected state comes from the id last passed to setCurId.
 */
package com.ll.live.ui.player.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.VideoBean;

public class VideoSelectAdapter extends AppAdapter<VideoBean> {
    private int mWidth;
    private String id = "";

    public VideoSelectAdapter(Context context) {
        super(context);
        // Cell side is (screen width minus the dp_110 offset) / 6 using integer division. For
        // example, a 1080 px screen with a 330 px offset gives (1080-330)/6 = 125 px.
        mWidth = (context.getResources().getDisplayMetrics().widthPixels-
                context.getResources().getDimensionPixelOffset(R.dimen.dp_110))/6;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Rebinding every cell clears the old highlight and draws the new one. An id that matches no
     * item leaves no cell selected.
     */
    public void setCurId(String id) {
        this.id = id;
        notifyDataSetChanged();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private FrameLayout mBgView;
        private ImageView mLockIv;
        private TextView mNumTv;

        private ViewHolder() {
            super(R.layout.item_dialog_drama_select);
            initView();
        }

        @Override
        public void onBindView(int position) {
            VideoBean videoBean = getItem(position);
            mNumTv.setText("" + videoBean.videoGather);
            // An item is locked when it has a positive price, or when its video URL is null or
            // empty, even if it is free.
            if (videoBean.getPrice() > 0 || TextUtils.isEmpty(videoBean.videoUrl)) {
                mLockIv.setVisibility(View.VISIBLE);
            } else {
                mLockIv.setVisibility(View.GONE);
            }
            // Background and number share the same test. TextUtils.equals treats two nulls as
            // equal, but the current id starts as "" rather than null.
            mBgView.setSelected(TextUtils.equals(VideoSelectAdapter.this.id, videoBean.id));
            mNumTv.setSelected(TextUtils.equals(VideoSelectAdapter.this.id, videoBean.id));
        }

        private void initView() {
            mBgView = findViewById(R.id.layout_item_DDS);
            mLockIv = findViewById(R.id.iv_item_DDS_lock);
            mNumTv = findViewById(R.id.tv_item_DDS_num);
            // The parameters are set before the first layout, so each cell comes out as an mWidth
            // by mWidth square.
            mBgView.getLayoutParams().height = mWidth;
            mBgView.getLayoutParams().width = mWidth;
        }
    }
}
