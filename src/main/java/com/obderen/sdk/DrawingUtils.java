/*
 * Static helpers for the ad screens: a stroked rectangular border drawable, a close-button bitmap
 * loaded from a classpath resource chosen by screen density, a choice of which dimension to scale
 * by, and the display size. getCloseButton depends on urlForDrawableResource to build the resource
 * path and returns null when the resource is missing or unreadable. None of the methods keep state
 * between calls.
 */
package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DrawingUtils {

	public enum ScaleType {
		WIDTH, HEIGHT, NONE
	}

	private static final String TAG = "obderen.DrawingUtils";
	private static final String DRAWABLE_RESOURCE_CLOSE_BUTTON = "close_active.png";
	/**
	 * This is the root of the classpath folder that holds the density-specific images; a density
	 * folder and a file name are appended to it.
	 */
	private static final String RESOURCE_PATH = "/com/obderen/res";

	public static int SHADE_OF_YELLOW = Color.parseColor("#FFBB33");

	/**
	 * Returns a single-layer drawable whose only layer is an unfilled rectangle outlined in the
	 * given color with a 2-pixel stroke.
	 */
	public static LayerDrawable getBorder(int color) {
		// Create a shape drawable (a rectangle)
		ShapeDrawable rect = new ShapeDrawable(new RectShape());
		// Set the paint color
		rect.getPaint().setColor(color);
		// Solid line or stroke?
		rect.getPaint().setStyle(Paint.Style.STROKE);
		// What's the stroke width?
		rect.getPaint().setStrokeWidth((float) 2);

		Drawable[] layers = new Drawable[1];
		layers[0] = rect;
		LayerDrawable layerDrawable = new LayerDrawable(layers);

		return layerDrawable;
	}

	public static Bitmap getCloseButton(Activity activity) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			final URL imageUrl = DrawingUtils.urlForDrawableResource(activity, DrawingUtils.DRAWABLE_RESOURCE_CLOSE_BUTTON);
			// urlForDrawableResource has already logged the missing resource, so callers get null
			// without an exception.
			if (imageUrl == null) {
				return null;
			}
			ObderenLogger.d(TAG, String.format("Use high res close button: %s", imageUrl.toString()));

			inputStream = imageUrl.openStream();
			// decodeStream returns null when the bytes are not a decodable image, so the result
			// can be null even without an IOException.
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			ObderenLogger.e(TAG, "Error loading close button resource: " + e.getMessage());
		} finally {
			// Closing in finally releases the stream whether decoding succeeded, failed with an
			// IOException, or returned null.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					ObderenLogger.w(TAG, "Error closing input stream. " + e.getMessage());
				}
			}
		}
		return bitmap;
	}
	
	public static DrawingUtils.ScaleType getScaleType(int sourceWidth,
		int sourceHeight, int targetWidth, int targetHeight) {
		// First check if we can use the original image "as is"
		if (targetWidth > sourceWidth && targetHeight > sourceHeight) {
			// For example, a 100x100 source in a 200x300 target is strictly smaller on both sides,
			// so NONE is returned; equal sizes fall through to the ratio test.
			return DrawingUtils.ScaleType.NONE;
		}

		// Otherwise return the scale type (WIDTH or HEIGHT)
		{
			float deviceRatio = 0;
			// A zero height leaves the ratio at 0 instead of dividing by zero. For example,
			// 480x800 into 320x480 gives 0.6 against about 0.667, so HEIGHT; 800x480 gives about
			// 1.667, so WIDTH.
			if (sourceHeight > 0) {
				deviceRatio = ((float) sourceWidth) / sourceHeight;
			}
			float bannerRation = 0;
			if (targetHeight > 0) {
				bannerRation = ((float) (targetWidth)) / targetHeight;
			}
			return (deviceRatio > bannerRation) ? DrawingUtils.ScaleType.WIDTH : DrawingUtils.ScaleType.HEIGHT;
		}
	}

	/**
	 * Returns the logical screen size
	 */
	@SuppressLint("NewApi")
	public static Point getScreenSize(Context context) {
		int width, height;
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The Point-based getSize exists from API 13; older releases read the width and height
		// directly from the deprecated Display getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			final Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		} else {
			@SuppressWarnings("deprecation")
			final Display display = windowManager.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		}

		ObderenLogger.v(TAG, String.format("Screen size: width=%d height=%d", width, height));
		return new Point(width, height);
	}
	
	/**
	 * Picks the density folder under /com/obderen/res on the classpath. Densities without a matching
	 * case use /drawable/. Returns null, after logging, when the file is missing.
	 */
	private static URL urlForDrawableResource(Activity activity, String drawableFilename) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
			.getMetrics(metrics);
		String densityQualifier = "/drawable/"; // Default is mdpi
		// Only exact density values match a case; any other value, including densities between the
		// listed ones, falls to the default folder.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			densityQualifier = "/drawable-hdpi/";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			densityQualifier = "/drawable-xhdpi/";
			break;
		case 480:
			densityQualifier = "/drawable-xxhdpi/";
			break;
		default:
			densityQualifier = "/drawable/";
			break;
		}

		// The path begins with a slash, so getResource treats it as absolute, and the class only
		// determines which class loader searches for it.
		Class<DisplayBannerActivity> currentClass = DisplayBannerActivity.class;
		final String resourcePath = RESOURCE_PATH + densityQualifier + drawableFilename;
		final URL resourceUrl = currentClass.getResource(resourcePath);
		if (resourceUrl == null) {
			ObderenLogger.e(TAG, "Cannot find resource " + drawableFilename + " at path: " + resourcePath);
		}
		return resourceUrl;
	}

}
