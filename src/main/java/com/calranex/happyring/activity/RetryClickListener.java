/*
 * Retry button of the error dialog built by DialogUtils.showErrorDialog that starts an APK
 * download using the version and id from the ApiError.
 */
package com.calranex.happyring.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.calranex.happyring.R;
import com.calranex.net.json.objects.ApiError;
import com.calranex.net.task.NetTasks;

/**
 * 下载重试按钮
 */
class RetryClickListener implements DialogInterface.OnClickListener {

	/** 上下文 */
	private final Context context;

	/** 响应信息 */
	private final Handler handler;

	/** 错误响应信息 */
	private final ApiError errorInfo;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            响应信息
	 * @param errorInfo
	 *            错误响应信息
	 */
	RetryClickListener(final Context context, final Handler handler,
			final ApiError errorInfo) {
		// All three values come from showErrorDialog, where the handler is the ResponseHandler
		// that received the error.
		this.context = context;
		this.handler = handler;
		this.errorInfo = errorInfo;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		// The download name is the app name joined directly to errorInfo.version with no
		// separator: an app name of Ring and a version of 2.1 give Ring2.1.
		NetTasks.startApkDownload(context, handler, context.getResources()
				.getString(R.string.app_name) + errorInfo.version, errorInfo.id);
	}
}
