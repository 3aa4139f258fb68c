/*
 * Drives MainActivity under Robolectric against the test server to check the More tab and the
 * update flow that starts at launch. That covers the launch-time version offer and its download
 * into an install intent, the manual update check with and without network, the failure toasts,
 * the About page, the feedback form and the recommended-app list. Most tests go through openMore,
 * which declines the update dialog that the default server replies raise at launch, because the
 * tabs are only clicked after that dialog is answered. server.calls is read afterwards to confirm
 * which request paths were made.
 */
package com.calranex.happyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.util.NotificationUtil;
import com.calranex.net.task.NetTasks;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreJobTest extends HostTest {

    /**
     * Waits for a dialog that both exists and is showing, so one still being built or already
     * dismissed is not taken. The offer appears only after the launch's network work, so it cannot
     * be read straight after setup.
     */
    private static AlertDialog waitForDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Launches, answers the launch's update offer with no, and opens the More tab. */
    private MainActivity openMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Declining the offer keeps any download from starting, and the tab click below then acts
        // on the main screen rather than on the dialog.
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work posted by the click before the tab is clicked, and again
        // before the screen is handed back.
        idle();
        main.findViewById(R.id.tab_more).performClick();
        idle();
        return main;
    }

    private void networkOff() {
        // A null active network info makes the connectivity service report no connection, which
        // the app checks before the update request and before sending feedback.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void launchOffersTheNewVersionAndYesDownloadsAndInstallsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = waitForDialog();
        assertEquals("发现新版本 1.1.0，是否下载？", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = null;
        Intent install = null;
        // A ten-second deadline, checked on every pass, makes a download that never finishes fail
        // the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        // One main-thread task at a time, so the progress notification is seen before the
        // finished download clears it.
        while (install == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // With nothing queued on the main looper, the download is still running elsewhere, so
            // the thread yields rather than calling runOneTask on an empty queue.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.yield();
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Keeps the last notification seen on each pass, so progress ends up holding the final
            // update posted before the finished download cleared the list.
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                progress = n;
            }
            install = shadowOf(main).getNextStartedActivity();
        }
        // The last update seen names the APK and reads 100%, and by the time the install intent
        // starts no notification remains.
        assertEquals("快乐铃声1.1.0.apk", shadowOf(progress).getContentTitle().toString());
        assertEquals("100%", shadowOf(progress).getContentText().toString());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the install intent points at must be 20 * 1024 = 20480 bytes long.
        assertEquals(20 * 1024, new File(install.getData().getPath()).length());
        assertTrue(server.calls.contains("/checkUpdate?type=2"));
    }

    @Test
    public void progressOfALargeFileShowsItsPercent() {
        // The percent must hold for sizes where the size times 100 passes the int maximum:
        // 30000000 * 100 = 3000000000, and 3000000000 / 40000000 = 75.
        NotificationUtil.showProgressNotification("big.apk", 40000000L, 30000000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("75%", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void launchShowsNothingWhenTheVersionIsTheLatest() throws Exception {
        // A getConfig reply whose version_info has latest set to true, so launch must raise
        // neither an offer dialog nor a toast.
        server.override("getConfig", 200, "{\"response_header\":{\"status\":\"0\"},"
                + "\"response\":{\"version_info\":{\"id\":2,\"prompt\":\"p\",\"latest\":true}}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The private static cacheTask of NetTasks is read by reflection, because a quiet launch
        // leaves nothing visible to wait for; the test waits until that task reports FINISHED.
        Field task = NetTasks.class.getDeclaredField("cacheTask");
        task.setAccessible(true);
        waitFor(() -> {
            try {
                return ((AsyncTask<?, ?, ?>) task.get(null)).getStatus() == AsyncTask.Status.FINISHED;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // One more second of main-thread clock lets any dialog or toast posted after the task
        // finish appear before the absence checks run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(server.calls.contains("/getConfig"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateOnTheMoreTabOffersTheVersionOrTellsOfNoNetwork() {
        MainActivity main = openMore();
        main.findViewById(R.id.button_request).performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals("发现新版本 1.1.0，是否下载？", shadowOf(dialog).getMessage().toString());
        // Declining here leaves the screen free for the second click, which is made without
        // network.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // With the network cleared, the same button must refuse before any request and say so in a
        // toast.
        networkOff();
        main.findViewById(R.id.button_request).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络未连接，无法检查更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadOrLoudCheckShowsItsToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The override is set after launch but before yes is clicked, so the offer still appears
        // and only the checkUpdate download gets the 404.
        server.override("checkUpdate", 404, null);
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("新版本下载失败", ShadowToast.getTextOfLatestToast());

        // A 500 from getConfig makes the manual check fail on the server side, which must give the
        // connection-failure toast rather than the no-network one.
        server.override("getConfig", 500, null);
        main.findViewById(R.id.tab_more).performClick();
        idle();
        // Clearing the toast record means the wait below is met only by a toast from the new
        // click, not by the earlier download-failure text.
        ShadowToast.reset();
        main.findViewById(R.id.button_request).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndBackClosesIt() {
        MainActivity main = openMore();
        main.findViewById(R.id.button_about).performClick();
        idle();
        TextView version = (TextView) main.findViewById(R.id.current_version_name_view);
        assertTrue(version.isShown());
        assertEquals("快乐铃声 版本：1.0", version.getText().toString());
        assertEquals("海量好听的手机铃声，在线试听，一键下载。",
                ((TextView) main.findViewById(R.id.about_content_item_1)).getText().toString());

        // Back must close the About page: its version view leaves the view tree, and the launch
        // dialog, the latest one shown, is no longer showing.
        main.onBackPressed();
        idle();
        assertNull(main.findViewById(R.id.current_version_name_view));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Reopening the page and closing it with its own back button must remove it the same way
        // that onBackPressed did.
        main.findViewById(R.id.button_about).performClick();
        idle();
        main.findViewById(R.id.back_button_view).performClick();
        idle();
        assertNull(main.findViewById(R.id.current_version_name_view));
    }

    @Test
    public void feedbackOpensTheFormAndSendingOfflineShowsTheToast() {
        MainActivity main = openMore();
        main.findViewById(R.id.button_share).performClick();
        // Read without waiting, so the click must show the form at once, with no background work
        // in between.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("Feedback", shadowOf(form).getTitle().toString());

        // The network is cleared only after the form is open, so only the sending step sees no
        // connection.
        networkOff();
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("网络未连接，反馈暂时无法发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recommendedAppsShowTheirImagesAndOpenTheirPages() {
        MainActivity main = openMore();
        LinearLayout apps = (LinearLayout) main.findViewById(R.id.ring_content);
        // The list must reach three children, and the items at children 1 and 2 must both have
        // swapped in their fetched image; child 0 is not checked.
        waitFor(() -> apps.getChildCount() == 3 && loaded(apps.getChildAt(1)) && loaded(apps.getChildAt(2)));
        assertEquals(View.VISIBLE, apps.getVisibility());
        // Only the path and the type=48 prefix of the ads request are checked; the rest of its
        // query may vary.
        assertTrue(server.calls.stream().anyMatch(c -> c.startsWith("/getAds?type=48")));

        // Tapping the image of the last item must start a VIEW intent for that app's page.
        apps.getChildAt(2).findViewById(R.id.ad_image).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.org/rbt", open.getDataString());
    }

    /** Whether the item shows the fetched (square) image instead of its wide default. */
    private static boolean loaded(View item) {
        // Width equal to height is the test: a fetched 100x100 image counts as loaded, and a wide
        // default such as 300x100 does not. The casts assume the ImageView holds a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.ad_image)).getDrawable()).getBitmap();
        return bitmap.getWidth() == bitmap.getHeight();
    }
}
