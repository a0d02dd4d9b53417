package com.obderen.sdk;

import com.obderen.clientapi.AppWallConfig;

class AppWallMarkupCache extends MarkupCache
{
	private AppWallConfig config;
	private AppWallHelper helper;

	/**
	 * Refreshes the cache by calling the helper to start an asynchronous cache
	 * operation.
	 * 
	 * @throws IllegalStateException
	 */
	@Override
	public void refreshCache() throws IllegalStateException
	{
		// The helper and config are only set by AppWallHelper.cacheAppWall(Context). A refresh
		// before that throws.
		if (this.helper == null)
		{
			throw new IllegalStateException("AppWallHelper is missing!");
		}

		// Relinks the helper to this cache and restores the site id from the stored config, so a
		// refresh still passes the helper's site id check.
		helper.setAppWallCache(this);
		helper.setSiteId(config.getSiteId());
		helper.cacheAppWall(config);
	}

	/** Sets the instance of the AppWallConfig associated with the cache */
	public void setAppWallConfig(AppWallConfig config)
	{
		this.config = config;
	}

	/** Sets the instance of the AppWallHelper associated with the cache */
	public void setAppWallHelper(AppWallHelper helper)
	{
		this.helper = helper;
	}
}
