/*
 * Loads one page of rings for a topic in the background and posts the response to the handler as
 * message 108. loadTriple calls ApiManager.getTopicRings, and onPostExecute passes the result,
 * null when the call threw, to deliverTriple on the main thread.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class TripleRequestTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public TripleRequestTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: topicId, page, pageSize, all Integers. Exceptions from fetch are
     * swallowed and give null.
     */
    protected NetResponse loadTriple(Object... params) {
        int topicId = (Integer) params[0];
        int page = (Integer) params[1];
        int pageSize = (Integer) params[2];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getTopicRings(topicId, page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverTriple(NetResponse result) {
        // The message is posted even when result is null, so the handler hears about every load
        // that finishes without being cancelled.
        handler.obtainMessage(108, result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadTriple(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverTriple(result);
    }
}
