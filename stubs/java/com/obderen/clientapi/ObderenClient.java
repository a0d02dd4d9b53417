// Stand-in for the ad SDK's client interface (bundled SDK code that is not in the project): the
// methods ObderenClientImpl overrides.
package com.obderen.clientapi;

public interface ObderenClient {

	String getAppWallMarkup(AppWallConfig appWallConfig);

	String getAppWallRequestString(AppWallConfig appWallConfig);

	String getBannerAdRequestString(GetAdsConfig bannerAdConfig);

	String getBannerMarkup(GetAdsConfig bannerAdConfig) throws EmptyGetAdsException;
}
