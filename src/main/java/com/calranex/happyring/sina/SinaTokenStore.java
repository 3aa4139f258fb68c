/*
 * Keeps the Weibo access token in a SharedPreferences file under the keys token and expiresTime.
 * loadToken always returns a new token object, filled with an empty string and 0 when nothing was
 * saved, so callers check isSessionValid rather than null; saveToken writes both values with a
 * synchronous commit.
 */
package com.calranex.happyring.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class SinaTokenStore {

	public static Oauth2AccessToken loadToken(Context context){
		Oauth2AccessToken token=new Oauth2AccessToken();
		SharedPreferences settings = context.getSharedPreferences("com.nmhai.qms.fm.token", Context.MODE_APPEND);
		token.setToken(settings.getString("token", ""));
		token.setExpiresTime(settings.getLong("expiresTime", 0));
		return token;
	}
	
	public static void saveToken(Context context,Oauth2AccessToken weiboAccessToken){
		SharedPreferences settings = context.getSharedPreferences("com.nmhai.qms.fm.token", Context.MODE_APPEND);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("token", weiboAccessToken.getToken());
		editor.putLong("expiresTime", weiboAccessToken.getExpiresTime());
		editor.commit();
	}
}
