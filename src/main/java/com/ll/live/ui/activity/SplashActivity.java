/*
 * Shows a launch screen that waits two seconds and then either opens the agreement dialog, when
 * AppUtil.isAgree() is false, or starts HomeActivity and closes itself. The delayed task runs on
 * mHandler, and onDestroy clears it. A second launcher start on top of an existing task finishes
 * at once, before super.initActivity runs.
 */
package com.ll.live.ui.activity;

import android.content.Intent;
import android.os.Handler;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.ui.dialog.AgreementDialog;

/**
 * 欢迎界面
 */
public final class SplashActivity extends AppActivity {
    private final Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
        // On the dialog path this screen is not finished here; it stays under the dialog.
        mHandler.postDelayed(() -> {
            if (!AppUtil.isAgree()) {
                showAgreementDialog();
                return;
            }
            HomeActivity.start(getContext());
            finish();
        }, 2000);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏导航栏
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // 不执行回退操作，不关闭应用
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务的根 Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            // Only an intent with the launcher category and the MAIN action is dropped, so tapping
            // the icon while the app is already running does not stack a new splash over it.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.initActivity();
    }

    @Deprecated
    @Override
    protected void onDestroy() {
        // A splash that goes away within the wait neither goes home nor shows the dialog.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The dialog is built with fixed title and button texts; no listeners are set here.
     */
    private void showAgreementDialog() {
        new AgreementDialog.Builder(this)
                .setTitle("欢迎使用渝剧艺")
                .setConfirm("同意并继续")
                .setCancel("不同意")
                .show();
    }

}
