package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message: a media object with a title, a description and a
 * thumbnail.
 */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
