package com.obderen.sdk;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;

import com.obderen.clientapi.ObderenClient;
import com.obderen.clientapi.GetAdsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds at most one download task per banner size. Every read and write of the map happens while
 * holding the lock on this instance.
 */
class BannerAdCacheMgr {

    private static final String TAG = "obderen.BannerAdCacheMgr";
    private final Map<BannerAdSize, AsyncInterstitialCache> cacheMap = new HashMap<BannerAdSize, AsyncInterstitialCache>();

    private ObderenClient obderenClient;

    private CacheCallback callback;

    void setObderenClient(ObderenClient obderenClient) {
        this.obderenClient = obderenClient;
    }

    /**
     * Helper class that allows easy return of two values from a method.
     */
    public class Tuple<X, Y> {
        public final X x;
        public final Y y;

        public Tuple(X x, Y y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Cancels a task that has not finished, interrupting it if it is running, and then empties its
     * stored markup. The caller must remove the map entry itself.
     */
    private void finalizeCacheItem(AsyncInterstitialCache cacheTask) {
        if (cacheTask.getStatus() != AsyncTask.Status.FINISHED) {
            cacheTask.cancel(true);
        }
        cacheTask.getMarkupCache().clear();
    }

    /**
     * Tries to find the best fitting interstitial cache.
     *
     * @return An interstitial size which is the best size to use.
     */
    private Tuple<String, BannerAdSize> getBestFitInterstitialCache(Context context) {
        // Walks sizes from widest to narrowest. It returns the first cached size that fits the
        // screen. If none fits, it returns the narrowest size that has ready data, because the
        // tuple is overwritten on each hit. It returns null when nothing is ready.
        synchronized (this) {
            String cache = null;
            BannerAdSize size = null;
            Tuple<String, BannerAdSize> tuple = null;

            List<BannerAdSize> sortedSizes = getSortedCacheSizes();

            for (BannerAdSize s : sortedSizes) {
                cache = getCacheForSize(s);

                if (cache == null) {
                    continue;
                }
                size = s;
                tuple = new Tuple<String, BannerAdSize>(cache, size);

                // First try to find an interstitial size that fits on the screen
                if (isBannerAdSizeInScreenRange(context, size)) {
                    ObderenLogger.d(TAG, String.format("Interstitial size (%s) is in screen range.", size));
                    break;
                }
            }

            if (tuple != null) {
                ObderenLogger.d(TAG, String.format("Returning interstitial size (%s) as best fit.", tuple.y));
            }

            return tuple;
        }
    }

    /**
     * Get cached data for specific size.
     *
     * @param size Banner size.
     * @return Cached data for that particular banner size. null if no data is cached or has expired.
     */
    private String getCacheForSize(BannerAdSize size) {
        String cache = null;

        synchronized (this) {
            if (cacheMap.containsKey(size)) {
                AsyncInterstitialCache asyncCache = cacheMap.get(size);

                // An entry counts as ready when the AsyncTask reports FINISHED or the task's own
                // flag says it finished. While it is still downloading, this returns null.
                if (asyncCache.getStatus() == AsyncTask.Status.FINISHED || asyncCache.isFinished()) {
                    try {
                        cache = asyncCache.getMarkupCache().getMarkup();
                    } catch (ExpiredCacheException e) {
                        ObderenLogger.w(TAG, String.format(
                                "Cache for interstitial (w=%d h=%d) has expired",
                                size.getWidth(), size.getHeight()));
                    }
                }
            }
        }
        return cache;
    }

    /**
     * Returns a collection of supported banner sizes in descending order of their width.
     */
    private List<BannerAdSize> getSortedCacheSizes(){
        List<BannerAdSize> sizes = new ArrayList<BannerAdSize>();
        sizes.addAll(BannerAdSize.ALL_SIZES);
        // Sorts by descending width. Collections.sort is stable, so sizes of equal width keep
        // their ALL_SIZES order.
        Collections.sort(sizes, new Comparator<BannerAdSize>() {
            @Override
            public int compare(BannerAdSize lhs, BannerAdSize rhs) {
                if(lhs.getWidth() > rhs.getWidth()) return -1;
                if(lhs.getWidth() < rhs.getWidth()) return 1;
                return 0;
            }
        });
        return sizes;
    }

    /**
     * @return True if the specified banner size fits on screen.
     */
    private static boolean isBannerAdSizeInScreenRange(Context context, BannerAdSize size) {
        Point screenSize = DrawingUtils.getScreenSize(context);

        ObderenLogger.d(TAG, String.format("Screen size: Width=%d Height=%d", screenSize.x, screenSize.y));
        // Both dimensions must fit. A banner exactly as wide as the screen counts as in range.
        return size.getWidth() <= screenSize.x && size.getHeight() <= screenSize.y;
    }

    private boolean isCacheEmpty() {
        boolean isEmpty = false;

        synchronized (this) {
            isEmpty = cacheMap.size() == 0;
        }
        return isEmpty;
    }

    /**
     * Cache a banner ad.
     */
    public void cacheBannerAd(Context context, AdParameters adParams, BannerAdSize adSize,
            DataRequestDelegate cbdg) {
        synchronized (this) {
            ObderenLogger.i(TAG, String.format("Caching interstitial for size w=%d h=%d",
                    adSize.getWidth(), adSize.getHeight()));

            // Without a connection, nothing changes and any existing entry for this size stays in
            // place.
            if (!ConnectionManager.isActiveConnection(context)) {
                ObderenLogger.d(TAG, "No internet connection to cache an interstitial");
                return;
            }

            // create a new banner ad
            BannerAd bannerAd = new BannerAd(true);
            bannerAd.setAdParameters(adParams);

            // create config object to download markup
            GetAdsConfig config = ConfigFactory.createGetAdsConfig(context, bannerAd, adSize.getAdTypeId());
            
            // create markup cache object to store markup
            BannerAdMarkupCache bannerAdCache = new BannerAdMarkupCache();
            bannerAdCache.setAdsConfig(config);
            bannerAdCache.setBannerAdSize(adSize);
            bannerAdCache.setBannerAdCacheManager(this);

            // start actual caching
            cacheBannerAd(config, adSize, bannerAdCache, cbdg);

        }
    }

    /**
     * Caches a banner ad.  
     * @param cConf The configuration object of interstitial.
     * @param size Interstitial size to cache.
     * @param markupCache What markup to cache.
     */
    public void cacheBannerAd(GetAdsConfig cConf, 
            BannerAdSize size, BannerAdMarkupCache markupCache, DataRequestDelegate cbdg) {
        synchronized (this) {

            AsyncInterstitialCache asyncCache = new AsyncInterstitialCache(markupCache, cConf, cbdg, callback, obderenClient);

            // A second request for the same size cancels and discards the earlier task, so only
            // the newest download is kept.
            if (cacheMap.containsKey(size)) {
                // if a cache already exists for this size of interstitial, clear it
                clearCacheForSize(size);
            }

            // start downloading
            asyncCache.execute();

            // store for later use
            cacheMap.put(size, asyncCache);
        }
    }

    public void cacheInterstitial(Context context, BannerAdSize size) {
        synchronized (this) {
            // Caches with no ad parameters and no delegate, so nobody is notified when the
            // download completes.
            cacheBannerAd(context, null, size, null);
        }
    }

    public void clearCache() {
        synchronized (this) {
            Iterator<Map.Entry<BannerAdSize, AsyncInterstitialCache>> it = cacheMap.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<BannerAdSize, AsyncInterstitialCache> entry = (Map.Entry<BannerAdSize, AsyncInterstitialCache>) it
                        .next();
                finalizeCacheItem(entry.getValue());
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();
            }
        }
    }

    public void clearCacheForSize(BannerAdSize size) {
        synchronized (this) {
            if (cacheMap.containsKey(size)) {
                finalizeCacheItem(cacheMap.get(size));
                cacheMap.remove(size);
            }
        }
    }

    /**
     * Returns a cached interstitial if possible.
     *
     * @param context Context.
     * @param adParams Application requested parameters.
     * @param size Requested interstitial size.
     * @param fallbackToAnySize If requested interstitial size is not found, fall back to any other cached interstitial.
     * @return Markup cache object that is cached or null if no cache exists.
     */
    public Tuple<String, BannerAdSize> getCache(Context context, AdParameters adParams, BannerAdSize size,
            boolean fallbackToAnySize) {

        // try to return cache
        if (!isCacheEmpty()) {
            String cache = getCacheForSize(size);

            if (cache != null) {
                return new Tuple<String, BannerAdSize>(cache, size);
            } else if (fallbackToAnySize) {
                return getBestFitInterstitialCache(context);
            }
        }

        // none found
        return null;
    }

    void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    public interface DataRequestDelegate {

        public void handleAdData(String markup);
    }
}
