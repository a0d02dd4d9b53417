package com.selnovel.util;

/**
 * The game's logging calls, handed on to android.util.Log.
 */
public class Log {
	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return android.util.Log.e(tag, msg, tr);
	}

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}
}
