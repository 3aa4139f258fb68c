/*
 * Computes the MD5 digest of a string and renders it as 32 uppercase hex characters, or null for
 * null input.
 */
package com.calranex.happyring.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {
	public static String md5Hex(String src) {
		if (src != null) {
			byte[] md5s = md5Bytes(src);
			if (md5s != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : md5s) {
					// Masking makes the byte unsigned, e.g. -1 becomes 255 and prints "ff"; values
					// below 0x10 get a leading zero, so 10 prints "0a" and every byte yields two
					// digits.
					int i = b & 0x00FF;
					if (i < 0x10) {
						sb.append("0");
					}
					sb.append(Integer.toHexString(i));
				}
				return sb.toString().toUpperCase(Locale.CHINA);
			}
		}
		return null;
	}

	public static byte[] md5Bytes(String src) {
		byte[] buffer = null;
		try {

			MessageDigest md = MessageDigest.getInstance("MD5");
			// Each char is narrowed to its low 8 bits instead of being encoded, so the bytes match
			// ISO-8859-1 only for characters up to U+00FF; a null src throws here.
			char[] chars = src.toCharArray();
			buffer = new byte[chars.length];
			for (int i = 0; i < chars.length; ++i) {
				buffer[i] = (byte) chars[i];
			}
			byte[] md5s = md.digest(buffer);
			return md5s;

		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
		return null;
	}
}
