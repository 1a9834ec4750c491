/*
 * Shows a web page inside the app for a URL passed as an intent extra. start and reload apply
 * their network check and logging by hand. Each builds an AspectJ join point and reads its
 * annotation by reflection once. When the network is connected, start proceeds through LogAspect
 * to a StartBrowserClosure that calls startBrowser, and reload goes straight to the WebView.
 * initData shows a loading dialog, installs the clients and loads the URL. The client callbacks
 * then drive the progress bar, title, icon and error page, and close the refresh and the dialog.
 */
package com.ll.live.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.toast.Toaster;
import com.ll.live.R;
import com.ll.live.action.StatusAction;
import com.ll.live.aop.CheckNet;
import com.ll.live.aop.CheckNetAspect;
import com.ll.live.aop.Log;
import com.ll.live.aop.LogAspect;
import com.ll.live.app.AppActivity;
import com.ll.live.manager.ActivityManager;
import com.ll.live.widget.BrowserView;
import com.ll.live.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *     desc    : 通用的浏览器
 */
public final class BrowserActivity extends AppActivity implements StatusAction, OnRefreshListener {

    /**
     * startBrowser puts the URL under this key, and initData reads it back under the same key.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    // 切面织入用到的注解缓存和连接点
    private static Annotation sStartLogAnnotation;
    /**
     * Annotations start as null, are read by reflection on first use and reused after that.
     */
    private static Annotation sStartCheckNetAnnotation;
    private static Annotation sReloadCheckNetAnnotation;
    /**
     * Static parts describe the signatures of start and reload; they are built once so each call
     * only has to create a join point.
     */
    private static JoinPoint.StaticPart sStartStaticPart = null;
    private static JoinPoint.StaticPart sReloadStaticPart = null;

    static {
        // Runs at class load, so the static parts exist before any start or reload call uses them.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BrowserActivity.java", BrowserActivity.class);
        sStartStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.ll.live.ui.activity.BrowserActivity",
                "android.content.Context:java.lang.String", "context:url", "", "void"), 42);
        sReloadStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "reload", "com.ll.live.ui.activity.BrowserActivity", "", "", "", "void"),
                116);
    }

    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The dialog stays up until onPageFinished hides it.
        showDialog();
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // Loads the URL stored under the same key that startBrowser uses for the extra.
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public boolean getLoadDialogCancelable() {
        return true;
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        super.onLeftClick(titleBar);
        finish();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView's history; only when there is no page to go back to
        // does normal back handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @CheckNet
    private void reload() {
        try {
            // The activity is both the this and the target of the join point, and reload takes no
            // arguments.
            JoinPoint joinPoint = Factory.makeJP(sReloadStaticPart, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = sReloadCheckNetAnnotation;
            if (annotation == null) {
                // The CheckNet annotation is looked up on the reload method the first time only.
                annotation = BrowserActivity.class.getDeclaredMethod("reload").getAnnotation(CheckNet.class);
                sReloadCheckNetAnnotation = annotation;
            }
            reloadCheckNet(this, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked or not, leave reload unchanged.
            throw rethrow(throwable);
        }
    }

    // 无网络时提示，有网络时才刷新
    private static final void reloadCheckNet(BrowserActivity activity, JoinPoint joinPoint,
            CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // If the application or the connectivity manager is unavailable, the check is skipped and
        // the reload proceeds.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network; either that or a
                // disconnected network stops here with a toast.
                if (info == null || !info.isConnected()) {
                    Toaster.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        reloadBrowser(activity, proceedingJoinPoint);
    }

    private static final void reloadBrowser(BrowserActivity activity, JoinPoint joinPoint) {
        // The last step of the chain reloads the page currently in the WebView.
        activity.mBrowserView.reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through reload, so it is subject to the same network check.
        reload();
    }

    private final class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * showError is posted to the main thread; tapping the error page calls reload, which
         * checks the network again.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 加载失败时展示错误页，点击后重新加载
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is visible only between page start and page finish.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Finishing a page ends any pull-to-refresh, swaps the status layout back to content
            // and hides the dialog opened in initData.
            mRefreshLayout.finishRefresh();
            showComplete();
            hideDialog();
        }
    }

    private final class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(@NonNull BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title leaves the current title bar text unchanged.
            if (title == null) {
                return;
            }
            setTitle(title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (icon == null) {
                return;
            }
            // The favicon is wrapped with the activity's resources so it can be drawn as the
            // right-hand title icon.
            setRightIcon(new BitmapDrawable(getResources(), icon));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, which is passed straight to the bar.
            mProgressBar.setProgress(newProgress);
        }
    }


      @CheckNet
    @Log
     public static void start(Context context, String url) {
        try {
            // start is static, so the this and target are null and the arguments are the context
            // and the URL.
            JoinPoint joinPoint = Factory.makeJP(sStartStaticPart, null, null, context, url);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = sStartCheckNetAnnotation;
            if (annotation == null) {
                // The CheckNet annotation is read from the exact start(Context, String) signature
                // and cached.
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(CheckNet.class);
                sStartCheckNetAnnotation = annotation;
            }
            startCheckNet(context, url, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 无网络时提示，有网络时才继续打开页面
    private static final void startCheckNet(Context context, String url, JoinPoint joinPoint,
            CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // Same connectivity test as reloadCheckNet: no application or manager means proceed, and
        // no connected network means toast and stop.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    Toaster.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // Only a start call that passes the network check is handed on to logging.
        startLog(context, url, proceedingJoinPoint);
    }

    // 交给日志切面执行真正的跳转
    private static final void startLog(Context context, String url, JoinPoint joinPoint) {
        try {
            LogAspect aspect = LogAspect.aspectOf();
            // Order is read by index in StartBrowserClosure.run: context, url, join point.
            Object[] args = {context, url, joinPoint};
            // The closure carries the arguments, so when LogAspect proceeds, control ends in
            // StartBrowserClosure.run.
            ProceedingJoinPoint proceedingJoinPoint = new StartBrowserClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sStartLogAnnotation;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(Log.class);
                sStartLogAnnotation = annotation;
            }
            // LogAspect receives the cached Log annotation from start along with the
            // closure-backed join point.
            aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Package-private so StartBrowserClosure can call it. A null or empty URL opens nothing, and
     * the join point is not used here.
     */
    static final void  startBrowser(Context context, String url, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast to T lets a checked Throwable escape without being declared. The
        // RuntimeException return type lets callers write throw rethrow(...) so the path visibly
        // ends there.
        throw (T) throwable;
    }

}
