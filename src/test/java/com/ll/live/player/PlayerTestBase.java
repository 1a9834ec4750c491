/*
 * A base for the player tests that registers the PaidPayTask shadow and clears its flag after each
 * test. It builds the intent that VideoPlayerActivity.inVoke sends by running inVoke from a blank
 * activity. open then launches the player from that intent and waits for the episode list. page,
 * current and queuedUrl read the player that open stored, so open must run before them. queuedUrl
 * reaches the list player's private address map by reflection.
 */
package com.ll.live.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.annotation.Config;
import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.videoplayer.view.AliyunListPlayerView2;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Opens the player as its callers do and reads the page on screen. */
@Config(shadows = PaidPayTask.class)
public abstract class PlayerTestBase extends AppTest {

    /**
     * Set by open; the controller is kept so a test can drive the lifecycle, as
     * closedPlayerStopsCountdown does with destroy.
     */
    protected VideoPlayerActivity player;
    protected ActivityController<VideoPlayerActivity> controller;

    /**
     * Runs after every test, so a test that switched payment on cannot make later tests pay.
     */
    @After
    public void unpaid() {
        PaidPayTask.paid = false;
    }

    /** VideoPlayerActivity.inVoke from another screen; waits until the episodes are listed. */
    protected VideoPlayerActivity open(String dramaId, int fromType, String target) {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent(dramaId, fromType, target)).setup();
        player = controller.get();
        // The header gains "共" with the episode count, for example "重生之归来  共10集", only once the
        // episode list has arrived.
        waitFor(() -> text(player, R.id.tv_videoPlayer_dramaName).contains("共"));
        return player;
    }

    /** The intent VideoPlayerActivity.inVoke starts from another screen. */
    protected static Intent intent(String dramaId, int fromType, String target) {
        // inVoke needs an Activity to start from; the intent it starts is captured instead of
        // launched, so the caller decides how to build the player.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.inVoke(from, new ArrayList<>(Collections.singletonList(dramaId)), "", fromType, target);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The page at this position of the player's list (laid out). */
    protected View page(int position) {
        RecyclerView list = player.findViewById(R.id.list_player_recyclerview);
        // Returns null while the position is not laid out, which is why callers wait for a
        // non-null page.
        RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The address the player holds for this episode id (null when none was queued). */
    protected String queuedUrl(String id) {
        try {
            // Reads the private mAliListPlayer field of the view and then that object's mUrls map,
            // which is keyed by episode id; an absent id yields null.
            Field field = AliyunListPlayerView2.class.getDeclaredField("mAliListPlayer");
            field.setAccessible(true);
            Object listPlayer = field.get(player.findViewById(R.id.view_video_player_view));
            Field urls = listPlayer.getClass().getDeclaredField("mUrls");
            urls.setAccessible(true);
            return (String) ((Map<?, ?>) urls.get(listPlayer)).get(id);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of returning null, which would
            // read as "not queued".
            throw new AssertionError(e);
        }
    }

    protected static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected int current() {
        // The zero-based position of the episode on screen.
        return ((AliyunListPlayerView2) player.findViewById(R.id.view_video_player_view)).getCurPosition();
    }

    /**
     * Two overloads: one looks the id up from an activity, the other from a view such as a single
     * page. The id must name a TextView.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
