package com.ll.live.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Trace;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.AppTest;
import com.ll.live.R;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.ui.activity.BrowserActivity;
import com.ll.live.ui.activity.CompanyActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.home.HomeFragment;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.ui.search.SearchActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

    /** The Home tab shows the banner and the company grid; banner, grid item and search box open their screens. */
    @Test
    public void bannerAndCompanyGridOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rv_home_list);
        Banner<?, ?> banner = home.findViewById(R.id.banner_home);
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && banner.getRealCount() == 3);
        assertEquals(Arrays.asList("星河影视", "青木短剧", "南山影业", "小树苗"), Lists.texts(grid, R.id.tv_home_name));

        // The first banner (bannerType 2, with its tag) plays its drama from the banner's episode
        banner.setCurrentItem(1, false);
        View first = bannerPage(banner);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_tag).getVisibility());
        first.performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Arrays.asList("2"), player.getStringArrayListExtra("dramaId"));
        assertEquals(5, player.getIntExtra("fromType", 0));
        assertEquals("2001", player.getStringExtra("targetVideoId"));
        // The third one (bannerJump 1) opens its page in the browser. Its @Log trace section is longer
        // than Android allows, which only matters while a trace is recorded: record none, as in normal use.
        ReflectionHelpers.callStaticMethod(Trace.class, "setAppTracingAllowed", ClassParameter.from(boolean.class, false));
        banner.setCurrentItem(3, false);
        bannerPage(banner).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").endsWith("/page/activity.html"));

        Lists.row(grid, 0).performClick();
        Intent company = shadowOf(home).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("星河影视", ((CompanyBean) company.getSerializableExtra("data")).companyReferred);

        home.findViewById(R.id.tv_home_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A load-more that fails is asked for again by the next one, so its companies are not skipped. */
    @Test
    public void failedLoadMoreAsksForTheSamePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment tab = Lists.fragment(home, HomeFragment.class, 0);
        List<String> asked = outage(500, "{}", () -> {
            tab.onLoadMore(null);
            quiet();
            tab.onLoadMore(null);
        });
        assertEquals(asked.get(0), asked.get(1));
    }

    private static View bannerPage(Banner<?, ?> banner) {
        return Lists.row((RecyclerView) banner.getViewPager2().getChildAt(0), banner.getCurrentItem());
    }
}
