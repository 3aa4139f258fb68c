/*
 * Drives LogoActivity, the splash screen. With a network, it starts MainActivity within two
 * seconds of looper time and finishes itself. The main screen then shows the home fragment, whose
 * recommended list fills from the ring server. Without a network, it shows the offline prompt, and
 * the positive button opens the wireless settings while the splash stays open. After the network
 * returns and the activity resumes, it starts MainActivity exactly once.
 */
package com.calranex.happyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ListView;

import com.calranex.happyring.activity.LogoActivity;
import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.fragment.HomeFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends HostTest {

    @Test
    public void splashOpensTheHomeTab() {
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        // Advances the main looper's clock by 2 s, so that a start delayed within that window
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(logo.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.get().isFinishing());

        // Launches MainActivity from the very intent the splash built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home.isVisible());
        ListView list = (ListView) main.findViewById(R.id.home_recommended_list);
        // The list loads asynchronously, so waitFor keeps idling and sleeping until the adapter
        // holds more than 25 rings from the server.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 25);
    }

    @Test
    public void offlineSplashOffersTheNetworkSettingsAndWaits() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the second half.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is what the splash treats as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
        LogoActivity logo = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.network_offline_prompt_text), shadowOf(dialog).getMessage());

        // The positive button must open the system wireless settings screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(logo).getNextStartedActivity().getAction());
        // Five seconds with no network must not finish the splash, so it keeps waiting instead of
        // closing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertFalse(logo.isFinishing());

        // Back from the settings with the network on, one main screen opens.
        shadowOf(network).setActiveNetworkInfo(online);
        // Pausing and resuming replays the return from the settings screen, now with the network
        // restored.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        // After the one MainActivity start, nothing else is queued.
        assertNull(shadowOf(logo).getNextStartedActivity());
    }
}
