// Stand-in for Crashlytics (outside code that cannot be had here): crash-report user details.
// There is no crash-report service here, so they are accepted and dropped.
package com.crashlytics.android;

public class Crashlytics {

	public static void setUserIdentifier(String identifier) {
	}

	public static void setUserName(String name) {
	}

	public static void setUserEmail(String email) {
	}
}
