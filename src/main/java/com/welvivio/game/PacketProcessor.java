/*
 * Applies server game messages to one shared GameObject: each public handler reads its fields from
 * a JSONObject or JSONArray, finds players by name through gameObject.getPlayer, changes money,
 * bet and status fields on them, then refreshes their views and starts chip or card animations.
 * Table snapshot handlers (ctable, jtable, stable, rjtable, vtable) fill the player list that
 * later per-turn handlers look names up in, and the lc* round-start handlers reset per-round
 * values such as orgAgPoker, totalBet and last_max_poker that bmPacket and bdPacket later compare
 * against. Many branches are chosen by User.gameId. The coinBeginPot and dealerMark image views
 * are held here across calls: showBeginPot and showDealer create them once and put them on screen,
 * and the finish handlers take them off again.
 */
package com.welvivio.game;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.game.poker.PlayerStatus;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PacketProcessor {

	/**
	 * Shared table model and view access for every handler; set once by the constructor and never
	 * replaced here.
	 */
	private GameObject gameObject;

	public PacketProcessor(GameObject gameObject) {
		this.gameObject = gameObject;
	}

	/**
	 * Hands the integer from "M" to nhanAGtuServer on the player named in "N". The looked-up
	 * player is used without a null check, so the name must already be seated.
	 */
	public void amPacket(JSONObject p) throws JSONException {
		String player_name = p.getString("N");
		int xu = p.getInt("M");
		gameObject.getPlayer(player_name).nhanAGtuServer(xu);

	}

	/**
	 * Forwards the integer read from "sam" to Player.sam for the named player; the player must
	 * already be seated.
	 */
	public void asamPacket(JSONObject p) throws JSONException {
		String uName = p.getString("N");
		int asamp = p.getInt("sam");
		Player player = gameObject.getPlayer(uName);
		player.sam(asamp);

	}

	/**
	 * Calls invisibleLeftTable on the view first, then shows the server text from "data" as a
	 * short toast.
	 */
	public void autoExitPacket(JSONObject p) throws Exception {
		String data = p.getString("data");
		gameObject.gameView.invisibleLeftTable();
		gameObject.gameView.showShortToast(data);
	}

	/**
	 * Reacts only when "Name" is the local player; events for anyone else, and any "evt" value not
	 * in the six-way chain, are ignored. Each matched value switches one auto-action on the
	 * otherTurn panel, and each "un_" value reverses its counterpart.
	 */
	public void autoPokerPacket(JSONObject p) throws JSONException {
		String evt = p.getString("evt");
		String name = p.getString("Name");
		if (name.equals(gameObject.thisPlayer.name)) {
			if (evt.equals("autoAnyCall")) {
				gameObject.gameView.aBoard.otherTurn.actionAutoCall();
			} else if (evt.equals("un_autoAnyCall")) {
				gameObject.gameView.aBoard.otherTurn.actionUnAutoCall();
			} else if (evt.equals("autoCheck")) {
				gameObject.gameView.aBoard.otherTurn.actionAutoCheck();
			} else if (evt.equals("un_autoCheck")) {
				gameObject.gameView.aBoard.otherTurn.actionUnAutoCheck();
			} else if (evt.equals("autoFold")) {
				gameObject.gameView.aBoard.otherTurn.actionAutoFold();
			} else if (evt.equals("un_autoFold")) {
				gameObject.gameView.aBoard.otherTurn.actionUnAutoFold();
			}
		}
	}

	/**
	 * Shows the fixed text "Báo" as a chat bubble over the player named in "N", with the second
	 * chat argument set to true.
	 */
	public void baoPacket(JSONObject data) throws JSONException {
		String uName = data.getString("N");
		Player player = gameObject.getPlayer(uName);

		player.chat("Báo",true);
	}

	/**
	 * Handles a fold. "N" is the folding player, "NN" the player whose turn comes next, and "AG"
	 * is compared as a string. The folder is marked FOLD and shown with the fold effect: for
	 * another player only the card-count text shrinks, while for the local player the other-turn
	 * panel is hidden and each hand card image is swapped. When "AG" is "0" and "NN" is seated,
	 * every avatar timer stops and the turn moves on; the method always ends by playing the sound.
	 */
	public void bdPacket(JSONObject p) throws Exception {
		final String pName = p.getString("N");
		String rName = p.getString("NN");
		String AG = p.getString("AG");
		final Player players = gameObject.getPlayer(pName);
		final Player rPlay = gameObject.getPlayer(rName);
		if (players != null) {
			players.psPoker = PlayerStatus.FOLD;
			gameObject.getPlayer(pName).effectFold();
			if (gameObject.getPlayer(pName) instanceof OtherPlayer) {
				TextView text =((TextView) ((OtherPlayer) gameObject.getPlayer(pName)).view_cards
					.findViewById(R.id.ncards));
				text.setTextSize(SActivity.TEXTSIZE-1f);
			} else {
				gameObject.gameView.aBoard.otherTurn.hideOtherTurn();
				// Turn the folded player's cards face down
				for (int i = 0; i < gameObject.thisPlayer.cards.size(); i++) {
					gameObject.thisPlayer.cards.get(i).cardView
							.setImageResource(LQ.getCardDrawable());
				}
			}
		}
		// Only for gameId 8003: the cardsTempXito row also has each of its card images swapped,
		// for the local player or for the other player who folded.
		if (User.gameId == 8003 && players != null) {
			if (gameObject.getPlayer(pName) instanceof OtherPlayer) {
				for (int i = 0; i < ((OtherPlayer) gameObject
						.getPlayer(pName)).cardsTempXito.size(); i++) {
					((OtherPlayer) gameObject.getPlayer(pName)).cardsTempXito
							.get(i).cardView.setImageResource(LQ
							.getCardDrawable());
				}
			} else {
			
				// Clears the MULTIPLY tint that fcXito puts on slot 0 of the local row, so the
				// swapped image is not drawn darkened.
				gameObject.thisPlayer.cardsTempXito.get(0).cardView.setColorFilter(null);
				for (int i = 0; i < gameObject.thisPlayer.cardsTempXito.size(); i++) {
					gameObject.thisPlayer.cardsTempXito.get(i).cardView.setImageResource(LQ
							.getCardDrawable());
				}
			}
		}

		// Moves the turn only when the next player is seated and "AG" is exactly the string "0";
		// any other value leaves all timers and boards untouched.
		if (rPlay != null && AG.equals("0")) {

			for (Player p1 : gameObject.players) {
				p1.savatar.stop();
			}

			// If the folder and the next player are the same name, no new countdown is started for
			// them.
			if (!pName.equals(rName)) {
				rPlay.countDownPoker(20);
			}

			// When the turn passes to someone else and the local player has already folded, both
			// turn boards are hidden so no action buttons remain.
			if (rPlay instanceof ThisPlayer) {
				gameObject.gameView.aBoard.showThisTurn();
			} else {
				if (gameObject.thisPlayer.psPoker == PlayerStatus.FOLD) {
					// Người chơi bỏ bài
					gameObject.gameView.aBoard.hideThisTurn();
					gameObject.gameView.aBoard.hideOtherTurn();
				}
			}
		}

		// If the folder is the local player, the other-turn panel is hidden. If the folder is
		// unknown and the next player is also unknown, every avatar timer is stopped so no stale
		// countdown keeps running.
		if (gameObject.getPlayer(pName) != null) {
			if (gameObject.getPlayer(pName) instanceof ThisPlayer) {
				gameObject.gameView.aBoard.hideOtherTurn();
			}
		} else {
			if (rPlay == null) {
				for (Player p1 : gameObject.players) {
					p1.savatar.stop();
				}
			}
		}
		gameObject.gameView.playSound(R.raw.mom);
	}

	/**
	 * Records one or more xoc dia bets. "Num" and "M" are parallel semicolon lists of 1-based slot
	 * keys and amounts. Example: Num "1;3" and M "100;200" take 300 off player.ag and add 100 to
	 * bet_total["1"] and 200 to bet_total["3"]. Both bet_total and player.betMap store totals as
	 * decimal strings, so each update parses the old value, adds, and writes the string back. Any
	 * exception, such as a non-numeric entry or an "M" list shorter than "Num", is only printed,
	 * and updates already made stay in place.
	 */
	public void betGameXocDia(final JSONObject object) {
		try {

			final String name = object.getString("N");

			Player player = gameObject.getPlayer(name);
			// Sets isDatcuoc through a second lookup; if the name is not seated this throws and
			// the catch below ends the whole handler.
			gameObject.getPlayer(name).isDatcuoc = true;

			final String[] listBetMove = object.getString("Num").split(";");
			final String[] listXuBet = object.getString("M").split(";");

			final List<Integer> listIntBetMove = new ArrayList<Integer>();
			final List<Integer> listIntXu = new ArrayList<Integer>();

			// Money is taken off entry by entry, so a bad entry later in the list leaves the
			// earlier deductions applied.
			for (int i = 0; i < listBetMove.length; i++) {
				// tru tien dat cuoc
				player.ag -= Integer.parseInt(listXuBet[i]);

				listIntBetMove.add(Integer.parseInt(listBetMove[i]));
				listIntXu.add(Integer.parseInt(listXuBet[i]));

				if (!gameObject.bet_total.containsKey(listBetMove[i])) {
					gameObject.bet_total.put(listBetMove[i], ""
							+ Integer.parseInt(listXuBet[i]));
				} else {
					int totalInt = Integer.parseInt(gameObject.bet_total
							.get(listBetMove[i]));
					int xuInt = Integer.parseInt(listXuBet[i]);
					int result = totalInt + xuInt;
					gameObject.bet_total.put(listBetMove[i], "" + result);
				}
			}
			// The balance label is redrawn once, after all entries have been subtracted.
			player.view_ag.setText(UtilGame.formatAG(player.ag));

			// A second pass adds the same amounts into the player's own per-slot map, separate
			// from the table-wide totals.
			for (int i = 0; i < listBetMove.length; i++) {
				if (!player.betMap.containsKey(listBetMove[i])) {
					player.betMap.put(listBetMove[i],
							"" + Integer.parseInt(listXuBet[i]));
				} else {
					int totalInt = Integer.parseInt(player.betMap
							.get(listBetMove[i]));
					int xuInt = Integer.parseInt(listXuBet[i]);
					int result = totalInt + xuInt;

					player.betMap.put(listBetMove[i], "" + result);
				}
			}
			// The local player's per-slot labels are rewritten from the whole betMap; key minus 1
			// indexes txt_user, so key "1" goes to txt_user[0]. cloneBetMap is emptied because a
			// new bet replaces the snapshot made at the end of the last round.
			if (player instanceof ThisPlayer) {
				((ThisPlayer) player).cloneBetMap.clear();

				for (String key : player.betMap.keySet()) {
					int keyInt = Integer.parseInt(key) - 1;
					gameObject.gameView.txt_user[keyInt].setText(gameObject.gameView
							.formatGold(Integer.parseInt(player.betMap.get(key))));
				}
			} else {
				// Other players get one chip-move animation per entry, using the parsed slot and
				// amount.
				for (int i = 0; i < listIntBetMove.size(); i++) {
					gameObject.gameView.moveToChipToXocDia(gameObject.getPlayer(name),
							listIntBetMove.get(i), listIntXu.get(i));
				}
			}

			// Every table total is redrawn, not only the slots touched by this packet; key minus 1
			// indexes txt_total.
			for (String key : gameObject.bet_total.keySet()) {
				int keyInt = Integer.parseInt(key) - 1;

				int totalInt = Integer.parseInt(gameObject.bet_total.get(key));
				gameObject.gameView.txt_total[keyInt].setText(gameObject.gameView
						.formatGold(totalInt));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a bet in a poker-style round. "AG" is the player's cumulative bet for the round, so
	 * totalBet is replaced, not added to, and ag is recomputed as orgAgPoker minus totalBet.
	 * Example: orgAgPoker 1000 and AG "300" give ag 700. The chip animation runs only when the
	 * formatted balance text changes. The action effect is chosen by comparing totalBet with
	 * last_max_poker, the turn moves to "NN", and the pot label is set from "TotalAG".
	 */
	public void bmPacket(JSONObject p) throws Exception {
		final String bmPlayername = p.getString("N");
		String nnPlayer = p.getString("NN");
		String AG = p.getString("AG");
		p.getString("TotalAG");
		final Player bmPlayer = gameObject.getPlayer(bmPlayername);
		bmPlayer.totalBet = Integer.parseInt(AG);
		bmPlayer.ag = bmPlayer.orgAgPoker - bmPlayer.totalBet;

		// chip to pot animation
		String oldag = bmPlayer.view_ag.getText().toString();
		String temp = UtilGame.formatAG(bmPlayer.ag);

		// A bet that leaves the displayed balance unchanged (a check) starts no chip animation.
		if (!oldag.equals(temp)) {
			moveChipToPot(bmPlayer);
		}
		bmPlayer.view_ag.setText(temp);
		// end chip to pot animation

		if (bmPlayer.totalBet > gameObject.last_max_poker) {
			// A new highest bet becomes the mark that later bets in this round are compared with.
			gameObject.last_max_poker = bmPlayer.totalBet;
			if (User.gameId != 8010 && User.gameId != 8003) {
				// Outside gameIds 8010 and 8003 a new high counts as a raise only above twice
				// minBet. Example: minBet 50 and last_max_poker 60: a totalBet of 150 is a raise,
				// while 80 is a new high but still shown as a call.
				if (bmPlayer.totalBet > gameObject.minBet * 2) {
					// Reads the label that was just set from ag, so all-in is shown when the
					// formatted balance is "0".
					if (bmPlayer.view_ag.getText().equals("0")) {

						bmPlayer.effectAllIn();
						User.getSActivity().playSound(R.raw.to);

					} else {
						bmPlayer.effectRaise();
						User.getSActivity().playSound(R.raw.to);
					}
				} else {
					bmPlayer.effectCall();
				}
			} else {
				// For 8010 and 8003 any new high is a raise, or all-in when ag has reached exactly
				// 0.
				if (bmPlayer.ag == 0) {

					bmPlayer.effectAllIn();
					User.getSActivity().playSound(R.raw.to);

				} else {
					bmPlayer.effectRaise();
					User.getSActivity().playSound(R.raw.to);
				}
			}
		} else {
			// Matching or staying under the current high is always shown as a call.
			bmPlayer.effectCall();
		}

		// All avatar timers stop before the next player's 20-second countdown starts, so only one
		// runs at a time.
		for (Player p1 : gameObject.players) {
			p1.savatar.stop();
		}
		
		Player nnPlayerT = gameObject.getPlayer(nnPlayer);
		
		if(nnPlayerT!=null){
			nnPlayerT.countDownPoker(20);
			if (nnPlayerT instanceof ThisPlayer) {
				gameObject.gameView.aBoard.showThisTurn();
			}else{
				// While spectating, or after the local player has folded, the this-turn board is
				// left as it is.
				if (gameObject.getState() != State.VIEWING) {
					if (gameObject.thisPlayer.psPoker != PlayerStatus.FOLD) {
						gameObject.gameView.aBoard.hideThisTurn();
					}
				}
			}
		}

		if (User.gameId != 8008) {
			gameObject.gameView.setTextViewChip(p.getInt("TotalAG"));
		} else {
			gameObject.gameView.setTextViewChip(p.getInt("TotalAG"));
		}

		// Passes the cumulative amount from "AG" to setValueBet, after the pot label has been
		// updated.
		bmPlayer.setValueBet(Integer.parseInt(AG));

	}

	/**
	 * Announces a buy of the offered side. "Num" 1 picks "chẵn" and any other value picks "lẻ".
	 * Then isBuyBet is cleared and the X2 button refreshed; sellbet is the handler that turns it
	 * back on.
	 */
	public void buybet(JSONObject data) {
		try {

			String playerName = data.getString("N");
			int type = data.getInt("Num");
			int xu = data.getInt("M");

			String string;
			if (type == 1) {
				string = "chẵn";
			} else {
				string = "lẻ";
			}
			gameObject.gameView.showServerMsg(playerName + " mua " + UtilGame.formatAG(xu)
					+ " " + LQ.getCoin() + " cửa " + string + "!");

			// x2
			gameObject.thisPlayer.isBuyBet = false;
			gameObject.thisPlayer.updateButtonX2(gameObject.thisPlayer.isBuyBet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has two forms. With "data", it holds a string-encoded JSON array of all community cards
	 * dealt so far, and only the entries from countCardPoker onward are new and get placed.
	 * Without "data", the player in "N" gets boluot called with "NN". Any exception is printed and
	 * the rest of the packet is dropped.
	 */
	public void ccPacket(JSONObject p) throws JSONException {
		try {
			if (p.has("data")) {

				// Every player's status label is emptied before new community cards appear.
				for (Player p1 : gameObject.players) {
					p1.view_boluot.setText("");
				}

				JSONArray data = new JSONArray(p.getString("data"));
				// Starting at countCardPoker means a repeated or growing list places only the
				// extra cards. Example: countCardPoker 3 and a four-entry array place only index
				// 3.
				for (int i = gameObject.countCardPoker; i < data.length(); i++) {
					Card temp = Card.decode_poker(data.getInt(i));
					gameObject.addCommunityCardPoker(temp);

					// Community cards are two thirds of the local hand card size.
					int cardWidth = gameObject.gameView.THISPLAYER_CARD_WIDTH * 2 / 3;
					int cardHeight = gameObject.gameView.THISPLAYER_CARD_HEIGHT * 2 / 3;
					int top = (((GameActivity) gameObject.gameView).GAME_HEIGHT - cardHeight) / 2;

					// Slots are laid out as a centred row of five: left = (GAME_WIDTH − 5w)/2 +
					// w·i. Example: GAME_WIDTH 1280 and w 80 give 440, 520, 600 and so on.
					int left = ((((GameActivity) gameObject.gameView).GAME_WIDTH - cardWidth * 5) / 2)
							+ cardWidth * i;

					temp.cardView = new CardView(gameObject.gameView.getApplicationContext(), temp);
					temp.cardView.isAnim = true;
					// For gameId 8008 the row is raised by treating the card as 5/4 of its height
					// when centring vertically.
					if(User.gameId == 8008){
						top = (((GameActivity) gameObject.gameView).GAME_HEIGHT - cardHeight*5/4) / 2;

					}
					gameObject.gameView.cards_layer.addView(temp.cardView, cardWidth,
							cardHeight);
					((RelativeLayout.LayoutParams) temp.cardView.getLayoutParams()).leftMargin = left;
					((RelativeLayout.LayoutParams) temp.cardView.getLayoutParams()).topMargin = top;

				}
				// Stored after the loop, so the next packet resumes at the first card not yet
				// shown.
				gameObject.countCardPoker = data.length();
			} else {

				String playerName = p.getString("N");
				String rPlayerName = p.getString("NN");

				final Player player = gameObject.getPlayer(playerName);

				player.boluot(rPlayerName);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Makes the named player the host, then refreshes the ready indicators that depend on who the
	 * host is.
	 */
	public void cctable(String uName) {

		gameObject.hostPlayer = gameObject.getPlayer(uName);
		gameObject.updateReadyStatus();
	}

	/**
	 * Chat from a name that is not seated, or with empty "Data", is dropped.
	 */
	public void chattablePacket(JSONObject p) throws JSONException {
		String pName = p.getString("Name");
		final Player player = gameObject.getPlayer(pName);
		if (player != null && p.getString("Data").length() > 0) 
			player.chat(p.getString("Data"));
	}

	/**
	 * Sets up a newly created table. The host is the first entry of "ArrP", the state becomes
	 * WAITING, and table properties come from the packet, with "T" defaulting to 1. "M" is stored
	 * as stake, and for gameId 8008 as minBet too.
	 */
	public void ctablePacket(JSONObject p) throws JSONException {
		JSONObject data = (JSONObject) p.getJSONArray("ArrP").get(0);

		gameObject.setState(State.WAITING);
		gameObject.setProperties(p.getString("N"), p.getInt("M"),
				p.getInt("Id"), p.has("T") ? p.getInt("T") : 1, p.getInt("AG"),
						p.getInt("V"));

		// A missing "Av" is passed as -1.
		int avatarId = data.has("Av") ? data.getInt("Av") : -1;

		long fid = 0;
		if (data.has("FId")) {
			fid = data.getLong("FId");
		}
		String avatarUrl;
		// A positive "FId" is used as the avatar string by itself; otherwise buildAvatar combines
		// "Url" with the avatar id. jtable, rjtable, stable and vtable repeat this rule.
		if (fid > 0) {
			avatarUrl = fid + "";
		} else {
			avatarUrl = SActivity.buildAvatar(data.getString("Url"), avatarId);
		}
		gameObject.hostPlayer = gameObject.addPlayer(data.getString("N"),
				data.getInt("AG"), data.getInt("LQ"), data.getInt("VIP"),
				data.getBoolean("isStart"), data.getInt("IK"), avatarUrl,
				data.getString("sIP"), 0);

		gameObject.enableLeaveGameButton();
		gameObject.stake = p.getInt("M");

		if (User.gameId == 8008) {
			gameObject.minBet = p.getInt("M");
		}

	}

	/**
	 * Decodes "Arr" with decode_tienlen, in order, and passes the cards with "MC" and "NN" to
	 * danhbai on the player in "N".
	 */
	public void dcPacket(JSONObject p) throws Exception {
		JSONArray JSAr = p.getJSONArray("Arr");
		List<Card> ctBai = new ArrayList<Card>();
		for (int i = 0; i < JSAr.length(); i++) {
			ctBai.add(Card.decode_tienlen(JSAr.getInt(i)));
		}
		String pName = p.getString("N");
		int Mc = p.getInt("MC");
		String NN = p.getString("NN");
		final Player player = gameObject.getPlayer(pName);
		player.danhbai(ctBai, Mc, NN);

	}

	/**
	 * Deals one round of cards. Each {N, C} entry in "data" is decoded with fromServerXito and
	 * appended to that player's cardsTempXito. Each new card index then gets a card view that
	 * flies from the table centre to its seat slot. The deck image is shown during the deal, and
	 * the animation calls are all given it.
	 */
	public void dcXito(JSONObject p) throws Exception {
		JSONArray data = new JSONArray(p.getString("data"));
		// The count before appending, taken from the player at index 1, is the index of the first
		// new card, and that player's list length stands for everyone's below.
		int find = gameObject.players.get(1).cardsTempXito.size(); // đây là lượng bài hiện
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObj = data.getJSONObject(i);
			String name = jsonObj.getString("N");
			int c = jsonObj.getInt("C");
			Player player = gameObject.getPlayer(name);
			// Cards for anyone but the local player are cast to OtherPlayer, so every name in
			// "data" must be seated.
			if (gameObject.thisPlayer.name.equals(player.name)) {
				gameObject.thisPlayer.cardsTempXito.add(new Card(
						PlayingCard.fromServerXito(c)));
			} else {
				((OtherPlayer) player).cardsTempXito.add(new Card(
						PlayingCard.fromServerXito(c)));
			}
		}
		final int from[] = new int[2];
		final int to[] = new int[2];

		final ImageView green = (ImageView) gameObject.gameView.findViewById(R.id.deckCard);
		green.setVisibility(View.VISIBLE);
		green.setImageResource(LQ.getCardDrawable());

		// Every flight starts at the table centre for a full-size card.
		from[0] = (((GameActivity) gameObject.gameView).GAME_WIDTH - gameObject.gameView.CARD_WIDTH) / 2;
		from[1] = (((GameActivity) gameObject.gameView).GAME_HEIGHT - gameObject.gameView.CARD_HEIGHT) / 2;
		for (int i = find; i < gameObject.players.get(1).cardsTempXito.size(); i++) {
			// The local player's new card is skipped once they have folded or are only spectating.
			if (gameObject.thisPlayer.psPoker != PlayerStatus.FOLD
					&& gameObject.getState() != State.VIEWING) { // lá bài bay cho thisplayer
				Card card = gameObject.thisPlayer.cardsTempXito.get(i);
				card.cardView = new CardView(gameObject.gameView, card);

				card.cardView.setImageResource(gameObject.thisPlayer.cardsTempXito.get(i)
						.getImageResourceId());
				card.cardView.setVisibility(View.INVISIBLE);

				gameObject.gameView.cards_layer.addView(card.cardView,
						gameObject.gameView.THISPLAYER_CARD_WIDTH * 2 / 3,
						gameObject.gameView.THISPLAYER_CARD_HEIGHT * 2 / 3);

				to[0] = gameObject.thisPlayer.getPositionCardXito()[i].x;
				to[1] = gameObject.thisPlayer.getPositionCardXito()[i].y;

				((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).leftMargin = to[0];
				((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).topMargin = to[1];

				// Delay (i − find)·100 + 20 ms. Example: with find 2, cards 2 and 3 leave at 20
				// and 120 ms.
				gameObject.gameView.cardFlyingEffect(card.cardView, from, to,
						gameObject.gameView.CARD_WIDTH, gameObject.gameView.CARD_HEIGHT,
						(i - find) * 100 + 20, green, null);

			}
			for (Player player : gameObject.players) {
				if (player instanceof OtherPlayer
						&& player.psPoker != PlayerStatus.FOLD) { // Card bay cho các chủ hiện hữu
					OtherPlayer otherPlayer = (OtherPlayer) player;

					Card card = otherPlayer.cardsTempXito.get(i);
					card.cardView = new CardView(gameObject.gameView, card);
					card.cardView.setImageResource(otherPlayer.cardsTempXito.get(i)
							.getImageResourceId());
					card.cardView.setVisibility(View.INVISIBLE);

					gameObject.gameView.cards_layer.addView(card.cardView,
							gameObject.gameView.THISPLAYER_CARD_WIDTH * 2 / 3,
							gameObject.gameView.THISPLAYER_CARD_HEIGHT * 2 / 3);

					final int to_other[] = new int[2];
					to_other[0] = otherPlayer.getPositionCardXito()[i].x;
					to_other[1] = otherPlayer.getPositionCardXito()[i].y;

					((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).leftMargin = to_other[0];
					((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).topMargin = to_other[1];

					// Other players use (i + 1 − find)·100 + 20, one step later than the local
					// card of the same index: 120 ms for the first new card. All other players of
					// one index share that delay.
					gameObject.gameView.cardFlyingEffect(card.cardView, from, to_other,
							gameObject.gameView.CARD_WIDTH, gameObject.gameView.CARD_HEIGHT,
							(i + 1 - find) * 100 + 20, green, null);
				}
			}
		}
		// Walks card indexes from last to first and raises cards of seats whose x equals
		// GAME_WIDTH minus 6/5 of the player view width. Index 0 is raised last, so it ends on
		// top.
		for (int i = (gameObject.players.get(1).cardsTempXito.size() - 1); i >= 0; i--) {
			for (Player player : gameObject.players) {
				if (player instanceof OtherPlayer
						&& player.psPoker != PlayerStatus.FOLD) {
					if (player.pos.x == ((GameActivity) gameObject.gameView).GAME_WIDTH
							- SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH) * 6
							/ 5) {

						((OtherPlayer) player).cardsTempXito.get(i).cardView.bringToFront();

					}
				}
			}
		}
	}

	/**
	 * Sets the banker from "data". A non-empty name resets every player to white text with
	 * isLamCai 0, then marks that player with isLamCai 1 and yellow text (ARGB 0xFFFFF000).
	 * checkLamCai on the local player is true only when they are the banker, and updateView is
	 * told. Anyone else taking the role is also announced. An empty name clears only the local
	 * player's flags and colour.
	 */
	public void dealer(JSONObject data) {
		try {
			String playerName = data.getString("data");
			if (!playerName.equals("")) {
				for (Player player : gameObject.players) {
					player.view_name.setTextColor(0xFFFFFFFF);
					player.isLamCai = 0;
				}
				Player player = gameObject.getPlayer(playerName);
				player.isLamCai = 1; // là đang là làm cái
				player.view_name.setTextColor(0xFFFFF000);
				if (playerName.equals(gameObject.thisPlayer.name)) {
					gameObject.thisPlayer.checkLamCai = true;
					gameObject.thisPlayer.updateView(gameObject.thisPlayer.checkLamCai);
				} else {
					gameObject.thisPlayer.checkLamCai = false;
					gameObject.thisPlayer.updateView(gameObject.thisPlayer.checkLamCai);

					gameObject.gameView.showServerMsg(playerName
							+ " "
							+ gameObject.gameView.getString(R.string.c3_xocdia_lamcai)
									.toLowerCase());
				}
			} else {// hủy làm cái
				gameObject.thisPlayer.checkLamCai = false;
				gameObject.thisPlayer.isLamCai = 0;
				gameObject.thisPlayer.updateView(gameObject.thisPlayer.checkLamCai);
				gameObject.thisPlayer.view_name.setTextColor(0xFFFFFFFF);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the choice of a face-up card "C" by the player in "N". For another player, slot 1's
	 * image becomes C. For the local player, slot 0 is tinted with MULTIPLY; if slot 0 already
	 * holds C, it takes slot 1's image, and slot 1 then shows C. Trace with hand [A, B]: C = A
	 * gives slot 0 B and slot 1 A; C = B leaves slot 0 A and slot 1 B. Only images change, not the
	 * list order. The local timer then stops and extend_layer is emptied.
	 */
	public void fcXito(JSONObject p) throws Exception {
		String playerName = p.getString("N");
		Player player = gameObject.getPlayer(playerName);
		if (gameObject.thisPlayer.name.equals(player.name)) {
			gameObject.thisPlayer.cardsTempXito.get(0).cardView.setColorFilter(0xff99ad9e,
					PorterDuff.Mode.MULTIPLY);
			if (gameObject.thisPlayer.cardsTempXito.get(0).encode() == new Card(
					PlayingCard.fromServerXito(p.getInt("C"))).encode()) {
				System.out.println("vao day k");
				gameObject.thisPlayer.cardsTempXito.get(0).cardView
					.setImageResource(gameObject.thisPlayer.cardsTempXito.get(1)
						.getImageResourceId());
			}
			gameObject.thisPlayer.cardsTempXito.get(1).cardView
					.setImageResource(new Card(PlayingCard.fromServerXito(p.getInt("C")))
							.getImageResourceId());
			gameObject.thisPlayer.savatar.stop();
			gameObject.gameView.extend_layer.removeAllViews();
		} else {
			((OtherPlayer) player).cardsTempXito.get(1).cardView
					.setImageResource(new Card(PlayingCard.fromServerXito(p.getInt("C")))
							.getImageResourceId());
		}
	}

	/**
	 * Settles a general round. finishThisGame runs first, then each result {N, M, V, AG, D,
	 * ArrCard} goes to Player.finish. A coin is added over every player with M < 0; a player with
	 * M > 0 gets the glow image. When a winner exists, the loser coins slide to that winner and
	 * the glow fades in and out. With several winners, the last one in the array gets the coins
	 * and the glow.
	 */
	public void finishGame(JSONArray players) throws JSONException {

		gameObject.finishThisGame();

		final List<ImageView> coins = new ArrayList<ImageView>();
		final ImageView cupLight = new ImageView(gameObject.gameView);
		cupLight.setImageResource(R.drawable.coin_light);
		cupLight.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Player currentWinPlayer = null;
		for (int i = 0; i < players.length(); i++) {
			JSONObject data = players.getJSONObject(i);

			String name = data.getString("N");
			int M = data.getInt("M");
			int V = data.getInt("V");
			int AG = data.getInt("AG");
			int D = data.getInt("D");
			JSONArray BCA = data.getJSONArray("ArrCard");

			// For gameId 8012, V is remapped before finish: 0→1, 1→7, 2→6, 3→5, 4→4, 5→3, 6→2,
			// 7→8. A V of 10 stays 10 unless M < 0, when it stays 10 only if ArrCard has 10
			// entries and becomes 2 otherwise. Other values pass through.
			if (User.gameId == 8012) {
				if (V == 0) {
					V = 1;
				} else if (V == 1) {
					V = 7;
				} else if (V == 2) {
					V = 6;
				} else if (V == 3) {
					V = 5;
				} else if (V == 4) {
					V = 4;
				} else if (V == 5) {
					V = 3;
				} else if (V == 6) {
					V = 2;
				} else if (V == 7) {
					V = 8;
				} else if (V == 10) {

					if (M < 0) {
						if (BCA.length() == 10) {
							V = 10;
						} else {
							V = 2;
						}
					}
				}
			}

			Player player = gameObject.getPlayer(name);
			player.finish(V, AG, M, D, BCA);

			if (M < 0) {
				ImageView sImage = new ImageView(gameObject.gameView);
				sImage.setImageResource(R.drawable.coin_normal);
				sImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						SActivity.dpyToPx(50), SActivity.dpyToPx(50));

				// Centres a 50 dp coin on the avatar box: half the view size minus 25 dp, on each
				// axis.
				p.leftMargin = player.pos.x + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2) - SActivity.dpyToPx(25);
				p.topMargin = player.pos.y + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2)	- SActivity.dpyToPx(25);
				gameObject.gameView.chats_layer.addView(sImage, p);
				coins.add(sImage);
			} else if (M > 0) {
				currentWinPlayer = player;

				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH), SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH));
				p.leftMargin = player.pos.x + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2) - SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2);
				p.topMargin = player.pos.y + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2)	- SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2);
				// The one glow view is removed before re-adding, because an Android view that
				// already has a parent cannot be added again; this lets it move to a later winner.
				gameObject.gameView.chats_layer.removeView(cupLight);
				gameObject.gameView.chats_layer.addView(cupLight, p);
				cupLight.setVisibility(View.INVISIBLE);
			}

		}
		if (currentWinPlayer != null) {

			// Target puts the 50 dp coin at the winner's avatar centre, using the same offsets as
			// the loser coins.
			int toX = currentWinPlayer.pos.x + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2 - 25);
			int toY = currentWinPlayer.pos.y
					+ SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2 - 25);

			// Two animators per coin, x at 2k and y at 2k + 1, all run together for 800 ms after
			// 320 ms.
			ObjectAnimator animators[] = new ObjectAnimator[coins.size() * 2];
			for (int k = 0; k < coins.size(); k++) {
				ImageView coin = coins.get(k);
				animators[k * 2] = ObjectAnimator.ofFloat(coin, "x", toX);
				animators[k * 2 + 1] = ObjectAnimator.ofFloat(coin, "y", toY);
				animators[k * 2].setDuration(800);
				animators[k * 2 + 1].setDuration(800);
			}

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			animatorSet.playTogether(animators);
			animatorSet.setStartDelay(320);
			animatorSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {

					// Coins are removed only when the whole set ends.
					for (View view : coins) {
						gameObject.gameView.chats_layer.removeView(view);

					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			animatorSet.start();
			final ImageView statusImageView = cupLight;
			// The glow becomes visible when its animation starts at 1100 ms, after the coins have
			// landed, fades alpha 0.5→1→0 over 900 ms, and is then removed.
			ObjectAnimator rotation = ObjectAnimator
					.ofFloat(statusImageView, "alpha", 0.5f, 1f, 0f);
			rotation.setDuration(900);
			rotation.setInterpolator(new AccelerateDecelerateInterpolator());
			rotation.setStartDelay(1100);
			rotation.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					statusImageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					gameObject.gameView.chats_layer.removeView(statusImageView);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			rotation.start();

		}

	}

	/**
	 * Settles a lieng round: boards hidden, timers stopped, finishThisGame, pot total hidden. For
	 * each result, ag is set from "AG" and finishLieng runs; the sound plays only for the local
	 * player, a win sound when M > 0. Players who did not fold get a hand label from getMarkLieng,
	 * and winners get a chip flying from the pot. After 3400 ms the start countdown shows if more
	 * than one player remains. The dealer mark and starting pot are then removed.
	 */
	public void finishGameLieng(JSONArray players) throws JSONException {

		gameObject.gameView.aBoard.hideThisTurn();
		gameObject.gameView.aBoard.otherTurn.hideOtherTurn();
		for (Player player : gameObject.players) {
			player.savatar.stop();
		}
		if (gameObject.gameView.aBoard.otherTurn != null) {
			gameObject.gameView.aBoard.otherTurn.resetStatus();
		}

		gameObject.finishThisGame();
		gameObject.gameView.layout_total_coin_in_table.setVisibility(View.INVISIBLE);

		ImageView potChip = new ImageView(gameObject.gameView);
		potChip.setImageResource(R.drawable.chip_bg_3);

		for (int i = 0; i < players.length(); i++) {
			JSONObject data = players.getJSONObject(i);

			String name = data.getString("N");
			int M = data.getInt("M");
			int AG = data.getInt("AG");
			JSONArray BCA = data.getJSONArray("ArrCard");
			Player player = gameObject.getPlayer(name);
			player.ag = AG;
			if (player instanceof OtherPlayer) {
				player.finishLieng(AG, M, BCA);
			}
			if (player instanceof ThisPlayer) {
				player.finishLieng(AG, M, BCA);
				// chỉ xử lý âm thanh cho ThisPlayer.
				if (M > 0) {
					User.getSActivity().playSound(R.raw.nhat);
				} else {
					User.getSActivity().playSound(R.raw.bet);
				}

			}
			if (player.psPoker != PlayerStatus.FOLD) {

				int cardint[] = new int[BCA.length()];
				for (int j = 0; j < BCA.length(); j++) {
					cardint[j] = BCA.getInt(j);
				}
				// Codes 500, 600 and 700 pick fixed names, below 10 prints "<n> điểm", 1000 prints
				// a blank, and any other code leaves the label null.
				int markLieng = player.getMarkLieng(cardint);
				String output = null;

				if (markLieng == 500) {
					output = "Bộ đội";
				} else if (markLieng == 600) {
					output = "Liêng";
				} else if (markLieng == 700) {
					output = "Sáp";
				} else if (markLieng < 10) {
					output = markLieng + " điểm";
				} else if (markLieng == 1000) {
					output = " ";
				}

				// Label style "r" marks winners and "w" everyone else.
				if (M > 0) {
					player.view_boluot.setType("r");
				} else {
					player.view_boluot.setType("w");
				}
				player.view_boluot.setText(output);

			} else {
				player.view_boluot.setVisibility(View.INVISIBLE);
			}

			if (M > 0) {
				moveChipFromPot(player);
			}

		}
		gameObject.gameView.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (gameObject.players.size() > 1) {
					gameObject.gameView.showCountDownStartGame();
				}
			}
		}, 3400);

		if (dealerMark != null) {

			gameObject.gameView.chats_layer.removeView(dealerMark);

		}

		hideBeginPot();

	}

	/**
	 * Settles a poker round: finishThisGame, boards, timers and pot total first. Each result sets
	 * ag and its label, and also User's balance for the local player. finishPoker receives a new
	 * empty array rather than the packet's "ArrWin". Winners get a chip from the pot. Community
	 * cards are reset last, because the loop below needs their views.
	 */
	public void finishGamePoker(JSONArray players) throws JSONException {

		gameObject.finishThisGame();

		gameObject.gameView.aBoard.hideThisTurn();
		gameObject.gameView.aBoard.otherTurn.hideOtherTurn();
		if (gameObject.gameView.aBoard.otherTurn != null) {
			gameObject.gameView.aBoard.otherTurn.resetStatus();
		}

		for (Player player : gameObject.players) {
			player.savatar.stop();
		}

		ImageView potChip = new ImageView(gameObject.gameView);
		potChip.setImageResource(R.drawable.chip_poker);
		potChip.setScaleType(ImageView.ScaleType.FIT_CENTER);

		gameObject.gameView.layout_total_coin_in_table.setVisibility(View.INVISIBLE);

		for (int i = 0; i < players.length(); i++) {
			JSONObject data = players.getJSONObject(i);

			String name = data.getString("N");
			int M = data.getInt("M");
			int AG = data.getInt("AG");
			JSONArray BCA = data.getJSONArray("ArrCard");
			int S = data.getInt("S");
			JSONArray ArrWin = new JSONArray();

			Player player = gameObject.getPlayer(name);
			player.ag = AG;
			if (player.name.equals(gameObject.thisPlayer.name)) {
				User.getInstance().set_ag(AG);
			}
			player.view_ag.setText(UtilGame.formatAG(AG));
			player.finishPoker(AG, M, BCA, S, ArrWin);

			// Game poker fold khong show bai
			if (gameObject.thisPlayer.name.equals(name)
					&& gameObject.thisPlayer.psPoker != PlayerStatus.FOLD) {
				// Only the local player's winning cards are lifted, and only if they have not
				// folded. All entries of "ArrWin" except the last two are card codes; with 7
				// entries, the first 5 are used.
				JSONArray ArrWinCard = data.getJSONArray("ArrWin");
				for (int j = 0; j < ArrWinCard.length() - 2; j++) {
					int index = ArrWinCard.getInt(j);
					for (int k = 0; k < gameObject.communityCardPoker.size(); k++) {
						if (gameObject.communityCardPoker.get(k).encode_poker() == index) {
							CardView cardView = gameObject.communityCardPoker.get(k).cardView;
							((RelativeLayout.LayoutParams) cardView.getLayoutParams()).topMargin -= (gameObject.gameView.CARD_HEIGHT / 3);
							gameObject.effectMaxCardPoker(cardView);
						}
					}
					for (int k = 0; k < gameObject.thisPlayer.cards.size(); k++) {
						if (gameObject.thisPlayer.cards.get(k).encode_poker() == index) {

							((RelativeLayout.LayoutParams) gameObject.thisPlayer.cards.get(k).cardView
									.getLayoutParams()).topMargin -= (gameObject.gameView.CARD_HEIGHT / 3);
						}
					}
				}
			}

			if (M > 0) {
				moveChipFromPot(player);
			}

		}
		if (dealerMark != null) {
			gameObject.gameView.chats_layer.removeView(dealerMark);
		}
		hideBeginPot();
		gameObject.resetCommunityCardPoker();
	}

	/**
	 * Settles a xi to round: board, timers, finishThisGame, pot total. For players who did not
	 * fold, cardSortXito orders "ArrCard", each code sets the image of the matching cardsTempXito
	 * slot, and getMarkXito ranks the cards into a label. Folded players have their label hidden.
	 * Winners get a chip from the pot before finishXito runs.
	 */
	public void finishGameXito(JSONArray players) throws JSONException {

		gameObject.gameView.aBoard.hideThisTurn();
		for (Player player : gameObject.players) {
			player.savatar.stop();
		}

		gameObject.finishThisGame();
		gameObject.gameView.layout_total_coin_in_table.setVisibility(View.INVISIBLE);

		ImageView potChip = new ImageView(gameObject.gameView);
		potChip.setImageResource(R.drawable.chip_bg_3);
		for (int i = 0; i < players.length(); i++) {
			JSONObject data = players.getJSONObject(i);

			String name = data.getString("N");
			int M = data.getInt("M");
			int AG = data.getInt("AG");
			JSONArray BCA = data.getJSONArray("ArrCard");
			Player player = gameObject.getPlayer(name);
			player.ag = AG;

			if (player.psPoker != PlayerStatus.FOLD) {
				int bca[] = player.cardSortXito(BCA);
				ArrayList<PlayingCard> cardTemp = new ArrayList<PlayingCard>();
				for (int j = 0; j < bca.length; j++) {
					cardTemp.add(PlayingCard.fromServerXito(bca[j]));
					// Code 0 is drawn with the card-back image instead of a face, and the tint is
					// cleared either way. The sorted array must be no longer than the player's
					// cardsTempXito.
					if (bca[j] == 0) {
						player.cardsTempXito.get(j).cardView
								.setImageResource(LQ.getCardDrawable());

					} else {

						player.cardsTempXito.get(j).cardView.setImageResource(PlayingCard
								.fromServerXito(bca[j]).getImageResourceId());

					}

					player.cardsTempXito.get(j).cardView.setColorFilter(null);
				}

				int markXito = player.getMarkXito(cardTemp);
				String output = null;

				// Ranks 0 to 8 each choose one string resource; any other value leaves the label
				// null.
				if (markXito == 0) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_mau);
				} else if (markXito == 1) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_doi);
				} else if (markXito == 2) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_thu);
				} else if (markXito == 3) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_xam);
				} else if (markXito == 4) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_sanh);
				} else if (markXito == 5) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_thung);
				} else if (markXito == 6) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_culu);
				} else if (markXito == 7) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_tuquy);
				} else if (markXito == 8) {
					output = SActivity.getCurrentScreen().getString(R.string.c3_poker_txt_tpsanh);
				}
				if (M > 0) {
					player.view_boluot.setType("r");
				} else {
					player.view_boluot.setType("w");
				}
				player.view_boluot.setText(output);

			} else {
				player.view_boluot.setVisibility(View.INVISIBLE);

			}

			if (M > 0) {
				moveChipFromPot(player);
			}
			player.finishXito(AG, M);

		}

		if (dealerMark != null) {
			gameObject.gameView.chats_layer.removeView(dealerMark);
		}

		hideBeginPot();

	}

	/**
	 * Settles a xoc dia round. Flags go first: betting closed, selling and buying off, blinking
	 * stopped, bet maps cleared, every isDatcuoc cleared, then finishThisGame. The shaker shows
	 * the result at once, and per-player payouts and history follow 3000 ms later. Any parse error
	 * is printed and the remaining players are skipped.
	 */
	public void finishGameXocDia(JSONObject p) {
		gameObject.gameView.isDatCuocXocDia = false;

		gameObject.thisPlayer.isSellBet = false;
		gameObject.thisPlayer.bt_datlai.stopBlinking();

		gameObject.thisPlayer.isBuyBet = false;
		gameObject.thisPlayer.updateButtonX2(gameObject.thisPlayer.isBuyBet);

		gameObject.bet_total.clear();
		gameObject.bet_user.clear();
		for (Player player : gameObject.players) {
			player.isDatcuoc = false;
		}

		gameObject.finishThisGame();

		try {
			JSONArray Arr = new JSONArray(p.getString("data"));
			final int ketQua = p.getInt("result");
			// Map the result to the shaker's display state
			int np = 0;
			// Result 1→2, 3→0, 4→1, 5→3, 6→4; any other value, such as 2, keeps the starting 0.
			if (ketQua == 1) {
				np = 2;
			} else if (ketQua == 3) {
				np = 0;
			} else if (ketQua == 4) {
				np = 1;
			} else if (ketQua == 5) {
				np = 3;
			} else if (ketQua == 6) {
				np = 4;
			}

			gameObject.gameView.shView.startShaking(np);

			gameObject.gameView.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Results 1, 3 and 6 are recorded as true in history and everything else as
					// false, the same rule stablePacket uses for "H".
					if (ketQua == 1 || ketQua == 3 || ketQua == 6) {
						gameObject.gameView.layer_history.addResult(true);
					} else {
						gameObject.gameView.layer_history.addResult(false);
					}
				}
			}, 3000);

			for (int i = 0; i < Arr.length(); i++) {

				JSONObject data = Arr.getJSONObject(i);

				String name = data.getString("N");
				final Player player = gameObject.getPlayer(name);
				final int agTong = data.getInt("M");
				player.ag = data.getInt("AG");
				final String MW = data.getString("MW");

				final String[] listBetMove = MW.split(";");
				int tempMw = 0;

				// Without this check, an empty "MW" would split into one empty string and parseInt
				// would throw. Example: "100;50" sums to 150, and "" gives 0.
				if (MW.length() > 0) {

					for (String betMove : listBetMove) {
						tempMw += Integer.parseInt(betMove);
					}
				}

				// For the local player, User's balance is synced and betMap is copied into
				// cloneBetMap before the maps are cleared elsewhere.
				if (player instanceof ThisPlayer) {
					User.getInstance().set_ag(data.getInt("AG"));

					((ThisPlayer) player).cloneBetMap = (HashMap<String, String>) ((ThisPlayer) player).betMap
							.clone();

					((ThisPlayer) player).bt_datgap2.stopBlinking();
				}

				final int count = tempMw;

				// Per-player results run 3000 ms later, in step with the history entry above.
				gameObject.gameView.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						player.finishGameXocDia(ketQua, count, agTong);
					}
				}, 3000);

				// Posted once per player, so a table of n players queues n identical switches to
				// WAITING at 7000 ms.
				gameObject.gameView.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						gameObject.setState(State.WAITING);
					}
				}, 7000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the starting-pot image if it has been created, keeping the reference so showBeginPot
	 * can add it again.
	 */
	public void hideBeginPot() {
		if (coinBeginPot != null) {
			gameObject.gameView.cards_layer.removeView(coinBeginPot);
		}
	}

	/**
	 * Seats a player who joined, with the same avatar rule as the other table handlers, and
	 * refreshes ready status. The knock sound plays only when the count reaches exactly two.
	 */
	public void jtablePacket(JSONObject p) throws JSONException {
		int avatarId = p.has("Av") ? p.getInt("Av") : -1;

		long fid = 0;
		if (p.has("FId")) {
			fid = p.getLong("FId");
		}
		String avatarUrl;
		if (fid > 0) {
			avatarUrl = fid + "";
		} else {
			avatarUrl = SActivity.buildAvatar(p.getString("Url"), avatarId);
		}

		gameObject.addPlayer(p.getString("N"), p.getInt("AG"), p.getInt("LQ"),
				p.getInt("VIP"), p.getBoolean("isStart"), p.getInt("IK"),
				avatarUrl, p.getString("sIP"), 0);
		gameObject.updateReadyStatus();

		if (gameObject.players.size() == 2) {
			gameObject.playKnockSound();
		}
	}

	/**
	 * Starts a lieng round. "t" names the first player to act, and the local hand is dealt by
	 * startGamePoker.
	 */
	public void lcPacketLieng(JSONArray data, String t) throws JSONException {

		gameObject.setState(State.PLAYING);
		gameObject.clearLastGameCards();
		gameObject.updateReadyStatus();

		gameObject.thisPlayer.startGamePoker(data);

		// Thay hiển thị tiền của người chơi
		for (int i = 0; i < gameObject.players.size(); i++) {
			// The label shows ag minus stake, but ag itself keeps the pre-stake value; the first
			// bmPacket for this player recomputes it as orgAgPoker minus totalBet.
			gameObject.players.get(i).view_ag
					.setText(UtilGame.formatAG(gameObject.players.get(i).ag
							- gameObject.stake));
			gameObject.players.get(i).orgAgPoker = gameObject.players.get(i).ag;

			gameObject.players.get(i).totalBet = gameObject.stake; // Cược mặc đấu
			gameObject.players.get(i).view_name.setText(gameObject.players.get(i).name);
			gameObject.players.get(i).view_avatar.setColorFilter(null);
			gameObject.players.get(i).view_boluot.setText("");

			// bắt đầu bài bỏ tiền cược
			gameObject.players.get(i).showAgBet(gameObject.stake);
			gameObject.players.get(i).psPoker = PlayerStatus.NONE;
		}

		gameObject.last_max_poker = gameObject.stake;

		// Initial pot is stake × players. Example: 3 players and stake 100 show 300.
		gameObject.gameView.showTotalAGBet(gameObject.stake * gameObject.players.size());

		final Player player = gameObject.getPlayer(t);
		player.countDownPoker(20);

		// The acting player gets a 20-second countdown; when it is someone else, the this-turn
		// board is hidden and the other-turn panel is shown.
		if (gameObject.thisPlayer.name.equals(player.name)) {
			gameObject.gameView.aBoard.showThisTurn();
		} else {
			gameObject.gameView.aBoard.hideThisTurn();
			gameObject.gameView.aBoard.otherTurn.showOtherTurn();
		}

		gameObject.gameView.resetChip();
		

	}

	/**
	 * Starts a poker round. "t" is the dealer's name, and the blinds and first actor are counted
	 * from the dealer's seat index.
	 */
	public void lcPacketPoker(JSONArray data, String t)
			throws JSONException {

		// Resetting to 0 lets the next ccPacket place community cards from the first slot.
		gameObject.countCardPoker = 0;
		gameObject.setState(State.PLAYING);
		gameObject.clearLastGameCards();
		gameObject.updateReadyStatus();

		gameObject.thisPlayer.startGamePoker(data);

		// Thay hiển thị tiền của người chơi
		for (int i = 0; i < gameObject.players.size(); i++) {
			// orgAgPoker is taken before the blinds are deducted below, so bmPacket's orgAgPoker
			// minus totalBet stays consistent.
			gameObject.players.get(i).orgAgPoker = gameObject.players.get(i).ag;
			gameObject.players.get(i).totalBet = 0;
			gameObject.players.get(i).psPoker = PlayerStatus.CHECK;

			gameObject.players.get(i).view_name.setText(gameObject.players.get(i).name);
			gameObject.players.get(i).view_avatar.setColorFilter(null);

			gameObject.players.get(i).view_boluot.setText("");

			// bắt đầu bài bỏ tiền cược
			gameObject.players.get(i).showAgBet(0);

		}

		gameObject.thisPlayer.betValue = 0;
		// The big blind is the first bet to beat, so later bets compare against twice minBet.
		gameObject.last_max_poker = gameObject.minBet * 2;

		int indexDealer = 0;
		// Keeps the last matching index; an unknown name leaves the dealer at seat 0.
		for (int i = 0; i < gameObject.players.size(); i++) {
			if (gameObject.players.get(i).name.equals(t)) {
				indexDealer = i;
			}

		}

		showDealer(t);

		// Example: 4 players with the dealer at 3 give small blind 0, big blind 1, and first actor
		// (3 + 3) % 4 = 2. With 2 players and the dealer at 0, small is 1, big is 0, and the first
		// actor is 1.
		final int smallBlindIndex = (indexDealer + 1) % gameObject.players.size();
		final int bigBlindIndex = (indexDealer + 2) % gameObject.players.size();

		// Blind chips move after players × 100 ms, and the pot then shows minBet × 3.
		gameObject.gameView.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {

				moveChipToPot(gameObject.players.get(smallBlindIndex));
				moveChipToPot(gameObject.players.get(bigBlindIndex));
				gameObject.gameView.showTotalAGBet(gameObject.minBet*3);
				

			}
		}, gameObject.players.size() * 100);

		for (int i = 0; i < gameObject.players.size(); i++) {
			// If both blind indexes are the same seat (one player), only the big-blind branch
			// applies.
			if (i == bigBlindIndex) {
				gameObject.players.get(i).ag = gameObject.players.get(i).ag
						- gameObject.minBet * 2;
				gameObject.players.get(i).totalBet = gameObject.minBet * 2;
				gameObject.players.get(i).showAgBet(gameObject.minBet * 2);

			} else if (i == smallBlindIndex) {
				gameObject.players.get(i).ag = gameObject.players.get(i).ag
						- gameObject.minBet;
				gameObject.players.get(i).totalBet = gameObject.minBet;
				gameObject.players.get(i).showAgBet(gameObject.minBet);
			}else{
				gameObject.players.get(i).showAgBet(0);
			}
			gameObject.players.get(i).view_ag
					.setText(UtilGame.formatAG(gameObject.players.get(i).ag));

		}

		final int indexPlayTurn = (indexDealer + 3) % gameObject.players.size();
		final Player player = gameObject.players.get(indexPlayTurn);
		player.countDownPoker(20);

		if (gameObject.thisPlayer.name.equals(player.name)) {
			gameObject.gameView.aBoard.showThisTurn();
		} else {
			gameObject.gameView.aBoard.hideThisTurn();
		}
		gameObject.gameView.resetChip();

	}

	/**
	 * Starts a sam round and deals the local hand from "data".
	 */
	public void lcPacketSam(JSONArray data) throws JSONException {
		gameObject.setState(State.PLAYING);
		gameObject.clearLastGameCards();
		gameObject.updateReadyStatus();

		gameObject.thisPlayer.startGameSam(data);

	}

	/**
	 * Starts a tien len round. One second later the player named "t" gets sdc(0); that player is
	 * looked up only when the delay runs.
	 */
	public void lcPacketTienlen(String t, JSONArray data) throws JSONException {
		gameObject.setState(State.PLAYING);
		gameObject.clearLastGameCards();
		gameObject.updateReadyStatus();

		gameObject.thisPlayer.startGameTienlen(data);
		gameObject.gameView.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				final Player player = gameObject.getPlayer(t);
				player.sdc(0);
			}
		}, 1000);

	}

	/**
	 * Starts a xi to round. Every cardsTempXito is emptied, stakes are shown as in lcPacketLieng,
	 * and the local hand is dealt only after the loop.
	 */
	public void lcPacketXito(JSONArray data) throws JSONException {

		gameObject.setState(State.PLAYING);

		gameObject.gameView.invisibleLeftTable();

		gameObject.clearLastGameCards();
		gameObject.updateReadyStatus();
		for (int j = 0; j < gameObject.players.size(); j++) {
			gameObject.players.get(j).cardsTempXito.clear();
		}

		// Thay hiển thị tiền của người chơi
		for (int i = 0; i < gameObject.players.size(); i++) {
			gameObject.players.get(i).view_ag
					.setText(UtilGame.formatAG(gameObject.players.get(i).ag
							- gameObject.stake));
			gameObject.players.get(i).orgAgPoker = gameObject.players.get(i).ag;

			gameObject.players.get(i).totalBet = gameObject.stake; // Cược mặc đấu
			gameObject.players.get(i).view_name.setText(gameObject.players.get(i).name);
			gameObject.players.get(i).view_avatar.setColorFilter(null);
			gameObject.players.get(i).view_boluot.setText("");
			gameObject.players.get(i).showAgBetXito(gameObject.stake);
			gameObject.players.get(i).psPoker = PlayerStatus.NONE;

			// thêm 2 lá bài ẩn
			if (gameObject.players.get(i) instanceof OtherPlayer) {
				gameObject.players.get(i).cardsTempXito.add(Card.decode(5));
				gameObject.players.get(i).cardsTempXito.add(Card.decode(5));
			}

		}

		gameObject.thisPlayer.startGamePoker(data);

		gameObject.last_max_poker = gameObject.stake;

		gameObject.gameView.showTotalAGBet(gameObject.stake * gameObject.players.size());
		gameObject.gameView.resetChip();

	}

	/**
	 * Handles a player leaving. If only one player is seated, or the name equals the table id as
	 * text, the local client leaves. The same happens when the name is the local in-game name,
	 * which is also cleared. Otherwise the player is removed at once in WAITING, or after 4000 ms
	 * in PLAYING; in any other state nobody is removed here.
	 */
	public void ltablePacket(String uName) throws JSONException {

		if (gameObject.players.size() == 1
				|| uName.equalsIgnoreCase(gameObject.id + "")) {
			gameObject.leaveTable();
		} else {
			if (User.getInstance().getInGameName().equals(uName)) {
				User.getInstance().setInGameName("");
				gameObject.leaveTable();
			} else {
				if (gameObject.getState() == State.WAITING) {

					gameObject.removePlayer(uName);
					gameObject.updateReadyStatus();

				}
				if (gameObject.getState() == State.PLAYING) {

					gameObject.gameView.getHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							gameObject.removePlayer(uName);
							gameObject.updateReadyStatus();
						}
					}, 4000);

				}
			}
		}
	}

	/**
	 * hiệu ứng các cây chip di chuyển từ pot về player khi finish game
	 */
	public void moveChipFromPot(Player player) {
		// Each winner gets one 18 dp coin at the pot point (centre minus 40 and 50 dp). It is kept
		// in listCoinPlayer and slides in 600 ms, after 30 ms, to the avatar centre offset by 9
		// dp, half the coin. The coin is removed when the animation ends, but the pot coin and pot
		// label are hidden at once.
		final ImageView coin = new ImageView(gameObject.gameView);
		gameObject.gameView.listCoinPlayer.add(coin);

		coin.setImageResource(R.drawable.chip_bg_3);
		coin.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				SActivity.dpyToPx(18), SActivity.dpyToPx(18));
		int cenX = ((GameActivity) gameObject.gameView).GAME_WIDTH / 2 - SActivity.dpyToPx(40);
		int cenY = ((GameActivity) gameObject.gameView).GAME_HEIGHT / 2 - SActivity.dpyToPx(50);
		p.leftMargin = cenX;
		p.topMargin = cenY;
		gameObject.gameView.cards_layer.addView(coin, p);
		int toX = player.pos.x + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2)
				- SActivity.dpyToPx(9);
		int toY = player.pos.y + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2)
				- SActivity.dpyToPx(9);

		ObjectAnimator x = ObjectAnimator.ofFloat(coin, "x", toX)
				.setDuration(600);
		ObjectAnimator y = ObjectAnimator.ofFloat(coin, "y", toY)
				.setDuration(600);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(x, y);
		animatorSet.setDuration(600);
		animatorSet.setStartDelay(30);

		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				gameObject.gameView.cards_layer.removeView(coin);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		animatorSet.start();
		gameObject.gameView.hidePotCoin();
		gameObject.gameView.textViewChip.setVisibility(View.INVISIBLE);

	}

	/**
	 * Slides an 18 dp coin from the player's avatar, offset by half of coin_size, to the same pot
	 * point used by moveChipFromPot, in 200 ms after 30 ms. Separate x and y animators are used.
	 * The coin stays in chats_layer and listCoinPot; nothing here removes it.
	 */
	public void moveChipToPot(Player player) {
		final ImageView coin = new ImageView(gameObject.gameView);
		gameObject.gameView.listCoinPot.add(coin);
		coin.setImageResource(R.drawable.chip_bg_3);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				SActivity.dpyToPx(18), SActivity.dpyToPx(18));

		p.leftMargin = player.pos.x + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH / 2)
				- SActivity.dpyToPx(coin_size / 2);
		p.topMargin = player.pos.y + SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2)
				- SActivity.dpyToPx(coin_size / 2);
		gameObject.gameView.chats_layer.addView(coin, p);
		int cenX = ((GameActivity) gameObject.gameView).GAME_WIDTH / 2 - SActivity.dpyToPx(40);
		int cenY = ((GameActivity) gameObject.gameView).GAME_HEIGHT / 2 - SActivity.dpyToPx(50);
		ObjectAnimator x = ObjectAnimator.ofFloat(coin, "x", cenX)
				.setDuration(200);
		ObjectAnimator y = ObjectAnimator.ofFloat(coin, "y", cenY)
				.setDuration(200);
		x.setStartDelay(30);
		y.setStartDelay(30);

		x.start();
		y.start();

	}

	/**
	 * Rebuilds the local hand after a reconnect: each card gets a new touch-enabled full-size view
	 * placed by getInHandCardsPos at the bottom edge. If "LC" is present, the last played cards
	 * are decoded with decode_tienlen, drawn overlapping near the centre, and stored as lastCards.
	 */
	public void reconnectCC(JSONObject p) throws Exception {
		final int from[] = new int[2];
		final int to[] = new int[2];
		from[0] = (((GameActivity) gameObject.gameView).GAME_WIDTH - gameObject.gameView.CARD_WIDTH) / 2;
		from[1] = (((GameActivity) gameObject.gameView).GAME_HEIGHT - gameObject.gameView.CARD_HEIGHT) / 2;

		List<Card> cards = gameObject.thisPlayer.cards;

		int n = gameObject.thisPlayer.cards.size();

		for (int j = 0; j < n; j++) {
			Card card = cards.get(j);
			card.cardView = new CardView(gameObject.gameView, card);

			card.cardView.setImageResource(cards.get(j).getImageResourceId());
			card.cardView.setVisibility(View.VISIBLE);
			card.cardView.setOnTouch();

			gameObject.gameView.cards_layer.addView(card.cardView,
					gameObject.gameView.THISPLAYER_CARD_WIDTH, gameObject.gameView.THISPLAYER_CARD_HEIGHT);

			to[0] = gameObject.thisPlayer.getInHandCardsPos(j, n);
			to[1] = ((GameActivity) gameObject.gameView).GAME_HEIGHT - gameObject.gameView.THISPLAYER_CARD_HEIGHT;

			((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).leftMargin = to[0];
			((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).topMargin = to[1];
		}
		// Cards last played on the table
		if (p.has("LC")) {
			JSONArray JSAr = p.getJSONArray("LC");
			List<Card> ctBai = new ArrayList<Card>();
			for (int i = 0; i < JSAr.length(); i++) {
				ctBai.add(Card.decode_tienlen(JSAr.getInt(i)));
			}

			int cardWidth = gameObject.gameView.CARD_WIDTH;
			int cardHeight = gameObject.gameView.CARD_HEIGHT;
			
			// Each next card is shifted by two thirds of a width, halved on isMiniDev devices.
			// Example: width 60 gives steps of 40, or 20.
			float OVERLAP_CARD_X = (float) 0.6666667;
			if (SActivity.isMiniDev) {
				OVERLAP_CARD_X = OVERLAP_CARD_X / 2;
			}
			int rangeY = cardHeight * 2 / 3;
			float A = (float) (n * OVERLAP_CARD_X - OVERLAP_CARD_X + 1);
			int toX = (int) (((GameActivity) gameObject.gameView).GAME_WIDTH / 2 - A * cardWidth / 2.0f - cardHeight / 2);
			int toY = (int) (0.5f * ((GameActivity) gameObject.gameView).GAME_HEIGHT)
					- (cardHeight / 2) - rangeY / 2;

			// Random offsets fall in [0, cardHeight) across and [0, rangeY) down, so the pile
			// lands at a slightly different place each time.
			Random r = new Random();
			int randomX = r.nextInt(cardHeight);
			int randomY = r.nextInt(rangeY);

			to[0] = (int) (gameObject.thisPlayer.pos.x
					+ SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_WIDTH) + 0.05f * gameObject.gameView.CARD_WIDTH);
			to[1] = gameObject.thisPlayer.pos.y + (SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT) - gameObject.gameView.CARD_HEIGHT) / 2;

			Point point = new Point(randomX + toX + to[0] * 1 / 2, randomY + toY);

			for (int i = 0; i < ctBai.size(); i++) {
				CardView cardView = new CardView(gameObject.gameView, ctBai.get(i));
				cardView.bringToFront();
				cardView.invalidate();
				gameObject.gameView.cards_layer.addView(cardView, cardWidth, cardHeight);

				System.out.println("rjtable xxxxxxx ==> "
						+ (int) (point.x + (i) * cardWidth * OVERLAP_CARD_X));
				System.out.println("rjtable yyyyyyy ==> "
						+ (int) (point.y));

				((RelativeLayout.LayoutParams) cardView.getLayoutParams()).leftMargin = (int) (point.x
						+ (i) * cardWidth * OVERLAP_CARD_X);
				((RelativeLayout.LayoutParams) cardView.getLayoutParams()).topMargin = (int) (point.y);

				gameObject.gameView.cards_layer.requestLayout();
			}

			gameObject.lastCards = ctBai;
		}
	}

	/**
	 * Restores a table after a reconnect from the string-encoded object in "data". minBet is taken
	 * from "M". Three branches are chosen by gameId: 8005 and 8012, 8010, and everything else. The
	 * player list is rebuilt and the host is set to its first entry.
	 */
	public void rjtablePacket(JSONObject p) throws Exception {

		JSONObject tableObj = new JSONObject(p.getString("data"));

		gameObject.setProperties(tableObj.getString("N"),
				tableObj.getInt("M"),
				tableObj.getInt("Id"),
				tableObj.has("T") ? tableObj.getInt("T") : 1,
				tableObj.getInt("AG"),
				tableObj.getInt("V"));

		gameObject.minBet = tableObj.getInt("M");

		JSONArray data = tableObj.getJSONArray("ArrP");

		List<Player> players = new ArrayList<>();
		gameObject.setState(State.PLAYING);

		if (User.gameId == 8005 || User.gameId == 8012) {

			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = (JSONObject) data.get(i);
				int avatarId = obj.has("Av") ? obj.getInt("Av") : 0;
				long fid = 0;
				if (obj.has("FId")) {
					fid = obj.getLong("FId");
				}
				String avatarUrl;
				if (fid > 0) {
					avatarUrl = fid + "";
				} else {
					avatarUrl = SActivity.buildAvatar(obj.getString("Url"), avatarId);
				}

				Player player = gameObject.addPlayer(obj.getString("N"),
						obj.getInt("AG"), obj.getInt("LQ"), obj.getInt("VIP"),
						obj.getBoolean("isStart"), obj.getInt("IK"),
						avatarUrl, obj.getString("sIP"),
					0);
				// orgAgPoker is set to the received balance, the base that bmPacket subtracts
				// totalBet from.
				player.orgAgPoker = obj.getInt("AG");
				players.add(player);

				JSONArray arr = obj.getJSONArray("Arr");
				// clear lá bài cũ
				player.boluot = false;
				if (player instanceof ThisPlayer) {
					((ThisPlayer) player).setCards(arr);
				} else {

					((OtherPlayer) player).setCards(arr.length());

				}

			}

			gameObject.players = players;
			gameObject.gameView.updatePlayerViewPosition(null);
			gameObject.hostPlayer = gameObject.players.get(0);
			gameObject.enableLeaveGameButton();
			gameObject.updateReadyStatus();

			// The local hand is placed after 500 ms, once the player views have been repositioned.
			gameObject.gameView.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {

					gameObject.thisPlayer.setThisPlayerPositionOnPlaying();

				}
			}, 500);

			// reconnectCC needs gameObject.players already replaced, then the avatar timer of "CN"
			// resumes with "CT".
			reconnectCC(tableObj);
			final Player player = gameObject.getPlayer(tableObj.getString("CN"));
			player.savatar.start(tableObj.getInt("CT"));

		} else if (User.gameId == 8010) {
			// For 8010 the state becomes VIEWING, replacing the PLAYING set just above.
			gameObject.setState(State.VIEWING);
			gameObject.clearLastGameCards();

			int totalBetLastRound = 0;

			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = (JSONObject) data.get(i);

				int avatarId = obj.has("Av") ? obj.getInt("Av") : 0;

				long fid = 0;
				if (obj.has("FId")) {
					fid = obj.getLong("FId");
				}
				String avatarUrl;
				if (fid > 0) {
					avatarUrl = fid + "";
				} else {
					avatarUrl = SActivity.buildAvatar(obj.getString("Url"), avatarId);
				}

				// The seated balance is "AG" minus "AGC", and orgAgPoker keeps the full "AG", so
				// the usual difference holds. Summing "AGC" gives the pot, and the largest "AGC"
				// becomes last_max_poker.
				Player player = gameObject.addPlayer(obj.getString("N"),
						obj.getInt("AG") - obj.getInt("AGC"),
						obj.getInt("LQ"),
						obj.getInt("VIP"),
						obj.getBoolean("isStart"),
						obj.getInt("IK"),
						avatarUrl,
						obj.getString("sIP"),
					0);
				player.orgAgPoker = obj.getInt("AG");
				player.totalBet = obj.getInt("AGC"); // Cược mặc đấu
				totalBetLastRound += obj.getInt("AGC");

				if (player.totalBet > gameObject.last_max_poker) {
					gameObject.last_max_poker = player.totalBet;
				}

				players.add(player);
				JSONArray arr = obj.getJSONArray("Arr");
				if (player instanceof ThisPlayer) {
					((ThisPlayer) player).setCardsPoker(arr);
				}
				// "A" false restores a player as folded, with the fold effect.
				if (obj.getBoolean("A")) {
					player.psPoker = PlayerStatus.NONE;
				} else {
					player.psPoker = PlayerStatus.FOLD;
					player.effectFold();
				}

			}

			gameObject.players = players;
			gameObject.gameView.updatePlayerViewPosition(null);

			// show bet chip
			for (int i = 0; i < data.length(); i++) {
				final JSONObject obj = (JSONObject) data.get(i);
				final Player player = gameObject.getPlayer(obj.getString("N"));
				// Bet chips are drawn through posted runnables, after the repositioning queued
				// above has run.
				gameObject.gameView.getHandler().post(new Runnable() {

					@Override
					public void run() {
						try {
							player.showAgBet(obj.getInt("AGC"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			gameObject.hostPlayer = gameObject.players.get(0);
			showCardLieng();

			// The acting player's countdown resumes with the remaining time in "CT" rather than a
			// fresh 20.
			Player turnPlayer = gameObject.getPlayer(tableObj.getString("CN"));
			turnPlayer.countDownPoker(tableObj.getInt("CT"));
			if (gameObject.thisPlayer.name.equals(turnPlayer.name)) {
				gameObject.gameView.aBoard.showThisTurn();
			} else {
				gameObject.gameView.aBoard.hideThisTurn();
				gameObject.gameView.aBoard.otherTurn.showOtherTurn();
			}

			gameObject.gameView.showTotalAGBet(totalBetLastRound);

			gameObject.enableLeaveGameButton();

			gameObject.gameView.resetChip();

		} else {

			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = (JSONObject) data.get(i);
				int avatarId = obj.has("Av") ? obj.getInt("Av") : 0;
				long fid = 0;
				if (obj.has("FId")) {
					fid = obj.getLong("FId");
				}
				String avatarUrl;
				if (fid > 0) {
					avatarUrl = fid + "";
				} else {
					avatarUrl = SActivity.buildAvatar(obj.getString("Url"), avatarId);
				}

				Player player = gameObject.addPlayer(obj.getString("N"),
						obj.getInt("AG"), obj.getInt("LQ"), obj.getInt("VIP"),
						obj.getBoolean("isStart"), obj.getInt("IK"),
						avatarUrl, obj.getString("sIP"),
					0);
				player.orgAgPoker = obj.getInt("AG");
				players.add(player);

				JSONArray arr = obj.getJSONArray("Arr");
				// clear lá bài cũ
				player.boluot = false;
				if (player instanceof ThisPlayer) {
					((ThisPlayer) player).setCards(arr);
				} else {

					((OtherPlayer) player).setCards(arr.length());

				}

			}

			gameObject.players = players;
			gameObject.gameView.updatePlayerViewPosition(null);
			gameObject.hostPlayer = gameObject.players.get(0);
			gameObject.enableLeaveGameButton();
			gameObject.updateReadyStatus();

			gameObject.gameView.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {

					gameObject.thisPlayer.setThisPlayerPositionOnPlaying();

				}
			}, 500);

			reconnectCC(tableObj);
			final Player player = gameObject.getPlayer(tableObj.getString("CN"));
			player.savatar.start(tableObj.getInt("CT"));
		}

	}

	/**
	 * Marks the named player ready; for the local player the avatar timer is also stopped.
	 */
	public void rtable(String uName) {

		gameObject.getPlayer(uName).setReady(true);
		if (gameObject.getPlayer(uName) instanceof ThisPlayer) {
			gameObject.getPlayer(uName).savatar.stop();// Turn off
		}
	}

	/**
	 * Passes the turn: all timers stop, the named player gets 20 seconds, and the this-turn board
	 * follows whether that player is local.
	 */
	public void sbmXito(String nname) throws Exception {

		for (Player p1 : gameObject.players) {
			p1.savatar.stop();
		}
		Player player = gameObject.getPlayer(nname);
		player.countDownPoker(20);

		if (gameObject.thisPlayer.name.equals(player.name)) {
			gameObject.gameView.aBoard.showThisTurn();
		} else {
			gameObject.gameView.aBoard.hideThisTurn();
		}

	}

	/**
	 * Forwards "sam" to sdc on the player named in "N".
	 */
	public void sdcPacket(JSONObject p) throws JSONException {
		String pName = p.getString("N");
		int asamp = p.getInt("sam");
		final Player player = gameObject.getPlayer(pName);
		player.sdc(asamp);
	}

	/**
	 * Announces a sale of a side and turns X2 buying on, capped at "M" through goldMaxBuyBet. When
	 * the local player is banker (isLamCai 1), the blinking that startsell began on bt_datlai is
	 * stopped.
	 */
	public void sellbet(JSONObject data) {
		try {

			String playerName = data.getString("N");
			int type = data.getInt("Num");
			int xu = data.getInt("M");

			String string;
			if (type == 1) {
				string = "chẵn";
			} else {
				string = "lẻ";
			}
			gameObject.gameView.showServerMsg(playerName + " bán "
					+ UtilGame.formatAG(xu) + " " + LQ.getCoin()
					+ " cửa " + string + "!");

			// x2
			gameObject.thisPlayer.isBuyBet = true;
			gameObject.thisPlayer.goldMaxBuyBet = data.getInt("M");
			gameObject.thisPlayer.updateButtonX2(gameObject.thisPlayer.isBuyBet);

			if (gameObject.thisPlayer.isLamCai == 1) {
				gameObject.thisPlayer.bt_datlai.stopBlinking();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "M" equal to -1 means no change, and "A" is shown as a toast; any other value applies "M",
	 * "V" and "AG" as new table properties.
	 */
	public void setting(JSONObject p) throws JSONException {

		if (p.getInt("M") != -1) // So tien cuoc
		{
			gameObject.changeTableProperty(p.getInt("M"), p.getInt("V"),
					p.getInt("AG"));
		} else {
			gameObject.gameView.showShortToast(p.getString("A"));
		}
	}

	/**
	 * Size in dp used by showBeginPot, showValuePot and the start offset in moveChipToPot.
	 */
	int coin_size = 50;

	/**
	 * Created on the first showBeginPot and reused afterwards; hideBeginPot only detaches it.
	 */
	ImageView coinBeginPot;

	/**
	 * Adds the pot image at the centre top area. It is added without removing it first, so
	 * hideBeginPot must run between two calls; an Android view already in a layout cannot be added
	 * again. Example: GAME_WIDTH 1280, GAME_HEIGHT 720 and a 100 px coin give left 590 and top
	 * 220.
	 */
	public void showBeginPot() {
		if (coinBeginPot == null) {

			coinBeginPot = new ImageView(gameObject.gameView);
			coinBeginPot.setImageResource(R.drawable.chip_poker);
			coinBeginPot.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				SActivity.dpyToPx(coin_size), SActivity.dpyToPx(coin_size));

		int cenX = ((GameActivity) gameObject.gameView).GAME_WIDTH / 2 - SActivity.dpyToPx(coin_size) / 2;
		int cenY = ((GameActivity) gameObject.gameView).GAME_HEIGHT / 2 - SActivity.dpyToPx(coin_size) * 7 / 5;

		p.leftMargin = cenX;
		p.topMargin = cenY;
		gameObject.gameView.cards_layer.addView(coinBeginPot, p);
		coinBeginPot.setVisibility(View.VISIBLE);

	}

	/**
	 * Places each local card at two-thirds size, shifted by one card width from
	 * getInHandCardsPosPoker, above the bottom edge by a card height plus half a player view. The
	 * back-image loop runs inside the hand loop, so each other player gets one card-back view per
	 * local card, all at that player's getCardsPos spot.
	 */
	public void showCardLieng() {

		final int n = gameObject.thisPlayer.cards.size();
		final int to[] = new int[2];
		for (int j = 0; j < n; j++) {
			Card card = gameObject.thisPlayer.cards.get(j);
			card.cardView = new CardView(gameObject.gameView, card);

			card.cardView.setImageResource(gameObject.thisPlayer.cards.get(j).getImageResourceId());
			card.cardView.setVisibility(View.VISIBLE);

			gameObject.gameView.cards_layer.addView(card.cardView,
					gameObject.gameView.THISPLAYER_CARD_WIDTH * 2 / 3,
					gameObject.gameView.THISPLAYER_CARD_HEIGHT * 2 / 3);

			to[0] = gameObject.thisPlayer.getInHandCardsPosPoker(j, n)
					+ gameObject.gameView.THISPLAYER_CARD_WIDTH * 2 / 3;
			to[1] = ((GameActivity) gameObject.gameView).GAME_HEIGHT - gameObject.gameView.THISPLAYER_CARD_HEIGHT
					- SActivity.dpyToPx(gameObject.gameView.PLAYER_VIEW_HEIGHT / 2);

			((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).leftMargin = to[0];
			((RelativeLayout.LayoutParams) card.cardView.getLayoutParams()).topMargin = to[1];

			for (Player player : gameObject.players) {
				if (player instanceof OtherPlayer) {
					OtherPlayer otherPlayer = (OtherPlayer) player;
					ImageView imageViewBackground = new ImageView(gameObject.gameView);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							gameObject.gameView.CARD_WIDTH, gameObject.gameView.CARD_HEIGHT);
					params.leftMargin = otherPlayer.getCardsPos()[0];
					params.topMargin = otherPlayer.getCardsPos()[1];
					gameObject.gameView.cards_layer.addView(imageViewBackground, params);
					imageViewBackground.setImageResource(LQ
							.getCardDrawable());
					imageViewBackground.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Created on the first showDealer; the lieng, poker and xi to finish handlers detach it.
	 */
	ImageView dealerMark;

	/**
	 * Puts a 20 dp marker at the right edge of the named player's avatar box, aligned with its
	 * bottom. Like coinBeginPot, it must be detached before it is shown again.
	 */
	public void showDealer(String name) {

		if (dealerMark == null) {

			dealerMark = new ImageView(gameObject.gameView);
			dealerMark.setImageResource(R.drawable.dealer);
			dealerMark.setScaleType(ImageView.ScaleType.FIT_CENTER);

		}
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				SActivity.dpyToPx(20), SActivity.dpyToPx(20));
		p.leftMargin = gameObject.getPlayer(name).pos.x + SActivity.dpyToPx(
				gameObject.gameView.PLAYER_VIEW_WIDTH);
		p.topMargin = gameObject.getPlayer(name).pos.y + SActivity.dpyToPx(
				gameObject.gameView.PLAYER_VIEW_HEIGHT) - SActivity.dpyToPx(20);

		gameObject.gameView.chats_layer.addView(dealerMark, p);
		dealerMark.setVisibility(View.VISIBLE);

	}

	/**
	 * Moves the pot label just right of centre and above it, styles it white and slightly smaller
	 * than TEXTSIZE, and sets the amount.
	 */
	public void showValuePot(int bbb) {

		int cenX = ((GameActivity) gameObject.gameView).GAME_WIDTH / 2 + SActivity.dpyToPx(coin_size) / 5;
		int cenY = ((GameActivity) gameObject.gameView).GAME_HEIGHT / 2 - SActivity.dpyToPx(coin_size) * 11 / 10;
		gameObject.gameView.setPostTextViewChip(cenX, cenY);
		gameObject.gameView.textViewChip.setTextColor(0xFFFFFFFF);
		gameObject.gameView.textViewChip.setTextSize(SActivity.TEXTSIZE - 0.5f);
		gameObject.gameView.textViewChip.setVisibility(View.VISIBLE);
		gameObject.gameView.setTextViewChip(bbb);

	}

	/**
	 * Loads a full table snapshot: clearTable, WAITING, properties, then one player per "ArrP"
	 * entry. "D" is passed to addPlayer when present, and a "D" of 1 records the banker, the last
	 * such entry winning. Each "Arr" list of {N, M} bets adds into bet_total by key. "H" replays
	 * the history, the player list is replaced, and the host becomes the first player. For gameId
	 * 8013, "S" restores the betting phase.
	 */
	public void stablePacket(JSONObject p) throws JSONException {

		String banker = "";
		gameObject.clearTable();
		gameObject.setState(State.WAITING);
		JSONArray data = p.getJSONArray("ArrP");
		Log.d("stable", "ArrP=" + data);
		gameObject.setProperties(p.getString("N"), p.getInt("M"),
				p.getInt("Id"),
				p.has("T") ? p.getInt("T") : 1,
				p.getInt("AG"),
				p.getInt("V"));

		List<Player> players = new ArrayList<Player>();

		for (int i = 0; i < data.length(); i++) {
			JSONObject obj = (JSONObject) data.get(i);

			int avatarId = obj.has("Av") ? obj.getInt("Av") : -1;

			long fid = 0;
			if (obj.has("FId")) {
				fid = obj.getLong("FId");
			}
			String avatarUrl;
			if (fid > 0) {
				avatarUrl = fid + "";
			} else {
				avatarUrl = SActivity.buildAvatar(obj.getString("Url"), avatarId);
			}
			Player player;
			if (obj.has("D")) {
				player = gameObject.addPlayer(obj.getString("N"),
						obj.getInt("AG"),
						obj.getInt("LQ"),
						obj.getInt("VIP"),
						obj.getBoolean("isStart"),
						obj.getInt("IK"),
						avatarUrl,
						obj.getString("sIP"),
					obj.getInt("D"));
				if (obj.getInt("D") == 1) {// là nhà cái
					banker = obj.getString("N");
				}
			} else {
				player = gameObject.addPlayer(obj.getString("N"),
						obj.getInt("AG"),
						obj.getInt("LQ"),
						obj.getInt("VIP"),
						obj.getBoolean("isStart"),
						obj.getInt("IK"),
						avatarUrl,
						obj.getString("sIP"),
					0);
			}

			players.add(player);
			if (player instanceof ThisPlayer ) {
				// The local ready countdown starts except for gameIds 8010 and 8013.
				if (User.gameId != 8010 && User.gameId != 8013) {
					((ThisPlayer) player).countDownReady();
				}
			}

			if (obj.has("Arr")) {
				JSONArray JSAr = obj.getJSONArray("Arr");
				for (int j = 0; j < JSAr.length(); j++) {
					JSONObject json = JSAr.getJSONObject(j);
					String betMoney = json.getString("N");
					int xu = json.getInt("M");

					if (!gameObject.bet_total.containsKey(betMoney)) {
						gameObject.bet_total.put(betMoney, "" + xu);
					} else {
						int total = Integer.parseInt(gameObject.bet_total.get(betMoney))
								+ xu;

						gameObject.bet_total.put(betMoney, "" + total);
					}
				}

			}
		}
		if (p.has("H")) {

			String history = p.getString("H");
			String[] listHistory = history.split(";");
			for (int i = 0; i < listHistory.length; i++) {
				if (Integer.parseInt(listHistory[i]) == 1
						|| Integer.parseInt(listHistory[i]) == 3
						|| Integer.parseInt(listHistory[i]) == 6) {
					gameObject.gameView.layer_history.addResult(true);
				} else {
					gameObject.gameView.layer_history.addResult(false);
				}
			}
		}

		gameObject.players = players;
		System.out.println("size           ====> " + gameObject.players.size());

		gameObject.gameView.updatePlayerViewPosition(null);
		gameObject.hostPlayer = gameObject.players.get(0);
		gameObject.enableLeaveGameButton();
		if (User.gameId != 8010) {
			gameObject.updateReadyStatus();
		}
		if (User.gameId == 8008) {
			// minBet
			try {
				gameObject.minBet = p.getInt("M");
			} catch (Exception e) {
				Log.d("PacketProcessor", "stablePacket");
			}
		}

		if (User.gameId == 8013) {
			int state = p.getInt("S");
			// "S" 1 reopens betting with countdown "T". "S" 2 is the selling phase: betting is
			// closed and, if "TS" has a positive amount and side, the banker's offer is announced
			// and X2 buying is enabled. Any other value returns to WAITING.
			if (state == 1) {
				gameObject.setState(State.PLAYING);
				gameObject.gameView.shView.countDown(p.getInt("T"));
				gameObject.gameView.isDatCuocXocDia = true;

			} else if (state == 2) {
				// trạng thái bán cửa
				gameObject.setState(State.PLAYING);
				gameObject.gameView.shView.countDown(p.getInt("T"));
				gameObject.gameView.isDatCuocXocDia = false;

				gameObject.thisPlayer.isSellBet = true;

				if (p.has("TS")) {

					JSONObject sell = p.getJSONObject("TS");
					int goldMaxSell = sell.getInt("M");
					int type = sell.getInt("N");
					if (goldMaxSell > 0 && type > 0) {

						String string;
						if (type == 1) {
							string = "chẵn";
						} else {
							string = "lẻ";
						}
						gameObject.gameView.showServerMsg(banker
								+ " bán "
								+ UtilGame.formatAG(goldMaxSell)
								+ " "
								+ LQ.getCoin() + " cửa " + string + "!");

						// x2
						gameObject.thisPlayer.isBuyBet = true;
						gameObject.thisPlayer.goldMaxBuyBet = goldMaxSell;
						gameObject.thisPlayer
								.updateButtonX2(gameObject.thisPlayer.isBuyBet);
					}

				}

			} else {
				gameObject.setState(State.WAITING);
			}

			// Keys are passed to updateStableXocDia unchanged, not reduced by 1 as in the
			// txt_total indexing elsewhere.
			for (String key : gameObject.bet_total.keySet()) {
				int keyInt = Integer.parseInt(key);

				int totalInt = Integer.parseInt(gameObject.bet_total.get(key));

				gameObject.gameView.updateStableXocDia(keyInt, totalInt);
			}

		}
	}

	/**
	 * Opens xoc dia betting: PLAYING, betting on, X2 hidden, the start message shown, and the
	 * shaker reset.
	 */
	public void startGameXocDia() {
		gameObject.setState(State.PLAYING);
		gameObject.gameView.isDatCuocXocDia = true;

		// hide button x2
		gameObject.thisPlayer.isBuyBet = false;
		gameObject.thisPlayer.updateButtonX2(gameObject.thisPlayer.isBuyBet);

		gameObject.gameView.showServerMsg("Bắt đầu đặt cược!");
		gameObject.gameView.shView.setInitialState();

	}

	/**
	 * Opens the selling phase with a 20-second countdown. Betting closes, and the local bt_datlai
	 * blinks only while the local player is banker.
	 */
	public void startsell(JSONObject p) {
		gameObject.gameView.showServerMsg("Bắt đầu bán cửa!");
		gameObject.thisPlayer.isSellBet = true;

		gameObject.gameView.isDatCuocXocDia = false;

		// nếu đang là nhà cái
		if (gameObject.thisPlayer.isLamCai == 1) {
			gameObject.thisPlayer.bt_datlai.startBlinking();
		} else {
			gameObject.thisPlayer.bt_datlai.stopBlinking();
		}

		gameObject.gameView.shView.countDown(20);

	}

	/**
	 * Returns the first seat index whose name matches, or 0 when none does, which cannot be told
	 * apart from the first seat.
	 */
	public int sttPlayer(String name) {
		int j = 0;
		for (int i = 0; i < gameObject.players.size(); i++) {
			if (gameObject.players.get(i).name.equals(name)) {
				j = i;
				break;
			}

		}
		return j;
	}

	/**
	 * Withdraws the named player's bets. Each betMap slot also present in bet_total is subtracted
	 * from the total and the label redrawn. The sum goes back into ag, all six local slot labels
	 * are zeroed for the local player, and chips animate back. Example: betMap {"2":"100"} and
	 * bet_total {"2":"300"} leave 200 and refund 100.
	 */
	public void unbet(JSONObject object) {
		try {
			String name = object.getString("N");

			Player player = gameObject.getPlayer(name);
			player.isDatcuoc = false;
			int temp = 0;

			for (String key : player.betMap.keySet()) {

				if (gameObject.bet_total.containsKey(key)) {
					int keyInt = Integer.parseInt(key) - 1;

					int valueBet = Integer.parseInt(player.betMap.get(key));

					int totalInt = Integer.parseInt(gameObject.bet_total.get(key));
					gameObject.bet_total.put(key, "" + (totalInt - valueBet));
					gameObject.gameView.txt_total[keyInt].setText(gameObject.gameView
							.formatGold(totalInt - valueBet));

					temp += valueBet;
				}

			}
			if (player instanceof ThisPlayer) {
				for (int i = 0; i < 6; i++) {
					gameObject.gameView.txt_user[i].setText(gameObject.gameView.formatGold(0));
				}
			}

			player.ag += temp;
			player.view_ag.setText(UtilGame.formatAG(player.ag));

			gameObject.gameView.moveToChipUser(gameObject.getPlayer(name));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateAgPoker() {
	}

	public void vtablePacket(JSONObject p) throws JSONException {
		gameObject.setState(State.VIEWING);
		JSONArray data = p.getJSONArray("ArrP");

		gameObject.setProperties(p.getString("N"), p.getInt("M"),
				p.getInt("Id"),
				p.has("T") ? p.getInt("T") : 1,
				p.getInt("AG"),
				p.getInt("V"));

		gameObject
				.addPlayer(User.getInstance().getInGameName(),
						User.getInstance().get_ag(),
						User.getInstance().get_lq(),
						User.getInstance().get_vip(),
						false, 0, User.getInstance().avatar_url, "0.0.0.0", 0);

		int agTotalBet = 0;

		for (int i = 0; i < data.length(); i++) {
			JSONObject obj = (JSONObject) data.get(i);
			int avatarId = obj.has("Av") ? obj.getInt("Av") : -1;

			long fid = 0;
			if (obj.has("FId")) {
				fid = obj.getLong("FId");
			}
			String avatarUrl;
			if (fid > 0) {
				avatarUrl = fid + "";
			} else {
				avatarUrl = SActivity.buildAvatar(obj.getString("Url"), avatarId);
			}

			OtherPlayer player = (OtherPlayer) gameObject.addPlayer(obj.getString("N"),
					obj.getInt("AG"),
					obj.getInt("LQ"),
					obj.getInt("VIP"),
					obj.getBoolean("isStart"),
					obj.getInt("IK"),
					avatarUrl, obj.getString("sIP"), 0);
			if (obj.has("D")) {
				player.isLamCai = obj.getInt("D");
			}
			int c = 0;
			if (User.gameId != 8013) {
				c = obj.getJSONArray("Arr").length();
			}
			player.setCards(c);
			// For 8010, 8003 and 8008, each bet "AGC" is summed into the pot and can raise
			// last_max_poker, and "A" false marks the player folded.
			if (User.gameId == 8010
					|| User.gameId == 8003
					|| User.gameId == 8008) {
				player.orgAgPoker = obj.getInt("AG");
				player.totalBet = obj.getInt("AGC"); // Cược mặc đấu
				agTotalBet += obj.getInt("AGC");

				if (player.totalBet > gameObject.last_max_poker) {
					gameObject.last_max_poker = player.totalBet;
				}

				if (obj.getBoolean("A")) {
					// tiếp tục chiến đấu
					player.psPoker = PlayerStatus.NONE;
				} else {
					player.psPoker = PlayerStatus.FOLD;
					player.effectFold();
				}

				// For 8003, the visible cards from "Arr" also fill cardsTempXito, which
				// showViewXito then draws.
				if (User.gameId == 8003) {
					for (int j = 0; j < obj.getJSONArray("Arr").length(); j++) {
						player.cardsTempXito
								.add(new Card(
										PlayingCard.fromServerXito(obj.getJSONArray("Arr")
												.getInt(j))));

					}

				}

				final OtherPlayer player2 = player;

				// Chips and xi to cards are drawn through a post after this handler returns, once
				// the seat views exist.
				gameObject.gameView.getHandler().post(new Runnable() {

					@Override
					public void run() {
						try {
							if (User.gameId == 8003) {
								gameObject.gameView.showViewXito(player2, obj.getJSONArray("Arr"));
								player2.showAgBetXito(obj.getInt("AGC"));
							} else {
								player2.showAgBet(obj.getInt("AGC"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}

		}

		if (User.gameId == 8010 || User.gameId == 8003
				|| User.gameId == 8008) {
			gameObject.gameView.showTotalAGBet(agTotalBet);
		}
		gameObject.enableLeaveGameButton();
	}

}
