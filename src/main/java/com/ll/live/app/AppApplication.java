package com.ll.live.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestServer;
import com.hjq.toast.Toaster;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.constant.YoungModeType;
import com.ll.live.http.model.RequestHandler;
import com.ll.live.manager.ActivityManager;
import com.ll.live.ui.activity.YoungModeSetPasswordActivity;
import com.ll.live.ui.home.YoungModeListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * 应用入口：creates and joins the app-wide parts (activity list, toasts, HTTP, login state,
 * young-mode lock). What may only start after the user agreed is in {@link #initSdk()}.
 */
public final class AppApplication extends Application implements YoungModeListener, Handler.Callback {

    /** Global sends this to {@link #getHandler()} to run one young-mode lock check. */
    public static final int MSG_CHECK_LOCK = 2;

    private static AppApplication sInstance;

    private Handler mHandler;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mHandler = new Handler(Looper.getMainLooper(), this);

        ActivityManager.getInstance().init(this);
        Toaster.init(this);
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Timber.plant(new Timber.DebugTree());
        }

        // SmartRefreshLayout shows and does nothing without a header and a footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        String host = getString(R.string.settings_api_host);
        IRequestServer server = () -> host;
        EasyConfig.with(client)
                .setServer(server)
                .setHandler(new RequestHandler(this))
                .into();

        // Restores the saved login (token header); needs EasyConfig
        Global.init(this);
        Global.setYoungModeListener(this);
        if (Global.isYoungMode()) {
            Global.startModeYoungMonitor();
        }

        if (AppUtil.isAgree()) {
            initSdk();
        }
    }

    /**
     * Starts what the agreement covers; called at start once agreed, or when the user agrees.
     */
    public void initSdk() {
        // 设备标识（协议第 2 条）：read and kept from now on
        AppUtil.getAndroidId(this);
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_LOCK) {
            Global.checkLockStatus();
            return true;
        }
        return false;
    }

    /**
     * 单日使用满 1 小时：打开时间锁（called from the monitor thread, so started on the main thread)
     */
    @Override
    public void requestUnlockHour() {
        mHandler.post(() -> YoungModeSetPasswordActivity.invoke(this, null, YoungModeType.TYPE_UNLOCK_HOUR));
    }

    /**
     * 22:00~06:00：打开时段锁
     */
    @Override
    public void requestUnlockRange() {
        mHandler.post(() -> YoungModeSetPasswordActivity.invoke(this, null, YoungModeType.TYPE_UNLOCK));
    }
}
