// Stand-in for the social sign-in SDK's cipher choice (bundled SDK code that is not in the
// project): the one cipher there is, AesEncryptor.
package unnamed;

final class CipherFactory {

	static final String DEFAULT_TYPE = "AES";

	private CipherFactory() {
	}

	static Encryptor getEncryptor(String type) {
		if (DEFAULT_TYPE.equals(type)) {
			return AesEncryptor.getInstance();
		}
		throw new IllegalArgumentException("Unknown cipher type: " + type);
	}
}
