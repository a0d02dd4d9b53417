package com.obderen.clientapi;

import com.obderen.sdk.AdParameters;

/**
 * This class encapsulates configuration data and settings for the
 * {@link ObderenClient#getAppWallMarkup(AppWallConfig)} method.
 * Note: the particular fields needed for each type of operation vary.
 */
@SuppressWarnings("javadoc")
public class AppWallConfig {
	private AdParameters adParameters;
	private int siteId;
	/**
	 * Base URL of the remote server.
	 */
	private String url;
	private String userAgentHeader;
	private ObderenHttpApiParameters usageTrackingParams;
	
	public AppWallConfig() {}

	public AppWallConfig(int siteId, String url) {
		this(siteId, url, null, null, null);
	}
	
	public AppWallConfig(int siteId, String url, String userAgentHeader, ObderenHttpApiParameters usageTrackingParams, AdParameters adParameters) {
		this.siteId = siteId;
		this.url = url;
		this.userAgentHeader = userAgentHeader;
		this.usageTrackingParams = usageTrackingParams;
		this.adParameters = adParameters;
	}
	public AdParameters getAdParameters() {
		return adParameters;
	}
	public int getSiteId() {
		return siteId;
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
	/**
	 * @param siteId
	 * 	The siteId of your app.
	 */
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	/**
	 * 
	 * @param url
	 * 	the base url of the remote server
	 */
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
