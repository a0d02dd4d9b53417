/*
 * An ImageView that shows one card and lets the player select it by tapping or reorder it by
 * dragging. onTouch moves the view under the finger and reports each position to the owning
 * GameActivity, which may swap cards. On release it either toggles selection through performClick
 * or settles the card, and in every case asks the activity to reorder this player's cards.
 * getController requires the view's Context to be a GameActivity.
 */
package com.welvivio.game;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.nineoldandroids.view.ViewHelper;

public class CardView extends ImageView implements View.OnTouchListener, View.OnClickListener {

	Card card;
	
	
	boolean clickable;
	boolean onMoving;
	boolean orderChanged;
	int distance_x;
	int distance_y;
	int newpos_x;
	int newpos_y;
	
	boolean isAnim=false;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CardView(Context context, Card card) {
		super(context);
		// Starts on the LQ.getCardDrawable image and shows the card's own image only when a card
		// is given; that card's selection is cleared.
		setImageResource(LQ.getCardDrawable());
		if (card!=null){
			setImageResource(card.getImageResourceId());
			this.card=card;
			this.card.setSelected(false);
		}
		
		
	}
	public GameActivity getController(){
		return (GameActivity)getContext();
	}
	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		// Fades the view in over 400 ms when isAnim is set before the view is attached.
		if (isAnim){
			AlphaAnimation anim=new AlphaAnimation(0f, 1f);
			anim.setDuration(400);
			anim.setFillAfter(true);
			this.startAnimation(anim);
		}
		
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.bringToFront();
			View p=(View)v.getParent();
			p.invalidate();
			onMoving=false;
			orderChanged=false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The first move records where the finger sits inside the view; later moves subtract
			// that offset from screen coordinates, so the card keeps its grip point.
			if (!onMoving){
				distance_x=(int)event.getX();
				distance_y=(int)event.getY();
				onMoving=true;
			}else{
				newpos_x=(int)event.getRawX()-distance_x;
				newpos_y=(int)event.getRawY()-distance_y;
				
				ViewHelper.setX(this, newpos_x);
				ViewHelper.setY(this, newpos_y);
				// OR-ing keeps orderChanged true once any move has triggered a swap.
				orderChanged|=getController().swapCardsEffect(this, newpos_x, newpos_y);
			}
			break;			
		case MotionEvent.ACTION_UP:
			if (onMoving==false){
				performClick();
			}else{
				// A drag with no swap also counts as a tap, toggling selection before the card is
				// settled.
				if (orderChanged==false){
					performClick();
					getController().takeCardInRightOrder(this,30);
				}else{
					getController().takeCardInRightOrder(this,100);
					// The check covers only the postDelayed call: below API 11 all cards are
					// reordered again 120 ms later.
					if (Build.VERSION.SDK_INT<11)
					getController().getHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							getController().takeAllCardsInRightOrder();
							
						}
					},120);
				}
			}
			getController().setThisPlayersCardsInRightOrder();
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}
	@Override
	public boolean performClick() {
		// When not clickable, the selection stays as it is and no click listener runs.
		if (clickable)
		{
			card.invertSelected();
			getController().updateSelectState(this);
			return super.performClick();
		}
		return false;
		
	}
	public void setOnClick(){
		clickable=true;
		setOnClickListener(this);
	}
	public void setOnTouch(){
		clickable=true;
		setOnTouchListener(this);
	}
	public void setOnTouchNonClickable(){
		clickable=false;
		setOnTouchListener(this);
	}
	
	

}
