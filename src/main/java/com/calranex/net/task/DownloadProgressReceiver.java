/*
 * Turns download progress broadcasts into handler message 512 for the owning ApkDownloadTask,
 * carrying the total length in arg1, the progress in arg2 and the file name in obj.
 */
package com.calranex.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadProgressReceiver extends BroadcastReceiver {

    final ApkDownloadTask task;

    DownloadProgressReceiver(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String fileUri = intent.getStringExtra("download_file_uri");
        int downloadFileLength = intent.getIntExtra("download_file_length", 0);
        int downloadFileProgress = intent.getIntExtra("download_file_progress", 0);
        if (downloadFileLength > 0) {
            // Keeps only the part after the last slash, so a/b/ring.apk gives ring.apk; with no
            // slash the whole string is kept.
            String showNamePrefix = fileUri.substring(fileUri.lastIndexOf("/") + 1);
            task.handler.obtainMessage(512, downloadFileLength, downloadFileProgress, showNamePrefix).sendToTarget();
        }
    }
}
