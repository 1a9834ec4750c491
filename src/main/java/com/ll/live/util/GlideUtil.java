package com.ll.live.util;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载：原图、圆角和圆形
 */
public class GlideUtil {

    /** 圆角半径（dp） */
    private static final int CORNER_DP = 8;

    public static void loadUrl(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * source 可以是网络地址或本地文件路径
     */
    public static void onLoadCorner(Object source, ImageView view) {
        Glide.with(view).load(source).apply(cornerOptions()).into(view);
    }

    public static void onLoadCorner(Activity activity, String url, ImageView view) {
        Glide.with(activity).load(url).apply(cornerOptions()).into(view);
    }

    public static void onLoadCircle(Activity activity, String url, ImageView view) {
        Glide.with(activity).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    private static RequestOptions cornerOptions() {
        int radius = (int) (CORNER_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
    }
}
