package com.calranex.net.task;

import android.os.AsyncTask;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

/**
 * Sends the statistics of a ring-back tone's order button. The result is dropped.
 */
public class StringActionTask extends AsyncTask<String, Object, NetResponse> {
    /** The statistics type of an order click. */
    private static final int STAT_ORDER_CLICK = 1;

    @Override
    protected NetResponse doInBackground(String... params) {
        return ApiManager.getInstance().statNewRbtRing(params[0], STAT_ORDER_CLICK);
    }
}
