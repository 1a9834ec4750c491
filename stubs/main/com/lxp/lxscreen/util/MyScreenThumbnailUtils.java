// Stand-in for the lxscreen thumbnail library: a small working replacement written from this app's callers.
package com.lxp.lxscreen.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Takes a frame of a video with MediaMetadataRetriever and hands it on as base64 PNG, on the calling
 * thread. The retriever of the last video stays open until {@link #release(String)} or the next call.
 */
public final class MyScreenThumbnailUtils {

    private static MediaMetadataRetriever sRetriever;

    private MyScreenThumbnailUtils() {
    }

    /**
     * @param type 1: path is a local file; otherwise it is a URL
     * @throws RuntimeException when the video cannot be opened (e.g. not a video)
     */
    public static synchronized void getVideoThumbToBase64(String path, int type, OnResultListener listener) {
        release("");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        sRetriever = retriever;
        try {
            if (type == 1) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(path, new HashMap<>());
            }
        } catch (RuntimeException e) {
            release("");
            throw e;
        }
        Bitmap frame = retriever.getFrameAtTime();
        if (frame == null) {
            listener.fail("-1", "未能读取视频画面");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        if (!frame.compress(Bitmap.CompressFormat.PNG, 100, png)) {
            listener.fail("-1", "视频画面转换失败");
            return;
        }
        listener.success("0", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    }

    /** Frees the open retriever; the path is not needed, as only one is kept. */
    public static synchronized void release(String path) {
        if (sRetriever == null) {
            return;
        }
        try {
            sRetriever.release();
        } catch (Exception ignored) {
            // Already freed or never opened: nothing left to free.
        }
        sRetriever = null;
    }
}
