/*
 * A Button that swaps between two background drawables about every 350 ms while blinking is on.
 * startBlinking sets the flag and start time and requests a draw. Each onDraw then checks the
 * elapsed time, swaps the background once 350 ms have passed, and invalidates again. This loop
 * runs until stopBlinking clears the flag and shows the unselected drawable; both drawables depend
 * on LQ.gameApp.
 */
package com.welvivio.game;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.selnovel.logic.LQ;
import com.welbera.hiap.R;

public class BlinkingButton extends Button{
	
	boolean blinking=false;
	int deltaTime;
	long startTime;
	// true while the unselected background is shown
	boolean atvbg=false;
	
	/**
	 * Each call flips atvbg, so repeated calls alternate; the first call from the initial false
	 * state shows the unselected drawable.
	 */
	private void changeActiveBg(){
		atvbg=!atvbg;
		if(atvbg){
			setBackgroundResource(getDrawableUnSelected());
		}
		else{
			setBackgroundResource(getDrawableSelected());
		}
		
	}
	/**
	 * Checks LQ.gameApp against three LQ.Game values in turn; any other value falls back to
	 * btn_bo_3c.
	 */
	int getDrawableSelected(){
		return LQ.gameApp==LQ.Game.langquat?R.drawable.btn_bg_selected:
			LQ.gameApp==LQ.Game.dautruong?R.drawable.dnhap_dautruong:
				LQ.gameApp==LQ.Game.fun52?R.drawable.bg_button_52fun:
			R.drawable.btn_bo_3c;
	}
	int getDrawableUnSelected(){
		return LQ.gameApp==LQ.Game.langquat?R.drawable.btn_bg_3:
			LQ.gameApp==LQ.Game.dautruong?R.drawable.lb_choingay_dautruong:
				LQ.gameApp==LQ.Game.fun52?R.drawable.btnchon_52fun:
			R.drawable.btn_danh_3c;
	}

	public BlinkingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		invalidate();
	}

	public BlinkingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		invalidate();
		
	}

	public BlinkingButton(Context context) {
		super(context);
		invalidate();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(blinking){
			deltaTime=(int) (System.currentTimeMillis()-startTime);
			// Example: a draw 360 ms after startTime swaps the background and restarts timing from
			// now, while a draw at 200 ms only schedules another draw.
			if(deltaTime>350){
				changeActiveBg();
				startTime=System.currentTimeMillis();
				deltaTime=0;
			}
			// Invalidating inside onDraw requests the next frame; without it the interval would
			// only be checked when something else redraws the button.
			invalidate();
		}
		super.onDraw(canvas);
		
	}
	public void startBlinking(){
		this.blinking=true;
		startTime=System.currentTimeMillis();
		deltaTime=0;
		invalidate();
	}
	public void stopBlinking(){
		this.blinking=false;
		// The unselected drawable is shown whatever phase the blink was in when it stopped.
		setBackgroundResource(getDrawableUnSelected());
		
		invalidate();
	}

}
