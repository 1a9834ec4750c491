package com.ll.live.young;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.http.api.LoginApi;
import com.ll.live.util.cipher.Md5;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** Young-mode tests: a controlled wall clock, a young user, the PIN screens and the screens the app starts. */
public abstract class YoungTestBase extends AppTest {

    protected static final String PIN = "246810";

    private TimeZone savedZone;

    @Before
    public void daytime() {
        savedZone = TimeZone.getDefault();
        clock(12, 0);
    }

    @After
    public void stopAndLogout() {
        Global.stopModeYoungMonitor();
        TimeZone.setDefault(savedZone);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the wall clock the young-mode code reads (Calendar.getInstance and TimeUtil follow the
     * default time zone) to hour:minute (and the real seconds) by picking the zone's offset.
     */
    protected static void clock(int hour, int minute) {
        long offset = Math.floorMod(hour * 60L + minute - System.currentTimeMillis() / 60_000L + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** Logs in a user whose young mode was turned on at the server with {@link #PIN}. */
    protected static LoginApi.UserBean youngUser(String phone) {
        login(phone);
        post("api/app/user/open_young", "password", Md5.MD5(PIN).toUpperCase());
        return login(phone);
    }

    /** The young-mode flag the server holds for the logged-in user. */
    protected static int serverYoung() {
        return post("user/info").getAsJsonObject("data").get("isYoung").getAsInt();
    }

    /** Opens the screen the app started last, checking it is of this type. */
    protected static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the digits on the PIN screen's key row and taps its button. */
    protected static void enter(Activity screen, String code) {
        View codeView = screen.findViewById(R.id.code_view);
        for (char c : code.toCharArray()) {
            codeView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        screen.findViewById(R.id.bt_next).performClick();
    }

    /** Presses and releases the back key on this screen. */
    protected static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
