package com.ll.live.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ll.base.BaseDialog;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.constant.InputCodeType;
import com.ll.live.ui.activity.InputCodeActivity;

/**
 * desc   : 常用对话框
 */
public final class ShowDialogUtil {

    private ShowDialogUtil() {}

    /**
     * 确认更换绑定手机号：确定后先验证当前手机号（InputCodeActivity 类型 0）
     */
    public static void showConfirmChangePhoneDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_logout, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText("确认更换手机号？");
        ((TextView) view.findViewById(R.id.tv_phone)).setText("当前绑定手机号：+86 " + AppUtil.getHidePhone(Global.getUserPhone()));
        new AppDialog.Builder(activity)
                .setCustomView(view)
                .setConfirm("更换")
                .setCancel(activity.getString(R.string.common_cancel))
                .setListener(new AppDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        InputCodeActivity.invoke(activity, Global.getUserPhone(), InputCodeType.VERIFY_ORIGINAL);
                    }
                })
                .show();
    }
}
