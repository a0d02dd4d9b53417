/*
 * An image view that blinks by swapping between two drawables every 350 ms once startBlinking is
 * called. While blinking, onDraw checks the elapsed time on each frame and calls invalidate again,
 * so the view keeps redrawing itself. LQ.gameApp chooses which pair of drawables is used.
 * stopBlinking ends the redraw loop and leaves the unselected drawable showing.
 */
package com.welvivio.ui.threeC;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selnovel.logic.LQ;
import com.welbera.hiap.R;

public class BlinkingImage extends ImageView {
	boolean blinking = false;
	long startTime;
	int deltaTime;
	boolean activeBackground = false;

	public BlinkingImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		invalidate();
	}
	
	public BlinkingImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		invalidate();
	}

	public BlinkingImage(Context context) {
		super(context);
		invalidate();
	}
	
	private void changeActiveBg(){
		activeBackground = !activeBackground;
		// The flag flips before the drawable is picked, so the first swap after startBlinking on a
		// new view shows the unselected drawable.
		if(activeBackground)setImageResource(getDrawableUnSelected());
		else setImageResource(getDrawableSelected());
	}
	
	int getDrawableSelected(){
		// Any gameApp other than the three listed falls back to the chat_3c drawables.
		return LQ.gameApp == LQ.Game.langquat?R.drawable.btn_bg_selected
				:LQ.gameApp == LQ.Game.dautruong?R.drawable.dnhap_dautruong:LQ.gameApp == LQ.Game.fun52?R.drawable.bg_button_52fun:R.drawable.chat_3c_state1;
	}
	
	int getDrawableUnSelected(){
		return LQ.gameApp == LQ.Game.langquat?R.drawable.btn_bg_3
				:LQ.gameApp == LQ.Game.dautruong?R.drawable.lb_choingay_dautruong:LQ.gameApp == LQ.Game.fun52?R.drawable.btnchon_52fun:R.drawable.chat_3c;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(blinking){
			deltaTime = (int) (System.currentTimeMillis() - startTime);
			if(deltaTime > 350){
				changeActiveBg();
				startTime = System.currentTimeMillis();
				deltaTime = 0;
			}
			
			
			// Calling invalidate from onDraw queues the next frame; without it the 350 ms check
			// would only run when something else redraws the view.
			invalidate();
		}
		
		super.onDraw(canvas);
	}
	
	public void startBlinking(){
		blinking = true;
		startTime = System.currentTimeMillis();
		deltaTime = 0;
		invalidate();
	}

	public void stopBlinking(){
		blinking = false;
		setImageResource(getDrawableUnSelected());
		invalidate();
	}
	
	
}
