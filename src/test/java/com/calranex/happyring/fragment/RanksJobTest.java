package com.calranex.happyring.fragment;

import static com.calranex.happyring.fragment.HomeJobTest.currentPage;
import static com.calranex.happyring.fragment.HomeJobTest.ringName;
import static com.calranex.happyring.fragment.HomeJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranex.happyring.HostTest;
import com.calranex.happyring.R;
import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RanksJobTest extends HostTest {

    @Test
    public void ranksLoadAndSwitchByThePopupAndTheAdBannerRotatesAndOpensAds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_ranks).performClick();
        idle();

        // The asset's first rank is shown at once and its rings load.
        TextView title = (TextView) main.findViewById(R.id.title);
        assertEquals("最热榜", title.getText().toString());
        ListView list = (ListView) main.findViewById(R.id.ringListView);
        waitFor(() -> rows(list) == 12);
        assertEquals("月光下的约定", ringName(list, 0));
        assertTrue(server.calls.contains("/getRankRings?type=1&page=1&pageSize=25"));

        // The server's ranks rewrite the cache.
        File cache = new File(FileUtils.appDir + "ranks.txt");
        waitFor(() -> cache.isFile());
        String cached = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        JSONObject rank2 = new JSONObject(cached).getJSONArray("ranks").getJSONObject(1);
        assertEquals(server.baseUrl() + "/img/rank2.png", rank2.getString("image_url"));
        assertTrue(server.calls.contains("/getRanks?page=1&pageSize=25"));

        // The popup offers both ranks, the current one marked; the other one reloads the list.
        main.findViewById(R.id.rankSelector).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout choices = (LinearLayout) popup.getContentView().findViewById(R.id.rank_list);
        assertEquals(2, choices.getChildCount());
        assertFalse(choices.getChildAt(0).isEnabled());
        assertEquals("最新榜", ((TextView) choices.getChildAt(1).findViewById(R.id.rank_text)).getText().toString());
        choices.getChildAt(1).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals("最新榜", title.getText().toString());
        waitFor(() -> rows(list) == 10);
        assertEquals("雨后彩虹", ringName(list, 0));
        assertTrue(server.calls.contains("/getRankRings?type=2&page=1&pageSize=25"));

        // The ad banner shows the two type-47 ads; a tap opens the shown one's address.
        ViewPager banner = (ViewPager) main.findViewById(R.id.bannerPager);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerContainer).getVisibility());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.indicatorLayout)).getChildCount());
        assertTrue(server.calls.contains("/getAds?type=47&page=1&pageSize=10"));
        // It switches by itself every 7 s.
        int shown = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        assertEquals(1 - shown, banner.getCurrentItem());
        String[] urls = {"https://www.example.com/happyring/new", "https://www.example.com/happyring/classic"};
        View page = currentPage(banner);
        page.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(urls[Math.round(page.getLeft() / (float) banner.getWidth())], opened.getDataString());
    }
}
