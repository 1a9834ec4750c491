/*
 * Binds drama items into fixed-height grid cards. The constructor works out one card height from
 * the screen width, and onCreateViewHolder gives every cell a ViewHolderGrid. Each bind writes the
 * name, the episode-count text and the cover image, and applies that height.
 */
package com.ll.live.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.aop.Log;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.DramaBean;
import com.ll.live.util.GlideUtil;

public class RunAdapter extends AppAdapter<DramaBean> {

    private int       mHeight;
    private Activity context;

    public RunAdapter(Activity context) {
        super(context);
        int width = context.getResources().getDisplayMetrics().widthPixels -
                context.getResources().getDimensionPixelOffset(R.dimen.dp_48);
        // Integer division runs before the 1.52 scaling. So if the width is 936, the cell is 936 /
        // 3 = 312 wide and 474 high (474.24 truncated).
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

        ViewHolderGrid() {
            super(R.layout.item_search_result);
            mCardView = findViewById(R.id.item_search_cardView);
            mIv = findViewById(R.id.item_search_iv);
            mNumTv = findViewById(R.id.item_search_numTv);
            mNameTv = findViewById(R.id.item_search_nameTv);
        }

        @Override
        @Log
        public void onBindView(int position) {
            DramaBean bean = getItem(position);
            mNameTv.setText(bean.dramaName);
            mNumTv.setText("共" + bean.dramaNum + "集");
            // The height is set on every bind, so each card gets the size computed once in the
            // constructor.
            mCardView.getLayoutParams().height = RunAdapter.this.mHeight;
            GlideUtil.onLoadCorner(RunAdapter.this.context, bean.dramaImg, mIv);
        }
    }


}
