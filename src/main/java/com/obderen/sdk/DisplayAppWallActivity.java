/*
 * Shows the app wall as a dimmed floating panel. onCreate applies the panel theme, then
 * oneTimeSetup reads the intent through the base class and builds a transparent frame holding the
 * ad view and a close button. initUI then settles the ad view's layout. The border colour shows
 * whether the cache indicator is on, and the close button is pushed over the ad view's top right
 * corner by negative margins inside the frame's padding.
 */
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("SetJavaScriptEnabled")
public class DisplayAppWallActivity extends DisplayAppWallBase {

	private static final int VIEW_ID_TOP_LEVEL = 1;
	private static final int VIEW_ID_WEBVIEW_PLACEHOLDER = 2;
	private int borderColor;

	protected RelativeLayout webViewPlaceholder;

	@Override
	protected ViewGroup getWebViewPlaceholder() {
		return webViewPlaceholder;
	}

	@Override
	protected void initUI() {
		// In onCreate the ad view already sits in the frame added by oneTimeSetup, so the else
		// branch runs and only resets its layout params to wrap content. The first branch adds it
		// to the placeholder only when it has no parent.
		if (getAdView().getParent() == null) {
			webViewPlaceholder = (RelativeLayout)findViewById(VIEW_ID_WEBVIEW_PLACEHOLDER);

			getAdView().setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			webViewLayoutParams.setMargins(0, 0, 0, 0);
			webViewPlaceholder.addView(getAdView(), webViewLayoutParams);
		} else {
			LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			getAdView().setLayoutParams(params);
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is created with panel styling.
		setTheme(android.R.style.Theme_Panel);
		super.onCreate(savedInstanceState);
		// oneTimeSetup must run before initUI: it initialises the base class from the intent and
		// puts the ad view into the frame whose parent initUI then checks.
		oneTimeSetup();
		initUI();
	}

	@Override
	protected void oneTimeSetup() {
		super.oneTimeSetup();

		Intent intent = getIntent();
		// A yellow border when the intent sets the cache indicator flag, black otherwise; the
		// colour feeds the border drawable set on the ad view below.
		if (intent.getBooleanExtra(APP_WALL_CACHE_INDICATOR_ENABLED, false)) {
			borderColor = DrawingUtils.SHADE_OF_YELLOW;
		} else {
			borderColor = Color.BLACK;
		}

		final WindowManager.LayoutParams winAttrs = getWindow().getAttributes();
		// Dims whatever lies behind the window by 62.5 percent; the dim only takes effect together
		// with FLAG_DIM_BEHIND.
		winAttrs.dimAmount = 0.625f;
		getWindow().setAttributes(winAttrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // Show dimmer

		final Bitmap closeButton = DrawingUtils.getCloseButton(this);

		// These hold the full bitmap size, or 0 when no bitmap comes back. The frame is padded by
		// the full size and the button is pulled out by half, so a 40x40 button gives 40 px of
		// padding and a 20 px shift up and right, which leaves it straddling the ad view's corner.
		final int buttonHalfWidth = closeButton != null ? closeButton.getWidth() : 0;
		final int buttonHalfHeight = closeButton != null ? closeButton.getHeight() : 0;

		FrameLayout frame = new FrameLayout(this);
		frame.setId(VIEW_ID_TOP_LEVEL);
		frame.setBackgroundColor(Color.TRANSPARENT);
		frame.setClipChildren(false);
		frame.setClipToPadding(false);
		frame.setPadding(buttonHalfWidth, buttonHalfHeight, buttonHalfWidth, buttonHalfHeight);

		ObderenAdView adView = getAdView();
		adView.setId(VIEW_ID_WEBVIEW_PLACEHOLDER);
		adView.setBackgroundColor(Color.WHITE);
		// This drawable replaces the white colour set on the line before; the 1 px padding keeps
		// the border visible around the content.
		adView.setBackgroundDrawable(DrawingUtils.getBorder(borderColor));
		adView.setPadding(1, 1, 1, 1);

		// main AppWall view
		FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		webViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		webViewLayoutParams.setMargins(0, 0, 0, 0);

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
		closeButtonParams.setMargins(0, -(buttonHalfHeight / 2), -(buttonHalfWidth / 2), 0);

		// The ad view is added before the close button, so the button draws on top of it.
		setContentView(frame);

		frame.addView(adView, webViewLayoutParams);
		frame.addView(closeButtonImageView, closeButtonParams);
	}
}
