/*
 * Covers the ranks tab and its ad banner. The getRanks reply is overridden with two ranks in the
 * opposite order to the bundled list, so the current rank shows whether server or bundled data is
 * in use. The first test goes through loading by the server's first rank, the cache rewrite,
 * switching through the popup, the banner's seven-second rotation, and opening an ad's address.
 * The second test gives a truncated cache and expects the bundled ranks, whose first is "最热榜" with
 * twelve rings.
 */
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
        // The server's ranks differ from the bundled ones: its first rank is another.
        server.override("getRanks", 200, "{\"response_header\":{\"status\":\"0\"},\"response\":{"
                + "\"paginator\":{\"page\":1,\"page_size\":25,\"total_page\":1,\"total_result\":2},\"ranks\":["
                + "{\"rank_id\":2,\"name\":\"最新榜\"},{\"rank_id\":1,\"name\":\"最热榜\",\"image_url\":\"/img/rank1.png\"}]}}");
        // The override is set before the activity is built, so the tab's first rank request
        // already gets it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_ranks).performClick();
        idle();

        // The server's ranks make their first current, and the title and rings follow it.
        TextView title = (TextView) main.findViewById(R.id.title);
        ListView list = (ListView) main.findViewById(R.id.ringListView);
        // Title and row count are awaited together. The asserted query's type=2 is the rank_id of
        // "最新榜", the server's first rank.
        waitFor(() -> "最新榜".equals(title.getText().toString()) && rows(list) == 10);
        assertEquals("雨后彩虹", ringName(list, 0));
        assertTrue(server.calls.contains("/getRankRings?type=2&page=1&pageSize=25"));

        // The server's ranks rewrite the cache.
        File cache = new File(FileUtils.appDir + "ranks.txt");
        // The cache file is waited for instead of checked once, because it only exists after the
        // reply has been written.
        waitFor(() -> cache.isFile());
        String cached = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        // Entry 1 is "最热榜", and its image_url is cached exactly as the server sent it.
        JSONObject rank1 = new JSONObject(cached).getJSONArray("ranks").getJSONObject(1);
        assertEquals("/img/rank1.png", rank1.getString("image_url"));
        assertTrue(server.calls.contains("/getRanks?page=1&pageSize=25"));

        // The popup offers both ranks, the current one marked; the other one reloads the list.
        main.findViewById(R.id.rankSelector).performClick();
        // The popup is not in the activity's view tree, so it is fetched as the application's
        // latest popup window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout choices = (LinearLayout) popup.getContentView().findViewById(R.id.rank_list);
        assertEquals(2, choices.getChildCount());
        // The current rank's row is marked by being disabled, which keeps it from being picked
        // again.
        assertFalse(choices.getChildAt(0).isEnabled());
        assertEquals("最热榜", ((TextView) choices.getChildAt(1).findViewById(R.id.rank_text)).getText().toString());
        choices.getChildAt(1).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals("最热榜", title.getText().toString());
        // Choosing "最热榜" (rank_id 1) reloads twelve rows, the same count the bundled ranks give in
        // the second test.
        waitFor(() -> rows(list) == 12);
        assertEquals("月光下的约定", ringName(list, 0));

        // The ad banner shows the four type-47 ads; a tap opens the shown one's address.
        ViewPager banner = (ViewPager) main.findViewById(R.id.bannerPager);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerContainer).getVisibility());
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.indicatorLayout)).getChildCount());
        assertTrue(server.calls.contains("/getAds?type=47&page=1&pageSize=10"));
        // It switches by itself every 7 s through every page and back.
        int shown = banner.getCurrentItem();
        // The index wraps at four: starting from 3, the items go 0, 1, 2, 3, so after four steps
        // the banner is back on the page it started on.
        for (int k = 1; k <= 4; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
            assertEquals((shown + k) % 4, banner.getCurrentItem());
        }
        // Indexed by the starting page, because after the full rotation that page is current
        // again; if shown is 2, the tap opens .../film.
        String[] urls = {"new", "classic", "film", "fun"};
        currentPage(banner).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/happyring/" + urls[shown], opened.getDataString());
    }

    @Test
    public void anUnreadableRankCacheGivesWayToTheBundledRanks() throws Exception {
        File cache = new File(FileUtils.appDir + "ranks.txt");
        cache.getParentFile().mkdirs();
        // The cache breaks off in the middle of an object, so it can't be parsed, and the tab
        // falls back to the bundled ranks.
        Files.write(cache.toPath(), "{\"ranks\":[{\"rank_id\":1,".getBytes(StandardCharsets.UTF_8));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_ranks).performClick();
        idle();
        assertEquals("最热榜", ((TextView) main.findViewById(R.id.title)).getText().toString());
        waitFor(() -> rows((ListView) main.findViewById(R.id.ringListView)) == 12);
    }
}
