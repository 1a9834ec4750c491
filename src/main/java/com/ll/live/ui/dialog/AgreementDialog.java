/*
 * Builds a consent dialog that cannot be dismissed without choosing a button and shows a privacy
 * notice whose document titles are tappable links. The Builder constructor sizes the dialog from
 * the screen width, inflates the layout, builds the notice text and calls setIndex once per title
 * to attach click spans. Each span opens UseProtocolActivity with the bare title and a numeric
 * type. onClick either records consent, initialises the SDK and goes to HomeActivity, or only
 * closes the dialog and SplashActivity.
 */
package com.ll.live.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ll.base.BaseDialog;
import com.ll.live.R;
import com.ll.live.aop.SingleClick;
import com.ll.live.app.AppApplication;
import com.ll.live.manager.ActivityManager;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.activity.SplashActivity;
import com.ll.live.ui.activity.UseProtocolActivity;
import com.ll.live.util.SharedUtil;

/**
 * desc   : 用户协议对话框
 */
public class AgreementDialog {

    /**
     * Extends CommonDialog.Builder, whose mConfirmView and mTitleView are read here to size the
     * scroll area. It also handles the button clicks.
     */
    public static final class Builder extends CommonDialog.Builder<Builder> {

        /**
         * Holds the spannable notice, so create can check that it is not empty.
         */
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            // The width is the screen width in pixels minus the dp_48 margin, so the dialog keeps
            // a fixed side gap on any screen.
            int winWidth = context.getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.dp_48);
            setWidth(winWidth);
            // Integer math keeps a 2:3 shape, for example a width of 900 px gives a height of 1350
            // px.
            setHeight(winWidth * 3 / 2);
            setCustomView(R.layout.agreement_dialog);

            ScrollView scrollView = findViewById(R.id.sv_content);
            int confirmHeight = mConfirmView.getLayoutParams().height;
            int titleHeight = mTitleView.getLayoutParams().height;
            int spaceHeight = getResources().getDimensionPixelOffset(R.dimen.dp_57);
            // This assumes the confirm and title views have fixed pixel heights in their layout
            // params, because the sum uses those values directly.
            scrollView.getLayoutParams().height = winWidth + confirmHeight + titleHeight + spaceHeight;

            mMessageView = findViewById(R.id.tv_message_message);

            // The same literal is passed again to every setIndex call, so the span offsets are
            // computed on identical text. Any edit to the wording must be copied to all five
            // places.
            SpannableStringBuilder builder = new SpannableStringBuilder("1、我们将通过《用户协议》、《隐私政策》、《儿童个人信息保护规则》和《青少年文明公约》帮助您了解我们收集、使用、存储个人信息的情况。特别是我们所收集的个人信息类型及用途，以及对信息的保护措施。您可以在本软件内“我的-关于我们“中查看《用户协议》《隐私政策》《儿童个人信息保护规则》和《青少年文明公约》的内容并了解到您所享有的相关权利实现途径。\n" +
                    "2、在使用本软件时，我们会收集、使用设备标识信息用于用户账号生成。\n" +
                    " 3、我们可能会申请以下权限:\n" +
                    "(1) 访问电话，以保障软件服务的安全运营及效率，并用于统计及安全校验;\n" +
                    "(2) 访问相机，您可以使用摄像头进行拍摄并上传图像;\n" +
                    "(3)访问本地存储，帮助您缓存视频内容，便于观看:\n" +
                    "(4)访问您设备上的媒体内容和文件，用于读写视频信息、视频集图片的缓存，提升应用使用流畅度:\n" +
                    "(5)开启推送，您可以通过开启推送权限来接收本软件推送的消息;\n" +
                    "(6)开启无线数据，您可以通过连接无线网络或蜂窝数据来实现本软件需要的联网功能。");


            // The type numbers 1 to 4 tell UseProtocolActivity which document to show. Each title
            // appears twice in the text, so each call marks two ranges.
            setIndex(builder, "1、我们将通过《用户协议》、《隐私政策》、《儿童个人信息保护规则》和《青少年文明公约》帮助您了解我们收集、使用、存储个人信息的情况。特别是我们所收集的个人信息类型及用途，以及对信息的保护措施。您可以在本软件内“我的-关于我们“中查看《用户协议》《隐私政策》《儿童个人信息保护规则》和《青少年文明公约》的内容并了解到您所享有的相关权利实现途径。\n" +
                    "2、在使用本软件时，我们会收集、使用设备标识信息用于用户账号生成。\n" +
                    " 3、我们可能会申请以下权限:\n" +
                    "(1) 访问电话，以保障软件服务的安全运营及效率，并用于统计及安全校验;\n" +
                    "(2) 访问相机，您可以使用摄像头进行拍摄并上传图像;\n" +
                    "(3)访问本地存储，帮助您缓存视频内容，便于观看:\n" +
                    "(4)访问您设备上的媒体内容和文件，用于读写视频信息、视频集图片的缓存，提升应用使用流畅度:\n" +
                    "(5)开启推送，您可以通过开启推送权限来接收本软件推送的消息;\n" +
                    "(6)开启无线数据，您可以通过连接无线网络或蜂窝数据来实现本软件需要的联网功能。", "《用户协议》", 1, false);
            setIndex(builder, "1、我们将通过《用户协议》、《隐私政策》、《儿童个人信息保护规则》和《青少年文明公约》帮助您了解我们收集、使用、存储个人信息的情况。特别是我们所收集的个人信息类型及用途，以及对信息的保护措施。您可以在本软件内“我的-关于我们“中查看《用户协议》《隐私政策》《儿童个人信息保护规则》和《青少年文明公约》的内容并了解到您所享有的相关权利实现途径。\n" +
                    "2、在使用本软件时，我们会收集、使用设备标识信息用于用户账号生成。\n" +
                    " 3、我们可能会申请以下权限:\n" +
                    "(1) 访问电话，以保障软件服务的安全运营及效率，并用于统计及安全校验;\n" +
                    "(2) 访问相机，您可以使用摄像头进行拍摄并上传图像;\n" +
                    "(3)访问本地存储，帮助您缓存视频内容，便于观看:\n" +
                    "(4)访问您设备上的媒体内容和文件，用于读写视频信息、视频集图片的缓存，提升应用使用流畅度:\n" +
                    "(5)开启推送，您可以通过开启推送权限来接收本软件推送的消息;\n" +
                    "(6)开启无线数据，您可以通过连接无线网络或蜂窝数据来实现本软件需要的联网功能。", "《隐私政策》", 2, false);
            setIndex(builder, "1、我们将通过《用户协议》、《隐私政策》、《儿童个人信息保护规则》和《青少年文明公约》帮助您了解我们收集、使用、存储个人信息的情况。特别是我们所收集的个人信息类型及用途，以及对信息的保护措施。您可以在本软件内“我的-关于我们“中查看《用户协议》《隐私政策》《儿童个人信息保护规则》和《青少年文明公约》的内容并了解到您所享有的相关权利实现途径。\n" +
                    "2、在使用本软件时，我们会收集、使用设备标识信息用于用户账号生成。\n" +
                    " 3、我们可能会申请以下权限:\n" +
                    "(1) 访问电话，以保障软件服务的安全运营及效率，并用于统计及安全校验;\n" +
                    "(2) 访问相机，您可以使用摄像头进行拍摄并上传图像;\n" +
                    "(3)访问本地存储，帮助您缓存视频内容，便于观看:\n" +
                    "(4)访问您设备上的媒体内容和文件，用于读写视频信息、视频集图片的缓存，提升应用使用流畅度:\n" +
                    "(5)开启推送，您可以通过开启推送权限来接收本软件推送的消息;\n" +
                    "(6)开启无线数据，您可以通过连接无线网络或蜂窝数据来实现本软件需要的联网功能。", "《儿童个人信息保护规则》", 3, false);
            setIndex(builder, "1、我们将通过《用户协议》、《隐私政策》、《儿童个人信息保护规则》和《青少年文明公约》帮助您了解我们收集、使用、存储个人信息的情况。特别是我们所收集的个人信息类型及用途，以及对信息的保护措施。您可以在本软件内“我的-关于我们“中查看《用户协议》《隐私政策》《儿童个人信息保护规则》和《青少年文明公约》的内容并了解到您所享有的相关权利实现途径。\n" +
                    "2、在使用本软件时，我们会收集、使用设备标识信息用于用户账号生成。\n" +
                    " 3、我们可能会申请以下权限:\n" +
                    "(1) 访问电话，以保障软件服务的安全运营及效率，并用于统计及安全校验;\n" +
                    "(2) 访问相机，您可以使用摄像头进行拍摄并上传图像;\n" +
                    "(3)访问本地存储，帮助您缓存视频内容，便于观看:\n" +
                    "(4)访问您设备上的媒体内容和文件，用于读写视频信息、视频集图片的缓存，提升应用使用流畅度:\n" +
                    "(5)开启推送，您可以通过开启推送权限来接收本软件推送的消息;\n" +
                    "(6)开启无线数据，您可以通过连接无线网络或蜂窝数据来实现本软件需要的联网功能。", "《青少年文明公约》", 4, false);

            // Without LinkMovementMethod the ClickableSpan onClick handlers never receive taps.
            mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            mMessageView.setText(builder, TextView.BufferType.SPANNABLE);
            // A transparent highlight stops the tapped link from showing a coloured press
            // background.
            mMessageView.setHighlightColor(Color.TRANSPARENT);
            // With both flags off, neither an outside touch nor the back key closes the dialog, so
            // the user must press confirm or cancel.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        @Override
        public BaseDialog create() {
            // This guards against building the dialog with no message text. The constructor always
            // sets the notice, so it only triggers if the text is cleared later.
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            final int id = v.getId();

            if (id == R.id.tv_ui_confirm) {
                // Storing first_app as 1 records consent. The SDK is started only after this, so
                // nothing is initialised before the user agrees.
                SharedUtil.putInt ("first_app",1);
                AppApplication.getInstance().initSdk();
                autoDismiss();
                HomeActivity.start(getContext());
                ActivityManager.getInstance().finishActivity(SplashActivity.class);
            } else if (id == R.id.tv_ui_cancel) {
                // Declining stores no flag and does not start HomeActivity. It only closes the
                // dialog and the splash screen.
                autoDismiss();
                ActivityManager.getInstance().finishActivity(SplashActivity.class);
            }
        }

        /**
         * The target must occur in allStr, otherwise an index of -1 reaches setSpan. The last flag
         * is false on the first call and true on the recursive call.
         */
        private void setIndex(SpannableStringBuilder builder, String allStr, String target, int type, boolean last) {
            int index = last ? allStr.lastIndexOf(target) : allStr.indexOf(target);
            // The end is exclusive, so the span covers the whole title including both brackets.
            int end = target.length() + index;

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The brackets are stripped before the name is passed on, so 《隐私政策》 is sent as
                    // 隐私政策.
                    String name = target.replace("《", "").replace("》", "");
                    UseProtocolActivity.start(widget.getContext(), name, type);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // A 0.9 px stroke with FILL_AND_STROKE thickens the glyphs, making the link
                    // look bold without changing the typeface.
                    ds.setStrokeWidth(0.9f);
                    ds.setStyle(Paint.Style.FILL_AND_STROKE);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            };
            // Each call creates a new span object, because one span instance cannot be attached to
            // two ranges of the same text.
            builder.setSpan(span, index, end, 0);
            // Also mark the later occurrence of the same title
            if (allStr.lastIndexOf(target) > index) {
                // On this call last is true, so index becomes the last occurrence, the check above
                // is false and the recursion stops after one extra span.
                setIndex(builder, allStr, target, type, true);
            }
        }
    }
}
