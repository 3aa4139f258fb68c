/*
 * Searches rings by keyword in the background and posts one page of results to the handler as
 * message 109. loadString reads keyword, page and pageSize by position and calls
 * ApiManager.searchRings. onPostExecute hands the result, null on failure, to deliverString.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class StringRequestTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public StringRequestTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: a String, page, pageSize. The casts are outside the try; only the fetch's
     * exceptions are swallowed.
     */
    protected NetResponse loadString(Object... params) {
        // A null keyword passes the cast and goes to searchRings unchanged; a non-String throws
        // here, before the try.
        String keyword = (String) params[0];
        int page = (Integer) params[1];
        int pageSize = (Integer) params[2];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().searchRings(keyword, page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverString(NetResponse result) {
        handler.obtainMessage(109,
                result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadString(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverString(result);
    }
}
