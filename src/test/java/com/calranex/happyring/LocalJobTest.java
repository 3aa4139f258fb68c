/*
 * Runs the Local tab's jobs end to end on top of HostTest. The home list's download button queues
 * a ring, and DownloadService then fetches it from the ring server. The download resumes from a
 * partial file, or replaces the file when the server sends the whole body, and a failed fetch
 * removes the row. Further tests cover the type popup that switches between the downloaded and
 * recorded lists, and the set dialog that makes a ring the ringtone, notification or alarm, backed
 * by a small media provider. The last test covers delete with cancel and with confirm. Rows come
 * from LocalDataAccess and files from writeFile under FileUtils.ringDir.
 */
package com.calranex.happyring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranex.database.LocalDataAccess;
import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.RingtoneUtil;
import com.calranex.net.json.objects.OnlineRing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocalJobTest extends HostTest {

    @Test
    public void downloadButtonQueuesFetchesAndListsTheRing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = (ListView) main.findViewById(R.id.home_recommended_list);
        waitFor(() -> home.findViewWithTag("Download1001") != null);
        // On the home list the button's tag is "Download" plus the online ring id. The Local tab
        // instead uses the local row id, as the failure test shows.
        home.findViewWithTag("Download1001").performClick();
        idle();
        // The click only queues the ring: status 2 and the normal icon, until DownloadService
        // runs.
        assertEquals(2, LocalDataAccess.findRingByOnlineId(1001).downloadStatus);
        assertEquals(R.drawable.download_normal, background(home.findViewWithTag("Download1001")));

        // Downloads run on the DownloadTask thread, so everything after this is polled with
        // waitFor.
        startDownloads();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The success toast names the ring and FileUtils.ringDir.
        assertEquals("月光下的约定 已下载到 " + FileUtils.ringDir, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.download_done, background(home.findViewWithTag("Download1001")));
        LocalRing ring = LocalDataAccess.findRingByOnlineId(1001);
        // Done means status 0. file_size and the file on disk both hold 8044 bytes, the size of
        // the server's mp3.
        assertEquals(0, ring.downloadStatus);
        assertEquals(8044, ring.fileSize);
        assertEquals(8044, new File(ring.fileUri).length());
        // The server logged the mp3 fetch and one statistics call for ring 1001.
        assertTrue(server.calls.contains("/ring/1001.mp3"));
        assertTrue(server.calls.contains("/statRing?ringId=1001&type=0&value=1"));

        ListView local = openLocalTab(main);
        assertEquals("月光下的约定", text(local.getChildAt(0), R.id.ring_name));
    }

    @Test
    public void downloadResumesFromThePartialFile() throws IOException {
        // Reads the whole mp3 directly first, to know the bytes the resumed download must end
        // with.
        byte[] whole = fetch(server.baseUrl() + "/ring/1001.mp3");
        // The file holds 4000 bytes while the stored progress is 3000. The finished file must
        // still match the whole mp3 byte for byte, so no bytes may be doubled where the old and
        // new data meet.
        String path = downloadAfterPartial(Arrays.copyOf(whole, 4000), 3000);
        assertArrayEquals(whole, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void aFullReplyToAResumeReplacesThePartialFile() throws IOException {
        // The override answers the resume with status 200 and the full body. The partial bytes
        // must therefore be replaced, not kept in front of the new data.
        server.override("ring/1001.mp3", 200, "whole ring");
        // Seven partial bytes with progress 7, so the file and the stored progress agree.
        String path = downloadAfterPartial("partial".getBytes(StandardCharsets.UTF_8), 7);
        assertEquals("whole ring", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failedDownloadDropsTheRingAndSaysSo() {
        // A 404 for the mp3 makes this download fail.
        server.override("ring/1001.mp3", 404, null);
        // Queued before the activity starts, so the Local tab opens listing it under the local row
        // id with the normal icon.
        LocalRing queued = LocalDataAccess.insertOnlineRing(onlineRing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView local = openLocalTab(main);
        assertEquals(R.drawable.download_normal, background(local.findViewWithTag("Download" + queued.id)));

        startDownloads();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("月光下的约定 下载失败", ShadowToast.getTextOfLatestToast());
        // Failure deletes the row itself, not only its status, and the visible list empties.
        assertNull(LocalDataAccess.findRingByOnlineId(1001));
        assertEquals(0, local.getAdapter().getCount());
    }

    @Test
    public void typePopupSwitchesListsAndShowsEmptyText() throws IOException {
        // Only an own ring exists, so the downloaded view, which is shown first, starts empty.
        LocalDataAccess.insertOwnRing("我的歌", writeFile(FileUtils.ringDir + "我的歌.mp3", new byte[3]), 3, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView local = openLocalTab(main);
        TextView empty = (TextView) main.findViewById(R.id.empty_text);
        // An empty list is hidden, and empty_text shows the message instead.
        assertEquals(View.GONE, local.getVisibility());
        assertEquals("还没有下载的铃声", empty.getText().toString());

        // Index 1 of the popup is the recorded list; its label replaces the sort text and the own
        // ring appears.
        chooseType(main, 1);
        assertEquals("我的录音", ((TextView) main.findViewById(R.id.sort_label_text)).getText().toString());
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("我的歌", text(local.getChildAt(0), R.id.ring_name));

        // Index 0 goes back to the downloaded rings, which are still empty.
        chooseType(main, 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void setDialogSetsRingtoneNotificationAndAlarm() throws IOException {
        LocalRing ring = downloadedRing("月光下的约定");
        // The media scanner's row for the file, under the volume MediaStore gives its path.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.DATA, ring.fileUri);
        // getContentUriForPath picks the MediaStore volume from the file path. The row URI that
        // insert returns is what each set below must store.
        Uri media = app.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(ring.fileUri), scanned);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView local = openLocalTab(main);
        View row = local.getChildAt(0);
        // Clicking the row expands its abstract_layout.
        local.performItemClick(row, 0, 0);
        idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.abstract_layout).getVisibility());

        // buttons[i] pairs with types[i]: the dialog's three buttons set the ringtone, the
        // notification and the alarm, in that order.
        int[] buttons = {R.id.ring_type_one, R.id.ring_type_two, R.id.ring_type_three};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int i = 0; i < 3; i++) {
            // The dialog closes after each choice, so the more button opens it again on every
            // pass.
            row.findViewById(R.id.more).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            // RingtoneManager's stored default for that type must be the media row's URI.
            assertEquals(media, RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
        }
    }

    @Test
    public void ringMissingFromMediaStoreIsNotSet() throws IOException {
        LocalRing ring = downloadedRing("月光下的约定");
        // This test sets up no media provider, so the file has no media row. Setting it fails, and
        // no default is stored.
        RingtoneUtil.setAsRingtone(RingtoneManager.TYPE_RINGTONE, ring.fileUri);
        idle();
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void deleteConfirmStopsPlayerAndRemovesRingCancelKeepsIt() throws Exception {
        LocalRing ring = downloadedRing("月光下的约定");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView local = openLocalTab(main);
        local.performItemClick(local.getChildAt(0), 0, 0);
        idle();
        // Clicking the row plays it, which makes it the player's current ring.
        assertEquals(ring.id, app.getPlayer().getCurrentRing().localRing.id);

        local.getChildAt(0).findViewById(R.id.delete).performClick();
        // Cancel keeps the row and the file on disk.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        idle();
        assertEquals(1, local.getAdapter().getCount());
        assertTrue(new File(ring.fileUri).exists());

        local.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idle();
        // Confirm clears the player's current ring, then deletes the row and the file, and empties
        // the list.
        assertNull(app.getPlayer().getCurrentRing());
        assertNull(LocalDataAccess.findRingByOnlineId(1001));
        assertFalse(new File(ring.fileUri).exists());
        assertEquals(0, local.getAdapter().getCount());
    }

    /** The device's media provider, as far as RingtoneUtil and RingtoneManager use it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in memory by SQLiteDatabase.create(null), so each provider instance starts with
         * no rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One audio table serves every MediaStore volume and URI this provider is asked about.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, is_music INTEGER,"
                    + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
            return true;
        }

        private static String where(Uri uri, String selection) {
            return uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("audio", projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the table URI, giving the per-row form that where() turns
            // into an _id filter.
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("audio", values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }
    }

    /**
     * Opens the sort popup and clicks the child at this index in its list. Idling after each click
     * lets the popup appear and the choice take effect.
     */
    private static void chooseType(MainActivity main, int index) {
        main.findViewById(R.id.sort_indicator_layout).performClick();
        idle();
        // The latest popup window the shadow application recorded is the one the click just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.list)).getChildAt(index).performClick();
        idle();
    }

    /**
     * Inserts a finished download directly for online ring 1001: status 0, and a 3-byte file whose
     * size matches file_size and download_progress.
     */
    private static LocalRing downloadedRing(String name) throws IOException {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("artist", "苏晴");
        v.put("file_uri", writeFile(FileUtils.ringDir + name + ".mp3", new byte[3]));
        // add_date 1 places this row before any row that is stamped with the current clock.
        v.put("add_date", 1L);
        v.put("file_size", 3);
        v.put("download_progress", 3);
        v.put("download_status", 0);
        v.put("duration", 20);
        v.put("record", 0);
        v.put("edit", 0);
        v.put("online_id", 1001);
        return LocalDataAccess.insertLocalRing(v);
    }

    /** Queues ring 1001 with a partial file of these bytes and this stored progress, and downloads it. */
    private String downloadAfterPartial(byte[] bytes, int progress) throws IOException {
        // Queuing first creates the row that the partial file's path and progress are attached to.
        LocalRing queued = LocalDataAccess.insertOnlineRing(onlineRing());
        String path = writeFile(FileUtils.ringDir + "月光下的约定.mp3", bytes);
        ContentValues partial = new ContentValues();
        partial.put("file_uri", path);
        partial.put("download_progress", progress);
        // Sets only file_uri and download_progress on the queued row; its status stays as queued.
        LocalDataAccess.updateLocalRing(queued.id, partial);

        startDownloads();
        // The download counts as finished when the row's status reaches 0.
        waitFor(() -> LocalDataAccess.findRingByOnlineId(1001).downloadStatus == 0);
        return path;
    }

    private OnlineRing onlineRing() {
        // Only the id, name and mp3Url are set; every other field keeps its default of zero or
        // null.
        OnlineRing ring = new OnlineRing();
        ring.id = 1001;
        ring.name = "月光下的约定";
        ring.mp3Url = server.baseUrl() + "/ring/1001.mp3";
        return ring;
    }

    private static byte[] fetch(String url) throws IOException {
        // Collects the whole response body from the ring server in memory, reading one byte per
        // call until -1.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            for (int b = in.read(); b >= 0; b = in.read()) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    /**
     * The resource id the view's background drawable was created from, read through its shadow,
     * which tells download_normal apart from download_done.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps the Local tab and idles so the switch completes before the tab's list is looked up.
     */
    private static ListView openLocalTab(MainActivity main) {
        main.findViewById(R.id.tab_local).performClick();
        idle();
        return (ListView) main.findViewById(R.id.local_ringtone_list);
    }

    /**
     * Creates any missing parent directories and writes the bytes. It returns the path so that
     * callers can store it as file_uri.
     */
    private static String writeFile(String path, byte[] bytes) throws IOException {
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), bytes);
        return path;
    }
}
