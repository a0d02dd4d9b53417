package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obderen.clientapi.AppWallConfig;
import com.obderen.clientapi.ObderenClientImpl;

/**
 * This class is used by {@link AppWall}. The AppWallHelper holds the majority
 * of operations used when requesting, caching, and displaying an AppWall to
 * the user.
 * 
 */
class AppWallHelper
{
    private static final String TAG = "obderen.AppWallHelper";

    /**
     * The site id starts at 0, so display and caching throw until setSiteId gives a positive
     * value.
     */
    private boolean cacheIndicatorEnabled;

    /** Instance of cache associated with the current AppWallHelper. */
    private AppWallMarkupCache appWallCache;

    /** The application specific base URL. */
    private String appWallUrl;

    /** Flag indicating hardware accelerated WebView is required. */
    private boolean hardwareAcceleratedWall;

    /** The application specific Site ID. */
    private int siteId;

    /** The AppWall associated with the current instance of AppWallHelper. */
    private AppWall appWall;

    /**
     * Constructor without an associated AppWall; the cache indicator is
     * disabled by default.
     */
    AppWallHelper()
    {
        this.cacheIndicatorEnabled = false;
    }

    /**
     * Constructor for use with an AppWall; the cache indicator is disabled by
     * default.
     */
    AppWallHelper(AppWall appWall)
    {
        this.appWall = appWall;
        this.cacheIndicatorEnabled = false;
    }

    /**
     * Provides the markup cache for use in the cache helper. This method
     * handles attempts to use a cache that has expired.
     * 
     * @return a String of content from the cache if it exists and is valid,
     *         otherwise null. A returned markup is removed from the cache.
     */
    private String getCacheForWallHelper()
    {
        String markup = null;
        try
        {
            markup = appWallCache.getMarkup();
        } catch (ExpiredCacheException ex)
        {
            ObderenLogger.w(TAG, "AppWall cache has expired and will not be used during display");
        } finally
        {
            // Clean up the cache
            if (markup != null)
            {
                // Cleared only on a hit, so each cached markup is shown at most once. An expired
                // entry is left in place here. The cache must be set via setAppWallCache first, or
                // this method throws NullPointerException.
                appWallCache.clear();
            }
        }

        return markup;
    }

    /**
     * Constructs the Intent and starts a new activity.
     * 
     * @param context
     *            the occurring context
     * @param displayType
     *            the occurring display type
     * @param markupFromCache
     *            the markup cache data - if a cache miss or expired cache this
     *            will be null
     */
    private void startWallActivity(Context context, Obderen.WallDisplayType displayType, String markupFromCache)
    {
        Intent intent;
        Class<?> activityType;
        // A null displayType throws NullPointerException here rather than reaching the default
        // branch.
        switch (displayType)
        {
        case POPUP:
            ObderenLogger.i(TAG, "Using Popup display type for AppWall");
            activityType = DisplayAppWallActivity.class;
            break;
        case FULL_SCREEN:
            ObderenLogger.i(TAG, "Using Fullscreen display type for AppWall");
            activityType = DisplayFullscreenAppWallActivity.class;
            break;
        default:
            throw new UnsupportedOperationException("Unsupported Display Type: " + displayType.toString());
        }

        intent = new Intent(context, activityType);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.obderen.sdk.APP_WALL_ENABLE_HW_ACCEL_EXTRA", this.isHardwareAcceleratedWall());
        intent.putExtra("com.obderen.sdk.APP_WALL_BASE_URL_EXTRA", this.getAppWallUrl());

        // Exactly one source is passed: cached markup plus the indicator flag, or a request URL
        // for the activity to load itself.
        if (markupFromCache != null)
        {
            // Use Cache
            intent.putExtra("com.obderen.sdk.APP_WALL_MARKUP_CACHE_EXTRA", markupFromCache);
            intent.putExtra("com.obderen.sdk.APP_WALL_CACHE_INDICATOR_ENABLED", isCacheIndicatorEnabled());
        } else
        {
            // No cached markup, so build the request URL
            String url = new ObderenClientImpl().getAppWallRequestString(
                    ConfigFactory.createAppWallConfig(context, appWall));
            intent.putExtra("com.obderen.sdk.APP_WALL_URL_EXTRA", url);
        }

        context.startActivity(intent);
    }

    /**
     * Implements the asynchronous AppWall data cache operation.
     * 
     * @param context
     *            the occurring context
     * @throws IllegalStateException
     */
    public void cacheAppWall(Context context) throws IllegalStateException
    {
        // Without a connection the refill is skipped silently and the cache keeps its previous
        // config and helper.
        if (!ConnectionManager.isActiveConnection(context))
        {
            ObderenLogger.i(TAG, "No internet connection to cache the AppWall");
            return;
        }

        AppWallConfig config = ConfigFactory.createAppWallConfig(context, appWall);
        // Storing the config and helper lets the cache's refreshCache rerun this fetch later
        // without a Context.
        appWallCache.setAppWallConfig(config);
        appWallCache.setAppWallHelper(this);
        cacheAppWall(config);
    }

    /**
     * Implements the asynchronous AppWall data cache operation in helper class.
     * 
     * @param config
     *            the AppWall configuration data
     * @throws IllegalStateException
     */
    public void cacheAppWall(AppWallConfig config) throws IllegalStateException
    {
        // This check is repeated because refreshCache reaches this overload directly, bypassing
        // displayWall.
        if (siteId <= 0)
        {
            throw new IllegalStateException("siteId must have a value greater than 0 before AppWall requeset can be created");
        }

        // Returns before the cache is filled. The markup is only available to a later display.
        new AsyncAppWallCache(appWallCache, config).execute();
    }

    /**
     * Implements the display type.
     * 
     * @param context
     *            AppWall markup context
     * @param displayType
     *            AppWall display type
     * @throws IllegalStateException
     */
    public void displayWall(Context context, Obderen.WallDisplayType displayType) throws IllegalStateException
    {
        // Validate that siteid is set. Let all other variables default
        if (siteId <= 0)
        {
            throw new IllegalStateException("siteId must have a value greater than 0 before displayWall can be used");
        }

        try
        {
            // Cached markup is taken and removed before the refill starts, so this display uses
            // the previous fetch and the new one is kept for the next display. If starting the
            // activity fails, no refill is started.
            startWallActivity(context, displayType, getCacheForWallHelper());
            cacheAppWall(context);
        } catch (Exception ex)
        {
            // Failures after the site id check, including a missing cache, are only logged and
            // never reach the caller.
            ObderenLogger.e(TAG, "Exception displaying AppWall: " + ex);
        }
    }

    /** @return the Instance of the AppWallCache used with this helper. */
    public MarkupCache getAppWallCache()
    {
        return appWallCache;
    }

    /** Getter method for the base ad server URL. */
    public String getAppWallUrl()
    {
        return appWallUrl;
    }

    /** Getter method for the site id. */
    public int getSiteId()
    {
        return siteId;
    }

    /**
     * Builds the AppWall view for the given activity. The activity is required
     * for this operation to access data used in the URL request.
     * 
     * @param activity
     *            the running activity
     * @return a result holding the view to display to the user, or the error
     */
    @SuppressLint("NewApi")
    public WallResult getWall(Activity activity)
    {
        WallResult wallResult = null;
        try
        {
            ObderenAdView wallAdView = new DisplayAppWallBase.AppWallView(activity, getAppWallUrl());

            ObderenWebView wallWebView = wallAdView.getWebView();
            // Window-level acceleration is enabled only on API 11 and later, and only when the
            // WebView is not already accelerated.
            if (isHardwareAcceleratedWall() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !wallWebView.isHardwareAccelerated())
            {
                DisplayAppWallBase.enableHardwareAccel(activity.getWindow());
            }
            String markupFromCache = getCacheForWallHelper();

            if (markupFromCache != null)
            {
                DisplayAppWallBase.loadWebView(wallWebView, markupFromCache, getAppWallUrl());

                // Clean up
                appWallCache.clear();
            } else
            {
                // No cached markup, so build the request URL
                String url = new ObderenClientImpl().getAppWallRequestString(
                        ConfigFactory.createAppWallConfig(activity, appWall));

                DisplayAppWallBase.loadWebView(wallWebView, url);
            }

            // The refill starts after the view has its content, as in displayWall.
            cacheAppWall(activity);

            wallResult = new WallResult(wallAdView, false, null);
        } catch (Exception ex)
        {
            ObderenLogger.e(TAG, "Could not load AppWall view: " + ex.getMessage());
            // Errors are returned in the result instead of thrown. In that case the result has no
            // view and carries the exception message.
            wallResult = new WallResult(null, true, ex.getMessage());
        }

        return wallResult;
    }

    /** @return true if the cache indicator is enabled. */
    public boolean isCacheIndicatorEnabled()
    {
        return cacheIndicatorEnabled;
    }

    /** @return true if WebView is to be hardware accelerated. */
    public boolean isHardwareAcceleratedWall()
    {
        return hardwareAcceleratedWall;
    }

    public void rotate(int orientation, double duration)
    {

    }

    /**
     * Implements the Obderen instance of the AppWall cache.
     * 
     * @param appWallCache
     *            instance to the device AppWall cache.
     */
    public void setAppWallCache(AppWallMarkupCache appWallCache)
    {
        this.appWallCache = appWallCache;
    }

    /**
     * Implements the application specific base URL.
     * 
     * @param appWallUrl
     *            the application specific base URL.
     */
    public void setAppWallUrl(String appWallUrl)
    {
        this.appWallUrl = appWallUrl;
    }

    /**
     * Enables or disables AppWall cache indicator.
     * 
     * @param cacheIndicatorEnabled
     *            set to true to enable the AppWall cache indicator
     */
    public void setCacheIndicatorEnabled(boolean cacheIndicatorEnabled)
    {
        this.cacheIndicatorEnabled = cacheIndicatorEnabled;
    }

    /**
     * Allows for a hardware accelerated WebView in an AppWall.
     * 
     * @param hardwareAcceleratedWall
     *            set to true to allow hardware accelerated WebView
     */
    public void setHardwareAcceleratedWall(boolean hardwareAcceleratedWall)
    {
        this.hardwareAcceleratedWall = hardwareAcceleratedWall;
    }

    /**
     * Setter method for the application specific Site ID.
     * 
     * @param siteId
     *            the application specific Site ID
     */
    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }
}
