package com.selnovel.util;

/**
 * Debug logging of the card views and the game data, handed on to android.util.Log.
 */
public class LogUtil {
	private static final String TAG = "LogUtil";
	private static LogUtil instance;

	public static synchronized LogUtil getInstance() {
		if (instance == null) {
			instance = new LogUtil();
		}
		return instance;
	}

	public void Log(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public void Log(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
