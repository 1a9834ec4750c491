/*
 * Binds company entries into a three-column grid of cards, each showing a company image loaded
 * through GlideUtil and the company's short name. The card height is computed once per adapter
 * from the screen width, and every view holder applies it when it looks up its views.
 */
package com.ll.live.ui.home;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.util.GlideUtil;

public class HomeAdapter extends AppAdapter<CompanyBean> {

    private int mWidth = 0;
    private int mHeight = 0;
    Activity context;

    public HomeAdapter(@NonNull Activity context) {
        super(context);
        this.context = context;
        // Example: a 1080px-wide screen where dp_48 resolves to 144px gives mWidth (1080 - 144) /
        // 3 = 312 and mHeight 312 * 1.15 = 358.8, truncated to 358; mWidth is used only to derive
        // the height.
        mWidth = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.dp_48)) / 3;
        mHeight = (int) (mWidth * 1.15);
    }

    @NonNull
    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final  class ViewHolder extends BaseAdapter< BaseAdapter<?>.ViewHolder>.ViewHolder {

        private TextView mNameTv;
        private ImageView mIv;
        private CardView mCardView;

        private ViewHolder() {
            super(R.layout.item_fragment_home);
            initView();
        }

        @Override
        public void onBindView( int position) {
            CompanyBean item = getItem(position);
            GlideUtil.loadUrl(  item.companyImg,mIv);
            mNameTv.setText(item.companyReferred);
        }

        private void initView(){
            mIv = findViewById(R.id.iv_home_avatar );
            mNameTv = findViewById(R.id.tv_home_name);
            mCardView = findViewById(R.id.cardView_home);
            mCardView.getLayoutParams().height=mHeight;
        }

    }
}
