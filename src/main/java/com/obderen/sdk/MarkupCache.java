package com.obderen.sdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Container for caching the markup data either for an app wall or for the
 * interstitial
 * 
 */
abstract class MarkupCache {

	private final String TAG = "obderen.MarkupCache";

	/**
	 * The timeout is read at each setMarkup(), so a subclass change applies to the next markup
	 * that is stored.
	 */
	protected int timeoutSecs = 3600;

	ScheduledFuture<?> cacheRemoverHandle;

	private boolean isCached;

	private boolean isExpired;

	private String markup;

	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Runs on the scheduler thread, not the caller's thread. After it runs, getMarkup() throws
	 * until setMarkup() is called again.
	 */
	final Runnable cacheRemover = new Runnable() {

		@Override
		public void run() {
			synchronized (MarkupCache.this) {
				if (Thread.interrupted()) {
					// cancelled by a newer setMarkup() or clear() while waiting for the lock
					return;
				}
				clearCache();
				isExpired = true;
			}
			ObderenLogger.d(TAG,
				"CacheRemover has run and has removed expired cache. Will now refresh cache.");
			refreshCache();
		}
	};

	/**
	 * Abstract method. Implemented by a subclass for each type of cache
	 */
	protected abstract void refreshCache();

	private void clearCache() {
		synchronized (this) {
			this.markup = null;
			this.isCached = false;
			ObderenLogger.d(TAG, "Markup cache cleared");
		}
	}

	/**
	 * This clears the markup without marking it expired, so getMarkup() then returns null instead
	 * of throwing.
	 */
	public void clear() {
		synchronized (this) {
			clearCache();
			if (cacheRemoverHandle != null) {
				cacheRemoverHandle.cancel(true);
			}
		}

	}

	public String getMarkup() throws ExpiredCacheException {
		String markupToReturn = null;
		synchronized (this) {
			if (this.isExpired) {
				throw new ExpiredCacheException(
					"Markup is expired and had been removed from storage");
			}
			markupToReturn = markup;
		}
		return markupToReturn;
	}

	public void setMarkup(String markup) {
		synchronized (this) {
			if (isCached) {
				// Clean out old cache from it
				clear();
			}

			this.markup = markup;
			this.isCached = true;
			this.isExpired = false;
			this.cacheRemoverHandle = scheduler.schedule(cacheRemover, timeoutSecs,
				TimeUnit.SECONDS);
		}
	}
}
