/*
 * Ad subclass for banners that passes appear and disappear events to an attached BannerAdHelper,
 * each after the Ad superclass has handled it. The helper is set after construction through
 * setBannerAdHelper, and those events skip it while it is null. Rotation is forwarded to the
 * helper only when bannerAdView is set. The popup flag is fixed at construction, and the size
 * defaults to 320x50.
 */
package com.obderen.sdk;

public class BannerAd extends Ad {
	
	public BannerAd(boolean popup) {
		mIsPopup = popup;
	}
	
	private boolean mIsPopup = false;
	private BannerAdHelper mBannerAdHelper;
	
	public BannerAdSize bannerAdSize = BannerAdSize.SIZE_320x50;

    protected BannerAdHelper.BannerAdView bannerAdView;

    @Override
	public void didDisappear() {
		super.didDisappear();
		if(mBannerAdHelper != null)
			mBannerAdHelper.didDisappear();
	}

    public void dismiss(){
        super.dismiss();
        if(mBannerAdHelper != null)
            didDisappear();
    }

	protected BannerAdHelper getBannerAdHelper() { return mBannerAdHelper; }
	
	public boolean isPopup() { return mIsPopup; }
	
	protected void setBannerAdHelper(BannerAdHelper bannerAdHelper) {
		mBannerAdHelper = bannerAdHelper;
	}
	
	@Override
	public void willAppear() {
		super.willAppear();
		if(mBannerAdHelper != null)
			mBannerAdHelper.willAppear();
	}
	
	@Override
	public void willRotateToInterfaceOrientation(int newOrientation, double duration) {
		super.willRotateToInterfaceOrientation(newOrientation, duration);
		
		if(bannerAdView != null)
			getBannerAdHelper().willRotateToInterfaceOrientation(newOrientation, duration);
	}

    public static final String TAG = "BannerAd";
}
