package com.umeng.b;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics debug log helper (no registry serves the SDK).
 */
public class a_2 {
    public static boolean a;

    public static void a(String tag, String msg) {
        if (a) {
            Log.d(tag, msg);
        }
    }
}
