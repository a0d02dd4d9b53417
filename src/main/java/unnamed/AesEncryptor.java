package unnamed;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesEncryptor implements Encryptor {

	private static Encryptor instance = null;

	public AesEncryptor() {
	}

	protected static Encryptor getInstance() {
		if (instance == null) {
			instance = new AesEncryptor();
		}
		return instance;
	}

	@Override
	public final String encrypt(String appname, String plaintext) {
		String keyStr = KeyDeriver.deriveKey(appname);
		String aK1 = keyStr == null ? "" : keyStr.length() >= 16 ? keyStr.substring(0, 16) : keyStr;
		String aK2 = keyStr == null ? "" : keyStr.length() >= 16 ? keyStr.substring(keyStr.length() -16, keyStr.length()) : keyStr;
		byte[] key = aK1.getBytes();
		byte[] aiv = aK2.getBytes();
		String ciphertext = "";
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec iv = new IvParameterSpec(aiv);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] ciphertextBytes = cipher.doFinal(plaintext.getBytes("UTF-8"));
			ciphertext = Base64.encodeToString(ciphertextBytes, Base64.DEFAULT).replace('/', '_').replace('+', '-');
		} catch (Exception e) {
			Log.e("ZME_AES256", e.getMessage());
		}
		return ciphertext;
	}
}
