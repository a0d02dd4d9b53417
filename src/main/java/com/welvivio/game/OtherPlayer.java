/*
 * Shows and animates the hand of a player other than the local one. A small card stack,
 * view_cards, sits beside the seat and shows a card count. setCards(int) creates it on first use
 * through initializeCards and sets its visibility. At the end of a round, finish, finishLieng and
 * finishPoker hide the stack and fly the revealed cards from the stack's position (getCardsPos)
 * into a row beside the seat; danhbai lowers the count and flies the played cards toward the
 * middle of the table. Each animation adds new ImageViews to the activity's cards_layer and moves
 * them all with one 300 ms AnimatorSet.
 */
package com.welvivio.game;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welvivio.game.poker.PlayerStatus;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class OtherPlayer extends Player {

	/**
	 * Filled only by setCards(int[]), which clears it first, so it holds the last decoded hand.
	 */
	public List<Card> cards = new ArrayList<Card>();
	/**
	 * Null until initializeCards runs; setCards(int) creates it lazily, while the finish methods
	 * and danhbai use it without a null check.
	 */
	RelativeLayout view_cards;
	/**
	 * Last count given to setCards(int); danhbai subtracts the played cards from it. Locals with
	 * the same name in the finish methods shadow it.
	 */
	int cardsCount;

	public OtherPlayer(String userName, int coin, int chair, int bet, boolean isMaster, int viewId, String url, String mobile, int level) {
		super(userName, coin, chair, bet, isMaster, viewId, url, mobile, level);
	}

	@Override
	public void finish(int type, int szInf, int szPlace, int chair,
			JSONArray lstCards) throws JSONException {
		super.finish(type, szInf, szPlace, chair, lstCards);
		view_cards.setVisibility(View.INVISIBLE);
		// Each revealed card starts at the stack's top-left corner, so the translations below are
		// offsets from this point.
		Point src = new Point(getCardsPos()[0], getCardsPos()[1]);

		int cardsCount = lstCards.length();
		// With an empty list the stack stays hidden and nothing animates.
		if(cardsCount < 1 ) return;

		int mCardWidth = ((GameActivity)gameView).CARD_WIDTH;
		int mCardHeight = ((GameActivity)gameView).CARD_HEIGHT;

		float cardGap = 1.0f/3.0f;

		// Each card after the first adds cardGap of a card width, e.g. 13 cards of width 60 with
		// gap 1/3 give (13/3 - 1/3 + 1) * 60 = 300.
		float myCardsWidth = (cardsCount*cardGap-cardGap+1) * mCardWidth;

		// Centres the row under the middle of the seat view.
		int x = (int) (pos.x + SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH)/2 - myCardsWidth/2);

		// Seats right of the screen centre keep the row's right edge inside GAME_WIDTH, and others
		// keep its left edge at or above 0; e.g. width 800, x 600 and row 300 give x = 500.
		if (pos.x + SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH)/2 > ((GameActivity)gameView).GAME_WIDTH/2) {
			if (x + myCardsWidth > ((GameActivity)gameView).GAME_WIDTH) {
				x = (int) (((GameActivity)gameView).GAME_WIDTH - myCardsWidth);
			}
		} else {
			if (x < 0)
				x = 0;
		}
		// Centres one card vertically on the seat view.
		int y = pos.y + (SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT) - mCardHeight)/2;

		// destination position
		Point des = new Point(x - src.x, y - src.y);

		// Two animators per card: even slots move X, odd slots move Y.
		ObjectAnimator[] animators = new ObjectAnimator[cardsCount*2];

		for (int i = 0; i < cardsCount; i++) {
			ImageView iv = new ImageView(gameView);
			iv.setImageResource(Card.decode_tienlen(lstCards.getInt(i)).getImageResourceId());
			((GameActivity) gameView).cards_layer.addView(iv, mCardWidth, mCardHeight);
			((LayoutParams)iv.getLayoutParams()).leftMargin = src.x;
			((LayoutParams)iv.getLayoutParams()).topMargin = src.y;

			int index = i;
			// Card i ends i * cardGap * width right of the row start, so the cards overlap into a
			// fan.
			animators[0+i*2] = ObjectAnimator.ofFloat(iv, "translationX", des.x + index*mCardWidth*cardGap);
			animators[1+i*2] = ObjectAnimator.ofFloat(iv, "translationY", des.y);
		}
		AnimatorSet animatorSet = new  AnimatorSet();
		animatorSet.playTogether(animators);
		// setDuration returns the set, so the decelerating interpolator applies to every card, and
		// all cards move together.
		animatorSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
	}

	@Override
	public void finishLieng(int szInf, int szPlace, JSONArray lstCards) throws JSONException {
		super.finishLieng(szInf, szPlace, lstCards);
		// A folded player only has the stack hidden, and no cards are revealed.
		if(psPoker == PlayerStatus.FOLD) {
			view_cards.setVisibility(View.INVISIBLE);
			return;
		}

		view_cards.setVisibility(View.INVISIBLE);
		Point src = new Point(getCardsPos()[0], getCardsPos()[1]);

		int cardsCount = lstCards.length();
		if(cardsCount < 1 ) return;

		int mCardWidth = gameView.CARD_WIDTH;
		int mCardHeight = gameView.CARD_HEIGHT;

		float cardGap = 3.0f/8.0f;

		float myCardsWidth = (cardsCount*cardGap-cardGap+1) * mCardWidth;

		// The row starts two thirds of the way across the seat instead of being centred under it.
		int x = pos.x + SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH)*2/3;

		if (pos.x + SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH)/2 > ((GameActivity)gameView).GAME_WIDTH/2) {
			if (x + myCardsWidth > ((GameActivity)gameView).GAME_WIDTH) {
				// On overflow, x becomes GAME_WIDTH minus a quarter of the row width. For seats in
				// the right quarter, offsetX below also moves the cards left.
				x = (int) (((GameActivity)gameView).GAME_WIDTH - myCardsWidth/4);
			}
		} else {
			if (x < 0)
				x = 0;
		}
		int y = pos.y + (SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT) - mCardHeight)/2;

		// destination position
		Point des = new Point(x-src.x, y-src.y);

		ObjectAnimator[] animators = new ObjectAnimator[cardsCount*2];

		int offsetX = 0;

		// Seats at or beyond three quarters of GAME_WIDTH shift every card left by twice
		// PLAYER_VIEW_WIDTH.
		if (pos.x >= ((GameActivity)gameView).GAME_WIDTH*3/4) {
			offsetX = gameView.PLAYER_VIEW_WIDTH*2;
		}

		for (int i = 0; i < cardsCount; i++) {
			ImageView iv = new ImageView(gameView);
			// In game 8010 a card code of 0 shows the same drawable that setCards(int) gives the
			// stack, instead of a decoded card.
			if(com.selnovel.logic.User.gameId == 8010 && lstCards.getInt(i) == 0) {
				iv.setImageResource(LQ.getCardDrawable());
			} else {
				iv.setImageResource(Card.decode_poker(lstCards.getInt(i)).getImageResourceId());
			}
			((GameActivity) gameView).cards_layer.addView(iv, mCardWidth, mCardHeight);
			((LayoutParams)iv.getLayoutParams()).leftMargin = src.x;
			((LayoutParams)iv.getLayoutParams()).topMargin = src.y;

			int index = i;
			animators[0+i*2] = ObjectAnimator.ofFloat(iv, "translationX", des.x + index*mCardWidth*cardGap -offsetX);
			animators[1+i*2] = ObjectAnimator.ofFloat(iv, "translationY", des.y);
		}
		AnimatorSet animatorSet = new  AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
	}

	@Override
	public void finishPoker(int szScore, int szPlace, JSONArray lstCards,
			int chair, JSONArray dragCards) throws JSONException {
		// The base finishPoker runs only in game 8008, while the reveal below runs in every game.
		if (com.selnovel.logic.User.gameId == 8008) {
			super.finishPoker(szScore, szPlace, lstCards, chair, dragCards);
		}
		if(psPoker == PlayerStatus.FOLD) {
			view_cards.setVisibility(View.INVISIBLE);
			return;
		}
		view_cards.setVisibility(View.INVISIBLE);
		Point src = new Point(getCardsPos()[0], getCardsPos()[1]);

		int cardsCount = lstCards.length();
		if(cardsCount < 1 ) return;

		int mCardWidth = gameView.CARD_WIDTH;
		int mCardHeight = gameView.CARD_HEIGHT;

		// A wider gap than finishLieng, e.g. 5 cards of width 60 span (5 * 0.625 - 0.625 + 1) * 60
		// = 210.
		float cardGap = 5.0f/8.0f;

		float myCardsWidth = (cardsCount*cardGap-cardGap+1) * mCardWidth;

		int x = pos.x + SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH)*2/3;

		if (pos.x + SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH)/2 > ((GameActivity)gameView).GAME_WIDTH/2) {
			if (x + myCardsWidth > ((GameActivity)gameView).GAME_WIDTH) {
				x = (int) (((GameActivity)gameView).GAME_WIDTH - myCardsWidth/4);
			}
		} else {
			if (x < 0)
				x = 0;
		}
		int y = pos.y + (SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT) - mCardHeight)/2;

		// destination position
		Point des = new Point(x-src.x, y-src.y);

		ObjectAnimator[] animators = new ObjectAnimator[cardsCount*2];

		int offsetX = 0;

		// Same right-quarter shift as in finishLieng.
		if (pos.x >= ((GameActivity)gameView).GAME_WIDTH*3/4) {
			offsetX = gameView.PLAYER_VIEW_WIDTH*2;
		}

		for (int i = 0; i < cardsCount; i++) {
			ImageView iv = new ImageView(gameView);
			// Same code-0 rule for game 8010 as in finishLieng.
			if(com.selnovel.logic.User.gameId == 8010 && lstCards.getInt(i) == 0) {
				iv.setImageResource(LQ.getCardDrawable());
			} else  {
				iv.setImageResource(Card.decode_poker(lstCards.getInt(i)).getImageResourceId());
			}

			((GameActivity) gameView).cards_layer.addView(iv, mCardWidth, mCardHeight);
			((LayoutParams)iv.getLayoutParams()).leftMargin = src.x;
			((LayoutParams)iv.getLayoutParams()).topMargin = src.y;

			int index = i;
			animators[0+i*2] = ObjectAnimator.ofFloat(iv, "translationX", des.x + index*mCardWidth*cardGap -offsetX);
			animators[1+i*2] = ObjectAnimator.ofFloat(iv, "translationY", des.y);
		}
		AnimatorSet animatorSet = new  AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
	}

	@Override
	public void danhbai(List<Card> lstCards, int chair, String username) throws Exception {
		// Lowers the shown count by the cards played, e.g. 13 - 3 leaves 10; at 0, setCards hides
		// the stack with GONE.
		super.danhbai(lstCards, chair, username);
		setCards(cardsCount - lstCards.size());

		// Played cards leave from the stack beside the seat.
		Point src = new Point(getCardsPos()[0], getCardsPos()[1]);
		danhbai_animation(lstCards, src);
	}

	public void danhbai_animation(List<Card> lstCards, Point src) {
		int cardsCount = lstCards.size();
		float cardGap = 1.0f/3.0f;
		// Mini devices keep the 1/3 gap, and others overlap less with 2/3.
		if(SActivity.isMiniDev) {
			cardGap = 1.0f/3.0f;
		} else {
			cardGap = 2.0f / 3.0f;
		}

		int mCardWidth = ((GameActivity)gameView).CARD_WIDTH;
		int mCardHeight = ((GameActivity)gameView).CARD_HEIGHT;

		int paddingTop = mCardHeight*2/3;
		float myCardsWidth = (cardsCount*cardGap-cardGap+1) * mCardWidth;

		// Centres the row on the screen, then moves it left by half a card height and up by half
		// the padding so the random offset below stays around the centre.
		int x = (int) (((GameActivity)gameView).GAME_WIDTH/2 - myCardsWidth/2 - mCardHeight/2);
		int y = (int) (0.5f * (((GameActivity)gameView).GAME_HEIGHT)) - mCardHeight/2 - paddingTop/2;


		Random rand01 = new Random();
		// The random offsets, x in [0, cardHeight) and y in [0, paddingTop), scatter successive
		// plays. nextInt needs a positive bound, so CARD_HEIGHT must be at least 2 for paddingTop
		// to be nonzero.
		int x_rand = rand01.nextInt(mCardHeight);
		int y_rand = rand01.nextInt(paddingTop);

		// destination position
		Point des = new Point(x + x_rand- src.x, y + y_rand - src.y);

		ObjectAnimator[] animators = new ObjectAnimator[cardsCount*2];

		for (int i = 0; i < cardsCount; i++) {
			ImageView iv = new ImageView(gameView);
			// Cards arrive already decoded, unlike the JSON codes in the finish methods.
			iv.setImageResource(lstCards.get(i).getImageResourceId());
			((GameActivity) gameView).cards_layer.addView(iv, mCardWidth, mCardHeight);
			((LayoutParams)iv.getLayoutParams()).leftMargin = src.x;
			((LayoutParams)iv.getLayoutParams()).topMargin = src.y;

			int index = i;
			animators[0+i*2] = ObjectAnimator.ofFloat(iv, "translationX", des.x + index*mCardWidth*cardGap);
			animators[1+i*2] = ObjectAnimator.ofFloat(iv, "translationY", des.y);
		}
		AnimatorSet animatorSet = new  AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
	}

	/**
	 * Returns {left, top} of the stack. In game 8012, seats at or beyond two thirds of GAME_WIDTH
	 * put it to the left of the seat; other games use a four-fifths threshold. Otherwise it sits
	 * right of the seat view with a gap of 5% of a card width.
	 */
	public int[] getCardsPos() {
		int[] res = new int[2];
		if (pos.x >= 2*((GameActivity)gameObject.gameView).GAME_WIDTH/3 && 8012 == com.selnovel.logic.User.gameId) {
			res[0] = (int) (pos.x  - gameView.CARD_WIDTH*1.05f);
		} else if (pos.x >= 4*((GameActivity)gameObject.gameView).GAME_WIDTH/5) {
			res[0] = (int) (pos.x  - gameView.CARD_WIDTH*1.05f);
		} else {
			res[0] = (int) (pos.x + SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH)  + gameView.CARD_WIDTH*0.05f);
		}
		// Top edge centres one card vertically on the seat view.
		res[1] = pos.y + (SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT) - gameView.CARD_HEIGHT)/2;
		return res;
	}

	public void setCards(int num) {
		if (view_cards == null) initializeCards();
		cardsCount = num;
		TextView ncards = (TextView) view_cards.findViewById(R.id.ncards);
		ImageView image = (ImageView) view_cards.findViewById(R.id.imgcard);
		image.setImageResource(LQ.getCardDrawable());
		ncards.setTextSize(SActivity.TEXTSIZE-1);
		// Games 8010 and 8003 hide the count text, and the others print the number.
		if(com.selnovel.logic.User.gameId == 8010 || com.selnovel.logic.User.gameId==8003) {
			ncards.setVisibility(View.INVISIBLE);
		} else {
			ncards.setText(cardsCount+"");
		}

		// GONE, not INVISIBLE, at zero, so the empty stack takes no layout space.
		if(cardsCount > 0) {
			view_cards.setVisibility(View.VISIBLE);
		} else {
			view_cards.setVisibility(View.GONE);
		}
		// Game 8003 always hides the stack, overriding the check above.
		if (com.selnovel.logic.User.gameId ==  8003)
		{
			view_cards.setVisibility(View.GONE);
			ncards.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Replaces cards with tienlen-decoded entries; it does not change cardsCount or the stack
	 * view.
	 */
	public void setCards(int[] cds) throws JSONException {
		cards.clear();
		for (int i = 0; i < cds.length; i++) {
			Card tempCard = Card.decode_tienlen(cds[i]);
			cards.add(tempCard);
		}
	}

	public void initializeCards() {
		LayoutInflater mInflater = (LayoutInflater) gameView
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view_cards = new RelativeLayout(gameView);
		view_cards = (RelativeLayout) mInflater.inflate(
				R.layout.tienlen_otherplayer_cards, null);

		((TextView) view_cards.findViewById(R.id.ncards)).setTextSize(SActivity.TEXTSIZE);

		// Sized to one card. The view is inflated with no parent, so these params are set before
		// it joins players_layer hidden; setCards(int) decides when it shows.
		LayoutParams params = new LayoutParams(gameView.CARD_WIDTH, gameView.CARD_HEIGHT);
		view_cards.setLayoutParams(params);
		view_cards.setVisibility(View.INVISIBLE);

		gameView.players_layer.addView(view_cards);
	}
}
