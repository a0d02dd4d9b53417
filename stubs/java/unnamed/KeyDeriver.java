// Stand-in for the social sign-in SDK's key derivation (bundled SDK code that is not in the
// project; no key of its own): the MD5 of the app name in hex, 32 characters, of which
// AesEncryptor takes the first 16 as key and the last 16 as IV.
package unnamed;

import java.security.MessageDigest;

final class KeyDeriver {

	private KeyDeriver() {
	}

	static String deriveKey(String appname) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(appname == null ? "" : appname).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
