/*
 * Checks the browsing rules that are not tied to a single screen. Each test builds the Home,
 * search or results activity, waits on the lists with waitFor, and reads them through Lists. The
 * results screen is always opened from the intent that SearchTest.searchFrom captures after
 * tapping "搜索", so it gets its keyword the way the app passes it. Main-looper time is advanced by
 * hand wherever a load or a delayed step has to finish before the test asserts.
 */
package com.ll.live.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.search.SearchActivity;
import com.ll.live.ui.search.SearchResultActivity;
import com.ll.live.ui.view.LabelView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The rules the Home tab, the search and its results rest on: the end of paging, the empty search, the history's order and limit. */
public class BrowseRulesTest extends AppTest {

    /** The Home grid stops at the page the server marks last; search results stop at the first empty later page. */
    @Test
    public void lastPageStopsLoadingMore() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rv_home_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // autoLoadMore returns false when the layout will not start a load, which here means the
        // Home grid already holds the server's last page of four companies.
        assertFalse(((SmartRefreshLayout) home.findViewById(R.id.refresh_layout_home)).autoLoadMore());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("小");
        // The keyword "小" matches two dramas on the first page.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, SearchTest.searchFrom(search)).setup().get();
        RecyclerView dramas = Lists.page(results, 0);
        // The refresh layout that pages this list is the list's direct parent.
        SmartRefreshLayout more = (SmartRefreshLayout) dramas.getParent();
        waitFor(() -> dramas.getAdapter().getItemCount() == 2);
        // True here means a load of the next page has started.
        assertTrue(more.autoLoadMore());
        // Looper time is advanced before and after waiting for the load to end, so the started
        // request and the layout's delayed steps after it both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !more.isLoading());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, dramas.getAdapter().getItemCount());
        // The empty page added nothing, and a further load is refused.
        assertFalse(more.autoLoadMore());
    }

    /** An empty keyword opens nothing, on the search page and on the results page. */
    @Test
    public void emptySearchIsRefused() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The search field is empty, so tapping "搜索" only shows the toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText("山");
        // "山" matches exactly one drama, which gives a fixed count to check after the refused
        // search.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, SearchTest.searchFrom(search)).setup().get();
        RecyclerView dramas = Lists.page(results, 0);
        waitFor(() -> dramas.getAdapter().getItemCount() == 1);
        ShadowToast.reset();
        // The input is cleared first, so the next search runs with an empty keyword on the results
        // page.
        results.findViewById(R.id.iv_clear_input).performClick();
        results.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // After a second of looper time the old result is still listed, so the refused search
        // neither cleared nor reloaded the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, dramas.getAdapter().getItemCount());
    }

    /** The history shows at most 10 keywords, newest first, a repeated one moved to the front. */
    @Test
    public void historyKeepsTenNewestFirst() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("k0");
        ActivityController<SearchResultActivity> results =
                Robolectric.buildActivity(SearchResultActivity.class, SearchTest.searchFrom(search)).setup();
        EditText input = results.get().findViewById(R.id.et_search);
        // Counting the "k0" search before this loop, the searches go k0, k1, k2, k1, k3 to k10.
        // The newest-first list is k10 down to k3, then k1, k2, k0; the limit of 10 drops k0.
        for (String keyword : Arrays.asList("k1", "k2", "k1", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10")) {
            input.setText(keyword);
            results.get().findViewById(R.id.tv_search).performClick();
        }
        // The results screen is taken through its lifecycle to destroy before a fresh search page
        // reads the stored history.
        results.pause().stop().destroy();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k1", "k2"),
                Lists.labels((LabelView) again.findViewById(R.id.label_search_history)));
    }
}
