/*
 * Keeps the ads config, banner size and cache manager this markup cache needs to refresh itself;
 * refreshCache hands the object back to the manager, which starts a new download for that size.
 */
package com.obderen.sdk;

import com.obderen.clientapi.GetAdsConfig;

class BannerAdMarkupCache extends MarkupCache {

    private BannerAdSize bannerAdSize;
    private BannerAdCacheMgr cacheManager;

    private GetAdsConfig config;

    @Override
    public void refreshCache() {
        // Only the manager is checked here, so setBannerAdCacheManager must be called before any
        // refresh.
        if (cacheManager == null) {
            throw new IllegalStateException("Cache Manager is missing!");
        }
        // The manager first clears whatever task is already stored for this size, then stores the
        // new one.
        cacheManager.cacheBannerAd(config, bannerAdSize, this, null);
    }

    public void setAdsConfig(GetAdsConfig aConf) {
        this.config = aConf;
    }

    public void setBannerAdCacheManager(BannerAdCacheMgr manager) {
        this.cacheManager = manager;
    }

    public void setBannerAdSize(BannerAdSize banner) {
        this.bannerAdSize = banner;
    }
}
