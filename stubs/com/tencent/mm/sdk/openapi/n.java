package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's API factory (no registry serves the SDK; WeChat itself is an
 * outside app).
 */
public class n {
    public static e a(Context context, String appId, boolean checkSignature) {
        return new e();
    }
}
