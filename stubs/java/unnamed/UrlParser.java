// Stand-in for the social sign-in SDK's callback URL reader (bundled SDK code that is not in the
// project): the parameters of "zmConnect://..." and "zmCredits://..." URLs into a Bundle.
package unnamed;

import android.os.Bundle;

import java.net.URLDecoder;

public final class UrlParser {

	private UrlParser() {
	}

	/** Values stay encoded: ZME_Base decodes the "code" it takes from here. */
	public static Bundle parseZmeUrl(String url) {
		return parse(url, false);
	}

	public static Bundle parseCreditsUrl(String url) {
		return parse(url, true);
	}

	/** "phone" and "sms" for the SMS composer, decoded. */
	public static Bundle parseSmsUrl(String url) {
		return parse(url, true);
	}

	/** Reads the part after the first '?' or '#'; pairs are split on '&' and '#'. */
	private static Bundle parse(String url, boolean decode) {
		Bundle values = new Bundle();
		if (url == null) {
			return values;
		}
		int start = url.indexOf('?');
		int hash = url.indexOf('#');
		if (start < 0 || (hash >= 0 && hash < start)) {
			start = hash;
		}
		if (start < 0) {
			return values;
		}
		for (String pair : url.substring(start + 1).split("[&#]")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			if (decode) {
				key = URLDecoder.decode(key);
				value = URLDecoder.decode(value);
			}
			values.putString(key, value);
		}
		return values;
	}
}
