/*
 * Base activity for showing the app wall. oneTimeSetup reads a base URL and either cached markup
 * or a request URL from the launching intent, checks them in init and optionally turns on hardware
 * acceleration. getAdView then creates the ad view on first use and loads its web view from
 * whichever source was given. Subclasses supply the layout through initUI and
 * getWebViewPlaceholder, which onConfigurationChanged calls again after detaching the web view.
 */
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

abstract class DisplayAppWallBase extends Activity {

	public static final String APP_WALL_URL_EXTRA = "com.obderen.sdk.APP_WALL_URL_EXTRA";

	public static final String APP_WALL_BASE_URL_EXTRA = "com.obderen.sdk.APP_WALL_BASE_URL_EXTRA";
	public static final String APP_WALL_MARKUP_CACHE_EXTRA = "com.obderen.sdk.APP_WALL_MARKUP_CACHE_EXTRA";
	public static final String APP_WALL_ENABLE_HW_ACCEL_EXTRA = "com.obderen.sdk.APP_WALL_ENABLE_HW_ACCEL_EXTRA";
	public static final String APP_WALL_CACHE_INDICATOR_ENABLED = "com.obderen.sdk.APP_WALL_CACHE_INDICATOR_ENABLED";

	protected static final String TAG = "obderen.DispAppWallBase";

	private String baseUrl;

	private String landingPageCache;
	private String requestUrl;

	private ObderenAdView adView;
	private ObderenWebView webView;

	/**
	 * finish() does not return early, so init still stores its fields and the subclass still
	 * builds its UI before the activity closes.
	 */
	private void connectivityCheck() {
		if (!ConnectionManager.isActiveConnection(this)) {
			ObderenLogger.i(TAG, "No internet connection for AppWall display ... finishing()");
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private ObderenAdView createAdView() {
		adView = new AppWallView(this, baseUrl);
		// The window is set to fill its parent in both directions before the view is used.
		LayoutParams params = getWindow().getAttributes();
		params.height = LayoutParams.FILL_PARENT;
		params.width = LayoutParams.FILL_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams)params);
		return adView;
	}

	@SuppressLint("InlinedApi")
	public static void enableHardwareAccel(Window window) {
		// The flag is applied only on Honeycomb (API 11) and later; older devices skip it without
		// error.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			ObderenLogger.i(TAG, "Use hardware acceleration has been enabled for AppWall window");
		}
	}

	private void init(String baseUrl, String landingPageCache, String requestUrl) {
		// A base URL is always required, and exactly one of cached markup and request URL must be
		// given; any other combination throws IllegalStateException out of oneTimeSetup.
		if (baseUrl == null) {
			throw new IllegalStateException("Base URL must be supplied to init()");
		}

		if (landingPageCache != null && requestUrl != null) {
			throw new IllegalStateException("Either landing page cache or request URL should be supplied, but not both");
		} else if (landingPageCache == null && requestUrl == null) {
			throw new IllegalStateException("Landing page cache or request URL must be supplied");
		}

		connectivityCheck();

		this.baseUrl = baseUrl;
		this.landingPageCache = landingPageCache;
		this.requestUrl = requestUrl;
	}

	public static void loadWebView(WebView webView, String url) {
		ObderenLogger.i(TAG, "Loading AppWall using request URL: " + url);
		webView.loadUrl(url);
	}

	public static void loadWebView(WebView webView, String landingPageCache, String baseUrl) {
		ObderenLogger.i(TAG, "Loading AppWall using cached markup");
		// The markup is loaded as UTF-8 HTML, with baseUrl used to resolve relative links in it.
		webView.loadDataWithBaseURL(baseUrl, landingPageCache, "text/html", "utf-8", null);
	}

	/**
	 * Creates and loads the view on the first call only; later calls return the same instance
	 * without reloading. It depends on the fields that init sets, so it must not be called before
	 * oneTimeSetup.
	 */
	public ObderenAdView getAdView() {
		if (adView != null) {
			return adView;
		}

		adView = createAdView();
		webView = adView.getWebView();

		if (landingPageCache != null) {
			loadWebView(webView, landingPageCache, baseUrl);
		} else {
			loadWebView(webView, requestUrl);
		}

		return adView;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	protected abstract ViewGroup getWebViewPlaceholder();

	protected abstract void initUI();

	public boolean isLoading() {
		// Reports false until getAdView has created the web view.
		return webView == null ? false : webView.isLoading();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Detaches the web view so that the subclass's initUI can place it again in the new
		// layout.
		if (webView != null && getWebViewPlaceholder() != null) {
			getWebViewPlaceholder().removeView(webView);
		}
		ObderenLogger.d(TAG, "Reconfiguring .... ");
		super.onConfigurationChanged(newConfig);
		ObderenLogger.d(TAG, "Configuration Change");
		initUI();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ObderenLogger.d("com.obderen.sdk", "Restoring WebView state");
		// webView is set only by getAdView, so restoring and saving state rely on that having run
		// during creation.
		webView.restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ObderenLogger.d("com.obderen.sdk", "Saving WebView state");
		webView.saveState(outState);
	}

	protected void oneTimeSetup() {
		Intent intent = getIntent();

		// The markup extra decides the mode. When it is present the request URL extra is ignored;
		// when it is absent a missing request URL makes init throw.
		if (intent.hasExtra(APP_WALL_MARKUP_CACHE_EXTRA)) {
			init(intent.getStringExtra(APP_WALL_BASE_URL_EXTRA), intent.getStringExtra(APP_WALL_MARKUP_CACHE_EXTRA),
					null);
		} else {
			init(intent.getStringExtra(APP_WALL_BASE_URL_EXTRA), null, intent.getStringExtra(APP_WALL_URL_EXTRA));
		}

		// Hardware acceleration defaults to on when the extra is absent.
		if (intent.getBooleanExtra(APP_WALL_ENABLE_HW_ACCEL_EXTRA, true)) {
			enableHardwareAccel(getWindow());
		}
	}

	/**
	 * Ad view for the wall. Its web view gets the base URL, no HTTP cache, JavaScript on and high
	 * render priority.
	 */
	public static class AppWallView extends ObderenAdView {
		@SuppressLint("SetJavaScriptEnabled")
		public AppWallView(Context context, String baseUrl) {
			super(context);
			ObderenWebView webView = getWebView();
			webView.baseUrl = baseUrl;
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			setScrollBarStyle(ObderenWebView.SCROLLBARS_OUTSIDE_OVERLAY);
		}
	}
}
