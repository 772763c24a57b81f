package com.taldetor.basezkkj.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log, so log calls share one place.
 */
public class LogUtils {

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

}
