/*
 * Holds a set of event id strings and thin static wrappers that pass their arguments unchanged to
 * overloads of com.umeng.a.a. Logger's static initializer calls setDebugMode(false), so loading
 * Logger switches that mode off.
 */
package com.calranex.happyring.util;

import android.content.Context;

public class Analytics {
	/**
	 * The ids are public and not final, so any code can reassign one and every later reference
	 * sees the new value; the string values, not the field names, are what a caller hands over as
	 * an id.
	 */
	public static String chartAd = "PaiHangGeGuangGao";
	public static String recording = "LuZhi";
	public static String appRecommend = "GeYingYongTuiJian";

	public static String playlistDownload = "GeLingShengDownload";
	public static String playlistRating = "LingShengPingFen";
	public static String allDownloadList = "alldownlist";

	public static String myPlaylist = "GeWoDeLingSheng";
	public static String cInstall = "cinstall";

	public static String allPlayOnline = "allplayonline";
	public static String albumTopic = "GeZhuanTi";
	public static String deletePlaylist = "DelLingSheng";

	public static String playlistEdit = "GeLingShengBianJi";
	public static String setPlaylistAsRing = "GeSheZhiWeiLingSheng";
	public static String categoryList = "GeFenLeiLeiBie";

	public static String searchKey = "GeSouSuoKey";
	public static String playlistShare = "GeLingShengShare";
	public static String installCall = "installcall";

	public static String installClock = "installclock";
	public static String installMessage = "installmess";
	public static String clickWapAd = "ClickToZhongYinWAP";

	public static String soundEffect = "GeTeXiao";

	/**
	 * onResume, onPause and flushEvents each pass only the context, to b, a and c respectively;
	 * onPause and onEvent share the name a and differ only in their arguments.
	 */
	public static void onResume(Context context) {
		com.umeng.a.a.b(context);
	}

	public static void onEvent(Context context, String id) {
		com.umeng.a.a.a(context, id);
	}

	public static void onEventWithLabel(Context context, String id, String label) {
		com.umeng.a.a.a(context, id, label);
	}

	public static void setDebugMode(boolean enabled) {
		com.umeng.a.a.a(enabled);
	}

	public static void onPause(Context context) {
		com.umeng.a.a.a(context);
	}

	public static void flushEvents(Context context) {
		com.umeng.a.a.c(context);
	}
}
