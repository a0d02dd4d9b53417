package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obderen.clientapi.ObderenClientImpl;
import com.obderen.clientapi.EmptyGetAdsException;
import com.obderen.clientapi.GetAdsConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds one banner view, fills it with markup from the caller, the shared cache or a download,
 * and refreshes it on a timer while it is visible.
 */
public class BannerAdHelper implements BannerAdCacheMgr.DataRequestDelegate {

    public static final String TAG = "obderen.BannerAdHelper";
    public static ViewGroup.LayoutParams clearParams = new ViewGroup.LayoutParams(0, 0);
    /**
     * Static, so every helper in the process shares one cache for each banner size.
     */
    public static final BannerAdCacheMgr adCacheMgr = new BannerAdCacheMgr();
    private static final int VIEW_ID_TOP_LEVEL = 1;
    private static final int VIEW_ID_WEBVIEW_PLACEHOLDER = 2;
    BannerTimerTask refreshTimerTask;
    private Timer mRefreshTimer;
    private boolean mAdIsVisible = false;
    private boolean cacheIndicatorEnabled = false;
    /**
     * Lets the inner timer task and the Runnable pass this helper as the download delegate.
     */
    private final BannerAdHelper thisHelper = this;

    private BannerAdCacheMgr.Tuple<String, BannerAdSize> cacheData;
    
    ObderenAdView adView;
    protected ObderenClientImpl obderenClient;
    protected GetAdsConfig getAdsConfig;
    String markup;
    private String bannerAdUrl;
    private Context mContext;
    private BannerAdMarkupCache bannerAdCache;
    private BannerAd bannerAd;
    /**
     * Period of time in milliseconds between ad refreshes.
     */
    private static final long AD_ROTATE_TIME_MS = 30000L;

    private int siteId;
    ObderenWebView webView;

    ViewTreeObserver vto;

    public BannerAdHelper(Context context, BannerAd banner) {

        this(context, banner, null);
    }

    public BannerAdHelper(Context context, BannerAd banner, String markup) {
        this.markup = markup; // if markup provided, use it and do not attempt to download
        this.bannerAd = banner;
        this.mContext = context;
        this.obderenClient = new ObderenClientImpl();
        // The config is built once from the banner's initial size. Switching to a cached size
        // later in loadAdData does not rebuild it.
        this.getAdsConfig = ConfigFactory.createGetAdsConfig(mContext, banner, banner.bannerAdSize.getAdTypeId());
    }

    private FrameLayout createBannerLayout(Context c, boolean fillWidth) {
        RelativeLayout rLayout;
        FrameLayout.LayoutParams frameLp;
        int borderColor = Color.BLACK;
        if (cacheIndicatorEnabled) {
            borderColor = DrawingUtils.SHADE_OF_YELLOW;
        }

        // Top level layout.  Make it a Frame layout so we can set the alignment of inline content
        FrameLayout topFrame = new FrameLayout(c);
        topFrame.setId(VIEW_ID_TOP_LEVEL);
        topFrame.setBackgroundColor(Color.TRANSPARENT);
        topFrame.setClipChildren(false);
        topFrame.setClipToPadding(false);

        rLayout = new RelativeLayout(c);
        rLayout.setId(VIEW_ID_WEBVIEW_PLACEHOLDER);
        // The 1px padding leaves the border drawable visible around the web view.
        rLayout.setBackgroundDrawable(DrawingUtils.getBorder(borderColor));
        rLayout.setPadding(1,1,1,1);

        // Fill in parent horizontally if requested, otherwise wrap the content.
        // The ad is centered in both cases.
        int w = LayoutParams.WRAP_CONTENT;
        if (fillWidth) {
            w = LayoutParams.FILL_PARENT;
        }
        frameLp = new FrameLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
        frameLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        frameLp.setMargins(0, 0, 0, 0);
        topFrame.addView(rLayout, frameLp);

        return topFrame;
    }

    private BannerAdCacheMgr.Tuple<String, BannerAdSize> getCacheData() {
        if (adCacheMgr == null) {
            return null;
        } 
        
        // Exact size only. Fallback to other sizes is turned off here.
        return adCacheMgr.getCache(mContext, bannerAd.getAdParameters(), bannerAd.bannerAdSize,
                false);
    }


    /**
     * Markup passed in the constructor wins. Otherwise cached markup is used. If neither exists, a
     * download is started with this helper as delegate, and markup stays null for now.
     */
    private void loadAdData() throws EmptyGetAdsException {
        if (markup != null) { // if provided, use this without question
            ObderenLogger.v(TAG, "loadAdData(): Markup provided, no need to download");
            return;
        }

        cacheData = getCacheData();
        if (cacheData != null) {
            ObderenLogger.i(TAG, "Using cached banner with size: " + cacheData.y);
            // The banner takes on the cached size, which can differ from the size it was created
            // with.
            this.bannerAd.bannerAdSize = cacheData.y;
            this.markup = cacheData.x;
            cacheIndicatorEnabled = isCacheIndicatorEnabled();
        } else {
            ObderenLogger.i(TAG, "Not using cached banner data!");
            try {
                adCacheMgr.cacheBannerAd(mContext, bannerAd.getAdParameters(), bannerAd.bannerAdSize, thisHelper);
            } catch (Exception e) {
                ObderenLogger.d(TAG, "Exception refreshing cache: " + e.getMessage());
                throw new IllegalStateException(e);
            }
        }

    }

    /**
     * Notifies Obderen SDK that this ad view has been dismissed/removed from the window.
     */
    public void didDisappear() {
        // Stop the rotation
        stopBannerRefresh();
    }
    
    protected void doRefreshCache() {
        try {
            // When this helper showed cached data, that size's entry is dropped before a fresh
            // download replaces it.
            if (cacheData != null) {
                adCacheMgr.clearCacheForSize(bannerAd.bannerAdSize);
            }
            adCacheMgr.cacheBannerAd(mContext, bannerAd.getAdParameters(), bannerAd.bannerAdSize, thisHelper);
        }
        catch (Exception e) {
            ObderenLogger.d(TAG, "Exception refreshing cache: " + e.getMessage());
        }
    }

    /**
     * Calls the Obderen server and obtains a banner based on the provided parameters.
     * Must be called on a background thread.
     * 
     * @return A string containing the html markup of a banner. One should use this string in a
     *         WebView to display the banner.
     */
    public String downloadBannerMarkup() {

        String markupRetVal = "";
        // Refuses to block the UI thread and returns an empty string instead of markup.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ObderenLogger.e(TAG,
                    "Called downloadBannerMarkup() from main thread. This has to happen in a background thread.");
            return markupRetVal;
        }

        markupRetVal = obderenClient.getBannerMarkup(getAdsConfig);
        return markupRetVal;

    }

    /**
     * Builds the banner view for the given size and loads its markup into it.
     *
     * @param adSize Banner size.
     */
    @SuppressLint("NewApi")
    public BannerAdResult getBannerAd(final BannerAdSize adSize, boolean downloadOnly) {

        ObderenLogger.i(TAG, "Banner Size: " + adSize.getWidth() + " " + adSize.getHeight());
        BannerAdResult adResult = new BannerAdResult(bannerAd);
        FrameLayout bannerLayout;

        adView = new BannerAdView(mContext, adSize.getWidth(), adSize.getHeight());
        if (bannerAd.isPopup()) {
            // Popups are not forced to an exact width, and their frame also fills the parent
            // width.
            adView.mForceExactWidth = false;
        }
        bannerAd.bannerAdView = (BannerAdView) adView;
        webView = adView.getWebView();

        LayoutParams adLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // re-create the banner view layout
        // fill in width only if this is a popup ad
        boolean fillWidth = bannerAd.isPopup();
        bannerLayout = createBannerLayout(mContext, fillWidth);
        adResult.setView(bannerLayout);

        // Add the Ad view to the banner view area.
        ((ViewGroup) bannerLayout.getChildAt(0)).addView(adView, adLayoutParams);

        try {
            loadAdData();
        } catch (Exception e) {
            adResult.setError(true);
            adResult.setErrorText("No banner ad available.");
            return adResult;
        }

        // Markup can still be null here when a download was just started.
        handleAdData(webView, markup);

        return adResult;
    }

    public String getBannerAdUrl() {
        return bannerAdUrl;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void handleAdData(WebView browser, String markup) {
        if (browser == null) {
            ObderenLogger.e(TAG, "initBannerAdUI() needs a webview");
            return;
        }

        // Enable JS
        browser.getSettings().setJavaScriptEnabled(true);

        // Overlay the scrollbars outside of the content
        browser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        browser.setPadding(0, 0, 0, 0);

        ObderenLogger.d(TAG, "Banner Ad Markup: " + markup);
        // The markup is loaded as a data string, not from a URL.
        browser.loadData(markup, "text/html", "utf-8");
        
    }

    /**
     * Delegate entry point for downloaded markup. Before getBannerAd has created a web view, the
     * call is logged and dropped.
     */
    public void handleAdData(String markup) {
        this.markup = markup;
        handleAdData(this.webView, markup);
    }

    public boolean isCacheIndicatorEnabled() {
        return cacheIndicatorEnabled;
    }

    public void setAppWallCache(BannerAdMarkupCache appWallCache) {
        this.bannerAdCache = appWallCache;
    }

    public void setBannerAd(BannerAd banner) {
        this.bannerAd = banner;
    }

    public MarkupCache setBannerAdCache() {
        return bannerAdCache;
    }

    public void setBannerAdUrl(String bannerAdUrl) {
        this.bannerAdUrl = bannerAdUrl;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void startBannerRefresh() {
        // Don't offer a refresh on banner ads with the popup option set
        if (!bannerAd.isPopup()) {

            // Initialize the refresh timer task
            stopBannerRefresh();
            mRefreshTimer = new Timer();
            refreshTimerTask = new BannerTimerTask(thisHelper);
            // First refresh after 30 s, then every 30 s, on the Timer's own thread.
            mRefreshTimer.schedule(refreshTimerTask, AD_ROTATE_TIME_MS, AD_ROTATE_TIME_MS);
        }

    }

    /**
     * Can be called repeatedly. It also runs from the timer thread when the activity is gone.
     */
    public void stopBannerRefresh() {
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
    }

    /**
     * Notifies Obderen SDK that this ad view is about to be visible in the window.
     */
    public void willAppear() {
        // Reset the state to allow the rotation task to run
        startBannerRefresh();
    }
    
    public void willRotateToInterfaceOrientation(final int toInterfaceOrientation, final double duration) {
        // A scale size of 0 forces the manual sizing path in the next onMeasure and onSizeChanged.
        adView.setScaleSize(0); // reset
        // Posting to the web view's queue runs the rotation after the current UI work.
        adView.getWebView().post(new Runnable() {

            @Override
            public void run() {
                adView.willRotateToInterfaceOrientation(toInterfaceOrientation, duration); 
            }
        });
        
    }
    
    class BannerTimerTask extends TimerTask {

        BannerAdHelper mBannerAdHelper;
        Rect visibleRect = new Rect();

        public BannerTimerTask(BannerAdHelper banner) {
            mBannerAdHelper = banner;
        }

        @Override
        public void run() {
            // Runs on the Timer thread and needs an Activity to get back to the UI thread. A
            // context that is not an Activity, or an Activity that is finishing, stops refreshing
            // for good.
            Activity a = null;
            if (Activity.class.isInstance(mContext)) {
                a = (Activity) mContext;
            }

            if (mContext == null || a == null || a.isFinishing()) {
                this.cancel();
                stopBannerRefresh();
                return;
            }

            boolean isVisible = true;
            // getLocalVisibleRect returns false when no part of the web view is on screen.
            if (webView == null || !webView.getLocalVisibleRect(visibleRect)) {
                isVisible = false;
            }
            
            mAdIsVisible = isVisible;

            // If the ad is visible to the user, then refresh the ad
            // Otherwise, don't worry about it since the ad isn't being
            // seen by the user anyway
            if (mAdIsVisible) {
                // Hidden ads skip this tick, but the timer keeps running.
                a.runOnUiThread(refreshAdView);
            }
        } 

    }

    public Runnable refreshAdView = new Runnable() {

        @Override
        public void run() {
            if (webView != null) {
                doRefreshCache();
            }

        }
    };

    static class BannerAdView extends ObderenAdView {

        public int bannerWidth = 0;
        public int bannerHeight = 0;
        DrawingUtils.ScaleType scaleType = DrawingUtils.ScaleType.NONE;

        public BannerAdView(Context context, int width, int height) {
            super(context);
            bannerWidth = width;
            bannerHeight = height;
        }

        /** 
         * true if we're running in Unity.
         * @return true if running in a Unity-powered application.
         */
        private boolean isUnity() {
            boolean isUnity = false;
            try {
                // Depends on a fixed view depth. Any missing child or failed cast throws, and the
                // result is then false.
                View content = getRootView();
                // Walk down the view hierarchy to the view that hosts the Unity player
                isUnity = ((ViewGroup)((ViewGroup)((ViewGroup)((ViewGroup) content).getChildAt(0)).getChildAt(1)).getChildAt(0)).getClass().getName().contains("UnityPlayer");
            }
            catch (Exception e) {
                // nothing to do here
            }
            return isUnity;

        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


            int measureSpecWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measureSpecWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            int measureSpecHeight = MeasureSpec.getSize(heightMeasureSpec);
            int measureSpecHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            
            if (measureSpecHeight == 0) {
                // Infer height as aspect ratio
                measureSpecHeight = (int) (measureSpecWidth * ((float) bannerHeight / (float) bannerWidth));
            }

            Double scale = 0d;
            boolean isUnity = isUnity();

            // if scale size is not set, force manual sizing. This could return 0 if we're running on a Unity app
            // So for Unity, always do manual sizing.
            if (getScaleSize() == 0 || isUnity) {
                ObderenLogger.d(
                        TAG,
                        String.format(
                                "onMeasure() MeasureSpec width=%d (%s) height=%d (%s)",
                                measureSpecWidth, MeasureSpec.toString(widthMeasureSpec),
                                measureSpecHeight, MeasureSpec.toString(heightMeasureSpec)));
                boolean isFittedWidth = mForceExactWidth
                        || measureSpecWidthMode == MeasureSpec.EXACTLY;
                boolean isFittedHeight = mForceExactHeight
                        || measureSpecHeightMode == MeasureSpec.EXACTLY;

                // For example, 500 available for a 320-wide banner gives 1.5625, which rounds down
                // to 1.56, a width of 499.2.
                if (!isFittedWidth && !isFittedHeight) {
                    // If we're not forcing scaling based on the measure specs, just
                    // scale we as much as we can up while still being smaller than the
                    // available space
                    scaleType = DrawingUtils.getScaleType(bannerWidth, bannerHeight, measureSpecWidth,
                            measureSpecHeight);

                    switch (scaleType) {
                        case WIDTH:
                            scale = Double.valueOf(measureSpecWidth) / Double.valueOf(bannerWidth);
                            break;
                        case HEIGHT:
                            scale = Double.valueOf(measureSpecHeight) / Double.valueOf(bannerHeight);
                            break;
                        case NONE:
                            scale = 1.0;
                            break;
                        default:
                            throw new UnsupportedOperationException("Unsupported scaleType: "
                                    + scaleType);
                    }

                    // round down to nearest 0.01
                    scale = Math.floor(100.0 * scale) / 100.0;

                    Double newBannerWidth = scale * bannerWidth;
                    Double newBannerHeight = scale * bannerHeight;

                    // adjust the scale in steps of 0.1 while the scaled banner exceeds the available space
                    while (newBannerWidth > measureSpecWidth || newBannerHeight > measureSpecHeight) {
                        scale = scale - 0.1;
                        newBannerWidth = scale * bannerWidth;
                        newBannerHeight = scale * bannerHeight;
                    }

                    // round down to nearest 0.01
                    scale = Math.floor(100.0 * scale) / 100.0;

                } else {
                    // Otherwise scale based on the width/height that is forced.

                    if (isFittedWidth && isFittedHeight) {
                        // The min ratio will be the overall scale
                        Double scaleWidth = Double.valueOf(measureSpecWidth)
                                / Double.valueOf(bannerWidth);
                        Double scaleHeight = Double.valueOf(measureSpecHeight)
                                / Double.valueOf(bannerHeight);
                        scale = Math.min(scaleWidth, scaleHeight);
                    } else if (isFittedWidth) {
                        // The width ratio will be the overall scale
                        scale = Double.valueOf(measureSpecWidth) / Double.valueOf(bannerWidth);
                    } else {
                        // The height ratio will be the overall scale
                        scale = Double.valueOf(measureSpecHeight) / Double.valueOf(bannerHeight);
                    }

                    // round up to nearest 0.01
                    scale = Math.ceil(scale * 100.0) / 100.0;

                    
                }
                
                Double newBannerHeight = scale * bannerHeight;
                Double newBannerWidth = scale * bannerWidth;

                // intValue truncates, so 483.2 becomes 483 px. Both dimensions are then passed as
                // EXACTLY.
                measureSpecWidth = MeasureSpec.makeMeasureSpec(newBannerWidth.intValue(),
                        MeasureSpec.EXACTLY);
                measureSpecHeight = MeasureSpec.makeMeasureSpec(newBannerHeight.intValue(),
                        MeasureSpec.EXACTLY);

                getWebView().setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                getWebView().actualWidth = newBannerWidth.intValue();
                getWebView().actualHeight = newBannerHeight.intValue();

                getWebView().getSettings().setLoadWithOverviewMode(true);
                
                super.onMeasure(measureSpecWidth, measureSpecHeight);
                
                ObderenLogger.d(TAG,
                        String.format("onMeasure() New Width=%d New Height=%d",
                                        getMeasuredWidth(), getMeasuredHeight()));

            }
            else {
                // Let WebView handle scaling and rotation
                super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
            }
        }

        int lastL;
        int lastR;
        int lastT;
        int lastB;
        
        @Override
        protected void onSizeChanged(int actualWidth, int actualHeight, int oldactualWidth,
                int oldactualHeight) {

            // Records the current bounds on every call, before any branch.
            lastL = getLeft();
            lastR = getRight();
            lastT = getTop();
            lastB = getBottom();
            
            ObderenLogger.v(TAG, "onSizeChanged, scaleSize is " + getScaleSize() + " size is " + actualWidth + "x" + actualHeight);
            // if scale size is not set, force manual sizing. This could return 0 if we're running on a Unity app
            // So for Unity, always do manual sizing.
            boolean isUnity = isUnity();
            // A zero width skips all handling, including the super call.
            if ((getScaleSize() == 0 || isUnity) && actualWidth != 0) { 
                if (actualHeight == 0) {
                    ObderenLogger.d(TAG, "onSizeChanged() height of 0 supplied");
                    super.onSizeChanged(actualWidth, actualHeight, oldactualWidth, oldactualHeight);
                } else {

                    // Calculate how to fit the current actualWidth/height using the scale type from onMeasure
                    Double scale = 0d;
                    // Uses the scale type from the last manual onMeasure. It is NONE if that path
                    // never ran.
                    switch (scaleType) {
                        case WIDTH:
                            scale = actualWidth / Double.valueOf(bannerWidth);
                            break;
                        case HEIGHT:
                            scale = actualHeight / Double.valueOf(bannerHeight);
                            break;
                        case NONE:
                            Double ratioW = Double.valueOf(actualWidth) / Double.valueOf(bannerWidth);
                            Double ratioH = Double.valueOf(actualHeight) / Double.valueOf(bannerHeight);
                            scale = Math.min(ratioW,ratioH);
                            break;
                        default:
                            throw new UnsupportedOperationException("Unsupported scaleType: "
                                    + scaleType);
                    }
                    
                    ObderenLogger
                            .d(TAG,
                                    String
                                            .format("onSizeChanged() Current w/h: %d/%d  Old w/h: %d/%d  Setting WebView scale size: %d",
                                                    actualWidth, actualHeight, oldactualWidth,
                                                    oldactualHeight, scale.intValue()));
                    
                    // Converts the scale to a percent for setInitialScale. For example, 1.5625
                    // gives 156, which is passed as 157.
                    int initialScale = (int) Math.floor(100.0 * scale);

                    ObderenLogger.d(TAG, "Set initial scale: " + initialScale);
                    getWebView().setInitialScale(initialScale+1);
                    
                    getWebView().getSettings().setLoadWithOverviewMode(true);

                    getWebView().actualWidth = actualWidth;
                    getWebView().actualHeight = actualHeight;
                    // Once getScaleSize() reports non-zero, measuring and resizing outside Unity
                    // are left to the WebView.
                    setScaleSize(initialScale);
                    super.onSizeChanged(actualWidth, actualHeight, oldactualWidth, oldactualHeight);
                }
            }

            // Otherwise, let the underlying web view handle resizing
        }

    }


}
