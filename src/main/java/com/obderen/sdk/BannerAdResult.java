package com.obderen.sdk;

import android.view.View;

/**
 * Represents the result of retrieving a banner ad from the Obderen service.
 * 
 */
public class BannerAdResult {

	private BannerAd mBannerAd;
	private View view;
	private boolean error;
	private String errorText;

	/**
	 * Creates BannerAdresult object without error.
	 */
	public BannerAdResult(BannerAd ad) {
		mBannerAd = ad;
	}

	/**
	 * Creates BannerAdresult object with error presence and text.
	 * 
	 * @param ad
	 *            ad results
	 * @param view
	 *            view
	 * @param error
	 *            error presence
	 * @param text
	 *            error text
	 */
	public BannerAdResult(BannerAd ad, View view, boolean error, String text) {
		// The ad may be null here; the delegating methods then become no-ops.
		this.view = view;
		this.error = error;
		this.errorText = text;
		mBannerAd = ad;
	}

	/**
	 * Delegates to the banner ad, if any.
	 */
	public void didDisappear() {
		if (mBannerAd != null) {
			mBannerAd.didDisappear();
		}
	}

	/**
	 * Delegates to the banner ad, if any.
	 */
	public void dismiss() {
		if (mBannerAd != null) {
			mBannerAd.dismiss();
		}
	}

	/**
	 * Gets error text.
	 * 
	 * @return the errorText
	 */
	public String getErrorText() {
		return errorText;
	}

	/**
	 * Gets displayable view.
	 * 
	 * @return the view
	 */
	public View getView() {
		return view;
	}

	/**
	 * Indicates whether the ad response from the Obderen service resulted in an
	 * error.
	 * 
	 * @return true if the ad response from the Obderen service was an error
	 */
	public boolean hasError() {
		return error;
	}

	/**
	 * Sets error presence.
	 * 
	 * @param error
	 *            the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * Sets error text.
	 * 
	 * @param errorText
	 *            the errorText to set
	 */
	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	/**
	 * Sets displayable view.
	 * 
	 * @param view
	 *            the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}
	
	/**
	 * Delegates to the banner ad, if any.
	 */
	public void willAppear() {
		if (mBannerAd != null) {
			mBannerAd.willAppear();
		}		
	}

	/**
	 * Delegates to the banner ad, if any.
	 */
	public void willRotateToInterfaceOrientation(int toInterfaceOrientation, double duration) {
		if (mBannerAd != null) {
			mBannerAd.willRotateToInterfaceOrientation(toInterfaceOrientation, duration);
		}
	}
	
	
}
