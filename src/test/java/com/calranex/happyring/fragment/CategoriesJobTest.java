/*
 * Exercises the categories tab. The grid first shows categories from either a bundled asset or a
 * categories.txt cache in appDir. It then shows the server's categories, and these also overwrite
 * the cache. A tile opens that category's ring page inside the tab, and back closes it. The last
 * test checks that pages opened in the home and categories tabs keep separate views.
 * openCategoriesTab returns as soon as the tab switch is committed, so the assertions right after
 * it see the grid's first state.
 */
package com.calranex.happyring.fragment;

import static com.calranex.happyring.fragment.HomeJobTest.currentPage;
import static com.calranex.happyring.fragment.HomeJobTest.ringName;
import static com.calranex.happyring.fragment.HomeJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.happyring.HostTest;
import com.calranex.happyring.R;
import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesJobTest extends HostTest {

    @Test
    public void theGridShowsAssetThenServerCategoriesAndATileOpensItsRings() throws Exception {
        MainActivity main = openCategoriesTab();
        GridView grid = (GridView) main.findViewById(R.id.g_category_images);
        // Before the server answers, the grid shows the asset's categories.
        assertEquals("搞笑", tileName(grid, 1));

        // The server's categories replace them, with the "new" badge where there are new rings,
        // and rewrite the cache.
        waitFor(() -> "经典".equals(tileName(grid, 1)));
        // The server gives four categories; the badge shows on tiles 0 and 2 and is hidden on tile
        // 1.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, tile(grid, 0).findViewById(R.id.category_new_badge).getVisibility());
        assertEquals(View.GONE, tile(grid, 1).findViewById(R.id.category_new_badge).getVisibility());
        assertEquals(View.VISIBLE, tile(grid, 2).findViewById(R.id.category_new_badge).getVisibility());
        // The rewritten cache keeps the server's order: its third entry has category_id 12, the
        // category that tile 2 opens below.
        File cache = new File(FileUtils.appDir + "categories.txt");
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
        assertEquals(12, cached.getJSONArray("categories").getJSONObject(2).getInt("category_id"));

        // A tile opens that category's rings; back returns to the grid.
        grid.performItemClick(tile(grid, 2), 2, 2);
        idle();
        assertEquals("影视", ((TextView) main.findViewById(R.id.view_title_text)).getText().toString());
        ListView rings = (ListView) main.findViewById(R.id.c_ring_list);
        waitFor(() -> rows(rings) == 6);
        assertEquals("星空物语", ringName(rings, 0));
        // The whole call log is the failure message, so a mismatch shows every request that was
        // actually sent.
        assertTrue(server.calls.toString(), server.calls.contains("/getCategoryRings?sortType=0&categoryIds=12&page=1&pageSize=25"));
        ImageView cover = (ImageView) rings.findViewById(R.id.ring_list_cover);
        // The cover view is looked up inside the ring list and waited on until its image has
        // loaded.
        waitFor(() -> cover.getDrawable() != null);

        main.onBackPressed();
        idle();
        // Back removes the ring page from the hierarchy, so the list can no longer be found, and
        // the grid is visible again.
        assertEquals(null, main.findViewById(R.id.c_ring_list));
        assertTrue(grid.isShown());
    }

    @Test
    public void theCacheIsShownBeforeTheServerAnswers() throws Exception {
        File cache = new File(FileUtils.appDir + "categories.txt");
        // The cache is written before the activity exists, so the tab reads it on its first draw.
        // Its single category has new_count 5, which gives one tile with the badge.
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), ("{\"paginator\":{\"page\":1,\"page_size\":25,\"total_page\":1,\"total_result\":1},"
                + "\"categories\":[{\"category_id\":13,\"name\":\"搞笑\",\"image_url\":\"\",\"new_count\":5}]}")
                .getBytes(StandardCharsets.UTF_8));
        GridView grid = (GridView) openCategoriesTab().findViewById(R.id.g_category_images);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("搞笑", tileName(grid, 0));
        assertEquals(View.VISIBLE, tile(grid, 0).findViewById(R.id.category_new_badge).getVisibility());

        // The server reply then replaces that one tile with four, and the rewritten cache contains
        // the server's "经典".
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("经典"));
    }

    @Test
    public void anUnreadableCacheGivesWayToTheAsset() throws Exception {
        File cache = new File(FileUtils.appDir + "categories.txt");
        cache.getParentFile().mkdirs();
        // Truncated JSON can't be parsed, so the grid falls back to the asset, whose second entry
        // is "搞笑".
        Files.write(cache.toPath(), "{\"categories\":[".getBytes(StandardCharsets.UTF_8));
        GridView grid = (GridView) openCategoriesTab().findViewById(R.id.g_category_images);
        assertEquals("搞笑", tileName(grid, 1));
    }

    @Test
    public void pagesOpenInTwoTabsKeepTheirOwnViewsAndBackStaysInItsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.home_header_pager);
        // A topic page is first opened in the home tab from the banner's current page, so that
        // both tabs hold an open page.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 5);
        currentPage(banner).performClick();
        idle();
        ListView topicRings = (ListView) main.findViewById(R.id.c_ring_list);
        waitFor(() -> rows(topicRings) > 0);

        main.findViewById(R.id.tab_categories).performClick();
        idle();
        GridView grid = (GridView) main.findViewById(R.id.g_category_images);
        waitFor(() -> "经典".equals(tileName(grid, 1)));
        grid.performItemClick(tile(grid, 2), 2, 2);
        idle();
        // The lookup is scoped to the categories fragment's content, because the home tab's topic
        // page uses the same ids, and main.findViewById could return that one instead.
        View page = main.getSupportFragmentManager().findFragmentByTag("categories").getView()
                .findViewById(R.id.fragment_content);
        TextView title = (TextView) page.findViewById(R.id.view_title_text);
        ListView rings = (ListView) page.findViewById(R.id.c_ring_list);
        assertEquals("影视", title.getText().toString());
        waitFor(() -> rows(rings) == 6);
        assertEquals("星空物语", ringName(rings, 0));

        // Back closes the category page only; the home tab still shows its topic page.
        main.onBackPressed();
        idle();
        assertEquals(null, page.findViewById(R.id.c_ring_list));
        main.findViewById(R.id.tab_home).performClick();
        idle();
        // Back in the home tab, an activity-wide lookup finds the topic list again, still shown,
        // with the topic title.
        ListView shown = (ListView) main.findViewById(R.id.c_ring_list);
        assertTrue(shown.isShown());
        assertEquals(main.getString(R.string.ring_topic),
                ((TextView) main.findViewById(R.id.view_title_text)).getText().toString());
        main.onBackPressed();
        idle();
        // A second back closes the topic page, and the home tab's own content is shown again.
        assertTrue(main.findViewById(R.id.content2).isShown());
    }

    /** Launches the app and taps the categories tab, up to the tab's first draw, before any reply. */
    private MainActivity openCategoriesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_categories).performClick();
        // The tab switch is committed synchronously here instead of through idle(), so other work
        // waiting on the looper hasn't run when the caller asserts.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** The grid's tile at position, as the grid shows it. */
    private static View tile(GridView grid, int position) {
        // A null convertView makes the adapter build a new tile each call, so tiles can be read
        // even if the grid hasn't laid them out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String tileName(GridView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.category_title)).getText().toString();
    }
}
