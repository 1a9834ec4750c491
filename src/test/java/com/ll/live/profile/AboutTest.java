/*
 * Tests the About screen and what it leads to. Covered are the dial, agreement, feedback and ICP
 * links; the browser's title, error retry, back handling and refusal to open on an empty address
 * or without a network; and feedback, with its checks in order, image picking limited to three,
 * upload and submit. System messages are also tested: opened from the Messages tab, they lead to a
 * recharge order or an agreement page. Toasts are read with toast(), and picked images are
 * registered with the content resolver by image().
 */
package com.ll.live.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.R;
import com.ll.live.ui.activity.AboutActivity;
import com.ll.live.ui.activity.BrowserActivity;
import com.ll.live.ui.activity.FaceBckActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.activity.RechargeDetailsActivity;
import com.ll.live.ui.activity.UseProtocolActivity;
import com.ll.live.ui.message.MessageFragment;
import com.ll.live.ui.message.MessageListActivity;
import com.ll.live.widget.BrowserView;
import com.ll.live.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import stub.server.StubServer;

/** The About page and what it leads to: feedback, links, the browser; system messages. */
public class AboutTest extends ProfileTest {

    /**
     * String.valueOf gives "null" when no toast was shown, so equality checks never throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers a one-byte stream at a media-documents content URI for index i, so the activity
     * can open and copy it as a picked image; each index gives its own URI.
     */
    private static Uri image(Activity activity, int i) {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + i);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) i}));
        return uri;
    }

    /** Fixed version; the rows open the agreements, feedback, the ICP site and the dialer. */
    @Test
    public void aboutLinksAndDialer() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("关于我们", about.getTitle().toString());
        assertEquals("版本 v1.0.1", text(about, R.id.tv_version));
        about.findViewById(R.id.sb_call).performClick();
        Intent dial = next(about);
        // The phone row uses ACTION_DIAL, which only fills in the dialer and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        about.findViewById(R.id.sb_children).performClick();
        Intent protocol = next(about);
        assertEquals(UseProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(about.getString(R.string.protocol_item_3), protocol.getStringExtra("title"));
        // The children row opens agreement type 3 with that agreement's title.
        assertEquals(3, protocol.getIntExtra("type", 0));
        about.findViewById(R.id.sb_feed_back).performClick();
        assertEquals(FaceBckActivity.class.getName(), next(about).getComponent().getClassName());
        about.findViewById(R.id.tv_icp).performClick();
        Intent icp = next(about);
        assertEquals(BrowserActivity.class.getName(), icp.getComponent().getClassName());
        assertEquals("https://beian.miit.gov.cn", icp.getStringExtra("url"));
    }

    /** The page loads with its title, an error offers a retry, back steps through the web history; offline nothing opens. */
    @Test
    public void browserAndOfflineHint() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/page/activity.html";
        // Started from the application context, so the intent must carry FLAG_ACTIVITY_NEW_TASK,
        // as checked below.
        BrowserActivity.start(app, url);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        BrowserView web = browser.findViewById(R.id.wv_browser_view);
        ShadowWebView page = shadowOf(web);
        assertEquals(url, page.getLastLoadedUrl());
        // the page's own events, as the web engine reports them
        page.getWebViewClient().onPageFinished(web, url);
        page.getWebChromeClient().onReceivedTitle(web, "活动");
        assertEquals("活动", browser.getTitle().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.pb_browser_progress).getVisibility());

        page.getWebViewClient().onReceivedError(web, -2, "net::ERR", url);
        // The error adds a hint view to the status layout; its last child is the retry, and
        // tapping it reloads exactly once.
        waitFor(() -> ((StatusLayout) browser.findViewById(R.id.hl_browser_hint)).getChildCount() > 1);
        StatusLayout hint = browser.findViewById(R.id.hl_browser_hint);
        hint.getChildAt(hint.getChildCount() - 1).performClick();
        assertEquals(1, page.getReloadInvocations());

        // With web history present, back steps through the history instead of closing; the title
        // bar's left button closes regardless.
        page.setCanGoBack(true);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.getTitleBar().getLeftView().performClick();
        assertTrue(browser.isFinishing());

        // An empty address starts nothing.
        BrowserActivity.start(browser, "");
        assertNull(shadowOf(browser).getNextStartedActivity());
        // With no active network, start opens nothing and posts the network hint toast, which
        // needs the looper idled before it can be read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BrowserActivity.start(browser, url);
        assertNull(shadowOf(browser).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.common_network_hint), toast());
    }

    /** Feedback with its checks in order: text, images (at most 3, one deleted), phone; uploads then submits. */
    @Test
    public void feedbackWithImages() {
        FaceBckActivity feedback = Robolectric.setupActivity(FaceBckActivity.class);
        assertEquals("意见反馈", feedback.getTitle().toString());
        LinearLayout upload = feedback.findViewById(R.id.ll_upload);
        // With no images, the upload row holds one child.
        waitFor(() -> upload.getChildCount() == 1);
        View commit = feedback.findViewById(R.id.bt_commit);
        // The checks run in order: content, then images, then phone; each tap stops at the first
        // one that fails.
        commit.performClick();
        assertEquals("请输入内容", toast());
        EditText input = feedback.findViewById(R.id.et_input);
        // Input is capped at 600 characters, so 601 are cut to 600 and the counter reads 600/600.
        input.setText("x".repeat(601));
        assertEquals(600, input.length());
        assertEquals("600/600", text(feedback, R.id.tv_num));
        input.setText("播放卡顿");
        commit.performClick();
        assertEquals("请上传图片", toast());

        upload.getChildAt(0).performClick();
        // The add tile asks for images with ACTION_GET_CONTENT and waits for the result.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the system picker hands back four images as content the app copies
        ClipData picked = ClipData.newRawUri("images", image(feedback, 1));
        // Items 2 to 4 join item 1, four images in all.
        for (int i = 2; i <= 4; i++) {
            picked.addItem(new ClipData.Item(image(feedback, i)));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, result);
        // Only three of the four picked images are kept, so the row holds four children, one more
        // than its images, just as it held one with none.
        assertEquals(4, upload.getChildCount());
        upload.getChildAt(0).performClick();
        // With three images already kept, the tap opens no picker.
        assertNull(shadowOf(feedback).getNextStartedActivityForResult());
        upload.getChildAt(1).findViewById(R.id.iv_del).performClick();
        // Deleting one leaves two images and three children.
        assertEquals(3, upload.getChildCount());
        commit.performClick();
        assertEquals("请输入电话", toast());

        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13930000007");
        commit.performClick();
        // The images are uploaded, then the form is submitted; the screen finishes once the server
        // accepts it.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, String> sent = server.lastFeedback();
        assertEquals("播放卡顿", sent.get("opinionDesc"));
        assertEquals("13930000007", sent.get("contactPhone"));
        // The uploaded image addresses are joined with commas: two, served from the local server's
        // /files/.
        String[] images = sent.get("opinionImgs").split(",");
        assertEquals(2, images.length);
        assertTrue(images[0].startsWith("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/files/"));
    }

    /** The Messages tab row opens the list and hides its dot; a recharge message opens its order, a notice its page. */
    @Test
    public void systemMessages() throws IOException {
        login("13930000008");
        // A paid recharge gives this account a recharge-success message tied to that order id.
        String orderId = paidRecharge();
        // HomeActivity opens on the fragment class named in this extra, here the Messages tab.
        Intent tab = new Intent().putExtra("fragmentClass", MessageFragment.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        home.findViewById(R.id.rl_sys_msg).performClick();
        // Opening the system messages hides the unread dot.
        assertEquals(View.GONE, home.findViewById(R.id.v_tip).getVisibility());
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, next(home)).setup().get();
        assertEquals("系统消息", messages.getTitle().toString());
        RecyclerView list = messages.findViewById(R.id.rv_list);
        // Four messages in all: row 0 is the new recharge message, row 1 the privacy notice.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("充值成功", text(row(list, 0), R.id.tv_name));
        row(list, 0).performClick();
        Intent order = next(messages);
        assertEquals(RechargeDetailsActivity.class.getName(), order.getComponent().getClassName());
        // The recharge message opens the details of its own order.
        assertEquals(orderId, order.getStringExtra("orderId"));
        View notice = row(list, 1);
        assertEquals("隐私政策更新", text(notice, R.id.tv_name));
        assertEquals("我们更新了隐私政策，请查看。", text(notice, R.id.tv_content));
        notice.performClick();
        Intent page = next(messages);
        assertEquals(UseProtocolActivity.class.getName(), page.getComponent().getClassName());
        // The notice opens agreement type 2.
        assertEquals(2, page.getIntExtra("type", 0));
    }
}
