package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class BatchRequestTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public BatchRequestTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: type, an int[] categoryIds, page, pageSize. The casts sit outside the try, so a
     * wrong type still throws. Only the request's own exceptions are swallowed.
     */
    protected NetResponse loadBatch(Object... params) {
        int type = (Integer) params[0];
        int[] categoryIds = (int[]) params[1];
        int page = (Integer) params[2];
        int pageSize = (Integer) params[3];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getCategories(type, categoryIds, page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverBatch(NetResponse result) {
        // Message 102 is sent even when the request failed, in which case obj is null.
        handler.obtainMessage(102,
                result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadBatch(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverBatch(result);
    }
}
