package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Stand-in for the Weibo SDK's API base: it holds the token calls are made with.
 */
public class WeiboAPI {
    protected final Oauth2AccessToken accessToken;

    public WeiboAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
