/*
 * Runs the splash screen. onCreate starts RingPurchaser.loadInfo on a background thread. Every
 * resume sizes the logo and icon from dimension resources, runs the network check and reschedules
 * launchCheck on the main-thread handler. A check result of -1001 opens a dialog with set-network
 * and later buttons and sets showingNetworkError. The helper listeners and runnable are each built
 * with this activity and reach its package-private fields. onDestroy removes any pending check.
 */
package com.calranex.happyring.activity;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.calranex.happyring.R;
import com.calranex.happyring.purchase.RingPurchaser;
import com.calranex.happyring.util.NetUtil;
import com.calranex.happyring.util.ViewUtils;

public class LogoActivity extends BaseActivity {

	/**
	 * Recomputed by every checkNetwork call; it is true only while the last check returned -1001.
	 */
	boolean showingNetworkError;
	Handler handler;
	final LaunchCheckRunnable launchCheck = new LaunchCheckRunnable(this);

	public LogoActivity() {
		// Handler() binds to the constructing thread's looper, which is the main thread for an
		// activity.
		handler = new Handler();
		showingNetworkError = false;
	}

	private void setupSplash() {
	}

	private void layoutLogo() {
		Resources res = getResources();
		// getDimension returns pixels as a float; the int cast truncates, so 120.75 becomes 120.
		int width = (int) res.getDimension(R.dimen.logo_width);
		int height = (int) res.getDimension(R.dimen.logo_height);
		float marginTop = res.getDimension(R.dimen.logo_margin_top);

		// 调整Logo和图标的尺寸和边距
		ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo);
		ViewUtils.setSize(ivLogo, width, height);
		ViewUtils.setMargins(ivLogo, 0, marginTop, 0, 0);

		width = (int) res.getDimension(R.dimen.splash_icon_width);
		height = (int) res.getDimension(R.dimen.splash_icon_height);
		ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
		ViewUtils.setSize(ivIcon, width, height);
	}

	private void scheduleNextPage() {
		// 2000 ms delay; at most one LaunchCheckRunnable is pending.
		handler.removeCallbacks(launchCheck);
		handler.postDelayed(launchCheck, 2000L);
	}

	private void checkNetwork() {
		int errorCode = NetUtil.checkNetwork();
		// Only -1001 raises the dialog; any other code clears the flag.
		if (-1001 != errorCode)
			showingNetworkError = false;
		else {
			showingNetworkError = true;
			AlertDialog dlg = new AlertDialog.Builder(this).create();
			// The back key can close the dialog, which routes to LogoCancelListener, but a touch
			// outside it cannot.
			dlg.setCancelable(true);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setTitle(R.string.network_error);
			dlg.setMessage(getString(R.string.network_offline_prompt_text));
			dlg.setButton(getString(R.string.set_network),
					new PositiveClickListener(this));
			dlg.setButton2(getString(R.string.later),
					new LogoDismissListener(this));
			dlg.setOnCancelListener(new LogoCancelListener(this));
			dlg.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_logo);
		setupSplash();

		// Only starts the purchaser's init thread; the purchaser's handler keeps the activity
		// through a weak reference.
		RingPurchaser purchaser = new RingPurchaser(this);
		purchaser.loadInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		layoutLogo();
		checkNetwork();
		// Runs even while the network dialog is up, and each resume restarts the 2-second
		// countdown.
		scheduleNextPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A check still pending would launch the main screen after the user left.
		handler.removeCallbacks(launchCheck);
	}
}
