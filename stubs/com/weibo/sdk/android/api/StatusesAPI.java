package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Stand-in for the Weibo SDK's status API (no registry serves the SDK). It posts nothing: it
 * keeps the last status and image path in lastStatus and lastImagePath, where a run can read
 * them, and answers onComplete.
 */
public class StatusesAPI extends WeiboAPI {
    public static String lastStatus;
    public static String lastImagePath;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void update(String status, String lat, String lon, RequestListener listener) {
        upload(status, null, lat, lon, listener);
    }

    public void upload(String status, String imagePath, String lat, String lon,
            RequestListener listener) {
        lastStatus = status;
        lastImagePath = imagePath;
        listener.onComplete("{\"text\":\"" + status.replace("\"", "\\\"") + "\"}");
    }
}
