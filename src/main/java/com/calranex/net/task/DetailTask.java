/*
 * Loads one page of the new RBT ring list in the background and posts it to the handler as message
 * 601. loadDetail makes the request and doInBackground forwards to it. onPostExecute then hands
 * the result, which may be null, to deliverDetail.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class DetailTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public DetailTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: page, then pageSize. Exceptions from the request are swallowed and
     * leave a null result.
     */
    protected NetResponse loadDetail(Object... params) {
        int page = (Integer) params[0];
        int pageSize = (Integer) params[1];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getNewRbtRingList(page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverDetail(NetResponse result) {
        // The response travels in obj, and arg1 and arg2 stay 0.
        handler.obtainMessage(601, result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadDetail(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverDetail(result);
    }
}
