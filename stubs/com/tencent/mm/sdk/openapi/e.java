package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API (no registry serves the SDK). It reports WeChat installed at a
 * level that supports the timeline, and keeps the last request it was sent in lastRequest, where
 * a run can read it.
 */
public class e {
    /** The last request passed to a(j), or null. */
    public static j lastRequest;

    /** Registers the app id. */
    public boolean a(String appId) {
        return true;
    }

    /** Handles an intent from WeChat: the stand-in never gets one, so nothing is handled. */
    public boolean a(Intent intent, f handler) {
        return false;
    }

    /** Whether WeChat is installed. */
    public boolean a() {
        return true;
    }

    /** The API level of the installed WeChat: the first one with the timeline. */
    public int b() {
        return 0x21020001;
    }

    /** Sends a request to WeChat. */
    public boolean a(j request) {
        lastRequest = request;
        return true;
    }
}
