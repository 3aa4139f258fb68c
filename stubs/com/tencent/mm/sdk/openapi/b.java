package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's response; a is its error code, 0 for success.
 */
public class b {
    public int a;
}
