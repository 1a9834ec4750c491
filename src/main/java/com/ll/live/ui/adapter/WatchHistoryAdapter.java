/*
 * Shows watch-history cards in a grid headed by day labels. The caller passes the first position
 * of each day group through setTag. onBindView uses those positions to show a heading, keep blank
 * heading space or collapse it. It then fills the card, or hides it for null items. The
 * constructor derives the card height from the screen width, and every bind applies it.
 */
package com.ll.live.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.aop.Log;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.VideoWatchBean;
import com.ll.live.util.GlideUtil;

public class WatchHistoryAdapter extends AppAdapter<VideoWatchBean> {

    /**
     * All three default to 0 until setTag is called. A negative value never equals a position, so
     * it turns that label off.
     */
    private int todayPosition, yesterdayPosition, earlierPosition;
    private int mHeight;
    private Activity context;

    public void setTag(int todayPosition, int yesterdayPosition, int earlierPosition) {
        this.todayPosition = todayPosition;
        this.yesterdayPosition = yesterdayPosition;
        this.earlierPosition = earlierPosition;
    }

    public WatchHistoryAdapter(Activity context) {
        super(context);
        int width = context.getResources().getDisplayMetrics().widthPixels -
                context.getResources().getDimensionPixelOffset(R.dimen.dp_48);
        // Integer division comes first, so a 936-pixel width gives a 312-wide cell and a height of
        // 474.
        mHeight = (int) ((width / 3) * 1.52);
        this.context = context;
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderGrid();
    }

    final class ViewHolderGrid extends BaseAdapter<?>.ViewHolder {

        private CardView  mCardView;
        private ImageView mIv;
        private TextView  mNumTv;
        private TextView  mNameTv;
        private TextView  mTvDay;

        ViewHolderGrid() {
            super(R.layout.item_watch_hirstory);
            mCardView = findViewById(R.id.item_search_cardView);
            mIv = findViewById(R.id.item_search_iv);
            mNumTv = findViewById(R.id.item_search_numTv);
            mNameTv = findViewById(R.id.item_search_nameTv);
            mTvDay = findViewById(R.id.tv_day);
        }

        /**
         * For setTag(0, 4, -1): position 0 shows the today heading, 1 and 2 keep blank space, 3
         * collapses, 4 shows the yesterday heading, 5 and 6 keep blank space, and 7 onward
         * collapse.
         */
        @Override
        @Log
        public void onBindView(int position) {
            // A label position shows its heading text. The checks run in order, so if positions
            // coincide, today wins over yesterday and yesterday over earlier.
            if (todayPosition == position) {
                mTvDay.setText("今天");
                mTvDay.setVisibility(View.VISIBLE);
            } else if (yesterdayPosition == position) {
                mTvDay.setText("昨天");
                mTvDay.setVisibility(View.VISIBLE);
            } else if (earlierPosition == position) {
                mTvDay.setText("更早之前");
                mTvDay.setVisibility(View.VISIBLE);
            } else {
                // The two cells after a label keep the label's space INVISIBLE so they line up
                // with it. Cells outside these ranges collapse with GONE.
                if (todayPosition == 0 && (position == 1 || position == 2)) {
                    // The today range applies only when todayPosition is 0, while the yesterday
                    // and earlier ranges follow their own positions.
                    mTvDay.setVisibility(View.INVISIBLE);
                } else if (yesterdayPosition >= 0 && position > yesterdayPosition && (position - yesterdayPosition) <= 2) {
                    mTvDay.setVisibility(View.INVISIBLE);
                } else if (earlierPosition >= 0 && position > earlierPosition && (position - earlierPosition) <= 2) {
                    mTvDay.setVisibility(View.INVISIBLE);
                } else {
                    mTvDay.setVisibility(View.GONE);
                }
            }
            VideoWatchBean bean = getItem(position);
            // Null items keep their slot but hide the card and name. The else branch resets both
            // to VISIBLE, so a holder that last showed a null item shows its card again.
            if (bean == null) {
                mCardView.setVisibility(View.INVISIBLE);
                mNameTv.setVisibility(View.INVISIBLE);
                return;
            } else {
                mCardView.setVisibility(View.VISIBLE);
                mNameTv.setVisibility(View.VISIBLE);
            }

            mNameTv.setText("观看至第" + bean.videoGather + "集");
            mNumTv.setVisibility(View.GONE);
            mCardView.getLayoutParams().height = WatchHistoryAdapter.this.mHeight;
            GlideUtil.onLoadCorner(WatchHistoryAdapter.this.context, bean.dramaImg, mIv);
        }
    }


}
