package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's entry point (a sign-in service; no registry serves the SDK).
 * authorize signs in at once: it makes a token that expires in a day and answers onComplete.
 */
public class Weibo {
    public static boolean isWifi;
    private static Weibo instance;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    public void authorize(Context context, WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("access_token", "token-" + System.currentTimeMillis());
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }
}
