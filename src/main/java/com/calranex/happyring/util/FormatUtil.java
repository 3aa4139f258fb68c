/*
 * Small formatting helpers for zero-padded numbers, short file size labels and a digits-only
 * check.
 */
package com.calranex.happyring.util;

import java.text.DecimalFormat;

public class FormatUtil {
	/**
	 * Prepends zeros until the text reaches length, e.g. (7, 3) gives "007"; text that is already
	 * that long or longer comes back unchanged.
	 */
	public static String padLeft(int num, int length) {
		String result = String.valueOf(num);
		int len = result.length();
		if (len < length) {
			int offset = length - len;
			for (int i = 0; i < offset; i++) {
				result = "0" + result;
			}
		}

		return result;
	}

	/**
	 * Below 1000 the bare number is returned with no unit; above that it divides by 1024, so 1000
	 * gives "0.98k", 1536 gives "1.50k", and 5,000,000 gives k of about 4882.8 and m of about
	 * 4.77, so "4.77m". When m reaches 1000 no branch matches and the result is null.
	 */
	public static String formatFileSize(long size) {
		String result = null;
		if (size < 1000) {
			result = String.valueOf(size);
		} else {
			double k = (double) size / 1024;
			if (k < 10.0) {
				result = new DecimalFormat("0.00").format(k) + "k";
			} else if (k < 100.0) {
				result = new DecimalFormat("0.0").format(k) + "k";
			} else if (k < 1000.0) {
				result = new DecimalFormat("0").format(k) + "k";
			} else {
				double m = k / 1024;
				if (m < 10.0) {
					result = new DecimalFormat("0.00").format(m) + "m";
				} else if (m < 100.0) {
					result = new DecimalFormat("0.0").format(m) + "m";
				} else if (m < 1000.0) {
					result = new DecimalFormat("0").format(m) + "m";
				}
			}
		}
		return result;
	}

	/**
	 * Empty text counts as numeric because the loop never runs, while null does not;
	 * Character.isDigit also accepts non-ASCII digits.
	 */
	public static boolean isNumeric(String str) {
		boolean rel = false;
		if (str != null) {
		    for (int i = 0; i < str.length(); i++) {
		        if (!Character.isDigit(str.charAt(i))) {
		            return rel;
		        }
		    }
		    return true;
		}
		return rel;
	}
}
