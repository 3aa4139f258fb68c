/*
 * Adapts ShareCallback for login: cancel shows a canceled toast, an error is logged and shows a
 * generic error toast, and only the true/false result reaches the ResultListener, which is called
 * without a null check.
 */
package com.calranex.happyring.sina;

import android.app.Activity;

import com.calranex.happyring.R;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.ToastUtil;

class WeiboCallback implements ShareCallback {
	private final Activity activity;
	private final ResultListener listener;
	
	WeiboCallback(Activity activity,ResultListener listener){
		this.activity=activity;
		this.listener=listener;
	}
	
	@Override
	public void onCancel() {
		ToastUtil.showToastAsync(activity, R.string.toast_authorize_canceled);
	}

	@Override
	public void onError(String s) {
		Logger.logVerbose("WeiboShare", s);
		ToastUtil.showToastAsync(activity, R.string.toast_unknow_error);
	}
	
	@Override
	public void onResult(boolean result) {
		listener.onResult(result);
	}
}
