package com.calranex.happyring.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calranex.database.LocalDataAccess;
import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.HostTest;
import com.calranex.happyring.R;
import com.calranex.happyring.activity.LogoActivity;
import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.util.FileUtils;
import com.calranex.net.json.objects.OnlineRing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A ring's download job: queued by its list's download button, fetched by DownloadService. */
public class DownloadServiceTest extends HostTest {
    private static final String ACTION = "com.calranex.happyring.service.DownloadService";

    /** The download broadcasts' Status and LocalRing extras, as the app's receivers get them. */
    private static class Broadcasts extends BroadcastReceiver {
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());
        LocalRing ring;

        @Override
        public void onReceive(Context context, Intent intent) {
            statuses.add(intent.getIntExtra("Status", 0));
            ring = intent.getParcelableExtra("LocalRing");
        }
    }

    private Broadcasts listen() {
        Broadcasts broadcasts = new Broadcasts();
        app.registerReceiver(broadcasts, new IntentFilter(ACTION));
        return broadcasts;
    }

    private static MainActivity launch() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(logo).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void downloadButtonFetchesTheRingIntoTheRingFolder() {
        Broadcasts broadcasts = listen();
        startDownloads();
        MainActivity main = launch();
        ListView list = (ListView) main.findViewById(R.id.home_recommended_list);
        waitFor(() -> list.findViewWithTag("Download1001") != null);

        ((View) list.findViewWithTag("Download1001")).performClick();
        waitFor(() -> broadcasts.statuses.contains(4));

        String path = FileUtils.ringDir + "月光下的约定.mp3";
        assertEquals(8044, new File(path).length());
        LocalRing row = LocalDataAccess.findRingByOnlineId(1001);
        assertEquals(0, row.downloadStatus);
        assertEquals(8044, row.fileSize);
        assertEquals(path, row.fileUri);
        assertEquals(1, (int) broadcasts.statuses.get(0));
        assertEquals("月光下的约定", broadcasts.ring.name);
        waitFor(() -> ("月光下的约定 已下载到 " + FileUtils.ringDir.replace("/mnt", ""))
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.calls.contains("/ring/1001.mp3"));
        assertTrue(server.calls.contains("/statRing?ringId=1001&type=0&value=1"));
    }

    @Test
    public void interruptedDownloadResumesWhereItStopped() throws IOException {
        Broadcasts broadcasts = listen();
        OnlineRing online = new OnlineRing();
        online.id = 1002;
        online.name = "雨后彩虹";
        online.mp3Url = server.baseUrl() + "/ring/1002.mp3";
        LocalRing row = LocalDataAccess.insertOnlineRing(online);
        String path = FileUtils.ensureFilePath(FileUtils.ringDir, online.name, ".mp3");
        try (FileOutputStream part = new FileOutputStream(path)) {
            part.write(new byte[4000]);
        }
        ContentValues values = new ContentValues();
        values.put("download_status", 1);
        values.put("download_progress", 4000);
        values.put("file_uri", path);
        LocalDataAccess.updateLocalRing(row.id, values);
        startDownloads();

        waitFor(() -> broadcasts.statuses.contains(4));
        byte[] file = Files.readAllBytes(new File(path).toPath());
        assertEquals(8044, file.length);
        assertEquals(0, file[0]);
        assertEquals(8044, LocalDataAccess.findRingByOnlineId(1002).fileSize);
    }

    @Test
    public void failedDownloadRemovesTheRow() {
        Broadcasts broadcasts = listen();
        OnlineRing missing = new OnlineRing();
        missing.id = 1999;
        missing.name = "不存在";
        missing.mp3Url = server.baseUrl() + "/ring/1999.mp3";
        LocalDataAccess.insertOnlineRing(missing);
        startDownloads();

        waitFor(() -> broadcasts.statuses.contains(3));
        assertNull(LocalDataAccess.findRingByOnlineId(1999));
        assertEquals(1999, broadcasts.ring.onlineRing.id);
        waitFor(() -> "不存在 下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
