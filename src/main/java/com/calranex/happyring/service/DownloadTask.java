/*
 * Runs as a background loop that takes the next pending ring from the local database, downloads
 * its mp3 over HTTP into a file and saves progress as bytes arrive. Each ring is first marked with
 * download status 1, then resumed with a Range request from the bytes already on disk. The
 * DownloadService is notified with state 1 while running, 4 when done and 3 when the ring is
 * dropped. Finished files are passed to the media scanner, and network, HTTP, copy and length
 * failures end with the file and database entry deleted.
 */
package com.calranex.happyring.service;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.calranex.database.LocalDataAccess;
import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.NetUtil;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.net.request.ConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Uses the owning service as the Context for toasts and broadcasts and as the receiver of state
 * notifications.
 */
class DownloadTask implements Runnable {

    final DownloadService service;

    DownloadTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LocalRing lr;
        InputStream inputStream;
        OutputStream outputStream;
        ContentValues values;
        int downloadProgress, fileSize;
        String filePath;
        long time;

        // The exiting flag is checked only between rings, and interrupts during the sleeps are
        // ignored, so a running download is never cut short by exit.
        while(!App.getInstance().getExiting()) {
            lr=LocalDataAccess.findNextDownloadRing();
            // With nothing queued, the thread polls again every 1.5 seconds.
            if(lr== null) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
                continue;
            }

            lr.downloadStatus=1;
            values=new ContentValues();
            values.put("download_status", lr.downloadStatus);
            // If marking the ring changes no row, the ring is skipped and polling resumes after
            // 1.5 seconds.
            if(LocalDataAccess.updateLocalRing(lr.id, values)<= 0) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {}
                continue;
            }

            service.notifyDownloadState(lr, 1);

            filePath=null;
            try {
                inputStream=null;
                outputStream=null;

                // On -1001 a toast is shown, no connection is opened, and the ring falls through
                // to removal.
                if(NetUtil.checkNetwork()==-1001) {
                    ToastUtil.showToast(service, R.string.net_error_prompt_message);
                } else {
                    HttpURLConnection conn = ConnectionFactory.openConnection(lr.onlineRing.mp3Url);
                    if(conn!= null) {
                        conn.setReadTimeout(30000);
                        conn.setConnectTimeout(30000);

                        downloadProgress= lr.downloadProgress;
                        filePath=lr.fileUri;
                        if(StringUtils.isBlank(filePath)) {
                            // Without a stored path, a new one is built in FileUtils.ringDir from
                            // the ring name with .mp3.
                            filePath= FileUtils.ensureFilePath(FileUtils.ringDir, lr.name, ".mp3");
                        }

                        if(filePath!= null) {
                            File df=new File(filePath);
                            // The stored progress is checked against the file: with progress 0 an
                            // old file is deleted, otherwise its length wins, e.g. stored 3000 but
                            // 4096 bytes on disk gives Range bytes=4096-.
                            if(df.exists() && df.isFile()) {
                                if(downloadProgress==0) {
                                    df.delete();
                                } else {
                                    downloadProgress=(int)df.length();
                                    lr.downloadProgress = downloadProgress;
                                }
                            }

                            conn.setRequestProperty("Range", "bytes=" + downloadProgress + "-");
                            conn.connect();

                            int responseCode= conn.getResponseCode();
                            if(200==responseCode || 206==responseCode) {
                                try {
                                    // A full reply (200) to a resume starts the file again.
                                    if(200==responseCode) {
                                        df.delete();
                                        lr.downloadProgress= downloadProgress= 0;
                                    }
                                    // Total is the remaining length plus the bytes already kept: a
                                    // 206 with Content-Length 6000 after 4096 bytes gives 10096;
                                    // after a 200 it is just the content length.
                                    lr.fileSize= fileSize= conn.getContentLength()+ downloadProgress;

                                    values=new ContentValues();
                                    values.put("file_uri", filePath);
                                    values.put("file_size", lr.fileSize);
                                    // If the path and size cannot be stored, the ring stays at
                                    // status 1 with its file and the loop moves on.
                                    if(LocalDataAccess.updateLocalRing(lr.id, values)<= 0) {
                                        try {
                                            Thread.sleep(1500);
                                        } catch (InterruptedException e) {}
                                        continue;
                                    }

                                    // Append mode puts a 206 body after the bytes already on disk.
                                    outputStream=new FileOutputStream(df, true);
                                    inputStream=conn.getInputStream();

                                    time=System.currentTimeMillis();
                                    byte[] buffer=new byte[1024];
                                    int count;
                                    // Progress is saved per 1 KB chunk but sent to the service at
                                    // most every 2 seconds; a failed save stops the copy, and a
                                    // short file then fails the check below.
                                    while ((count= inputStream.read(buffer))> 0) {
                                        outputStream.write(buffer, 0, count);
                                        lr.downloadProgress+=count;

                                        values=new ContentValues();
                                        values.put("download_progress", lr.downloadProgress);
                                        if(LocalDataAccess.updateLocalRing(lr.id, values)<= 0)
                                            break;

                                        if(System.currentTimeMillis()- time>2000) {
                                            service.notifyDownloadState(lr, 1);
                                            time=System.currentTimeMillis();
                                        }
                                    }
                                    outputStream.flush();

                                    // A file whose length differs from the expected total leaves
                                    // the try and reaches removal.
                                    if(fileSize== df.length()) {
                                        lr.downloadStatus= 0;
                                        values=new ContentValues();
                                        values.put("file_uri", filePath);
                                        values.put("download_status", lr.downloadStatus);
                                        // If this update fails, the file is kept and no completion
                                        // is sent.
                                        if(LocalDataAccess.updateLocalRing(lr.id, values)<= 0)
                                            continue;
                                        service.notifyDownloadState(lr, 4);

                                        Logger.logVerbose("DownloadService", "扫描下载的音频文件:"+filePath);
                                        service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));

                                        try {
                                            // A 3 second pause follows each completed ring.
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                        }

                                        continue;
                                    }
                                } catch (Exception e) {
                                    // any failure falls through to the cancel handling below
                                } finally {
                                    try {
                                        if(outputStream!= null)
                                            outputStream.close();
                                        if(inputStream!= null)
                                            inputStream.close();
                                    } catch (Exception e) {}
                                }
                            }
                        }
                    }
                }
            } catch (MalformedURLException e1) {
            } catch (IOException e1) {}

            // Removal discards both the partial file and the ring's database entry.
            lr.downloadStatus= -1;
            FileUtils.deleteFile(filePath);
            LocalDataAccess.deleteLocalRing(lr.id);
            service.notifyDownloadState(lr, 3);

            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {}
        }
    }

}
