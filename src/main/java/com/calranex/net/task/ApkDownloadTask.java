/*
 * Downloads an update APK in the background and reports progress and completion to a handler.
 * downloadApk registers a DownloadProgressReceiver for broadcasts whose action is apkName, asks
 * ApiManager.checkUpdate for a download URL, and hands that URL to FileDownloader along with the
 * same string. The receiver posts progress as message 512. It is unregistered once the attempt
 * ends, and onPostExecute then posts message 511 with the saved path, or with null when any step
 * failed.
 */
package com.calranex.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.happyring.util.FileUtils;
import com.calranex.net.ApiManager;
import com.calranex.net.download.FileDownloader;
import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.ErrorResult;

public class ApkDownloadTask extends AsyncTask<Object, Object, String> {

    public BroadcastReceiver receiver;
    public Context context;
    public Handler handler;
    /**
     * The same string serves as the receiver's filter action and is also passed as an argument to
     * FileDownloader.download.
     */
    private final String apkName = "com.nmhai.qms.fm.download.apk";

    public ApkDownloadTask(Context context, Handler handler) {
        receiver = new DownloadProgressReceiver(this);
        this.context = context;
        this.handler = handler;
    }

    protected String downloadApk(Object... params) {
        System.gc();
        String fileName = String.valueOf(params[0]);
        int versionId = (Integer) params[1];
        String apkUri = null;
        try {
            IntentFilter filter = new IntentFilter(apkName);//注册广播接收器
            context.registerReceiver(receiver, filter);
            NetResponse result = ApiManager.getInstance().checkUpdate(versionId);
            if (result instanceof ErrorResult) {
                ErrorResult errorResult = (ErrorResult) result;
                if (302 == errorResult.errorCode) {//拿到下载地址
                    String uri = errorResult.url;
                    String targetPath = FileUtils.ensureFilePath(FileUtils.bufferDir, fileName, ".apk");
                    // apkUri stays null unless download reports success, so this task returns a
                    // path only for a download that finished.
                    if (FileDownloader.download(context, uri, targetPath, apkName)) {
                        apkUri = targetPath;
                    }
                }
            }
        } catch (Exception e) {
            // Falls through, so the receiver is still unregistered below.
            apkUri = null;
        }
        try {
            context.unregisterReceiver(receiver);//反注册接收器
        } catch (Exception e) {
            //Ignore
        }
        return apkUri;
    }

    protected void notifyDownloaded(String apkUri) {
        handler.obtainMessage(511, apkUri).sendToTarget();
    }

    @Override
    protected String doInBackground(Object... params) {
        return downloadApk(params);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyDownloaded(result);
    }
}
