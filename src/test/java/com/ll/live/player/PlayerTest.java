/*
 * Drives VideoPlayerActivity against the local server. The tests cover listing and playing
 * episodes, choosing one from the episode sheet, a tap before the list arrives, rebinding a page
 * to another episode's cover, and appending data during playback. They also cover likes and
 * collects checked through server calls, moving on to the next episode and then the next drama,
 * and stopping that move when the player is destroyed. Playback time is advanced by idling the
 * main looper, and replies from the server are awaited with waitFor.
 */
package com.ll.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.videoplayer.PlayerBean;
import com.ll.live.videoplayer.adapter.AliyunRecyclerViewAdapter2;
import com.ll.live.videoplayer.view.AliyunListPlayerView2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends PlayerTestBase {

    /** The player lists the drama's episodes and plays the first one from its decrypted address. */
    @Test
    public void opensAndPlaysEpisodes() {
        // fromType 1 with no target starts at position 0, the first episode.
        open("1", 1, null);
        assertEquals("重生之归来  共10集", text(player, R.id.tv_videoPlayer_dramaName));
        // The total time 00:10 appears once the episode has been prepared, so it marks playback as
        // ready.
        waitFor(() -> page(0) != null && "00:10".equals(text(page(0), R.id.tv_videoplayer_allTime)));
        // Advancing the main looper by 3 s moves the playback clock by the same amount, so the
        // current time reads 00:03.
        idle(3000);
        assertEquals("00:03", text(page(0), R.id.tv_videoplayer_curTime));
        assertEquals("第1集", text(page(0), R.id.tv_VPT_dramaNum));
        assertEquals("http://127.0.0.1:18080/video/1/1.mp4", queuedUrl("1001"));
    }

    /** The episode sheet shows the drama, marks locks and the current episode; a tap plays that episode. */
    @Test
    public void selectsEpisode() {
        open("1", 1, null);
        waitFor(() -> page(0) != null);
        // The sheet is a dialog, and the short idle lets its grid lay out before children are
        // read.
        player.findViewById(R.id.layout_videoPlayer_select).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        idle(100);
        assertEquals("重生之归来", ((TextView) sheet.findViewById(R.id.dramaSelect_nameTv)).getText().toString());
        assertEquals("更新至10集", ((TextView) sheet.findViewById(R.id.dramaSelect_numTv)).getText().toString());
        RecyclerView grid = sheet.findViewById(R.id.dramaSelect_rv);
        // The grid has just been laid out and not scrolled, so children 0, 2 and 3 are episodes 1,
        // 3 and 4.
        View first = grid.getChildAt(0), third = grid.getChildAt(2), fourth = grid.getChildAt(3);
        assertTrue(first.findViewById(R.id.tv_item_DDS_num).isSelected());
        // Episode 3 is free and episode 4 is paid, the same boundary PayLockTest relies on.
        assertEquals(View.GONE, third.findViewById(R.id.iv_item_DDS_lock).getVisibility());
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.iv_item_DDS_lock).getVisibility());
        // A tap dismisses the sheet at once, and the player then moves to position 2, which is
        // episode 3.
        third.performClick();
        assertFalse(sheet.isShowing());
        waitFor(() -> page(2) != null && "00:10".equals(text(page(2), R.id.tv_videoplayer_allTime)));
        assertEquals(2, current());
        assertEquals("第3集", text(page(2), R.id.tv_VPT_dramaNum));
    }

    /** A tap on the episode selector before the episode list has arrived opens nothing and throws nothing. */
    @Test
    public void selectorBeforeEpisodesArrive() {
        // create() only, so the tap happens before the episode list reply can arrive. The wait
        // afterwards shows the reply is still applied after the early tap.
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent("1", 1, null)).create().get();
        player.findViewById(R.id.layout_videoPlayer_select).performClick();
        waitFor(() -> text(player, R.id.tv_videoPlayer_dramaName).contains("共"));
    }

    /** A page bound again, to an episode whose cover bitmap is cached, shows that bitmap. */
    @Test
    public void reboundPageShowsCachedCover() {
        open("1", 1, null);
        waitFor(() -> page(0) != null);
        RecyclerView list = player.findViewById(R.id.list_player_recyclerview);
        AliyunRecyclerViewAdapter2 adapter = (AliyunRecyclerViewAdapter2) list.getAdapter();
        // A new bitmap object, so the assertion below can compare by identity.
        Bitmap cover = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        adapter.getVideoListBeanItems().get(1).bitmap = cover;
        // Binds position 1's data into position 0's holder, as the list does when it reuses a page
        // for another episode.
        adapter.onBindViewHolder((AliyunRecyclerViewAdapter2.MyViewHolder) list.findViewHolderForLayoutPosition(0), 1);
        Drawable shown = ((ImageView) page(0).findViewById(R.id.img_thumb)).getDrawable();
        // Identity (==) shows the cached bitmap itself is shown, not a fresh decode.
        assertTrue(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == cover);
    }

    /** Data set at position -1 is appended: the episode on screen stays current and plays on. */
    @Test
    public void appendKeepsEpisodePlaying() {
        open("1", 1, null);
        AliyunListPlayerView2 view = player.findViewById(R.id.view_video_player_view);
        // Jumps straight to position 2, and then 3 s are played.
        view.selectItem(2);
        waitFor(() -> page(2) != null && "00:10".equals(text(page(2), R.id.tv_videoplayer_allTime)));
        idle(3_000);
        PlayerBean more = new PlayerBean();
        more.id = "2001";
        // Position -1 appends, so the 10 episodes plus this one give 11.
        view.setData(new ArrayList<>(Collections.singletonList(more)), true, -1);
        idle(1_000);
        assertEquals(11, view.dataCount());
        assertEquals(2, current());
        // 3 s before setData plus the 1 s idle after it gives 00:04, so playback carried on
        // through the append.
        assertEquals("00:04", text(page(2), R.id.tv_videoplayer_curTime));
    }

    /** Like and unlike change the count, the icon and the server's record. */
    @Test
    public void likesAndUnlikes() {
        // Each test logs in with its own number, so likes and collects start from none.
        login("13920000018");
        open("1", 1, null);
        waitFor(() -> page(0) != null);
        View like = page(0).findViewById(R.id.tv_VPT_like);
        like.performClick();
        waitFor(() -> like.isSelected());
        assertEquals("1", text(page(0), R.id.tv_VPT_like));
        // check_like answers code 0 while the video is liked and a non-zero code after the unlike.
        assertEquals(0, post("api/app/video/check_like", "videoId", "1001").get("code").getAsInt());
        like.performClick();
        waitFor(() -> !like.isSelected());
        assertEquals("0", text(page(0), R.id.tv_VPT_like));
        assertNotEquals(0, post("api/app/video/check_like", "videoId", "1001").get("code").getAsInt());
    }

    /** Collect and uncollect the drama from the player: toasts, count and the server's record. */
    @Test
    public void collectsAndUncollects() {
        login("13920000019");
        open("1", 1, null);
        waitFor(() -> page(0) != null);
        quiet();
        View collect = page(0).findViewById(R.id.tv_VPT_collect);
        collect.performClick();
        waitFor(() -> "已加入追剧".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        quiet();
        assertEquals("1", text(page(0), R.id.tv_VPT_collect));
        // check_collect reports the collect state of drama 1 as a boolean in data.
        assertTrue(post("api/app/dramas/check_collect", "dramaId", "1").get("data").getAsBoolean());
        collect.performClick();
        waitFor(() -> "已取消追剧".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        quiet();
        assertEquals("0", text(page(0), R.id.tv_VPT_collect));
        assertFalse(post("api/app/dramas/check_collect", "dramaId", "1").get("data").getAsBoolean());
    }

    /** A finished episode moves on to the next; after the last one the company's next drama follows. */
    @Test
    public void playsNextEpisodeThenNextDrama() {
        // this device last played drama 7, so the next drama of its company is drama 8
        post("api/app/video/play_video", "deviceId", AppUtil.getAndroidId(RuntimeEnvironment.getApplication()), "videoId", "7001");
        // fromType 6 with target "4" starts at position 3 of drama 7, whose 5 episodes fill
        // positions 0–4.
        open("7", 6, "4");
        idle(300);
        waitFor(() -> current() == 3 && page(3) != null && "00:10".equals(text(page(3), R.id.tv_videoplayer_allTime)));
        // 11 s exceeds the 10 s episode, so it ends and the player moves to position 4, the last
        // episode.
        idle(11_000);
        waitFor(() -> current() == 4 && page(4) != null && "第5集".equals(text(page(4), R.id.tv_VPT_dramaNum)));
        // The name of the next drama is fetched while the last episode plays.
        waitFor(() -> "《宇宙小课堂》".equals(text(player, R.id.tv_VP_next_name)));
        // Ending the last episode shows the next-drama overlay with its 3 s countdown.
        idle(11_000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.view_VP_next).getVisibility());
        assertEquals("3s后将为你自动播放小树苗少儿影视有限公司的短剧内容", text(player, R.id.tv_VP_next_text));
        // After the countdown the header switches to drama 8, which has been appended to the list.
        waitFor(() -> text(player, R.id.tv_videoPlayer_dramaName).equals("宇宙小课堂  共4集"));
        idle(300);
        assertEquals(View.GONE, player.findViewById(R.id.view_VP_next).getVisibility());
        // Drama 7 takes positions 0–4, so position 5 is episode 1 of the appended drama.
        waitFor(() -> current() == 5 && page(5) != null && "00:10".equals(text(page(5), R.id.tv_videoplayer_allTime)));
        assertEquals("第1集", text(page(5), R.id.tv_VPT_dramaNum));
    }

    /** A player closed during the countdown to the next drama appends no drama afterwards. */
    @Test
    public void closedPlayerStopsCountdown() throws InterruptedException {
        // Target "5" starts directly at position 4, the last episode of drama 7.
        open("7", 6, "5");
        idle(300);
        waitFor(() -> current() == 4 && text(player, R.id.tv_VP_next_name).length() > 0);
        idle(11_000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.view_VP_next).getVisibility());
        // The activity is destroyed while the countdown overlay is showing.
        controller.pause().stop().destroy();
        // Sleeps 3.5 s of wall-clock time, past the 3 s countdown, then idles the main looper so
        // anything posted meanwhile gets to run.
        Thread.sleep(3_500);
        idle(300);
        // Still drama 7's 5 episodes only; nothing was appended after the destroy.
        assertEquals(5, ((AliyunListPlayerView2) player.findViewById(R.id.view_video_player_view)).dataCount());
    }
}
