// Stand-in for the social sign-in SDK's usage report record (bundled SDK code that is not in the
// project): the fields ServiceManager fills.
package unnamed;

final class ReportEntry {
	String deviceInfo;
	String appName;
	String action;
	/** Encrypted by the Encryptor when not empty. */
	String payload;
	/** Seconds since 1970. */
	int timestamp;
}
