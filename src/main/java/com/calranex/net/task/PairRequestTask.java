/*
 * Loads one page of recommended rings in the background and posts the response to the handler as
 * message 101. loadPair makes the request, and onPostExecute passes its result, null when the
 * request threw, to deliverPair on the main thread.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class PairRequestTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public PairRequestTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: page, then pageSize. Casts happen before the try. A failing fetch
     * leaves the result null.
     */
    protected NetResponse loadPair(Object... params) {
        int page = (Integer) params[0];
        int pageSize = (Integer) params[1];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getRecommendedRings(page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverPair(NetResponse result) {
        // sendToTarget queues the message on the handler's thread, and a null result is posted
        // too.
        handler.obtainMessage(101,
                result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadPair(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverPair(result);
    }
}
