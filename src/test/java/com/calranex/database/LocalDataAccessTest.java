/*
 * Exercises LocalDataAccess on the app's database, with HostTest's setup. The first test queues an
 * online ring and adds a recorded one, then checks the lookups, the lists and the download queue
 * that follow from their record and download_status values, and the effect of deleting. The second
 * test checks keyword history: newest first, the limit, touch, and single and bulk delete. The
 * last test checks that the content providers honour a projection and a row id, and that
 * DatabaseHelper opens at a higher schema version. Calls to later() between inserts give each row
 * a distinct timestamp, so the order asserts are fixed.
 */
package com.calranex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.calranex.database.contract.HistoryKeywordContract;
import com.calranex.database.contract.LocalRingContract;
import com.calranex.database.entity.HistoryKeyword;
import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.HostTest;
import com.calranex.net.json.objects.OnlineRing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The local_ring and history_keyword tables through LocalDataAccess and the app's providers. */
public class LocalDataAccessTest extends HostTest {

    /** Waits for the clock (which add_date reads) to pass, so the next row is added later. */
    private static void later() {
        // waitFor also idles the main looper on each 10 ms pass. The loop ends once the
        // millisecond clock has moved past this reading, so the next insert cannot share its
        // timestamp with the last one.
        long last = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() > last);
    }

    @Test
    public void onlineAndOwnRings() {
        OnlineRing online = new OnlineRing();
        online.id = 1001;
        online.name = "月光下的约定";
        online.artist = "苏晴";
        online.duration = 20;
        online.mp3FileSize = 8044;
        online.mp3Url = server.baseUrl() + "/ring/1001.mp3";
        // Queuing copies the online fields into the nested onlineRing and gives the row a positive
        // local id.
        LocalRing queued = LocalDataAccess.insertOnlineRing(online);
        assertTrue(queued.id > 0);
        // Status 2 is what a just-queued online ring holds; findNextDownloadRing picks it below.
        assertEquals(2, queued.downloadStatus);
        assertEquals("月光下的约定", queued.name);
        assertEquals(1001, queued.onlineRing.id);
        assertEquals(online.mp3Url, queued.onlineRing.mp3Url);
        assertEquals(8044, queued.onlineRing.mp3FileSize);
        assertEquals(queued.id, LocalDataAccess.findRingByOnlineId(1001).id);
        // An online id with no row gives null rather than an exception.
        assertNull(LocalDataAccess.findRingByOnlineId(1002));
        assertEquals(queued.id, LocalDataAccess.findNextDownloadRing().id);
        // With no match these queries return null, not an empty list; the same happens at the end
        // of each test here.
        assertNull(LocalDataAccess.queryRecordedRings());

        // Keeps the own ring's add_date later than the queued ring's.
        later();
        // An own ring is stored with record 1 and download_status 0, and counts as local only.
        LocalRing own = LocalDataAccess.insertOwnRing("我的录音", "/sdcard/rec.amr", 1234, 5);
        assertEquals(1, own.record);
        assertEquals(0, own.downloadStatus);
        assertTrue(own.isLocalOnly());
        // The recorded list holds only the own ring. The downloaded list holds the queued online
        // ring even though its status is still 2, and leaves out the own ring.
        assertEquals(Arrays.asList(own.id), ids(LocalDataAccess.queryRecordedRings()));
        assertEquals(Arrays.asList(queued.id), ids(LocalDataAccess.queryDownloadedRings()));
        // The own ring has status 0, so it never displaces the queued ring as the next download.
        assertEquals(queued.id, LocalDataAccess.findNextDownloadRing().id);

        // Deleting by local id reports one row. The ring then drops out of the online-id lookup,
        // the downloaded list and the download queue.
        assertEquals(1, LocalDataAccess.deleteLocalRing(queued.id));
        assertNull(LocalDataAccess.findRingByOnlineId(1001));
        assertNull(LocalDataAccess.queryDownloadedRings());
        assertNull(LocalDataAccess.findNextDownloadRing());
    }

    @Test
    public void historyKeywords() {
        // The first keyword's row id is kept for the delete below.
        HistoryKeyword first = LocalDataAccess.insertHistoryKeyword("月光");
        later();
        LocalDataAccess.insertHistoryKeyword("林小雨");
        later();
        LocalDataAccess.insertHistoryKeyword("夏天");
        // Newest first, so the keyword inserted last leads.
        assertEquals(Arrays.asList("夏天", "林小雨", "月光"), words(LocalDataAccess.queryHistoryKeywords(10)));

        later();
        // Touching an existing keyword returns 1 and moves it to the front. An unknown keyword
        // returns 0.
        assertEquals(1, LocalDataAccess.touchHistoryKeyword("月光"));
        assertEquals(0, LocalDataAccess.touchHistoryKeyword("星空"));
        // The limit of 2 cuts the list after the touched keyword and the next newest.
        assertEquals(Arrays.asList("月光", "夏天"), words(LocalDataAccess.queryHistoryKeywords(2)));

        // Deleting the touched keyword by its id leaves the other two, still newest first.
        assertEquals(1, LocalDataAccess.deleteHistoryKeyword(first.id));
        assertEquals(Arrays.asList("夏天", "林小雨"), words(LocalDataAccess.queryHistoryKeywords(10)));
        // The count of 2 also shows that touching the unknown keyword added no row.
        assertEquals(2, LocalDataAccess.deleteAllHistoryKeywords());
        assertNull(LocalDataAccess.queryHistoryKeywords(10));
    }

    @Test
    public void providersKeepTheProjectionAndANewerSchemaOpens() {
        HistoryKeyword word = LocalDataAccess.insertHistoryKeyword("月光");
        LocalRing own = LocalDataAccess.insertOwnRing("我的录音", "/sdcard/rec.amr", 1234, 5);
        ContentResolver cr = app.getContentResolver();
        // Columns come back in the order of the projection, name at 0 and _id at 1.
        try (Cursor c = cr.query(LocalRingContract.CONTENT_URI, new String[] {"name", "_id"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("我的录音", c.getString(0));
            assertEquals(own.id, c.getInt(1));
        }
        // A URI with an appended row id selects just that keyword row.
        try (Cursor c = cr.query(ContentUris.withAppendedId(HistoryKeywordContract.CONTENT_URI, word.id),
                new String[] {"keyword"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("月光", c.getString(0));
        }

        // A helper built with version 101 opens the database the inserts above created and reports
        // that version.
        DatabaseHelper newer = new DatabaseHelper(app, 101);
        assertEquals(101, newer.getWritableDatabase().getVersion());
        newer.close();
    }

    /**
     * Turns a list of LocalRing rows into their ids, keeping list order. It needs a non-null list.
     */
    private static List<Integer> ids(List rings) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object ring : rings) {
            ids.add(((LocalRing) ring).id);
        }
        return ids;
    }

    /**
     * Turns a list of HistoryKeyword rows into their keyword text, keeping list order.
     */
    private static List<String> words(List keywords) {
        List<String> words = new ArrayList<String>();
        for (Object keyword : keywords) {
            words.add(((HistoryKeyword) keyword).keyword);
        }
        return words;
    }
}
