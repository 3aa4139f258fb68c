/*
 * Loads one page of rings for a rank in the background and posts the response to the handler as
 * message 106. loadItem calls ApiManager.getRankRings with rankId, page and pageSize.
 * onPostExecute forwards whatever it returned, possibly null, to deliverItem.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class ItemRequestTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public ItemRequestTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: rankId, page, pageSize, cast before the try. A failing request yields
     * null instead of an exception.
     */
    protected NetResponse loadItem(Object... params) {
        int rankId = (Integer) params[0];
        int page = (Integer) params[1];
        int pageSize = (Integer) params[2];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getRankRings(rankId, page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        // deliverItem does not skip a null result; it is posted like any other.
        return result;
    }

    protected void deliverItem(NetResponse result) {
        handler.obtainMessage(106,
                result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadItem(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverItem(result);
    }
}
