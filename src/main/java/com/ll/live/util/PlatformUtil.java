package com.ll.live.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 分享：保存封面图并调起系统分享
 */
public class PlatformUtil {

    /** VideoPlayerActivity 读取的深链（dramaId，dramaIndex 从 1 开始） */
    public static final String DEEP_LINK = "lllive://play";

    /**
     * Loads the cover (thumbUrl, else dramaImg) with Glide into a file, saves it to the gallery
     * and opens the share sheet with the name and the deep link. index is the 1-based episode, or
     * -1 for a whole drama (no dramaIndex in the link).
     */
    public static void downloadImg(Activity activity, String dramaId, String thumbUrl, String name,
                                   int index, String dramaImg) {
        String cover = TextUtils.isEmpty(thumbUrl) ? dramaImg : thumbUrl;
        Glide.with(activity).asFile().load(cover).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                share(activity, dramaId, name, index, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                share(activity, dramaId, name, index, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void share(Activity activity, String dramaId, String name, int index, File cover) {
        String link = DEEP_LINK + "?dramaId=" + Uri.encode(dramaId)
                + (index > 0 ? "&dramaIndex=" + index : "");
        String text = "《" + name + "》" + (index > 0 ? "第" + index + "集" : "") + " " + link;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        String image = null;
        if (cover != null) {
            try {
                image = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        cover.getAbsolutePath(), name, text);
            } catch (Exception e) {
                // 无法保存到相册时只分享文字
            }
        }
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
