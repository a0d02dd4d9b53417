/*
 * A view that animates a plate and bowl through phases: shaking, lifting the bowl to show four
 * coins, lowering it back, and a seconds countdown. The phase is held in the shaking, opening,
 * closing and isCountDown flags together with startTime. Public methods set these flags, and
 * onDraw reads the elapsed time, moves rectangles through shaking, moving or movingBack, draws the
 * frame and calls invalidate to request the next one. When a phase ends, onDraw switches to the
 * next phase itself. blackCountResult chooses how many of the four coins use bm_den.
 */
package com.selnovel.game.xocdia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;

import com.welvivio.game.GameActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.Random;

public class ShakingView extends View {
	Context context;
	Bitmap bm_dia, bm_bat, bm_trang, bm_den, bm_demgio;
	Paint paint;
	/**
	 * The *_center rectangles are rest positions, and rectF_dia and rectF_bat are working copies
	 * moved on each frame.
	 */
	RectF rectF_dia, rectF_dia_center, rectF_demgio, rectF_demgio_center;
	RectF rectF_bat, rectF_bat_center;
	RectF rectF_xu[];
	/**
	 * size is the plate's side (half the view width), dHW its top offset so it touches the bottom,
	 * and dW its left offset so it is centred.
	 */
	float size;
	float dHW;
	float dW;
	int blackCountResult;
	final int SHAKING_TIME = 3000;
	final int MOVING_TIME = 3000;
	/**
	 * theta is the random shake direction, phi the oscillation phase and r the amplitude.
	 */
	float theta, phi, r;
	boolean shaking, opening, closing;
	int countDownTime, deltaTime;
	boolean isCountDown;
	long startTime;
	
	/**
	 * Per-millisecond rates: radians of phase, and pixels of bowl travel (negative means upward).
	 */
	final float vPhi = 0.02f;
	final float vY = -0.5f;
	float y;
	/**
	 * Starts the closing phase from the current time, which drops the bowl in from above the view
	 * and then starts the countdown.
	 */
	public void setInitialState() {
		startTime = System.currentTimeMillis();
		shaking = false;
		opening = false;
		closing = true;
		invalidate();
	}
	public void startShaking (int blackCountResult) {
		startTime = System.currentTimeMillis();
		// Gives an angle between 0 and 0.314 rad.
		theta = 0.001f * randInt(0, 314);
		phi = 0.0f;
		shaking = true;
		opening = false;
		closing = false;
		isCountDown = false;
		this.blackCountResult = blackCountResult;
		System.out.println("start: " + this.blackCountResult);
		if (SActivity.vibrate) { 
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// The 3000 ms buzz matches SHAKING_TIME.
			v.vibrate(3000);
		}
		invalidate();
	}
	public int randInt(int min, int max) {
		// NOTE: Usually this should be a field rather than a method
	    // variable so that it is not re-seeded every call.
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}
	private void drawRectText (String str, Canvas canvas, RectF rect) {
		Paint paint = new Paint ();
		// Requires the context to be a GameActivity. Unlike HistoryResult, unlisted densities fall
		// back to the base size.
		int height = ((GameActivity)context).getDisplayMetrics().heightPixels;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((GameActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float textSize = GameActivity.pixelsToSp(height / 22.0f);
		
		switch (getResources().getDisplayMetrics().densityDpi) {
	      case DisplayMetrics.DENSITY_LOW:
	    	  paint.setTextSize(textSize + 2);
	        break;
	      case DisplayMetrics.DENSITY_MEDIUM:
	    	  paint.setTextSize(textSize + 2);
	        break;
	      case DisplayMetrics.DENSITY_HIGH:
	    	  paint.setTextSize(textSize + 3);
	        break;
	      case DisplayMetrics.DENSITY_XHIGH:
	    	  paint.setTextSize(textSize + 11);
	        break;
	      case DisplayMetrics.DENSITY_XXHIGH:
	    	  paint.setTextSize(textSize + 18);
	        break;
	      default:
	    	  paint.setTextSize(textSize);
	        break;
		}
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTypeface(Typeface.DEFAULT_BOLD);
    	int numChars = paint.breakText(str, true, (int)rect.width(), null);
    	int start = (str.length() - numChars)/2;
		canvas.drawText(str, start, start + numChars, (int) rect.centerX(), 
				((int) rect.centerY() + SActivity.dpyToPx(5)), paint);
	}
	/**
	 * time is in seconds. Clearing closing sends onDraw to the idle branch, which shows the timer.
	 */
	public void countDown (int time) {
		this.countDownTime = time;
		startTime = System.currentTimeMillis();
		isCountDown = true;
		closing = false;
		invalidate();
	}
	private boolean moving (int deltaTime) {
		// The offset grows linearly: at deltaTime 1000 the bowl is 500 px above its rest spot. The
		// method returns false once the bowl's bottom edge is above the view.
		y = vY*deltaTime;
		rectF_bat.left = dW + 0.02f*size;
		rectF_bat.right = dW + 0.98f*size;
		rectF_bat.top = dHW + 0.02f*size + y; 
		rectF_bat.bottom = dHW + 0.98f*size + y;
		if (rectF_bat.bottom < 0) return false;
		return true;
	}
	private boolean movingBack (int deltaTime) {
		// At deltaTime 0 the bowl's bottom sits at y = 0, just above the view. It then descends
		// 0.5 px per ms and returns false when it reaches rest (y >= 0).
		y = - (dHW + 0.98f*size) - vY*deltaTime;
		rectF_bat.left = dW + 0.02f*size;
		rectF_bat.right = dW + 0.98f*size;
		rectF_bat.top = dHW + 0.02f*size + y; 
		rectF_bat.bottom = dHW + 0.98f*size + y;
		System.out.println(y);
		if (y >= 0) return false;
		return true;
	}
	private boolean shaking (int deltaTime) {
		phi = vPhi*deltaTime;
		// The plate swings along theta with amplitude r·cos(phi), while the bowl moves 0.4 times
		// as far along the mirrored angle. The method returns false when dX1 drops below 0.001,
		// near or past a zero crossing of cos(phi), which is about every 157 ms.
		float curR = (float)(r*Math.cos(phi));
		float dX1 = (float)(curR*Math.cos(theta));
		float dY1 = (float)(curR*Math.sin(theta));
		float dX2 = (float)(curR*Math.cos(-theta));
		float dY2 = (float)(curR*Math.sin(-theta));
		rectF_dia.left = dX1 + dW;
		rectF_dia.right = dX1 + dW + size;
		rectF_dia.top = dY1 + dHW;
		rectF_dia.bottom = dY1 + dHW + size;
		
		rectF_bat.left = dW + 0.02f*size + 0.4f*dX2;
		rectF_bat.right = dW + 0.98f*size + 0.4f*dX2;
		rectF_bat.top = dHW + 0.02f*size + 0.4f*dY2;
		rectF_bat.bottom = dHW + 0.98f*size + 0.4f*dY2;
		
		if (dX1 < 0.001f) return false;
		return true;
	}
	public ShakingView(Context context, int width, int height) {
		super(context);
		// Example: width 800 and height 1200 give size 400, dHW 800, dW 200 and r 72.
		size = 0.5f*width;
		dHW = height - size;
		dW = (width - size)*0.5f;
		r = 0.18f*size;
		this.context = context;
		bm_dia = BitmapFactory.decodeResource(getResources(), R.drawable.dia_xocdia);
		bm_bat = BitmapFactory.decodeResource(getResources(), R.drawable.bat_xocdia);
		
		bm_trang = BitmapFactory.decodeResource(getResources(), R.drawable.white_xocdia);
		bm_den = BitmapFactory.decodeResource(getResources(), R.drawable.red_xocdia);
		bm_demgio = BitmapFactory.decodeResource(getResources(), R.drawable.demgio_xocdia_dautruong);
		
		paint = new Paint ();
		rectF_dia_center = new RectF (dW + 0.0f*size, dHW + 0.0f*size, dW + 1.0f*size, dHW + 1.0f*size);
		rectF_bat_center = new RectF (dW + 0.02f*size, dHW + 0.02f*size,dW + 0.98f*size, dHW + 0.98f*size);
		rectF_demgio_center = new RectF (dW + 0.02f*size, dHW + 0.02f*size,dW + 0.98f*size, dHW + 0.98f*size);
		
		rectF_dia = new RectF(rectF_dia_center);
		rectF_bat = new RectF(rectF_bat_center);
		rectF_demgio = new RectF(rectF_demgio_center);
		rectF_xu = new RectF[4];
		for (int i = 0; i < 4; ++ i)
		rectF_xu[i] = new RectF(0f, 0f, 0f, 0f);
		shaking = false;
		opening = false;
		closing = false;
		calculateChipPos ();
		invalidate();
	}
	private void addVector(int i, float dX, float dY) {
		// The coin is the bowl's rest square inset by 0.4 of its width on every side and shifted
		// by (dX, dY). With size 400, the bowl is 384 px wide and each coin is 76.8 px.
		rectF_xu[i].left = rectF_bat_center.left + 0.4f*(rectF_bat_center.right - rectF_bat_center.left) + dX;
		rectF_xu[i].right = rectF_bat_center.right - 0.4f*(rectF_bat_center.right - rectF_bat_center.left) + dX;
		rectF_xu[i].top = rectF_bat_center.top + 0.4f*(rectF_bat_center.right - rectF_bat_center.left) + dY;
		rectF_xu[i].bottom = rectF_bat_center.bottom - 0.4f*(rectF_bat_center.right - rectF_bat_center.left) + dY;		
	}
	private void calculateChipPos () {
		for (int i = 0; i < 4; ++ i) {
			// Each coin draws k from its own band of 12 values, and each k maps to a distinct (k /
			// 7, k % 7) pair, so no two coins share a spot. For example, k = 10 gives dX = -2 and
			// dY = 0, a shift of -2·size/20 horizontally.
			int k = randInt (i*12 + 1, (i + 1)*12);
			//[0; 6] => [1; 7] => [-3; 3]
			int dX = k/7 + 1 - 4;
			int dY = k%7 + 1 - 4;
			addVector(i, dX*size/20.0f, dY*size/20.0f);
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
	
		if (shaking) {
			deltaTime = (int)(System.currentTimeMillis() - startTime);
			boolean movable = shaking(deltaTime);
			// Shaking lasts 3000 ms, then continues for up to 500 ms more while shaking() returns
			// true. This lets it stop near the plate's centre before snapping to rest and
			// reshuffling the coins.
			if (deltaTime <= SHAKING_TIME + 500 && (deltaTime <= SHAKING_TIME || movable)) {
				if (deltaTime < 0) {
				}
				else {
					canvas.drawBitmap(bm_dia, null, rectF_dia, paint);
					canvas.drawBitmap(bm_bat, null, rectF_bat, paint);
				}
			}
			else {
				canvas.drawBitmap(bm_dia, null, rectF_dia_center, paint);
				canvas.drawBitmap(bm_bat, null, rectF_bat_center, paint);
				shaking = false;
				opening = true;
				calculateChipPos();
			}
			invalidate();
		}
		else if (opening) {
			// The lift is timed from startShaking, offset by 3000 ms, so it begins around where
			// shaking ended.
			deltaTime = (int)(System.currentTimeMillis() - startTime) - MOVING_TIME;
			boolean movable = moving(deltaTime);
			// The lift ends after MOVING_TIME + 500 ms, or earlier once MOVING_TIME has passed and
			// the bowl has left the view.
			if (deltaTime <= MOVING_TIME + 500 && (deltaTime <= MOVING_TIME || movable)) {
				if (deltaTime < 0) {
				}
				else {
					canvas.drawBitmap(bm_dia, null, rectF_dia_center, paint);
					for (int i = 0; i < 4; ++ i) {
						if (i < blackCountResult) {
							canvas.drawBitmap(bm_den, null, rectF_xu[i], paint);
						}
						else {
							canvas.drawBitmap(bm_trang, null, rectF_xu[i], paint);
						}
					}
					canvas.drawBitmap(bm_bat, null, rectF_bat, paint);
					invalidate();
				}
			}
			else {
				// The final frame shows the coins with no bowl and does not call invalidate, so
				// redrawing stops until a public method is called.
				shaking = false;
				opening = false;
				closing = false;
				canvas.drawBitmap(bm_dia, null, rectF_dia_center, paint);
				for (int i = 0; i < 4; ++ i) {
					if (i < blackCountResult) {
						canvas.drawBitmap(bm_den, null, rectF_xu[i], paint);
					}
					else {
						canvas.drawBitmap(bm_trang, null, rectF_xu[i], paint);
					}
				}
			}
		}
		else {
			if (closing) {
				deltaTime = (int)(System.currentTimeMillis() - startTime);
				boolean movable = movingBack(deltaTime);
				// Closing ends when the bowl reaches rest or after MOVING_TIME; countDown(25) then
				// requests further frames.
				if (deltaTime <= MOVING_TIME && movable) {
					if (deltaTime < 0) {
					}
					else {
						canvas.drawBitmap(bm_dia, null, rectF_dia_center, paint);
						for (int i = 0; i < 4; ++ i) {
							if (i < blackCountResult) {
								canvas.drawBitmap(bm_den, null, rectF_xu[i], paint);
							}
							else {
								canvas.drawBitmap(bm_trang, null, rectF_xu[i], paint);
							}
						}
						canvas.drawBitmap(bm_bat, null, rectF_bat, paint);
						invalidate();
					}
				}
				else {
					shaking = false;
					opening = false;
					closing = false;
					canvas.drawBitmap(bm_dia, null, rectF_dia_center, paint);
					canvas.drawBitmap(bm_bat, null, rectF_bat_center, paint);
					countDown (25);
				}
			}
			else {
				// The coins are drawn first and the bowl at rest covers them.
				canvas.drawBitmap(bm_dia, null, rectF_dia_center, paint);
				for (int i = 0; i < 4; ++ i) {
					if (i < blackCountResult) {
						canvas.drawBitmap(bm_den, null, rectF_xu[i], paint);
					}
					else {
						canvas.drawBitmap(bm_trang, null, rectF_xu[i], paint);
					}
				}
				canvas.drawBitmap(bm_bat, null, rectF_bat_center, paint);
				if (isCountDown) {
					// Whole seconds elapsed: 7 seconds into a 25-second countdown shows 18. The
					// countdown ends on the first frame where the remainder is 0 or less.
					deltaTime = (int)(System.currentTimeMillis() - startTime)/1000;
					canvas.drawBitmap(bm_demgio, null, rectF_demgio_center, paint);
					if (countDownTime - deltaTime <= 0) isCountDown = false;
					else drawRectText("" + (countDownTime -  deltaTime), canvas, rectF_dia_center);
					invalidate ();
				}
			}
		}
		
	
	}
	
}
