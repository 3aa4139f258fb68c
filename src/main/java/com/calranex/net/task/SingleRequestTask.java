/*
 * Fetches a number of recommended search keywords in the background and posts them to the handler
 * as message 110. loadSingle takes the count as its only param. onPostExecute forwards the result,
 * null if the request threw, to deliverSingle.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class SingleRequestTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public SingleRequestTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * The single param is an Integer count. Exceptions from recommendKeywords are swallowed, so the result
     * may be null.
     */
    protected NetResponse loadSingle(Object... params) {
        int count = (Integer) params[0];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().recommendKeywords(count);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverSingle(NetResponse result) {
        // The response, null included, travels in obj with arg1 and arg2 left at 0.
        handler.obtainMessage(110, result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadSingle(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverSingle(result);
    }
}
