/*
 * Walks from the Home grid into a company page and on to the player. The intent the grid starts is
 * fed into a new CompanyActivity, and that activity's two result lists are waited on until they
 * show the expected order. The intent the hottest list starts is checked for the player, the drama
 * ids and the source.
 */
package com.ll.live.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.ui.activity.CompanyActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.widget.layout.NestedViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class CompanyTest extends AppTest {

    /** A company from the Home grid shows its header, its dramas newest and hottest first, and opens the player. */
    @Test
    public void companyPageListsNewestAndHottest() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rv_home_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Row 0 of the Home grid is the company "星河影视".
        Lists.row(grid, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, open).setup().get();
        assertEquals("星河影视", ((TextView) company.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("星河影视文化传媒有限公司", ((TextView) company.findViewById(R.id.tv_company_detail)).getText().toString());

        // The company page holds result lists of types 4 and 5, which are checked as the
        // newest-first and most-viewed-first lists.
        RecyclerView newest = Lists.page(company, 4);
        RecyclerView hottest = Lists.page(company, 5);
        List<String> byDate = Arrays.asList("长街夜雨", "总裁的秘密", "重生之归来");
        List<String> byViews = Arrays.asList("总裁的秘密", "重生之归来", "长街夜雨");
        // Both lists load asynchronously, and Lists.texts reads null for rows not yet laid out, so
        // the wait repeats until both orders match.
        waitFor(() -> Lists.texts(newest, R.id.item_search_nameTv).equals(byDate)
                && Lists.texts(hottest, R.id.item_search_nameTv).equals(byViews));
        assertEquals("共3部", ((TextView) company.findViewById(R.id.tv_company_num)).getText().toString());

        RecyclerView tabs = company.findViewById(R.id.rv_company);
        // Tapping the second tab switches the pager to page 1.
        Lists.row(tabs, 1).performClick();
        assertEquals(1, ((NestedViewPager) company.findViewById(R.id.pager_company)).getCurrentItem());
        Lists.row(hottest, 1).performClick();
        Intent player = shadowOf(company).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the ids of all three of the company's dramas, not only the one
        // tapped, and fromType 1 marks the source.
        assertEquals(Arrays.asList("1", "2", "3"), player.getStringArrayListExtra("dramaId"));
        assertEquals(1, player.getIntExtra("fromType", 0));
    }
}
