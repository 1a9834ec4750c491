/*
 * Robolectric tests of the drawer's records: the order list and its two detail screens, and watch
 * history. Each test logs in under its own number and creates records on the server through post
 * or paidRecharge. It then builds the screen directly, waits for its list to load, and checks
 * rows, clicks and the detail activities built from the intents those clicks fire. The last test
 * skips the server and feeds a hand-made response into the history screen's HTTP callback to check
 * how rows are grouped by day.
 */
package com.ll.live.profile;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ll.live.R;
import com.ll.live.http.bean.VideoWatchBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.activity.ConsumptionDetailsActivity;
import com.ll.live.ui.activity.OrderListActivity;
import com.ll.live.ui.activity.RechargeDetailsActivity;
import com.ll.live.ui.activity.WatchHistoryActivity;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.util.TimeUtil;
import com.ll.widget.layout.SettingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The drawer's records: orders and watch history. */
public class RecordsTest extends ProfileTest {

    /**
     * Detail screens show each field as the right-hand text of a SettingBar, so the value is read
     * from there.
     */
    private static String right(android.app.Activity activity, int id) {
        return ((SettingBar) activity.findViewById(id)).getRightText().toString();
    }

    /** All orders newest first; a recharge row opens its details, an unlock row its own; the tabs filter. */
    @Test
    public void ordersAndDetails() throws IOException {
        login("13930000004");
        String orderId = paidRecharge();
        // Paying for video 1004 creates an unlock order after the recharge. On the newest-first
        // "all" page the unlock is row 0 and the recharge row 1.
        post("api/app/video/pay_video", "videoId", "1004");

        OrderListActivity orders = Robolectric.setupActivity(OrderListActivity.class);
        assertEquals("充值/消费记录", orders.getTitle().toString());
        FragmentManager pages = orders.getSupportFragmentManager();
        RecyclerView all = page(pages, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        View unlock = row(all, 0);
        assertEquals("解锁《重生之归来》第4集", text(unlock, R.id.tv_name));
        assertEquals("30Y豆", text(unlock, R.id.tv_value));

        row(all, 1).performClick();
        // Building the detail screen from the intent the row fired means it sees exactly the
        // extras the list passed. "+600" and "￥6.00" both come from the package-1 recharge.
        RechargeDetailsActivity recharge = Robolectric.buildActivity(RechargeDetailsActivity.class, next(orders)).setup().get();
        waitFor(() -> text(recharge, R.id.tv_num).equals("+600"));
        assertEquals(orderId, right(recharge, R.id.sb_order_num));
        assertEquals("￥6.00", right(recharge, R.id.sb_amount));
        assertEquals("已支付", right(recharge, R.id.sb_status));
        assertEquals("支付宝", right(recharge, R.id.sb_pay_type));

        // The same list is clicked again; the unlock row's intent leads to the consumption screen
        // rather than the recharge one.
        row(all, 0).performClick();
        ConsumptionDetailsActivity consumption = Robolectric.buildActivity(ConsumptionDetailsActivity.class, next(orders)).setup().get();
        waitFor(() -> text(consumption, R.id.tv_name).equals("《重生之归来》第4集"));
        assertEquals("30Y豆", right(consumption, R.id.sb_dou));

        // Tab cell 2 selects pager page 2, which lists only the unlock, so its count is 1 where
        // the "all" page had 2.
        row(orders.findViewById(R.id.rv_tab), 2).performClick();
        RecyclerView spent = page(pages, 2);
        waitFor(() -> spent.getAdapter().getItemCount() == 1);
        assertEquals("解锁《重生之归来》第4集", text(row(spent, 0), R.id.tv_name));
    }

    /** A details screen of an order the server does not know shows the server's refusal; no orders read "暂无数据". */
    @Test
    public void unknownOrderAndEmptyList() {
        login("13930000005");
        // No order with this id was created for this user, so the details screen gets the server's
        // refusal and shows it as a toast.
        Intent intent = new Intent().putExtra("orderId", "404");
        Robolectric.buildActivity(ConsumptionDetailsActivity.class, intent).setup();
        // String.valueOf turns a missing toast into "null", so polling does not throw before the
        // toast appears.
        waitFor(() -> "订单不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        OrderListActivity orders = Robolectric.setupActivity(OrderListActivity.class);
        // The page fragment must exist first. A new user has no orders, so the empty view is
        // expected to become visible.
        page(orders.getSupportFragmentManager(), 0);
        waitFor(() -> orders.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(orders, R.id.tv_not_data));
    }

    /** Today's watched dramas, the cell resumes its episode; "清空" asks, then clears. */
    @Test
    public void watchHistoryAndClearing() {
        login("13930000006");
        // Video 1002 is played before 2003, so row 0 is the later play. It reads "观看至第3集", and its
        // intent puts drama 2 before drama 1 with targetVideoId "3" and fromType 6.
        post("api/app/video/play_video", "videoId", "1002");
        post("api/app/video/play_video", "videoId", "2003");
        WatchHistoryActivity history = Robolectric.setupActivity(WatchHistoryActivity.class);
        assertEquals("观看历史", history.getTitle().toString());
        RecyclerView list = history.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("今天", text(first, R.id.tv_day));
        assertEquals("观看至第3集", text(first, R.id.item_search_nameTv));
        first.performClick();
        Intent play = next(history);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "1"), play.getStringArrayListExtra("dramaId"));
        assertEquals(6, play.getIntExtra("fromType", 0));
        assertEquals("3", play.getStringExtra("targetVideoId"));

        // The title bar's right view opens the confirm dialog. Confirming must empty the adapter,
        // show the empty view and clear the server's history, which the final post checks.
        history.getTitleBar().getRightView().performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认清空？", text(ask.getWindow().getDecorView(), R.id.tv_name));
        ask.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor(() -> "清除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.fl_empty).getVisibility());
        assertEquals("暂无观看历史", text(history, R.id.tv_not_data));
        assertEquals(0, post("api/app/video/play_drama_list", "pageNum", "1", "pageSize", "10").getAsJsonArray("data").size());
    }

    /** Only the cells beside a group's label keep its space: today's second row, above yesterday's label, closes up. */
    @Test
    public void watchHistoryRowsBetweenLabels() {
        login("13930000007");
        WatchHistoryActivity history = Robolectric.setupActivity(WatchHistoryActivity.class);
        // The response below is built by hand with today's date on four beans and yesterday's on
        // one. Gson reads the single-quoted JSON.
        quiet();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        String today = "{'createDate':'" + TimeUtil.getFormatTime("yyyy/MM/dd") + "'},";
        String json = "{'data':[" + today.repeat(4) + "{'createDate':'" + TimeUtil.getFormatTime(day, "yyyy/MM/dd") + "'}]}";
        // Calling onHttpSuccess directly skips the network. The anonymous TypeToken subclass keeps
        // the generic type HttpData<List<VideoWatchBean>> for Gson.
        history.getHttpCallback().onHttpSuccess(new Gson().fromJson(json, new TypeToken<HttpData<List<VideoWatchBean>>>() {}.getType()));
        RecyclerView list = history.findViewById(R.id.rv_list);
        // Five beans fill at least seven adapter positions, so positions are not one per bean;
        // position 6 carries the 昨天 label.
        assertEquals("昨天", text(row(list, 6), R.id.tv_day));
        // Position 2 hides its label but keeps the label's space, while position 3 drops the label
        // entirely.
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.tv_day).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.tv_day).getVisibility());
    }
}
