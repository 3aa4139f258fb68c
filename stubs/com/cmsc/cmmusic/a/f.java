package com.cmsc.cmmusic.a;

import android.content.Context;

import java.util.Hashtable;

/**
 * Stand-in for the China Mobile music SDK's initialiser (billing; no registry serves the SDK).
 * It is never initialised, and init reports that no SDK is present.
 */
public class f {
    public static boolean b(Context context) {
        return false;
    }

    public static Hashtable a(Context context) {
        Hashtable result = new Hashtable();
        result.put("code", "999999");
        result.put("desc", "China Mobile music SDK not present");
        return result;
    }
}
