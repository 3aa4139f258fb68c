/*
 * Inspects the active connection, records whether a carrier WAP proxy applies and which host it
 * uses, and has Apis rebuild its HTTP client when the on/off state changes. It also reports
 * whether Wi-Fi is enabled and joined to a network.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.calranex.happyring.App;
import com.calranex.net.api.Apis;

public class NetUtil {
	public static boolean proxyEnabled = false;
	public static String proxyHost = null;

	/**
	 * Returns -1002 when an available network exists and -1001 when none does.
	 */
	public static int checkNetwork() {
		App app = App.getInstance();
		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network = connectivity.getActiveNetworkInfo();
		if (network != null && network.isAvailable()) {
			Logger.logDebug("NetUtil", network.getTypeName() + "网络连接");
			Logger.logDebug("NetUtil", network.getExtraInfo() + "网络连接");

			String extraInfo = network.getExtraInfo();
			boolean enabled = false;
			// This local hides the static field until it is copied across below.
			String proxyHost = null;

			// The extra info names the APN; putting the constant first means a null extra info
			// matches no branch and leaves the proxy off.
			if ("cmwap".equals(extraInfo)) {
				proxyHost = "10.0.0.172";
				enabled = true;
			}

			else if ("3gwap".equals(extraInfo)) {
				proxyHost = "10.0.0.172";
				enabled = true;
			}

			else if ("uniwap".equals(extraInfo)) {
				proxyHost = "10.0.0.172";
				enabled = true;
			}

			else if ("ctwap".equals(extraInfo)) {
				proxyHost = "10.0.0.200";
				enabled = true;
			}

			// In this branch the host is overwritten on every call, but initHttpClient runs only
			// when the enabled flag flips, so moving between two proxied APNs updates proxyHost
			// without that call.
			NetUtil.proxyHost = proxyHost;
			if (NetUtil.proxyEnabled != enabled) {
				NetUtil.proxyEnabled = enabled;
				Apis.initHttpClient();
			}

			return -1002;
		}

		Logger.logDebug("NetUtil", "无网络连接");
		return -1001;
	}

	public static boolean isWifiConnected() {
		try {
			WifiManager wifi = (WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE);
			// 3 equals WifiManager.WIFI_STATE_ENABLED; a network id of -1 means no network is joined.
			// Any exception yields false.
			if (wifi.getWifiState() == 3 && wifi.getConnectionInfo().getNetworkId() != -1) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
