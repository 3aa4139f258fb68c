/*
 * Wraps Weibo SDK login and status posting. Static state (current activity, access token, the
 * single instance used by login) is shared across calls, while each object holds the SDK handle,
 * SSO handler, auth listener, authorized flag and callback. The constructor loads the saved token;
 * authorize then uses SSO when its class can be loaded, otherwise Weibo.authorize, and
 * AuthListenerImpl records the result.
 */
package com.calranex.happyring.sina;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.calranex.happyring.R;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboShare {
	
	/**
	 * Overwritten by setActivity and initSession; authorize and token saving use whichever
	 * activity was set last.
	 */
	public static Activity currentActivity = null; /* 当前Activity对象 */
	/**
	 * Created by login on first use; only this object receives results from onActivityResult.
	 */
	private static WeiboShare instance;
	
	/**
	 * Loaded in initSession and replaced after each completed login; updateStatus and uploadStatus
	 * post with it.
	 */
	public static Oauth2AccessToken accessToken; /* token接口 */
	private Weibo weibo; /* 微博对象 */
	private SsoHandler ssoHandler = null; /* 单点登陆处理 */
	private WeiboAuthListener authListener = null; /* 微博授权验证监听 */

	private boolean useSso = false;
	public boolean authorized = false;
	
	ShareCallback callback = null;

	/**
	 * login passes a null callback and sets the real one right after; AuthListenerImpl checks for
	 * null.
	 */
	public WeiboShare(Activity activity,ShareCallback callback) {
		this.callback=callback;
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html");
		useSso = hasSsoClass();
		authListener = new AuthListenerImpl(this);
		initSession(activity, authListener);
	}

	/**
	 * Maps six known error_code values to their strings; any other code, a missing error_code or
	 * non-JSON text gives the unknown-error string. Example: {"error_code":20019} gives
	 * sina_share_error_20019.
	 */
	public static String getErrorMessage(Activity activity, String error) {

		String errormessage = activity.getString(R.string.sina_share_unknow_error);
		try {
			JSONObject jsonobject = new JSONObject(error);
			int errorcode = jsonobject.getInt("error_code");
			switch (errorcode) {
			case 20012:
				errormessage = activity.getString(R.string.sina_share_error_20012);
				break;
			case 20013:
				errormessage = activity.getString(R.string.sina_share_error_20013);
				break;
			case 20016:
				errormessage = activity.getString(R.string.sina_share_error_20016);
				break;
			case 20017:
				errormessage = activity.getString(R.string.sina_share_error_20017);
				break;
			case 20019:
				errormessage = activity.getString(R.string.sina_share_error_20019);
				break;
			case 20006:
				errormessage = activity.getString(R.string.sina_share_error_20006);
				break;
			default:
				errormessage = activity.getString(R.string.sina_share_unknow_error);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return errormessage;
	}
	
	/**
	 * Reuses the single instance and rebinds it to the given activity and a new callback. Here
	 * isAuthorized() returns the authorized flag. When it is true, the listener gets true at once and
	 * no auth flow starts.
	 */
	public static void login(Activity activity, ResultListener listener) {
		
		if (instance == null) {
			instance = new WeiboShare(activity,null);
		} else {
			instance.setActivity(activity);
		}
		
		instance.setCallback(new WeiboCallback(activity, listener));
		if(instance.isAuthorized()) {
			listener.onResult(true);
		} else {
			instance.authorize();
		}
	}
	
	private void initSession(Activity activity,WeiboAuthListener listener) {
		currentActivity = activity;
		authListener = listener;
		accessToken = SinaTokenStore.loadToken(currentActivity);
		// Only a valid saved session sets authorized and records the Wi-Fi state for the SDK.
		if (accessToken.isSessionValid()) {
			authorized = true;
			Weibo.isWifi = Utility.isWifi(currentActivity);
		}
	}
	
	public static void updateStatus(String topic_recommend, String latitude,
			String longitude, RequestListener requestListener) {
		// When the API class cannot be loaded nothing is posted and the listener is never called.
		if (hasApiClass()) {
			StatusesAPI api = new StatusesAPI(accessToken);
			if (api != null) {
				api.update(topic_recommend, latitude, longitude, requestListener);
			}
		}
	}
	
	public static void uploadStatus(String status, String file,
			String latitude, String longitude, RequestListener requestListener) {
		if (hasApiClass()) {
			StatusesAPI api = new StatusesAPI(accessToken);
			if (api != null) {
				api.upload(status, file, latitude, longitude, requestListener);
			}
		}
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(instance!=null)
			instance.forwardResult(requestCode, resultCode, data);
	}

	/**
	 * A missing class is logged and makes authorize use Weibo.authorize instead of SSO.
	 */
	private boolean hasSsoClass() {

		boolean has = true;
		try {
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (ClassNotFoundException e) {
			Log.e("WeiboShare", "com.weibo.sdk.android.sso.SsoHandler not found");
			has = false;
		}
		return has;
	}
	
	private static boolean hasApiClass() {

		boolean has = true;
		try {
			Class.forName("com.weibo.sdk.android.api.WeiboAPI");
		} catch (ClassNotFoundException e) {
			Log.e("WeiboShare", "com.weibo.sdk.android.api.WeiboAPI not found");
			has = false;
		}
		return has;
	}
	
	public void forwardResult(int requestCode, int resultCode, Intent data) {

		// Results are dropped unless SSO is in use and authorize has already created the handler.
		if (useSso && ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	public void setActivity(Activity activity) {
		currentActivity = activity;
	}
	
	public void setCallback(ShareCallback c) {
		callback = c;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public boolean isAuthorized() {
		if (authorized) {
			return true;
		}
		return false;
	}
	
	/**
	 * Needs currentActivity to be set first; each SSO call builds a new handler, which
	 * forwardResult then uses.
	 */
	public void authorize() {

		if (useSso) {
			ssoHandler = new SsoHandler(currentActivity, weibo);
			ssoHandler.authorize(authListener);
		} else {
			if (weibo != null) {
				weibo.authorize(currentActivity, authListener);
			}
		}
	}

}
