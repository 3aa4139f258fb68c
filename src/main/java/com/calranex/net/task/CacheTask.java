package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

/**
 * Loads everything from ApiManager.getConfig and posts it to the handler as message 501.
 */
public class CacheTask extends AsyncTask<Object, Object, NetResponse> {

    public Handler handler;

    public CacheTask(Handler handler) {
        this.handler = handler;
    }

    protected NetResponse loadCache(Object... params) {
        System.gc();
        return ApiManager.getInstance().getConfig();
    }

    protected void deliverResult(NetResponse result) {
        super.onPostExecute(result);
        Message message = handler.obtainMessage();
        message.what = 501;
        message.obj = result;
        // The message is delayed 300 ms rather than sent at once. obj may be whatever getConfig
        // returned, including null.
        handler.sendMessageDelayed(message, 300);
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadCache(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverResult(result);
    }
}
