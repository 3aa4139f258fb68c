package com.calranex.net.task;

import android.os.AsyncTask;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

/**
 * Reports a China Mobile ring-back tone order that succeeded. The result is dropped.
 */
public class StringActionAltTask extends AsyncTask<String, Object, NetResponse> {
    /** The order type of a ring bought through the China Mobile music SDK. */
    private static final int ORDER_BY_NET = 1;

    @Override
    protected NetResponse doInBackground(String... params) {
        return ApiManager.getInstance().statCmmusicOrder(params[0], ORDER_BY_NET);
    }
}
