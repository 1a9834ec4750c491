// Stand-in for Aliyun's ImageLoaderImpl: a small working replacement written from this app's callers (hands on to Glide).
package com.aliyun.svideo.common.utils.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image with Glide.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageLoaderImpl extends AbstractImageLoader {

    private RequestBuilder mRequestBuilder;
    private boolean mUrlEmpty;

    @Override
    public AbstractImageLoader loadImage(Context context, String url, ImageLoaderOptions options) {
        mUrlEmpty = TextUtils.isEmpty(url);
        RequestManager manager = Glide.with(context);
        RequestBuilder builder = (options.asBitmap ? manager.asBitmap() : manager.asDrawable()).load(url);
        if (options.thumbnail > 0) {
            builder = builder.thumbnail((RequestBuilder) builder.clone().sizeMultiplier(options.thumbnail));
        }
        if (options.placeholder != 0) {
            builder = (RequestBuilder) builder.placeholder(options.placeholder);
        }
        mRequestBuilder = builder;
        return this;
    }

    @Override
    public <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> listener) {
        mRequestBuilder = mRequestBuilder.listener(new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<R> target, boolean isFirstResource) {
                return listener.onLoadFailed(e != null ? e.getMessage() : null, mUrlEmpty);
            }

            @Override
            public boolean onResourceReady(@NonNull R resource, @NonNull Object model, Target<R> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, dataSource == DataSource.MEMORY_CACHE);
            }
        });
        return this;
    }

    @Override
    public void into(ImageView view) {
        mRequestBuilder.into(view);
    }
}
