/*
 * Drives the young-mode rules through the monitor check and the PIN screens, using the wall clock
 * set by the base class. lockAt runs one YoungModeThread check at a chosen time and reads the lock
 * type from the single screen it started. The tests steer that check by writing per-user
 * preference keys: the night unlock stamp and the day's used milliseconds. They then assert
 * toasts, whether a screen is finishing, and the young flag the server holds.
 */
package com.ll.live.young;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ll.live.R;
import com.ll.live.http.api.LoginApi;
import com.ll.live.ui.activity.YoungModeActivity;
import com.ll.live.ui.activity.YoungModeSetPasswordActivity;
import com.ll.live.ui.home.YoungModeThread;
import com.ll.live.util.SharedUtil;
import com.ll.live.util.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class YoungRulesTest extends YoungTestBase {

    /** The lock type one monitor check asks for at hour:minute (3 night, 4 hour), or -1 for none. */
    private static int lockAt(int hour, int minute) {
        clock(hour, minute);
        new YoungModeThread().checkLockStatus();
        // Lets anything posted to the main looper run, so a started lock screen is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app()).getNextStartedActivity();
        // At most one screen may start per check; a second one fails the test.
        assertNull(shadowOf(app()).getNextStartedActivity());
        return lock == null ? -1 : lock.getIntExtra("type", -1);
    }

    /** 22:00–06:00 locks unless unlocked in this night's window; a day allows one hour of use. */
    @Test
    public void nightWindowAndOneHourPerDay() {
        LoginApi.UserBean user = youngUser("13940000041");
        assertEquals(-1, lockAt(21, 59));
        assertEquals(3, lockAt(22, 1));
        assertEquals(3, lockAt(5, 59));
        assertEquals(-1, lockAt(6, 1));
        String range = user.getId() + "_TIME_RANGE";
        // A stamp taken now counts as this night's unlock, so 23:00 no longer locks.
        SharedUtil.putLong(range, System.currentTimeMillis());
        assertEquals(-1, lockAt(23, 0));
        // A stamp one day (86,400,000 ms) old does not cover tonight, so the night lock returns.
        SharedUtil.putLong(range, System.currentTimeMillis() - 86_400_000L);
        assertEquals(3, lockAt(23, 0));

        // The clock is set before building the date key so the key names the same day the check
        // reads.
        clock(12, 0);
        String today = user.getId() + "_" + TimeUtil.getFormatTime("yyyy-MM-dd");
        SharedUtil.putLong(today, 3_579_999L);
        assertEquals(-1, lockAt(12, 0));
        // The check added 20,000 ms: 3,579,999 + 20,000 = 3,599,999, still one ms short of an hour
        // (3,600,000).
        assertEquals(3_599_999L, SharedUtil.getLong(today));
        // One ms more makes the sum reach 3,600,000, so the check asks for the hour lock.
        SharedUtil.putLong(today, 3_580_000L);
        assertEquals(4, lockAt(12, 0));
    }

    /** A wrong PIN on a lock is refused with the server's message and the lock stays. */
    @Test
    public void wrongPinKeepsTheLock() {
        LoginApi.UserBean user = youngUser("13940000042");
        YoungModeSetPasswordActivity.invoke(app(), null, 3);
        YoungModeSetPasswordActivity lock = open(YoungModeSetPasswordActivity.class);
        enter(lock, "135790");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lock.isFinishing());
        // Still 0 means no unlock stamp was stored for the refused PIN.
        assertEquals(0L, SharedUtil.getLong(user.getId() + "_TIME_RANGE"));
    }

    /** Consent must be ticked, a short code is ignored and the two codes must match. */
    @Test
    public void passwordInputChecks() {
        login("13940000043");
        YoungModeActivity consent = Robolectric.buildActivity(YoungModeActivity.class).setup().get();
        // Tapped without ticking consent, so only the toast appears and no screen starts.
        consent.findViewById(R.id.bt_unregister).performClick();
        assertEquals("请先选择同意《儿童个人信息保护规则》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        YoungModeSetPasswordActivity.invoke(consent, null, 0);
        // Five digits are one short of the six-digit PIN, so the button starts nothing.
        enter(open(YoungModeSetPasswordActivity.class), "12345");
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Type 1 carries PIN as the first code, so entering a different code fails the match.
        YoungModeSetPasswordActivity.invoke(consent, PIN, 1);
        YoungModeSetPasswordActivity confirm = open(YoungModeSetPasswordActivity.class);
        enter(confirm, "135790");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        // The server flag stays 0 because young mode was never turned on.
        assertEquals(0, serverYoung());
    }
}
