/*
 * Tests paid episodes, using drama 1 opened at its first paid episode. In one test, a logged-in
 * account with no balance is sent to recharge. There it pays with PaidPayTask.paid switched on,
 * then unlocks the episode and sees it play, with balances checked on the server after each step.
 * In the other test, logged out, the lock shows its price and the episode is not queued. Unlock,
 * like and collect each start the login screen.
 */
package com.ll.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.R;
import com.ll.live.ui.activity.InputPhoneActivity;
import com.ll.live.ui.recharge.RechargeCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayLockTest extends PlayerTestBase {

    /**
     * The account used only by this class, so the server balances asserted below count just this
     * test's recharge and unlock.
     */
    private static final String PHONE = "13920000020";

    /** Opens drama 1 at its 4th episode, the first one that costs (30 Y豆). */
    private View lockedPage() {
        // fromType 6 with target "4" opens the drama at episode 4, and the short idle lets the
        // list move there; position 3 is that episode, counted from zero.
        open("1", 6, "4");
        idle(300);
        waitFor(() -> current() == 3 && page(3) != null);
        return page(3);
    }

    private static boolean toasted(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison is false rather than
        // throwing.
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** A locked episode with too little balance leads to recharge; after paying, unlocking spends the price and it plays. */
    @Test
    public void rechargesThenUnlocksAndPlays() {
        login(PHONE);
        // The balance starts too low for the 30 Y豆 price, so the tap refuses the unlock and starts
        // recharge instead.
        lockedPage().findViewById(R.id.layou_lock_item).performClick();
        waitFor(() -> toasted("余额不足"));
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(RechargeCenterActivity.class.getName(), next.getComponent().getClassName());

        // The recharge screen is built from the very intent the player started, so it finishes
        // back into the same player.
        RechargeCenterActivity recharge = Robolectric.buildActivity(RechargeCenterActivity.class, next).setup().get();
        RecyclerView packages = recharge.findViewById(R.id.rv_list);
        waitFor(() -> packages.getChildCount() > 0);
        packages.getChildAt(0).performClick();
        recharge.findViewById(R.id.bt_pay).performClick();
        // The flag is set only now, just before the dialog's pay button, so that tap goes through
        // the paying branch.
        PaidPayTask.paid = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        waitFor(() -> toasted("支付成功"));
        // The first package credits 600 Y豆; the unlock below takes 30, so 600 − 30 = 570 is
        // expected afterwards.
        assertEquals(Integer.valueOf(600), server.balance(PHONE));
        assertTrue(recharge.isFinishing());

        // This is the same page of the same player; only the balance changed, so the tap now asks
        // for confirmation.
        page(3).findViewById(R.id.layou_lock_item).performClick();
        // Waits for the confirm dialog, the one holding tv_name, instead of taking whatever dialog
        // came last.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("解锁《重生之归来》第4集需要消耗30Y豆", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("当前余额：600Y豆", ((TextView) confirm.findViewById(R.id.tv_phone)).getText().toString());
        confirm.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor(() -> toasted("解锁成功"));
        assertEquals(Integer.valueOf(570), server.balance(PHONE));
        // Once unlocked, the lock layer is hidden and the 00:10 duration shows the episode was
        // prepared for playback.
        waitFor(() -> page(3) != null && page(3).findViewById(R.id.layou_lock_item).getVisibility() == View.GONE
                && "00:10".equals(text(page(3), R.id.tv_videoplayer_allTime)));
        // Episode 4 of drama 1 is queued under id "1004" only once the server sends its address.
        assertEquals("http://127.0.0.1:18080/video/1/4.mp4", queuedUrl("1004"));
    }

    /**
     * The lock rule: an episode the server sends without address shows its price and is not queued.
     * Logged out, unlocking, like and collect each open the login screen.
     */
    @Test
    public void lockedEpisodeAndLoggedOutActionsOpenLogin() {
        View page = lockedPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layou_lock_item).getVisibility());
        assertEquals("消耗30Y豆 解锁观看", text(page, R.id.tv_videoPlayer_lockNum));
        // A locked page hides its progress bar, since nothing is playing.
        assertEquals(View.GONE, page.findViewById(R.id.layout_videoplayer_progress).getVisibility());
        assertNull(queuedUrl("1004"));
        // getNextStartedActivity consumes the intent it returns, so each pass of the loop checks
        // only the intent its own tap started.
        for (int id : new int[]{R.id.layou_lock_item, R.id.tv_VPT_like, R.id.tv_VPT_collect}) {
            page.findViewById(id).performClick();
            assertEquals(InputPhoneActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
