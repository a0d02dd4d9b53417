package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

class DeviceIds {

	private static String TAG = "ZME";

	protected static String getDeviceId2(Context c) {
		String result = "";
		try {
			result = readTelephonyDeviceId(c);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	protected static String getAndroidId(Context context) {
		String result = "";
		try {
			result = Settings.Secure.getString(context.getContentResolver(), "android_id");
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	public static String getMacAddress2(Context c) {
		String strMacAddr = null;
		try {
			WifiManager wifiMan = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			strMacAddr = wifiInfo.getMacAddress();
		} catch (Exception e) {
		}
		return strMacAddr;
	}

	private static String readTelephonyDeviceId(Context c) {
		String deviceIdByTelephony = "";
		try {
			TelephonyManager telephonyMan = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			deviceIdByTelephony = telephonyMan.getDeviceId();
		} catch (Exception e) {
			// Big catchall to avoid crash
		}
		return deviceIdByTelephony;
	}
}
