// Stand-in for the social sign-in SDK's English texts (bundled SDK code that is not in the
// project): the fields MultiLanguage reads.
package unnamed;

public class EnglishStrings {
	public String connectingZingMe = "Connecting...";
	public String loading = "Loading...";
	public String requireInternet = "This needs an Internet connection.";
}
