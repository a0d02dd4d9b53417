/*
 * Builds the controls the local player uses on their own turn. These are fold, check/call and
 * raise buttons in slots 0 to 2, a bet seek bar, and four preset chip buttons with value labels
 * placed to their left. showThisTurn reads the bet state to label the buttons and sets
 * aBoard.STATUS_BTN_RAISE. actionBtnRaise then uses that value as a small state machine: open the
 * seek bar, confirm the chosen amount, or go all-in. A chip click preloads the seek bar with a
 * multiple of minBet and moves that state to confirm. Each finishing action sends one command to
 * thisPlayer and hides the controls.
 */
package com.welvivio.game.poker.actionboard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welvivio.game.GameActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class ThisTurn {
	public TextView[] valueBtnChip;
	public Button btnFold;
	public Button btnCheck;
	public Button btnRaise;
	public Button[] btnChip;
	
	public ActionBoard aBoard;
	
	public BetSeekBar seekbar;

	public ThisTurn(ActionBoard aBoard) {
		this.aBoard = aBoard;
		
		// seekbar is assigned before the buttons are built, and their click handlers use it.
		seekbar = new BetSeekBar(aBoard);
		
		initFold();
		initCheck();
		initRaise();
		
		initBtnChip();
	}
	
	/**
	 * State 0: the first press turns the button orange with the confirm text and opens the seek
	 * bar. State 1: reads BetSeekBar.CONTENT; zero keeps the confirm look and sends nothing. An
	 * amount below the player's ag raises by that amount, an amount at or above ag goes all-in,
	 * and then everything is hidden. Any other state, such as 2 set by showThisTurn when calling
	 * would take all of ag, goes all-in on the first press.
	 */
	public void actionBtnRaise() {
		if(aBoard.STATUS_BTN_RAISE == 0) {	// nhan lan dau tien
			aBoard.STATUS_BTN_RAISE = 1;
			btnRaise.setBackgroundResource(getOrangeDrawable());
			btnRaise.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_xacnhan));
			seekbar.showBetSeekBar();
		} else if(aBoard.STATUS_BTN_RAISE == 1){ // da qua buoc 0
			btnRaise.setBackgroundResource(getGreenDrawable());
			btnRaise.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_to));
			
			// When no amount was chosen, this overrides the text and background set just above, so
			// the button stays in confirm mode.
			if(BetSeekBar.CONTENT == 0) {
				btnRaise.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_xacnhan));
				btnRaise.setBackgroundResource(getOrangeDrawable());
			} else {
				if(BetSeekBar.CONTENT < aBoard.gameObject.thisPlayer.ag)
					aBoard.gameObject.thisPlayer.raise_poker(BetSeekBar.CONTENT);
				else {
					aBoard.gameObject.thisPlayer.allin_poker();
				}
								
				hideThisTurn();
				seekbar.hideBetSeekBar();					
			}
		} else {
			btnRaise.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_to));
			hideThisTurn();
			aBoard.gameObject.thisPlayer.allin_poker();
		}
	}
	
	/**
	 * Truncates with integer division and adds one suffix: 1500 gives "1K", 2500000 gives "2M" and
	 * 999 gives "999"; zero and negative values come back as plain digits.
	 */
	public String formatBetMark(int k) {
		String result = "";
		
		if(k >= 1000 && k < 1000000) {
			result = (k/1000) + "K";
		} else if(k >= 1000000 && k < 1000000000) {
			result = (k/1000000) + "M";
		} else if(k >= 1000000000) {
			result = (k/1000000000) + "B";
		}else {
			result += k;
		}
		
		return result;
	}
	
	int getGreenDrawable() {
		if(LQ.gameApp == LQ.Game.langquat) {
			return R.drawable.poker_this_turn_green;
		} else if(LQ.gameApp == LQ.Game.dautruong){
			return R.drawable.lb_choingay_dautruong;
		} else if(LQ.gameApp == LQ.Game.fun52) {
			return R.drawable.bg_button_52fun;
		}else {
			return R.drawable.poker_this_turn_green;
		}
	}
	
	/**
	 * Any app other than dautruong, fun52 included, gets poker_this_turn_orange.
	 */
	int getOrangeDrawable() {
		if(LQ.gameApp == LQ.Game.langquat) {
			return R.drawable.poker_this_turn_orange;
		} else if(LQ.gameApp == LQ.Game.dautruong){
			return R.drawable.bg_choingay_dautruong;
		} else {
			return R.drawable.poker_this_turn_orange;
		}
	}
	
	/**
	 * Also resets the raise background to green, so the next showThisTurn starts from the plain
	 * look. The chip loop expects both arrays to hold four entries, as initBtnChip creates them
	 * together.
	 */
	public void hideThisTurn() {
		if(btnFold != null) 
			btnFold.setVisibility(View.INVISIBLE);
		if(btnCheck != null) 
			btnCheck.setVisibility(View.INVISIBLE);
		if(btnRaise != null) {
			btnRaise.setVisibility(View.INVISIBLE);
			btnRaise.setBackgroundResource(getGreenDrawable());
		}
		if(btnChip != null) 
			for (int i = 0; i < 4; i++) {
				btnChip[i].setVisibility(View.INVISIBLE);
				valueBtnChip[i].setVisibility(View.INVISIBLE);
			}
	}
	
	public void initBtnChip() {
		btnChip = new Button[4];
		valueBtnChip = new TextView[4];
		// Chips are square, with BTN_HEIGHT on each side.
		int k = aBoard.BTN_HEIGHT;
		
		for (int i = 0; i < 4; i++) {
			btnChip[i] = new Button(aBoard.gameObject.gameView);
			valueBtnChip[i] = new TextView(aBoard.gameObject.gameView);
			btnChip[i].setGravity(Gravity.CENTER);
			valueBtnChip[i].setGravity(Gravity.CENTER);
			
			if(i == 0)
				btnChip[i].setBackgroundResource(R.drawable.poker_empty_chip0);
			else if(i == 1)
				btnChip[i].setBackgroundResource(R.drawable.poker_empty_chip1);
			else if(i == 2)
				btnChip[i].setBackgroundResource(R.drawable.poker_empty_chip2);
			else if(i == 3)
				btnChip[i].setBackgroundResource(R.drawable.poker_empty_chip3);
			
			btnChip[i].setTextColor(Color.BLACK);
			valueBtnChip[i].setTextColor(Color.BLUE);
			valueBtnChip[i].setTypeface(null, Typeface.BOLD);
			
			// Chips sit left of marginLeft0, spaced 4/3 of a chip apart and evaluated as
			// (BTN_HEIGHT * 4 * (4 - i)) / 3. With BTN_HEIGHT 60, chip 0 starts 320 px left of
			// marginLeft0 and chip 3 starts 80 px left. The top margin aligns them with the bottom
			// of GAME_HEIGHT, and gameView must be a GameActivity for that cast.
			aBoard.gameObject.gameView.controller_layer.addView(btnChip[i], k, k);
			
			((RelativeLayout.LayoutParams)btnChip[i].getLayoutParams()).leftMargin = aBoard.marginLeft0 - aBoard.BTN_HEIGHT * 4 * (4 - i)/3;
			((RelativeLayout.LayoutParams)btnChip[i].getLayoutParams()).topMargin = ((GameActivity)aBoard.gameObject.gameView).GAME_HEIGHT - k;
			
			// The value label is added after its chip on the same square, so it draws on top of
			// the chip.
			aBoard.gameObject.gameView.controller_layer.addView(valueBtnChip[i], k, k);
			
			((RelativeLayout.LayoutParams)valueBtnChip[i].getLayoutParams()).leftMargin = aBoard.marginLeft0 - aBoard.BTN_HEIGHT * 4 * (4 - i)/3;
			((RelativeLayout.LayoutParams)valueBtnChip[i].getLayoutParams()).topMargin = ((GameActivity)aBoard.gameObject.gameView).GAME_HEIGHT - k;
			
			// The index is copied into a final local because the anonymous listener captures it
			// while the loop counter keeps changing.
			final int chipIndex = i;
			
			btnChip[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Moves the raise state to 1, so the next raise press confirms the preset
					// amount instead of reopening the seek bar.
					aBoard.STATUS_BTN_RAISE = 1;
					
					btnRaise.setBackgroundResource(getOrangeDrawable());
					btnRaise.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_xacnhan));
					
					// The multipliers 2, 5, 20 and 50 match the labels from setTextBtnChip; with
					// minBet 500, chip 1 preloads 2500. The products are int, so a minBet above
					// 42949672 overflows for chip 3.
					switch (chipIndex) {
					case 0:
						seekbar.showBetSeekBar2(aBoard.gameObject.minBet * 2);
						break;
					case 1:
						seekbar.showBetSeekBar2(aBoard.gameObject.minBet * 5);
						break;
					case 2:
						seekbar.showBetSeekBar2(aBoard.gameObject.minBet * 20);
						break;
					case 3:
						seekbar.showBetSeekBar2(aBoard.gameObject.minBet * 50);
						break;
					default:
						break;
					}
					
				}
			});
		}
	}
	
	/**
	 * No text is set here; showThisTurn labels this button on every turn.
	 */
	public void initCheck() {
		btnCheck = new Button(aBoard.gameObject.gameView);
		btnCheck.setBackgroundResource(getGreenDrawable());
		btnCheck.setTextColor(Color.WHITE);
		btnCheck.setGravity(Gravity.CENTER);
		btnCheck.setTypeface(null, Typeface.BOLD);
		
		setPosView(btnCheck, 1);
		
		SActivity.setViewHeightByDPy(btnCheck, 40);
		
		btnCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// goi lenh theo here
				aBoard.gameObject.thisPlayer.call_poker();
				
				// After the call is sent, the raise button returns to green and the turn panel and
				// seek bar are hidden; showThisTurn sets STATUS_BTN_RAISE again next time.
				btnRaise.setBackgroundResource(getGreenDrawable());
				hideThisTurn();
				seekbar.hideBetSeekBar();
			}
		});
	}
	
	public void initFold() {
		btnFold = new Button(aBoard.gameObject.gameView);
		btnFold.setBackgroundResource(getGreenDrawable());
		
		btnFold.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_tuup));
		btnFold.setTextColor(Color.WHITE);
		btnFold.setGravity(Gravity.CENTER);
		
		btnFold.setTypeface(null, Typeface.BOLD);
		
		setPosView(btnFold, 0);
		
		SActivity.setViewHeightByDPy(btnFold, 40);
		
		btnFold.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// goi tu roi theo here
				aBoard.gameObject.thisPlayer.fold_poker();
				
				// Same cleanup as the check button, done after folding.
				btnRaise.setBackgroundResource(getGreenDrawable());
				hideThisTurn();
				seekbar.hideBetSeekBar();
			}
		});
	}
	
	public void initRaise() {
		btnRaise = new Button(aBoard.gameObject.gameView);
		btnRaise.setBackgroundResource(getGreenDrawable());
		
		btnRaise.setTextColor(Color.WHITE);
		btnRaise.setGravity(Gravity.CENTER);
		
		btnRaise.setTypeface(null, Typeface.BOLD);
		
		setPosView(btnRaise, 2);
		
		SActivity.setViewHeightByDPy(btnRaise, 40);
		
		btnRaise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				actionBtnRaise();
			}
		});
	}
	
	/**
	 * Same placement as OtherTurn.setPosView: slot pos starts at marginLeft0 + pos * BTN_WIDTH on
	 * the row at marginTop.
	 */
	public void setPosView(View v, int pos) {
		aBoard.gameObject.gameView.controller_layer.addView(v, aBoard.BTN_WIDTH, aBoard.BTN_HEIGHT);
		
		((RelativeLayout.LayoutParams)v.getLayoutParams()).leftMargin = aBoard.marginLeft0 + aBoard.BTN_WIDTH * pos;
		((RelativeLayout.LayoutParams)v.getLayoutParams()).topMargin = aBoard.marginTop;
	}
	
	/**
	 * This sets only the labels; initBtnChip must run first or valueBtnChip is null. For example,
	 * minBet 500 gives "1K", "2K", "10K" and "25K", since 2500 truncates to 2K.
	 */
	public void setTextBtnChip(int minBet) {
		for(int i = 0; i < 4; i++) {
			switch (i) {
			case 0:
				valueBtnChip[i].setText(formatBetMark(minBet * 2));
				break;
			case 1:
				valueBtnChip[i].setText(formatBetMark(minBet * 5));
				break;
			case 2:
				valueBtnChip[i].setText(formatBetMark(minBet * 20));
				break;
			case 3:
				valueBtnChip[i].setText(formatBetMark(minBet * 50));
				break;

			default:
				break;
			}
		}
	}
	
	public void showThisTurn() {
		if(btnFold != null) {
			btnFold.setVisibility(View.VISIBLE);
		}
		if(btnCheck != null) {
			// diff is what the player still owes to match the highest bet. For example,
			// last_max_poker 1000 and totalBet 400 give 600. With ag 800 the button shows the call
			// text plus 600; with ag 500 it is hidden and the raise button becomes all-in.
			int diff = aBoard.gameObject.last_max_poker - aBoard.gameObject.thisPlayer.totalBet;
			
			if(diff <= 0) {
				if(User.gameId == 8008)
					btnCheck.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_xembai));
				else
					btnCheck.setText(aBoard.gameObject.gameView.getString(R.string.c3_game_txt_theo));
				btnCheck.setVisibility(View.VISIBLE);
			} else if(diff < aBoard.gameObject.thisPlayer.ag) {
				btnCheck.setText(aBoard.gameObject.gameView.getString(R.string.c3_game_txt_theo) + " " + UtilGame.formatAG(diff));
				btnCheck.setVisibility(View.VISIBLE);
			} else 
				btnCheck.setVisibility(View.INVISIBLE);
		}
		if(btnRaise != null) {
			// State 2 makes the next raise press go straight to all-in; otherwise state 0 makes
			// the first press open the seek bar.
			if(aBoard.gameObject.last_max_poker - aBoard.gameObject.thisPlayer.totalBet >= aBoard.gameObject.thisPlayer.ag) {
				btnRaise.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_tattay));
				aBoard.STATUS_BTN_RAISE = 2;
			} else {
				btnRaise.setText(aBoard.gameObject.gameView.getString(R.string.c3_poker_txt_to));
				aBoard.STATUS_BTN_RAISE = 0;
			}
			btnRaise.setVisibility(View.VISIBLE);
		}
		if(btnChip != null) 
			for (int i = 0; i < 4; i++) {
				// The preset chips and their labels appear only when User.gameId is 8008.
				if (User.gameId == 8008) {
					btnChip[i].setVisibility(View.VISIBLE);
					valueBtnChip[i].setVisibility(View.VISIBLE);
				} else { 
					btnChip[i].setVisibility(View.INVISIBLE);
					valueBtnChip[i].setVisibility(View.INVISIBLE);
				}
			}
	}
}
