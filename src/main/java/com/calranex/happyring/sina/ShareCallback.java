/*
 * Callback for the Weibo auth flow: cancel, error text, or a true/false result.
 */
package com.calranex.happyring.sina;

public interface ShareCallback {
	void onCancel();
	void onError(String message);
	void onResult(boolean result);
}
