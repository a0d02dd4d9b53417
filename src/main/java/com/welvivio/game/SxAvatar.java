/*
 * Draws a countdown overlay for an avatar: a pie sector covering the part of totalTime still left,
 * turning from green to red as time runs out. Each frame is painted into an offscreen bitmap,
 * which is then copied to the screen. The constructor derives all geometry from the height and
 * adds the view to the given layout. setDrawStyle picks a circular or rounded-rectangle look.
 * start records the start time and sets counting, and onDraw keeps invalidating until the sweep
 * reaches 360 degrees or stop is called.
 */
package com.welvivio.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnovel.logic.LQ;

public class SxAvatar extends View {

	long startTime;
	public Runnable r;
	boolean counting;
	int totalTime = 20;
	float deltaTime;
	float deltaAngel;
	Paint paint, paint2;
	Bitmap bitmap;
	Canvas modifyingCanvas;
	RectF rectf, rectf_in, rectf_s;
	Path mPath;

	int round;
	int top;
	int left;
	int thick_top;
	int width;
	int height;
	private int alpha = 255;
	private boolean isCircle;

	public SxAvatar(Context context,RelativeLayout relativeLayout, int width1, int height1) {
		super(context);
		height = height1;
		width = width1;
		// Horizontal offset of a height-sized square centred in the width. It is clamped to 0 when
		// the height is larger than the width.
		left = (width - height) / 2;
		if (left < 0) {
			left = 0;
		}
		this.round = height / 10;
		thick_top = height / 15;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setAntiAlias(true);

		paint2 = new Paint();
		paint2.setColor(Color.GREEN);
		paint2.setAntiAlias(true);
		paint2.setStrokeWidth(height / 40f);
		paint2.setStyle(Paint.Style.STROKE);

		// Extends 5 × thick_top past every edge, so the filled sector still covers the corners
		// once it is clipped to the rounded rectangle.
		rectf = new RectF(-(thick_top * 5), -(thick_top * 5), width
				+ (thick_top * 5), height + (thick_top * 5));
		rectf_in = new RectF(height / 80f, height / 80f, width - height / 80f,
				height - height / 80f);
		float delta = height / 30f;
		this.rectf_s = new RectF(delta, delta, width - delta, height - delta);
		mPath = new Path();

		modifyingCanvas = new Canvas(bitmap);
		setDrawStyle();
		relativeLayout.addView(this);
	}

	/**
	 * The circle style uses alpha 230, a radial fade and an inset ring rectangle. The other style
	 * uses the full bounds, which onDraw later clips with rounded corners.
	 */
	private void setDrawStyle() {
		isCircle = LQ.isCirclePictureStyle();
		if(isCircle){
			alpha = 230;
			// fades from opaque green at the centre to fully transparent green
			paint.setShader(new RadialGradient(width / 2f, height / 2f,
			height / 2f, Color.GREEN, 0x0000FF00,
			Shader.TileMode.MIRROR));
			 rectf_in = new RectF(height / 80f, height / 80f, width - height / 80f, height - height / 80f);
		}else{
			alpha = 255;
			rectf_in = new RectF(0,0,width, height);
		}
	}

	public int dpToPx(int dp, Context context) {
		float density = context.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return Math.round((float) dp * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap is cleared each frame, so only the current sector remains.
		modifyingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (counting) {
			deltaTime = ((System.currentTimeMillis() - startTime) / 1000.0f);
			float rate = deltaTime / totalTime;
			// At totalTime 20, 5 s gives rate 0.25 and a 90 degree hand. Past 360 degrees the hand
			// is clamped and counting ends, so this is the last frame.
			deltaAngel = 360 * rate;
			if (deltaAngel > 360) {
				deltaAngel = 360;
				counting = false;
			}
			if (!isCircle) {
			    mPath.reset();
				mPath.addRoundRect(rectf_in, round, round, Path.Direction.CCW);
				modifyingCanvas.clipPath(mPath);
			}
			// Red rises over the first half of the time and green falls over the second half, both
			// capped at 255. At rate 0.25 that gives red 127 and green 255; at rate 0.75 it gives
			// red 255 and green 127.
			int color = (int) (rate * 255 * 2);
			if (color > 255)
				color = 255;

			int sub = (int) (255 * (1 - rate) *2);
			if (sub > 255) {
				sub = 255;
			}
			paint.setColor(Color.argb(alpha, color,sub, 0));
			if (isCircle) {
				paint.setShader(new RadialGradient(width / 2f, height / 2f,
						height / 2f, Color.rgb(color, sub, 0), Color.argb(0, color, sub, 0),
						Shader.TileMode.MIRROR));
				// Android angles run clockwise from 3 o'clock, so deltaAngel - 90 starts at 12
				// o'clock and moves clockwise. The remaining 360 - deltaAngel sweep always ends at
				// 12 o'clock, so the filled part shrinks clockwise. Here a filled radial-gradient
				// sector is drawn, and the second call strokes the outline arc.
				modifyingCanvas.drawArc(rectf_s, (deltaAngel - 90),
						360 - deltaAngel, true, paint);
				modifyingCanvas.drawArc(rectf_in, (deltaAngel - 90),
						360 - deltaAngel, false, paint2);
			} else {
				modifyingCanvas.drawArc(rectf, (deltaAngel - 90), 360
						- deltaAngel, true, paint);
			}
		}
		// Drawing with paint applies its alpha to the whole bitmap.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		getParent().requestLayout();
		getRootView().requestLayout();
		// Redraws continue only while counting, so the overlay stops updating after the sweep
		// completes or stop is called.
		if (counting) {
			invalidate();
		}
	}

	public void start() {
		start(20);
	}

	/**
	 * A call during a running countdown changes only the duration, not the start time. The elapsed
	 * fraction therefore jumps to match the new total.
	 */
	public void start(int t) {
		totalTime = t;
		if (!counting) {
			counting = true;
			startTime = System.currentTimeMillis();
			deltaAngel = 0;
		}
		invalidate();
	}

	public void stop() {
		// No further frames are requested, so the last drawn sector stays until something else
		// invalidates the view.
		counting = false;
	}
}
