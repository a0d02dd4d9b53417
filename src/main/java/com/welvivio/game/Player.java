package com.welvivio.game;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.game.lieng.GameDataLieng;
import com.selnovel.game.xito.GameDataXiTo;
import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayer;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welvivio.game.poker.PlayerStatus;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A seat at a GameActivity table (Tien Len, Sam, Poker, Lieng, Xi To, Xoc Dia). GameActivity
 * builds the seat's views in setPlayerView; this class keeps them up to date and holds the seat's
 * share of the table state.
 */
public abstract class Player extends SPlayer {
	/** Seconds a turn lasts; the server's turn packets carry no time. */
	static final int TURN_TIME = 20;
	/** How long a chat bubble stays up, in ms. */
	static final int CHAT_TIME = 4000;
	/** How long the winnings and the star burst stay up after a hand, in ms. */
	static final int WINNINGS_TIME = 7200;

	public GameObject gameObject;
	public GameActivity gameView;
	/** Top-left corner of the seat view in pixels, set by GameActivity.updatePlayerViewPosition. */
	public Point pos;

	// Seat views, built by GameActivity.setPlayerView
	public RelativeLayout view;
	public TextView view_name;
	public TextView view_ag;
	public ImageView view_avatar;
	public ImageView view_ready;
	public RelativeLayout view_vip;
	public TextView view_vip_text;
	public RelativeLayout view_time_counter;
	public TextView view_chat;
	/** Pass label in Tien Len and Sam; action and hand label in Poker, Lieng and Xi To. */
	public SpecialTextEffect view_boluot;
	public SxAvatar savatar;

	// Finish effects, added to chats_layer
	public SpecialTextEffect sptext;
	public SpecialTextEffect view_winning;
	public SimpleParticles star_effect;

	// Bet shown beside the seat (Poker, Lieng, Xi To), added to cards_layer
	public RelativeLayout layout_coin_in_table;
	public ImageView imgChip;
	public TextView agBetView;

	// Tien Len / Sam
	public boolean boluot;
	public boolean hosam;

	// Poker / Lieng / Xi To
	public PlayerStatus psPoker = PlayerStatus.NONE;
	/** Balance when the hand started: ag is always orgAgPoker - totalBet during a hand. */
	public int orgAgPoker;
	/** What the seat has put in during this hand. */
	public int totalBet;
	public List<Card> cardsTempXito = new ArrayList<Card>();

	// Xoc Dia
	/** 1 while this seat is the banker. */
	public int isLamCai;
	public boolean isDatcuoc;
	/** Door ("1".."6") to amount, both as strings. */
	public HashMap<String, String> betMap = new HashMap<String, String>();
	public List<ImageView> listCoinPot = new ArrayList<ImageView>();
	public List<ImageView> listCoinPot1 = new ArrayList<ImageView>();
	public List<ImageView> listCoinPot2 = new ArrayList<ImageView>();
	public List<ImageView> listCoinPot3 = new ArrayList<ImageView>();
	public List<ImageView> listCoinPot4 = new ArrayList<ImageView>();
	public List<ImageView> listCoinPot5 = new ArrayList<ImageView>();
	public List<ImageView> listCoinPot6 = new ArrayList<ImageView>();

	private Runnable hideChat;

	public Player(String name, int ag, int lq, int vip, boolean isReady, int ik, String ava_url, String sIP,
			int isLamCai) {
		super(name, ag, lq, vip, isReady, ik, ava_url, sIP);
		this.isLamCai = isLamCai;
	}

	/**
	 * Joins the seat to the table screen: GameActivity builds and places the seat's views, then the
	 * turn timer is laid over the avatar.
	 */
	public void setGameView(GameActivity gameView) {
		this.gameView = gameView;
		this.gameObject = gameView.getGameObject();
		gameView.setPlayerView(this);
		int width = SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH);
		// dautruong draws a round avatar as high as it is wide.
		int height = LQ.gameApp == LQ.Game.dautruong ? width : SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT);
		savatar = new SxAvatar(gameView, view_time_counter, width, height);
	}

	/**
	 * Index of this seat in a layout of seats points, counted from the local player, who always
	 * sits at point 0, in table order. Fewer players than points are spread over the layout: 3
	 * players on 9 points sit at 0, 3 and 6.
	 */
	public int getViewPosition(int seats) {
		List<Player> players = gameObject.players;
		int n = players.size();
		int index = players.indexOf(this);
		int me = players.indexOf(gameObject.thisPlayer);
		if (index < 0 || n == 0 || seats <= 0) {
			return 0;
		}
		if (me < 0) {
			me = 0;
		}
		int relative = (index - me + n) % n;
		if (n <= seats) {
			return relative * seats / n;
		}
		return relative % seats;
	}

	/**
	 * Moves the views that follow the seat (chat bubble, pass label, bet) to the seat's position.
	 */
	public void updateRelativeViewPos() {
		if (pos == null) {
			return;
		}
		int width = SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH);
		int height = SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT);
		if (view_chat != null) {
			// Seats in the lower half get the bubble above them, the others below.
			ViewHelper.setX(view_chat, pos.x + width / 2 - view_chat.getMinWidth() / 2);
			if (pos.y + height / 2 > gameView.GAME_HEIGHT / 2) {
				ViewHelper.setY(view_chat, pos.y - SActivity.dpyToPx(25));
			} else {
				ViewHelper.setY(view_chat, pos.y + height);
			}
		}
		if (view_boluot != null) {
			// The label is three seats wide and centred on the seat.
			ViewHelper.setX(view_boluot, pos.x - width);
			ViewHelper.setY(view_boluot, pos.y);
		}
		if (layout_coin_in_table != null) {
			placeBet();
		}
	}

	// Common play

	public void chat(String message) {
		chat(message, false);
	}

	/**
	 * Shows message in the seat's bubble. A kept message (a table notice such as "Báo") stays up
	 * until the next hand clears it and is not written to the chat history; any other message is
	 * hidden after CHAT_TIME and added to the history.
	 */
	public void chat(String message, boolean keep) {
		view_chat.setText(message);
		view_chat.setVisibility(View.VISIBLE);
		view_chat.bringToFront();
		if (hideChat != null) {
			gameView.getHandler().removeCallbacks(hideChat);
			hideChat = null;
		}
		if (keep) {
			return;
		}
		hideChat = new Runnable() {
			@Override
			public void run() {
				view_chat.setVisibility(View.INVISIBLE);
			}
		};
		gameView.getHandler().postDelayed(hideChat, CHAT_TIME);
		if (gameView.chatHistoryContent != null) {
			gameView.chatHistoryContent.append("  \u25ba [" + name + "]: " + message + "\n");
		}
	}

	/**
	 * Marks the seat ready and lets the table refresh its ready and start buttons.
	 */
	public void setReady(boolean ready) {
		isReady = ready;
		view_ready.setVisibility(ready ? View.VISIBLE : View.INVISIBLE);
		gameObject.updateReadyStatus();
	}

	/**
	 * Money the server moved to (or, when negative, from) this seat in the middle of a hand.
	 */
	public void nhanAGtuServer(int amount) {
		ag += amount;
		updateAg();
		showWinnings(amount);
	}

	/**
	 * Starts this seat's turn: only one timer runs at a table.
	 */
	public void countDown(int time) {
		for (Player p : gameObject.players) {
			if (p.savatar != null) {
				p.savatar.stop();
			}
		}
		savatar.start(time);
	}

	/**
	 * Starts this seat's betting turn. The callers stop the other timers first.
	 */
	public void countDownPoker(int time) {
		savatar.stop();
		savatar.start(time);
	}

	// Tien Len / Sam

	/**
	 * The server gives this seat the first turn of the hand. In Sam a positive sam means the seat
	 * plays first because it declared Sam; the Sam question is over either way.
	 */
	public void sdc(int sam) {
		if (sam > 0) {
			hosam = true;
		}
		if (User.gameId == 8012) {
			gameView.extend_layer.removeAllViews();
		}
		countDown(TURN_TIME);
	}

	/**
	 * This seat answered the Sam question: 2 declares Sam, 1 declines.
	 */
	public void sam(int answer) {
		savatar.stop();
		if (answer == 2) {
			hosam = true;
			chat("Báo Sâm", true);
		}
	}

	/**
	 * This seat played cards. They become the cards to beat, and the turn goes to nextName.
	 */
	public void danhbai(List<Card> cards, int mc, String nextName) throws Exception {
		savatar.stop();
		gameObject.lastCards = new ArrayList<Card>(cards);
		gameObject.lastPlayer = this;
		Player next = gameObject.getPlayer(nextName);
		if (next != null) {
			next.countDown(TURN_TIME);
		}
	}

	/**
	 * This seat passed; the turn goes to nextName. A passed seat sits out the rest of the round, so
	 * when the turn reaches the seat that played last, or a seat that has passed, everybody else
	 * has passed: the round is over and the next seat leads with anything.
	 */
	public void boluot(String nextName) {
		savatar.stop();
		boluot = true;
		view_boluot.setType("w");
		view_boluot.setText(gameView.getString(R.string.c3_tienlen_txt_boluot));
		view_boluot.setVisibility(View.VISIBLE);
		if (this == gameObject.thisPlayer) {
			// The local player's turn is over: its play and pass buttons go.
			gameObject.thisPlayer.btn_boluot.stopBlinking();
			gameObject.thisPlayer.hideBtnTienlen();
		}
		Player next = gameObject.getPlayer(nextName);
		if (next == null) {
			return;
		}
		if (next == gameObject.lastPlayer || next.boluot) {
			gameObject.lastCards = new ArrayList<Card>();
			gameObject.lastPlayer = null;
			for (Player p : gameObject.players) {
				p.boluot = false;
				p.view_boluot.setVisibility(View.INVISIBLE);
			}
		}
		next.countDown(TURN_TIME);
	}

	/**
	 * End of a Tien Len or Sam hand. AG is the new balance and M what the hand won or lost. V is
	 * the result code (for Sam as PacketProcessor remaps it): 10 is a "cóng" loss, holding every
	 * card. D and cards (the hand left, which OtherPlayer shows) are not used here.
	 */
	public void finish(int V, int AG, int M, int D, JSONArray cards) throws JSONException {
		savatar.stop();
		if (this == gameObject.thisPlayer && gameObject.hostPlayer != this) {
			// GameObject.finishThisGame, which runs first, has started the ready countdown on
			// this timer: it starts again in full.
			gameObject.thisPlayer.countDownReady();
		}
		ag = AG;
		updateAg();
		boluot = false;
		view_boluot.setVisibility(View.INVISIBLE);
		if (this != gameObject.hostPlayer) {
			// The next hand needs every guest ready again: the ready button comes back.
			setReady(false);
		}

		String text = null;
		boolean win = M > 0;
		if (V == 10) {
			text = "Cóng";
			win = false;
		} else if (M > 0) {
			text = gameView.getString(R.string.c3_tienlen_txt_win);
		} else if (M < 0) {
			text = gameView.getString(R.string.c3_tienlen_txt_thua);
		}
		if (sptext != null) {
			gameView.chats_layer.removeView(sptext);
			sptext = null;
		}
		if (text != null) {
			// Stays until the next hand clears the table (GameObject.clearLastGameCards).
			sptext = new SpecialTextEffect(gameView, gameObject.glyphs, win ? "r" : "w", text,
					win ? SpecialTextEffect.ANIMATE_WINER : SpecialTextEffect.ANIMATE_LOSER);
			int width = SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH);
			gameView.chats_layer.addView(sptext, SActivity.dpyToPx(180), SActivity.dpyToPx(78));
			ViewHelper.setX(sptext, pos.x + width / 2 - SActivity.dpyToPx(90));
			ViewHelper.setY(sptext, pos.y);
		}
		showWinnings(M);
	}

	// Poker / Lieng / Xi To

	/**
	 * Shows the seat's bet of this hand beside it; 0 or less hides it.
	 */
	public void showAgBet(int bet) {
		makeBetView();
		placeBet();
		setValueBet(bet);
	}

	/**
	 * As showAgBet, for the Xi To layout, where the seat's cards lie beside it.
	 */
	public void showAgBetXito(int bet) {
		showAgBet(bet);
	}

	/**
	 * Updates the shown bet to what the seat has put in during this hand.
	 */
	public void setValueBet(int bet) {
		if (layout_coin_in_table == null || layout_coin_in_table.getParent() == null) {
			makeBetView();
			placeBet();
		}
		agBetView.setText(UtilGame.formatAG(bet));
		layout_coin_in_table.setVisibility(bet > 0 ? View.VISIBLE : View.INVISIBLE);
		layout_coin_in_table.bringToFront();
	}

	private void makeBetView() {
		if (layout_coin_in_table == null) {
			layout_coin_in_table = (RelativeLayout) gameView.getLayoutInflater().inflate(
					R.layout.layout_coin_in_table_left, null);
			imgChip = (ImageView) layout_coin_in_table.findViewById(R.id.img_coin);
			agBetView = (TextView) layout_coin_in_table.findViewById(R.id.txt_bet);
			SActivity.setViewSizeByDPy(imgChip, 18, 18);
			agBetView.setTextSize(SActivity.TEXTSIZE - 3.5f);
			agBetView.setTextColor(Color.BLACK);
			agBetView.setPadding(SActivity.dpyToPx(8), SActivity.dpyToPx(1), SActivity.dpyToPx(8),
					SActivity.dpyToPx(1));
		}
		// Starting a hand empties cards_layer, so the view is added again when it was taken off.
		if (layout_coin_in_table.getParent() == null) {
			gameView.cards_layer.addView(layout_coin_in_table, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Poker and Lieng put the bet a third of the way from the seat's centre to the table's centre.
	 * Xi To, whose cards lie beside the seat, puts it just above the seat.
	 */
	private void placeBet() {
		if (pos == null || layout_coin_in_table == null) {
			return;
		}
		int width = SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH);
		int height = SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT);
		int x, y;
		if (User.gameId == 8003) {
			x = pos.x;
			y = pos.y - SActivity.dpyToPx(20);
		} else {
			int cx = pos.x + width / 2;
			int cy = pos.y + height / 2;
			x = cx + (gameView.GAME_WIDTH / 2 - cx) / 3 - SActivity.dpyToPx(9);
			y = cy + (gameView.GAME_HEIGHT / 2 - cy) / 3 - SActivity.dpyToPx(9);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_coin_in_table.getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = y;
		layout_coin_in_table.setLayoutParams(lp);
	}

	void hideAgBet() {
		if (layout_coin_in_table != null) {
			layout_coin_in_table.setVisibility(View.INVISIBLE);
		}
	}

	public void effectFold() {
		showAction(gameView.getString(R.string.c3_poker_txt_tuup), "w");
		view_avatar.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
	}

	public void effectCall() {
		showAction(gameView.getString(R.string.c3_game_txt_theo), "w");
	}

	public void effectRaise() {
		showAction(gameView.getString(R.string.c3_poker_txt_to), "y");
	}

	public void effectAllIn() {
		showAction(gameView.getString(R.string.c3_poker_txt_tattay), "r");
	}

	private void showAction(String text, String type) {
		view_boluot.setType(type);
		view_boluot.setText(text);
		view_boluot.setVisibility(View.VISIBLE);
		view_boluot.bringToFront();
	}

	/**
	 * End of a Poker hand. AG is the new balance, M what the hand won or lost, rank the hand's rank
	 * as getMarkXito counts it (0 high card .. 8 straight flush; other values show no name).
	 */
	public void finishPoker(int AG, int M, JSONArray cards, int rank, JSONArray winCards) throws JSONException {
		savatar.stop();
		ag = AG;
		updateAg();
		hideAgBet();
		String hand = handName(rank);
		if (psPoker != PlayerStatus.FOLD && hand != null) {
			view_boluot.setType(M > 0 ? "r" : "w");
			view_boluot.setText(hand);
			view_boluot.setVisibility(View.VISIBLE);
		} else {
			view_boluot.setVisibility(View.INVISIBLE);
		}
		showWinnings(M);
	}

	/**
	 * End of a Lieng hand. PacketProcessor writes the hand's name on view_boluot afterwards, or
	 * hides it for a folded seat.
	 */
	public void finishLieng(int AG, int M, JSONArray cards) throws JSONException {
		savatar.stop();
		ag = AG;
		updateAg();
		hideAgBet();
		view_boluot.setVisibility(View.VISIBLE);
		showWinnings(M);
	}

	/**
	 * End of a Xi To hand; PacketProcessor has already written the hand's name on view_boluot.
	 */
	public void finishXito(int AG, int M) {
		savatar.stop();
		ag = AG;
		updateAg();
		hideAgBet();
		if (psPoker != PlayerStatus.FOLD) {
			view_boluot.setVisibility(View.VISIBLE);
		}
		showWinnings(M);
	}

	/**
	 * Lieng score of three server cards, in the codes PacketProcessor.finishGameLieng names: 700
	 * Sáp (three of a kind), 600 Liêng (straight), 500 Bộ đội (three face cards), else the points
	 * 0 to 9. A hand with a face-down card (0) gives 1000, shown blank.
	 */
	public int getMarkLieng(int[] cards) {
		if (cards.length < 3) {
			return 1000;
		}
		for (int c : cards) {
			if (c == 0) {
				return 1000;
			}
		}
		GameDataLieng lieng = GameDataLieng.getInstance();
		if (lieng.checkXam(cards)) {
			return 700;
		}
		if (lieng.checkLieng(cards)) {
			return 600;
		}
		if (lieng.checkBoDoi(cards)) {
			return 500;
		}
		return lieng.getMark(cards);
	}

	/**
	 * Xi To rank of the cards (0 high card .. 8 straight flush, GameDataXiTo.getMark); face-down
	 * cards do not count.
	 */
	public int getMarkXito(ArrayList<PlayingCard> cards) {
		PlayingCard faceDown = PlayingCard.fromServerXito(0);
		ArrayList<PlayingCard> shown = new ArrayList<PlayingCard>();
		for (PlayingCard c : cards) {
			if (c != null && !c.equals(faceDown)) {
				shown.add(c);
			}
		}
		return GameDataXiTo.getInstance().getMark(shown);
	}

	/**
	 * Server Xi To cards in the order the seat shows them: the face-down card (0) first, as
	 * GameDataXiTo.getCard orders a finish hand.
	 */
	public int[] cardSortXito(JSONArray cards) throws JSONException {
		int[] codes = new int[cards.length()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = cards.getInt(i);
		}
		return GameDataXiTo.getInstance().getCard(codes);
	}

	/**
	 * Where the seat's five Xi To cards go (cards are 2/3 of a hand card). They lie in a row
	 * beside the seat, towards the table's middle: seats in the right half lay them leftwards,
	 * the others rightwards. The local player's cards overlap less.
	 */
	public Point[] getPositionCardXito() {
		Point[] res = new Point[5];
		int cardWidth = gameView.THISPLAYER_CARD_WIDTH * 2 / 3;
		int cardHeight = gameView.THISPLAYER_CARD_HEIGHT * 2 / 3;
		int width = SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH);
		int height = SActivity.dpyToPx(gameView.PLAYER_VIEW_HEIGHT);
		int step = this instanceof ThisPlayer ? cardWidth * 3 / 4 : cardWidth / 3;
		int y = pos.y + (height - cardHeight) / 2;
		if (y + cardHeight > gameView.GAME_HEIGHT) {
			y = gameView.GAME_HEIGHT - cardHeight;
		}
		boolean leftwards = !(this instanceof ThisPlayer) && pos.x + width / 2 > gameView.GAME_WIDTH / 2;
		for (int i = 0; i < res.length; i++) {
			int x;
			if (leftwards) {
				x = pos.x - cardWidth / 10 - cardWidth - i * step;
			} else {
				x = pos.x + width + cardWidth / 10 + i * step;
			}
			res[i] = new Point(x, y);
		}
		return res;
	}

	// Xoc Dia

	/**
	 * End of a Xoc Dia round for this seat, shown 3 s after the bowl opens. result is the winning
	 * door (1..6) and change the seat's net result (M), as in the other games' finish packets; won,
	 * what the seat's winning doors paid (the sum of MW), is not shown. GameActivity.finishXocDia
	 * clears the losing chips and sends the rest back. The bets are forgotten once PacketProcessor
	 * has copied the local player's for "đặt lại".
	 */
	public void finishGameXocDia(int result, int won, int change) {
		gameView.finishXocDia(this, result);
		updateAg();
		betMap.clear();
		showWinnings(change);
	}

	// Helpers

	private void updateAg() {
		view_ag.setText(UtilGame.formatAG(ag));
		if (this instanceof ThisPlayer) {
			User.getInstance().set_ag(ag);
		}
	}

	private String handName(int rank) {
		switch (rank) {
		case 0:
			return gameView.getString(R.string.c3_poker_txt_mau);
		case 1:
			return gameView.getString(R.string.c3_poker_txt_doi);
		case 2:
			return gameView.getString(R.string.c3_poker_txt_thu);
		case 3:
			return gameView.getString(R.string.c3_poker_txt_xam);
		case 4:
			return gameView.getString(R.string.c3_poker_txt_sanh);
		case 5:
			return gameView.getString(R.string.c3_poker_txt_thung);
		case 6:
			return gameView.getString(R.string.c3_poker_txt_culu);
		case 7:
			return gameView.getString(R.string.c3_poker_txt_tuquy);
		case 8:
			return gameView.getString(R.string.c3_poker_txt_tpsanh);
		default:
			return null;
		}
	}

	/**
	 * Floats the amount up from the seat: gold with a star burst after 1.5 s for a gain, white
	 * after 0.4 s for a loss; both go after WINNINGS_TIME. 0 shows nothing.
	 */
	void showWinnings(int amount) {
		if (amount == 0 || pos == null) {
			return;
		}
		removeWinnings();
		int width = SActivity.dpyToPx(gameView.PLAYER_VIEW_WIDTH);
		if (amount > 0) {
			view_winning = new SpecialTextEffect(gameView, gameObject.glyphs, "gold-y",
					"+" + UtilGame.formatAG(amount), SpecialTextEffect.ANIMATE_STRAIGHT_UP);
			view_winning.setDelayedTime(1500);
			star_effect = new SimpleParticles(gameView);
			star_effect.setDelayedTime(1500);
			gameView.chats_layer.addView(star_effect, SActivity.dpyToPx(328), SActivity.dpyToPx(328));
			ViewHelper.setX(star_effect, pos.x + width / 2 - SActivity.dpyToPx(164));
			ViewHelper.setY(star_effect, pos.y - SActivity.dpyToPx(123));
		} else {
			view_winning = new SpecialTextEffect(gameView, gameObject.glyphs, "gold-w",
					UtilGame.formatAG(amount), SpecialTextEffect.ANIMATE_STRAIGHT_UP);
			view_winning.setDelayedTime(400);
		}
		view_winning.setk(1.0f);
		gameView.chats_layer.addView(view_winning, SActivity.dpyToPx(93), SActivity.dpyToPx(123));
		ViewHelper.setX(view_winning, pos.x + width / 2 - SActivity.dpyToPx(46));
		ViewHelper.setY(view_winning, pos.y - SActivity.dpyToPx(20));

		final View winning = view_winning;
		final View stars = star_effect;
		gameView.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gameView.chats_layer.removeView(winning);
				if (view_winning == winning) {
					view_winning = null;
				}
				if (stars != null) {
					gameView.chats_layer.removeView(stars);
					if (star_effect == stars) {
						star_effect = null;
					}
				}
			}
		}, WINNINGS_TIME);
	}

	private void removeWinnings() {
		if (view_winning != null) {
			gameView.chats_layer.removeView(view_winning);
			view_winning = null;
		}
		if (star_effect != null) {
			gameView.chats_layer.removeView(star_effect);
			star_effect = null;
		}
	}
}
