/*
 * Sends drama collect and cancel-collect requests bound to the caller's lifecycle, and
 * fire-and-forget playback reports bound to the application lifecycle. Collect results show a
 * toast, set RunFragment.update, and reach the caller through ApiCallback, whose onEnd runs after
 * the request finishes whether it succeeded or failed.
 */
package com.ll.live.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.toast.Toaster;
import com.ll.live.http.api.DramaCollectApi;
import com.ll.live.http.api.DramaCollectCancelApi;
import com.ll.live.http.api.PlayVideoApi;
import com.ll.live.http.api.PlayVideoPianHuaApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.mine.RunFragment;

import okhttp3.Call;

public class ApiHelper {

    /**
     * The request is tied to lifecycleOwner, so its callbacks follow that owner's lifecycle.
     */
    public static void addCollect(LifecycleOwner lifecycleOwner, final String dramaId,final ApiCallback apiCallback) {
        EasyHttp.post(lifecycleOwner)
                .api(new DramaCollectApi().setDramaId(dramaId))
                .request(new HttpCallbackProxy<HttpData>(null) {
                    @Override
                    public void onHttpSuccess(HttpData data) {
                        super.onHttpSuccess(data);
                        // Sets the static RunFragment.update flag before the caller is notified.
                        RunFragment.update = true;
                        Toaster.show("已加入追剧");
                        if (apiCallback != null) {
                            apiCallback.onResponse(dramaId);
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        // A failure shows the exception message and never calls onResponse.
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        // Runs after both success and failure, so callers should reset loading
                        // state here rather than in onResponse.
                        if (apiCallback != null) {
                            apiCallback.onEnd();
                        }
                    }
                });
    }

    /**
     * Same as addCollect but with the cancel endpoint; the flag, toast and callback order are
     * identical.
     */
    public static void cancelCollect(LifecycleOwner lifecycleOwner, final String dramaId, final ApiCallback apiCallback) {
        EasyHttp.post(lifecycleOwner)
                .api(new DramaCollectCancelApi().setDramaId(dramaId))
                .request(new HttpCallbackProxy<HttpData>(null) {
                    @Override
                    public void onHttpSuccess(HttpData data) {
                        super.onHttpSuccess(data);
                        RunFragment.update = true;
                        Toaster.show("已取消追剧");
                        if (apiCallback != null) {
                            apiCallback.onResponse(dramaId);
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        if (apiCallback != null) {
                            apiCallback.onEnd();
                        }
                    }
                });
    }

    // Reports playback to the server; the response is ignored
    public static void playVideo(PlayVideoApi playVideoApi) {
        // Bound to the application lifecycle, so the report does not depend on the current screen
        // staying open.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(playVideoApi)
                .request(new HttpCallbackProxy<HttpData>(null));
    }

    // Reports trailer playback to the server; the response is ignored
    public static void playPianHuaVideo(PlayVideoPianHuaApi playVideoApi) {
        // Uses the same application-wide binding as playVideo, so it outlives the screen that
        // started it.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(playVideoApi)
                .request(new HttpCallbackProxy<HttpData>(null));
    }
}
