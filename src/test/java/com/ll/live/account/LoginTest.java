/*
 * Drives the account screens under Robolectric against the test server, and checks the app's login
 * state, toasts and finished activities afterwards. Each test builds an activity, types into its
 * fields and clicks its buttons. It follows each started intent into the next screen with opened
 * and waits on results that arrive asynchronously with waitFor or waitForToast. Tests that need an
 * existing account first call login, then clearToken, so the app starts logged out while the
 * server still holds the user. Each test uses its own phone number, so the accounts and SMS codes
 * the server records for one test never meet those of another.
 */
package com.ll.live.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.aop.CheckLoginAspect;
import com.ll.live.constant.Global;
import com.ll.live.ui.activity.InputPhoneActivity;
import com.ll.live.ui.activity.LoginSmsActivity;
import com.ll.live.ui.activity.PasswordLoginActivity;
import com.ll.live.ui.activity.ResetPasswordActivity;
import com.ll.live.ui.activity.UseProtocolActivity;
import com.ll.live.widget.CodeInputView;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers such as type, click, opened, text, waitFor, login and server are not defined here and
 * come from AccountCase.
 */
public class LoginTest extends AccountCase {

    /** The login screen's 《用户服务协议》 link opens the protocol page with the server's text. */
    @Test
    public void protocolLinkShowsAgreement() {
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        // getSpans(15, 16) takes the clickable span that covers the character at offset 15 of the
        // protocol text, and [0] throws if none does, so rewording that string can move the link
        // away from this offset.
        TextView link = input.findViewById(R.id.tv_protocol);
        ((Spanned) link.getText()).getSpans(15, 16, ClickableSpan.class)[0].onClick(link);
        UseProtocolActivity page = opened(input, UseProtocolActivity.class);
        // The expected text is read straight from the server with type 1, so the assertion holds
        // whatever agreement text the server serves.
        String agreement = post("api/app/term/one", "type", "1").getAsJsonObject("data").get("termDesc").getAsString();
        // The page fills its text asynchronously, so the test polls until it matches instead of
        // reading it at once.
        waitFor(() -> text(page, R.id.tv_protocol).equals(agreement));
        assertEquals(string(R.string.protocol_item_1), page.getTitle().toString());
    }

    /** Phone, agreement, the SMS code sent on opening, six digits, and the user is logged in. */
    @Test
    public void smsCodeLogin() {
        String phone = "13900000001";
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        type(input, R.id.et_phone, phone);
        // The agreement must be ticked before bt_login, or the login stops with a toast (see
        // phoneEntryRules).
        click(input, R.id.ll_protocol);
        click(input, R.id.bt_login);
        LoginSmsActivity sms = opened(input, LoginSmsActivity.class);
        // Opening the SMS screen sends the code, and waitForSms holds the test until it has gone,
        // so server.lastSmsCode below is this screen's code.
        waitForSms(sms);
        // The hint masks the middle of the number: 13900000001 keeps 139 and 001 and shows five
        // asterisks between them.
        assertEquals("已发送至 +86 139*****001", text(sms, R.id.tv_phone_tip));
        assertEquals("60秒后重发", text(sms, R.id.tv_countdown));
        // The code the server recorded for this phone is typed into the six boxes.
        typeCode(sms, server.lastSmsCode(phone));
        click(sms, R.id.bt_login);
        waitForToast(string(R.string.login_success));
        assertTrue(AppUtil.isLogin());
        assertEquals(phone, Global.getUserPhone());
        // A successful login closes the SMS screen and the phone-entry screen behind it.
        assertTrue(sms.isFinishing());
        assertTrue(input.isFinishing());
    }

    /** Password login from the SMS screen's link. */
    @Test
    public void passwordLogin() {
        String phone = "13900000002";
        // The account gets a password while logged in, and then the token is cleared, so the
        // password screen below starts logged out with a known password on the server.
        login(phone);
        givePassword(phone, "abc123");
        AppUtil.clearToken(RuntimeEnvironment.getApplication());
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        // The password screen is reached through the link on the phone-entry screen, not opened
        // directly.
        click(input, R.id.tv_login_password);
        PasswordLoginActivity screen = opened(input, PasswordLoginActivity.class);
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_password, "abc123");
        click(screen, R.id.ll_protocol);
        click(screen, R.id.bt_login);
        waitForToast(string(R.string.login_success));
        assertTrue(AppUtil.isLogin());
        assertEquals(phone, Global.getUserPhone());
        assertTrue(screen.isFinishing());
        assertTrue(input.isFinishing());
    }

    /** Forgot password: phone, SMS code, new password; the server then takes the new password. */
    @Test
    public void forgotPasswordResets() {
        String phone = "13900000003";
        login(phone);
        AppUtil.clearToken(RuntimeEnvironment.getApplication());
        // Recovery starts from the password screen so that the test can check that this screen
        // survives the whole flow.
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        InputPhoneActivity input = opened(login, InputPhoneActivity.class);
        // In recovery mode the phone-entry screen changes its slogan and hides the agreement row,
        // so bt_login works without ticking it.
        assertEquals("找回密码", text(input, R.id.tv_slogn));
        assertEquals(View.GONE, input.findViewById(R.id.ll_protocol).getVisibility());
        type(input, R.id.et_phone, phone);
        click(input, R.id.bt_login);
        LoginSmsActivity sms = opened(input, LoginSmsActivity.class);
        // In recovery mode the SMS screen's button reads "下一步" and opens the reset screen instead
        // of logging in.
        assertEquals("下一步", text(sms, R.id.bt_login));
        waitForSms(sms);
        typeCode(sms, server.lastSmsCode(phone));
        click(sms, R.id.bt_login);
        ResetPasswordActivity reset = opened(sms, ResetPasswordActivity.class);
        type(reset, R.id.et_password, "new123");
        type(reset, R.id.et_password_two, "new123");
        click(reset, R.id.bt_login);
        // Finishing the reset closes the reset, SMS and phone-entry screens but leaves the
        // password login screen open.
        waitFor(reset::isFinishing);
        assertTrue(sms.isFinishing());
        assertTrue(input.isFinishing());
        assertFalse(login.isFinishing());
        // The new password is checked against the server itself, not against any state in the app.
        assertTrue(serverAccepts(phone, "new123"));
    }

    /** Agreement not ticked, empty phone and malformed phone each stop the login with a toast. */
    @Test
    public void phoneEntryRules() {
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        type(input, R.id.et_phone, "13900000004");
        click(input, R.id.bt_login);
        // The agreement check comes before the phone check: a valid number with the agreement
        // unticked gives the protocol toast.
        assertEquals(string(R.string.login_un_checked_protocol), ShadowToast.getTextOfLatestToast());
        click(input, R.id.ll_protocol);
        // Both the empty string and a number starting with 2 must give the same phone error toast.
        for (String phone : new String[]{"", "23900000004"}) {
            // The toast record is cleared on each round, so the assertion reads the toast of this
            // attempt only.
            ShadowToast.reset();
            type(input, R.id.et_phone, phone);
            click(input, R.id.bt_login);
            assertEquals(string(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused attempts started another activity.
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    /** A code shorter than 6 digits sends nothing. */
    @Test
    public void shortCodeIsIgnored() {
        // Type 0 opens the SMS screen for login; type 3, used below, opens it for recovery.
        LoginSmsActivity sms = smsScreen("13900000005", 0);
        typeCode(sms, server.lastSmsCode("13900000005").substring(0, 5));
        click(sms, R.id.bt_login);
        // When the code is too short no request goes out, so no waiting dialog is shown;
        // getLatestDialog may be null when no dialog was ever made.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertFalse(wait != null && wait.isShowing());
        assertFalse(AppUtil.isLogin());
    }

    /** A method that needs a login runs at once for a logged-in user. */
    @Test
    public void checkLoginRunsWhenLoggedIn() {
        login("13900000008");
        boolean[] ran = {false};
        // A dynamic proxy stands in for the join point: it records whether proceed was called,
        // answers getArgs with an empty array and returns null from every other method.
        ProceedingJoinPoint call = (ProceedingJoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProceedingJoinPoint.class}, (proxy, method, args) -> {
                    ran[0] |= method.getName().equals("proceed");
                    return method.getName().equals("getArgs") ? new Object[0] : null;
                });
        // With a user logged in, the aspect must call proceed on the join point itself rather than
        // send the user to log in.
        new CheckLoginAspect().aroundJoinPoint(call, null);
        assertTrue(ran[0]);
    }

    /** Boxes laid out again take a whole new code, not the rest of one begun before. */
    @Test
    public void codeBoxesLaidOutAgain() {
        String phone = "13900000007";
        LoginSmsActivity sms = smsScreen(phone, 0);
        CodeInputView boxes = sms.findViewById(R.id.code_view);
        // Two digits are typed and then the boxes are laid out again with show, which must drop
        // the partial code.
        typeCode(sms, "12");
        boxes.show(sms.getResources().getDisplayMetrics().widthPixels);
        typeCode(sms, server.lastSmsCode(phone));
        // Box 5 must hold the code's sixth digit. Had "12" been kept, the boxes would read "12"
        // followed by the code's first four digits, and box 5 would hold the code's fourth digit
        // instead.
        assertEquals(server.lastSmsCode(phone).substring(5), ((TextView) boxes.getChildAt(5)).getText().toString());
        click(sms, R.id.bt_login);
        waitForToast(string(R.string.login_success));
        assertTrue(AppUtil.isLogin());
    }

    /** The server's refusals: a wrong password and a wrong recovery code show its message; a wrong login code a fixed one. */
    @Test
    public void serverRefusalsAreShown() {
        String phone = "13900000006";
        login(phone);
        givePassword(phone, "abc123");
        AppUtil.clearToken(RuntimeEnvironment.getApplication());
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        type(screen, R.id.et_phone, phone);
        // The password differs from the real one by its last character only.
        type(screen, R.id.et_password, "abc124");
        click(screen, R.id.ll_protocol);
        click(screen, R.id.bt_login);
        // This toast text comes from the server's refusal, not from a string resource.
        waitForToast("账号或密码错误");
        assertFalse(AppUtil.isLogin());

        LoginSmsActivity recover = smsScreen(phone, 3);
        // The boxes are cleared after a refused recovery code, so the user must type the whole
        // code again.
        typeCode(recover, wrong(server.lastSmsCode(phone)));
        click(recover, R.id.bt_login);
        waitForToast("验证码错误");
        assertEquals("", ((CodeInputView) recover.findViewById(R.id.code_view)).codes());

        LoginSmsActivity sms = smsScreen(phone, 0);
        typeCode(sms, wrong(server.lastSmsCode(phone)));
        click(sms, R.id.bt_login);
        // A refused login code shows the app's own string resource, whatever message the server
        // sends.
        waitForToast(string(R.string.login_sms_fail));
        assertFalse(AppUtil.isLogin());
    }

    /**
     * Opens the SMS screen directly with the phone and type extras and waits until its code is
     * sent, so server.lastSmsCode returns the code for this screen.
     */
    private static LoginSmsActivity smsScreen(String phone, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSmsActivity.class)
                .putExtra("phone", phone).putExtra("type", type);
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class, intent).setup().get();
        waitForSms(sms);
        return sms;
    }

    private static String wrong(String code) {
        // Adds one modulo 1,000,000 and pads to six digits, so the result always differs from the
        // code and keeps its length: 123456 gives 123457, and 999999 gives 000000.
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);
    }
}
