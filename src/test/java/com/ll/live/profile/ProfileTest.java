package com.ll.live.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.AppTest;
import com.ll.live.R;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.StubServer;

/** Helpers of the profile area's tests: lists are laid out before their rows are read or clicked. */
abstract class ProfileTest extends AppTest {

    /** The list of the pager page at position (the pager's own fragment tag), once it is shown. */
    static RecyclerView page(FragmentManager manager, int position) {
        String tag = "android:switcher:" + R.id.vp_pager + ":" + position;
        waitFor(() -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).getView() != null);
        Fragment page = manager.findFragmentByTag(tag);
        return page.requireView().findViewById(R.id.rv_list);
    }

    /** The row at position of a list, laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A recharge of package 1 (600 Y豆) that the payment service reports as paid; its order id. */
    static String paidRecharge() throws IOException {
        String orderId = post("api/app/meal/add_recharge", "mealId", "1", "payType", "1")
                .getAsJsonObject("data").get("orderId").getAsString();
        Request paid = new Request.Builder().url("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/api/pay/alipay_notify")
                .post(new FormBody.Builder().add("out_trade_no", orderId).add("trade_status", "TRADE_SUCCESS").build()).build();
        new OkHttpClient().newCall(paid).execute().close();
        return orderId;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
