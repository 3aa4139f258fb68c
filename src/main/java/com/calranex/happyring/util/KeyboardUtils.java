package com.calranex.happyring.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard. A null view, or an activity with nothing focused, is left alone.
 */
public class KeyboardUtils {
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Uses the window token of the view that holds focus in the activity.
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		hideKeyboard(activity.getCurrentFocus());
	}
}
