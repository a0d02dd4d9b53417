// Stand-in for the social sign-in SDK's cipher interface (bundled SDK code that is not in the
// project): what AesEncryptor implements and ServiceManager calls.
package unnamed;

interface Encryptor {

	String encrypt(String appname, String plaintext);
}
