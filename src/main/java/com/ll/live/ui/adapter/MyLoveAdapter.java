/*
 * Shows watched VideoWatchBean items as grid cards. The constructor computes one card height from
 * the screen width, and each ViewHolderGrid reuses item_search_result, hides its count text,
 * labels the episode number and loads the cover through GlideUtil with the stored Activity.
 */
package com.ll.live.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.ll.live.R;
import com.ll.live.aop.Log;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.VideoWatchBean;
import com.ll.live.util.GlideUtil;

public class MyLoveAdapter extends AppAdapter<VideoWatchBean> {
    private int mHeight;
    private Activity context;

    public MyLoveAdapter(Activity context) {
        super(context);
        // Three columns share the screen width left after subtracting dp_48, and the height is
        // 1.52 times one column width, truncated to an int. For example, a width of 1080 px with
        // dp_48 resolving to 144 px gives 936 / 3 = 312, then 312 * 1.52 = 474.24, so 474.
        mHeight = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.dp_48)) / 3;
        mHeight = (int) (mHeight * 1.52);
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderGrid();
    }


    final class ViewHolderGrid extends ViewHolder {
        private CardView mCardView;
        private ImageView mIv;
        private TextView mNumTv, mNameTv;

        public ViewHolderGrid() {
            super(R.layout.item_search_result);
            mCardView = findViewById(R.id.item_search_cardView);
            mIv = findViewById(R.id.item_search_iv);
            mNumTv = findViewById(R.id.item_search_numTv);
            mNameTv = findViewById(R.id.item_search_nameTv);
        }

        @Override
        @Log// 由 LogAspect 织入日志
        public void onBindView(int position) {
            VideoWatchBean item = getItem(position);
            // The label wraps videoGather as an episode number, so a videoGather of 5 reads "第5集".
            mNameTv.setText("第" + item.videoGather + "集");
            mNumTv.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mCardView.getLayoutParams();
            // The height is written into the card's existing LayoutParams object, so every card
            // gets the single height computed in the constructor.
            params.height=getOuter().mHeight;
            GlideUtil.onLoadCorner(context, item.dramaImg, mIv);
        }

        private MyLoveAdapter getOuter() {
            return MyLoveAdapter.this;
        }
    }
}
