/*
 * Builds a vertical bet slider out of a background image, a draggable thumb and a "$" amount
 * label, all added to the controller layer. The thumb's top margin, between thumb100y and thumb0y,
 * maps to progress 0–100. Progress maps to a bet between minBet and the player's ag through the
 * triangular curve p(p+1)/2 / 5050, so small moves near the bottom change the bet finely. The
 * current bet is kept in the static CONTENT and shown in the label.
 */
package com.welvivio.game.poker.actionboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.util.UtilGame;
import com.welvivio.game.GameActivity;
import com.welbera.hiap.R;

public class BetSeekBar {
	public ImageView bgBet;
	public ThumbTouch thumbtouch;
	public ImageView thumb;
	public TextView view_bet;
	public int progress = 0; 
	public ActionBoard aBoard;
	/**
	 * Static field, so every BetSeekBar instance shares it. Both the drag handler and
	 * showBetSeekBar2 write it.
	 */
	public static int CONTENT;

	public BetSeekBar(ActionBoard aBoard) {
		super();
		this.aBoard = aBoard;
		thumbtouch = new ThumbTouch();
		initBgBet();
		initViewBet();
		initThumb();
	}

	public void hideBetSeekBar() {
		if (bgBet != null)
			bgBet.setVisibility(View.INVISIBLE);
		if (thumb != null) {
			thumb.setVisibility(View.INVISIBLE);
			((RelativeLayout.LayoutParams) thumb.getLayoutParams()).topMargin = aBoard.thumb0y;
		}
		// Hiding resets the bet to minBet, even when the views are null.
		CONTENT = aBoard.gameObject.minBet;
		if (view_bet != null) {
			view_bet.setVisibility(View.INVISIBLE);
			setTextViewBet(CONTENT);
		}
	}

	public void initBgBet() {
		bgBet = new ImageView(aBoard.gameObject.gameView);
		bgBet.setBackgroundResource(R.drawable.poker_bgbet);
		// The background is one column wide and three quarters of the game height tall. Its top
		// sits H/10 above the thumb's highest position.
		aBoard.gameObject.gameView.controller_layer.addView(bgBet, aBoard.BTN_WIDTH,
				((GameActivity)aBoard.gameObject.gameView).GAME_HEIGHT * 3 / 4);
		((RelativeLayout.LayoutParams) bgBet.getLayoutParams()).leftMargin = aBoard.marginLeft0
				+ aBoard.BTN_WIDTH * 2;
		((RelativeLayout.LayoutParams) bgBet.getLayoutParams()).topMargin = ((GameActivity)aBoard.gameObject.gameView).GAME_HEIGHT
				- aBoard.BTN_HEIGHT * 7;
		bgBet.setVisibility(View.INVISIBLE);
	}

	public void initThumb() {
		thumb = new ImageView(aBoard.gameObject.gameView);
		thumb.setBackgroundResource(R.drawable.poker_betmark);
		// The thumb is BTN_HEIGHT wide and a fifth of the game height tall.
		aBoard.gameObject.gameView.controller_layer.addView(thumb, aBoard.BTN_HEIGHT,
				((GameActivity)aBoard.gameObject.gameView).GAME_HEIGHT / 5);
		((RelativeLayout.LayoutParams) thumb.getLayoutParams()).leftMargin = aBoard.thumbx;
		((RelativeLayout.LayoutParams) thumb.getLayoutParams()).topMargin = aBoard.thumb0y;
		thumb.setVisibility(View.INVISIBLE);

		thumb.setOnTouchListener(thumbtouch);
	}

	@SuppressLint("NewApi")
	public void initViewBet() {
		view_bet = new TextView(aBoard.gameObject.gameView);
		view_bet.setTextColor(Color.WHITE);
		 
		// The label starts with whatever CONTENT holds, which is 0 until hideBetSeekBar or a drag
		// sets it.
		setTextViewBet(BetSeekBar.CONTENT);
		view_bet.setGravity(Gravity.CENTER);
		aBoard.gameObject.gameView.controller_layer.addView(view_bet, aBoard.BTN_WIDTH,
				aBoard.BTN_HEIGHT);
		((RelativeLayout.LayoutParams) view_bet.getLayoutParams()).leftMargin = aBoard.marginLeft0
				+ aBoard.BTN_WIDTH * 2;
		((RelativeLayout.LayoutParams) view_bet.getLayoutParams()).topMargin = ((GameActivity)aBoard.gameObject.gameView).GAME_HEIGHT
				- aBoard.BTN_HEIGHT * 7;
		view_bet.setVisibility(View.INVISIBLE);
	}

	/**
	 * Nothing happens while the label is not yet created.
	 */
	public void setTextViewBet(int chip) {
		String text = "";
		if (view_bet != null) {
			text = UtilGame.formatAG(chip);
			view_bet.setText("$"+text);
		}
	}

	// ===============================================================
	// Show Bet SeekBar

	public void showBetSeekBar() {
		if (bgBet != null)
			bgBet.setVisibility(View.VISIBLE);
		if (thumb != null) {
			thumb.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) thumb.getLayoutParams()).topMargin = aBoard.thumb0y;
		}
		if (view_bet != null) {
			setTextViewBet(BetSeekBar.CONTENT);
			view_bet.setVisibility(View.VISIBLE);
		}
		// Showing puts the thumb back at the bottom but leaves the label on the last CONTENT,
		// without resetting it to minBet.
		progress = 0;
	}

	public void showBetSeekBar2(float moneyPlayerBet) {
		// Inverts the slider curve by solving p(p+1)/2 = 5050 * (bet - minBet) / (ag - minBet) for p.
		// A bet a quarter of the way from minBet to ag gives sqrt(10101) ≈ 100.5, so p1 ≈ 49.75.
		float p1 = (float) ((-1 + Math.sqrt(1 + 4 * (10100f * (moneyPlayerBet - aBoard.gameObject.minBet) / (aBoard.gameObject.thisPlayer.ag - aBoard.gameObject.minBet))))
				/ 2);
		// The thumb position is linear in p1 between the bottom and top limits.
		float p2 = aBoard.thumb0y - (aBoard.thumb0y - aBoard.thumb100y) * p1 / 100f;
		// Once the bet reaches ag minus stake, the thumb snaps to the top.
		float y = (moneyPlayerBet >= aBoard.gameObject.thisPlayer.ag - aBoard.gameObject.stake) ? aBoard.thumb100y
				: p2;
		if (bgBet != null)
			bgBet.setVisibility(View.VISIBLE);
		if (thumb != null) {
			thumb.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) thumb.getLayoutParams()).topMargin = (int) y;
		}
		if (view_bet != null) {
			if (p1 < 100) {
				// The curve recomputes CONTENT from the truncated p1, and the next lines replace
				// it with the exact bet so the label shows that value.
				thumbtouch.showValueRaisePoker((int) p1);
				CONTENT = (int) moneyPlayerBet;
				setTextViewBet(CONTENT);
			} else {
				// A p1 of 100 or more means the bet is at or above ag, so the slider reports the
				// full ag.
				thumbtouch.showValueRaisePoker(100);
				CONTENT = aBoard.gameObject.thisPlayer.ag;
				setTextViewBet(CONTENT);
			}
			view_bet.setVisibility(View.VISIBLE);
		}
		progress = 0;
	}

	// ===============================================================
	// Set Bet Seekbar Thumb Touch Event Listener
	class ThumbTouch implements View.OnTouchListener {
		private int _yDelta;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			final int Y = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				// Keeps the offset between the finger and the thumb top, so dragging does not make
				// the thumb jump under the finger.
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				RelativeLayout.LayoutParams u1Params = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				float curTop = aBoard.thumb0y - u1Params.topMargin;
				float range = aBoard.thumb0y - aBoard.thumb100y;
				// Writes the outer progress field. With a range of 200 px and a thumb 100 px above
				// the bottom, this gives 50.
				progress = (int) ((curTop / range) * 100);
				showValueRaisePoker(progress);
				break;
			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				int currentY = Y - _yDelta;
				// The thumb is clamped to the band between thumb100y and thumb0y. Progress is then
				// computed from the clamped margin, so it stays within 0–100.
				if (currentY >= aBoard.thumb100y && currentY <= aBoard.thumb0y) {
					layoutParams.topMargin = Y - _yDelta;
					view.setLayoutParams(layoutParams);
				} else if (currentY < aBoard.thumb100y) {
					layoutParams.topMargin = aBoard.thumb100y;
					view.setLayoutParams(layoutParams);
				} else if (currentY > aBoard.thumb0y) {
					layoutParams.topMargin = aBoard.thumb0y;
					view.setLayoutParams(layoutParams);
				}
				currentY = layoutParams.topMargin;
				curTop = aBoard.thumb0y - currentY;
				range = aBoard.thumb0y - aBoard.thumb100y;
				showValueRaisePoker((int) ((curTop / range) * 100));
				break;
			}
			((View) view.getParent()).invalidate();
			// Returning true consumes the event, so the MOVE and UP events of the gesture keep
			// arriving.
			return true;
		}

		public void showValueRaisePoker(int progress) {
			// The product p(p+1) is always even, so the integer halving is exact. Progress 50
			// gives 1275/5050, about 25 % of the way from minBet to ag, and 100 gives exactly ag.
			BetSeekBar.CONTENT = (int) (progress * (progress + 1) / 2
					/ 5050f * (aBoard.gameObject.thisPlayer.ag - aBoard.gameObject.minBet) + aBoard.gameObject.minBet);

			if (view_bet != null) {
				setTextViewBet(BetSeekBar.CONTENT);
			}
		}
	};

}
