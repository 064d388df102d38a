/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5 and renders them as
 * lowercase hex.
 */
package com.obtavel.xiaomi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Maker {

	/**
	 * 字符串的MD5值，32位小写十六进制
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking makes each byte unsigned, so it prints as exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
