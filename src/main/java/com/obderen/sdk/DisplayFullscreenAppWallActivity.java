/*
 * Builds a full-screen activity whose content is a transparent frame holding a bordered
 * placeholder layout at the top left and a close button at the top right, then places the base
 * class's ad view inside that placeholder. onCreate runs oneTimeSetup before initUI, and that
 * order is required because initUI finds the placeholder by the id that oneTimeSetup gave it. The
 * border color comes from a boolean intent extra, and the close button only finishes the activity.
 */
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("SetJavaScriptEnabled")
public class DisplayFullscreenAppWallActivity extends DisplayAppWallBase {
	
	/**
	 * These ids are assigned in code so that initUI can look the views up with findViewById once
	 * setContentView has run.
	 */
	private static final int VIEW_ID_TOP_LEVEL = 1;
	private static final int VIEW_ID_WEBVIEW_PLACEHOLDER = 2;
	
	private int borderColor;
	protected RelativeLayout webViewPlaceholder;
	
	@Override
	protected ViewGroup getWebViewPlaceholder() {
		return this.webViewPlaceholder;
	}
	
	@Override
	protected void initUI() {
		// findViewById returns null until oneTimeSetup has set the content view, so this must run
		// after it.
		webViewPlaceholder = (RelativeLayout) findViewById(VIEW_ID_WEBVIEW_PLACEHOLDER);
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		adLayoutParams.setMargins(0, 0, 0, 0);
		// If the adView does not already have a parent view, add it to the
		// webViewPlaceholder created in oneTimeSetup().
		if (getAdView().getParent() == null) {
			webViewPlaceholder.addView(getAdView(), adLayoutParams);
		} else {
			// When the ad view is already attached somewhere, it stays in that parent and only
			// receives the wrap-content params.
			getAdView().setLayoutParams(adLayoutParams);
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oneTimeSetup();
		initUI();
	}
	
	@Override
	protected void oneTimeSetup() {
		super.oneTimeSetup();
		
		// This must run before the setContentView call below, because Android only accepts window
		// features before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Initialize various UI components
		{
			// Set border color to yellow if cache indicator is enabled
			borderColor = (getIntent().getBooleanExtra("com.obderen.sdk.APP_WALL_CACHE_INDICATOR_ENABLED", false)) ? 
				DrawingUtils.SHADE_OF_YELLOW : Color.BLACK;
			Bitmap closeButton = DrawingUtils.getCloseButton(this);

			FrameLayout topLevelLayout = new FrameLayout(this);
			topLevelLayout.setId(VIEW_ID_TOP_LEVEL);
			topLevelLayout.setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout webViewlayout = new RelativeLayout(this);
			webViewlayout.setId(VIEW_ID_WEBVIEW_PLACEHOLDER);
			webViewlayout.setBackgroundDrawable(DrawingUtils.getBorder(borderColor));
			// The one-pixel padding insets the placeholder's child from each edge, so the ad does
			// not sit directly over the border drawn around it.
			webViewlayout.setPadding(1, 1, 1, 1);
			
			FrameLayout.LayoutParams webViewContainerLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			webViewContainerLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			webViewContainerLayoutParams.setMargins(0, 0, 0, 0);
			
			ImageView closeButtonImageView = new ImageView(this);
			closeButtonImageView.setImageBitmap(closeButton);
			closeButtonImageView.setPadding(0, 0, 0, 0);
			closeButtonImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			
			FrameLayout.LayoutParams closeButtonImageViewLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			closeButtonImageViewLayoutParams.gravity = Gravity.RIGHT;
			// Five-pixel top and right margins keep the close button off the frame's corner.
			closeButtonImageViewLayoutParams.setMargins(0, 5, 5, 0);

			// Add components to the activity
			setContentView(topLevelLayout);
			topLevelLayout.addView(webViewlayout, webViewContainerLayoutParams);
			topLevelLayout.addView(closeButtonImageView, closeButtonImageViewLayoutParams);
		}
	}
}
