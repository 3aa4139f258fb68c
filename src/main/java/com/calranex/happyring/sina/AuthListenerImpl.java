/*
 * Relays the Weibo SDK's auth results to its WeiboShare owner. A completed login replaces the
 * shared static token with one built from the returned bundle; only a valid session is saved and
 * sets the owner's authorized flag, otherwise the flag is cleared. Every outcome reaches the
 * owner's callback only when that callback is non-null.
 */
package com.calranex.happyring.sina;

import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

class AuthListenerImpl implements WeiboAuthListener {

	final WeiboShare owner;
	
	AuthListenerImpl(WeiboShare weiboShare) {
		this.owner=weiboShare;
	}

	@Override
    public void onComplete(Bundle values) { 
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        WeiboShare.accessToken = new Oauth2AccessToken(token, expires_in);
        if (WeiboShare.accessToken.isSessionValid()) {
        	owner.setAuthorized(true);
            // The token is saved against WeiboShare.currentActivity, the activity bound last.
            SinaTokenStore.saveToken(WeiboShare.currentActivity, WeiboShare.accessToken);
        	if(owner.callback != null)
        		owner.callback.onResult(true);
        } else {
        	owner.setAuthorized(false);
        	if(owner.callback != null)
        		owner.callback.onResult(false);
        }
    }

	@Override
	public void onCancel() {
		if(owner.callback != null)
			owner.callback.onCancel();
	}

	@Override
	public void onError(WeiboDialogError e) {
		if(owner.callback != null)
			owner.callback.onError(e.getMessage());
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if(owner.callback != null)
			owner.callback.onError(e.getMessage());	
	}
    
}
