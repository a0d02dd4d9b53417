/*
 * Fetches banner markup for an interstitial on a background thread into a MarkupCache the caller
 * owns. Afterwards, on the main thread, it notifies an optional CacheCallback and then hands the
 * cached markup to an optional DataRequestDelegate. The cache is cleared before the request, so
 * after a failure the delegate gets whatever getMarkup returns for an emptied cache. Callers can
 * poll isFinished instead of relying on the callbacks.
 */
package com.obderen.sdk;

import android.os.AsyncTask;

import com.obderen.clientapi.ObderenClient;
import com.obderen.clientapi.ObderenClientImpl;
import com.obderen.clientapi.GetAdsConfig;

class AsyncInterstitialCache extends AsyncTask<Void, Integer, Void> {

    private static final String TAG = "obderen.InterstitialCache";

    private boolean mIsFinished = false;
    private final ObderenClient obderenClient;
    private final BannerAdCacheMgr.DataRequestDelegate delegate;
    private final GetAdsConfig getAdsConfig;
    private final MarkupCache markupCache;
    private final CacheCallback callback;

    /**
     * Uses a new ObderenClientImpl when no client is given.
     */
    public AsyncInterstitialCache(MarkupCache markupCache, GetAdsConfig getAdsConfig, BannerAdCacheMgr.DataRequestDelegate delegate, CacheCallback callback, ObderenClient client) {

        this.markupCache = markupCache;
        this.getAdsConfig = getAdsConfig;
        this.callback = callback;
        this.delegate = delegate;

        this.obderenClient = client == null ? new ObderenClientImpl() : client;
    }

    @Override
    protected Void doInBackground(Void... params) {

        markupCache.clear();

        try {
            String markup = this.obderenClient.getBannerMarkup(getAdsConfig);
            markupCache.setMarkup(markup);
            ObderenLogger.d(TAG, "Interstitial markup cache success");

        } catch (Exception e) {
        	ObderenLogger.i(TAG, "Error retrieving Interstitial markup for caching: " + e.getMessage());
        }

        // Set here as well as in onPostExecute, so callers polling isFinished see completion as
        // soon as the background work ends, before the main-thread callbacks run.
        mIsFinished = true;

        return null;
    }

    public MarkupCache getMarkupCache() {
        return markupCache;
    }

    /**
     * @return whether the markup request has finished
     */
    public boolean isFinished() {
        return mIsFinished;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        mIsFinished = true;

        // The callback runs before the delegate, and either may be null.
        if (callback != null) {
            callback.doCallback();
        }

        if (delegate != null) {
            delegate.handleAdData(markupCache.getMarkup());
        }
    }

}
