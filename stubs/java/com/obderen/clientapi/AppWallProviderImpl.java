// Stand-in for the ad SDK's app wall fetch (bundled SDK code that is not in the project): the two
// calls ObderenClientImpl makes, done like AdsProviderImpl's HTML form: a GET of the wall page
// under the wall server's base URL, whose answer is the markup.
package com.obderen.clientapi;

import com.obderen.sdk.ObderenLogger;

/* package */class AppWallProviderImpl extends HttpCommBase {

	private static final String TAG = "obderen.AppWallProviderImpl";
	private static final String APPWALL_PATH = "v2/appWall.jsp";

	private static String makeUrl(String baseUrl) {
		String url = baseUrl.trim();
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		return url + APPWALL_PATH;
	}

	public String getAppWallMarkup(ObderenHttpApiParameters params, String baseUrl, String userAgent) {
		String requestUrl = makeUrl(baseUrl);
		ObderenLogger.d(TAG, "getAppWallMarkup requestUrl: " + requestUrl);
		return makeHttpGetRequest(requestUrl, params, false, userAgent);
	}

	public String getGetRequestString(ObderenHttpApiParameters params, String baseUrl) {
		return makeUrl(baseUrl) + params.getEncodedParameters();
	}
}
