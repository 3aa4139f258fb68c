package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send-message request: a_3 the transaction, b the message, c the
 * scene (0 chat, 1 timeline).
 */
public class j {
    public String a_3;
    public WXMediaMessage b;
    public int c;
}
