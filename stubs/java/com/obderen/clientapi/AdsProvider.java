// Stand-in for the ad SDK's ad fetch interface (bundled SDK code that is not in the project): the
// methods AdsProviderImpl overrides and the answer forms it switches on.
package com.obderen.clientapi;

public interface AdsProvider {

	enum AcceptType {
		HTML, XML, JSON
	}

	String getAds(ObderenHttpApiParameters apiParameters, AcceptType acceptType, String baseUrl, String userAgent);

	String getGetRequestString(ObderenHttpApiParameters apiParameters, String baseUrl, AcceptType acceptType);
}
