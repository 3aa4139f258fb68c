/*
 * Checks the ring-back tone tile of the Categories grid. The first test sets a subscriber id,
 * expects the tile first, opens its tone list and orders a tone. Ordering must show a progress
 * dialog that closes when the failure toast appears, and must send a stat call. The second test
 * launches without that id and expects only the server's four categories.
 */
package com.calranex.happyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.happyring.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The China Mobile ring-back tone area of the Categories tab. */
public class RingbackJobTest extends HostTest {

    @Test
    public void chinaMobileOrdersARingBackToneAndIsToldItCannotBeBought() {
        // Setting this subscriber id on the telephony shadow before launch makes the grid put the
        // ring-back tone tile at position 0.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSubscriberId("460001234567890");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = categories(main);
        assertEquals("移动彩铃", text(grid.getChildAt(0), R.id.category_title));
        // A category's cell reused for this tile no longer takes that category's late image.
        View reused = grid.getAdapter().getView(0, grid.getChildAt(1), grid);
        assertNull(reused.findViewById(R.id.category_thumbnail).getTag());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        ListView tones = (ListView) main.findViewById(R.id.rbt_ring_list_view);
        // More than 3 children are needed because the tones start at child 1, hence the i + 1
        // index below; child 0 is skipped.
        waitFor(() -> tones.getChildCount() > 3);
        String[] names = {"清晨问候", "甜蜜来电", "好运连连"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(tones.getChildAt(i + 1), R.id.title));
        }
        View row = tones.getChildAt(1);
        assertEquals("订购：128次", text(row, R.id.buy_sum));

        // The order must run with a progress dialog showing, then end with the failure toast and
        // the dialog closed.
        row.findViewById(R.id.order_button).performClick();
        ProgressDialog progress = progressDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> "彩铃订购失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        // An order stat with statType=1 must still be sent for the tone's musicId after the
        // failure.
        waitFor(() -> server.calls.contains("/statNewRbtRing?musicId=600902000000000001&statType=1"));
    }

    @Test
    public void withoutThatSimThereIsNoRingBackToneTile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = categories(main);
        assertEquals("流行", text(grid.getChildAt(0), R.id.category_title));
        // A count of 4 shows that nothing was added to the server's categories when the subscriber
        // id is unset.
        assertEquals(4, grid.getAdapter().getCount());
    }

    /** Opens the Categories tab and waits for the server's categories. */
    private static GridView categories(MainActivity main) {
        main.findViewById(R.id.tab_categories).performClick();
        idle();
        GridView grid = (GridView) main.findViewById(R.id.g_category_images);
        // Waits for both the adapter and at least four laid-out cells, since the tests read cells
        // 0 and 1 and the grid's count.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() >= 4);
        return grid;
    }

    private static ProgressDialog progressDialog() {
        // Returns the first ProgressDialog among all the shown dialogs, passing over any other
        // kind, and fails the test if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return (ProgressDialog) dialog;
            }
        }
        throw new AssertionError("no progress dialog");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
