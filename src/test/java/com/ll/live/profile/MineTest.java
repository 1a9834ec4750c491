/*
 * Robolectric tests of the Mine tab that HomeActivity opens when given MineFragment. Each test
 * logs in under its own phone number and seeds the server first, with likes, collections or a paid
 * recharge. It then builds the home screen and reads or clicks its views. The pager's lists live
 * in the tab fragment's child fragment manager and are filled asynchronously, so waitFor polls
 * until rows arrive. Screens a click would start are checked only through the intent it fires;
 * they are never launched.
 */
package com.ll.live.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ll.live.R;
import com.ll.live.ui.activity.AboutActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.activity.OrderListActivity;
import com.ll.live.ui.mine.MineFragment;
import com.ll.live.ui.player.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

public class MineTest extends ProfileTest {

    /**
     * The "fragmentClass" extra picks the tab HomeActivity shows. setup() runs create, start and
     * resume, so the views exist before any test reads them.
     */
    private static HomeActivity mineTab() {
        Intent intent = new Intent().putExtra("fragmentClass", MineFragment.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * The Mine tab is the fragment tagged "home_tab_3", and its pager pages are added to its child
     * manager. If that tab is not attached, findFragmentByTag returns null and this throws instead
     * of returning.
     */
    private static FragmentManager pages(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("home_tab_3").getChildFragmentManager();
    }

    /** Runs the drawer's slide to its end (nothing draws here, so its scroll is stepped by hand). */
    private static boolean settle(DrawerLayout drawer, View menu) {
        // Fifty 20 ms steps advance the main looper by one second in total. computeScroll after
        // each step moves the drawer's scroller, which no frame drawing drives here. The result
        // reports whether the drawer ended open.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(menu);
    }

    /** The header shows the account; the menu toggles the drawer; about keeps it open, orders close it. */
    @Test
    public void profileTabAndDrawer() throws IOException {
        login("13930000001");
        paidRecharge();
        HomeActivity home = mineTab();
        // The nickname is polled because the profile loads asynchronously, and the other header
        // fields are asserted once it has arrived.
        waitFor(() -> text(home, R.id.tv_nike).equals("用户0001"));
        // The 11-digit number keeps its first three and last three digits, with five stars in
        // between: 13930000001 becomes 139*****001.
        assertEquals("139*****001", text(home, R.id.tv_phone));
        // 600 is the balance credited by the single paid package-1 recharge above.
        assertEquals("600", text(home, R.id.tv_num));
        assertEquals("未开启", text(home, R.id.tv_status));
        DrawerLayout drawer = home.findViewById(R.id.dl_menu);
        View menu = home.findViewById(R.id.ll_menu);
        // The first click opens the drawer, the second closes it and the third reopens it, so the
        // about and order rows are clicked while the drawer is open.
        home.findViewById(R.id.iv_menu).performClick();
        assertTrue(settle(drawer, menu));
        home.findViewById(R.id.iv_menu).performClick();
        assertFalse(settle(drawer, menu));
        home.findViewById(R.id.iv_menu).performClick();
        settle(drawer, menu);
        home.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(settle(drawer, menu));
        home.findViewById(R.id.ll_order).performClick();
        assertEquals(OrderListActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(settle(drawer, menu));
    }

    /** Liked episodes, newest first; a cell plays its drama first, at the liked episode. */
    @Test
    public void myLikes() {
        login("13930000002");
        // Episode 1001 is liked before 2002, so row 0 is the later like. Clicking row 1, the 1001
        // like, must put its drama first with that episode as the target.
        post("api/app/video/like_video", "videoId", "1001");
        post("api/app/video/like_video", "videoId", "2002");
        HomeActivity home = mineTab();
        // Position 0 of the pager is the likes page. page() waits until its fragment has a view.
        RecyclerView list = page(pages(home), 0);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("第2集", text(row(list, 0), R.id.item_search_nameTv));
        row(list, 1).performClick();
        Intent play = next(home);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "2"), play.getStringArrayListExtra("dramaId"));
        // The likes cell passes fromType 3, while the collection test expects 4 for the same
        // player intent.
        assertEquals(3, play.getIntExtra("fromType", 0));
        assertEquals("1001", play.getStringExtra("targetVideoId"));
    }

    /** Collected dramas on the second tab, newest first; a cell plays that drama first. */
    @Test
    public void myCollection() {
        login("13930000003");
        post("api/app/dramas/add_collect", "dramaId", "1");
        post("api/app/dramas/add_collect", "dramaId", "2");
        HomeActivity home = mineTab();
        // Clicking the second cell of the tab strip must move the pager to item 1 before that
        // page's list is read.
        row(home.findViewById(R.id.rv_tab), 1).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_pager)).getCurrentItem());
        RecyclerView list = page(pages(home), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        // Drama 2 was collected last, so it heads the list with its name and "共8集" episode count.
        // Clicking row 1 (drama 1) gives the order ["1","2"].
        assertEquals("总裁的秘密", text(first, R.id.item_search_nameTv));
        assertEquals("共8集", text(first, R.id.item_search_numTv));
        row(list, 1).performClick();
        Intent play = next(home);
        assertEquals(Arrays.asList("1", "2"), play.getStringArrayListExtra("dramaId"));
        assertEquals(4, play.getIntExtra("fromType", 0));
        // A collection cell passes no target episode, so the extra reads null.
        assertNull(play.getStringExtra("targetVideoId"));
    }
}
