/*
 * Logging entry points with empty bodies, so every message is discarded; loading the class also
 * turns the analytics debug mode off through its static initializer.
 */
package com.calranex.happyring.util;

public class Logger {
	static {
		Analytics.setDebugMode(false);
	}

	/**
	 * Callers still build their message arguments before calling.
	 */
	public static void logVerbose(String tag, Object message) {
	}

	public static void logInfo(String tag, Object message) {
	}

	public static void logWarning(String tag, Object message) {
	}

	public static void logDebug(String tag, Object message) {
	}

}
