// Stand-in for the social sign-in SDK's Vietnamese texts (bundled SDK code that is not in the
// project): the fields MultiLanguage reads.
package unnamed;

public class VietnameseStrings {
	public String connectingZingMe = "Đang kết nối...";
	public String loading = "Đang tải...";
	public String requireInternet = "Cần có kết nối Internet.";
}
