/*
 * Builds three toggle buttons that let the local player preselect an automatic fold, check or call
 * while someone else is acting. The constructor creates the buttons and places them side by side
 * in the board's controller layer. Clicks are passed to thisPlayer. The buttons' look and the
 * three flags change only through the actionAuto*, actionUnAuto* and resetStatus methods.
 * Selecting a mode through actionAuto* clears the other two, so at most one flag is set after
 * those calls. Drawables depend on LQ.gameApp, and visibility depends on User.gameId.
 */
package com.welvivio.game.poker.actionboard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class OtherTurn {
	public Button btnAutoFold;
	public Button btnAutoCheck;
	public Button btnAutoCall;
	
	/**
	 * These flags record which auto mode is selected; each click handler reads its flag to choose
	 * between requesting and cancelling that mode.
	 */
	boolean autoFold = false;
	boolean autoCheck = false;
	boolean autoCall = false;
	
	public ActionBoard aBoard;
	
	/**
	 * aBoard.gameObject.gameView and the board's size and margin fields must already be set,
	 * because each init method builds and places its button at once.
	 */
	public OtherTurn(ActionBoard aBoard) {
		this.aBoard = aBoard;
		
		initAutoFold();
		initAutoCheck();
		initAutoCall();
	}
	
	/**
	 * Each actionAuto* method marks its own button checked and unchecks the other two, so the
	 * three modes stay mutually exclusive.
	 */
	public void actionAutoCall() {
		btnAutoCall.setBackgroundResource(getCheckDrawable());
		autoCall = true;
		
		btnAutoCheck.setBackgroundResource(getUnCheckDrawable());
		autoCheck = false;
		btnAutoFold.setBackgroundResource(getUnCheckDrawable());
		autoFold = false;
	}
	
	public void actionAutoCheck() {
		btnAutoCheck.setBackgroundResource(getCheckDrawable());
		autoCheck = true;
		
		btnAutoCall.setBackgroundResource(getUnCheckDrawable());
		autoCall = false;
		btnAutoFold.setBackgroundResource(getUnCheckDrawable());
		autoFold = false;
	}
	
	public void actionAutoFold() {
		btnAutoFold.setBackgroundResource(getCheckDrawable());
		autoFold = true;
		
		btnAutoCheck.setBackgroundResource(getUnCheckDrawable());
		autoCheck = false;
		btnAutoCall.setBackgroundResource(getUnCheckDrawable());
		autoCall = false;
	}
	
	/**
	 * Chooses the checked background by LQ.gameApp; any app not listed falls back to the langquat
	 * drawable.
	 */
	int getCheckDrawable() {
		if(LQ.gameApp == LQ.Game.langquat) {
			return R.drawable.poker_other_turn_2;
		} else if(LQ.gameApp == LQ.Game.dautruong){
			return R.drawable.chon;
		} else if(LQ.gameApp == LQ.Game.fun52) {
			return R.drawable.chon_52fun;
		} else {
			return R.drawable.poker_other_turn_2;
		}
	}
	
	/**
	 * Unchecked counterpart of getCheckDrawable, with the same fallback.
	 */
	int getUnCheckDrawable() {
		if(LQ.gameApp == LQ.Game.langquat) {
			return R.drawable.poker_other_turn_1;
		} else if(LQ.gameApp == LQ.Game.dautruong){
			return R.drawable.kochon;
		} else if(LQ.gameApp == LQ.Game.fun52) {
			return R.drawable.kochon_52fun;
		}else {
			return R.drawable.poker_other_turn_1;
		}
	}
	
	/**
	 * The actionUnAuto* methods clear one mode without touching the others.
	 */
	public void actionUnAutoCall() {
		btnAutoCall.setBackgroundResource(getUnCheckDrawable());
		autoCall = false;
	}
	
	public void actionUnAutoCheck() {
		btnAutoCheck.setBackgroundResource(getUnCheckDrawable());
		autoCheck = false;
	}
	
	public void actionUnAutoFold() {
		btnAutoFold.setBackgroundResource(getUnCheckDrawable());
		autoFold = false;
	}
	
	/**
	 * Only visibility changes here; the flags keep their values, so a selection is still in effect
	 * while its button is hidden.
	 */
	public void hideOtherTurn() {
		if(btnAutoFold != null)
			btnAutoFold.setVisibility(View.INVISIBLE);
		if(btnAutoCheck != null)
			btnAutoCheck.setVisibility(View.INVISIBLE);
		if(btnAutoCall != null)
			btnAutoCall.setVisibility(View.INVISIBLE);
	}
	
	public void initAutoCall() {
		btnAutoCall = new Button(aBoard.gameObject.gameView);
		btnAutoCall.setBackgroundResource(getUnCheckDrawable());
		btnAutoCall.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_tutheo));
		btnAutoCall.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnAutoCall.setTextColor(Color.WHITE);
		// Under fun52 the label turns black and keeps the default padding; other apps keep white
		// text and get a left inset of SActivity.dpyToPx(38).
		if(LQ.gameApp != LQ.Game.fun52)
			btnAutoCall.setPadding(SActivity.dpyToPx(38), 0, 0, 0);
		else 
			btnAutoCall.setTextColor(Color.BLACK);
		btnAutoCall.setTypeface(null, Typeface.BOLD);
		btnAutoCall.setTextSize(SActivity.TEXTSIZE);
		// Slot 2 is the rightmost of the three, at leftMargin = marginLeft0 + 2 * BTN_WIDTH.
		setPosView(btnAutoCall, 2);
		btnAutoCall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The handler changes neither autoCall nor the background itself; it only asks
				// thisPlayer to start or cancel auto-call, based on the current flag.
				if(!(autoCall)) {
					aBoard.gameObject.thisPlayer.autoAnyCall_poker();
				} else {	// cancel auto call
					aBoard.gameObject.thisPlayer.unAutoAnyCall_poker();
				}
			}
		});
	}
	
	public void initAutoCheck() {
		btnAutoCheck = new Button(aBoard.gameObject.gameView);
		btnAutoCheck.setBackgroundResource(getUnCheckDrawable());
		btnAutoCheck.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_xembai));
		btnAutoCheck.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnAutoCheck.setTextColor(Color.WHITE);
		if(LQ.gameApp == LQ.Game.fun52)
			btnAutoCheck.setTextColor(Color.BLACK);
		else 
			btnAutoCheck.setPadding(SActivity.dpyToPx(38), 0, 0, 0);
		btnAutoCheck.setTypeface(null, Typeface.BOLD);
		btnAutoCheck.setTextSize(SActivity.TEXTSIZE);
		setPosView(btnAutoCheck, 1);
		btnAutoCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!(autoCheck)) {
					aBoard.gameObject.thisPlayer.autoCheck_poker();
				} else { // cancel auto check
					aBoard.gameObject.thisPlayer.unAutoCheck_poker();
				}
			}
		});
	}
	
	public void initAutoFold() {
		btnAutoFold = new Button(aBoard.gameObject.gameView);
		btnAutoFold.setBackgroundResource(getUnCheckDrawable());
		btnAutoFold.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_tuup));
		
		btnAutoFold.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Unlike the call and check buttons, the fold button gets this inset under every app.
		btnAutoFold.setPadding(SActivity.dpyToPx(38), 0, 0, 0);
		btnAutoFold.setTextColor(Color.WHITE);
		if(LQ.gameApp == LQ.Game.fun52)
			btnAutoFold.setTextColor(Color.BLACK);
		btnAutoFold.setTypeface(null, Typeface.BOLD);
		btnAutoFold.setTextSize(SActivity.TEXTSIZE);
		setPosView(btnAutoFold, 0);
		btnAutoFold.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!(autoFold)) {
					aBoard.gameObject.thisPlayer.autoFold_poker();
					
				} else {
					aBoard.gameObject.thisPlayer.unAutoFold_poker();
				}
			}
		});
	}
	
	/**
	 * Returns each existing button to unchecked and clears its flag; a button not yet created is
	 * skipped.
	 */
	public void resetStatus() {
		if(btnAutoFold != null) {
			btnAutoFold.setBackgroundResource(getUnCheckDrawable());
			autoFold = false;
		}
		if(btnAutoCheck != null) {
			btnAutoCheck.setBackgroundResource(getUnCheckDrawable());
			autoCheck = false;
		}
		if(btnAutoCall != null) {
			btnAutoCall.setBackgroundResource(getUnCheckDrawable());
			autoCall = false;
		}
	}
	
	/**
	 * Adds v at BTN_WIDTH by BTN_HEIGHT and then casts its layout params to
	 * RelativeLayout.LayoutParams, so controller_layer must hand out that type or the cast throws.
	 * Slots run rightward from marginLeft0; for example, pos 1 starts at marginLeft0 + BTN_WIDTH.
	 */
	public void setPosView(View v, int pos) {
		aBoard.gameObject.gameView.controller_layer.addView(v, aBoard.BTN_WIDTH, aBoard.BTN_HEIGHT);
		
		((RelativeLayout.LayoutParams)v.getLayoutParams()).leftMargin = aBoard.marginLeft0 + aBoard.BTN_WIDTH * pos;
		((RelativeLayout.LayoutParams)v.getLayoutParams()).topMargin = aBoard.marginTop;
	}
	
	public void showOtherTurn() {
		// The buttons are shown only when User.gameId is 8008 or 8010; for any other id this call
		// hides them instead.
		if (User.gameId == 8008 || User.gameId == 8010) {
			if(btnAutoFold != null) {
				btnAutoFold.setVisibility(View.VISIBLE);
			}
			if(btnAutoCheck != null) {
				btnAutoCheck.setVisibility(View.VISIBLE);
			}
			if(btnAutoCall != null)
				btnAutoCall.setVisibility(View.VISIBLE);
		} else { 
			if(btnAutoFold != null) {
				btnAutoFold.setVisibility(View.INVISIBLE);
			}
			if(btnAutoCheck != null) {
				btnAutoCheck.setVisibility(View.INVISIBLE);
			}
			if(btnAutoCall != null)
				btnAutoCall.setVisibility(View.INVISIBLE);
		}
	}
}
