// Stand-in for Aliyun's ImageLoaderOptions: a small working replacement written from this app's callers.
package com.aliyun.svideo.common.utils.image;

/**
 * How an image is loaded: as a bitmap or not, the placeholder shown meanwhile, the size of a first
 * low-resolution thumbnail (0 = none).
 */
public final class ImageLoaderOptions {

    final boolean asBitmap;
    final int placeholder;
    final float thumbnail;

    private ImageLoaderOptions(Builder builder) {
        asBitmap = builder.asBitmap;
        placeholder = builder.placeholder;
        thumbnail = builder.thumbnail;
    }

    public static final class Builder {

        private boolean asBitmap;
        private int placeholder;
        private float thumbnail;

        public Builder asBitmap() {
            asBitmap = true;
            return this;
        }

        public Builder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder thumbnail(float sizeMultiplier) {
            thumbnail = sizeMultiplier;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
