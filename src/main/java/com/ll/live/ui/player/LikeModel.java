/*
 * Sends like, unlike and like-check requests for a video over EasyHttp, gated on the login state
 * from AppUtil. Each request goes through an HttpCallbackProxy wrapping the shared listener, so
 * that listener sees every success and failure. The caller's own listener only hears about a
 * response whose code is 0. The lifecycle owner, listener and activity are set at construction and
 * reused by every call.
 */
package com.ll.live.ui.player;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.listener.OnHttpListener;
import com.ll.live.AppUtil;
import com.ll.live.http.api.LikeVideoApi;
import com.ll.live.http.api.LikeVideoCancelApi;
import com.ll.live.http.api.LikeVideoCheckApi;
import com.ll.live.http.bean.ChosenBean;
import com.ll.live.http.model.HttpData;

public class LikeModel {
    LifecycleOwner lifecycleOwner;
    OnHttpListener listener;

    public LikeModel(LifecycleOwner lifecycleOwner, OnHttpListener listener, Activity activity) {
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Used only to open the login screen when onDoLike runs while logged out.
     */
    Activity activity;

    /**
     * hasLiked picks the request: true sends the cancel call and reports false on success, while
     * false sends the like call and reports true. A logged-out user is sent to login instead, and
     * no callback fires.
     */
    public void onDoLike(boolean hasLiked, String id, LikeModelListener likeModelListener) {
        if (AppUtil.isLogin()) {
            if (hasLiked) {
                EasyHttp.post(lifecycleOwner)
                        .api(new LikeVideoCancelApi().setVideoId(id))
                        .request(new HttpCallbackProxy<HttpData>(listener) {
                            @Override
                            public void onHttpSuccess(HttpData result) {
                                super.onHttpSuccess(result);
                                // A nonzero code or a failed request leaves likeModelListener
                                // uncalled; only the shared listener hears of it through the super
                                // call.
                                if (result.getCode() == 0) {
                                    likeModelListener.onSuc(false);
                                }
                            }

                            @Override
                            public void onHttpFail(Exception e) {
                                super.onHttpFail(e);
                            }
                        });
            } else {
                EasyHttp.post(lifecycleOwner)
                        .api(new LikeVideoApi().setVideoId(id))
                        .request(new HttpCallbackProxy<HttpData>(listener) {
                            @Override
                            public void onHttpSuccess(HttpData result) {
                                super.onHttpSuccess(result);
                                if (result.getCode() == 0) {
                                    likeModelListener.onSuc(true);
                                }
                            }

                            @Override
                            public void onHttpFail(Exception e) {
                                super.onHttpFail(e);
                            }
                        });
            }
        } else {
            AppUtil.toLogin(activity);
        }
    }

    public interface LikeModelListener {
        /**
         * isLike carries the liked state after the call.
         */
        void onSuc(boolean isLike);
    }

    /**
     * Logged out, the callback runs at once with false before this method returns. Logged in, it
     * runs later and only when the check response has code 0, so other codes and failures give no
     * callback at all.
     */
    public void onLikeCheck(ChosenBean bean, LikeModelChosenBeanListener likeModelListener) {
        if (AppUtil.isLogin()) {
            EasyHttp.post(lifecycleOwner)
                    .api(new LikeVideoCheckApi().setVideoId(bean.id))
                    .request(new HttpCallbackProxy<HttpData>(listener) {
                        @Override
                        public void onHttpSuccess(HttpData result) {
                            super.onHttpSuccess(result);
                            if (result.getCode() == 0) {
                                likeModelListener.onSuc(true, bean);
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            super.onHttpFail(e);
                        }
                    });
        } else {
            likeModelListener.onSuc(false, bean);
        }
    }

    public interface LikeModelChosenBeanListener {
        void onSuc(boolean isLike, ChosenBean bean);
    }
}
