/*
 * Public entry point that turns AppWallConfig and GetAdsConfig objects into
 * ObderenHttpApiParameters, then passes them to a new provider created for each call. App walls go
 * to AppWallProviderImpl, and banners go to AdsProviderImpl as HTML. The request-string methods
 * build the same query without sending it, while the markup methods perform the request.
 * getBannerMarkup also throws EmptyGetAdsException on a blank response and wraps any other
 * response in a minimal HTML page.
 */
package com.obderen.clientapi;

import com.obderen.sdk.AdParameters;

public class ObderenClientImpl implements ObderenClient {

	// Constants
	private static final String APPWALL_PARAM_USE_STATIC_LINKS = "sdk";

	/**
	 * Order is siteId and the static-links flag first, then AdParameters, then tracking pairs;
	 * append skips a tracking pair equal in name and value to one already present, but adds the
	 * same name with a different value.
	 */
	private ObderenHttpApiParameters createParamsForGetAppWall(AppWallConfig appWallConfig) {
		
		ObderenHttpApiParameters params = new ObderenHttpApiParameters();
		params.addNameValuePair("siteId", Integer.toString(appWallConfig.getSiteId()));
		params.addNameValuePair(APPWALL_PARAM_USE_STATIC_LINKS, Boolean.toString(true));

		AdParameters adParams = appWallConfig.getAdParameters();
		if (adParams != null) {
			adParams.copyTo(params);
		}
		// Copy the usage tracking parameters (if supplied).
		ObderenHttpApiParameters params2 = appWallConfig.getUsageTrackingParams();
		if (params2 != null) {
			params.append(params2);
		}
		return params;
	}
	
	/**
	 * AdParameters go first here, then the fixed fields; addNameValuePair does not check for
	 * duplicates, so a name already added by copyTo would be sent twice.
	 */
	private ObderenHttpApiParameters createParamsForGetBanner(GetAdsConfig bannerAdConfig) {
		ObderenHttpApiParameters params = new ObderenHttpApiParameters();

		AdParameters adParams = bannerAdConfig.getAdParameters();
		if (adParams != null) {
			adParams.copyTo(params);
		}
		
		params.addNameValuePair("siteId", Integer.toString(bannerAdConfig.getSiteId()));
		params.addNameValuePair("adTypeId", Integer.toString(bannerAdConfig.getAdTypeId()));
		params.addNameValuePair("sessionId", bannerAdConfig.getSessionId());
		params.addNameValuePair("totalCampaignsRequested", Integer.toString(bannerAdConfig.getTotalCampaignsRequested()));
	
		// Copy the usage tracking parameters (if supplied).
		ObderenHttpApiParameters params2 = bannerAdConfig.getUsageTrackingParams();
		if (params2 != null) {
			params.append(params2);
		}
		return params;
	}
	
	@Override
	public String getAppWallMarkup(AppWallConfig appWallConfig) {
		ObderenHttpApiParameters params = createParamsForGetAppWall(appWallConfig);
		return new AppWallProviderImpl().getAppWallMarkup(params, appWallConfig.getUrl(), appWallConfig.getUserAgentHeader());
	}

	@Override
	public String getAppWallRequestString(AppWallConfig appWallConfig) {
		ObderenHttpApiParameters params = createParamsForGetAppWall(appWallConfig);
		return new AppWallProviderImpl().getGetRequestString(params, appWallConfig.getUrl());
	}
	
	@Override
	public String getBannerAdRequestString(GetAdsConfig bannerAdConfig) {
		ObderenHttpApiParameters params = createParamsForGetBanner(bannerAdConfig);
		return new AdsProviderImpl().getGetRequestString(params, bannerAdConfig.getUrl(), AdsProvider.AcceptType.HTML);
	}
	
	@Override
	public String getBannerMarkup(GetAdsConfig bannerAdConfig) throws EmptyGetAdsException {
		
		ObderenHttpApiParameters params = createParamsForGetBanner(bannerAdConfig);
		String markup = new AdsProviderImpl().getAds(params, AdsProvider.AcceptType.HTML, bannerAdConfig.getUrl(), bannerAdConfig.getUserAgentHeader());

		// A null result from a failed request and a whitespace-only response both throw; the
		// message carries the encoded query through toString.
		if (markup == null || markup.trim().equals("")) {
			throw new EmptyGetAdsException("No banner for params: " + params);
		}
		// The markup is passed as a format argument rather than inserted into the format string,
		// so a "%" in the response is harmless; it ends up inside a script element and runs as
		// script.
		String adHtml = String.format("<html><head><style>" + "* {margin:0;padding:0;} " + "</style></head>" + "<script type='text/javascript'>%s</script></html>", markup);
		return adHtml;
	}
}
