/*
 * Drives the local player's side of several card games and of a chip-betting table. It wires the
 * on-screen control buttons, keeps the local hand in `cards`, and turns taps into JSON events sent
 * through the network client singleton. Server data enters through setCards, setCardsPoker,
 * setCardsXito and the startGame methods, which fill the hand and start dealing. On each turn
 * countDown computes candidate plays so the hand can be preselected, and danhbai removes played
 * cards, animates them to the table and lays out the rest again. The betting half keeps the chosen
 * chip value in currentValueBet and installs the door, re-bet, cancel and double/buy listeners
 * through updateView and updateButtonX2, all of which need the views that setGameView looks up
 * first.
 */
package com.welvivio.game;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThisPlayer extends Player {
	/**
	 * Hand of the local player in display order; a card's index in this list sets its x position
	 * through getInHandCardsPos, and the list is cleared and refilled whenever the server sends a
	 * new hand.
	 */
	public List<Card> cards = new ArrayList<Card>();
	/**
	 * Candidate plays computed in countDown; automaticSelectCards narrows them against the current
	 * selection and clears the list once a single candidate has been applied.
	 */
	List<List<Card>> recommendCardsList = new ArrayList<List<Card>>();
	// Xoc dia
	RelativeLayout[] layout = new RelativeLayout[5];
	ImageView img_xu1, img_xu2, img_xu3, img_xu4, img_xu5;
	/**
	 * Five chip labels, one per entry of gameView.values; setGameView writes the formatted stake
	 * multiples into them.
	 */
	TextView[] txt_bet = new TextView[5];

	BlinkingButton btn_boluot, btn_bochon, btn_danh, bt_huycuoc, bt_datlai, bt_datgap2;
	int[] id_img_xu = new int[5];
	/**
	 * All arguments go straight to Player; no views are bound until setGameView runs.
	 */
	public ThisPlayer(String name, int id, int stage, int ip, boolean isDealer, int numOts, String address, String ver,
					  int ag) {
		super(name, id, stage, ip, isDealer, numOts, address, ver, ag);
	}

	@Override
	public void setGameView(GameActivity gameView) {
		super.setGameView(gameView);
		// Tien len
		LinearLayout ctrl_btns = (LinearLayout) gameView.controller_layer.findViewById(R.id.ctrl_btns);
		// The three Tien len buttons are the generic ctrl_1 to ctrl_3 slots of ctrl_btns.
		btn_boluot = (BlinkingButton) ctrl_btns.findViewById(R.id.ctrl_1);
		btn_bochon = (BlinkingButton) ctrl_btns.findViewById(R.id.ctrl_2);
		btn_danh = (BlinkingButton) ctrl_btns.findViewById(R.id.ctrl_3);
		btn_boluot.stopBlinking();
		btn_bochon.stopBlinking();
		btn_danh.stopBlinking();
		SActivity.setViewsSizeByDPy(new View[] {btn_boluot, btn_bochon, btn_danh},  80, 25);

		// All three start hidden with blinking stopped, so a fresh table offers no Tien len
		// action; countDown shows boluot and danh on this player's turn.
		btn_boluot.setVisibility(View.INVISIBLE);
		btn_boluot.stopBlinking();
		btn_bochon.setVisibility(View.INVISIBLE);
		btn_danh.setVisibility(View.INVISIBLE);
		// boluot sends the "cc" event and then runs send_bochon, which clears the local card
		// selection.
		btn_boluot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				send_boluot();
				send_bochon();
			}
		});
		btn_bochon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				send_bochon();

			}
		});
		btn_danh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				send_danhbai();
			}
		});

		//Xoc dia
		LinearLayout ctrl_xocdia = (LinearLayout)gameView.layer_datcuoc.findViewById(R.id.ctrl_btns_xocdia);
		// The betting controls live in layer_datcuoc and are all made visible here; updateView
		// hides some of them again when checkLamCai is true.
		bt_huycuoc = (BlinkingButton)ctrl_xocdia.findViewById(R.id.ctrl_1_xocdia);
		bt_datlai = (BlinkingButton)ctrl_xocdia.findViewById(R.id.ctrl_2_xocdia);
		bt_datgap2 = (BlinkingButton)ctrl_xocdia.findViewById(R.id.ctrl_3_xocdia);
		bt_huycuoc.stopBlinking();
		bt_datlai.stopBlinking();
		bt_datgap2.stopBlinking();
		SActivity.setViewsSizeByDPy(new View[] {bt_huycuoc, bt_datlai, bt_datgap2},  70, 30);
		bt_huycuoc.setVisibility(View.VISIBLE);
		bt_datlai.setVisibility(View.VISIBLE);
		bt_datgap2.setVisibility(View.VISIBLE);
		// Only the dautruong app variant gets the alternate typeface and a text size 5 above the
		// base size.
		if(LQ.gameApp == LQ.Game.dautruong) {
			bt_huycuoc.setTypeface(SActivity.typeface1);
			bt_datlai.setTypeface(SActivity.typeface1);
			bt_datgap2.setTypeface(SActivity.typeface1);

			bt_huycuoc.setTextSize(SActivity.TEXTSIZE+5);
			bt_datlai.setTextSize(SActivity.TEXTSIZE+5);
			bt_datgap2.setTextSize(SActivity.TEXTSIZE+5);
		}
		// bt_lamcai is the public field declared just after this method; it is sized 55 by 25 dp
		// and pushed 50 dp down.
		bt_lamcai = (Button)gameView.layer_datcuoc.findViewById(R.id.bt_lamcai);
		SActivity.setViewSizeByDPy(bt_lamcai, 55, 25);
		SActivity.setMarginTopByRelativeByDpy(bt_lamcai, 50);
		layout[0] = (RelativeLayout)gameView.layer_datcuoc.findViewById(R.id.layout1);
		layout[1] = (RelativeLayout)gameView.layer_datcuoc.findViewById(R.id.layout2);
		layout[2] = (RelativeLayout)gameView.layer_datcuoc.findViewById(R.id.layout3);
		layout[3] = (RelativeLayout)gameView.layer_datcuoc.findViewById(R.id.layout4);
		layout[4] = (RelativeLayout)gameView.layer_datcuoc.findViewById(R.id.layout5);
		img_xu1 =  (ImageView)gameView.layer_datcuoc.findViewById(R.id.img1);
		img_xu2 =  (ImageView)gameView.layer_datcuoc.findViewById(R.id.img2);
		img_xu3 =  (ImageView)gameView.layer_datcuoc.findViewById(R.id.img3);
		img_xu4 =  (ImageView)gameView.layer_datcuoc.findViewById(R.id.img4);
		img_xu5 =  (ImageView)gameView.layer_datcuoc.findViewById(R.id.img5);
		txt_bet[0] = (TextView)gameView.layer_datcuoc.findViewById(R.id.txt_bet1);
		txt_bet[1] = (TextView)gameView.layer_datcuoc.findViewById(R.id.txt_bet2);
		txt_bet[2] = (TextView)gameView.layer_datcuoc.findViewById(R.id.txt_bet3);
		txt_bet[3] = (TextView)gameView.layer_datcuoc.findViewById(R.id.txt_bet4);
		txt_bet[4] = (TextView)gameView.layer_datcuoc.findViewById(R.id.txt_bet5);

		// Chip values are fixed multiples of the table stake, 1, 2, 3, 5 and 10 times; with a
		// stake of 100 they are 100, 200, 300, 500 and 1000.
		gameView.values[0] = gameObject.stake;
		gameView.values[1] = gameObject.stake*2;
		gameView.values[2] = gameObject.stake*3;
		gameView.values[3] = gameObject.stake*5;
		gameView.values[4] = gameObject.stake*10;

		id_img_xu[0] = R.drawable.xu1_xocdia;
		id_img_xu[1] = R.drawable.xu2_xocdia;
		id_img_xu[2] = R.drawable.xu3_xocdia;
		id_img_xu[3] = R.drawable.xu4_xocdia;
		id_img_xu[4] = R.drawable.xu5_xocdia;

		SActivity.setViewsSizeByDPy(new View[] {img_xu1, img_xu2, img_xu3, img_xu4, img_xu5 },  30, 30);

		// The five chip holders sit in one row 245 dp from the top, starting 295 dp from the left
		// and 30 dp apart, matching each chip image's 30 dp size.
		SActivity.setMarginLeftByRelativeByDpy(layout[0], 295);
		SActivity.setMarginTopByRelativeByDpy(layout[0], 245);

		SActivity.setMarginLeftByRelativeByDpy(layout[1], 325);
		SActivity.setMarginTopByRelativeByDpy(layout[1], 245);

		SActivity.setMarginLeftByRelativeByDpy(layout[2], 355);
		SActivity.setMarginTopByRelativeByDpy(layout[2], 245);

		SActivity.setMarginLeftByRelativeByDpy(layout[3], 385);
		SActivity.setMarginTopByRelativeByDpy(layout[3], 245);

		SActivity.setMarginLeftByRelativeByDpy(layout[4], 415);
		SActivity.setMarginTopByRelativeByDpy(layout[4], 245);

		// Must follow the value and image setup above, since choiseValue reads gameView.values and
		// swaps the img_xu images; index 0 preselects the lowest chip.
		choiseValue(0);
		// txt_bet and layout each hold five entries, so gameView.values must hold five for this
		// loop to stay in range.
		for(int i=0;i<gameView.values.length;i++) {

			txt_bet[i].setText(gameView.formatGold(gameView.values[i]));
			txt_bet[i].setTextSize(SActivity.TEXTSIZE - 6);
			// A per-iteration final copy lets each holder's listener select its own chip.
			final int index = i;
			layout[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					choiseValue(index);
				}
			});
		}

		// Applies the current checkLamCai mode; this call also installs the door, re-bet and
		// cancel listeners.
		updateView(checkLamCai);
		// The bt_datgap2 listener set further down in this method replaces the one installed here,
		// until updateButtonX2 is called again at the end of this method.
		updateButtonX2(isBuyBet);

		// Sends a "dealer" event; the listener changes no local state and leaves the outcome to
		// the server's reply.
		bt_lamcai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject json = new JSONObject();
					json.put("evt", "dealer");
					TelvetraClient.getInstance().sendDataGame(json);
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		});

		// Sends every betMap entry as one "bet" event with ";"-terminated N and M lists.
		bt_datgap2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("k vao day a");
				String gold = "";
				String pos = "";
				for (String s : betMap.keySet()) {
					pos += s + ";";
					gold += betMap.get(s) + ";";
				}
				try {
					JSONObject json = new JSONObject();
					json.put("evt", "bet");
					json.put("M", gold);
					json.put("N", pos);
					TelvetraClient.getInstance().sendDataGame(json);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Reinstalls the bt_datgap2 label, blinking and listener for the current isBuyBet.
		updateButtonX2(isBuyBet);
	}

	public Button bt_lamcai;
	public void countDownReady() {
		// Starts this player's savatar with 20, the same value startGameSam passes for every
		// player.
		gameObject.thisPlayer.savatar.start(20);
	}

	@Override
	public void countDown(int time) {
		// Tien Len
		btn_boluot.setVisibility(View.VISIBLE);
		btn_danh.setVisibility(View.VISIBLE);
		try {
			// Candidates are computed only against a non-empty lastCards and only for gameId 8012
			// or 8005; for any other id with lastCards present, the list keeps its previous
			// content.
			if (gameObject.lastCards != null && gameObject.lastCards.size() >= 1) {
				if(User.gameId==8012) {
					recommendCardsList = CardUtilSam.getListCandidateCards_sam(gameObject.lastCards, cards);
				} else if(User.gameId==8005) {
					recommendCardsList = CardUtilTienlen.getListCandidateCards_Tienlen(gameObject.lastCards, cards);
				}
			} else {
				recommendCardsList.clear();
				btn_boluot.setVisibility(View.INVISIBLE);
				btn_boluot.stopBlinking();
			}
			// With exactly one candidate the whole play is preselected and bochon is shown; with
			// none while lastCards is non-empty, boluot blinks because the candidate search found
			// nothing.
			if (recommendCardsList.size() == 1) {
				for (Card c : recommendCardsList.get(0)) {
					c.setSelected(true);
					gameView.updateSelectState(c.cardView);
				}
				populateBochonButton();
			} else if (recommendCardsList.size() == 0
					&& (gameObject.lastCards != null && gameObject.lastCards.size() > 0)) {
				btn_boluot.startBlinking();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached even when the candidate search throws, so the parent countdown runs either way.
		super.countDown(time);
	}

	@Override
	public void sam(int time) {
		super.sam(time);
		// After the parent handling, every view in extend_layer is removed.
		gameView.extend_layer.removeAllViews();
	}

	/**
	 * bochon ends up visible exactly when at least one hand card is selected.
	 */
	public void populateBochonButton() {
		btn_bochon.setVisibility(View.INVISIBLE);
		for (Card c : cards) {
			if (c.isSelected()) {
				btn_bochon.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	public void send_bochon() {
		try {
			// Every card is deselected first, so automaticSelectCards below finds no selection and
			// returns at once; the net result is an empty selection and a hidden bochon button.
			for (Card c : cards) {
				c.setSelected(false);
				gameView.updateSelectState(c.cardView);
			}
			automaticSelectCards();
			populateBochonButton();
		} catch (NullPointerException e) {
			return;
		}
	}

	@Override
	public void countDownPoker(int time) {
		super.countDownPoker(time);
		gameObject.gameView.aBoard.showThisTurn();
		// savatar.r holds a Runnable that, when run, sends the fold event and sets every hand
		// card's image to R.drawable.card.
		savatar.r = new Runnable() {
			@Override
			public void run() {
				fold_poker();
				for (int i = 0; i < gameObject.thisPlayer.cards.size(); i++) {
					gameObject.thisPlayer.cards.get(i).cardView.setImageResource(R.drawable.card);
				}
			}
		};
	}

	public void hideBtnTienlen() {
		btn_bochon.setVisibility(View.INVISIBLE);
		btn_boluot.setVisibility(View.INVISIBLE);
		btn_danh.setVisibility(View.INVISIBLE);
	}

	/**
	 * Expands a partial selection into a full candidate play when exactly one candidate contains
	 * it. Example: selecting a card with N 7 when the candidates are {7,8,9} and {7,7} matches
	 * both, so nothing changes; if only {7,8,9} held a 7, those three cards would become selected.
	 */
	public void automaticSelectCards() {
		List<Card> l = new ArrayList<Card>();
		for (Card c : cards) {
			if (c.isSelected())
				l.add(c);
		}
		// With nothing selected there is nothing to match against.
		if (l.size() < 1)
			return;

		List<List<Card>> listSolution = new ArrayList<List<Card>>();
		for (List<Card> solution : recommendCardsList) {
			if (containAllValues(solution, l))
				listSolution.add(solution);
		}
		// Zero or several matches leave the selection as the player made it.
		if (listSolution.size() == 1) {
			// The player's picks are cleared first and then the solution's cards are selected, so
			// a card in both lists ends up selected and every affected view is refreshed.
			for (Card c : l) {
				c.setSelected(false);
				gameView.updateSelectState(c.cardView);
			}
			for (Card c : listSolution.get(0)) {
				if (!c.isSelected()) {
					c.setSelected(true);
					gameView.updateSelectState(c.cardView);
				}
			}
			// Clearing the list stops later calls from applying a candidate again until countDown
			// refills it.
			recommendCardsList.clear();
		}
	}

	public void send_xepbai() {

	}

	/**
	 * Compares by card value N only, so suits are ignored, and containsAll ignores multiplicity:
	 * selected values {5} and {5,5} both match a solution {5,6}.
	 */
	private boolean containAllValues(List<Card> l1, List<Card> l2) {
		List<Integer> l1Val = new ArrayList<Integer>();
		for (Card c : l1)
			l1Val.add(c.N);
		List<Integer> l2Val = new ArrayList<Integer>();
		for (Card c : l2)
			l2Val.add(c.N);
		return l1Val.containsAll(l2Val);
	}

	/**
	 * Sends the bare "cc" event; a JSONException from put is only printed, and the object is still
	 * sent.
	 */
	public void send_boluot() {
		JSONObject tlbl = new JSONObject();
		try {
			tlbl.put("evt", "cc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(tlbl);
	}

	public void send_danhbai() {
		// Selected cards are encoded on the calling thread, so the new thread only receives the
		// finished JSONArray, which it wraps in a "dc" event and sends.
		final JSONArray jarr = new JSONArray();
		for (int i = 0; i < cards.size(); i++) {
			Card c = cards.get(i);
			if (c.isSelected()) {
				jarr.put(c.encode_tienlen());
			}
		}
		(new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject dc = new JSONObject();
					dc.put("evt", "dc");
					dc.put("Arr", jarr);
					Log.d("dc", dc.toString());
					TelvetraClient.getInstance().sendDataGame(dc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		})).start();
	}

	@Override
	public void danhbai(List<Card> danhList, int numOfCards, String typeCss) throws Exception {
		List<Card> selectedCardList = new ArrayList<Card>();

		// Each card the server reports is looked up in the hand by encoded value; if one is
		// missing, findCard throws out of this method after the earlier cards have already been
		// removed from the hand.
		for (int i = 0; i < danhList.size(); i++) {
			Card c = findCard(danhList.get(i));
			// Touch and click handling is removed so a played card can no longer be selected or
			// dragged.
			c.cardView.setOnTouchListener(null);
			c.cardView.setOnClickListener(null);
			c.cardView.clickable = false;
			c.cardView.invalidate();
			c.cardView.getParent().requestLayout();
			selectedCardList.add(c);
			cards.remove(c);
		}

		// The animation uses the removed card objects, and rearrangeCard then closes the gap among
		// the cards still in hand, so removal must come before both.
		danhbai_animation(selectedCardList);

		rearrangeCard();

		btn_boluot.setVisibility(View.INVISIBLE);
		btn_boluot.stopBlinking();
		btn_danh.setVisibility(View.INVISIBLE);
		populateBochonButton();

		// The parent receives the hand's own Card instances rather than the decoded ones in
		// danhList.
		super.danhbai(selectedCardList, numOfCards, typeCss);
	}

	Card findCard(Card temp) throws Exception {
		for (Card c : cards) {
			// Matches on the encode_tienlen value, so any decoded card with the same code finds
			// the hand's instance.
			if (c.encode_tienlen() == temp.encode_tienlen()) {
				return c;
			}
		}
		throw new Exception("kh\u00f4ng t\u00ecm th\u1ea5y c\u00e2y b\u00e0i tr\u00ean tay");
	}

	/**
	 * Replaces the hand with cards decoded by Card.decode_poker, in server order.
	 */
	public void setCardsPoker(JSONArray jarr) throws JSONException {
		cards.clear();
		for (int i = 0; i < jarr.length(); i++) {
			Card c = Card.decode_poker(jarr.getInt(i));
			cards.add(c);
		}
	}

	/**
	 * Xito cards go to cardsTempXito, not to cards, through PlayingCard.fromServerXito.
	 */
	public void setCardsXito(JSONArray jarr) throws JSONException {
		cardsTempXito.clear();
		for (int i = 0; i < jarr.length(); i++) {
			Card c = new Card(PlayingCard.fromServerXito(jarr.getInt(i)));
			cardsTempXito.add(c);
		}
	}

	/**
	 * Replaces the whole hand; cards keep the server's order, and that order becomes the on-screen
	 * order.
	 */
	public void setCards(JSONArray jarr) throws JSONException {
		cards.clear();
		for (int i = 0; i < jarr.length(); i++) {
			Card c = Card.decode_tienlen(jarr.getInt(i));
			cards.add(c);
		}
	}

	/**
	 * The parameter named cards hides the hand field; inside this method it is the server's
	 * JSONArray.
	 */
	public void startGameTienlen(JSONArray cards) throws JSONException {
		setCards(cards);
		setThisPlayerPositionOnPlaying();
		// Resets boluot for every player at the start of a hand.
		for (Player p : gameObject.players) {
			p.boluot = false;
		}
		gameView.invisibleLeftTable();
		gameView.startDealing();
	}

	public void setThisPlayerPositionOnPlaying() {
		System.out.println("rjtable co vao day k");
		// Moves this player's view to 20 percent of the player view width, in pixels, over 500 ms,
		// then updates the views placed relative to it.
		pos.x = (int) (0.2f * SActivity.dpxToPx(gameView.PLAYER_VIEW_WIDTH));
		ObjectAnimator.ofFloat(view, "x", pos.x).setDuration(500).start();
		updateRelativeViewPos();
	}

	/**
	 * Does what startGameTienlen does, and also resets hosam and starts every player's savatar
	 * with 20.
	 */
	public void startGameSam(JSONArray cards) throws JSONException {
		setCards(cards);
		setThisPlayerPositionOnPlaying();
		for (Player p : gameObject.players) {
			p.boluot = false;
			p.hosam = false;
			p.savatar.start(20);
		}
		gameView.invisibleLeftTable();
		gameView.startDealing();
		// The sam request appears after 1000 ms, and only if the game is still in the PLAYING
		// state by then.
		gameView.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("show sam request");
				if (gameObject.getState() == State.PLAYING)
					gameView.showSamRequest();
			}
		}, 1000);
	}
	/**
	 * As in startGameTienlen, cards here is the JSONArray parameter; gameId 8003 routes it to
	 * cardsTempXito and any other id to the hand.
	 */
	public void startGamePoker(JSONArray cards) throws JSONException {
		if(User.gameId ==8003)
			setCardsXito(cards);
		else
			setCardsPoker(cards);

		// Unlike the Tien len and Sam paths, pos.x is not recomputed here; the view animates to
		// its current pos.x.
		ObjectAnimator.ofFloat(view, "x", pos.x).setDuration(500).start();
		updateRelativeViewPos();
		for (Player p : gameObject.players) {
			p.boluot = false;
		}
		if(User.gameId ==8003) {
			gameView.startDealingXito();
			// The first two raw server values are read from the JSONArray; getInt throws
			// JSONException when it has fewer than two entries, before the delayed task is posted.
			final int[] draggedCardPos;
			draggedCardPos = new int[] { cards.getInt(0), cards.getInt(1) };
			// 800 ms after dealing starts, those two values are shown and savatar starts with 10.
			gameView.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					gameView.showBaiXito(draggedCardPos);
					savatar.start(10);
				}
			}, 800);

		}
		else
			gameView.startDealingPoker();
	}
	@Override
	public void finish(int resultCode, int status, int pocket, int win, JSONArray data) throws JSONException {
		super.finish(resultCode, status, pocket, win, data);
	}

	@Override
	public void finishPoker(int resultCode, int status, JSONArray pocket, int win, JSONArray data) throws JSONException {
		super.finishPoker(resultCode, status, pocket, win, data);
	}

	/**
	 * Spreads the hand over a band THISPLAYER_CARDS_WIDTH_MAX wide at the right edge of
	 * GAME_WIDTH, centred inside that band. The step is the spare width divided by the gaps,
	 * capped at THISPLAYER_CARD_MARGIN_MAX, and a single card gets no step. Example with band 600,
	 * card 100, cap 40 and 6 cards: step 500/5 = 100, capped to 40; cardsWidth 100 + 5*40 = 300;
	 * card 2 sits at 150 + GAME_WIDTH - 600 + 80.
	 */
	int getInHandCardsPos(int cardIndex, int numberOfCard) {
		int cardMargin = 0;
		if (numberOfCard > 1) {
			cardMargin = (gameView.THISPLAYER_CARDS_WIDTH_MAX - gameView.THISPLAYER_CARD_WIDTH) / (numberOfCard - 1);
			if (cardMargin > gameView.THISPLAYER_CARD_MARGIN_MAX) {
				cardMargin = gameView.THISPLAYER_CARD_MARGIN_MAX;
			}
		}
		int cardsWidth = gameView.THISPLAYER_CARD_WIDTH + (numberOfCard - 1) * cardMargin;
		return (gameView.THISPLAYER_CARDS_WIDTH_MAX - cardsWidth) / 2 + ((GameActivity) gameView).GAME_WIDTH
				- gameView.THISPLAYER_CARDS_WIDTH_MAX + cardIndex * cardMargin;
	}

	/**
	 * Poker cards overlap by a fixed step of 30 percent of the card width. Example with card width
	 * 100 and 2 cards: step 30, cardsWidth 130, 130*3/4 = 97 in integer math, so card 0 starts at
	 * (GAME_WIDTH - 97)/2 and card 1 starts 30 further right.
	 */
	int getInHandCardsPosPoker(int cardIndex, int numberOfCard) {
		int cardMargin = gameView.THISPLAYER_CARD_WIDTH * 3/ 10;
		if (numberOfCard <= 1) {
			cardMargin = 0;
		}
		int cardsWidth = gameView.THISPLAYER_CARD_WIDTH+ (numberOfCard - 1) * cardMargin;
		return (((GameActivity) gameView).GAME_WIDTH - cardsWidth * 3 / 4) / 2 + cardIndex * cardMargin;
	}


	/**
	 * Uses the card's index in the hand; a card not in the list gets index -1 and lands one step
	 * left of the first slot.
	 */
	int getInHandCardsPos(Card c) {
		return getInHandCardsPos(cards.indexOf(c), cards.size());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void rearrangeCard() {
		for (Card c : cards) {
			// API 11 and above animate x with the platform animator; older releases set leftMargin
			// directly and request a new layout without animation.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.animation.ObjectAnimator.ofFloat(c.cardView, "x", getInHandCardsPos(c)).start();
			} else {
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) c.cardView.getLayoutParams();
				p.leftMargin = (getInHandCardsPos(c));
				c.cardView.bringToFront();
				c.cardView.invalidate();
				c.cardView.getParent().requestLayout();
			}
		}
	}

	/**
	 * True only for a CardView that belongs to a card currently in the hand.
	 */
	boolean isInHandCardView(View v) {
		if (v instanceof CardView) {
			CardView cv = (CardView) v;
			for (Card c : cards) {
				if (cv.equals(c.cardView)) {
					return true;
				}
			}
		}
		return false;
	}

	public void danhbai_animation(final List<Card> selectedCardsList) {
		int numExistingCard = selectedCardsList.size();
		float padding;
		// On mini devices played cards overlap more, spaced a third of a card width apart instead
		// of two thirds.
		if (SActivity.isMiniDev)
			padding = 1 / 3f;
		else
			padding = 2 / 3f;
		int cardWidth = gameView.CARD_WIDTH;
		int cardHeight = gameView.CARD_HEIGHT;
		int newCardHeight = cardHeight * 2 / 3;
		// The start point centres the row of played cards and then shifts it by half a card
		// height. Example: GAME_WIDTH 800, CARD_WIDTH 60, CARD_HEIGHT 90, padding 2/3 and 3 cards
		// give 400 - (2/3*2+1)*60/2 - 45 = 400 - 70 - 45 = 285.
		int startX = (int) (((GameActivity) gameView).GAME_WIDTH / 2 - (padding * (numExistingCard - 1) + 1) * cardWidth / 2 - cardHeight / 2);
		int startY = (int) (((GameActivity) gameView).GAME_HEIGHT * 1 / 2 - newCardHeight / 2 - cardHeight / 2);
		Point dpos = new Point(startX, startY);
		Random rand = new Random();
		// A random offset of up to one card height across and two thirds of a card height down
		// keeps successive plays from landing on the same spot.
		dpos.offset(rand.nextInt(cardHeight), rand.nextInt(newCardHeight));
		// Four animators per card (x, y, scaleX and scaleY) are stored at i*4 to i*4+3 and started
		// together.
		final ObjectAnimator[] anim = new ObjectAnimator[4 * numExistingCard];
		for (int i = 0; i < numExistingCard; i++) {
			CardView cardView = selectedCardsList.get(i).cardView;
			cardView.bringToFront();
			cardView.invalidate();
			gameView.cards_layer.requestLayout();
			Point p = new Point(dpos.x, dpos.y);
			anim[i * 4 + 0] = ObjectAnimator.ofFloat(cardView, "x", p.x + i * cardWidth * padding);
			anim[i * 4 + 1] = ObjectAnimator.ofFloat(cardView, "y", p.y);
			// Scaling maps the hand card size to the table card size of CARD_WIDTH by CARD_HEIGHT.
			anim[i * 4 + 2] = ObjectAnimator.ofFloat(cardView, "scaleX", cardWidth / (float) gameView.THISPLAYER_CARD_WIDTH);
			anim[i * 4 + 3] = ObjectAnimator.ofFloat(cardView, "scaleY", cardHeight / (float) gameView.THISPLAYER_CARD_HEIGHT);
		}

		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(anim);
		// All moves take 300 ms with a decelerating curve.
		animSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
		animSet.start();
	}

	// Poker
	public void call_poker() {
		// Each poker action below sends a JSON object whose only field is the "evt" name; a
		// JSONException from put is printed, and the object is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "bt");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void allin_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "ba");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void raise_poker(int gold) {
		JSONObject json = new JSONObject();
		try {
			// A raise adds the amount as the integer field M.
			json.put("evt", "bm");
			json.put("M", gold);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void fold_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "bd");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	/**
	 * autoFold, autoCheck and autoAnyCall each have an "un_" counterpart event; this class keeps
	 * no local flag for any of them.
	 */
	public void autoFold_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "autoFold");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void unAutoFold_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "un_autoFold");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void autoCheck_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "autoCheck");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void unAutoCheck_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "un_autoCheck");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void autoAnyCall_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "autoAnyCall");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void unAutoAnyCall_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "un_autoAnyCall");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void autoExit_poker() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "autoExit");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	/**
	 * Sends "ktable" with the target's name in field Name; any exception, including one from the
	 * send, is printed and dropped.
	 */
	public void send_kick(String name){
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "ktable");
			json.put("Name", name);
			TelvetraClient.getInstance().sendDataGame(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVip() {
		// The star is drawn at the player view width in pixels, less a shadow margin of 4 percent
		// of that width.
		int shadow = (int) (SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH) * 0.04f);
		gameView.setStar(vip, view_vip, SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH) - shadow);
	}

	// Xoc dia
	int currentValueBet = 0;// giá trị đặt tại
	/**
	 * Door number sent in the "unbet" event by the cancel button.
	 */
	int unbet = 0;
	/**
	 * Passed to updateView by setGameView; true hides the chip row and betting buttons and makes
	 * door taps only show an error.
	 */
	boolean checkLamCai = false;// check show option khi không làm cái
	/**
	 * Sets the label, the blinking and the click action of bt_datgap2 through updateButtonX2.
	 */
	boolean isBuyBet = false;// check điều kiện mua cửa
	/**
	 * Lets the datlai button send "sellbet" while updateView's check mode is on.
	 */
	boolean isSellBet = false;
	/**
	 * Bets replayed by the datlai button; each key is a door number and each value an amount, both
	 * as numeric strings.
	 */
	HashMap<String, String> cloneBetMap = new HashMap<String, String>();// clone
	int goldMaxBuyBet = 0;
	public int betValue = 0;

	/**
	 * The parameter hides the isBuyBet field and is the value the listener captures, so changing
	 * the field later has no effect until this method runs again.
	 */
	public void updateButtonX2(final boolean isBuyBet) {
		if (isBuyBet) {
			bt_datgap2.setText(gameObject.gameView.getString(R.string.c3_xocdia_muacua));
			bt_datgap2.startBlinking();
		} else {
			bt_datgap2.stopBlinking();
			bt_datgap2.setText(gameObject.gameView.getString(R.string.c3_xocdia_datx2));
		}
		bt_datgap2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isBuyBet) {
					try {
						JSONObject json = new JSONObject();
						json.put("evt", "buybet");
						TelvetraClient.getInstance().sendDataGame(json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Betting must be open, and the betMap total across all doors must not exceed
					// this player's ag.
					if (gameObject.gameView.isDatCuocXocDia) {
						int goldtemp = 0;
						for (String s : betMap.keySet()) {
							int gold = Integer.parseInt(betMap.get(s));
							goldtemp += gold;
						}
						if (gameObject.thisPlayer.ag < goldtemp) {
							gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
							return;
						}
						// One "bet" event carries every door: N and M are ";"-terminated lists
						// built in the same loop, so their entries line up. Example:
						// {"1":"100","3":"50"} gives N "1;3;" and M "100;50;" in the map's
						// iteration order. Each value must parse as an int, or parseInt throws
						// inside the click handler.
						String pos = "";
						String gold = "";
						for (String s : betMap.keySet()) {
							pos += s + ";";
							int sis = Integer.parseInt(s);
							int golds = Integer.parseInt(betMap.get(s));
							gold += golds + ";";
							gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, sis, golds);
						}
						try {
							JSONObject json = new JSONObject();
							json.put("evt", "bet");
							json.put("M", gold);
							json.put("N", pos);
							TelvetraClient.getInstance().sendDataGame(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
					}
				}

			}
		});
	}

	private Bitmap drawS(int width, int height, int resId) {
		Bitmap bt = BitmapFactory.decodeResource(gameView.getResources(), resId);
		Bitmap bt2 = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.strokeline);
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint pThumb = new Paint();
		pThumb.setAntiAlias(true);
		pThumb.setFilterBitmap(true);
		pThumb.setDither(true);

		RectF rect1 = new RectF(0, 0, width, height);
		canvas.drawBitmap(bt, null, rect1, pThumb);
		canvas.drawBitmap(bt2, null, rect1, pThumb);

		return bmp;

	}

	/**
	 * When check is true, the chip row and the cancel, lamcai and datgap2 buttons are hidden and
	 * datlai is relabelled; false restores them, showing lamcai only when there is more than one
	 * player. The listeners are installed again on every call and capture check.
	 */
	public void updateView(final boolean check) {
		System.out.println("dmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
		if (check) {
			for (RelativeLayout bet : layout) {
				bet.setVisibility(View.INVISIBLE);
			}
			bt_datlai.setText(gameObject.gameView.getString(R.string.c3_xocdia_bancua));
			bt_huycuoc.setVisibility(View.INVISIBLE);
			bt_lamcai.setVisibility(View.INVISIBLE);
			bt_datgap2.setVisibility(View.INVISIBLE);

		} else {
			for (RelativeLayout bet : layout) {
				bet.setVisibility(View.VISIBLE);
			}
			bt_datlai.setText(gameObject.gameView.getString(R.string.c3_roulette_txt_datlai));
			bt_huycuoc.setVisibility(View.VISIBLE);
			bt_datgap2.setVisibility(View.VISIBLE);
			if (gameObject.players.size() > 1) {
				bt_lamcai.setVisibility(View.VISIBLE);
			} else {
				bt_lamcai.setVisibility(View.INVISIBLE);
			}
		}
		bt_datlai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					if (isSellBet) {
						try {
							JSONObject json = new JSONObject();
							json.put("evt", "sellbet");
							TelvetraClient.getInstance().sendDataGame(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {// !check
					// Replays cloneBetMap door by door: an empty map or closed betting shows a
					// toast, and a total above ag stops everything. Otherwise each door gets its
					// own chip animation and its own "bet" event.
					if (cloneBetMap.isEmpty()) {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error2));
					} else {
						if (gameObject.gameView.isDatCuocXocDia) {
							int goldtemp = 0;
							for (String s : cloneBetMap.keySet()) {
								int gold = Integer.parseInt(cloneBetMap.get(s));
								goldtemp += gold;
							}
							if (gameObject.thisPlayer.ag < goldtemp) {
								gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
								return;
							}
							for (String s : cloneBetMap.keySet()) {
								int sis = Integer.parseInt(s);
								int golds = Integer.parseInt(cloneBetMap.get(s));
								gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, sis, golds);
								try {
									JSONObject json = new JSONObject();
									json.put("evt", "bet");

									// Here M is sent as an int, while bet() sends it as a string.
									json.put("M", Integer.parseInt(cloneBetMap.get(s)));
									json.put("N", s);
									TelvetraClient.getInstance().sendDataGame(json);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							gameObject.gameView
									.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
						}
					}
				}
			}
		});
		bt_huycuoc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to cancel when listCoinPot is empty.
				if (listCoinPot.isEmpty()) {
					gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error2));
				} else {
					// When isDatcuoc is false, the betMap total is only refunded locally to ag and
					// the chips move back to the player; when it is true, the server is sent
					// "unbet" with the unbet door number.
					if (!isDatcuoc) {
						int tempGold = 0;
						for (String s : betMap.keySet()) {
							if (betMap.containsKey(s)) {
								int gold = Integer.parseInt(betMap.get(s));
								tempGold += gold;
							}
						}
						ag += tempGold;
						view_ag.setText(UtilGame.formatAG(ag));
						gameObject.gameView.moveToChipUser(gameObject.getPlayer(name));
					} else {
						try {
							JSONObject json = new JSONObject();
							json.put("evt", "unbet");
							json.put("N", unbet);
							TelvetraClient.getInstance().sendDataGame(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

		// Door view i maps to door number i+1; all six doors are wired with the same checks.
		gameView.layout_cua[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error2));
				} else {
					if (!gameObject.gameView.isDatCuocXocDia) {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
					} else {
						// The balance is compared with the single chip value, and ag is not
						// reduced here.
						if (gameObject.thisPlayer.ag < currentValueBet) {
							gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
						} else {
							gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, 1, currentValueBet);
							bet("1", "" + currentValueBet);
						}
					}
				}

			}
		});

		gameView.layout_cua[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error2));
				} else {
					if (!gameObject.gameView.isDatCuocXocDia) {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
					} else {
						if (gameObject.thisPlayer.ag < currentValueBet) {
							gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
						} else {
							gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, 2, currentValueBet);
							bet("2", "" + currentValueBet);
						}
					}
				}
			}
		});

		gameView.layout_cua[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error2));
				} else {
					if (!gameObject.gameView.isDatCuocXocDia) {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
					} else {
						if (gameObject.thisPlayer.ag < currentValueBet) {
							gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
						} else {
							gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, 3, currentValueBet);
							bet("3", "" + currentValueBet);
						}
					}
				}

			}
		});

		gameView.layout_cua[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error2));
				} else {
					if (!gameObject.gameView.isDatCuocXocDia) {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
					} else {
						if (gameObject.thisPlayer.ag < currentValueBet) {
							gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
						} else {
							gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, 4, currentValueBet);
							bet("4", "" + currentValueBet);
						}
					}
				}

			}
		});

		gameView.layout_cua[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error2));
				} else {
					if (!gameObject.gameView.isDatCuocXocDia) {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
					} else {
						if (gameObject.thisPlayer.ag < currentValueBet) {
							gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
						} else {
							gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, 5, currentValueBet);
							bet("5", "" + currentValueBet);
						}
					}
				}

			}
		});

		gameView.layout_cua[5].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check) {
					gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error2));
				} else {
					if (!gameObject.gameView.isDatCuocXocDia) {
						gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_xocdia_error1));
					} else {
						if (gameObject.thisPlayer.ag < currentValueBet) {
							gameObject.gameView.showShortToast(gameObject.gameView.getString(R.string.c3_rl_error1));
						} else {
							gameObject.gameView.moveToChipToXocDia(gameObject.thisPlayer, 6, currentValueBet);
							bet("6", "" + currentValueBet);
						}
					}
				}

			}
		});

	}

	/**
	 * Sends one "bet" event with door N and amount M, both as strings.
	 */
	public void bet(String N, String M) {
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "bet");
			json.put("M", M);
			json.put("N", N);
			TelvetraClient.getInstance().sendDataGame(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects chip index 0 to 4: it stores that chip's value in currentValueBet, shows the chosen
	 * chip in its normal image and sets the other four to their "_s" images.
	 */
	public void choiseValue(int value_i) {
		currentValueBet = gameView.values[value_i];
		if (value_i == 0) {
			img_xu1.setImageResource(R.drawable.xu1_xocdia);
			img_xu2.setImageResource(R.drawable.xu2_s_xocdia);
			img_xu3.setImageResource(R.drawable.xu3_s_xocdia);
			img_xu4.setImageResource(R.drawable.xu4_s_xocdia);
			img_xu5.setImageResource(R.drawable.xu5_s_xocdia);

		} else if (value_i == 1) {
			img_xu2.setImageResource(R.drawable.xu2_xocdia);
			img_xu1.setImageResource(R.drawable.xu1_s_xocdia);
			img_xu3.setImageResource(R.drawable.xu3_s_xocdia);
			img_xu4.setImageResource(R.drawable.xu4_s_xocdia);
			img_xu5.setImageResource(R.drawable.xu5_s_xocdia);
		} else if (value_i == 2) {
			img_xu3.setImageResource(R.drawable.xu3_xocdia);
			img_xu2.setImageResource(R.drawable.xu2_s_xocdia);
			img_xu1.setImageResource(R.drawable.xu1_s_xocdia);
			img_xu4.setImageResource(R.drawable.xu4_s_xocdia);
			img_xu5.setImageResource(R.drawable.xu5_s_xocdia);
		} else if (value_i == 3) {
			img_xu4.setImageResource(R.drawable.xu4_xocdia);
			img_xu2.setImageResource(R.drawable.xu2_s_xocdia);
			img_xu3.setImageResource(R.drawable.xu3_s_xocdia);
			img_xu1.setImageResource(R.drawable.xu1_s_xocdia);
			img_xu5.setImageResource(R.drawable.xu5_s_xocdia);
		} else if (value_i == 4) {
			img_xu5.setImageResource(R.drawable.xu5_xocdia);
			img_xu2.setImageResource(R.drawable.xu2_s_xocdia);
			img_xu3.setImageResource(R.drawable.xu3_s_xocdia);
			img_xu4.setImageResource(R.drawable.xu4_s_xocdia);
			img_xu1.setImageResource(R.drawable.xu1_s_xocdia);
		}
	}
}
