// Stand-in for Aliyun's ImageLoaderRequestListener: a small working replacement written from this app's callers.
package com.aliyun.svideo.common.utils.image;

/**
 * Told how an image load ended; returning true means the listener showed the result itself.
 */
public interface ImageLoaderRequestListener<R> {

    boolean onLoadFailed(String exception, boolean isUrlEmpty);

    boolean onResourceReady(R resource, boolean isFromMemoryCache);
}
