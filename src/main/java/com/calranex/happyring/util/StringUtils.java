/*
 * Blank checks and an approximate display width for mixed Chinese and Latin text.
 */
package com.calranex.happyring.util;

import java.io.UnsupportedEncodingException;

public class StringUtils {
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int getDisplayWidth(String str) {
		if (!isBlank(str)) {
			try {
				// Counts GBK bytes and halves them, so "ab中" is 4 bytes, width 2, and "abc" is
				// 1.5, rounded to 2.
				return Math.round(((float) str.getBytes("GBK").length) / 2.0F);
			} catch (UnsupportedEncodingException e) {
			}
		}
		return 0;
	}
}
