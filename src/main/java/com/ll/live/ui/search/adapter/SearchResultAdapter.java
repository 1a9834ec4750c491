/*
 * Grid adapter for drama search results: each item binds a DramaBean's name, episode count and
 * rounded-corner cover image into a card. The card height is computed once in the constructor from
 * the screen width, so every cell shares one aspect ratio. The stored Activity is reused for image
 * loading while binding.
 */
package com.ll.live.ui.search.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.aop.Log;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.DramaBean;
import com.ll.live.util.GlideUtil;

public class SearchResultAdapter extends AppAdapter<DramaBean> {

    private Activity context;
    private int mHeight;

    public SearchResultAdapter(@NonNull Activity context) {
        super(context);
        // Three columns share the screen width minus a dp_48 offset. With a 1080 px screen and a
        // 144 px offset, each cell is 312 px wide and 474 px tall.
        int width = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.dp_48)) / 3;
        mHeight = (int) (width * 1.52);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderGrid();
    }

    final class ViewHolderGrid extends BaseAdapter<?>.ViewHolder {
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

        @Log
        @Override
        public void onBindView(final int gridPosition) {

            DramaBean bean = getItem(gridPosition);

            mNameTv.setText(bean.dramaName);
            mNumTv.setText("共" + bean.dramaNum + "集");
            // The card height is overwritten on every bind, so recycled holders keep the computed
            // size.
            mCardView.getLayoutParams().height = mHeight;

            GlideUtil.onLoadCorner(context, bean.dramaImg, mIv);
        }
    }

}
