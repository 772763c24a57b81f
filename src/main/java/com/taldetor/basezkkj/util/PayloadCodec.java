package com.taldetor.basezkkj.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Transport encoding of the push payload: Base64 of the UTF-8 JSON text.
 */
public class PayloadCodec {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Returns null when the text is null or not valid Base64.
	 */
	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Input that is valid Base64 but not valid UTF-8 still gives a string, with
			// replacement characters instead of null.
			return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
		} catch (IllegalArgumentException e) {
			LogUtils.logError("PayloadCodec", "bad payload: " + e.getMessage());
			return null;
		}
	}

	public static String encode(String text) {
		// NO_WRAP keeps the output on one line; decode with DEFAULT reads it either way.
		return text == null ? null : Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
	}
}
