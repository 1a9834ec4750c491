/*
 * A WebView that switches on JavaScript, DOM storage and mixed content, and that follows a
 * LifecycleOwner once setLifecycleOwner registers it. From then on, the owner's ON_RESUME and
 * ON_PAUSE call the WebView's own onResume and onPause. ON_DESTROY unregisters the view, stops
 * loading, takes it out of its parent and destroys it.
 */
package com.ll.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 *    desc   : 浏览器控件：跟随生命周期暂停、恢复和销毁
 */
public final class BrowserView extends WebView implements LifecycleEventObserver {

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets a page loaded over HTTPS still load resources over plain HTTP.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * Until this is called the view gets no lifecycle events. LifecycleRegistry replays the events
     * up to the owner's current state, so registering while the owner is resumed delivers
     * ON_RESUME at once.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                // Unregisters first so that no later event reaches a view that is being destroyed.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                // Detaches the view before destroy(), so the destroyed WebView no longer sits in
                // the layout.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                destroy();
                break;
            default:
                break;
        }
    }

    /**
     * 页面加载回调，链接都在本控件里打开
     */
    public static class BrowserViewClient extends WebViewClient {
    }

    /**
     * 标题、图标和进度回调
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * Fails at once on a null view; the view is not otherwise used here.
         */
        public BrowserChromeClient(BrowserView view) {
            if (view == null) {
                throw new IllegalArgumentException("BrowserView cannot be null");
            }
        }
    }
}
