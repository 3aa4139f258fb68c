package com.calranex.happyring.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.happyring.HostTest;
import com.calranex.happyring.R;
import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.views.PullLoadListView;
import com.calranex.happyring.views.PullLoadListener;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeJobTest extends HostTest {

    @Test
    public void homeShowsTopicsAndRecommendedPagesAndOpensATopic() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.home_recommended_list);
        waitFor(() -> rows(list) == 25);
        assertEquals("月光下的约定", ringName(list, 0));

        // The banner: one page and one dot per topic of the server, the first dot marked.
        ViewPager banner = (ViewPager) main.findViewById(R.id.home_header_pager);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.home_indicator_layout);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 5);
        waitFor(() -> banner.getChildCount() > 0);
        assertEquals(5, dots.getChildCount());
        assertTrue(server.calls.contains("/getTopics?page=1&pageSize=25"));
        int shown = banner.getCurrentItem();
        assertFalse(dots.getChildAt(shown).isEnabled());

        // It switches by itself every 7 s through every page and back, and the dot follows.
        for (int k = 1; k <= 5; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
            int next = (shown + k) % 5;
            assertEquals(next, banner.getCurrentItem());
            assertFalse(dots.getChildAt(next).isEnabled());
            assertTrue(dots.getChildAt((next + 4) % 5).isEnabled());
        }

        // Pulling up at the end of the list loads page 2 under page 1.
        list.setSelection(list.getCount() - 1);
        idle();
        pullUp(list);
        // A second pull while page 2 loads asks for nothing more.
        PullLoadListView pulled = (PullLoadListView) list;
        int[] loads = {0};
        pulled.setPullLoadListener(new PullLoadListener() {
            public void onLoadMore(PullLoadListView view) {
                loads[0]++;
            }

            public void onLoadFailed(PullLoadListView view, int errorCode) {
            }

            public void onLoadStateChanged(PullLoadListView view, boolean loadState) {
            }
        });
        pullUp(list, 30f);
        assertEquals(0, loads[0]);
        pulled.setPullLoadListener((PullLoadListener) main.getSupportFragmentManager().findFragmentByTag("home"));
        waitFor(() -> rows(list) == 27);
        assertEquals("春风十里", ringName(list, 26));
        assertTrue(server.calls.contains("/getRecommendedRings?page=2&pageSize=25"));

        // Tapping the banner's page opens that topic: title, cover and its rings.
        list.setSelection(0);
        banner.setCurrentItem(0, false);
        idle();
        currentPage(banner).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.content2).getVisibility());
        TextView title = (TextView) main.findViewById(R.id.view_title_text);
        assertEquals(main.getString(R.string.ring_topic), title.getText().toString());
        ListView rings = (ListView) main.findViewById(R.id.c_ring_list);
        waitFor(() -> rows(rings) == 7);
        assertEquals("月光下的约定", ringName(rings, 0));
        ImageView cover = (ImageView) rings.findViewById(R.id.ring_list_cover);
        waitFor(() -> cover.getDrawable() != null);
        assertTrue(server.calls.contains("/img/topic1.png"));
        assertTrue(server.calls.contains("/getTopicRings?type=1&page=1&pageSize=25"));

        // Back returns to the home tab's own content.
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content2).getVisibility());
        assertEquals(null, main.findViewById(R.id.c_ring_list));
    }

    /** The page the banner shows, or the one nearest while it moves. */
    static View currentPage(ViewPager banner) {
        View shown = banner.getChildAt(0);
        for (int i = 1; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (Math.abs(page.getLeft() - banner.getScrollX()) < Math.abs(shown.getLeft() - banner.getScrollX())) {
                shown = page;
            }
        }
        return shown;
    }

    /** A finger drawn upward over the list and lifted. */
    static void pullUp(ListView list) {
        pullUp(list, 10f);
    }

    /** The same, from fromBottom px above the list's bottom. */
    static void pullUp(ListView list, float fromBottom) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - fromBottom;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** How many rings the list holds. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The name the list shows on the row of its ring at index. */
    static String ringName(ListView list, int index) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((TextView) row.findViewById(R.id.ring_name)).getText().toString();
    }
}
