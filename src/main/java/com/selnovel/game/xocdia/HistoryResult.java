/*
 * A custom view that keeps a rolling record of the latest 32 boolean outcomes and draws them as a
 * grid beside two tally boxes. addResult appends an outcome, evicts the oldest once more than 32
 * have arrived, updates the per-value counters and requests a redraw. onDraw then paints the
 * cells, the boxes, one bitmap per stored outcome in arrival order, and finally the labels and
 * counts through drawRectText. All rectangles are computed once in init from the screen height, so
 * the block sits at a fixed offset above the bottom of the display, and the constructor's context
 * must be an SActivity because it is cast.
 */
package com.selnovel.game.xocdia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.selnovel.game.roulette.Rectangle;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryResult extends View {
	SActivity sActivity;
	ArrayList<Rectangle> listRectangle = new ArrayList<Rectangle>();
	public List<Boolean> listResult; // true is Chan, false is Le
	/**
	 * countChan and countLe count only the true and false entries currently held in listResult,
	 * not every result ever added.
	 */
	int countChan;
	int countLe;
	/**
	 * Counts every addResult call and never decreases; it is only used to detect when the list is
	 * full.
	 */
	int totalResult;
	public HistoryResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		sActivity = (SActivity)context;
		listResult = new ArrayList<Boolean> ();
		countChan = 0;
		countLe = 0;
		totalResult = 0;
		init();
	}
	Path path;
	Paint paint;
	/**
	 * Left edge of the grid, equal to the right edge of the Chan/Le boxes (43 dp), and the side of
	 * one square cell (14 dp).
	 */
	int toLeftRect = SActivity.dpyToPx(43);
	int toWidthRect = SActivity.dpyToPx(14);
    Rectangle rectChan = null;
    Rectangle rectLe = null;
    /**
     * Spans both boxes plus all 8 cell columns and is drawn only as the outer border.
     */
    Rectangle rectTo = null;
    /**
     * breakText counts how many characters fit in the rect width, and start centres that slice in
     * str: 5 characters with 3 fitting gives start 1 and draws characters 1 to 3. str must not be
     * empty, since its first character is read.
     */
    private void drawRectText (String str, Canvas canvas, RectF rect, Boolean rotate, int color) {
		Paint paint = new Paint();
		int height = sActivity.getDisplayMetrics().heightPixels;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        sActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The base size is one twenty-second of the screen height, converted by
		// SActivity.pixelsToSp. Densities not listed in the switch keep the Paint's default text
		// size, because there is no default case.
		float textSize = SActivity.pixelsToSp(height / 22.0f);
		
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
	    	  paint.setTextSize(textSize + 12);
	        break;
	      case DisplayMetrics.DENSITY_XXHIGH:
	    	  paint.setTextSize(textSize + 19);
	        break;
		}

		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTypeface(Typeface.DEFAULT_BOLD);
    	int numChars = paint.breakText(str, true, (int)rect.width(), null);
    	int start = (str.length() - numChars)/2;
    	if (rotate) {
    		canvas.save();
    		canvas.rotate(180, rect.width(), rect.height());
    		canvas.restore();
    	}
    	// Digit strings are the counts and are drawn 12 dp below the centre, while labels go 3 dp
    	// above it, so both can share one box.
    	if (Character.isDigit(str.charAt(0)))
    	canvas.drawText(str, start, start + numChars, (int) rect.centerX(), 
				((int) rect.centerY() + SActivity.dpyToPx(12)), paint);
		else
		canvas.drawText(str, start, start + numChars, (int) rect.centerX(), 
				((int) rect.centerY() - SActivity.dpyToPx(3)), paint);
	}
    private void init() {
		paint = new Paint ();
		paint.setColor(Color.argb(204, 143, 109, 77));
		paint.setStyle(Paint.Style.FILL);
		// 32 history cells, 8 columns of 4, right of the Chan/Le boxes
	    for (int k = 0; k < 32; ++ k) {
	    	// Cells are laid out column by column: k / 4 is the column and k % 4 is the row, so k
	    	// = 5 is column 1, row 1, whose left edge is 43 dp + 14 dp.
	    	int i = k / 4;
	    	int j = k % 4;
	    	Rectangle title = new Rectangle (toLeftRect + i*toWidthRect, 
	    			SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59) + j*toWidthRect, 
	    			toLeftRect + (i + 1)*toWidthRect, 
	    			SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59) + (j + 1)*toWidthRect);
	    	listRectangle.add(title);
	    }
	    // rectChan covers the height of the top two cell rows, and rectLe below it covers the
	    // bottom two.
	    rectChan = new Rectangle (SActivity.dpyToPx(3),
    			SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59), 
    			SActivity.dpyToPx(43),
	    			SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59) + toWidthRect*2);
	    
	    rectLe = new Rectangle (SActivity.dpyToPx(3),
    			SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59) + toWidthRect*2,
    			SActivity.dpyToPx(43),
	    			SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59) + toWidthRect*4);
	    
	    rectTo = new Rectangle (SActivity.dpyToPx(3),
    			SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59),
    			SActivity.dpyToPx(43) + toWidthRect*8,
	    		SActivity.displaymetrics.heightPixels - SActivity.dpyToPx(59) + toWidthRect*4);
	    
	}
    /**
     * On the 33rd call, totalResult becomes 33, the counter of the oldest entry is decremented,
     * and that entry is removed before the new one is appended, so the list stays at 32 and the
     * counts stay in step with it.
     */
    public void addResult(boolean result) {
    	++ totalResult;
    	if (totalResult > 32) {
    		if (listResult.get(0)) -- countChan;
    		else -- countLe;
    		listResult.remove(0);
    	}
    	listResult.add(result);
    	if (result) {
    		countChan ++;
    	} else {
    		countLe ++;
    	}
    	invalidate();
    }
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	    // Each cell is filled with the paint set up in init and then outlined.
	    for (int i = 0; i < listRectangle.size(); ++ i) {//draw 32 rectangles
	    	Paint paint3 = new Paint ();
	    	paint3.setColor(Color.rgb(140, 71, 60));
	    	paint3.setStrokeWidth(2);
	    	paint3.setStyle(Paint.Style.STROKE);
	    	canvas.drawRect(listRectangle.get(i).getR(), paint);
	    	canvas.drawRect(listRectangle.get(i).getR(), paint3);
	    }
	    
	    Paint paintChan = new Paint ();
	    paintChan.setColor(Color.rgb(107, 6, 6));
	    paintChan.setStyle(Paint.Style.FILL);
	    
	    Paint paintBBChan = new Paint ();
	    paintBBChan.setColor(Color.rgb(161, 158, 14));
	    paintBBChan.setStyle(Paint.Style.STROKE);
	    paintBBChan.setStrokeWidth(2);
	    
	    canvas.drawRect(rectChan.getR(), paintChan);
	    canvas.drawRect(rectChan.getR(), paintBBChan);
	    
	    Paint paintLe = new Paint ();
	    paintLe.setColor(Color.rgb(156, 148, 129));
	    paintLe.setStyle(Paint.Style.FILL);
	    
	    Paint paintBBLe = new Paint ();
	    paintBBLe.setColor(Color.rgb(161, 158, 14));
	    paintBBLe.setStyle(Paint.Style.STROKE);
	    paintBBLe.setStrokeWidth(2);
	    
	    canvas.drawRect(rectLe.getR(), paintLe);
	    canvas.drawRect(rectLe.getR(), paintBBLe);
	    
	    Paint paintBBTo = new Paint ();
	    paintBBTo.setColor(Color.rgb(161, 158, 14));
	    paintBBTo.setStyle(Paint.Style.STROKE);
	    paintBBTo.setStrokeWidth(2);
	    
	    canvas.drawRect(rectTo.getR(), paintBBTo);
	    
	    if (!listResult.isEmpty()) {
	    	// Result i is drawn in cell i, so the oldest entry sits in column 0, row 0, and later
	    	// ones fill downward and then to the right. Each bitmap is decoded and scaled to 9 dp
	    	// on every draw and centred in its 14 dp cell.
	    	for (int i = 0; i < listResult.size(); ++ i) {
	    		
	    		Bitmap resultitem ;
	    		if (listResult.get(i)) resultitem = BitmapFactory.decodeResource(getResources(), R.drawable.chan_xocdia);
	    		else resultitem = BitmapFactory.decodeResource(getResources(), R.drawable.le_xocdia);
	    		int resultWidth = SActivity.dpyToPx(9);
	    		int resultHeight = SActivity.dpyToPx(9);
	    		resultitem = Bitmap.createScaledBitmap(resultitem, resultWidth, resultHeight, true);
	    		float left = listRectangle.get(i).getR().left + toWidthRect/2;
	    		float top = listRectangle.get(i).getR().top + toWidthRect/2;
	    		
	    		canvas.drawBitmap(resultitem, left - resultWidth/2, top - resultHeight/2, null);
	    	}
	    }
	    
	    // The label and the count are drawn into the same box; drawRectText offsets them
	    // vertically because the count starts with a digit.
	    drawRectText ("Chẵn", canvas, rectChan.getR(), false, 0xFFFFEE00);
	    drawRectText ("Lẻ", canvas, rectLe.getR(), false, 0xFF4A0903);
	    
	    drawRectText (countChan + "", canvas, rectChan.getR(), false, 0xFFFFEE00);
	    drawRectText (countLe + "", canvas, rectLe.getR(), false, 0xFF4A0903);
	}
}
