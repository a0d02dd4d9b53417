/*
 * Fetches ad content from the ad server with an HTTP GET, using the helpers inherited from
 * HttpCommBase. getAds asks makeUrl for a path that suits the requested AcceptType. It then calls
 * one of three fetch methods, which differ only in the headers they ask for: HTML passes the
 * caller's user agent, JSON adds a JSON Accept header, and XML adds neither. getGetRequestString
 * builds the same URL and query but sends nothing, so callers can inspect or log the request.
 */
package com.obderen.clientapi;

import com.obderen.sdk.ObderenLogger;

/* package */class AdsProviderImpl extends HttpCommBase implements AdsProvider {
	
	private static final String TAG = "obderen.AdsProviderImpl";
	private final String JSP_PATH = "v2/getAds.jsp";
	private final String XML_AND_JSON_PATH = "v2/getAds";
	
	/**
	 * isJsonResponse is true here, so HttpCommBase adds an Accept header for JSON; the result is
	 * the raw response text, or null if the request failed.
	 */
	private String getAdsJson(ObderenHttpApiParameters params, String uri) {
		String adHtml = makeHttpGetRequest(uri, params, true);
		return adHtml;
	}
	
	/**
	 * Only the HTML path forwards a User-Agent header, and a null userAgent means no header is
	 * added at all.
	 */
	private String getAdsJsp(ObderenHttpApiParameters apiParameters, String uri, String userAgent) {
		String adHtml = makeHttpGetRequest(uri, apiParameters, false, userAgent);
		return adHtml;
	}
	
	private static String getAdsJspUrl() {
		StringBuffer buf = new StringBuffer();
		buf.append("http://ads-dev.example");
		buf.append("/getAds.jsp");
		buf.append("?siteId=2770");
		buf.append("&totalCampaignsRequested=7");
		buf.append("&categoryId=644");
		buf.append("&sessionId=session1");
		buf.append("&userAgentHeader=Android");
		
		return buf.toString();
	}
	
	private String getAdsXml(ObderenHttpApiParameters apiParameters, String uri) {
		String xml = makeHttpGetRequest(uri, apiParameters);
		
		return xml;
	}
	
	private static String getAdsXmlUrl() {
		StringBuffer buf = new StringBuffer();
		buf.append("http://ads-dev.example");
		buf.append("/getAds");
		buf.append("?id=1");
		buf.append("&password=PASSWORD_PLACEHOLDER");
		buf.append("&isJavaDeviceId=false");
		buf.append("&language=english");
		buf.append("&currency=USD");
		buf.append("&siteId=2770");
		buf.append("&ppdCampaignTypeId=3");
		buf.append("&totalCampaignsRequested=10");
		buf.append("&sessionId=2F8409FCCF33C3CDB006F1BA2DF50A71");
		buf.append("&ipAddress=203.0.113.10");
		buf.append("&userAgentHeader=Android");
		
		return buf.toString();
	}
	
	/**
	 * Exactly one slash is ensured between base and path; for example " base " becomes
	 * "base/v2/getAds.jsp" for HTML and "base/v2/getAds" for XML or JSON. A null baseUrl throws
	 * NullPointerException at trim.
	 */
	private String makeUrl(String baseUrl, AcceptType acceptType) {
		String url = baseUrl.trim();
		
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		
		switch (acceptType) {
			case HTML:
				url += JSP_PATH;
				break;
			case XML:
			case JSON:
				url += XML_AND_JSON_PATH;
				break;
			default:
				throw new UnsupportedOperationException("AcceptType not supported: " + acceptType);
		}
		
		return url;
	}
	
	/**
	 * Each handled case overwrites the empty default with the fetch result, which is null when the
	 * request failed; an unsupported type throws before any request is made.
	 */
	@Override public String getAds(ObderenHttpApiParameters apiParameters, AcceptType acceptType, String baseUrl, String userAgent) {
		String rslt = "";
		
		switch (acceptType) {
			case HTML:
				String requestUrl = makeUrl(baseUrl, acceptType);
				ObderenLogger.d(TAG, "getAds requestUrl: " + requestUrl);
				rslt = getAdsJsp(apiParameters, requestUrl, userAgent);
				break;
			case XML:
				rslt = getAdsXml(apiParameters, makeUrl(baseUrl, acceptType));
				break;
			case JSON:
				rslt = getAdsJson(apiParameters, makeUrl(baseUrl, acceptType));
				break;
			default:
				throw new UnsupportedOperationException("AcceptType not supported: " + acceptType);
		}
		
		return rslt;
	}

	/**
	 * Gives the same URL that getAds would request for these inputs, because getEncodedParameters
	 * supplies the leading "?" just as HttpCommBase does when it sends.
	 */
	@Override
	public String getGetRequestString(ObderenHttpApiParameters apiParameters, String baseUrl, AcceptType acceptType) {
		String requestUrl = makeUrl(baseUrl, acceptType);
		
		return "" + requestUrl + apiParameters.getEncodedParameters();
	}
}
