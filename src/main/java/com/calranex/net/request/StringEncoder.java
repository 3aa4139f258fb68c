package com.calranex.net.request;

import android.util.Base64;

/**
 * Encodes bytes as URL-safe Base64 text on one line, for use in a URL path.
 */
public class StringEncoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
