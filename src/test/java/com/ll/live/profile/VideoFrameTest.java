/*
 * Tests the video-frame plug-in call callVideoFrameInfoByJs under Robolectric. frame() fills an
 * options object with inputData(path, 1) and three callbacks, each recording its name and argument
 * into two shared lists. It then calls the plug-in and releases it, and checks that success or
 * fail fired, then complete, with an equal result. Videos are small files in the app cache;
 * ShadowMediaMetadataRetriever supplies any frame for a path. JUnit creates a new instance per
 * test, so the lists start empty each time.
 */
package com.ll.live.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.uts.UTSCallback;
import uts.sdk.modules.lxwVideoFrame.GetBatteryInfoOptionsJSONObject;
import uts.sdk.modules.lxwVideoFrame.IndexKtKt;
import uts.sdk.modules.lxwVideoFrame.OnVideoFrameObjct;
import uts.sdk.modules.lxwVideoFrame.inputData;

/** The plug-in's video-frame call, made as its README shows a host making it. */
public class VideoFrameTest extends ProfileTest {

    /**
     * calls and results grow together: entry i of each comes from the same callback invocation.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<OnVideoFrameObjct> results = new ArrayList<>();

    private UTSCallback callback(String name) {
        return new UTSCallback() {
            @Override
            public Object invoke(Object... args) {
                calls.add(name);
                // The first argument is cast to OnVideoFrameObjct, so any other result type fails
                // the test with ClassCastException.
                results.add((OnVideoFrameObjct) args[0]);
                return null;
            }
        };
    }

    /** callVideoFrameInfoByJs with data = inputData(path, 1) and all callbacks; the one result, then complete with it. */
    private OnVideoFrameObjct frame(String path, String expectedCallback) {
        GetBatteryInfoOptionsJSONObject options = new GetBatteryInfoOptionsJSONObject();
        options.setData(new inputData(path, 1));
        options.setSuccess(callback("success"));
        options.setFail(callback("fail"));
        options.setComplete(callback("complete"));
        IndexKtKt.callVideoFrameInfoByJs(options);
        IndexKtKt.releaseVideoFrameByJs();
        // The lists are checked right after the calls with no waiting, so both callbacks must
        // already have run. Exactly two entries are allowed.
        assertEquals(Arrays.asList(expectedCallback, "complete"), calls);
        assertEquals(results.get(0), results.get(1));
        return results.get(0);
    }

    private static String video(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file only needs to exist for the plug-in's lookup to succeed. Any frame it yields is
        // registered through the shadow, not read from these bytes.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return file.getPath();
    }

    @Test
    public void frameOfLocalVideoIsPng() throws IOException {
        String path = video("clip.mp4");
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The 4×3 red bitmap is registered for this path at time 1, the same value given as
        // inputData's second argument.
        ShadowMediaMetadataRetriever.addFrame(path, 1, red);
        OnVideoFrameObjct result = frame(path, "success");
        assertEquals(0, result.getCode().intValue());
        assertEquals(path, result.getPath());
        // The result is a PNG data URI. Decoding the part after the prefix must give bytes
        // starting with the PNG signature and an image 4 pixels wide whose pixel is still pure
        // red.
        String prefix = "data:image/png;base64,";
        assertTrue(result.getBase64().startsWith(prefix));
        byte[] png = Base64.decode(result.getBase64().substring(prefix.length()), Base64.DEFAULT);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(4, decoded.getWidth());
        assertEquals(Color.RED, decoded.getPixel(1, 1));
    }

    @Test
    public void missingFileFails() {
        // A path with no file fails with code -1 and the file-lookup message.
        OnVideoFrameObjct result = frame("/sdcard/none.mp4", "fail");
        assertEquals(-1, result.getCode().intValue());
        assertEquals("查找文件失败", result.getMsg());
    }

    @Test
    public void fileWithoutFrameFails() throws IOException {
        // This file exists but has no registered frame, so the call fails with code -1 and an
        // empty base64 string.
        OnVideoFrameObjct result = frame(video("empty.mp4"), "fail");
        assertEquals(-1, result.getCode().intValue());
        assertEquals("", result.getBase64());
    }
}
