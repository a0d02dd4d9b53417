/*
 * Draws a roulette betting table on a canvas and turns touches into bets. onSizeChanged sizes the
 * grid, and makeRectangles lays out the 36 number cells. onDraw then paints the table, rebuilds
 * the outside-bet areas in listRect, and overlays highlights, chips and a short-lived amount
 * popup. getListNumber hit-tests a touch against corners, streets, splits, outside areas and
 * single cells in a fixed order, checks the balance, and records the bet in betMap, listChip,
 * lastAddedValues and totalAmount through addListChip. undoChip, clearChip and clearFinish unwind
 * that state. getListSendServer totals stakes per number, snapshots the round into the clone
 * fields and submits it, and repeat restores that snapshot.
 */
package com.selnovel.game.roulette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

public class ExtendView extends View{
	/**
	 * Layout metrics set in onSizeChanged: height is one row, width is one number column (a
	 * fifteenth of the view width), and left, top, right and bottom bound the first cell of the
	 * top row.
	 */
	int height;
	int width;
	int left;
	int top;
	int right;
	int bottom;
	int w;
	/**
	 * Stroke width for every outline, two dp; the highlight outlines add two more pixels.
	 */
	int stoke;
	/**
	 * Centre point for the chip of the bet being placed; each check method writes it as a side
	 * effect when it matches, and getListNumber passes it on to addListChip.
	 */
	int x_xu=0;
	int y_xu=0;
	/**
	 * Every number covered by this round's bets, with repeats; getListNumber appends to it and
	 * only clearChip, clearFinish and repeat replace its contents.
	 */
	ArrayList<Integer> listNumber = new ArrayList<Integer>(); 
	/**
	 * Copy of listNumber taken when a round is submitted, restored by repeat.
	 */
	ArrayList<Integer> cloneListNumber = new ArrayList<Integer>();
	/**
	 * The 36 number cells built by makeRectangles in rNumber order; getIdRect and the win
	 * highlight search it by value.
	 */
	ArrayList<Rectangle> rectList= new ArrayList<Rectangle>();
	/**
	 * Numbers of the bet just placed, outlined in cyan by onDraw; getListNumber schedules its
	 * clearing one second later.
	 */
	ArrayList<Integer> listNumberCurrent = new ArrayList<Integer>();
	private Paint mPaint;
	/**
	 * One Bet per chip in listChip, pushed together in addListChip so undoChip can remove both in
	 * step.
	 */
	private Stack<Bet> lastAddedValues = new Stack<Bet>();
	Stack<Bet> cloneValues = new Stack<Bet>();
	/**
	 * Chip denominations, paired by index with the drawable ids in imgChip.
	 */
	int valueChip[] = new int[10];
	/**
	 * Denomination of the chip being placed; getListNumber sets it before addListChip, which adds
	 * this field to betMap.
	 */
	int chipValue=0;
	int imgChip[] = new int[10];
	Bitmap popUp ;
	/**
	 * Running stake on the key just bet, shown in the popup.
	 */
	int amountToShow;
	RectF rect;
	RectF popUpRect = new RectF();
	/**
	 * Popup visibility, set by drawPopUp and reset by the delayed task it posts.
	 */
	boolean drawPopUp = false;
	ArrayList<Chip> listChip = new ArrayList<Chip>();
	/**
	 * Stake per bet key, where a key is the covered numbers joined by semicolons, e.g. "3;6;2;5"
	 * for a corner; the value is the stake per number, not multiplied by the count.
	 */
	HashMap<String, Integer> betMap = new HashMap<String, Integer>();
	/**
	 * Total charged this round: each chip adds its value times the count of covered numbers times
	 * lq.
	 */
	int totalAmount = 0;
	/**
	 * Set when the bet just placed includes zero so onDraw outlines the zero area; the delayed
	 * task in getListNumber clears it.
	 */
	boolean checkWith0 = false;
	/**
	 * Winning number to highlight; 100 means none, and zero is shown on the zero area rather than
	 * on a cell.
	 */
	int number_win=100;
	/**
	 * Multiplier applied to every stake, charge and submitted total.
	 */
	int lq = 1;
	/**
	 * Count of numbers covered by the bet being placed; addListChip stores it in the Bet so
	 * undoChip can reverse the charge.
	 */
	int coefficient ;
	int length ;
	/**
	 * Snapshot of the last submitted round; cloneBet also drives showArrayWin's win highlighting,
	 * and repeat moves these fields back into the live ones.
	 */
	HashMap<String, Integer> cloneBet = new HashMap<String, Integer>();
	ArrayList<Chip> cloneChip = new ArrayList<Chip>();
	int cloneTotal =0;
	/**
	 * Hosting game screen, used for messages, balance labels and spinning.
	 */
	GameRoulette mContext;
	
	/**
	 * These two constructors cast the context to GameRoulette, so the view must be created by that
	 * activity or the cast throws ClassCastException.
	 */
	public ExtendView(Context context) {
		super(context);
		mContext = (GameRoulette)context;
		initUI();
	}
	public ExtendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (GameRoulette)context;
		initUI();
 	}
 
	public ExtendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI();
 	}
	/**
	 * Draws text in white bold, centred on r. The size is a twenty-second of the screen height
	 * converted by pixelsToSp, plus an offset that grows with density; a density not listed keeps
	 * Paint's default size.
	 */
	private void drawRectText(String text,Canvas c, RectF r,Boolean rotate){
		
		int height = mContext.getDisplayMetrics().heightPixels;
		DisplayMetrics metrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Paint temp = new Paint();
		float textsize = User.getSActivity().pixelsToSp(height/22f);
		switch (getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			temp.setTextSize(textsize+2);
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			temp.setTextSize(textsize+2);

			break;
		case DisplayMetrics.DENSITY_HIGH:
			temp.setTextSize(textsize+3);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			temp.setTextSize(textsize+12);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			temp.setTextSize(textsize+21);
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			  temp.setTextSize(textsize+32);
			break;
		default:
			break;
		}
		temp.setColor(Color.WHITE);
		temp.setTextAlign(Align.CENTER);
		temp.setTypeface(Typeface.DEFAULT_BOLD);
		// breakText gives how many characters fit in the rect width. The draw call keeps the
		// middle nret characters, trimming evenly from both ends, so text of length 10 with nret 6
		// draws characters 2 to 7.
		int nret = temp.breakText(text, true, (int) r.width(), null);
		int width = (text.length() - nret)/2;
		if(rotate){
			c.save();
			c.rotate(180, r.width(), r.height());
			c.restore();
		}
		// The CENTER alignment centres x on the rect, and the baseline sits five pixels below its
		// vertical centre.
		c.drawText(text, width ,width + nret,(int) r.centerX(), (int)r.centerY()+5,temp);
	}
	
	/**
	 * Records one placed chip: its image and point for drawing, a Bet for undo, and its stake in
	 * betMap. Callers must set chipValue and add the charge to totalAmount first, because the
	 * betMap entry and the total passed to updateDatCuoc come from those fields.
	 */
	public void addListChip(int value,int x_chip,int y_chip,String key){
		Bitmap bitmap_chip = null;
		Drawable drawable = null;
		Chip c = new Chip();
		c.setAmount(value);
		PointF point = new PointF(x_chip, y_chip);
		// Finds the image by denomination and stops at the first match; value must be one of
		// valueChip's entries, otherwise bitmap and drawable stay null.
		for(int i=0;i<valueChip.length;i++){
			if(value==valueChip[i]){
				drawable = getResources().getDrawable(imgChip[i]);
				bitmap_chip = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
						getResources(), imgChip[i]), SActivity.dpyToPx(18), SActivity.dpyToPx(18), true);
				break;
			}
		}
		c.setImage(bitmap_chip);
		c.setPoint(point);
		c.setDrawable(drawable);
		c.setKey(key);
		listChip.add(c);
		// The Bet keeps the value and the coefficient current at this moment, so undoChip can
		// reverse exactly this charge.
		lastAddedValues.add(new Bet(key, value, coefficient));
		// Chips on the same key accumulate; two 50 chips on "3;6" leave 100.
		if(!betMap.containsKey(key))
			betMap.put(key, chipValue);
		else {
			int t = betMap.get(key);
			betMap.put(key, t + chipValue);
		}
 		// The popup shows the key's running stake, not the single chip.
 		amountToShow = betMap.get(key);
		drawPopUp(x_chip, y_chip);
		mContext.updateDatCuoc(totalAmount);
	}

	public void check() {
	}
	/**
	 * Single-number hit test. A point strictly inside a number cell returns that cell's value and
	 * centres the chip in it; 2000 means no cell was hit.
	 */
	public int check11(int x, int y) {
		for (int i = 0; i < rNumber.length; i++) {
			if (x > rNumber[i].left && x < rNumber[i].right
					&& y > rNumber[i].top && y < rNumber[i].bottom) {
				x_xu = rNumber[i].left + width/2;// can chin giua
				y_xu = rNumber[i].top + height/2;
				return iNumber[i];
			}
		}
		return 2000;
	}
		/**
		 * Split between horizontally adjacent cells. The anchors are the left-edge midpoints of
		 * every cell outside the first column, and a touch near one returns that cell's index i,
		 * so getListNumber pairs iNumber[i-1] with iNumber[i]; i = 1 gives 3 and 6. 201 means no
		 * match.
		 */
		public int check22Hoz(int x, int y) {
		ArrayList<Integer> rect_listX = new ArrayList<Integer>();// list cua cac
																	// hinh cax
																	// Rect dc
																	// chon
		ArrayList<Integer> rect_listY = new ArrayList<Integer>();
		ArrayList<Integer> rect_listI = new ArrayList<Integer>();

		for (int i = 1; i < 12; i++) {
			rect_listX.add(rNumber[i].left);
			rect_listY.add(rNumber[i].top + height / 2);
			rect_listI.add(i);
		}
		for (int i = 13; i < 24; i++) {
			rect_listX.add(rNumber[i].left);
			rect_listY.add(rNumber[i].top + height / 2);
			rect_listI.add(i);
		}
		for (int i = 25; i < 36; i++) {
			rect_listX.add(rNumber[i].left);
			rect_listY.add(rNumber[i].top + height / 2);
			rect_listI.add(i);
		}
		for (int i = 0; i < rect_listX.size(); i++) {

			int k = x - rect_listX.get(i);
			int m = y - rect_listY.get(i);
			// The four quadrant tests together mean |k| <= 11 and |m| <= 11, a square around the
			// anchor; the other border tests use the same shape with their own half-widths.
			if ((k >= -11 && m >= -11 && k <= 0 && m <= 0)
					|| (k <= 11 && m <= 11 && k >= 0 && m >= 0)
					|| (k >= -11 && m <= 11 && k <= 0 && m >= 0)
					|| (k <= 11 && m >= -11 && k >= 0 && m <= 0)) {
				x_xu = rect_listX.get(i);
				y_xu = rect_listY.get(i);
				return rect_listI.get(i);
			}

		}
		return 201;
	}
	
	/**
	 * Split between vertically adjacent cells. The anchors are the bottom-edge midpoints of the
	 * top two rows, within 11 pixels, and a match returns index i so getListNumber pairs
	 * iNumber[i] with the cell below, iNumber[i+12]; i = 0 gives 3 and 2. 202 means no match.
	 */
	public int check22Ver(int x,int y){
		ArrayList<Integer> rect_listX= new ArrayList<Integer>();//list cua cac hinh cax Rect dc chon
		ArrayList<Integer> rect_listY= new ArrayList<Integer>();
		ArrayList<Integer> rect_listI= new ArrayList<Integer>();

		for(int i=0;i<12;i++){
			rect_listX.add(rNumber[i].left+width/2);
			rect_listY.add(rNumber[i].bottom);
			rect_listI.add(i);
		}
		for(int i=12; i<24; i++) {
			rect_listX.add(rNumber[i].left+width/2);
			rect_listY.add(rNumber[i].bottom);
			rect_listI.add(i);
		}
		for(int i = 0; i< rect_listX.size(); i++) {

			int k = x - rect_listX.get(i);
			int m = y - rect_listY.get(i);
			if ((k >= -11 && m >= -11 && k<=0 && m <=0)
					|| (k <= 11 && m <= 11 && k >= 0 && m >= 0)
					|| (k >= -11 && m <= 11 && k <= 0 && m >= 0)
					|| (k <= 11 && m >= -11 && k >= 0 && m <= 0)) {
				x_xu = rect_listX.get(i);
				y_xu = rect_listY.get(i);
				return rect_listI.get(i);
			}
		}

		return 202;
	}
	/**
	 * Split with zero. The anchors are the left-edge midpoints of the first column, beside the
	 * zero area, within 8 pixels. It returns the cell's own number rather than an index, and
	 * getListNumber pairs that number with 0. 500 means no match.
	 */
	public int check22With0(int x,int y){
		ArrayList<Integer> rect_listX= new ArrayList<Integer>();//list cua cac hinh cax Rect dc chon
		ArrayList<Integer> rect_listY= new ArrayList<Integer>();
		ArrayList<Integer> rect_listI= new ArrayList<Integer>();


		rect_listX.add(rNumber[0].left);
		rect_listX.add(rNumber[12].left);
		rect_listX.add(rNumber[24].left);
		rect_listY.add(rNumber[0].top+height/2);
		rect_listY.add(rNumber[12].top+height/2);
		rect_listY.add(rNumber[24].top+height/2);
		// These equal iNumber[0], iNumber[12] and iNumber[24], top to bottom.
		rect_listI.add(3);rect_listI.add(2);rect_listI.add(1);
		for(int i = 0; i< rect_listX.size(); i++) {

			int k = x - rect_listX.get(i);
			int m = y - rect_listY.get(i);
			if ((k >= -8 && m >= -8 && k<=0 && m <=0)
					|| (k <= 8 && m <= 8 && k >= 0 && m >= 0)
					|| (k >= -8 && m <= 8 && k <= 0 && m >= 0)
					|| (k <= 8 && m >= -8 && k >= 0 && m <= 0)) {
				x_xu = rect_listX.get(i);
				y_xu = rect_listY.get(i);
				return rect_listI.get(i);
			}
		}

		return 500;
	}
	
	/**
	 * Street. The anchors are the top-edge midpoints of the top row, so a touch on the table's
	 * upper border above column i returns i. getListNumber then takes (i+1)*3, (i+1)*3-1 and
	 * (i+1)*3-2; i = 0 gives 3, 2 and 1. 800 means no match.
	 */
	public int check33(int x,int y){
		ArrayList<Integer> rect_listX= new ArrayList<Integer>();//list cua cac hinh cax Rect dc chon
		ArrayList<Integer> rect_listY= new ArrayList<Integer>();
		ArrayList<Integer> rect_listI= new ArrayList<Integer>();

		for(int i=0;i<12;i++){
			rect_listX.add(rNumber[i].left+width/2);
			rect_listY.add(rNumber[i].top);
			rect_listI.add(i);
		}
		for(int i=0; i< rect_listX.size(); i++) {
			int k = x -rect_listX.get(i);
			int m = y - rect_listY.get(i);
			if((k>=-11 && m>=-11 && k<=0 && m<=0)||(k<=11 && m<=11 && k>=0 && m>=0)||(k >=-11 && m<=11 && k<=0 && m>=0)||(k<=11 && m>=-11 && k>=0 && m<=0)){
				x_xu = rect_listX.get(i);
				y_xu = rect_listY.get(i);
				return rect_listI.get(i);
			}
		}
		return 800;
	}

	/**
	 * Three numbers with zero. The anchors are the bottom-left corners of cells 0 and 12, where
	 * zero meets 3 and 2 or 2 and 1, within 12 pixels. It returns 0 or 1 as a selector, or 600 for
	 * no match.
	 */
	public int check33With0(int x,int y){
		ArrayList<Integer> rect_listX= new ArrayList<Integer>();//list cua cac hinh cax Rect dc chon
		ArrayList<Integer> rect_listY= new ArrayList<Integer>();
		ArrayList<Integer> rect_listI= new ArrayList<Integer>();

		rect_listX.add(rNumber[0].left);
		rect_listX.add(rNumber[12].left);
		rect_listY.add(rNumber[0].bottom);
		rect_listY.add(rNumber[12].bottom);
		rect_listI.add(0);rect_listI.add(1);
		for(int i=0; i< rect_listX.size(); i++) {
			int k = x -rect_listX.get(i);
			int m = y - rect_listY.get(i);
			if((k>=-12 && m>=-12 && k<=0 && m<=0)||(k<=12 && m<=12 && k>=0 && m>=0)||(k >=-12 && m<=12 && k<=0 && m>=0)||(k<=12 && m>=-12 && k>=0 && m<=0)){
				x_xu = rect_listX.get(i);
				y_xu = rect_listY.get(i);
				return rect_listI.get(i);
			}
		}
		return 600;
	}
	
	
	
	/**
	 * Corner of four cells. The anchors are the top-left corners of the cells in columns 1 to 11
	 * of the lower two rows, within 15 pixels. The result is the cell index minus 13, so anchor
	 * cell 13 gives 0 and getListNumber takes iNumber[0], [1], [12] and [13], which are 3, 6, 2
	 * and 5. Cell 24 is not an anchor, so results run 0 to 10 and 12 to 22; 400 means no match.
	 */
	public int check44(int x, int y){
		ArrayList<Integer> rect_listX= new ArrayList<Integer>();//list cua cac hinh cax Rect dc chon
		ArrayList<Integer> rect_listY= new ArrayList<Integer>();
		ArrayList<Integer> rect_listI= new ArrayList<Integer>();

		for(int i=13;i<24;i++){
			rect_listX.add(rNumber[i].left);
			rect_listY.add(rNumber[i].top);
			rect_listI.add(i-13);
		}
		for(int i=25; i<36; i++) {
			rect_listX.add(rNumber[i].left);
			rect_listY.add(rNumber[i].top);
			rect_listI.add(i-13);
		}
		for(int i = 0; i< rect_listX.size(); i++){
			int k = x - rect_listX.get(i);
			int m = y - rect_listY.get(i);
			if((k >= -15 && m >= -15 && k <= 0 && m <= 0) || (k <= 15 && m <= 15 && k >= 0 && m >= 0)||(k>=-15 && m <= 15 && k <=0 && m >= 0)||(k<=15 && m>= -15 && k>=0 && m<=0)){
				x_xu = rect_listX.get(i);
				y_xu=rect_listY.get(i);
				return rect_listI.get(i);
			}
		}
		return 400;
	}
	
	/**
	 * Linear search of listNumberCurrent for t.
	 */
	public boolean checkNumber(int t){
		boolean num = false;
		for(int i = 0; i< listNumberCurrent.size();i++){
			if(listNumberCurrent.get(i)==t){
				num= true;
				break;
			}
		}
		return num;
	}
	
	
	/**
	 * True when t is in listDen; makeRectangles marks those cells as not red, so onDraw fills them
	 * black.
	 */
	public boolean checkYellow(int t){
		boolean yellow = false;
		for(int i=0;i<listDen.length;i++){
			if(t==listDen[i]){
				yellow=true;break;
			}
		}
		return yellow;
	}
	
	/* xoa tat ca chip trong list chip */
	public void clearChip(){
		// Resets the round's chips, bets and total, and reports the zero total to the screen;
		// listNumberCurrent and the snapshot used by repeat stay as they are.
		listChip.clear();
		betMap.clear();
		lastAddedValues.clear();
		listNumber.clear();
		totalAmount = 0;
		mContext.updateDatCuoc(totalAmount);
		invalidate();
	}
	/**
	 * Same reset as clearChip, but without calling updateDatCuoc.
	 */
	public void clearFinish(){
		listChip.clear();
		betMap.clear();
		lastAddedValues.clear();
		listNumber.clear();
		totalAmount = 0;
		invalidate();
	}
	/**
	 * Numbers drawn on black cells and covered by the black outside bet.
	 */
	int[] listDen = { 2, 4, 6, 8, 10, 11, 13, 15, 17, 20, 22, 24, 26, 28,
			29, 31, 33, 35 };
	/**
	 * Numbers covered by the red outside bet.
	 */
	int[] listDo = { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27,
			30, 32, 34, 36 };
	/**
	 * Places the popup above the touch point, from two thirds of a column left of x to one column
	 * right, and from one and a half rows above y to a sixth of a row above. It hides again after
	 * 1000 ms. new Handler() binds to the calling thread's looper, so this must run on such a
	 * thread; each call posts its own hide task, so an earlier task can hide a later popup early.
	 */
	public void drawPopUp(int x, int y) {
		popUpRect.set(x - width / 1.5f, y - height * 1.5f, x + width, y - height / 6);
		drawPopUp = true;
		invalidate();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				drawPopUp = false;
				invalidate();
			}
		}, 1000);
		
	}
	/**
	 * Returns a BitmapDrawable's own bitmap. Any other drawable is rendered at half its intrinsic
	 * size into a new ARGB_8888 bitmap, which needs both intrinsic dimensions to be at least 2
	 * because createBitmap rejects a zero or negative size.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
		       bitmap = ((BitmapDrawable) drawable).getBitmap();
		      
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2, Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		
		return bitmap;
	}
	/**
	 * Hit-tests the outside areas in listRect with inclusive bounds and centres the chip in the
	 * first match. It returns the area's index (0-2 dozens, 3-8 the six lower boxes, 9-11 columns,
	 * 12 zero) or 1000. onDraw fills listRect, so it is empty until the first draw.
	 */
	public int getArray(int x,int y){
		int chession = 1000;
		
		for(int i=0;i<listRect.size();i++){
			if(x>=(int)listRect.get(i).left && x<=(int)listRect.get(i).right && y>=(int)listRect.get(i).top && y<=(int)listRect.get(i).bottom){
				chession = i;
				x_xu = (int)listRect.get(i).left  + ( (int)listRect.get(i).right- (int)listRect.get(i).left)/2;// can chin giua 
				y_xu = (int)listRect.get(i).top + ( (int)listRect.get(i).bottom- (int)listRect.get(i).top)/2;
				break;
			}
		}
		SActivity context = SActivity.getCurrentScreen();
		if(chession==4){
			context.getString(R.string.roulette_chan);
			
			
		}
		if(chession==5){
			 context.getString(R.string.roulette_do);
			
			
		}
		if(chession==6){
			context.getString(R.string.roulette_den);
			
			
		}
		if(chession==7){
			context.getString(R.string.roulette_le);
			
			
		}
		
		if(chession==9){
			context.getString(R.string.roulette_cot).concat(" 3");
		}
		if(chession==10){
			context.getString(R.string.roulette_cot).concat(" 2");
		}
		if(chession==11){
			context.getString(R.string.roulette_cot).concat(" 1");
		}
		
		return chession;
	}
	
	
	/**
	 * Index in rectList of the cell showing value, or 100 when no cell does, as for zero.
	 */
	public int getIdRect(int value){
		for(int i =0;i<rectList.size();i++){
			if(rectList.get(i).getValue()==value){
				return i;
			}
		}
		return 100;
	}
	/* tra ve danh sach so tuong ung de kiem tra khi quay */
	public ArrayList<Integer> getListNumber(int x,int y,int chipValue){
		// Turns a touch into a bet. The tests run in this order because their hit squares overlap:
		// a touch near a corner also lies inside split squares, so corners come first. Each
		// matched branch checks the balance, records the numbers, adds coefficient*chipValue*lq to
		// totalAmount and calls addListChip. The returned listNumber is the round's running list,
		// unchanged when the bet is refused or nothing is hit.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// One second after any touch, hit or not, the cyan and zero highlights of the last
				// bet are removed.
				listNumberCurrent.clear();
				checkWith0=false;
				invalidate();
			}
		}, 1000);
		// A new touch hides the previous winning-number highlight.
		number_win = 100;
			// Each test runs twice, once in the condition and once for the value; both calls set
			// x_xu and y_xu the same way.
			if(check44(x, y)<400){// dat 4 so
				int so = check44(x, y);
				coefficient = 4;
				// Refuses the chip when the balance is below the round total plus this charge; a
				// 50 chip on a corner with lq 1 charges 4*50*1 = 200.
				if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					return listNumber;
				}
				// The anchor's upper-left, upper-right, lower-left and lower-right cells, which
				// meet at the corner.
				listNumber.add(iNumber[so]);
				 listNumber.add(iNumber[so + 1]);
				 listNumber.add(iNumber[so + 12]);
				 listNumber.add(iNumber[(so + 1) + 12]);
				listNumberCurrent.add(iNumber[so]);
				listNumberCurrent.add(iNumber[so+1]);
				listNumberCurrent.add(iNumber[so+12]);
				listNumberCurrent.add(iNumber[(so+1)+12]);
				 // Must be set before addListChip, which reads this field rather than its
				 // parameter for betMap.
				 this.chipValue = chipValue;
				 
				String key = iNumber[so] + ";" + iNumber[so + 1] + ";"
				 + iNumber[so + 12] + ";" + iNumber[(so + 1) + 12];
				
				totalAmount += coefficient*chipValue*lq;
				// Shows the balance minus the round total; nothing is deducted from the user here.
				mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
				addListChip(chipValue,x_xu,y_xu,key);
				
				invalidate();
				return listNumber;
			}else if (check33(x, y) < 800) {// dat 3 so
				int so = check33(x, y);
				coefficient = 3;
				if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					return listNumber;
				}
				// Computed directly, because column so holds (so+1)*3 in the top row down to
				// (so+1)*3-2 in the bottom row.
				listNumber.add((so + 1) * 3);
				listNumber.add((so + 1) * 3 - 1);
				listNumber.add((so + 1) * 3 - 2);
				listNumberCurrent.add((so+1)*3);
				listNumberCurrent.add((so+1)*3-1);
				listNumberCurrent.add((so+1)*3-2);
				this.chipValue = chipValue;
				 
				String key = (so + 1) * 3 + ";" + ((so + 1) * 3 - 1) + ";"
				 + ((so + 1) * 3 - 2);

				totalAmount += coefficient*chipValue*lq;
				mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
				addListChip(chipValue,x_xu,y_xu,key);

				invalidate();
				return listNumber;
			}else if (check33With0(x, y) < 600) {// dat 3 so vi tri  0
				int so = check33With0(x, y);
				String key = null;
				coefficient = 3;
				
				if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					return listNumber;
				}
				// so picks the 0-3-2 or the 0-2-1 group; checkWith0 makes onDraw outline the zero
				// area.
				if (so == 0) {
					listNumber.add(0);
					listNumber.add(3);
					listNumber.add(2);
					listNumberCurrent.add(0);
					listNumberCurrent.add(3);
					listNumberCurrent.add(2);
					key = 0 + ";" + 3 + ";" + 2;
				}
				if (so == 1) {
					listNumber.add(0);
					listNumber.add(2);
					listNumber.add(1);
					listNumberCurrent.add(0);
					listNumberCurrent.add(2);
					listNumberCurrent.add(1);
					 key = 0 + ";" + 2 + ";" + 1;
				}
				checkWith0=true;
				this.chipValue = chipValue;
				totalAmount += coefficient*chipValue*lq;
				mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
				addListChip(chipValue,x_xu,y_xu,key);
				invalidate();
			return listNumber;
		}else if (check22Hoz(x, y) < 201) {// dat 2 so nam ngang
				int so = check22Hoz(x, y);
				coefficient = 2;
				
				if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					return listNumber;
				}
				// iNumber[so-1] is the cell to the left of the anchor cell, so so = 13 gives 2 and
				// 5.
				listNumber.add(iNumber[so-1]);
				 listNumber.add(iNumber[so]);
				listNumberCurrent.add(iNumber[so-1]);
				listNumberCurrent.add(iNumber[so]);
				this.chipValue = chipValue;
				String key = iNumber[so-1] + ";" + iNumber[so];
				
				totalAmount += coefficient*chipValue*lq;
				mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
				addListChip(chipValue,x_xu,y_xu,key);
				
				invalidate();
			return listNumber;
		}else if (check22Ver(x, y) < 202) {// dat 2 so nam dong
				int so= check22Ver(x, y);
				coefficient =2;
				
				if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					return listNumber;
				}
				listNumber.add(iNumber[so]);
				 listNumber.add(iNumber[so+12]);
				listNumberCurrent.add(iNumber[so]);
				listNumberCurrent.add(iNumber[so+12]);
				this.chipValue = chipValue;
				String key = iNumber[so] + ";" + iNumber[so + 12];
				
				totalAmount += coefficient*chipValue*lq;
				mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
				addListChip(chipValue,x_xu,y_xu,key);
				
				invalidate();
			return listNumber;
		}else if (check22With0(x, y) < 500) {// dat 2 so vi tri so 0
				int so = check22With0(x, y);
				coefficient = 2;
				
				if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					return listNumber;
				}
				// so is already a number (3, 2 or 1) and goes into the list as is, giving keys
				// such as "0;2".
				listNumber.add(0);
				 listNumber.add(so);
				listNumberCurrent.add(0);
				listNumberCurrent.add(so);
				checkWith0=true;
				this.chipValue = chipValue;
				String key = 0 + ";" + so;
				
				totalAmount += coefficient*chipValue*lq;
				mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
				addListChip(chipValue,x_xu,y_xu,key);
				
				invalidate();
			return listNumber;
		}else if (getArray(x, y) < 1000) {
				// chession indexes listRect in the order onDraw adds the areas.
				int chession = getArray(x, y);
				
				if (chession == 0) {// 1->12
					// The coefficient is the count of numbers covered: 12 for dozens and columns,
					// 18 for the six lower boxes, 1 for zero.
					coefficient = 12;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=0;i<12;i++){
						listNumber.add(i+1);
						listNumberCurrent.add(i+1);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"1;2;3;4;5;6;7;8;9;10;11;12");
					
					invalidate();
					return listNumber;
					
				}
				if (chession == 1) {// 13->24
					coefficient = 12;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=12;i<24;i++){
						listNumber.add(i+1);
						listNumberCurrent.add(i+1);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"13;14;15;16;17;18;19;20;21;22;23;24");
					invalidate();
					return listNumber;
				}
				if (chession == 2) {// 25->36
					coefficient = 12;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=24;i<36;i++){
						listNumber.add(i+1);
						listNumberCurrent.add(i+1);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"25;26;27;28;29;30;31;32;33;34;35;36");
					invalidate();
					return listNumber;
				}
				if (chession == 3) { // 1->18
					coefficient = 18;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=1;i<19;i++){
						listNumber.add(i);
						listNumberCurrent.add(i);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16;17;18");
					invalidate();
					return listNumber;
				}
				if (chession == 4) { //chan
					coefficient = 18;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for (int i = 1; i <= 36; i++) {
						if (i % 2 == 0) {
							listNumber.add(i);
							listNumberCurrent.add(i);
						}
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"2;4;6;8;10;12;14;16;18;20;22;24;26;28;30;32;34;36");
					invalidate();
					return listNumber;
				}
				if (chession == 5) {//chession = do
					coefficient = 18;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=0;i<listDo.length;i++){
						listNumber.add(listDo[i]);
						listNumberCurrent.add(listDo[i]);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"1;3;5;7;9;12;14;16;18;19;21;23;25;27;30;32;34;36");
					invalidate();
					return listNumber;
				}
				if (chession == 6) { //chession = den
					coefficient = 18;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=0;i<listDen.length;i++){
						listNumber.add(listDen[i]);
						listNumberCurrent.add(listDen[i]);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"2;4;6;8;10;11;13;15;17;20;22;24;26;28;29;31;33;35");
					invalidate();
					return listNumber;
				}
				if (chession == 7) { // le
					coefficient = 18;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for (int i = 1; i <= 36; i++) {
						if (i % 2 == 1) {
							listNumber.add(i);
							listNumberCurrent.add(i);
						}
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"1;3;5;7;9;11;13;15;17;19;21;23;25;27;29;31;33;35");
					invalidate();
					return listNumber;
				}
				if (chession == 8) { // 19->36
					coefficient = 18;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=19;i<37;i++){
						listNumber.add(i);
						listNumberCurrent.add(i);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"19;20;21;22;23;24;25;26;27;28;29;30;31;32;33;34;35;36");
					invalidate();
					return listNumber;
				}
				// Column boxes: index 9 is the top row (3 to 36), 10 the middle row, 11 the bottom
				// row.
				if (chession == 9) {
					coefficient=12;
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for(int i=0;i<12;i++){
						listNumber.add((i+1)*3);
						listNumberCurrent.add((i+1)*3);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"3;6;9;12;15;18;21;24;27;30;33;36");
					invalidate();
					return listNumber;
				}
				if (chession == 10) {
					coefficient = 12;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for (int i = 0; i < 12; i++) {
						listNumber.add(3 * (i + 1) - 1);
						listNumberCurrent.add(3*(i+1)-1);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"2;5;8;11;14;17;20;23;26;29;32;35");
					invalidate();
					return listNumber;
				}
				if (chession == 11) {
					coefficient = 12;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					for (int i = 0; i < 12; i++) {
						listNumber.add(3 * (i + 1) - 2);
						listNumberCurrent.add(3*(i+1)-2);
					}
					this.chipValue = chipValue;
					totalAmount += coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"1;4;7;10;13;16;19;22;25;28;31;34");
					invalidate();
					return listNumber;
				}
				// Index 12 is the zero area, which onDraw adds last.
				if (chession == 12) {
					coefficient = 1;
					
					if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
						mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
						return listNumber;
					}
					listNumber.add(0);
					listNumberCurrent.add(0);
					checkWith0=true;
					this.chipValue = chipValue;
					totalAmount+=coefficient*chipValue*lq;
					mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
					addListChip(chipValue,x_xu,y_xu,"0");
					invalidate();
				return listNumber;
			}
		}if(check11(x, y) < 2000) {
				int chession=check11(x, y);
				coefficient=1;
				
				if(User.getInstance().get_ag() < (totalAmount+coefficient*chipValue*lq)) {
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					return listNumber;
				}

				listNumber.add(chession);
				listNumberCurrent.add(chession);
				this.chipValue = chipValue;
				String key = chession+"";
				totalAmount+=coefficient*chipValue*lq;
				mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
				addListChip(chipValue,x_xu,y_xu,key);
				invalidate();
				return listNumber;
				
		}
		// Reached when nothing on the table was hit.
		return listNumber;
		
	}
	
	/* list sau khi click vao cuoc */
	public void getListSendServer(){
		// Submits the round. Each betMap key is split into its numbers and the stakes are summed
		// per number, so "3;6":50 and "3":100 become 3 -> 150 and 6 -> 50. Positive totals go into
		// two semicolon-terminated strings built in the same order, amounts and numbers, e.g.
		// "150;50;" and "3;6;", in HashMap iteration order.
		ArrayList<String> listString = new ArrayList<String>();//lay key theo so hash
		ArrayList<Integer> listInteger = new ArrayList<Integer>();//lay amount cuoc theo key
		HashMap<String, Integer> hashNumber = new HashMap<String, Integer>();
		String listNumberAmount = "";
		String listIdAmount = "";
		Iterator<String> iterator = betMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			String listID [] = key.split(";");
			for(int i=0;i<listID.length;i++){
				listString.add(listID[i]);
				listInteger.add(betMap.get(key));
			}
		}
		for(int i=0;i<listString.size();i++){
			if(!hashNumber.containsKey(listString.get(i).toString())){
				hashNumber.put(listString.get(i).toString(), listInteger.get(i));
			}else{
				hashNumber.put(listString.get(i).toString(),hashNumber.get(listString.get(i).toString())+listInteger.get(i));
			}
		}
		Set<String> set = hashNumber.keySet();
		int totalMoney = 0;
		for(Iterator<String> i = set.iterator();i.hasNext();){
			String key = (String)i.next();
			// Entries brought to zero by undo are skipped. Once the running total reaches the
			// balance, each further number is dropped with a message.
			if(hashNumber.get(key)>0){
				if (totalMoney >= User.getInstance().get_ag()) {   // Kiem tra so du
					mContext.showMsg(mContext.getString(R.string.c3_rl_error1).replace("Gold", LQ.getCoin()));
					continue;
				}
				listNumberAmount+=hashNumber.get(key)+";";
				listIdAmount+=key+";";
				totalMoney+=hashNumber.get(key)*lq;
			}
		}
		// No positive stake to send.
		if(totalMoney==0){
			mContext.showMsg(mContext.getString(R.string.c3_rl_error2));
			return;
		}
		// On submission the screen spins, shows the balance minus this round, and disables the
		// re_datlai, re_undo and re_spin controls.
		if(totalMoney <= User.getInstance().get_ag()){
			mContext.spin();
			mContext.txt_ag.setText(UtilGame.formatAG(User.getInstance().get_ag() - totalMoney));
			mContext.re_datlai.setEnabled(false);
			mContext.re_undo.setEnabled(false);
			mContext.re_spin.setEnabled(false);
			// A shallow copy of the round; repeat restores it and showArrayWin reads cloneBet to
			// highlight winning outside bets.
			cloneBet = (HashMap<String, Integer>) betMap.clone();
			cloneChip = (ArrayList<Chip>) listChip.clone();
			cloneValues = (Stack<Bet>) lastAddedValues.clone();
			cloneListNumber = (ArrayList<Integer>)listNumber.clone();
			cloneTotal =totalAmount;
			
			// Gui ban cuoc len Server
			User.roulette(listNumberAmount, listIdAmount);
		}
	}
	
	public ArrayList<Rectangle> getRectList() {
		return rectList;
	}
	
	
	/**
	 * Cells and their numbers, indexed 0-11 for the top row, 12-23 the middle and 24-35 the
	 * bottom, left to right. Every hit test reads them, so makeRectangles must have run first.
	 */
	Rect rNumber[] = new Rect[36]; 
	int iNumber[] = new int[36];
	boolean check[] = new boolean[36];
	/**
	 * Outside-bet areas rebuilt by onDraw; indices 0-11 line up with listKey.
	 */
	ArrayList<RectF> listRect = new ArrayList<RectF>();
	ArrayList<String> listKey = new ArrayList<String>();
	public void initUI(){
		// The View calls onDraw only with willNotDraw false, and drawing uses a software layer
		// above API level 10.
		setWillNotDraw(false);
		if(Build.VERSION.SDK_INT>10){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		valueChip[0] = 1;
		valueChip[1] = 5;
		valueChip[2] = 50;
		valueChip[3] = 100;
		valueChip[4] = 500;
		valueChip[5] = 2000;
		valueChip[6] = 5000;
		valueChip[7] = 20000;
		valueChip[8] = 50000;
		valueChip[9] = 100000;
		
		imgChip[0] = R.drawable.xu1_3;
		imgChip[1] = R.drawable.xu2_3;
		imgChip[2] = R.drawable.xu3_3;
		imgChip[3] = R.drawable.xu4_3;
		imgChip[4] = R.drawable.xu5_3;
		imgChip[5] = R.drawable.xu6_3;
		imgChip[6] = R.drawable.xu7_3;
		imgChip[7] = R.drawable.xu8_3;
		imgChip[8] = R.drawable.xu9_3;
		imgChip[9] = R.drawable.xu10_3;
		
		popUp= BitmapFactory.decodeResource(getResources(), R.drawable.ro_pop_up);
		
		 mPaint = new Paint();
		 mPaint.setColor(Color.BLACK);
			int height = getContext().getResources().getDisplayMetrics().heightPixels;
			float textsize = User.getSActivity().pixelsToSp(height/22f);
			switch (getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				mPaint.setTextSize(textsize+2);
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				mPaint.setTextSize(textsize+2);

				break;
			case DisplayMetrics.DENSITY_HIGH:
				mPaint.setTextSize(textsize+3);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				mPaint.setTextSize(textsize+12);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				  mPaint.setTextSize(textsize+19);
				break;
			default:
				break;
			}
		// Order matches listRect indices 0 to 11: dozens, 1-18, even, red, black, odd, 19-36, then
		// columns top to bottom; onDraw outlines listRect.get(i) when listKey.get(i) wins.
		listKey.add("1;2;3;4;5;6;7;8;9;10;11;12");
		listKey.add("13;14;15;16;17;18;19;20;21;22;23;24");
		listKey.add("25;26;27;28;29;30;31;32;33;34;35;36");
		listKey.add("1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16;17;18");
		listKey.add("2;4;6;8;10;12;14;16;18;20;22;24;26;28;30;32;34;36");
		listKey.add("1;3;5;7;9;12;14;16;18;19;21;23;25;27;30;32;34;36");// do
		listKey.add("2;4;6;8;10;11;13;15;17;20;22;24;26;28;29;31;33;35");// den
		listKey.add("1;3;5;7;9;11;13;15;17;19;21;23;25;27;29;31;33;35");		
		listKey.add("19;20;21;22;23;24;25;26;27;28;29;30;31;32;33;34;35;36");
		
		listKey.add("3;6;9;12;15;18;21;24;27;30;33;36");
		listKey.add("2;5;8;11;14;17;20;23;26;29;32;35");
		listKey.add("1;4;7;10;13;16;19;22;25;28;31;34");
		invalidate();
	}
	
	/**
	 * Lays out the 36 cells from the metrics set in onSizeChanged. Row r (0 at top) in column c
	 * holds 3(c+1)-r, so the top row reads 3, 6 ... 36 and the bottom row 1, 4 ... 34. Each cell
	 * goes into rectList and into rNumber/iNumber. It appends without clearing, so callers clear
	 * rectList first, as onSizeChanged does.
	 */
	public void makeRectangles() {
		for (int i = 0; i < check.length; i++) {
			Rectangle r = null;
			int value = 0;
			String s = null;
			if (i < 12) {
				r = new Rectangle(left + i * width, top, right + i * width,
						bottom);
				rNumber[i] = new Rect(left + i * width, top, right + i * width,
						bottom);
				value = (i + 1) * 3;
				iNumber[i]=value;
				r.value = value;
				s = value + "";
				rectList.add(r);
			} else if (i < 24) {
				r = new Rectangle(left + (i - 12) * width, top + height,
						right + (i - 12) * width, bottom + height);
				rNumber[i] = new Rect(left + (i - 12) * width, top + height,
						right + (i - 12) * width, bottom + height);
				value = (i - 12 + 1) * 3 - 1;  //2  5  8 11  14 
				iNumber[i]=value;
				r.value = value;
				s = value + "";
				rectList.add(r);
			} else if (i < 36) {
				r = new Rectangle(left + (i - 24) * width, top + height * 2,
						right + (i - 24) * width, bottom + height * 2);
				rNumber[i] = new Rect(left + (i - 24) * width, top + height * 2,
						right + (i - 24) * width, bottom + height * 2);
				value = (i - 24 + 1) * 3 - 2;    //1  4  7   10 
				iNumber[i]=value;
				r.value = value;
				s = value + "";
				rectList.add(r);
			} else {
				r = null;
				value = 0;
			}
			if (checkYellow(value)) {
				r.setRed(false);
			}

		}
	}
	
	
	/**
	 * Paints back to front: zero area, block, dozen and lower boxes, rows, columns, then the
	 * number cells, cyan outlines for the bet just placed, yellow for the win, chips and the
	 * popup. Later layers cover earlier ones.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// the bet areas are collected again on every draw
		listRect.clear();
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(stoke);
		// Points of the zero area: the ends of its right edge at dp 34, the ends of the inner edge
		// at dp 24, and the tip at dp 14 halfway down. Only four lines are drawn, because the row
		// outlines draw the side at dp 34.
		int[][] openingTriangle = new int[5][2];
		openingTriangle[0][0] = User.getSActivity().dpyToPx(34);
		openingTriangle[0][1] = User.getSActivity().dpyToPx(64);
		openingTriangle[1][0] = User.getSActivity().dpyToPx(24);
		openingTriangle[1][1] = User.getSActivity().dpyToPx(64);
		openingTriangle[2][0] = User.getSActivity().dpyToPx(34);
		openingTriangle[2][1] = User.getSActivity().dpyToPx(64) + height * 3;
		openingTriangle[3][0] = User.getSActivity().dpyToPx(24);
		openingTriangle[3][1] = User.getSActivity().dpyToPx(64) + height * 3;
		openingTriangle[4][0] = User.getSActivity().dpyToPx(14);
		openingTriangle[4][1] = User.getSActivity().dpyToPx(64) + height * 3 / 2;
		RectF rect;

		// Label and hit box for zero, spanning dp 14 to dp 34 across all three rows; it is added
		// to listRect last, as index 12.
		rect = new RectF(User.getSActivity().dpyToPx(14), User.getSActivity().dpyToPx(64), User.getSActivity().dpyToPx(34), User.getSActivity().dpyToPx(64) + height * 3);

		
		canvas.drawLine(openingTriangle[0][0], openingTriangle[0][1],
				openingTriangle[1][0], openingTriangle[1][1], paint);
		canvas.drawLine(openingTriangle[2][0], openingTriangle[2][1],
				openingTriangle[3][0], openingTriangle[3][1], paint);
		canvas.drawLine(openingTriangle[3][0], openingTriangle[3][1],
				openingTriangle[4][0], openingTriangle[4][1], paint);
		canvas.drawLine(openingTriangle[1][0], openingTriangle[1][1],
				openingTriangle[4][0], openingTriangle[4][1], paint);
		drawRectText(0+"", canvas, rect, true);
		// Outlines of the three four-column blocks over all three rows.
		for (int j = 0; j < 3; j++) {
			Paint p = new Paint();
			RectF r = new RectF(left + j * width * 4, top, left + width * 4 + j * width * 4,
					bottom + height * 2);
			p.setStyle(Style.STROKE);
			p.setColor(Color.WHITE);
			p.setStrokeWidth(stoke);
			canvas.drawRect(r, p);
		}
		// Dozen boxes in the row directly under the grid, each four columns wide.
		for (int j = 0; j < 3; j++) {
			Paint p = new Paint();
			RectF r = new RectF(left + j * width *4, bottom + height * 2,
					left + width * 4 + j * width * 4, bottom + height * 2 + height);
			p.setStyle(Style.STROKE);
			p.setColor(Color.WHITE);
			p.setStrokeWidth(stoke);
			canvas.drawRect(r, p);
			listRect.add(r);
			if (j == 0){
				drawRectText("1-12", canvas, r, false);
			}
			else if (j == 1){
				drawRectText("13-24", canvas, r, false);
			}
			else if (j == 2){
				drawRectText("25-36", canvas, r, false);
			}
		}

		// Six two-column boxes under the dozens; the third is filled red and the fourth black
		// before the white outline.
		for (int j = 0; j < 6; j++) {// 6 cot
			Paint p = new Paint();
			RectF r = new RectF(left + j * width *2, bottom + height * 2 + height,
					left + width * 2 + j * width * 2, bottom + height * 2
							+ height + height);

			listRect.add(r);
			// mau do - den
			if (j == 2){
				p.setStyle(Style.FILL);
				p.setColor(Color.RED);// color do
				canvas.drawRect(r, p);
			}else if (j == 3){
				p.setStyle(Style.FILL);
				p.setColor(Color.BLACK);// color den
				canvas.drawRect(r, p);
			}
			p.setStyle(Style.STROKE);
			p.setColor(Color.WHITE);
			p.setStrokeWidth(stoke);
			canvas.drawRect(r, p);
			SActivity context = SActivity.getCurrentScreen();
			if (j == 0)
				drawRectText("1-18", canvas, r, false);
			else if (j == 1)
				drawRectText(context.getString(R.string.roulette_chan), canvas, r, false);
			else if (j == 2)
				drawRectText(context.getString(R.string.roulette_do), canvas, r, false);
			else if (j == 3)
				drawRectText(context.getString(R.string.roulette_den), canvas, r, false);
			else if (j == 4)
				drawRectText(context.getString(R.string.roulette_le), canvas, r, false);
			else if (j == 5)
				drawRectText("19-36", canvas, r, false);
		}
		
		for (int m = 0; m < 3; m++) {
			Paint p = new Paint();
			Rect r = new Rect(left, top + height * m, left + width * 12,
					bottom + height * m);
			p.setStyle(Style.STROKE);
			p.setColor(Color.WHITE);
			p.setStrokeWidth(stoke);
			canvas.drawRect(r, p);
		}
		// Column boxes right of column 12, 1.3 columns wide, one per row.
		for (int m = 0; m < 3; m++) {
			Paint p = new Paint();
			RectF r = new RectF(left + width * 12, top + height * m, left
					+ (int) (width * 12) + (int) (1.3 * width), bottom + height * m);
			p.setStyle(Style.STROKE);
			p.setColor(Color.WHITE);
			p.setStrokeWidth(stoke);
			canvas.drawRect(r, p);
			listRect.add(r);
			SActivity context = SActivity.getCurrentScreen();
			if (m == 0)
				drawRectText(context.getString(R.string.roulette_cot)+" 3", canvas, r, true);
			else if (m == 1)
				drawRectText(context.getString(R.string.roulette_cot)+" 2",
						canvas, r, true);
			else if (m == 2)
				drawRectText(context.getString(R.string.roulette_cot)+" 1",
						canvas, r, true);
		}
		listRect.add(rect);

		// Each cell's stroke paint is set again on every draw before use.
		for (int m = 0; m < rectList.size(); m++) {
			Paint p = new Paint();
			if (rectList.get(m).isRed()) {
				p.setColor(Color.RED);
			}else{
				p.setColor(Color.BLACK);
			}
			p.setStyle(Style.FILL);

			rectList.get(m).getPaintStroke().setStyle(Style.STROKE);
			rectList.get(m).getPaintStroke().setStrokeWidth(stoke);
			rectList.get(m).getPaintStroke().setColor(Color.WHITE);
			canvas.drawRect(rectList.get(m).getR(), p);
			canvas.drawRect(rectList.get(m).getR(),
					rectList.get(m).getPaintStroke());
			
			drawRectText(rectList.get(m).getValue()+"", canvas, rectList.get(m).getR(), false);
		}
		// Zero has no cell in rectList, so it is skipped here and shown through checkWith0
		// instead.
		if(!listNumberCurrent.isEmpty()){
			for(int i=0;i<listNumberCurrent.size();i++){
				if(listNumberCurrent.get(i)==0){
					continue;
					
				}
				
				int id = getIdRect(listNumberCurrent.get(i));
				Paint p1 = new Paint();
                p1.setStyle(Style.STROKE);
                p1.setStrokeWidth(stoke+2);
                p1.setColor(Color.CYAN);
                canvas.drawRect(rectList.get(id).getR(), p1);
			}
		}
		// Winning outside boxes are outlined only when they were bet in the last submitted round,
		// as showArrayWin checks cloneBet.
		if(number_win!=100 && number_win != 0){
			for(int j=0;j<rectList.size();j++){
				if(rectList.get(j).getValue()==number_win){
					Paint p = new Paint();
					p.setStyle(Style.STROKE);
					p.setStrokeWidth(stoke+2);
					p.setColor(Color.YELLOW);
					canvas.drawRect(rectList.get(j).getR(), p);
					break;
				}
			}
			for(int i=0;i<listKey.size();i++){
				if(showArrayWin(listKey.get(i), number_win)){
					Paint p = new Paint();
					p.setStyle(Style.STROKE);
					p.setColor(Color.YELLOW);
					p.setStrokeWidth(stoke+2);
					canvas.drawRect(listRect.get(i), p);
				}
			}
			
		}
		
		// Redraws the zero outline in yellow when zero won or the bet just placed includes zero.
		if(number_win==0 || checkWith0){
			Paint p = new Paint();
			p.setStyle(Style.STROKE);
			p.setColor(Color.YELLOW);
			p.setStrokeWidth(stoke+2);
			int[][] openingTriangle1 = new int[5][2];
			openingTriangle1[0][0] = User.getSActivity().dpyToPx(34);
			openingTriangle1[0][1] = User.getSActivity().dpyToPx(64);
			openingTriangle1[1][0] = User.getSActivity().dpyToPx(24);
			openingTriangle1[1][1] = User.getSActivity().dpyToPx(64);
			openingTriangle1[2][0] = User.getSActivity().dpyToPx(34);
			openingTriangle1[2][1] = User.getSActivity().dpyToPx(64) + height * 3;
			openingTriangle1[3][0] = User.getSActivity().dpyToPx(24);
			openingTriangle1[3][1] = User.getSActivity().dpyToPx(64) + height * 3;
			openingTriangle1[4][0] = User.getSActivity().dpyToPx(14);
			openingTriangle1[4][1] = User.getSActivity().dpyToPx(64) + height * 3 / 2;
			RectF rect1;

			rect1 = new RectF(User.getSActivity().dpyToPx(14), User.getSActivity().dpyToPx(64), User.getSActivity().dpyToPx(34), User.getSActivity().dpyToPx(64) + height * 3);

			
			canvas.drawLine(openingTriangle1[0][0], openingTriangle1[0][1],
					openingTriangle1[1][0], openingTriangle1[1][1], p);
			canvas.drawLine(openingTriangle1[2][0], openingTriangle1[2][1],
					openingTriangle1[3][0], openingTriangle1[3][1], p);
			canvas.drawLine(openingTriangle1[3][0], openingTriangle1[3][1],
					openingTriangle1[4][0], openingTriangle1[4][1], p);
			canvas.drawLine(openingTriangle1[1][0], openingTriangle1[1][1],
					openingTriangle1[4][0], openingTriangle1[4][1], p);
			drawRectText(0+"", canvas, rect1, true);
		}

		
		
		// Chips are drawn centred on their points in placement order, so later chips lie on top.
		if(!listChip.isEmpty()){
			for(int i=0;i<listChip.size();i++){
				int m =listChip.get(i).getImage().getWidth();
				int n =listChip.get(i).getImage().getHeight();
				canvas.drawBitmap(listChip.get(i).getImage(), listChip.get(i).getPoint().x - m/2 , listChip.get(i).getPoint().y - n/2,null);
			}
		}
		// The popup bitmap is stretched to popUpRect, with the formatted stake drawn over it.
		if (drawPopUp) {
			String value = UtilGame.formatAG(amountToShow);
			canvas.drawBitmap(popUp, null, popUpRect, null);
			drawRectText(value, canvas, popUpRect, true);
			
		}
	
	}

	/**
	 * Derives the layout: a column is a fifteenth of the view width and a row spans dp 64 to dp
	 * 98, starting at dp 34, dp 64. A 1500 px wide view gives 100 px columns. The cells are
	 * rebuilt, so every hit test then uses the new size.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		left = User.getSActivity().dpyToPx(34);
		top = User.getSActivity().dpyToPx(64);
		right = User.getSActivity().dpyToPx(34) + w / 15;
		bottom = User.getSActivity().dpyToPx(98);
		width = w / 15;
		height = User.getSActivity().dpyToPx(98) - User.getSActivity().dpyToPx(64);
		stoke = User.getSActivity().dpyToPx(2);
		rectList.clear();
		makeRectangles();
		
		super.onSizeChanged(w, h, oldw, oldh);

	}

	
	
	/**
	 * Frees the popup bitmap and drops the chips; a recycled bitmap cannot be drawn, so this
	 * belongs where the view will not draw again.
	 */
	public void recycleAllBitmaps() {
		if (popUp != null) {
			popUp.recycle();
		}
		listChip.clear();
		
	
	}
	
	/**
	 * Replaces the cell list; onSizeChanged and makeRectangles then clear and fill the new list.
	 */
	public void setRectList(ArrayList<Rectangle> rectList) {
		this.rectList = rectList;
	}
	
	/**
	 * Moves the bets of the last submitted round back into the live fields and empties the
	 * snapshot. A second call before the next submission leaves the bets empty and gives
	 * showArrayWin nothing to find. totalAmount is restored but not reported through
	 * updateDatCuoc.
	 */
	public void repeat(){
		betMap = (HashMap<String, Integer>) cloneBet.clone();
		listChip = (ArrayList<Chip>) cloneChip.clone();
		lastAddedValues = (Stack<Bet>) cloneValues.clone();
		listNumber = (ArrayList<Integer>)cloneListNumber.clone();
		totalAmount=cloneTotal;
		cloneTotal=0;
		cloneBet.clear();
		cloneChip.clear();
		cloneValues.clear();
		cloneListNumber.clear();
		invalidate();
	}
	
	/**
	 * True when cloneBet has a positive stake on a key equal to list, ignoring case, and that key
	 * contains numberWin; a stake on "1;3;5;...;35" with numberWin 5 gives true.
	 */
	public boolean showArrayWin(String list, int numberWin){
		boolean check = false;
		String array = list;
		for(Iterator<String> i = cloneBet.keySet().iterator();i.hasNext();){
			String key = (String)i.next();
			if(cloneBet.get(key)>0){
				String listKey[] = key.split(";");
				if (array.equalsIgnoreCase(key)) {
					for (int j = 0; j < listKey.length; j++) {
						if (numberWin == Integer.parseInt(listKey[j])) {
							check = true;
							return check;
						}}}
				}
		}
		return check;
	}
	/**
	 * 100 clears the highlight and 0 lights the zero area.
	 */
	public  void showNumberWin(int numberWin){
		this.number_win=numberWin;
		invalidate();
	}
	/**
	 * Removes the latest chip and reverses its charge with the coefficient stored in its Bet; a 50
	 * chip on a corner takes 4*50*1 = 200 off totalAmount and 50 off that key. The betMap entry
	 * may fall to zero but stays, and getListSendServer skips it; listNumber keeps the numbers.
	 * With no chips, betMap is emptied.
	 */
	public void undoChip(){
		if(!listChip.isEmpty()){
			listChip.remove(listChip.size()-1);
			Bet chipValue = lastAddedValues.pop();
			int pop = chipValue.getValues();
			String key = chipValue.getKey();
			int coefficient = chipValue.getCoefficient();
			totalAmount-=coefficient*pop*lq;
			if(betMap.containsKey(key)) 
				betMap.put(key, betMap.get(key)-pop);
			mContext.updateDatCuoc(totalAmount);
			mContext.updateAGConLai(User.getInstance().get_ag()-totalAmount);
			invalidate();
		}else {
			betMap.clear();
		}
	}
	
	
}
