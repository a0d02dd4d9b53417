package com.obderen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.obderen.clientapi.ObderenHttpApiParameters;
import com.obderen.clientapi.UserTrackingProvider;
import com.obderen.clientapi.UserTrackingProviderImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.EnumSet;
import java.util.Map;
import java.util.Properties;

public class Obderen {

    private static final String TAG = "obderen.sdk";

    private static final String PREFS_NAME = "obderen_prefs";

    /**
     * Define possible Banner Ad Display Types
     */
    public enum BannerAdDisplayType {
        POPUP, FULL_SCREEN, EMBEDDED
    }

    /**
     * Define possible AppWall Display Types
     */
    public enum WallDisplayType {
        POPUP, FULL_SCREEN, EMBEDDED
    }

    /**
     * Returns the wall display type for the given ordinal, or POPUP if the ordinal is out of range.
     */
    public static WallDisplayType getWallDisplayType(int val) {
        WallDisplayType result = WallDisplayType.POPUP;
        if (val >= 0 && val < WallDisplayType.values().length) {
            result = WallDisplayType.values()[val];
        }
        return result;
    }

    private static final String PROPERTY_FILE_RESOURCE = "/com/obderen/config/ObderenConfig.properties";
    private static final String PROPNAME_APPWALL_URL = "appwall.url";
    private static final String PROPNAME_ADSERVER_URL = "adserver.url";
    private static final String PROPNAME_SDK_DATA_USER_EVENT_URL = "sdk.data.user.event.url";
    private static final String PROPNAME_SDK_DATA_USER_DATA_URL = "sdk.data.user.data.url";
    private static final String PROPNAME_INSTALL_TRACKING_URL = "install.tracking.url";

    private int siteId;
    private String appWallUrl;
    private String adServerUrl;
    private String sdkDataUserEventUrl;
    private String sdkDataUserDataUrl;
    private String installTrackingUrl;

    private Context mContext;
    private boolean mShouldTrackOpens = true;
    private long mLastOpenTime = 0;

    private UsageTrackingParameterBuilder parameterBuilder = new UsageTrackingParameterBuilder();

    private final AppWallMarkupCache appWallCache = new AppWallMarkupCache();
    private boolean cacheIndicatorEnabled = false;
    private boolean hardwareAcceleratedWall = true;
    private boolean usageTrackingInitialized = false;

    private static Obderen obderen;

    /*
	 * Resets the singleton to null so that a new instance of Obderen can be
	 * created.
	 */
    static void clear() {
        obderen = null;
    }

    public static Obderen getObderen(final Context context) {
        synchronized (Obderen.class) {
            if (obderen == null) {
                obderen = new Obderen(context);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        obderen.initUsageTracking(context);
                    }
                });
                t.start();
            }
            return obderen;
        }
    }

    private Obderen(Context ctx) {
        if (ctx == null) {
            ObderenLogger.w(TAG, "Loaded Obderen without context. This is not preferred.");
        }
        mContext = ctx;

        @SuppressWarnings("rawtypes")
        Class clazz = Obderen.class;
        URL propsUrl = clazz.getResource(PROPERTY_FILE_RESOURCE);
        InputStream in = null;

        Properties props = new Properties();
        try {
            in = propsUrl.openStream();
            props.load(in);

            appWallUrl = props.getProperty(PROPNAME_APPWALL_URL);
            if (appWallUrl == null || appWallUrl.trim().equals("")) {
                appWallUrl = "http://wall.sdkhost.example/";
            }

            adServerUrl = props.getProperty(PROPNAME_ADSERVER_URL);
            if (adServerUrl == null || adServerUrl.trim().equals("")) {
                adServerUrl = "http://ads.sdkhost.example/";
            }

            sdkDataUserDataUrl = props.getProperty(PROPNAME_SDK_DATA_USER_DATA_URL);
            if (sdkDataUserDataUrl == null || sdkDataUserDataUrl.trim().equals("")) {
                sdkDataUserDataUrl = "http://data.sdkhost.example/v2/user/data";
            }

            sdkDataUserEventUrl = props.getProperty(PROPNAME_SDK_DATA_USER_EVENT_URL);
            if (sdkDataUserEventUrl == null || sdkDataUserEventUrl.trim().equals("")) {
                sdkDataUserEventUrl = "http://data.sdkhost.example/v2/user/event";
            }

            installTrackingUrl = props.getProperty(PROPNAME_INSTALL_TRACKING_URL);
            if (installTrackingUrl == null || installTrackingUrl.trim().equals("")) {
                installTrackingUrl = "https://ads.sdkhost.example/";
            }

        }
        catch (Exception e) {
            ObderenLogger.e(TAG, "Property initialization error: " + e.getMessage());
            ObderenLogger.i(TAG, "Using default production servers for Obderen configuration");
            appWallUrl = "http://wall.sdkhost.example/";
            adServerUrl = "http://ads.sdkhost.example/";
            installTrackingUrl = "https://ads.sdkhost.example/";
            sdkDataUserDataUrl = "http://data.sdkhost.example/v2/user/data";
            sdkDataUserEventUrl = "http://data.sdkhost.example/v2/user/event";
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ioe) {
                    ObderenLogger.w(TAG, "Unable to close properties stream. " + ioe.getMessage());
                }
            }
        }
    }

    /**
     * Sets the siteId for the Obderen object.
     */
    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    /**
     * This returns the site ID set for this object.
     * 
     * @return The site ID
     */
    public int getSiteId() {
        return siteId;
    }

    String getAdServerUrl() {
        return adServerUrl;
    }

    void setAdServerUrl(String adServerUrl) {
        this.adServerUrl = adServerUrl;
    }

    String getSdkDataUserEventUrl() {
        return sdkDataUserEventUrl;
    }

    void setSdkDataUserEventUrl(String sdkDataUserEventUrl) {
        this.sdkDataUserEventUrl = sdkDataUserEventUrl;
    }

    String getSdkDataUserDataUrl() {
        return sdkDataUserDataUrl;
    }

    void setSdkDataUserDataUrl(String sdkDataUserDataUrl) {
        this.sdkDataUserDataUrl = sdkDataUserDataUrl;
    }

    /**
     * Convenience method to set the siteId in the session. Only a siteId
     * greater than 0 is applied.
     * 
     * @param activity
     * @param siteId
     */
    public void onCreate(Activity activity, int siteId) {
        if (siteId > 0) {
            this.siteId = siteId;
        }
    }

    /**
     * Cache an AppWall.
     * 
     * @param context
     * @throws IllegalStateException
     */
    public void cacheAppWall(Context context) throws IllegalStateException {
        cacheAppWall(context, null);
    }

    /**
     * Cache an AppWall.
     * 
     * @param context
     * @param adParams
     *            The AdParameters. This may be null.
     * @throws IllegalStateException
     */
    public void cacheAppWall(Context context, AdParameters adParams) throws IllegalStateException {
        AppWall aw = new AppWall();
        aw.setAdParameters(adParams);
        AppWallHelper awhelper = new AppWallHelper(aw);
        awhelper.setSiteId(this.siteId);
        awhelper.setAppWallCache(appWallCache);
        awhelper.cacheAppWall(context);
    }

    /**
     * Get an AppWall object. This AppWall object has not yet displayed. The App Wall object can
     * be modified prior to invoking display()
     * 
     * @param ctx      android Context.
     * @param adParams An AdParameter object with key/multi-value parameters or NULL.
     *                 If multi-value parameters are used, then all values must be URL
     *                 legal and none may contain multiple server parameters (e.g. only
     *                 one '&' or only one '=').
     * @return AppWall object. This object can be modified prior to invoking display()
     * 
     *         NOTE: This method ONLY creates an AppWall Object.
     */
    public AppWall createAppWall(Context ctx, AdParameters adParams) {
        AppWall aw = new AppWall();
        aw.setAdParameters(adParams);
        AppWallHelper awhelper = aw.appWallHelper;
        awhelper.setSiteId(this.siteId);
        awhelper.setAppWallUrl(appWallUrl);
        awhelper.setAppWallCache(appWallCache);
        awhelper.setCacheIndicatorEnabled(cacheIndicatorEnabled);
        awhelper.setHardwareAcceleratedWall(hardwareAcceleratedWall);
        return aw;
    }

    /**
     * Cache a banner ad.
     * 
     * @param context
     * @param adParams
     *            The AdParameters. This may be null.
     * @param bannerAdSize
     *            The size of the banner ad.
     * @throws IllegalStateException
     *             siteId was not set
     */
    public void cacheBannerAd(Context context, AdParameters adParams,
            BannerAdSize bannerAdSize) throws IllegalStateException {
        if (siteId <= 0) {
            throw new IllegalStateException("siteId must have a value greater than 0 before cacheBannerAd can be used");
        }
        if (!ConnectionManager.isActiveConnection(context)) {
            ObderenLogger.d(TAG, "No internet connection to cache a banner ad");
            return;
        }
        BannerAdHelper.adCacheMgr.cacheBannerAd(context, adParams, bannerAdSize, null);
    }

    /**
     * Cache banner ads.
     * 
     * @param context
     * @param adParams
     *            The AdParameters. This may be null.
     * @param bannerAdSizeSet
     *            The sizes of the banner ads.
     */
    public void cacheBannerAd(Context context, AdParameters adParams,
            EnumSet<BannerAdSize> bannerAdSizeSet) {
        for (BannerAdSize bannerAdSize : bannerAdSizeSet) {
            cacheBannerAd(context, adParams, bannerAdSize);
        }
    }

    /**
     * Cache an interstitial ad
     * 
     * @param context
     * @param adParams
     *            The AdParameters. This may be null.
     * @param interstitialSize
     *            The size of the interstitial ad.
     * @throws IllegalStateException
     *             siteId was not set
     */
    @Deprecated
    public void cacheInterstitial(Context context, AdParameters adParams,
            InterstitialSize interstitialSize) throws IllegalStateException {
        if (siteId <= 0) {
            throw new IllegalStateException("siteId must have a value greater than 0 before displayWall can be used");
        }
        if (!ConnectionManager.isActiveConnection(context)) {
            ObderenLogger.d(TAG, "No internet connection to cache an interstitial");
            return;
        }
        BannerAdHelper.adCacheMgr.cacheBannerAd(context, adParams,
                BannerAdSize.values()[interstitialSize.ordinal()], null);
    }

    /**
     * Cache interstitial ads.
     * 
     * @param context
     * @param adParams
     *            The AdParameters. This may be null.
     * @param interstitialSizeSet
     *            The sizes of the interstitial ads.
     * @throws IllegalStateException
     *             siteId was not set
     */
    public void cacheInterstitial(Context context, AdParameters adParams,
            EnumSet<InterstitialSize> interstitialSizeSet) {
        for (InterstitialSize interstitialSize : interstitialSizeSet) {
            cacheInterstitial(context, adParams, interstitialSize);
        }
    }

    /**
     * Cache interstitial ads.
     * 
     * @param context
     * @param adParams
     *            The AdParameters. This may be null.
     * @param interstitialSizes
     *            The sizes of the interstitial ads.
     * @throws IllegalStateException
     *             siteId was not set
     */
    public void cacheInterstitial(Context context, AdParameters adParams,
            InterstitialSize... interstitialSizes) {
        for (InterstitialSize interstitialSize : interstitialSizes) {
            cacheInterstitial(context, adParams, interstitialSize);
        }
    }

    /**
     * Cache an interstitial ad.
     * 
     * @param context
     * @param bannerAdSize
     *            The size of the interstitial ad.
     */
    public void cacheInterstitial(Context context, InterstitialSize bannerAdSize) {
        cacheInterstitial(context, null, bannerAdSize);
    }

    /**
     * Cache interstitial ads.
     * 
     * @param context
     * @param interstitialSizeSet
     *            The sizes of the interstitial ads.
     */
    public void cacheInterstitial(Context context, EnumSet<InterstitialSize> interstitialSizeSet) {
        cacheInterstitial(context, null, interstitialSizeSet);
    }

    /**
     * Cache interstitial ads.
     * 
     * @param context
     * @param interstitialSizes The sizes of the interstitial ads.
     */
    public void cacheInterstitial(Context context, InterstitialSize... interstitialSizes) {
        cacheInterstitial(context, null, interstitialSizes);
    }

    /**
     * Displays the AppWall.
     * 
     * @param ctx         android Context.
     * @param adParams    An AdParameter object with key/multi-value parameters or NULL.
     *                    If multi-value parameters are used, then all values must be URL
     *                    legal and none may contain multiple server parameters (e.g. only
     *                    one '&' or only one '=').
     * @param displayType The desired presentation for the AppWall such as Popup.
     * @throws IllegalStateException siteId was not set
     */
    public void displayWall(Context ctx, AdParameters adParams, WallDisplayType displayType)
            throws IllegalStateException {
        AppWall appwall = createAppWall(ctx, adParams);
        appwall.display(ctx, displayType);
    }

    /**
     * Displays the AppWall.
     * 
     * @param ctx         android Context.
     * @param displayType The desired presentation for the AppWall such as Popup.
     * @throws IllegalStateException siteId was not set.
     */
    public void displayWall(Context ctx, WallDisplayType displayType) throws IllegalStateException {
        displayWall(ctx, null, displayType);
    }

    /**
     * Get a WallResult object for use in interfaces where the developer wants to access the major
     * components of an AppWall while controlling the presentation.
     * 
     * @param activity The active Activity. Cannot be NULL.
     * @return a WallResult Object.
     */
    public WallResult getWall(Activity activity) {
        synchronized (this) {
            return this.getWall(activity, null);
        }
    }

    /**
     * Get a WallResult object for use in interfaces where the developer wants to access the major
     * components of an AppWall while controlling the presentation.
     * 
     * @param activity The active Activity. Cannot be NULL.
     * @param adParams The AdParameters.
     * @return a WallResult Object.
     */
    public WallResult getWall(Activity activity, AdParameters adParams) {
        synchronized (this) {
            return this.getWall(activity, siteId, adParams);
        }
    }

    /**
     * Get a WallResult object for use in interfaces where the developer wants to access the major
     * components of an AppWall while controlling the presentation.
     * 
     * @param activity The active Activity. Cannot be NULL.
     * @param adParams The AdParameters.
     * @return a WallResult Object.
     * 
     *         The wall always uses this object's siteId; wallSiteId is not applied.
     */
    public WallResult getWall(Activity activity, int wallSiteId, AdParameters adParams) {
        synchronized (this) {
            AppWall aw = new AppWall();
            aw.setAdParameters(adParams);
            AppWallHelper awHelper = aw.appWallHelper;
            awHelper.setAppWallUrl(appWallUrl);
            awHelper.setSiteId(this.siteId);
            awHelper.setAppWallCache(appWallCache);
            awHelper.setHardwareAcceleratedWall(isHardwareAcceleratedWall());
            return awHelper.getWall(activity);
        }
    }

    /**
     * Returns a BannerAdResult object containing a View which contains markup with a banner ad.
     * 
     * @param activity      The current activity
     * @param adParams      optional targeting params about the ad request - can be null
     * @param bannerAdSize  The size of the banner ad to request
     * @return a BannerAdResult containing the ad View
     * @throws IllegalStateException siteId was not set.
     */
    public BannerAdResult getBannerAd(Activity activity, AdParameters adParams,
            BannerAdSize bannerAdSize) throws IllegalStateException {
        BannerAd bannerAd = new BannerAd(false);
        bannerAd.bannerAdSize = bannerAdSize;
        bannerAd.setAdParameters(adParams);
        BannerAdHelper bannerAdHelper = new BannerAdHelper(activity, bannerAd);
        bannerAd.setBannerAdHelper(bannerAdHelper);
        setCacheIndicatorEnabled(cacheIndicatorEnabled);
        return bannerAdHelper.getBannerAd(bannerAdSize, cacheIndicatorEnabled);
    }

    /**
     * @deprecated Displays a banner ad in an SDK-provided interstitial modal.
     * 
     * The version of this method that takes BannerAdSize as the last argument should be used instead.
     * @param activity
     * @param adParams
     * @param interstitialSize
     */
    @Deprecated
    public void displayInterstitial(Context activity, AdParameters adParams,
            InterstitialSize interstitialSize) throws IllegalStateException {
        ObderenLogger.d(TAG, "Request to display interstitial w/size: " + interstitialSize);

        BannerAd bannerAd = new BannerAd(true);

        if (adParams != null) {
            bannerAd.setAdParameters(adParams);
        }

        if (siteId <= 0) {
            throw new IllegalStateException(
                    "siteId must have a value greater than 0 before displayWall can be used");
        }
        try {
            DisplayInterstitialTask task = new DisplayInterstitialTask(activity, bannerAd);
            task.setAdCacheMgr(BannerAdHelper.adCacheMgr);
            task.setCacheIndicatorEnabled(cacheIndicatorEnabled);
            task.setBannerAdSize(BannerAdSize.values()[interstitialSize.ordinal()]);
            task.execute();
        }
        catch (Exception e) {
            ObderenLogger.e(TAG, "Exception occured when displaying interstitial: " + e.getMessage());
        }
    }

    /**
     * @deprecated Displays a banner ad in an SDK-provided interstitial modal.
     * 
     * The version of this method that takes BannerAdSize as the last argument should be used instead.
     * @param activity
     * @param interstitialSize
     *            This specifies the size of the interstitial.
     */
    @Deprecated
    public void displayInterstitial(Context activity, InterstitialSize interstitialSize) {
        displayInterstitial(activity, null, interstitialSize);
    }

    /**
     * This can be used to display an interstitial ad.
     * 
     * @param activity
     * @param bannerAdParams
     * @param bannerAdSize
     *            This specifies the size of the interstitial.
     */
    public void displayInterstitial(Context activity, AdParameters bannerAdParams, BannerAdSize bannerAdSize) throws IllegalStateException {
        ObderenLogger.d(TAG, "Request to display interstitial w/size: " + bannerAdSize);

        BannerAd bannerAd = new BannerAd(true);
        bannerAd.bannerAdSize = bannerAdSize;

        if (bannerAdParams != null) {
            bannerAd.setAdParameters(bannerAdParams);
        }

        if (siteId <= 0) {
            throw new IllegalStateException(
                    "siteId must have a value greater than 0 before displayInterstitial can be used");
        }
        try {
            DisplayInterstitialTask task = new DisplayInterstitialTask(activity, bannerAd);
            task.setAdCacheMgr(BannerAdHelper.adCacheMgr);
            task.setCacheIndicatorEnabled(cacheIndicatorEnabled);
            task.setBannerAdSize(bannerAdSize);
            task.execute();
        }
        catch (Exception e) {
            ObderenLogger.e(TAG, "Exception occured when displaying interstitial: " + e.getMessage());
        }
    }

    public void startSession() {
        if (getContext() != null) {
            SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, 0);
            if (prefs.getBoolean("first_launch", true)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("first_launch", false);
                editor.commit();
                trackInstallConversion();
            }
        }
        trackOpenCount();
    }

    public void endSession() {

    }

    /**
     * Clear all Obderen caches.
     */
    public void clearCache() {
        appWallCache.clear();
        BannerAdHelper.adCacheMgr.clearCache();
        ObderenLogger.i(TAG, "AppWall and interstitial cache cleared");
    }

    public void sendUserData(final Context ctx, UserData userData) {
        final UserData ud = userData;
        initAndExecTrackingAsyncWork(ctx, new Runnable() {

            @Override
            public void run() {
                try {
                    ObderenHttpApiParameters params = parameterBuilder.buildObderenHttpApiParameters(ctx);

                    UserTrackingProvider utp = new UserTrackingProviderImpl();
                    Map<String, String> userDataCollection = ud.getPropertyMap();
                    int userDataPropCount = userDataCollection.size();
                    if (userDataPropCount > 0) {
                        for (Map.Entry<String, String> entry : userDataCollection.entrySet()) {
                            ObderenLogger.d(TAG, String.format(
                                    "Including UserData property %s.  Value = %s", entry.getKey(),
                                    entry.getValue()));
                            params.addNameValuePair(entry.getKey(), entry.getValue());
                        }

                        ObderenLogger.i(TAG, "Sending UserData collection to Obderen");
                        utp.sendUserData(sdkDataUserDataUrl, params);
                    }
                    else {
                        ObderenLogger.w(TAG,
                                "UserData collection is empty and will not be sent to Obderen");
                    }
                }
                catch (Exception e) {
                    ObderenLogger.e(TAG, "Error when sending user data to Obderen " + e.getMessage());
                }
            }
        });
    }

    public String trackEvent(String eventType) {
        UserTrackingProviderImpl utp = new UserTrackingProviderImpl();
        ObderenHttpApiParameters params = parameterBuilder.buildObderenHttpApiParameters(getContext());
        params.addNameValuePair("event", eventType == null ? "" : eventType);
        params.addNameValuePair("siteID", this.getSiteId() + "");
        return utp.sendEventData(sdkDataUserEventUrl, params);
    }

    /**
     * Initializes usage tracking on a background thread, then posts the runnable
     * to the main thread through a handler on the main looper.
     * 
     * @param context
     * @param runnable
     */
    private void initAndExecTrackingAsyncWork(final Context context, final Runnable runnable) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initUsageTracking(context);
                    Looper looper = context.getMainLooper();
                    Handler handler = new Handler(looper);
                    handler.post(runnable);
                }
                catch (Exception e) {
                    ObderenLogger.d(TAG, e.getMessage());
                }
            }
        });

        t.start();
    }

    private void initUsageTracking(Context context) {
        synchronized (this) {
            ObderenLogger.i(TAG,
                    "initUsageTracking starting in thread: " + Thread.currentThread().getName());
            if (!usageTrackingInitialized) {
                try {
                    UsageTrackingParameterBuilder.init(context);
                    usageTrackingInitialized = true;
                }
                catch (IllegalAccessException e) {
                    // tracking stays uninitialized
                }
            }
        }
    }

    private void trackInstallConversion() {
        if (shouldTrackOpens()) {
            trackEvent("first_open");
        }
    }

    private void trackOpenCount() {
        if (shouldTrackOpens()) {
            long t = System.currentTimeMillis();
            if (t - mLastOpenTime < 2000) {
                ObderenLogger.v(TAG, "Previous open event tracked recently, ignoring new event.");
            }
            else {
                mLastOpenTime = t;
                trackEvent("open");
            }
        }
    }

    /**
     * Get the context set on initialization.
     * 
     * @return the context that was set on initialization, or null if none was set.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Indicate whether an indicator should appear on appwall and interstitial modals for appwall
     * requests served from cache.
     * 
     * @param cacheIndicatorEnabled
     */
    void setCacheIndicatorEnabled(boolean cacheIndicatorEnabled) {
        this.cacheIndicatorEnabled = cacheIndicatorEnabled;
    }

    /**
     * Indicates whether an indicator should appear on appwall and interstitial modals for appwall
     * requests served from cache.
     * 
     * @return true if the cache indicator is enabled
     */
    boolean isCacheIndicatorEnabled() {
        return this.cacheIndicatorEnabled;
    }

    /**
     * Configure the hardware acceleration of the wall display. The default is true.
     * 
     * @param enabled
     */
    public void setHardwareAcceleratedWall(boolean enabled) {
        hardwareAcceleratedWall = enabled;

    }

    /**
     * @return true if AppWall should be hardware accelerated
     */
    public boolean isHardwareAcceleratedWall() {
        return hardwareAcceleratedWall;
    }

    String getAppWallUrl() {
        return appWallUrl;
    }

    void setAppWallUrl(String appWallUrl) {
        this.appWallUrl = appWallUrl;
    }

    String getInstallTrackingUrl() {
        return installTrackingUrl;
    }

    /**
     * @param shouldTrackSessions
     */
    public void setShouldTrackOpens(boolean shouldTrackSessions) {
        mShouldTrackOpens = shouldTrackSessions;
    }

    /**
     * @return whether the sdk should track open events
     */
    public boolean shouldTrackOpens() {
        return mShouldTrackOpens;
    }
}
