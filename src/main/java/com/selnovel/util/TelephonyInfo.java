package com.selnovel.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * What the phone's telephony reports; the top-up screens choose the SMS page by it.
 */
public class TelephonyInfo {
	private static TelephonyInfo instance;
	private final boolean dualSIM;

	private TelephonyInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The slot count is known from API 23 on; older phones count as single SIM.
		dualSIM = tm != null && Build.VERSION.SDK_INT >= 23 && tm.getPhoneCount() > 1;
	}

	public static synchronized TelephonyInfo getInstance(Context context) {
		if (instance == null) {
			instance = new TelephonyInfo(context);
		}
		return instance;
	}

	public boolean isDualSIM() {
		return dualSIM;
	}
}
