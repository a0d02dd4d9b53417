/*
 * Stand-in for the social sign-in SDK's native library zme_oauth (bundled SDK code that is not in
 * the project), loaded by com.android.zing.OAuthHelper. Its one method signs the request string:
 * here a plain SHA-256 digest of the string's UTF-8 bytes, taken with java.security.MessageDigest,
 * with no key. The sign-in servers are not rebuilt, so nothing checks it; OAuthHelper turns the
 * bytes into hex for the "osig" parameter. On failure it returns null with the Java exception
 * pending, which OAuthHelper catches.
 *
 * Build (x86 or Arm, gcc and the JDK's JNI headers):
 *   JH=$(dirname $(dirname $(readlink -f $(which javac))))/include
 *   mkdir -p target/native
 *   gcc -shared -fPIC -O2 -I"$JH" -I"$JH/linux" stubs/native/zme_oauth.c -o target/native/libzme_oauth.so
 * and run with -Djava.library.path=target/native.
 */
#include <jni.h>

JNIEXPORT jintArray JNICALL
Java_com_android_zing_OAuthHelper_needHelper2(JNIEnv *env, jobject self, jobject context, jstring s)
{
	jclass stringClass, digestClass;
	jmethodID getBytes, getInstance, digest;
	jobject md;
	jbyteArray input, output;
	jintArray result;
	jsize n, i;
	jbyte *bytes;
	jint *ints;

	(void) self;
	(void) context;
	if (s == NULL) {
		jclass npe = (*env)->FindClass(env, "java/lang/NullPointerException");
		if (npe != NULL)
			(*env)->ThrowNew(env, npe, "string to sign is null");
		return NULL;
	}

	stringClass = (*env)->FindClass(env, "java/lang/String");
	if (stringClass == NULL)
		return NULL;
	getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
	if (getBytes == NULL)
		return NULL;
	input = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
	if ((*env)->ExceptionCheck(env))
		return NULL;

	digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
	if (digestClass == NULL)
		return NULL;
	getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
			"(Ljava/lang/String;)Ljava/security/MessageDigest;");
	digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
	if (getInstance == NULL || digest == NULL)
		return NULL;
	md = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "SHA-256"));
	if ((*env)->ExceptionCheck(env))
		return NULL;
	output = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, input);
	if ((*env)->ExceptionCheck(env))
		return NULL;

	n = (*env)->GetArrayLength(env, output);
	result = (*env)->NewIntArray(env, n);
	if (result == NULL)
		return NULL;
	bytes = (*env)->GetByteArrayElements(env, output, NULL);
	ints = (*env)->GetIntArrayElements(env, result, NULL);
	if (bytes == NULL || ints == NULL) {
		if (bytes != NULL)
			(*env)->ReleaseByteArrayElements(env, output, bytes, JNI_ABORT);
		if (ints != NULL)
			(*env)->ReleaseIntArrayElements(env, result, ints, JNI_ABORT);
		return NULL;
	}
	for (i = 0; i < n; i++)
		ints[i] = bytes[i] & 0xff;
	(*env)->ReleaseByteArrayElements(env, output, bytes, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, result, ints, 0);
	return result;
}
