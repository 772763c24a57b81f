package com.taldetor.basezkkj.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password encoding sent to the server: lowercase 32-char MD5 hex of the UTF-8 text.
 */
public class EncodeUtils {

	/**
	 * A null password gives "".
	 */
	public static String encode(String password) {
		if (password == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest(password.getBytes(Charset.forName("UTF-8")));
			// 16 MD5 bytes give exactly 32 hex characters.
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// High nibble first, then low; masking with 0xF drops the sign bits of negative
				// bytes, and forDigit gives lowercase a-f.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
