/*
 * Profile screen: getUserInfo fetches the current user, stores the result in mInfo and renders it
 * through showInfo. The password row opens PasswordSetActivity in edit mode if a password exists
 * and set mode if not, and refetches the profile when that screen returns RESULT_OK. The phone row
 * opens a confirmation dialog for changing the bound phone.
 */
package com.ll.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.constant.PasswordSetType;
import com.ll.live.http.api.GetUserInfoApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.dialog.ShowDialogUtil;
import com.ll.live.util.GlideUtil;
import com.ll.widget.layout.SettingBar;

/**
 * @Package: com.ll.live.ui.activity
 * @ClassName: UserInfoActivity
 * @Description: 个人信息
 */
public class UserInfoActivity extends AppActivity {
    private ImageView mIvAvatar;
    private SettingBar mSbId;
    private SettingBar mSbNick;
    private SettingBar mSbBindPhone;
    private SettingBar mSbPassword;
    /**
     * Null until a fetch succeeds with data; the password row depends on it to choose the mode.
     */
    private GetUserInfoApi.UserInfo mInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        mIvAvatar = findViewById(R.id.iv_avatar);
        mSbId = findViewById(R.id.sb_id);
        mSbNick = findViewById(R.id.sb_nike);
        mSbBindPhone = findViewById(R.id.sb_bind_phone);
        mSbPassword = findViewById(R.id.sb_password);
    }

    @Override
    protected void initData() {
        setOnClickListener(mSbBindPhone, mSbPassword);

        getUserInfo();
    }

    @Override
    public void onClick(View v) {

        // 密码设置
        if (v == mSbPassword) {
            // Before any profile has loaded, a tap only retries the fetch instead of opening the
            // password screen.
            if (mInfo == null) {
                getUserInfo();
                return;
            }

            Intent intent = new Intent(UserInfoActivity.this, PasswordSetActivity.class);
            intent.putExtra("phone", Global.getUserPhone());
            // Example: a user who already has a password gets TYPE_EDIT, a user without one gets
            // TYPE_SET.
            intent.putExtra("type", mInfo.isPassword() ? PasswordSetType.TYPE_EDIT : PasswordSetType.TYPE_SET);
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    getUserInfo();
                }
            });
            return;
        }

        // 绑定手机
        if (v == mSbBindPhone) {

            ShowDialogUtil.showConfirmChangePhoneDialog(getActivity());
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        EasyHttp.get(this)
                .api(new GetUserInfoApi())
                .request(new HttpCallbackProxy<HttpData<GetUserInfoApi.UserInfo>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<GetUserInfoApi.UserInfo> info) {
                        // Stored even when null, so the password row keeps retrying the fetch
                        // until real data arrives.
                        mInfo = info.getData();
                        showInfo(info.getData());
                    }
                });
    }

    /**
     * 显示信息
     *
     * @param userInfo 用户信息
     */
    private void showInfo(GetUserInfoApi.UserInfo userInfo) {
        // A null profile clears only ID and nickname; the early return leaves phone, password and
        // avatar as they were.
        mSbId.setRightText(userInfo == null ? "" : userInfo.getId());
        mSbNick.setRightText(userInfo == null ? "" : userInfo.getUserName());
        if (userInfo == null) {
            return;
        }
        mSbBindPhone.setRightText(AppUtil.getHidePhone(userInfo.getUserPhone()));
        mSbPassword.setRightText(userInfo.isPassword() ? "已设置" : "未设置");
        mSbPassword.setRightTextColor(ContextCompat.getColor(getContext(), userInfo.isPassword() ? R.color.text_black : R.color.text_gray_666));

        // An empty image URL skips loading, so the avatar view keeps whatever image it already
        // shows.
        if (!TextUtils.isEmpty(userInfo.getUseImg())) {
            GlideUtil.onLoadCircle(this, userInfo.getUseImg(), mIvAvatar);
        }
    }
}
