/*
 * Covers the search page opened from the home tab's search bar. @Before builds MainActivity, opens
 * the page, and keeps the history and result lists in fields; every test starts with the history
 * shown and home's content hidden. search() only types and taps, so each caller idles or waits
 * afterwards. Back steps from results to history and then out to home. keywords() and row() read
 * the history through its adapter, skipping headers and footers.
 */
package com.calranex.happyring.fragment;

import static com.calranex.happyring.fragment.HomeJobTest.pullUp;
import static com.calranex.happyring.fragment.HomeJobTest.ringName;
import static com.calranex.happyring.fragment.HomeJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.happyring.HostTest;
import com.calranex.happyring.R;
import com.calranex.happyring.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchJobTest extends HostTest {
    private MainActivity main;
    private ListView history;
    private ListView results;

    /** Opens the search page from the home tab's search bar. */
    @Before
    public void openSearch() {
        // A fresh activity for each test, so history and results left by one test don't carry over
        // to the next.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_search_layout2).performClick();
        idle();
        history = (ListView) main.findViewById(R.id.search_history_list);
        results = (ListView) main.findViewById(R.id.search_resultlist);
        assertEquals(View.GONE, main.findViewById(R.id.content2).getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
    }

    @Test
    public void hotWordsAndTypedKeywordsListTheirRingsAndBackStepsOut() {
        TextView hot1 = (TextView) main.findViewById(R.id.hot_word1);
        TextView hot6 = (TextView) main.findViewById(R.id.hot_word6);
        // The sixth hot word is the one waited on; the first is only checked after it.
        waitFor(() -> hot6.getText().length() > 0);
        assertEquals("月光", hot1.getText().toString());
        assertEquals("铃声", hot6.getText().toString());
        assertTrue(server.calls.contains("/recommendKeywords?count=6"));

        hot1.performClick();
        // A hot word searches at once, with no tap on the search button.
        waitFor(() -> rows(results) == 3);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        assertEquals("月光下的约定", ringName(results, 0));
        assertEquals("半城月光", ringName(results, 2));
        assertTrue(server.calls.contains("/searchRings?keyword=月光&page=1&pageSize=25"));

        // Back steps from the results to the history.
        main.onBackPressed();
        idle();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());

        search("lucky");
        waitFor(() -> rows(results) == 2);
        assertEquals("Happy Morning", ringName(results, 0));
        assertEquals("Lucky Day", ringName(results, 1));
        assertTrue(server.calls.contains("/searchRings?keyword=lucky&page=1&pageSize=25"));
        // That was the only page: pulling up at the end asks for no more.
        results.setSelection(results.getCount() - 1);
        idle();
        pullUp(results);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The simulated second gives any further request time to go out, yet only one request for
        // "lucky" is made.
        assertEquals(1, server.calls.stream().filter(call -> call.startsWith("/searchRings?keyword=lucky")).count());
        // Both searches are in the history, newest first.
        assertEquals(Arrays.asList("lucky", "月光"), keywords());

        // Then back to the history, and then out to the home tab.
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, history.getVisibility());
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content2).getVisibility());
        // The search page is removed, not just hidden, so its history list can no longer be found.
        assertEquals(null, main.findViewById(R.id.search_history_list));
    }

    @Test
    public void anEmptyBoxSendsNothingAndNoMatchShowsTheEmptyView() {
        search("  ");
        // A box holding only spaces counts as empty: a toast is shown, the history stays, and no
        // search request is sent.
        idle();
        assertEquals(main.getString(R.string.search_input_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, history.getVisibility());
        assertFalse(server.calls.stream().anyMatch(call -> call.startsWith("/searchRings")));

        search("没有这首");
        TextView empty = (TextView) main.findViewById(R.id.online_emptyView);
        // The request is awaited first and the empty view after it, because the empty view only
        // appears once the reply has been handled.
        waitFor(() -> server.calls.contains("/searchRings?keyword=没有这首&page=1&pageSize=25"));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(main.getString(R.string.search_no_result), empty.getText().toString());

        main.onBackPressed();
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
    }

    @Test
    public void historyKeepsTheTenNewestFirstAndDeletesAndClears() {
        // Eleven searches, each followed by a simulated second and back to the history; only the
        // ten newest are listed, so "词1" is not shown.
        for (int i = 1; i <= 11; i++) {
            search("词" + i);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            main.onBackPressed();
            idle();
        }
        assertEquals(Arrays.asList("词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "词2"),
                keywords());

        // Searching an old keyword again moves it to the top, once.
        search("词5");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.onBackPressed();
        idle();
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"),
                keywords());

        // Deleting row 1 ("词11") brings "词1" back at the end, so more than ten keywords are stored
        // even though only ten are listed.
        row(1).findViewById(R.id.history_item_delete).performClick();
        idle();
        assertEquals(Arrays.asList("词5", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2", "词1"),
                keywords());

        // "Clear" asks first; then the list is empty and "clear" is gone.
        View clear = main.findViewById(R.id.clear_history_txt);
        // The clear button's container is shown while there are entries, and is checked through
        // its parent.
        assertEquals(View.VISIBLE, ((View) clear.getParent()).getVisibility());
        clear.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_tips), shadowOf(dialog).getMessage().toString());
        // Opening the dialog deletes nothing; only its positive button empties the history and
        // hides the clear row.
        assertEquals(10, keywords().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, keywords().size());
        assertEquals(View.GONE, ((View) clear.getParent()).getVisibility());
    }

    /** Types the keyword into the box and taps the search button. */
    private void search(String keyword) {
        ((EditText) main.findViewById(R.id.search_input)).setText(keyword);
        main.findViewById(R.id.search_btn).performClick();
    }

    /** The history row at index, as the list shows it. */
    private View row(int index) {
        // A null convertView builds a new row, and the index is shifted past any header rows.
        return history.getAdapter().getView(history.getHeaderViewsCount() + index, null, history);
    }

    /** The keywords the history list shows, in order. */
    private List<String> keywords() {
        List<String> words = new ArrayList<String>();
        // Header and footer rows are left out of the count, so n is the number of keywords.
        int n = history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount();
        for (int i = 0; i < n; i++) {
            words.add(((TextView) row(i).findViewById(R.id.history_item_text)).getText().toString());
        }
        return words;
    }
}
