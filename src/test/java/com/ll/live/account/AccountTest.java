/*
 * Robolectric tests of the account screens against the in-JVM test server. Each test logs in its
 * own phone number, so no two tests share a server account. Each test drives the screens through
 * the AccountCase helpers and uses waitFor to run the main looper until replies land. It then
 * checks what the screen shows and, where it matters, what the server now holds, such as a
 * password or a bound phone. A screen started by another is opened from the recorded intent, and
 * results are handed back by hand.
 */
package com.ll.live.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.http.api.LoginApi;
import com.ll.live.ui.activity.AppealActivity;
import com.ll.live.ui.activity.EnterVerificationPhoneActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.activity.InputCodeActivity;
import com.ll.live.ui.activity.PasswordSetActivity;
import com.ll.live.ui.activity.ResetPasswordActivity;
import com.ll.live.ui.activity.UnregisterActivity;
import com.ll.live.ui.activity.UserInfoActivity;
import com.ll.live.ui.activity.YoungModeSetPasswordActivity;
import com.ll.live.ui.fragment.FindFragment;
import com.ll.live.ui.mine.MineFragment;
import com.ll.widget.layout.SettingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountTest extends AccountCase {

    /** Personal info shows ID, nickname, masked phone and whether a password is set. */
    @Test
    public void personalInfo() {
        LoginApi.UserBean user = login("13900000011");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The rows fill from the profile reply on the main looper, so the test waits for the
        // password row's not-set text before reading the other rows.
        waitFor(() -> row(info, R.id.sb_password).equals("未设置"));
        assertEquals(user.getId(), row(info, R.id.sb_id));
        assertEquals(user.getUserName(), row(info, R.id.sb_nike));
        // The masked phone keeps the first three and last three digits: 13900000011 becomes
        // 139*****011.
        assertEquals("139*****011", row(info, R.id.sb_bind_phone));
    }

    /** A stored login the server no longer knows gets the server's refusal on screen. */
    @Test
    public void staleLoginIsRefused() {
        LoginApi.UserBean user = login("13900000010");
        // Saves the user again with a token the server does not know, so the info screen's request
        // is refused and the refusal shows as a toast.
        user.setToken("stale");
        Global.saveLoginInfo(RuntimeEnvironment.getApplication(), user);
        Robolectric.buildActivity(UserInfoActivity.class).setup();
        waitForToast("请先登录");
    }

    /** Set a first password from personal info, then change it with the old one. */
    @Test
    public void setThenChangePassword() {
        String phone = "13900000012";
        login(phone);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> row(info, R.id.sb_password).equals("未设置"));
        PasswordSetActivity set = passwordScreen(info);
        // For a first password the old-password row is hidden; on the second visit below it is
        // shown.
        assertEquals(View.GONE, set.findViewById(R.id.ll_password_old).getVisibility());
        type(set, R.id.et_password, "abc123");
        type(set, R.id.et_password_two, "abc123");
        click(set, R.id.btn_confirm);
        // The result has to be handed back by hand before the info screen's password row turns to
        // the set text.
        returnTo(info, set);
        waitFor(() -> row(info, R.id.sb_password).equals("已设置"));
        // Checked on the server itself; serverAccepts sends the password MD5-hashed and
        // upper-cased.
        assertTrue(serverAccepts(phone, "abc123"));

        PasswordSetActivity change = passwordScreen(info);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_password_old).getVisibility());
        type(change, R.id.et_password_old, "abc123");
        type(change, R.id.et_password, "xyz789");
        type(change, R.id.et_password_two, "xyz789");
        click(change, R.id.btn_confirm);
        waitForToast("密码修改成功");
        // The change screen ends with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(serverAccepts(phone, "xyz789"));
    }

    /** Confirm, verify the current phone by SMS, enter a new phone, verify it, and it is bound. */
    @Test
    public void changeBoundPhone() {
        String phone = "13900000013", newPhone = "13900000014";
        login(phone);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(info, R.id.sb_bind_phone);
        // Confirms the dialog that asks before changing the bound phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        InputCodeActivity verify = opened(info, InputCodeActivity.class);
        waitForSms(verify);
        // The code comes from the server's record of the last SMS for this phone and is typed one
        // digit key at a time.
        typeCode(verify, server.lastSmsCode(phone));
        click(verify, R.id.bt_next);
        EnterVerificationPhoneActivity enter = opened(verify, EnterVerificationPhoneActivity.class);
        assertEquals("输入新手机号", enter.getTitle().toString());
        assertTrue(text(enter, R.id.tv_phone_tip).contains("当前绑定手机号为139*****013"));
        // Entering the current phone again is refused with a toast that is already showing when
        // the click returns.
        type(enter, R.id.et_phone, phone);
        click(enter, R.id.bt_next);
        assertEquals("请勿与原手机号重复", ShadowToast.getTextOfLatestToast());
        type(enter, R.id.et_phone, newPhone);
        click(enter, R.id.bt_next);
        InputCodeActivity bind = opened(enter, InputCodeActivity.class);
        waitForSms(bind);
        typeCode(bind, server.lastSmsCode(newPhone));
        click(bind, R.id.bt_next);
        waitForToast("绑定成功");
        // The new phone must be in both the app's stored login and the server's user record.
        assertEquals(newPhone, Global.getUserPhone());
        assertEquals(newPhone, post("user/info").getAsJsonObject("data").get("userPhone").getAsString());
    }

    /** Identity verification (type 0) takes the bound phone on to the code screen. */
    @Test
    public void identityVerificationTakesBoundPhone() {
        String phone = "13900000019";
        login(phone);
        // type 0 gives the identity-check title and passes the typed phone on to the code screen
        // as the phone extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterVerificationPhoneActivity.class)
                .putExtra("type", 0);
        EnterVerificationPhoneActivity enter = Robolectric.buildActivity(EnterVerificationPhoneActivity.class, intent)
                .setup().get();
        assertEquals("身份验证", enter.getTitle().toString());
        type(enter, R.id.et_phone, phone);
        click(enter, R.id.bt_next);
        assertEquals(phone, opened(enter, InputCodeActivity.class).getIntent().getStringExtra("phone"));
    }

    /** The drawer's logout asks, then logs out and opens the trailer tab. */
    @Test
    public void logout() {
        login("13900000015");
        HomeActivity home = mineTab();
        click(home, R.id.iv_menu);
        click(home, R.id.ll_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog names the account by country code and masked phone.
        assertEquals("当前账号：+86 139*****015", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        waitForToast("退出登录");
        assertFalse(AppUtil.isLogin());
        Intent next = shadowOf(home).getNextStartedActivity();
        // After logout, Home is started again with FindFragment as the fragment to show.
        assertEquals(FindFragment.class, next.getSerializableExtra("fragmentClass"));
    }

    /** Unregister waits 30 s, needs the notice ticked, then deletes the account. */
    @Test
    public void unregister() {
        String phone = "13900000016";
        login(phone);
        HomeActivity home = mineTab();
        click(home, R.id.ll_unregister);
        UnregisterActivity screen = opened(home, UnregisterActivity.class);
        // Waits for the notice text to load before checking the button's countdown.
        waitFor(() -> text(screen, R.id.tv_content).startsWith("注销须知"));
        assertEquals("注销账号 30s", text(screen, R.id.bt_unregister));
        assertFalse(screen.findViewById(R.id.bt_unregister).isClickable());
        // Moving the looper's clock on by 30 s ends the countdown and makes the button clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(screen.findViewById(R.id.bt_unregister).isClickable());
        click(screen, R.id.bt_unregister);
        // With the notice unticked the click only shows a toast; tapping ll_notice ticks it.
        assertEquals("请先阅读并同意", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.ll_notice);
        click(screen, R.id.bt_unregister);
        waitForToast("注销成功");
        assertFalse(AppUtil.isLogin());
        // The server then has no balance for this phone.
        assertNull(server.balance(phone));
    }

    /** The appeal page from the young-mode password screen names the user's phone. */
    @Test
    public void appeal() {
        login("13900000017");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoungModeSetPasswordActivity.class).putExtra("type", 2);
        YoungModeSetPasswordActivity young = Robolectric.buildActivity(YoungModeSetPasswordActivity.class, intent).setup().get();
        click(young, R.id.tv_appeal);
        AppealActivity appeal = opened(young, AppealActivity.class);
        assertEquals("申诉重置", appeal.getTitle().toString());
        // The appeal text is the appeal_content string formatted with the logged-in phone.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appeal_content, "13900000017"),
                text(appeal, R.id.tv_content));
    }

    /** Password rules: passwords that differ, no digit, a character outside the set; the reset screen's letter-and-digit rule. */
    @Test
    public void passwordRules() {
        login("13900000018");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordSetActivity.class)
                .putExtra("phone", "13900000018").putExtra("type", 2);
        PasswordSetActivity set = Robolectric.buildActivity(PasswordSetActivity.class, intent).setup().get();
        // Each row holds the password, its repeat and the expected toast: a mismatch, letters
        // only, and one with a space. Every case is refused, so the screen stays open.
        String[][] cases = {{"abc123", "abc124", string(R.string.common_password_input_unlike)},
                {"abcdef", "abcdef", string(R.string.pass_type_err)},
                {"abc 123", "abc 123", string(R.string.pass_type_not)}};
        for (String[] c : cases) {
            type(set, R.id.et_password, c[0]);
            type(set, R.id.et_password_two, c[1]);
            click(set, R.id.btn_confirm);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(set.isFinishing());

        Intent resetIntent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("phone", "13900000018");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        // The reset screen applies its own rule and refuses the all-digit 123456.
        type(reset, R.id.et_password, "123456");
        type(reset, R.id.et_password_two, "123456");
        click(reset, R.id.bt_login);
        assertEquals("密码不符合要求", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the value side of a SettingBar row.
     */
    private static String row(Activity screen, int id) {
        return ((SettingBar) screen.findViewById(id)).getRightText().toString();
    }

    private static PasswordSetActivity passwordScreen(UserInfoActivity info) {
        click(info, R.id.sb_password);
        return opened(info, PasswordSetActivity.class);
    }

    /** Waits for the screen to close and hands its result back to the screen that started it. */
    private static void returnTo(Activity caller, Activity screen) {
        waitFor(screen::isFinishing);
        // Robolectric does not deliver activity results by itself, so the finished screen's result
        // code and data are passed to the caller here.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Opens Home on the Mine tab, as a logged-in user does, and waits for the profile to load. */
    private static HomeActivity mineTab() {
        // Starting from the application context records the intent on the application's shadow,
        // where it is picked up to build Home.
        HomeActivity.start(RuntimeEnvironment.getApplication(), MineFragment.class, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor(() -> text(home, R.id.tv_nike).length() > 0);
        return home;
    }
}
