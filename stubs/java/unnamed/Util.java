// Stand-in for the social sign-in SDK's helpers (bundled SDK code that is not in the project):
// the five members ZME_Base calls, written from those calls.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.CookieManager;

import java.net.URLEncoder;

public final class Util {

	private Util() {
	}

	/** Form-encodes the bundle as a query: "a=x+y&b=1". */
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(key)).append("=")
					.append(URLEncoder.encode(value == null ? "" : value.toString()));
		}
		return sb.toString();
	}

	public static void showAlert(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.create().show();
	}

	/** Whether the sign-in app the server named is installed on this device. */
	public static boolean checkSso(String packageName, Activity activity) {
		if (packageName == null || packageName.length() == 0 || activity == null) {
			return false;
		}
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The package the app runs as; sent with the app name's sign-in requests. */
	public static String getPk(String appName, Context context) {
		return context == null ? "" : context.getPackageName();
	}

	/** Drops the sign-in pages' cookies, so the next sign-in starts afresh. */
	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookie();
	}
}
