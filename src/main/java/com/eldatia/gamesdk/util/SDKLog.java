/*
 * Thin static wrappers over android.util.Log that accept any object and log String.valueOf of it,
 * so null prints as "null".
 */
package com.eldatia.gamesdk.util;

import android.util.Log;

/**
 * SDK日志
 */
public class SDKLog {

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, Object msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
