/*
 * Loads one page of ranks in the background and posts the response to the handler as message 105.
 * loadCount casts page and pageSize and calls ApiManager.getRanks, and onPostExecute passes the
 * result, null on failure, to deliverCount on the main thread.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class CountTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public CountTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: page, then pageSize. Request exceptions are swallowed, so the result may
     * be null.
     */
    protected NetResponse loadCount(Object... params) {
        int page = (Integer) params[0];
        int pageSize = (Integer) params[1];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getRanks(page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverCount(NetResponse result) {
        // obtainMessage stores result in obj, and sendToTarget queues the message on the handler's
        // own thread.
        handler.obtainMessage(105, result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadCount(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverCount(result);
    }
}
