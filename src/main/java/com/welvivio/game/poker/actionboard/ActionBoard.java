/*
 * Works out the betting-control layout from the game area size: buttons of 110 by 35 dp, three
 * columns against the right edge, and the top and bottom limits of the bet slider thumb. Both turn
 * panels receive this object and share its values. The show and hide methods switch between the
 * panel for this player's turn and the one for the other players' turn.
 */
package com.welvivio.game.poker.actionboard;

import com.welvivio.game.GameActivity;
import com.welvivio.game.GameObject;
import com.welvivio.ui.langquat.SActivity;

public class ActionBoard {
	public GameObject gameObject;
	int BTN_WIDTH, BTN_HEIGHT;
	public int marginLeft0, marginTop;
	public int thumb0y;
	public int thumb100y;
	public int thumbx;
	public ThisTurn thisTurn;
	public OtherTurn otherTurn;
	public int STATUS_BTN_RAISE = 0;

	public ActionBoard(GameObject gameObject) {
		this.gameObject = gameObject;
		BTN_WIDTH = SActivity.dpyToPx(110);
		BTN_HEIGHT = SActivity.dpyToPx(35);
		marginTop = ((GameActivity) gameObject.gameView).GAME_HEIGHT
				- (BTN_HEIGHT);
		marginLeft0 = ((GameActivity) gameObject.gameView).GAME_WIDTH
				- BTN_WIDTH * 3;
		// Centres the thumb, which is BTN_HEIGHT wide, in the third button column.
		thumbx = marginLeft0 + BTN_WIDTH * 5 / 2
				- BTN_HEIGHT / 2;
		// A smaller y is higher on screen, so thumb100y is the top (maximum bet) and thumb0y is
		// the bottom (minimum bet).
		thumb100y = ((GameActivity) gameObject.gameView).GAME_HEIGHT
				- BTN_HEIGHT * 7
				+ ((GameActivity) gameObject.gameView).GAME_HEIGHT / 10;
		thumb0y = ((GameActivity) gameObject.gameView).GAME_HEIGHT
				- ((GameActivity) gameObject.gameView).GAME_HEIGHT / 5
				- BTN_HEIGHT;
		thisTurn = new ThisTurn(this);
		otherTurn = new OtherTurn(this);
	}

	public void hideOtherTurn() {
		otherTurn.hideOtherTurn();
	}

	public void hideThisTurn() {
		thisTurn.hideThisTurn();
		thisTurn.seekbar.hideBetSeekBar();
		otherTurn.showOtherTurn();
	}

	public void showOtherTurn() {
		otherTurn.showOtherTurn();
	}

	public void showThisTurn() {
		thisTurn.showThisTurn();
		otherTurn.hideOtherTurn();
		// The chip button label is refreshed with the current stake each time this player's panel
		// appears.
		thisTurn.setTextBtnChip(gameObject.stake);
	}

}
