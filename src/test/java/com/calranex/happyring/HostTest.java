package com.calranex.happyring;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Looper;

import com.calranex.happyring.player.PlayerService;
import com.calranex.happyring.service.DownloadService;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.TimeUtils;
import com.calranex.net.api2.ApiUrls;
import com.calranex.ringserver.RingServer;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the host's part for a test, as Android would: the stand-in ring server on 127.0.0.1 with
 * ApiUrls pointed at it, external storage mounted and empty, PlayerService bound, and, when a test
 * asks, DownloadService started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected RingServer server;
    protected App app;
    protected PlayerService player;
    private Thread downloads;

    @Before
    public void startHost() {
        server = RingServer.start();
        ApiUrls.baseUrl = server.baseUrl();
        ApiUrls.resourceUrl = server.baseUrl();
        TimeUtils.ntpServer = "127.0.0.1";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        delete(new File(FileUtils.appDir));
        app = App.getInstance();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 100));
        player = Robolectric.setupService(PlayerService.class);
        // App bound the player in its onCreate, before the run could name the service.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, PlayerService.class), player.onBind(null));
        }
    }

    @After
    public void stopHost() throws InterruptedException {
        if (downloads != null) {
            app.setExiting(true);
            downloads.interrupt();
            downloads.join();
        }
        server.stop();
        delete(new File(FileUtils.appDir));
    }

    /** Starts DownloadService as Android would for App's startService. */
    protected void startDownloads() {
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("DownloadTask".equals(t.getName())) {
                downloads = t;
            }
        }
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread and the background work run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
