/*
 * WebView for ad markup that tracks whether a load is in progress, can pin its measured size, and
 * routes link clicks. Google Play links open in another app. Links on the same host as the last
 * finished page load in place, except clickAd.jsp. Any other link loads in a hidden DSP WebView
 * whose DspWebViewClient follows redirects until a Play link appears or a page finishes, then
 * opens that URL externally. Progress display goes to an optional ObderenAdView container, and
 * load errors can show a toast.
 */
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Map;

public class ObderenWebView extends WebView {

	protected Activity mActivity;
	protected Context mContext;
	protected static final String TAG = "obderen.ObderenWebView";
	/**
	 * Optional; while it is null, showProgress and hideProgress do nothing.
	 */
	private ObderenAdView mAdViewContainer;

	/**
	 * When both are positive, onMeasure forces exactly this size; otherwise the parent's measure
	 * specs are used.
	 */
	int actualWidth = 0;
	int actualHeight = 0;
	/**
	 * X of the last touch-down, reused for the rest of the gesture to hold the horizontal
	 * position.
	 */
	float lastScrollX = 0;
	ObderenWebView thisWebView = this;
	String errorMessage = "An error occured taking you to Google Play. Please try again.";

	public boolean showErrorToast = true;
	public boolean openBrowserForOtherLinks = true;
	public boolean expectingMarketLink = true;

	protected boolean loading = false;
	protected String baseUrl = "";

	public ObderenWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ObderenWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ObderenWebView(Context context, ObderenAdView adViewContainer) {
		super(context);
		setAdViewContainer(adViewContainer);
		init(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private WebView createDspWebView() {
		WebView dspWebView = new WebView(getContext());
		dspWebView.getSettings().setJavaScriptEnabled(true);
		dspWebView.setWebViewClient(new DspWebViewClient());
		return dspWebView;
	}

	/**
	 * Matches by prefix on the market scheme or on the play.google.com host over http or https; a
	 * null url throws.
	 */
	private boolean isGooglePlayUrl(String url) {
		return  url.startsWith("market://") ||
				url.startsWith("http://play.google.com") ||
				url.startsWith("https://play.google.com") ;
	}
	public void hideProgress() {
		if(mAdViewContainer != null)
			mAdViewContainer.hideProgress();
	}

	public void init(Context context) {
		mContext = context;
		// 0 is a fully transparent ARGB color, so the container shows behind the ad.
		setBackgroundColor(0);
		hideProgress();

		// mActivity stays null for a non-Activity context, which makes openExternally add
		// FLAG_ACTIVITY_NEW_TASK and skips the progress-bar calls.
		if (Activity.class.isInstance(this.mContext)) {
			mActivity = (Activity)mContext;
		}

		ObderenWebViewClient wvc = new ObderenWebViewClient(this);
		// Each ObderenWebView gets its own hidden DSP WebView for following redirects.
		WebView dspWebView = createDspWebView();
		wvc.setDspWebView(dspWebView);

		setWebViewClient(wvc);

		// For move, up and cancel events the X coordinate is replaced with the touch-down X, so
		// the page can scroll vertically but not sideways. Returning false leaves the event to the
		// WebView's own handling.
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					lastScrollX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_CANCEL:
					event.setLocation(lastScrollX, event.getY());
					break;
				default:
					break;
				}

				return false;
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		// Every load entry point sets loading; ObderenWebViewClient clears it when the page
		// finishes or fails.
		loading = true;

		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		loading = true;

		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url) {
		loading = true;

		super.loadUrl(url);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		loading = true;

		super.loadUrl(url, additionalHttpHeaders);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, actualWidth 320 and actualHeight 50 give exactly 320x50, whatever the
		// parent asks for.
		if (actualWidth > 0 && actualHeight > 0) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.EXACTLY));

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setAdViewContainer(ObderenAdView adViewContainer) {
		mAdViewContainer = adViewContainer;
	}

	public void setLoading(boolean loading) {
		synchronized(this) {
			this.loading = loading;
		}
	}

	public void showProgress() {
		if(mAdViewContainer != null)
			mAdViewContainer.showProgress();
	}

	/** Opens url in another app; without an Activity to start from, as a new task. */
	private void openExternally(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		// Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		// ActivityNotFoundException reaches the callers, which catch it.
		if (mActivity == null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public class ObderenWebViewClient extends WebViewClient {

		private WebView dspWv;
		/**
		 * Last finished page; its host decides which clicked links may load in place.
		 */
		private Uri initialPage;
		private final ObderenWebView wv;

		public ObderenWebViewClient(ObderenWebView wv) {
			this.wv = wv;
		}

		public WebView getDspWebView() { return dspWv; }

		@Override
		public void onLoadResource(WebView view, String url) {
			ObderenLogger.d(TAG, "Loading resource: " + url);
			super.onLoadResource(view, url);
		}

		public void onPageFinished(WebView view, String url) {
			ObderenLogger.d(TAG, "Page finished: " + url);
			if (mActivity != null)
				mActivity.setProgressBarIndeterminateVisibility(false);
			hideProgress();

			wv.setLoading(false);

			// Each finished page becomes the reference host for later same-host checks, including
			// a market URL routed here from onReceivedError.
			initialPage = Uri.parse(url);

			super.onPageFinished(view, url);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			ObderenLogger.i(TAG, "Error received loading URL: code: " + errorCode + " description: " + description + " URL: " + failingUrl);
			wv.setLoading(false);
			if (expectingMarketLink && failingUrl.startsWith("market://")) {
				ObderenLogger.w(TAG, "Got an error trying to load a URL, but it's a market link, so passing it to Google Play.");
				onPageFinished(view, failingUrl);
			} else {
				if(showErrorToast)
					Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();

				if (mActivity != null)
					mActivity.setProgressBarIndeterminateVisibility(false);
				hideProgress();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}


		public void setDspWebView(WebView dspWv) {
			this.dspWv = dspWv;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			boolean overrideUrl = true;
			if(isGooglePlayUrl(url)) {
				ObderenLogger.d(TAG, "Market:// Override: " + url);
				try {
					openExternally(url);
				} catch (ActivityNotFoundException ae) {
					ObderenLogger.e(TAG, "Unable to launch activity for: " + url + "  Error: " +
							ae.getMessage());
				}
			} else if (initialPage != null && initialPage.getHost() != null && initialPage.getHost().equals(Uri.parse(url).getHost()) && !url.contains("clickAd.jsp")) {
				//TODO:
				//If we think this is ever going to be slow, consider refactoring this into a
				//separate function and execute it on another thread.
				ObderenLogger.d(TAG, "Will suppress Override for: " + url);
				// Returning false keeps same-host links in this view, e.g. a.com/page2 after
				// a.com/page1 finished. URLs containing clickAd.jsp never take this branch.
				overrideUrl = false;
			} else {
	    		ObderenLogger.d(TAG, "Redirect Override: " + url);

	    		// Follow other links in the hidden DSP web view until they reach the market
	    		if(openBrowserForOtherLinks && dspWv != null) {
					// A new client for each click resets reachedMarket for this redirect chain.
					dspWv.setVisibility(INVISIBLE);
					dspWv.setWebViewClient(new DspWebViewClient());
					dspWv.loadUrl(url);
	    		} else {
	    			ObderenLogger.d(TAG, "Clicked non-market link. Not opening system browser for url: " + url);
	    		}
			}

			// true tells WebView not to load the url in this view.
			return overrideUrl;
		}
	}

	public class DspWebViewClient extends WebViewClient {

		/**
		 * Set on the first market URL of a chain; each chain gets a fresh client. Once set, later
		 * pages of that chain that finish are not opened externally.
		 */
		boolean reachedMarket = false;

		public void onPageFinished(WebView webView, String url) {
			// A chain that ends on a non-market page opens that last page externally, for example
			// in a browser.
			if(reachedMarket == false) {
				ObderenLogger.d(TAG, "DSP Page did not reach market and finished at: " + url);
				try {
				openExternally(url);
				} catch (ActivityNotFoundException ae) {
					ObderenLogger.e(TAG, "Unable to launch activity for: " + url + "  Error: " +
							ae.getMessage());
				}
			}
			else {
				ObderenLogger.d(TAG, "DSP Page reached market and finished at: " + url);
			}
			super.onPageFinished(webView, url);
		}

		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			boolean overrideUrl = true;
			if(isGooglePlayUrl(url)) {
				ObderenLogger.i(TAG, "DSP market:// Override: " + url);
				try {
				openExternally(url);
				} catch (ActivityNotFoundException ae) {
					ObderenLogger.e(TAG, "Unable to launch activity for: " + url + "  Error: " +
						ae.getMessage());
				}
				// Set even when the launch fails, so the final page of the chain is not opened
				// externally as well.
				reachedMarket = true;
			} else {
				ObderenLogger.d(TAG, "Will suppress DSP Override for: " + url);
				// Non-market redirects keep loading inside the hidden DSP view.
				overrideUrl = false;
			}

			return overrideUrl;
		}
	}
}
