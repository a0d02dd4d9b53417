/*
 * Hosts an ObderenWebView in a relative layout with a semi-transparent progress overlay on top of
 * it. init builds the overlay with an indeterminate spinner, gets the web view from the
 * overridable createWebView, links the web view back to this container, hides the overlay, and
 * then adds the web view before the overlay so the overlay draws above it. Before each measure
 * pass, onMeasure copies the web view's actualWidth and actualHeight into the overlay's layout
 * params so the overlay covers exactly the content. showProgress and hideProgress only toggle the
 * overlay's visibility.
 */
package com.obderen.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ObderenAdView extends RelativeLayout {
	private static final String TAG = "obderen.ObderenAdView";
    protected Context mContext;
    protected ObderenWebView mObderenWebView;
    private LinearLayout mProgressLayout;
    public boolean mForceExactWidth = true;
    public boolean mForceExactHeight = false;
    private int mScaleSize = 0;

    public ObderenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ObderenAdView(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("NullableProblems")
	public ObderenAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public int getScaleSize() {
        return mScaleSize;
    }

    public void setScaleSize(int scaleSize) {
        mScaleSize = scaleSize;
    }

    public void init(Context context) {
        mContext = context;
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams webViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams progressLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The overlay starts at zero size; onMeasure later gives it the web view's content size.
        progressLayoutParams.width = 0;
        progressLayoutParams.height = 0;
        
        mProgressLayout = new LinearLayout(mContext);
        // An alpha of 192 out of 255 makes the black backdrop about 75% opaque.
        mProgressLayout.setBackgroundColor(Color.argb(192, 0, 0, 0));
        mProgressLayout.setGravity(Gravity.CENTER);
        ProgressBar pb = new ProgressBar(mContext);
        pb.setIndeterminate(true);
        // LinearLayout params are in pixels, so the spinner is 50 by 50 px whatever the screen
        // density.
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(50, 50);
        pbParams.gravity = Gravity.CENTER;
        pb.setLayoutParams(pbParams);
        mProgressLayout.addView(pb);

        // Subclasses may override createWebView, but it must leave mObderenWebView set, because
        // the next line uses it.
        createWebView();

        mObderenWebView.setAdViewContainer(this);
        hideProgress();

        //ObderenWebView is first - provides layout size to progressLayout
        addView(mObderenWebView, webViewParams);
        addView(mProgressLayout, progressLayoutParams);
    }

    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Ensure our layout is the size of the content, regardless of actual layout
        if (mProgressLayout != null) {
            // These values are set before super.onMeasure, so they apply to this measure pass.
            mProgressLayout.getLayoutParams().height = mObderenWebView.actualHeight;
            mProgressLayout.getLayoutParams().width = mObderenWebView.actualWidth;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void createWebView() {
        mObderenWebView = new ObderenWebView(mContext, this);
    }

    public void willRotateToInterfaceOrientation(int orientation, double seconds) {
    }

    public ObderenWebView getWebView() {
	      return mObderenWebView;
	}
	
    public void showProgress() {
        mProgressLayout.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        mProgressLayout.setVisibility(GONE);
    }
}
