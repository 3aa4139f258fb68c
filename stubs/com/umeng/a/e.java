package com.umeng.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics delegate (no registry serves the SDK). Events and session calls
 * go to android.util.Log. The constructor has no side effect: com.umeng.a.a creates it in its
 * static initializer.
 */
public class e {
    private static final String TAG = "UmengStandIn";

    public void a(Context context) {
        Log.d(TAG, "a " + context);
    }

    public void b(Context context) {
        Log.d(TAG, "b " + context);
    }

    public void c(Context context) {
        Log.d(TAG, "c " + context);
    }

    public void a(Context context, String eventId, String label, long value, int count) {
        Log.i(TAG, "event " + eventId + " label=" + label + " value=" + value + " count=" + count);
    }
}
