/*
 * A custom View that draws a countdown ring: a full circle in mPaintx, a shrinking arc in mPaint
 * over it, and the remaining count as centred text. onDraw works out elapsed wall-clock time,
 * shrinks the sweep and calls invalidate while isRunning, so it keeps redrawing itself until the
 * sweep drops below zero. startRunning resets the ring and starts it, and stopRunning stops and
 * hides it.
 */
package com.selnovel.game.bacay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.selnovel.util.Log;

public class SilProgressBar extends View {
	private int deltaHeight;
	private boolean mUseCenter;
	private Paint mPaint;
	private Paint mPaintx;
	private Paint mTextPaint;
	private RectF mOval;
	private float mStart;
	private float mSweep;
	private volatile boolean isRunning;
	private long startTime;
	private long duration;
	private long deltaTime;

	public SilProgressBar(Context context) {
		this(context, 15L, 150, null);
	}

	public SilProgressBar(Context context, long duration, int ovalSize) {
		this(context, duration, ovalSize, null);

	}

	/**
	 * Sizes come from ovalSize: for 150 the stroke is 6, the oval runs from 4 to 146, the text
	 * size is 75 and the text is shifted down by 25 to sit near the centre.
	 */
	public SilProgressBar(Context context, long duration, int ovalSize, Typeface font) {
		super(context);
		float strokeWidth = ovalSize / 25.0f;

		Log.d("SILPRO", String.valueOf(ovalSize));

		deltaHeight = ovalSize / 6;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(0xff003366);

		mUseCenter = false;

		mPaintx = new Paint(mPaint);
		mPaintx.setColor(0xffff6600);

		mTextPaint = new TextPaint();
		mTextPaint.setColor(Color.parseColor("#ffffff"));
		mTextPaint.setTextSize(ovalSize / 2.0f);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setFakeBoldText(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		if (font != null)
			mTextPaint.setTypeface(font);
		mOval = new RectF(strokeWidth / 2 + 1, strokeWidth / 2 + 1, ovalSize
				- strokeWidth / 2 - 1, ovalSize - strokeWidth / 2 - 1);
		this.duration = duration;
		startTime = 0;
		mStart = -90;
		mSweep = 360;
		isRunning = false;
	}

	public boolean isRunning() {
		return isRunning;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The first frame has no earlier timestamp, so it assumes 30 ms.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
			deltaTime = 30;
		} else {
			deltaTime = System.currentTimeMillis() - startTime;
			startTime += deltaTime;
		}
		// A full 360 degrees takes duration × 1000 ms, so the default of 15 runs for 15 s. start +
		// sweep stays at 270, which keeps the arc's end fixed at the top.
		mSweep -= 0.36 * deltaTime / duration;
		mStart = 270.0f - mSweep;
		// On finish the sweep wraps back near 360 and the view is hidden.
		if (mSweep < 0) {
			isRunning = false;
			this.setVisibility(INVISIBLE);
			mSweep += 360;
			mStart -= 360;
		}
		// Remaining count, truncated: with a duration of 15 and a sweep of 180 it shows 7.
		String text = String.valueOf((int) (duration * mSweep / 360.0f));
		canvas.drawArc(mOval, 0, 360, mUseCenter, mPaintx);
		canvas.drawArc(mOval, mStart, mSweep, mUseCenter, mPaint);
		canvas.drawText(text, mOval.centerX(), mOval.centerY() + deltaHeight,
				mTextPaint);
		// stopRunning clears the flag, so the redraw loop stops at the next draw.
		if (isRunning)
			invalidate();
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Ignored while running, so a second call does not restart the countdown.
	 */
	public void startRunning() {
		if (!isRunning) {
			this.setVisibility(VISIBLE);
			isRunning = true;
			startTime = 0;
			mStart = -90;
			mSweep = 360;
			invalidate();
		}
	}

	public void stopRunning() {
		isRunning = false;
		this.setVisibility(INVISIBLE);
	}
}
