/*
 * Draws the wheel bitmap centred in the view and animates a spin to a result slot. spin resets the
 * matrix, turns the result number into a step count with getPostion, and on a background thread
 * rotates the shared matrix one 18-degree slot per step with growing delays, requesting a redraw
 * after each step. onDraw paints the bitmap through the same matrix under its lock. When the steps
 * end, the owning VongQuay's fLucky shows the result.
 */
package com.welvivio.ui.dautruong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.Random;
import java.util.concurrent.Callable;

public class Wheel extends ImageView {
	private static final String TAG = Wheel.class.getSimpleName();
	/**
	 * Decoded when the view is constructed and replaced in onSizeChanged by a 340 dp square copy.
	 */
	private Bitmap _bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.vongtrong);

	private int canvasWidth;
	private int canvasHeight;
	private PointF center;
	private float angle = 0F;
	/**
	 * Twenty values, one per 18-degree slot in order. Values repeat, so getPostion resolves a
	 * number to the first slot holding it.
	 */
	private int[] arrayNumbers = { 9, 1, 5, 2, 3, 7, 1, 4, 2, 3, 8, 1, 5, 2, 1, 6, 4, 2, 1, 3 };
	Callable<String> call;
	boolean ballStoped = false;
	Matrix matrix = new Matrix();
	Random random = new Random();
	boolean rotate = false;
	private int number;
	public VongQuay context;

	public Wheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the view to be inflated inside a VongQuay, whose fLucky is called when
		// a spin ends.
		this.context = (VongQuay) context;
	}

	private void initialiseVariablesToDefault() {
		// Resetting drops the previous spin's rotation, so every spin counts its steps from the
		// unrotated, centred position.
		matrix.reset();

		ballStoped = false;

		angle = 0F;
		matrix.setTranslate( // Use a matrix to center the image in the middle of the canvas
				(canvasWidth / 2 - _bmp.getWidth() / 2),
				(canvasHeight / 2 - _bmp.getHeight() / 2));

	}

	/**
	 * Stores the number and runs the callback given to setCallBack; any exception the callback
	 * throws is printed and not rethrown.
	 */
	private void setNumber(int number) {
		this.number = number;
		try {
			call.call();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean checkIfRotating() {
		return rotate;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Returns 20 − i for the first index i holding number: 9 gives 20, 1 gives 19 (index 1), 6
	 * gives 5 (index 15). A number absent from the array gives 1000, which spin turns into 1020
	 * steps.
	 */
	public int getPostion(int number) {
		int pos = 1000;
		for (int i = 0; i < arrayNumbers.length; i++) {
			if (number == arrayNumbers[i]) {
				pos = 20 - i;
				break;
			}
		}
		return pos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ballStoped) {
			canvas.save();
			// Once a spin starts, the rotation is held in matrix alone.
			synchronized (matrix) {
				canvas.drawBitmap(_bmp, matrix, null);
			}
			canvas.restore();
		}

		if (!ballStoped)
			synchronized (matrix) {
				canvas.drawBitmap(_bmp, matrix, null);
			}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		canvasHeight = h;
		canvasWidth = w;
		// Scaled to the 340 dp square that VongQuay gives this view, so the translation below is
		// zero when the view is exactly that size.
		_bmp = Bitmap.createScaledBitmap(_bmp, SActivity.dpyToPx(340), SActivity.dpyToPx(340), true);

		center = new PointF(canvasWidth / 2, canvasHeight / 2);

		// Places the bitmap's top-left so its centre lands on the view's centre.
		matrix.setTranslate((canvasWidth / 2 - _bmp.getWidth() / 2), (canvasHeight / 2 - _bmp.getHeight() / 2));
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * After recycling, _bmp can no longer be drawn, so this belongs after the view stops drawing.
	 */
	public void recycleAllBitmaps() {
		if (_bmp != null) {
			_bmp.recycle();
		}
	}

	public void setCallBack(Callable<String> call) {
		this.call = call;
	}

	/**
	 * The total turn is (position + 20) × −18 degrees. Twenty steps make a full turn, so for index
	 * i the wheel ends at −18 × (20 − i), the same as 18 × i. For number 5 (index 2): 38 steps,
	 * −684 degrees, equal to 36.
	 */
	public void spin(final int ketqua) {
		initialiseVariablesToDefault();
		final int positon = getPostion(ketqua);
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				// The spin runs position + 20 steps of 18 degrees (one slot) each. The sleeps
				// overlap, so from step 20 both 175 and 250 ms apply. For 16: 8×100 + 9×150 + 3×175 + 16×425 = 9475
				// ms.
				for (int i = 0; i < positon + 20; i++) {
					if (i < positon + 20) {
						try {
							if (i < 8) {
								Thread.sleep(100);
							}
							if (i >= 8 && i < 17) {
								Thread.sleep(150);
							}
							if (i >= 17) {
								Thread.sleep(175);
							}
							if (i >= 20) {
								Thread.sleep(250);
							}
							synchronized (matrix) {
								// preRotate acts before the centring translation, so the pivot is
								// given in bitmap coordinates, at the bitmap's centre. The lock
								// keeps onDraw from reading the matrix mid-update.
								matrix.preRotate(-18f, _bmp.getWidth() / 2, _bmp.getHeight() / 2);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						ballStoped = true;
						// postInvalidate is the redraw request usable from this background thread;
						// onDraw then runs on the UI thread.
						postInvalidate();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread after the last step, so fLucky can update views
				// directly.
				ballStoped = true;
				context.fLucky();
			}

		}.execute();
	}
}
