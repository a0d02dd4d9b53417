package com.obderen.clientapi;

/**
 * Implementation of <b>InstallAdProvider</b> for sending app install events.
 */
public class InstallAdProviderImpl extends HttpCommBase implements InstallAdProvider {
	
	private final String INSTALL_PATH = "v2/installAd.jsp";

	public InstallAdProviderImpl() {	
	}
	
	/**
	 * Sends the install event to the ad server.
	 * 
	 * @param baseUrl
	 * 	Base URL of the ad server
	 * @param params
	 * 	Parameters to send
	 */
	@Override
	public void sendObderenInstall(String baseUrl, ObderenHttpApiParameters params)
	{
		baseUrl = baseUrl.trim();
		if (!baseUrl.endsWith("/")) {
			baseUrl += "/";
		}
		baseUrl += INSTALL_PATH;
		
		// Get the http response from the ad server
		makeHttpGetRequest(baseUrl, params);
	}
	
}
