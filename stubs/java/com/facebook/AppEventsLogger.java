// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): app-event reporting.
// There is no Facebook service here, so the events are accepted and dropped.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}

	public static void activateApp(Context context, String applicationId) {
	}
}
