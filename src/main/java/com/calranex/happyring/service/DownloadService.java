package com.calranex.happyring.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calranex.database.entity.LocalRing;

/**
 * Runs DownloadTask on its own thread, which takes the queued rings one by one until the app
 * exits, and broadcasts each ring's state: 1 downloading, 3 failed, 4 done.
 */
public class DownloadService extends Service {
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (worker == null) {
            worker = new Thread(new DownloadTask(this), "DownloadTask");
            worker.start();
        }
        return START_STICKY;
    }

    void notifyDownloadState(LocalRing lr, int status) {
        sendBroadcast(new Intent("com.calranex.happyring.service.DownloadService")
                .putExtra("LocalRing", lr).putExtra("Status", status));
    }
}
