/*
 * Base handler for network responses that turns error codes into dialogs or toasts and drives APK
 * download notifications and installation. setContext must be called first
 * (DialogUtils.startRequest does this), because every branch uses context. Code 501 is the error
 * path, 511 the end of a download and 512 a progress update; the shared static
 * DialogUtils.suppressErrorToast decides whether an unhandled error gets a toast.
 */
package com.calranex.happyring.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calranex.happyring.R;
import com.calranex.happyring.util.IntentUtils;
import com.calranex.happyring.util.NotificationUtil;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.net.json.objects.ApiError;
import com.calranex.net.json.objects.ErrorResult;

/**
 * 网络请求响应处理器
 */
public class ResponseHandler extends Handler {

	/** 上下文 */
	Context context;

	/**
	 * 设置上下文
	 * 
	 * @param context
	 */
	public void setContext(final Context context) {
		this.context = context;
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(final Message msg) {
		boolean shown = false;

		switch (msg.what) {
		case 501:
			// ApiError is shown as a retry dialog unless it is marked latest, and ErrorResult code
			// -1001 gets the access-denied toast; any other case leaves shown false.
			if (msg.obj instanceof ApiError) {
				final ApiError errorInfo = (ApiError) msg.obj;
				shown = DialogUtils.showErrorDialog(context, this, errorInfo);
			} else if (msg.obj instanceof ErrorResult) {
				if (-1001 == ((ErrorResult) msg.obj).errorCode) {
					ToastUtil.showToast(context,
							R.string.toast_access_denied);
					shown = true;
				}
			}

			/*
			 * 如果未进行Dialog处理，则直接在Toast中显示该错误
			 */
			if (!shown && !DialogUtils.suppressErrorToast) {
				// This fallback also covers messages whose object is neither type or is null.
				ToastUtil.showToast(context, R.string.toast_internet_error);
			}
			break;
		case 511:
			// 下载结束后，主动关闭所有进度条
			NotificationUtil.cancelAll();

			// A String payload is taken as the downloaded APK path; anything else counts as a
			// failure.
			if (msg.obj instanceof String) {
				// 安装下载的APK
				IntentUtils.installApk(context, String.valueOf(msg.obj));
			} else {
				ToastUtil
						.showToast(context, R.string.apk_download_unsuccessful);
			}
			break;
		case 512:
			// 更新下载进度通知
			if (msg.obj instanceof String) {
				// arg1 and arg2 are passed straight through as the notification's progress values.
				NotificationUtil.showProgressNotification(
						String.valueOf(msg.obj), msg.arg1, msg.arg2);
			}
			break;
		}
		// Called for every code, so subclasses such as MainResponseHandler reach this logic
		// through super.
		super.handleMessage(msg);
	}
}
