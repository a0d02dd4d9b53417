/*
 * Holds the settings for one banner request, with no validation, so unset ints stay 0 and unset
 * references stay null. ObderenClientImpl reads the site, ad type, session, campaign count, ad
 * parameters and usage-tracking parameters and turns them into query parameters. It reads url and
 * userAgentHeader separately, to address the request and set its header.
 */
package com.obderen.clientapi;

import com.obderen.sdk.AdParameters;

/**
 * This class encapsulates configuration data and settings for the
 * {@link ObderenClient#getBannerMarkup(GetAdsConfig)} method.
 * Note: the particular fields needed for each type of operation vary.
 */
@SuppressWarnings("javadoc")
public class GetAdsConfig {
	private AdParameters adParameters;
	private ObderenHttpApiParameters usageTrackingParams;
	private String sessionId;
	/**
	 * Sent as the adTypeId query parameter, with an unset value going out as 0.
	 */
	private int adTypeId;
	
	/**
	 * the base url of the remote server
	 */
	private String url;
	
	private int siteId;
	
	/**
	 * Defaults to 1, and no constructor changes it, so a config asks for a single campaign unless
	 * the setter is called.
	 */
	private int totalCampaignsRequested = 1;
	
	private String userAgentHeader;
	
	public GetAdsConfig() {}
	
	/**
	 * usageTrackingParams and totalCampaignsRequested are not set here; without their setters,
	 * tracking parameters stay null (the client skips them) and one campaign is requested.
	 */
	public GetAdsConfig(int siteId, String url, int adTypeId, String sessionId, String userAgentHeader, AdParameters adParameters) {
		this.siteId = siteId;
		this.url = url;
		this.adTypeId = adTypeId;
		this.sessionId = sessionId;
		this.userAgentHeader = userAgentHeader;
		this.adParameters = adParameters;
	}
	
	public AdParameters getAdParameters() {
		return adParameters;
	}
	public int getAdTypeId() {
		return adTypeId;
	}
	public String getSessionId() {
		return sessionId;
	}
	public int getSiteId() {
		return siteId;
	}
	public int getTotalCampaignsRequested() {
		return totalCampaignsRequested;
	}
	public String getUrl() {
		return url;
	}
	public ObderenHttpApiParameters getUsageTrackingParams() {
		return usageTrackingParams;
	}
	public String getUserAgentHeader() {
		return userAgentHeader;
	}
	public void setAdParameters(AdParameters adParameters) {
		this.adParameters = adParameters;
	}
	public void setAdTypeId(int adTypeId) {
		this.adTypeId = adTypeId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public void setTotalCampaignsRequested(int totalCampaignsRequested) {
		this.totalCampaignsRequested = totalCampaignsRequested;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUsageTrackingParams(ObderenHttpApiParameters usageTrackingParams) {
		this.usageTrackingParams = usageTrackingParams;
	}
	public void setUserAgentHeader(String userAgentHeader) {
		this.userAgentHeader = userAgentHeader;
	}
}
