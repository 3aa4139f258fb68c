/*
 * Fetches one page of rings for a set of categories in the background and posts the result to the
 * handler as message 103 on the main thread. doInBackground forwards to queryBatch, and its
 * NetResponse reaches onPostExecute and then deliverBatchQuery.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class BatchQueryTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public BatchQueryTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: sortType, an int[] categoryIds, page, pageSize. A wrongly typed argument throws
     * from the casts, outside the try.
     */
    protected NetResponse queryBatch(Object... params) {
        int sortType = (Integer) params[0];
        int[] categoryIds = (int[]) params[1];
        int page = (Integer) params[2];
        int pageSize = (Integer) params[3];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getCategoryRings(sortType, categoryIds, page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        // Null when the request threw or returned null; the handler receives it unchanged in obj.
        return result;
    }

    protected void deliverBatchQuery(NetResponse result) {
        handler.obtainMessage(103, result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return queryBatch(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverBatchQuery(result);
    }
}
