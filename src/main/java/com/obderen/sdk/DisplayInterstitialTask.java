/*
 * Loads an interstitial in the background and then launches DisplayBannerActivity to show it.
 * doInBackground first asks the cache manager for stored markup and size. On a hit it forwards
 * those with the cache indicator flag; otherwise it downloads markup through the helper
 * synchronously. Any failure yields a null intent, which onPostExecute skips, and the helper
 * refreshes the cache only when no exception occurred.
 */
package com.obderen.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.obderen.clientapi.EmptyGetAdsException;

class DisplayInterstitialTask extends AsyncTask<Void, Integer, Intent> {

	private static final String TAG = "obderen.DispIntrstlTask";

	private Context mContext;
	private boolean cacheIndicatorEnabled;
	/**
	 * This is set by doInBackground on the worker thread; x carries the markup and y the size.
	 */
	private BannerAdCacheMgr.Tuple<String, BannerAdSize> cacheData;
	protected BannerAdHelper bannerAdHelper;
	protected BannerAd interstitialAd;
	/**
	 * This starts as the helper's shared static manager; when it is null, getCacheData skips the
	 * lookup and every run downloads.
	 */
	protected BannerAdCacheMgr adCacheMgr = BannerAdHelper.adCacheMgr;

	DisplayInterstitialTask(Context context, BannerAd interstitialAd) {
		this.mContext = context;
		this.interstitialAd = interstitialAd;
		this.bannerAdHelper = new BannerAdHelper(mContext, interstitialAd);
		// The ad and the helper are linked both ways so that the ad can reach the helper that
		// downloads for it.
		interstitialAd.setBannerAdHelper(bannerAdHelper);
	}
	
	private BannerAdCacheMgr.Tuple<String, BannerAdSize> getCacheData() {
		BannerAdCacheMgr.Tuple<String, BannerAdSize> data = null;
		if (adCacheMgr != null) {
			data = adCacheMgr.getCache(mContext, interstitialAd.getAdParameters(),
				interstitialAd.bannerAdSize, true);
		}
		return data;
	}

	@Override
	protected Intent doInBackground(Void... params) {
		// Both catch blocks clear this, so the finally block refreshes the cache only after an
		// intent was built without any exception.
		boolean doRefresh = true;
		Intent intent = null;
		try {
			intent = new Intent(mContext, DisplayBannerActivity.class);

			cacheData = getCacheData();
			if (cacheData != null) {
				ObderenLogger.i(TAG, "Using cached interstitial with size: "
					+ cacheData.y);

				// Use the cached data if it ok to do so
				intent.putExtra("com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA",
					(Parcelable) cacheData.y);
				intent.putExtra("com.obderen.sdk.BANNER_MARKUP_CACHED_EXTRA", cacheData.x);
				intent.putExtra("com.obderen.sdk.BANNER_CACHE_INDICATOR_ENABLED", isCacheIndicatorEnabled());
			} else {
				// The cached data is either not available or it is expired. Do
				// a download instead
				ObderenLogger.i(TAG,
					"Not using cached interstitial data! Downloading explicitly.");

				intent.putExtra("com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA", (Parcelable) interstitialAd.bannerAdSize);
				// This is a network download on the worker thread; if it throws, the intent is
				// discarded in the catch blocks below.
				intent.putExtra("com.obderen.sdk.BANNER_MARKUP_EXTRA", bannerAdHelper.downloadBannerMarkup());
			}
		} catch (EmptyGetAdsException e) {
			ObderenLogger.d(TAG, e.getMessage());
			ObderenLogger.i(TAG, "No banner ad is currently available for this device");
			doRefresh = false;
			intent = null;
		} catch (Exception e) {
			doRefresh = false;
			ObderenLogger.e(TAG, "Exception displaying Interstitial: " + e.getMessage());
			intent = null;
		} finally {
			if (doRefresh) {
				bannerAdHelper.doRefreshCache();
			}
		}
		return intent;
	}

	public BannerAdCacheMgr getAdCacheMgr() {
		return adCacheMgr;
	}

	public Context getContext() {
		return mContext;
	}

	public BannerAdSize getInterstitialSize() {
		return this.interstitialAd.bannerAdSize;
	}

	public boolean isCacheIndicatorEnabled() {
		return cacheIndicatorEnabled;
	}

	@Override
	protected void onPostExecute(Intent intent) {
		super.onPostExecute(intent);
		if (intent == null) {
			// Nothing to do here, as error has already been logged
		} else {
			try {
				// This runs on the UI thread after doInBackground; a launch failure is logged and
				// not rethrown.
				mContext.startActivity(intent);
			} catch (Exception e) {
				ObderenLogger.e(TAG, "Exception starting interstitial activity: " + e.getMessage());
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public void setAdCacheMgr(BannerAdCacheMgr adCacheMgr) {
		this.adCacheMgr = adCacheMgr;
	}
	
	public void setBannerAdSize(BannerAdSize interstitialAdSize) {
		this.interstitialAd.bannerAdSize = interstitialAdSize;
	}

	/**
	 * doInBackground reads this only on the cached path, so it needs to be set before the task
	 * runs.
	 */
	public void setCacheIndicatorEnabled(boolean enabled) {
		this.cacheIndicatorEnabled = enabled;
	}

	public void setContext(Context context) {
		// The helper keeps its own context, so it is updated too, keeping downloads and the
		// activity launch on the same context.
		if (bannerAdHelper != null) {
			bannerAdHelper.setContext(context);
		}
		this.mContext = context;
	}

}
