/*
 * Feeds BannerBean data into a banner carousel. onCreateHolder inflates item_home_banner at full
 * size, and BannerViewHolder caches the image and tag views once. onBindView loads the banner
 * image through GlideUtil with the stored Activity and shows or hides the tag.
 */
package com.ll.live.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.R;
import com.ll.live.http.bean.BannerBean;
import com.ll.live.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerBean, HomeBannerAdapter.BannerViewHolder> {
    /**
     * Used for the GlideUtil image loads in onBindView; the constructor sets it and nothing
     * replaces it.
     */
    private Activity activity;

    public HomeBannerAdapter(List<BannerBean> datas, Activity activity) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root, so match_parent is
        // set by hand on the next line.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean bannerMo, int position, int size) {
       GlideUtil.onLoadCorner(activity,bannerMo.bannerImg, holder.imageView);
        // Only bannerType 2 shows the tag and every other value hides it, which also resets a
        // recycled holder that showed the tag for an earlier banner.
        if (bannerMo.bannerType==2){
            holder.tvTag.setVisibility(View.VISIBLE);
        }else {
            holder.tvTag.setVisibility(View.GONE);
        }


    }

    /**
     * Looks up iv_banner and tv_tag once per created view, so binding does not search the view
     * tree again.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTag;
        public BannerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_banner);
            tvTag = view.findViewById(R.id.tv_tag);
        }
    }
}
