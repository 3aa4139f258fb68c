package com.calranex.net.task;

import android.os.AsyncTask;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

/**
 * Sends a ring's play or download statistics: ring id, type and value. The result is dropped.
 */
public class FetchTask extends AsyncTask<Object, Object, NetResponse> {

    @Override
    protected NetResponse doInBackground(Object... params) {
        return ApiManager.getInstance().statRing((Integer) params[0], (Integer) params[1],
                (Integer) params[2]);
    }
}
