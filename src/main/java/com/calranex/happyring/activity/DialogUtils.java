/*
 * Static helpers that build the app's shared AlertDialogs and start the configuration request,
 * each pairing a dialog with listener classes from this package. startRequest records
 * suppressErrorToast, which ResponseHandler later reads when deciding whether a failed request
 * falls back to a toast. showErrorDialog is called from ResponseHandler and wires a retry button
 * that starts an APK download with the same handler. keepDialogOpen and restoreDialog flip the
 * dialog's mShowing field by reflection and are meant to be used as a pair.
 */
package com.calranex.happyring.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.calranex.happyring.R;
import com.calranex.net.json.objects.ApiError;
import com.calranex.net.task.NetTasks;

import java.lang.reflect.Field;

/**
 * <code>DialogUtils<code>
 * <p>此类里面包含所有弹出窗的通用显示
 */
@SuppressLint("HandlerLeak")
public class DialogUtils {

	/** 是否需要忽略错误提示Toast */
	static boolean suppressErrorToast = false;

	/**
	 * 显示注销弹出窗
	 * 
	 * @param context
	 */
	public static void showExitDialog(final Context context) {
		// Confirm goes to AcceptPolicyListener, which sets App's exiting flag; cancel only closes
		// the dialog.
		final AlertDialog blockDialog = new AlertDialog.Builder(context).create();
		blockDialog.setTitle(R.string.dialog_title_app_block);
		blockDialog.setMessage(context.getString(
				R.string.dialog_message_app_block,
				context.getString(R.string.app_name)));
		blockDialog.setButton(context.getString(R.string.action_yes),
				new AcceptPolicyListener());
		blockDialog.setButton2(context.getString(R.string.action_no),
				new DismissClickListener());
		blockDialog.show();
	}

	/**
	 * 启动访问网络请求
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            响应处理器
	 * @param suppressError
	 *            是否压抑错误Toast
	 */
	public static void startRequest(final Context context,
			final ResponseHandler handler, final boolean suppressError) {
		// Stored in a static field, so the last call wins for every ResponseHandler until
		// startRequest is called again.
		suppressErrorToast = suppressError;
		// The handler needs the context before any message arrives, because ResponseHandler uses
		// it for dialogs and toasts.
		handler.setContext(context);
		NetTasks.startConfigLoad(handler);
	}

	/**
	 * 通过反射将对话框的mShowing置为false。
	 * 
	 * @param dialog
	 *            对话框
	 */
	public static void keepDialogOpen(final DialogInterface dialog) {
		try {
			// The field is looked up on the immediate superclass of the runtime class, so this
			// works only when that superclass declares mShowing; on any lookup or access failure
			// the exception is swallowed and nothing changes.
			final Field shown = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			shown.setAccessible(true);
			shown.set(dialog, false);
		} catch (final Exception ignore) {
		}
	}

	/**
	 * 显示下载错误弹出窗
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            响应处理器
	 * @param errorInfo
	 *            错误信息
	 * @return 是否显示对话框
	 */
	public static boolean showErrorDialog(final Context context,
			final Handler handler, final ApiError errorInfo) {
		// Returns true when a dialog was shown, and false when errorInfo.latest is set, which lets
		// ResponseHandler fall back to its generic toast.
		boolean shown = true;

		if (errorInfo.latest) {
			shown = false;
		} else {
			final AlertDialog errorDialog = new AlertDialog.Builder(context)
					.setTitle(R.string.dialog_title_warning)
					.setMessage(errorInfo.prompt).create();
			// Retry hands the same handler and error data to RetryClickListener, which starts the
			// APK download for errorInfo.id.
			errorDialog.setButton(context.getString(R.string.action_yes),
					new RetryClickListener(context, handler, errorInfo));
			errorDialog.setButton2(context.getString(R.string.action_no),
					new CancelClickListener());
			// The back key cancels the dialog, the same as the negative button.
			errorDialog.setOnKeyListener(new BackKeyListener());
			errorDialog.show();
		}
		return shown;
	}

	/**
	 * 立即显示一个带错误信息的不可关闭的对话框。
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showBlockingDialog(final Context context) {

		final AlertDialog blockDialog = new AlertDialog.Builder(context).create();
		// Neither the back key nor a touch outside closes it, so the only way out is the single
		// button, which sets App's exiting flag through ForceAgreeListener.
		blockDialog.setCancelable(false);
		blockDialog.setCanceledOnTouchOutside(false);
		blockDialog.setTitle(R.string.dialog_title_not_allow_to_authorize);
		blockDialog.setMessage(context
				.getString(R.string.dialog_message_not_allow_to_authorize));
		blockDialog.setButton(context.getString(R.string.action_yes),
				new ForceAgreeListener());
		blockDialog.show();
	}

	/**
	 * 通过反射将对话框的mShowing恢复为true。
	 * 
	 * @param dialog
	 *            对话框
	 */
	public static void restoreDialog(final DialogInterface dialog) {
		try {
			// Mirrors keepDialogOpen by setting mShowing back to true; failures are ignored in the
			// same way.
			final Field shown = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			shown.setAccessible(true);
			shown.set(dialog, true);
		} catch (final Exception ignore) {
		}
	}
}
