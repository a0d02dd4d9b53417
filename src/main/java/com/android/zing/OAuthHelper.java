/*
 * Signs request parameters: signBundle and signMap stamp the time in seconds under "ots", join the
 * sorted keys and values into one string, and store computeSignature's hex result under "osig".
 * That result comes from the native needHelper2, whose library the static block loads.
 */
package com.android.zing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.Vector;

class OAuthHelper {
	static {
		System.loadLibrary("zme_oauth");
	}

	private String computeSignature(Context context, String s) {
		try {
			int[] is = needHelper2(context, s);

			StringBuilder stringbuilder = new StringBuilder();

			for (int k = 0; k < is.length; k++) {
				// Only the low byte of each int is kept and padded to two hex digits, so 10 gives
				// "0a" and -1 gives "ff".
				String s1 = Integer.toHexString(is[k] & 0xff);
				stringbuilder.append(s1.length() >= 2 ? s1
						: (new StringBuilder()).append("0").append(s1)
								.toString());
			}
			return stringbuilder.toString();
		} catch (Exception exception) {
			Log.d("zme", "doHelper", exception);
		}
		// On any exception null is returned, and both signing methods then store an empty "osig".
		return null;
	}

	private final native int[] needHelper2(Context context, String s);

	protected final void signBundle(Context context, Bundle bundle) {

		if (bundle != null && context != null) {
			bundle.putString("ots",
					String.valueOf((int) (System.currentTimeMillis() / 1000L)));
			// The old signature is removed before joining so it never becomes part of the signed
			// string, while the fresh "ots" does.
			if (bundle.containsKey("osig"))
				bundle.remove("osig");

			String s = "";
			Vector vector = new Vector(bundle.keySet());
			Collections.sort(vector);
			for (int k = 0; k < vector.size(); k++) {
				String s1 = (String) vector.get(k);
				String s2 = bundle.get(s1).toString();
				// Pairs are joined with no separator between them: keys a=1 and ots=5 give
				// "a=1ots=5".
				s = (new StringBuilder(String.valueOf(s))).append(s1)
						.append("=").append(s2).toString();
			}

			s = computeSignature(context, s);
			bundle.putString("osig", s != null ? s : "");
		}
	}

	protected final void signMap(Context context, Map<String, String> map) {

		if (map != null && context != null) {
			map.put("ots",
					String.valueOf((int) (System.currentTimeMillis() / 1000L)));
			if (map.containsKey("osig"))
				map.remove("osig");

			String s = "";
			Vector vector = new Vector(map.keySet());
			Collections.sort(vector);
			for (int k = 0; k < vector.size(); k++) {
				String s1 = (String) vector.get(k);
				String s2 = map.get(s1).toString();
				s = (new StringBuilder(String.valueOf(s))).append(s1)
						.append("=").append(s2).toString();
			}

			s = computeSignature(context, s);
			map.put("osig", s != null ? s : "");
		}
	}
}
