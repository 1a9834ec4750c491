/*
 * Checks the Find tab's trailer feed inside HomeActivity. The first test plays, collects and opens
 * the player on a loaded feed, moving the main looper forward so playback advances. Collecting
 * first sends a logged-out user to InputPhoneActivity and works once login has run. The collected
 * state is then confirmed by querying the server. The second test builds Home during a server
 * outage so the feed is empty, then opens a drama through FindFragment by id.
 */
package com.ll.live.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.activity.InputPhoneActivity;
import com.ll.live.ui.fragment.FindFragment;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.videoplayer.view.AliyunListPlayerView2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class FeedTest extends AppTest {

    /** The Find tab plays the first trailer; collect asks for a login first, then collects; "查看全部" opens the player. */
    @Test
    public void trailerFeedPlaysCollectsAndOpensPlayer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_home_tab_find).performClick();
        RecyclerView feed = home.findViewById(R.id.list_player_recyclerview);
        // The adapter is attached asynchronously, so the wait checks for null before expecting
        // seven trailers.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 7);
        View page = Lists.row(feed, 0);
        assertEquals("重生之归来", ((TextView) page.findViewById(R.id.tv_VPT_dramaName)).getText().toString());
        // Three seconds of looper time advance playback, which must show as seek bar progress 30
        // and the clock "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000));
        assertEquals(30, ((SeekBar) page.findViewById(R.id.seekBar_videplayer)).getProgress());
        assertEquals("00:03", ((TextView) page.findViewById(R.id.tv_videoplayer_curTime)).getText().toString());

        View collect = page.findViewById(R.id.tv_VPT_collect);
        collect.performClick();
        // While logged out, collect opens the phone-entry screen instead of collecting.
        assertEquals(InputPhoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        login("13910000001");
        collect.performClick();
        // After login the same button collects, which the toast confirms.
        waitFor(() -> "已加入追剧".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isSelected());
        // The server itself is asked whether drama 1 is collected, so the check does not rest on
        // the button's selected state alone.
        JsonObject check = post("api/app/dramas/check_collect", "dramaId", "1");
        assertTrue(check.get("data").getAsBoolean());

        page.findViewById(R.id.tv_VPT_lookAll).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the ids of the seven dramas in the feed, and fromType 2 marks the
        // Find tab as the source.
        assertEquals(Arrays.asList("1", "2", "4", "5", "6", "7", "8"), player.getStringArrayListExtra("dramaId"));
        assertEquals(2, player.getIntExtra("fromType", 0));
    }

    /** A drama opened by id while the feed is empty gets the plain address of its trailer. */
    @Test
    public void dramaOpenedByIdHasPlainAddress() {
        HomeActivity[] home = new HomeActivity[1];
        // The server answers 500 with "{}" while Home and the Find tab are built, so the feed
        // starts with no trailers.
        outage(500, "{}", () -> {
            home[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home[0].findViewById(R.id.tv_home_tab_find).performClick();
        });
        AliyunListPlayerView2 feed = home[0].findViewById(R.id.fragment_video_player_view);
        // Drama 2 is opened by id into the empty feed, which then holds that one item.
        Lists.fragment(home[0], FindFragment.class, 0).selectPlayer("2");
        waitFor(() -> feed.dataCount() == 1);
        String url = feed.getDataList().get(0).url;
        // The url is passed as the assertion message, so a failure shows the address the feed
        // actually got.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
    }
}
