package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's music object: the page to open and the audio to stream.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
