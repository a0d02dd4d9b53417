package com.selnovel.util;

import android.os.Message;

/**
 * Builds the messages the network code sends to the UI handler.
 */
public class MessageUtil {
	private static MessageUtil instance;

	public static synchronized MessageUtil getInstance() {
		if (instance == null) {
			instance = new MessageUtil();
		}
		return instance;
	}

	public Message createMessage(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}
}
