/*
 * Covers the search page, its history and the results screen. searchFrom taps "搜索" and returns the
 * intent it started, and the results activity is built from that intent so it runs with the same
 * keyword. The history is checked on the live search page and on a new SearchActivity, which shows
 * whether changes outlast the screen. Results and company tabs are read through Lists.page by
 * fragment type, 0 for dramas and 1 for companies. The two outage tests rely on outage returning
 * the requests that were made while the server failed.
 */
package com.ll.live.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.ui.activity.CompanyActivity;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.ui.search.SearchActivity;
import com.ll.live.ui.search.SearchResultActivity;
import com.ll.live.ui.search.SearchResultFragment;
import com.ll.live.ui.view.LabelView;
import com.ll.live.util.cipher.Md5;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchTest extends AppTest {

    /** A search opens the results and shows up in the history; a label searches again; delete mode removes it. */
    @Test
    public void searchKeepsAndDeletesHistory() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View history = search.findViewById(R.id.layout_search_history);
        LabelView labels = search.findViewById(R.id.label_search_history);
        EditText input = search.findViewById(R.id.et_search);
        // The history block stays hidden while there is no stored keyword.
        assertEquals(View.GONE, history.getVisibility());
        input.setText("总");
        // The clear icon empties the field.
        search.findViewById(R.id.iv_clear_input).performClick();
        assertEquals("", input.getText().toString());
        input.setText("总裁");
        Intent results = searchFrom(search);
        assertEquals("总裁", results.getStringExtra("searchStr"));
        Robolectric.buildActivity(SearchResultActivity.class, results).setup().get().finish();
        // The test feeds the search page a cancelled result from the results screen, and after
        // that the page shows the new keyword in its history.
        shadowOf(search).receiveResult(results, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(Collections.singletonList("总裁"), Lists.labels(labels));

        // Tapping a history label starts a new search with that label's keyword.
        labels.getChildAt(0).performClick();
        assertEquals("总裁", shadowOf(search).getNextStartedActivity().getStringExtra("searchStr"));

        // The delete icon switches to delete mode, where tapping a label removes it; once the last
        // label is gone the history block hides.
        search.findViewById(R.id.iv_search_del).performClick();
        labels.getChildAt(0).performClick();
        assertEquals(View.GONE, history.getVisibility());
        // A new search page also hides the history, so the removal was stored and not only shown.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.layout_search_history).getVisibility());
    }

    /** Results by drama and, on the other tab, by company with the current text; items open the player and the company. */
    @Test
    public void resultsByDramaAndByCompany() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("小");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, searchFrom(search)).setup().get();
        RecyclerView dramas = Lists.page(results, 0);
        RecyclerView companies = Lists.page(results, 1);
        waitFor(() -> Lists.texts(dramas, R.id.item_search_nameTv).equals(Arrays.asList("森林里的小伙伴", "宇宙小课堂")));
        Lists.row(dramas, 1).performClick();
        Intent player = shadowOf(results).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Tapping the second drama passes the player the ids of the whole result list, and
        // fromType 1 marks the source.
        assertEquals(Arrays.asList("8", "7"), player.getStringArrayListExtra("dramaId"));
        assertEquals(1, player.getIntExtra("fromType", 0));

        ((EditText) results.findViewById(R.id.et_search)).setText("山");
        // A new search from the results page replaces the drama list with the results for "山".
        results.findViewById(R.id.tv_search).performClick();
        waitFor(() -> Lists.texts(dramas, R.id.item_search_nameTv).equals(Arrays.asList("山海少年行")));
        // Switching to the company tab searches companies with the text now in the field, "山".
        Lists.row(results.findViewById(R.id.rv_search_tab), 1).performClick();
        waitFor(() -> Lists.texts(companies, R.id.tv_search_company_name).equals(Arrays.asList("南山影业")));
        assertEquals("1个剧目", ((TextView) Lists.row(companies, 0).findViewById(R.id.tv_search_company_num)).getText().toString());
        Lists.row(companies, 0).performClick();
        Intent company = shadowOf(results).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        // The company intent carries the CompanyBean of the row tapped, here id 3.
        assertEquals("3", ((CompanyBean) company.getSerializableExtra("data")).id);
    }

    /** A load-more of the results that fails is asked for again by the next one. */
    @Test
    public void failedLoadMoreAsksForTheSamePage() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("小");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, searchFrom(search)).setup().get();
        SearchResultFragment dramas = Lists.fragment(results, SearchResultFragment.class, 0);
        // Both load-more calls run while the server fails, and asked holds the requests made
        // meanwhile, so its first two entries must be the same page.
        List<String> asked = outage(500, "{}", () -> {
            dramas.onLoadMore(null);
            quiet();
            dramas.onLoadMore(null);
        });
        assertEquals(asked.get(0), asked.get(1));
    }

    /** Young mode lists the young company's dramas, also on a pull before the user info has come. */
    @Test
    public void youngModePullBeforeUserInfo() {
        login("13910000002");
        // Young mode is opened with the MD5 of the password in upper case, and the user then logs
        // in again before the search.
        post("api/app/user/open_young", "password", Md5.MD5("246810").toUpperCase());
        login("13910000002");
        Intent intent = new Intent().putExtra("searchStr", "山");
        SearchResultActivity[] results = new SearchResultActivity[1];
        // The results screen is built during an outage, so the user info has not arrived when the
        // pull below starts.
        outage(500, "{}", () -> results[0] = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get());
        Lists.fragment(results[0], SearchResultFragment.class, 0).onRefresh(null);
        RecyclerView dramas = Lists.page(results[0], 0);
        // In young mode the drama list shows the young company's dramas in this order, not the
        // usual results for "山".
        waitFor(() -> Lists.texts(dramas, R.id.item_search_nameTv).equals(Arrays.asList("宇宙小课堂", "森林里的小伙伴")));
    }

    /** Taps "搜索" and returns the results screen it opened. */
    static Intent searchFrom(SearchActivity search) {
        search.findViewById(R.id.tv_search).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        // The assertion makes a search that opens nothing fail here, rather than later on a null
        // intent.
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }
}
