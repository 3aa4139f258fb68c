/*
 * Submits a grade for a ring on a background thread and reports the outcome only as a toast, not
 * through a handler. runAction reads the ring id and the grade by position, and doInBackground
 * simply forwards to it.
 */
package com.calranex.net.task;

import android.os.AsyncTask;

import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.net.ApiManager;
import com.calranex.net.model.NetResponse;
import com.calranex.net.json.objects.ErrorResult;

public class ActionTask extends AsyncTask<Object, Object, NetResponse> {

    protected NetResponse runAction(Object... params) {
        int ringId = (Integer) params[0];
        int grade = (Integer) params[1];
        NetResponse result = ApiManager.getInstance().grade(ringId, grade);
        if (result instanceof ErrorResult) {
            ErrorResult errorResult = (ErrorResult) result;
            if (0 == errorResult.errorCode) {
                ToastUtil.showToast(App.getInstance(), R.string.app_submit_ok);
            } else {
                ToastUtil.showToast(App.getInstance(), R.string.app_submit_error);
            }
        }
        // Always null, because the outcome has already been shown and this class has no
        // onPostExecute that would use it.
        return null;
    }

    @Override
    protected NetResponse doInBackground(Object... params) {
        return runAction(params);
    }
}
