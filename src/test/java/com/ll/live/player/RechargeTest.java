/*
 * Tests recharging. First, the cents-to-Y豆 conversion. Then a package is chosen and paid from the
 * pay dialog, first with PaidPayTask.paid off and then with it on, checking toasts, the dialog,
 * the server balance and the order list after each attempt. Last, the package list is handled with
 * failing replies: outage runs an action while the server gives the stated status and body, and
 * returns the query strings that were asked.
 */
package com.ll.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.ui.recharge.RechargeCenterActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class RechargeTest extends PlayerTestBase {

    private static final String PHONE = "13920000022";

    /** An amount with cents is counted in whole Y豆 per cent. */
    @Test
    public void amountWithCentsCountsEveryCent() {
        // Each cent counts as one Y豆: "1.05" is 105 cents, so 105.
        assertEquals(105, AppUtil.calculateDou("1.05"));
    }

    /**
     * Recharge orders (orderType 1); as the asserts below show, the newest order comes first.
     */
    private static JsonArray rechargeOrders() {
        return post("api/app/order/list", "orderType", "1").getAsJsonObject("data").getAsJsonArray("list");
    }

    /** An unpaid payment leaves the order unpaid and the balance as it was; a paid one completes and raises it. */
    @Test
    public void unpaidStaysThenPaidCompletes() {
        login(PHONE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is reached the way other screens open it, through inVoke from a blank
        // activity.
        RechargeCenterActivity.inVoke(from);
        RechargeCenterActivity recharge = Robolectric.buildActivity(RechargeCenterActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("充值中心", recharge.getTitle().toString());
        RecyclerView packages = recharge.findViewById(R.id.rv_list);
        // Waits for the packages and for the balance of 0 before reading rows.
        waitFor(() -> packages.getChildCount() > 0 && "0".equals(text(recharge, R.id.tv_num)));
        View second = packages.getChildAt(1);
        // The second package is priced 18元: 1800 Y豆 plus 200 free gives the 2000 expected after
        // payment.
        assertEquals("送200Y豆", text(second, R.id.tv_dou));
        assertEquals("1800+200Y豆", text(second, R.id.tv_dou_count));
        second.performClick();
        assertEquals("立即充值 18元", text(recharge, R.id.bt_pay));
        recharge.findViewById(R.id.bt_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("18", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());

        // With the flag off, the real billing path fails: the dialog stays, the balance stays at 0
        // and the order remains pending.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付未完成：计费服务不可用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(pay.isShowing());
        assertEquals(Integer.valueOf(0), server.balance(PHONE));
        assertEquals("充值18元套餐（待支付）", rechargeOrders().get(0).getAsJsonObject().get("orderDesc").getAsString());

        PaidPayTask.paid = true;
        // The second attempt makes a new order, so the earlier pending order stays in the list as
        // entry 1.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(Integer.valueOf(2000), server.balance(PHONE));
        assertFalse(pay.isShowing());
        assertTrue(recharge.isFinishing());
        assertEquals("充值18元套餐", rechargeOrders().get(0).getAsJsonObject().get("orderDesc").getAsString());
        assertEquals("充值18元套餐（待支付）", rechargeOrders().get(1).getAsJsonObject().get("orderDesc").getAsString());
    }

    /** A list reply without data ends the refresh; a failed load-more is asked for again by the next one. */
    @Test
    public void failedPagesEndTheirIndicatorAndComeAgain() {
        login(PHONE);
        RechargeCenterActivity recharge = Robolectric.setupActivity(RechargeCenterActivity.class);
        SmartRefreshLayout layout = recharge.findViewById(R.id.refresh_layout);
        // A 200 reply with null data during a refresh asks exactly once for page 1 and still
        // brings the indicator back to None.
        List<String> asked = outage(200, "{\"code\":0,\"data\":null}", () -> {
            layout.autoRefresh();
            idle(1_000);
        });
        idle(1_000);
        assertEquals(Arrays.asList("pageNum=1&pageSize=10&packageType=1"), asked);
        assertEquals(RefreshState.None, layout.getState());

        // With 500 replies, two load-mores are made on a fresh screen, with quiet between the
        // steps.
        asked = outage(500, "{}", () -> {
            RechargeCenterActivity again = Robolectric.setupActivity(RechargeCenterActivity.class);
            quiet();
            again.onLoadMore(null);
            quiet();
            again.onLoadMore(null);
        });
        // The third and fourth requests carry the same query: after the failure, the next
        // load-more asks for the same page again instead of moving past it.
        assertEquals(asked.get(2), asked.get(3));
    }
}
