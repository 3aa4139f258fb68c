package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's event handler: requests from WeChat and responses to what was
 * sent.
 */
public interface f {
    void a(a request);

    void a(b response);
}
