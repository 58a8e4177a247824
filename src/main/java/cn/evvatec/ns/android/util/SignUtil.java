/*
 * Hashes the text with MD5 and writes each digest byte as two hex digits.
 */
package cn.evvatec.ns.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * the request's sign: the lowercase hex MD5 of the UTF-8 text
 */
public final class SignUtil {
	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned: -1 becomes 255 and prints as "ff". So
				// every byte gives exactly two digits and the result is 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Java requires MD5 and UTF-8 to be present, so these checked exceptions are rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
