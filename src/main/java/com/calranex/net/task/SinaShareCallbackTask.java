/*
 * Receives the Weibo login result and starts a SinaShareTask to post the saved share text, but
 * only on success. On API 11 and above the share runs on the thread pool. Any exception while
 * starting it is swallowed, so a failed login or launch produces no message from here.
 */
package com.calranex.net.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.calranex.happyring.App;
import com.calranex.happyring.sina.ResultListener;

class SinaShareCallbackTask extends ResultListener {

    private final Activity activity;
    private final Handler handler;
    private final String shareText;

    SinaShareCallbackTask(Activity activity, Handler handler, String shareText) {
        this.activity = activity;
        this.handler = handler;
        this.shareText = shareText;
    }

    @Override
    public void onResult(boolean success) {
        //登录成功后开始分享
        try {
            if (success) {
                if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                    new SinaShareTask(activity, handler).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, shareText);
                } else {
                    new SinaShareTask(activity, handler).execute(shareText);
                }
            }
        } catch (Exception e) {
            //Ignore
        }
    }
}
