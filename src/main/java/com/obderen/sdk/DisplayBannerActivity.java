/*
 * Shows a banner as a dimmed interstitial. onCreate reads the markup (preferring the cached copy),
 * the size and the indicator flag from the intent, then displayBanner builds a BannerAd and asks
 * BannerAdHelper for the frame to show. That frame gets a close button and becomes the content
 * view, and initUI centres the helper's web view in the placeholder it finds by id. A
 * configuration change detaches the web view, passes a rotation to the banner and runs
 * displayBanner again with the same helper.
 */
package com.obderen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DisplayBannerActivity extends Activity {

	public static final String BANNER_MARKUP_EXTRA = "com.obderen.sdk.BANNER_MARKUP_EXTRA";
	public static final String BANNER_MARKUP_CACHED_EXTRA = "com.obderen.sdk.BANNER_MARKUP_CACHED_EXTRA";
	public static final String BANNER_CACHE_INDICATOR_ENABLED = "com.obderen.sdk.BANNER_CACHE_INDICATOR_ENABLED";
	public static final String BANNER_INTERSTITIAL_SIZE_EXTRA = "com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA";

	private static final String TAG = "obderen.DisplayBannerAct";
	private static final int VIEW_ID_TOP_LEVEL = 1;
	private static final int VIEW_ID_WEBVIEW_PLACEHOLDER = 2;

	String bannerMarkup = null;
	String bannerMarkupCached = null;
	/**
	 * Read from BANNER_INTERSTITIAL_SIZE_EXTRA; displayBanner dereferences it, so the launching
	 * intent must carry that extra.
	 */
	BannerAdSize bannerAdSize;
	BannerAd bannerAd;
	BannerAdResult bannerAdResult;
	boolean indicatorEnabled = false;

	BannerAdHelper bannerAdHelper;
	String markup;
	protected WebView webView;
	protected ObderenAdView adView;

	private int borderColor;

	protected RelativeLayout webViewPlaceholder;

	private int interstitialW;
	private int interstitialH;

	protected void addCloseButton(FrameLayout frame) {
		if (frame == null) {
			ObderenLogger.w(TAG, "Couldn't add close button. No view provided.");
		} else {
			final Bitmap closeButton = DrawingUtils.getCloseButton(this);

			final int buttonHalfWidth = closeButton != null ? closeButton.getWidth() : 0;
			final int buttonHalfHeight = closeButton != null ? closeButton.getHeight() : 0;

			// The frame is padded by half the bitmap size, and the negative margins pull the
			// button out by the same half, so its top right corner meets the frame's outer corner.
			// A 40x40 button gets 20 px of padding and overlaps the banner by 20 px; with no
			// bitmap everything is 0.
			frame.setPadding(buttonHalfWidth/2, buttonHalfHeight/2, buttonHalfWidth/2, buttonHalfHeight/2);

			ImageView closeButtonImageView = new ImageView(this);
			closeButtonImageView.setImageBitmap(closeButton);
			closeButtonImageView.setPadding(0, 0, 0, 0);
			closeButtonImageView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					finish();
				}
			});
			FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			closeButtonParams.gravity = Gravity.RIGHT;
			closeButtonParams.setMargins(0, -buttonHalfHeight/2, -buttonHalfWidth/2, 0);
			frame.addView(closeButtonImageView, closeButtonParams);
		}
	}

	protected void dimWindow() {
		final WindowManager.LayoutParams winAttrs = getWindow().getAttributes();
		winAttrs.dimAmount = 0.625f;
		getWindow().setAttributes(winAttrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // Show dimmer
	}

	protected void displayBanner() {
		// A new BannerAd is built and the indicator flag is reread on every call, rotation
		// included, while the helper made on the first call is kept and attached to each new ad.
		bannerAd = new BannerAd(true);
		bannerAd.bannerAdSize = bannerAdSize;
		Intent intent = getIntent();
		indicatorEnabled = intent.getBooleanExtra(BANNER_CACHE_INDICATOR_ENABLED, false);
		interstitialW = bannerAd.bannerAdSize.getWidth();
		interstitialH = bannerAd.bannerAdSize.getHeight();
		if (bannerAdHelper == null) {
			bannerAdHelper = new BannerAdHelper(this, bannerAd, markup);
		}
		bannerAd.setBannerAdHelper(bannerAdHelper);
		// The result's view is cast to FrameLayout and made the content view, so findViewById in
		// initUI searches inside it.
		bannerAdResult = bannerAdHelper.getBannerAd(bannerAd.bannerAdSize, indicatorEnabled);
		bannerAd.willAppear();
		FrameLayout frame = (FrameLayout) bannerAdResult.getView();
		addCloseButton(frame);
		setContentView(frame);
		initUI();
	}

	public void initUI() {
		webViewPlaceholder = (RelativeLayout) findViewById(VIEW_ID_WEBVIEW_PLACEHOLDER);
		RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		webViewLayoutParams.setMargins(0, 0, 0, 0);
		// The web view is taken from the helper once. Afterwards the same view is reused and added
		// only while it has no parent, which is why onConfigurationChanged removes it first.
		if (webView == null) {
			adView = bannerAdHelper.adView;
			webView = adView.getWebView();
		}
		if (webView.getParent() == null) {
			webViewPlaceholder.addView(webView, webViewLayoutParams);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (webView != null) {
			// webViewPlaceholder comes from the previous initUI; removing the web view lets the
			// following displayBanner add it to the new frame.
			webViewPlaceholder.removeView(webView);
		}
		ObderenLogger.i(TAG, "Reconfiguring .... ");
		super.onConfigurationChanged(newConfig);
		if (bannerAdResult != null) {
			// Passes 0 and 0.0 rather than the new orientation values.
			bannerAdResult.willRotateToInterfaceOrientation(0, 0.0);
		}
		ObderenLogger.i(TAG, "Configuration Change");
		displayBanner();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Panel);
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate, so the banner is still built before the activity closes.
		if (!ConnectionManager.isActiveConnection(this)) {
			ObderenLogger.i(TAG, "No internet connection for Banner display ... finishing()");
			finish();
		}
		Intent intent = getIntent();
		bannerMarkupCached = intent.getStringExtra(BANNER_MARKUP_CACHED_EXTRA);
		bannerMarkup = intent.getStringExtra(BANNER_MARKUP_EXTRA);
		bannerAdSize = intent.getParcelableExtra(BANNER_INTERSTITIAL_SIZE_EXTRA);
		markup = bannerMarkup;
		// Cached markup takes priority over live markup when both extras are present.
		if (bannerMarkupCached != null) {
			markup = bannerMarkupCached;
			ObderenLogger.i(TAG, "Loading interstitial using cached markup");
		}
		dimWindow();
		displayBanner();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ObderenLogger.i(TAG, "Restoring WebView state");
		// webView is set by initUI during onCreate, which both state callbacks rely on.
		webView.restoreState(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ObderenLogger.i(TAG, "Saving WebView state");
		webView.saveState(outState);
	}
}
