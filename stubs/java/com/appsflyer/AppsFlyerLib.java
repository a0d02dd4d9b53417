// Stand-in for the AppsFlyer SDK (outside code that cannot be had here): install and event
// tracking. There is no tracking service here, so events are accepted and dropped.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
	}
}
