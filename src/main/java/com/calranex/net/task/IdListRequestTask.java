/*
 * Loads one page of topics for an array of topic ids in the background and posts the result to the
 * handler as message 107. doInBackground delegates to loadIdList, and onPostExecute passes its
 * response, null if the request threw, to deliverIdList on the main thread.
 */
package com.calranex.net.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;

public class IdListRequestTask extends AsyncTask<Object, Object, NetResponse> {

    private Handler handler;

    public IdListRequestTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * Params by position: an int[] id list, page, pageSize. Only exceptions inside fetch are
     * swallowed, leaving null.
     */
    protected NetResponse loadIdList(Object... params) {
        // A missing first argument, or one that is not an int[], throws here before the try and
        // fails the task.
        int[] topicIds = (int[]) params[0];
        int page = (Integer) params[1];
        int pageSize = (Integer) params[2];
        NetResponse result = null;
        try {
            result = ApiManager.getInstance().getTopics(topicIds, page, pageSize);
        } catch (Exception e) {
            //Ignore
        }
        return result;
    }

    protected void deliverIdList(NetResponse result) {
        handler.obtainMessage(107, result).sendToTarget();
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return loadIdList(params);
    }

    @Override
    protected void onPostExecute(NetResponse result) {
        deliverIdList(result);
    }
}
