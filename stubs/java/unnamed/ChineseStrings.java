// Stand-in for the social sign-in SDK's Chinese texts (bundled SDK code that is not in the
// project): the fields MultiLanguage reads.
package unnamed;

public class ChineseStrings {
	public String connectingZingMe = "正在连接...";
	public String loading = "正在加载...";
	public String requireInternet = "需要网络连接。";
}
