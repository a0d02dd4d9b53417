/*
 * Draws a roulette wheel bitmap with a ball on it and animates a spin that lands on a requested
 * number. onSizeChanged must run before spin, because it creates center and ballPosition and
 * centers the wheel through matrix m. A spin runs in an AsyncTask worker that turns m step by step
 * while onDraw repaints on the UI thread, and both lock on m. When the worker ends, the round is
 * reported to User.fRoulette.
 */
package com.selnovel.game.roulette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.Random;
import java.util.concurrent.Callable;

public class Wheel extends ImageView {
	private Bitmap _bmp = BitmapFactory.decodeResource(getResources(),R.drawable.table2_wheel);
	private float angle =0;
	private int[] arrayNumbers = { 35, 3, 26, 37, 32, 15, 19, 4, 21, 2, 25, 17,34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12};
	private Bitmap ball=BitmapFactory.decodeResource(getResources(),R.drawable.ball);
	boolean ballStoped = false;
	/**
	 * m is the wheel transform and also the lock shared by onDraw and the spin worker.
	 */
	Matrix m=new Matrix();
	Random r = new Random();
	boolean rotate = false;
	private int canvasWidth;
	private float time = 0;
	private int radius;
	private int canvasHeight;
	private PointF center;
	private PointF ballPosition;
	private int number;
	private static final String TAG = Wheel.class.getSimpleName();
	public GameRoulette context;
	Callable<String> call;
	public Wheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be inflated from a GameRoulette, or this cast throws ClassCastException.
		this.context=(GameRoulette) context;
	}

	/**
	 * Recenters m, moves the ball to the origin, and clears time, angle and ballStoped for a new
	 * spin. It writes into ballPosition, so onSizeChanged must already have run.
	 */
	private void initialiseVariablesToDefault() {
		m.reset();
		ballStoped=false;
		m.setTranslate(canvasWidth/2-_bmp.getWidth()/2, canvasHeight/2-_bmp.getHeight()/2);
		Random random=new Random();
		ballPosition.x=0;
		ballPosition.y=0;
		radius=random.nextInt(canvasHeight/16)+canvasHeight/16;
		radius=this.canvasHeight/2-User.getSActivity().dpyToPx(20);
		time=0;
		angle=0;
	}
	/**
	 * Stores the result and calls the callback from setCallBack. Any exception it throws,
	 * including the NullPointerException when none is set, is printed and ignored.
	 */
	private void setNumber(int number) {
		this.number = number;
        try {
			call.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean checkIfRotating() {
		return rotate;
	}
	
	public int getNumber() {
		return number;
	}

	/**
	 * Returns the index of number in arrayNumbers, searching for 0 as 37, or 1000 when the number
	 * is absent. For example, 0 gives index 3 and 35 gives 0.
	 */
	public int getPostion(int number){
		if(number==0) number = 37;
		for(int i=0; i<arrayNumbers.length; i++){
			if(number==arrayNumbers[i])
				return i;
		}
		return 1000;
	}
	
	
    @Override
    protected void onDraw(Canvas canvas)
    {
            super.onDraw(canvas);
            synchronized (m) {
            // After the worker's first step, each frame adds one pocket step to angle and rotates
            // the whole canvas back by that amount about center. Wheel and ball therefore turn
            // together on top of the rotation in m, and restore keeps this rotation off later
            // drawing.
            if(ballStoped){
            	
	    		canvas.save();
	    		// 9.72973 degrees is 360/37 to five places, which is one pocket of the 37-entry
	    		// arrayNumbers.
	    		angle=angle+9.72973f;
				canvas.rotate(-angle,center.x, center.y);
	    		canvas.drawBitmap(_bmp, m, null);
	    		canvas.drawBitmap(ball, ballPosition.x-ball.getWidth()/2, ballPosition.y-ball.getHeight()/2, null);
	    		canvas.restore();
			}
            if (!ballStoped) {
            	canvas.drawBitmap(_bmp, m, null);
                canvas.drawBitmap(ball, ballPosition.x-ball.getWidth(), ballPosition.y-ball.getHeight(), null);
				
			}
            }
    }
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Records the view size, makes a new center and ballPosition, and centers the wheel bitmap
		// by translating m by half the difference between the view size and the bitmap size.
		canvasHeight=h;
		canvasWidth=w;
		center=new PointF(canvasWidth/2,canvasHeight/2);
		ballPosition= new PointF() ;
		m.setTranslate(canvasWidth/2-_bmp.getWidth()/2, canvasHeight/2-_bmp.getHeight()/2);
        
        int w1=SActivity.dpyToPx(8);
        int h1=SActivity.dpyToPx(8);
        
    	ball=Bitmap.createScaledBitmap(ball,w1,h1, true);
		super.onSizeChanged(w, h, oldw, oldh);
	}
    
    /**
     * A recycled bitmap cannot be drawn again, so call this only once the view will no longer
     * draw.
     */
    public void recycleAllBitmaps() {
    	if (_bmp!=null)_bmp.recycle();
    	if (ball!=null)ball.recycle();
	}

	public void setCallBack(Callable<String> callback) {
		this.call=callback;
	}
	/**
	 * Runs getPostion(number)+7+74 steps. For 0, the index is 3, giving 84 steps: 60 of 50ms, 14
	 * of 100ms and 10 of 150ms, about 5.9 seconds. An absent number gives 1081 steps.
	 */
	public void spin(final int number) {
        initialiseVariablesToDefault();
        // temp keeps the starting radius, and the ball moves inward only while radius stays above
        // half of temp plus 10dp.
        final int temp=radius;
        System.out.println("radius dau"+radius);
        final int positon = getPostion(number)+7;
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                    for(int i=0; i<positon+74;i++){
                    	if(i<positon+74){
		                            try {
		                                    // The step delay rises from 50ms to 100ms at step 60,
		                                    // and to 150ms from step 74, which slows the wheel.
		                                    if(i<60){
		                                            Thread.sleep(50);
		                                    }
		                                    if(i>=60&&i<74){
		                                            Thread.sleep(100);
		                                    }
		                                    if(i>=74){
		                                            Thread.sleep(150);
		                                    }
			                    			
		                    		synchronized (m) {
		                    		// Each step turns the wheel one pocket counterclockwise about
		                    		// the bitmap center.
		                    		m.preRotate(-9.72973f, _bmp.getWidth()/2, _bmp.getHeight()/2);
		                    		
		                    			// From step 16 the radius drops 2dp per step, and from
		                    			// step 26 it drops 4dp per step, while the bound above
		                    			// holds.
		                    			if(i>15){
		                    				if(radius>temp/2+User.getSActivity().dpyToPx(10)){
		                    					radius=radius-User.getSActivity().dpyToPx(2);
		                    				}
		                    			}
		                    			if(i>25){
		                    				if(radius>temp/2+User.getSActivity().dpyToPx(10)){
		                    					radius=radius-User.getSActivity().dpyToPx(2);
		                    				}
		                    			}

		                    			// time stays 0 during the spin, so cos is 1 and sin is 0.
		                    			// The ball sits radius to the right of center, moved 3dp
		                    			// left, on the horizontal center line.
		                    			ballPosition.x=(float) (radius * Math.cos(time)) + center.x-SActivity.dpyToPx(6)/2; 
		                    			ballPosition.y=(float) (radius * Math.sin(time)) + center.y;
		                    		}
		                                
		                            } catch (Exception e) {
		                                    e.printStackTrace();
		                            }
	                    		ballStoped=true;
	                    		// This runs on a worker thread, so postInvalidate is used to
	                    		// request the next frame from the UI thread.
	                    		postInvalidate();
                    	}
                    }
                    return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            	// Runs on the UI thread after the last step, marks the ball as stopped and passes
            	// context.idR to User.fRoulette.
            	ballStoped=true;
            	User.fRoulette(context.idR);
            }
	    }.execute();        
	}
}
