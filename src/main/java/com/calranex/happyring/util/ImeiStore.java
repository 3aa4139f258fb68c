/*
 * Persists one IMEI string under a single key in the app's private preferences file, so it
 * survives restarts.
 */
package com.calranex.happyring.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calranex.happyring.App;

public class ImeiStore {
	public static String getImei() {
		App app = App.getInstance();
		SharedPreferences pref = app.getSharedPreferences("Calranex", Context.MODE_PRIVATE);
		// Returns null until saveImei has stored a value.
		return pref.getString("Imei", null);
	}

	public static void saveImei(String imei) {
		App app = App.getInstance();
		Editor editor = app.getSharedPreferences("Calranex", Context.MODE_PRIVATE).edit();
		// commit writes synchronously and its result is ignored; saving null removes the key.
		editor.putString("Imei", imei).commit();
	}
}
