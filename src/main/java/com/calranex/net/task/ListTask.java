/*
 * Loads the first page of up to ten ads for a mode and posts them to the handler, choosing the
 * message code from that mode. loadList stores mode in a field on the background thread, so that
 * deliverList can read it afterwards in onPostExecute.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class ListTask extends AsyncTask<Object, Object, NetResponse> {

    public static final int MODE_FIRST = 29;
    public static final int MODE_SECOND = 48;
    public static final int MODE_THIRD = 47;
    public int mode;
    public Handler handler;

    public ListTask(Handler handler) {
        this.handler = handler;
    }

    protected NetResponse loadList(Object... params) {
        System.gc();
        mode = (Integer) params[0];
        return ApiManager.getInstance().getAds(mode, 1, 10);
    }

    protected void deliverList(NetResponse result) {
        // MODE_FIRST and MODE_THIRD map to 521 and MODE_SECOND maps to 522; any other mode posts
        // 0.
        int what = 0;
        if (MODE_FIRST == mode || MODE_THIRD == mode) {
            what = 521;
        } else if (MODE_SECOND == mode) {
            what = 522;
        }
        handler.obtainMessage(what, result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadList(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverList(result);
    }
}
