package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request from WeChat; a() is its type.
 */
public abstract class a {
    public abstract int a();
}
