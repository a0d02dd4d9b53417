/*
 * Keeps the state of one game table: its properties, the player list, the current State, per-game
 * card lists and the GameActivity it draws on. It builds its own PacketProcessor and Glyphs on
 * construction. Players are found by name ignoring case, and addPlayer makes a ThisPlayer for the
 * user's own in-game name and an OtherPlayer for anyone else. Most visible changes, such as which
 * of the ready, start, leave and lamcai buttons show, are chosen from the state, the local
 * player's host and ready flags and User.gameId.
 */
package com.welvivio.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovel.logic.Card;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.welvivio.specialeffect.Glyphs;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameObject {
	public String			name;
	public int				stake;
	public int				id;
	public int				ag_min;
	public int				v_min;
	public int				type;
	/**
	 * Null until setState is called, in which case the state comparisons below match no branch.
	 */
	private State			state;
	public ThisPlayer		thisPlayer;
	public List<Player>		players;
	/**
	 * Compared with instanceof ThisPlayer to tell whether the local user hosts the table.
	 */
	Player					hostPlayer;
	Player					lastPlayer;
	public GameActivity		gameView;
	private PacketProcessor	packetProcessor;
	HashMap<String, String>	bet_user	= new HashMap<String, String>();
	HashMap<String, String>	bet_total	= new HashMap<String, String>();
	Glyphs					glyphs;

	public List<Card>		communityCardPoker	= new ArrayList<Card>();
	public int				countCardPoker		= 0;
	public int				last_max_poker		= 0;
	public int				minBet				= 0;

	public List<Card>		lastCards;

	/**
	 * Players and lastCards start empty; thisPlayer stays null until addPlayer sees the user's own
	 * name.
	 */
	public GameObject(GameActivity context) {
		this.gameView = context;
		players = new ArrayList<Player>();
		setPacketProcessor(new PacketProcessor(this));
		glyphs = new Glyphs(gameView);
		lastCards = new ArrayList<Card>();
	}

	public void addCommunityCardPoker(Card card) {
		communityCardPoker.add(card);
	}

	/**
	 * If a player with this name already exists, ignoring case, it is returned unchanged and every
	 * other argument is ignored, so repeated adds neither duplicate nor update a player.
	 */
	public Player addPlayer(String name, int ag, int v, int level, boolean isHost, int seat, String ava, String title,
			int pSex) {
		Player p = null;
		p = this.getPlayer(name);
		if (p == null) {
			if (name.equalsIgnoreCase(User.getInstance().getInGameName())) {
				this.thisPlayer = new ThisPlayer(name, ag, v, level, isHost, seat, ava, title, pSex);
				this.players.add(this.thisPlayer);
				p = this.thisPlayer;
			} else {
				p = new OtherPlayer(name, ag, v, level, isHost, seat, ava, title, pSex);
				this.players.add(p);
			}
			p.setGameView(this.gameView);
		}
		return p;
	}

	/**
	 * Unlike setProperties, ag is stored as given rather than multiplied by the stake. Needs
	 * thisPlayer to be set, and txt_bet must have at least as many entries as gameView.values.
	 */
	public void changeTableProperty(int stake, int v, int ag) {
		this.stake = stake;
		this.v_min = v;
		this.ag_min = ag;
		Log.d("CHANGE TABLE PROPS", this.name + " " + stake + " " + id + " ");
		gameView.showShortToast(gameView.getString(R.string.ingame_setting_changed));
		gameView.updateGameProperties();
		for (int i = 0; i < gameView.values.length; i++) {
			thisPlayer.txt_bet[i].setText(gameView.formatGold(gameView.values[i]));
		}
		thisPlayer.choiseValue(0);
		for (Player p : players) {
			// The host keeps its ready flag; every other player must ready up again.
			if (!p.equals(this.hostPlayer)) {
				p.isReady = false;
			}
		}
		updateReadyStatus();
	}

	/**
	 * Removes every card view and each player's speech view, and hides the per-player boluot and
	 * chat views; the players themselves stay.
	 */
	public void clearLastGameCards(){
		this.gameView.cards_layer.removeAllViews();
		for (Player p : players) {
			if(p.sptext != null){
				this.gameView.chats_layer.removeView(p.sptext);
			}
			p.view_boluot.setVisibility(View.INVISIBLE);
			p.view_chat.setVisibility(View.INVISIBLE);
		}
	}

	public void clearTable() {

	}

	/**
	 * The frame is two-thirds of this player's card size, e.g. a 90-pixel card width gives 60, and
	 * copies the card's top and left margins; both views need RelativeLayout layout params for the
	 * casts to work.
	 */
	public void effectMaxCardPoker(CardView card) {
		int card_width = gameView.THISPLAYER_CARD_WIDTH * 2 / 3;
		int card_height = gameView.THISPLAYER_CARD_HEIGHT * 2 / 3;

		ImageView strong = new ImageView(gameView);
		strong.setBackgroundResource(R.drawable.strokeline_poker);
		strong.setVisibility(View.VISIBLE);
		gameView.cards_layer.addView(strong, card_width, card_height);
		((RelativeLayout.LayoutParams) strong.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) card
				.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) strong.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) card
				.getLayoutParams()).leftMargin;
	}

	/**
	 * The state is checked when the delayed runnable runs, 1800 ms later; for game 8013 the button
	 * is enabled whatever the state.
	 */
	public void enableLeaveGameButton() {
		gameView.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getState() == State.WAITING || getState() == State.VIEWING) {
					gameView.enableLeaveGameButton();
				}
				if (User.gameId == 8013) {
					gameView.enableLeaveGameButton();
				}
			}
		}, 1800);
	}

	/**
	 * Other games return to WAITING, while 8013 keeps its state; if the local user is not host,
	 * 8010 and 8013 hide the ready button and the rest start the ready countdown.
	 */
	public void finishThisGame() {
		gameView.extend_layer.removeAllViews();
		if(User.gameId != 8013){
			this.setState(State.WAITING);
		}
		if (lastCards != null) {
			lastCards.clear();
		}
		thisPlayer.recommendCardsList.clear();
		thisPlayer.btn_bochon.setVisibility(View.INVISIBLE);
		thisPlayer.btn_boluot.setVisibility(View.INVISIBLE);
		thisPlayer.btn_boluot.stopBlinking();
		thisPlayer.btn_danh.setVisibility(View.INVISIBLE);
		if (!(this.hostPlayer instanceof ThisPlayer)) {
			if(User.gameId == 8010 || User.gameId == 8013){
				gameView.hideReadyButton();
			} else {
				thisPlayer.countDownReady();
			}
		}
		
		enableLeaveGameButton();
		// For games other than 8013 the state was just set to WAITING, so only an 8013 table in
		// VIEWING skips this update.
		if (getState() != State.VIEWING) {
			User.updateSovandachoi();
		}
	}

	public PacketProcessor getPacketProcessor() {
		return packetProcessor;
	}

	/**
	 * Linear scan returning the first match ignoring case, or null when no name matches.
	 */
	public Player getPlayer(String name) {
		Player p = null;
		for (Player temp : this.players) {
			if (temp.name.equalsIgnoreCase(name)) {
				p = temp;
				break;
			}
		}
		return p;
	}

	public State getState() {
		return state;
	}

	/**
	 * A player below ag_min leaves after 7200 ms with the leaveTable flag set; otherwise PLAYING
	 * also waits 7200 ms, WAITING and VIEWING close at once, and any other state does nothing.
	 */
	public void leaveTable() {
		if (this.thisPlayer.ag < this.ag_min) {
			gameView.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					gameView.finish();
					User.getInstance().leaveTable = true;
				}
			}, 7200);
		} else {
			if (getState() == State.PLAYING) {
				gameView.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						gameView.finish();
					}
				}, 7200);
			}
			if (getState() == State.WAITING || getState() == State.VIEWING) {
				gameView.finish();
			}
		}
	}

	public void playKnockSound() {
		gameView.playSound(R.raw.knock);
	}

	/**
	 * The name must belong to a present player other than the local one, since the cast and the
	 * field reads below depend on it.
	 */
	public void removePlayer(String name) {
		OtherPlayer p = (OtherPlayer) this.getPlayer(name);
		this.players.remove(p);
		try {
			if(p.sptext == null){
				System.out.println("player.sptext nulll");
			}
			if (p.sptext != null) {
				this.gameView.chats_layer.removeView(p.sptext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (p.view_winning != null) {
			this.gameView.chats_layer.removeView(p.view_winning);
		}
		if (p.star_effect != null) {
			this.gameView.chats_layer.removeView(p.star_effect);
		}
		this.gameView.removePlayer(p);
	}

	public void resetCommunityCardPoker() {
		while (communityCardPoker.size() > 0) {
			communityCardPoker.remove(0);
		}
	}

	public void setPacketProcessor(PacketProcessor packetProcessor) {
		this.packetProcessor = packetProcessor;
	}

	/**
	 * ag_min is stored as the stake times the given multiplier, e.g. stake 100 and ag_min 5 give
	 * 500, which leaveTable compares against the local player's ag.
	 */
	public void setProperties(String name, int stake, int id, int stake_type, int ag_min, int v_min) {
		this.name = name;
		this.stake = stake;
		this.id = id;
		type = stake_type;
		this.ag_min = stake * ag_min;
		this.v_min = v_min;
		gameView.updateGameProperties();

	}

	public void setState(State state) {
		this.state = state;
	}

	/**
	 * The ready button shows only when the local player is not ready, the state is WAITING and the
	 * game id is not 8008, 8010 or 8013. The start button shows only when every player is ready,
	 * the local user hosts, more than one player sits and the same ids are excluded; this method
	 * never hides it.
	 */
	public void updateReadyStatus() {
		boolean isReadyAll = true;
		if (!thisPlayer.isReady && state == State.WAITING && User.gameId != 8008 && User.gameId != 8010 && User.gameId != 8013) {
			gameView.showReadyButton();
		} else {
			gameView.hideReadyButton();
		}
		for (Player p : players) {
			if (state == State.PLAYING) {
				p.view_ready.setVisibility(View.INVISIBLE);
			}
			// The non-short-circuit AND lets the loop keep running so every ready marker is hidden
			// while PLAYING; e.g. three players with one not ready give false.
			isReadyAll = isReadyAll & p.isReady;
		}
		if (isReadyAll && this.hostPlayer instanceof ThisPlayer && state == State.WAITING && players.size() > 1 && User.gameId != 8008 && User.gameId != 8010 && User.gameId != 8013) {
			gameView.showStartButton();
		}
		if (state == State.PLAYING || state == State.VIEWING) {
			gameView.hideReadyButton();
		}
		// For game 8013 the lamcai button appears with two or more players unless checkLamCai is
		// set, and is hidden when the local player sits alone.
		if(players.size() > 1 && User.gameId == 8013 && !thisPlayer.checkLamCai){
			thisPlayer.bt_lamcai.setVisibility(View.VISIBLE);
		}
		if(players.size() == 1 && User.gameId == 8013){
			thisPlayer.bt_lamcai.setVisibility(View.INVISIBLE);
		}
	}
}
