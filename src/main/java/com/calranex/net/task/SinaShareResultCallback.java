package com.calranex.net.task;

import com.calranex.happyring.sina.WeiboShare;
import com.calranex.happyring.util.ToastUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Reports a Weibo post: a posted status closes the share screen through the task's message 502,
 * and a failure shows its message and leaves the screen open.
 */
class SinaShareResultCallback implements RequestListener {
    final SinaShareTask task;

    SinaShareResultCallback(SinaShareTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(String response) {
        task.sendProgress(0);
    }

    @Override
    public void onError(WeiboException e) {
        ToastUtil.showToastAsync(task.activity, WeiboShare.getErrorMessage(task.activity, e.getMessage()));
    }

    @Override
    public void onIOException(IOException e) {
        ToastUtil.showToastAsync(task.activity, WeiboShare.getErrorMessage(task.activity, e.getMessage()));
    }
}
