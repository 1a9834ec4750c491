package com.ll.live.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.util.cipher.Md5;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the account tests: what a user does on the account screens. */
abstract class AccountCase extends AppTest {

    /** Waits for the screen that was started, checks which one it is and opens it. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the digits into the code boxes, one number key at a time. */
    static void typeCode(Activity screen, String code) {
        View boxes = screen.findViewById(R.id.code_view);
        for (char c : code.toCharArray()) {
            boxes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    /** Waits until the code screen says the SMS went out. */
    static void waitForSms(Activity screen) {
        waitFor(() -> text(screen, R.id.tv_phone_tip).startsWith("已发送至"));
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String md5(String password) {
        return Md5.MD5(password).toUpperCase();
    }

    /** Gives the logged-in user a password, straight at the server. */
    static void givePassword(String phone, String password) {
        post("api/app/user/reset_password", "userPhone", phone,
                "confirmPassword", md5(password), "resetPassword", md5(password));
    }

    /** Whether the server takes this phone and password. */
    static boolean serverAccepts(String phone, String password) {
        return post("api/app/user/login", "userPhone", phone, "password", md5(password))
                .get("code").getAsInt() == 0;
    }
}
