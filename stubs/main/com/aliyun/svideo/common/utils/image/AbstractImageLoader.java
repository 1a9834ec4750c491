// Stand-in for Aliyun's AbstractImageLoader: a small working replacement written from this app's callers.
package com.aliyun.svideo.common.utils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image in steps: {@code loadImage(..)}, optionally {@code listener(..)}, then {@code into(view)}.
 */
public abstract class AbstractImageLoader {

    public abstract AbstractImageLoader loadImage(Context context, String url, ImageLoaderOptions options);

    public abstract <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> listener);

    public abstract void into(ImageView view);
}
