/*
 * Robolectric tests of young mode: turning it on and off, the night and hourly locks, and content
 * limits while it is on. Helpers from YoungTestBase log in, put a user into young mode, set the
 * clock, enter the PIN and return the activity of the class the test expects next. Each switch is
 * checked both locally through Global.isYoungMode and on the server through serverYoung. The lock
 * test drives Global's monitor directly and records its state under keys built from the user id.
 */
package com.ll.live.young;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.http.api.LoginApi;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.activity.YoungModeActivity;
import com.ll.live.ui.activity.YoungModeSetPasswordActivity;
import com.ll.live.ui.mine.MineFragment;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.ui.search.SearchResultActivity;
import com.ll.live.util.SharedUtil;
import com.ll.live.util.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class YoungModeTest extends YoungTestBase {

    /** The drawer row opens the consent screen; the password set twice turns the mode on at the server. */
    @Test
    public void turnsOnWithPasswordSetTwice() {
        login("13940000028");
        // start only fires an intent; open then builds the HomeActivity it points to.
        HomeActivity.start(app(), MineFragment.class, false);
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.ll_mode_young).performClick();
        YoungModeActivity consent = open(YoungModeActivity.class);
        assertEquals("青少年模式", consent.getTitle().toString());
        consent.findViewById(R.id.ll_notice).performClick();
        consent.findViewById(R.id.bt_unregister).performClick();

        YoungModeSetPasswordActivity set = open(YoungModeSetPasswordActivity.class);
        assertEquals("设置密码", set.getTitle().toString());
        // The same activity class is used twice: first titled 设置密码, then 确认密码. Only after the
        // second entry do all three screens finish and the mode turn on.
        enter(set, PIN);
        YoungModeSetPasswordActivity confirm = open(YoungModeSetPasswordActivity.class);
        assertEquals("确认密码", confirm.getTitle().toString());
        enter(confirm, PIN);

        waitFor(confirm::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing() && consent.isFinishing());
        assertTrue(Global.isYoungMode());
        assertEquals(1, serverYoung());
    }

    /** In young mode the Mine tab only offers closing it; the PIN turns it off and the tab comes back. */
    @Test
    public void turnsOffFromMineTab() {
        youngUser("13940000029");
        HomeActivity.start(app(), MineFragment.class, false);
        // The controller is kept so the home screen can be paused and resumed after the mode is
        // turned off.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        TextView close = home.findViewById(R.id.bt_unregister);
        assertEquals("关闭青少年模式", close.getText().toString());
        close.performClick();

        YoungModeSetPasswordActivity screen = open(YoungModeSetPasswordActivity.class);
        assertEquals("关闭青少年模式", screen.getTitle().toString());
        enter(screen, PIN);
        waitFor(screen::isFinishing);
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(Global.isYoungMode());
        assertEquals(0, serverYoung());

        // The pause and resume must restore MineFragment under "home_tab_3" once young mode is
        // off.
        controller.pause().resume();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home_tab_3") instanceof MineFragment);
    }

    /**
     * At night the monitor opens the range lock, after an hour the time lock (again through
     * message 2 when none is showing); back does not leave them, the PIN checked by the server does.
     */
    @Test
    public void nightAndHourLocksOpenUntilThePinIsChecked() {
        LoginApi.UserBean user = youngUser("13940000030");
        // At 23:00 the monitor starts the 解除限制 screen. Its back arrow is hidden and a back press
        // leaves it open; the PIN finishes it and stores a time of at least the moment before
        // entry.
        clock(23, 0);
        Global.startModeYoungMonitor();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        YoungModeSetPasswordActivity night = open(YoungModeSetPasswordActivity.class);
        assertEquals("解除限制", night.getTitle().toString());
        assertEquals(View.GONE, night.getTitleBar().getLeftView().getVisibility());
        pressBack(night);
        assertFalse(night.isFinishing());
        long before = System.currentTimeMillis();
        enter(night, PIN);
        waitFor(night::isFinishing);
        assertTrue(SharedUtil.getLong(user.getId() + "_TIME_RANGE") >= before);

        Global.stopModeYoungMonitor();
        clock(12, 0);
        String today = user.getId() + "_" + TimeUtil.getFormatTime("yyyy-MM-dd");
        // 3,580,000 ms of today's use is 59 min 40 s, which is 20 s short of an hour (3,600,000
        // ms), so the running monitor soon starts the hour lock.
        SharedUtil.putLong(today, 3_580_000L);
        Global.startModeYoungMonitor();
        // getNextStartedActivity consumes the first intent, so no screen is open. The monitor is
        // then restarted and the looper idled one second, and open() must still find a 解除时间锁
        // screen.
        waitFor(() -> shadowOf(app()).getNextStartedActivity() != null);
        Global.startModeYoungMonitor();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        YoungModeSetPasswordActivity hour = open(YoungModeSetPasswordActivity.class);
        assertEquals("解除时间锁", hour.getTitle().toString());
        pressBack(hour);
        assertFalse(hour.isFinishing());
        enter(hour, PIN);
        waitFor(hour::isFinishing);
        // Entering the PIN on the hour lock resets today's usage to 0.
        assertEquals(0L, SharedUtil.getLong(today));
    }

    /** In young mode a search lists only the young company's dramas, and a locked episode cannot be bought or collected. */
    @Test
    public void restrictsContentWhileOn() {
        youngUser("13940000031");
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app(), SearchResultActivity.class).putExtra("searchStr", "重生")).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_list);
        // getChildCount counts laid-out rows. The names are compared as a set, so their order does
        // not matter.
        waitFor(() -> results.getChildCount() == 2);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            names.add(((TextView) results.getChildAt(i).findViewById(R.id.item_search_nameTv)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("森林里的小伙伴", "宇宙小课堂")), names);

        // Drama "1" is opened with fromType 3 and target episode 1004, then the player page at
        // layout position 3 is checked.
        VideoPlayerActivity.inVoke(search, new ArrayList<>(Arrays.asList("1")), "", 3, "1004");
        VideoPlayerActivity player = open(VideoPlayerActivity.class);
        RecyclerView list = player.findViewById(R.id.list_player_recyclerview);
        waitFor(() -> ((TextView) player.findViewById(R.id.tv_videoPlayer_dramaName)).getText().toString().contains("共"));
        // Idling 300 ms lets the player list bind its pages before position 3 is read. That locked
        // page must say it cannot be unlocked, disable its lock button and hide the collect
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View page = list.findViewHolderForLayoutPosition(3).itemView;
        assertEquals("青少年模式下无法解锁", ((TextView) page.findViewById(R.id.tv_videoPlayer_lockNum)).getText().toString());
        assertFalse(page.findViewById(R.id.layou_lock_item).isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.tv_VPT_collect).getVisibility());
    }
}
