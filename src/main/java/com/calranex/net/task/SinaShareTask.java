/*
 * Posts a status to Weibo in the background, attaching a bundled image when it can.
 * shareInBackground makes sure a PNG copy of the asset sina_share.png exists in the app directory.
 * It then calls uploadStatus with that path, or updateStatus without one, passing a
 * SinaShareResultCallback that holds this task. sendProgress posts message 502 with the progress
 * boxed in obj.
 */
package com.calranex.net.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.happyring.sina.WeiboShare;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.StringUtils;

import java.io.FileOutputStream;

public class SinaShareTask extends AsyncTask<Object, Object, Void> {

    private final String logTag = "SinaShareAsyncTask";
    Activity activity;
    private Handler handler;

    public SinaShareTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    void sendProgress(int progress) {
        handler.obtainMessage(502,
                progress).sendToTarget();
    }

    protected Void shareInBackground(Object... params) {
        String status = (String) params[0];
        try {
            String filePath = FileUtils.ensureFilePath(FileUtils.appDir, "sina_share_happy_ring", ".png");
            // The asset is copied only when the file is absent; later shares reuse the file
            // already on disk.
            if (!FileUtils.isFile(filePath)) {
                boolean ok = FileUtils.copyStream(activity.getAssets().open("sina_share.png"), new FileOutputStream(filePath));
                if (!ok) {
                    filePath = null;
                }
            }
            SinaShareResultCallback listener = new SinaShareResultCallback(this);
            // A failed copy leaves the path null, which falls back to a text-only status.
            if (StringUtils.isBlank(filePath)) {
                WeiboShare.updateStatus(status, null, null, listener);
            } else {
                WeiboShare.uploadStatus(status, filePath, null, null, listener);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Void doInBackground(Object... objects) {
        return shareInBackground(objects);
    }
}
