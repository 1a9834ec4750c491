/*
 * Previews images one per item. Each string item is handed to GlideApp, which loads it into the
 * PhotoView that forms the root of image_preview_item.
 */
package com.ll.live.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.glide.GlideApp;

/**
 *
 *  图片预览显示列表
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final PhotoView mPhotoView;

        private ViewHolder() {
            super(R.layout.image_preview_item);

            // The cast needs image_preview_item's root view to be a PhotoView.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Glide ties the request to the holder's context, and loading into the same PhotoView
            // replaces any earlier request on that view when the holder is rebound.
            GlideApp.with(getContext())
                    .load(getItem(position))
                    .into(mPhotoView);
        }
    }
}
