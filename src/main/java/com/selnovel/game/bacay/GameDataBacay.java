/*
 * Holds the client-side state of one Ba cay table as a lazily created singleton: the seated
 * players, the current phase, the last round's results and a UI handler. Network event handlers
 * parse JSON payloads, rebuild or change the player list, move the phase forward, and then pass a
 * DataUI to raiseToUI. raiseToUI posts to the bound Handler and blocks the calling thread on
 * SActivity.monitor until it is notified, so bindUI must run before any event can reach the
 * screen. The device user's seat is kept in User.currentIndexPlayer and is recomputed by
 * case-insensitive name matching after the list changes.
 */
package com.selnovel.game.bacay;

import android.os.Handler;
import android.os.Message;

import com.selnovel.logic.User;
import com.selnovel.util.DataUI;
import com.selnovel.util.Log;
import com.welvivio.ui.langquat.SActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDataBacay {
	/**
	 * Shared instance, created on the first getInstance call; ltable and the round handlers reach
	 * it through getInstance rather than through this.
	 */
	public static GameDataBacay instance;
	public static int NHATANTAT = 1;
	public static int CHOICHUONG = 2;
	public static int CHOICHUONGDANHNUOC = 3;
	/**
	 * Set true by ctable, set false by vtable and by a first-entry stable, and set from the host
	 * name on each cctable event.
	 */
	public boolean curuserishost = false;

	/**
	 * Phases as set by the handlers: cc gives State1, cn gives State2, cb, lc and lb give State3,
	 * finish gives State4; resetData returns to State0 and vtable uses StateUnknown.
	 */
	public enum GameState {
		State0, /* Waiting for the game */
		State1, /* Chia chuong */
		State2, /* Chu chuong confirmed */
		State3, /* Cards dealt or turned */
		State4, /* Game finished */
		State5,
		StateUnknown
	};

	/**
	 * One row of a round result: pid holds the seat index rotated for the viewer, ag holds the
	 * round's "M" value, and cards holds that player's hand.
	 */
	public class FinishPacket {
		public int pid;
		public int ag;
		public int[] cards;

		public FinishPacket(int iPid, int iAg, int[] iCards) {
			pid = iPid;
			ag = iAg;
			cards = iCards;
		}
	}

	/**
	 * Both lists are emptied each time a chu chuong is confirmed in xacNhanChuChuong.
	 */
	public List<String> listBienGioi = new ArrayList<String>();
	public List<String> listKeCua = new ArrayList<String>();
	/**
	 * Cleared and refilled by each finishVan, just before the "finish" UI event is raised.
	 */
	public ArrayList<FinishPacket> finishPackets = new ArrayList<GameDataBacay.FinishPacket>();
	public ArrayList<PlayerBacay> players;
	public Handler uiHandle;
	/**
	 * The constructor's resetData replaces this with State0 right away.
	 */
	private GameState gameState = GameState.StateUnknown;

	public static GameDataBacay getInstance() {
		if (instance == null) {
			instance = new GameDataBacay();
		}
		return instance;
	}

	public GameDataBacay() {
		resetData();
	}

	/**
	 * A new list is assigned instead of clearing the old one, so any reference to the previous
	 * list keeps the old players. The viewer flag is cleared here, which is why vtable sets it
	 * again after calling this.
	 */
	public void resetData() {
		players = new ArrayList<PlayerBacay>();
		setGameState(GameState.State0);
		User.isAViewer = false;
	}

	public GameState getGameSate() {
		return gameState;
	}

	public void setGameState(GameState s) {
		gameState = s;
	}

	public boolean isAtState(GameState table_state) {
		return (gameState == table_state);
	}

	public boolean isNotAtState(GameState table_state) {
		return (gameState != table_state);
	}

	/** Kiem tra ten cho nay co phai la cho hien tai khong **/
	public boolean isDevicePlayer(String pname) {
		// Seats are compared rather than names, so the result is only correct after
		// updateIndexPlayerDevice has refreshed currentIndexPlayer. A name that is absent gives
		// -1.
		int posLookup = lookupIndexPlayer(pname);
		return posLookup == User.currentIndexPlayer;
	}

	/** Thuc hien cap nhat lai vi tri trong ban cho hien tai **/
	public void updateIndexPlayerDevice() {
		// If the user is not in the list, as a viewer is not, currentIndexPlayer keeps its earlier
		// value.
		for (int i = 0; i < players.size(); i++) {
			PlayerBacay pc = players.get(i);
			if (pc.getInGameName().equalsIgnoreCase(User.getInstance().getInGameName())) {
				User.currentIndexPlayer = i;
				return;
			}
		}
	}

	/** Kiem tra ten user nao co trong ban hay khong tra ve vi tri trong ban **/
	public int lookupIndexPlayer(String pname) {
		// Returns the first case-insensitive name match, or -1 when none matches.
		int posLookup = -1;
		for (int i = 0; i <= players.size() - 1; i++) {
			PlayerBacay p = players.get(i);
			if (p.getInGameName().equalsIgnoreCase(pname)) {
				posLookup = i;
				break;
			}
		}
		return posLookup;
	}

	/** Lookup nguoi choi theo ten **/
	public PlayerBacay getPlayerByName(String name) {
		int index = lookupIndexPlayer(name);
		return (index > -1) ? players.get(index) : null;
	}

	/** Lay nguoi choi hien tai thuong la host thiet bi **/
	public PlayerBacay getCurrentPlayer() {
		// The seat is refreshed first; players.get throws IndexOutOfBoundsException if that seat
		// is outside the current list.
		updateIndexPlayerDevice();
		return players.get(User.currentIndexPlayer);
	}

	public void bindUI(Handler uiHandler) {
		uiHandle = uiHandler;
	}

	/** Danh dau nguoi choi da san sang **/
	public void rtable(JSONObject jsonObject) throws JSONException {
		String pname = jsonObject.getString("Name");
		PlayerBacay playerReadyState = this.getPlayerByName(pname);
		playerReadyState.set_isStarted(true);
		raiseToUI(new DataUI("rtable", pname, null));
	}

	/** Tao bang data ban **/
	public void ctable(JSONObject jObj) throws JSONException {
		resetData();
		{
			// "data" holds JSON as text, so it is parsed a second time, and "ArrP" inside it is
			// parsed a third time.
			String jsonPack = jObj.getString("data");
			JSONObject jSubObject = new JSONObject(jsonPack);
			String strJsonArrP = jSubObject.getString("ArrP");
			Log.d("Ba cay", "ArrP=" + strJsonArrP);
			JSONArray jListPlayer = new JSONArray(strJsonArrP);
			for (int i = 0; i < jListPlayer.length(); i++) {
				JSONObject jElement = (JSONObject) jListPlayer.get(i);
				Log.d("bacay add pls", "player:" + (JSONObject) jListPlayer.get(i));
				{
					String gname = jElement.getString("N");
					int gavatar = 0;
					if (jElement.has("Av")) {
						gavatar = jElement.getInt("Av");
					}
					long gFriendID = 0L;
					if (jElement.has("FId")) {
						gFriendID = jElement.getLong("FId");
					}
					// A positive friend id becomes the avatar as its own digits (FId 123 gives
					// "123"); otherwise the avatar is built from "Url" and "Av", with Av
					// defaulting to 0.
					String avatar = (gFriendID > 0L) ? (gFriendID + "") : SActivity.buildAvatar(jElement.getString("Url"),
							gavatar);

					int gag = jElement.getInt("AG");
					int glevel = jElement.getInt("LQ");
					int gVip = jElement.getInt("VIP");
					boolean started = jElement.getBoolean("isStart");
					int id = jElement.getInt("IK");
					PlayerBacay pplayer = new PlayerBacay(-1, gname, gag, glevel, gVip, started, id, avatar);
					players.add(pplayer);
				}
			}

			// The device created this table, so it is marked as host before switching to the game
			// screen.
			updateIndexPlayerDevice();
			curuserishost = true;
			User.gotoGame();
		}
	}

	/** Tao bang data ban **/
	public void stable(JSONObject jObj) throws JSONException {
		/* Nguoi choi la khi khong o trang thai cho (co the la de quan sat) */
		boolean isInGame = (getGameSate() != GameState.State0);
		String pData = jObj.getString("data");
		JSONObject jSubObject = new JSONObject(pData);

		resetData();
		{
			String strJsonArrP = jSubObject.getString("ArrP");
			JSONArray jListPlayer = new JSONArray(strJsonArrP);
			players.clear();
			for (int i = 0; i < jListPlayer.length(); i++) {
				JSONObject jElement = (JSONObject) jListPlayer.get(i);
				Log.d("Ba cay", "player:" + (JSONObject) jListPlayer.get(i));
				{
					int gavatar = 0;
					if (jElement.has("Av")) {
						gavatar = jElement.getInt("Av");
					}
					long gFriendID = 0L;
					if (jElement.has("FId")) {
						gFriendID = jElement.getLong("FId");
					}
					String avatar = (gFriendID > 0L) ? (gFriendID + "") : SActivity.buildAvatar(jElement.getString("Url"),
							gavatar);

					String gname = jElement.getString("N");
					int gag = jElement.getInt("AG");
					int glevel = jElement.getInt("LQ");
					int gVip = jElement.getInt("VIP");
					boolean started = jElement.getBoolean("isStart");
					int id = jElement.getInt("IK");
					PlayerBacay pplayer = new PlayerBacay(-1, gname, gag, glevel, gVip, started, id, avatar);
					players.add(pplayer);
				}
			}

			updateIndexPlayerDevice();
			// A user already at the table only gets a UI refresh; on first entry the user is not
			// the host and the game screen is opened.
			if (isInGame) {
				raiseToUI(new DataUI("stable", null, null));
			} else {
				curuserishost = false;
				User.gotoGame();
			}
		}
	}

	public void rbiengioi(JSONObject jObj) {
		Log.d("Ba cay", "YÊU CẦU ĐÁNH BIÊN GIỚI");
		try {
			JSONObject jSubObject = new JSONObject(jObj.getString("data"));
			/* Ten nguoi duoc yeu cau danh bien **/
			String targetname = jSubObject.getString("NN");

			/* Ten nguoi yeu cau danh bien **/
			String pname = jSubObject.getString("N");

			// Only the challenged player is shown the request dialog, which carries the
			// requester's name.
			if (targetname.equals(User.getInstance().getInGameName())) {
				/*** Raise to UI Pop request dialog ****/
				raiseToUI(new DataUI("pb", pname, jSubObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void latbai(JSONObject jObj) {
		setGameState(GameState.State3);
		try {
			JSONObject jSubObject = new JSONObject(jObj.getString("data"));
			String playerChiaBai = jSubObject.getString("N");
			String jArray = jSubObject.getString("Arr");
			// "Arr" arrives as text such as "[3,17,25]"; the brackets are stripped and the rest is
			// split on commas, giving {3,17,25}.
			int[] cards = fromJsonToArrayCard(jArray.substring(1, jArray.length() - 1).split(","));
			raiseToUI(new DataUI("lb", playerChiaBai, cards));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void okbiengioi(JSONObject jObj) {
		Log.d("Ba cay", "OK YÊU CẦU ĐÁNH BIÊN GIỚI");
		try {
			JSONObject jSubObject = new JSONObject(jObj.getString("data"));
			/* Ten nguoi duoc yeu cau danh bien **/
			String targetname = jSubObject.getString("NN");

			/* Ten nguoi yeu cau danh bien **/
			String pname = jSubObject.getString("N");

			// Only the player who made the request is told that it was accepted, together with the
			// target's name.
			if (pname.equals(User.getInstance().getInGameName())) {
				raiseToUI(new DataUI("fb", targetname, jSubObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void jtable(JSONObject jObj) throws JSONException {
		/* Parse player moi **/
		JSONObject jSubObject = new JSONObject(jObj.getString("data"));
		String gname = jSubObject.getString("N");
		int gavatar = 0;
		if (jSubObject.has("Av")) {
			gavatar = jSubObject.getInt("Av");
		}

		long gFriendID = 0L;
		if (jSubObject.has("FId")) {
			gFriendID = jSubObject.getLong("FId");
		}

		String avatar = (gFriendID > 0L) ? (gFriendID + "") : SActivity.buildAvatar(jSubObject.getString("Url"), gavatar);

		int gag = jSubObject.getInt("AG");
		int glevel = jSubObject.getInt("LQ");
		int gvip = jSubObject.getInt("VIP");
		boolean started = jSubObject.getBoolean("isStart");
		int id = jSubObject.getInt("IK");
		PlayerBacay playerNew = new PlayerBacay(-1, gname, gag, glevel, gvip, started, id, avatar);
		// The newcomer is appended, so existing seat indices do not move.
		players.add(playerNew);
		updateIndexPlayerDevice();
		raiseToUI(new DataUI("jtable", gname, null));
	}

	/** Xu ly nguoi choi roi ban **/
	public void ltable(String pname, int pid) throws JSONException {
		// newPID stays 0 when someone else leaves; it is 1 or 2 when the device user's own state
		// is reset, with 2 used when the round had already finished.
		int newPID = 0;
		// With one player left whose name equals the table id as text, the whole table state is
		// reset.
		if (players.size() == 1 && pname.equals(String.valueOf(pid))) {
			newPID = isAtState(GameState.State4) ? 2 : 1;
			getInstance().resetData();
		} else if (User.getInstance().getInGameName().equals(pname)) {
			newPID = isAtState(GameState.State4) ? 2 : 1;
			getInstance().setGameState(GameState.State0);
		} else {
			// Removing a seat shifts later seats down by one, so the device seat is recomputed. A
			// name that is absent gives -1, which remove rejects with IndexOutOfBoundsException.
			int pos = lookupIndexPlayer(pname);
			players.remove(pos);
			Log.d("LEFT_TABLE", "remove player: " + pos);
			updateIndexPlayerDevice();
		}
		raiseToUI(new DataUI("ltable", null, newPID));
	}

	public void vtable(JSONObject jObj) {
		resetData();
		User.isAViewer = true;
		// StateUnknown rather than State0 makes a later stable treat this user as already in game,
		// so it refreshes the UI instead of opening the game screen again.
		setGameState(GameState.StateUnknown);
		try {
			String jsonPack = jObj.getString("data");
			JSONObject jSubObject = new JSONObject(jsonPack);
			String strJsonArrP = jSubObject.getString("ArrP");
			Log.d("Ba cay", "ArrP=" + strJsonArrP);
			JSONArray jListPlayer = new JSONArray(strJsonArrP);
			for (int i = 0; i < jListPlayer.length(); i++) {
				JSONObject jElement = (JSONObject) jListPlayer.get(i);
				Log.d("Ba cay", "player:" + (JSONObject) jListPlayer.get(i));
				{
					String gname = jElement.getString("N");
					int gavatar = 0;
					if (jElement.has("Av")) {
						gavatar = jElement.getInt("Av");
					}
					long gFriendID = 0L;
					if (jElement.has("FId")) {
						gFriendID = jElement.getLong("FId");
					}
					String avatar = (gFriendID > 0L) ? (gFriendID + "") : SActivity.buildAvatar(jElement.getString("Url"),
							gavatar);

					int gag = jElement.getInt("AG");
					int glevel = jElement.getInt("LQ");
					int gVip = jElement.getInt("VIP");
					boolean started = jElement.getBoolean("isStart");
					int id = jElement.getInt("IK");
					PlayerBacay pplayer = new PlayerBacay(-1, gname, gag, glevel, gVip, started, id, avatar);
					players.add(pplayer);
				}
			}

			curuserishost = false;
			User.gotoGame();
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	public void batDauChiaChuong(JSONObject jObj) {
		setGameState(GameState.State1);
		try {
			// "data" is a JSON array as text and is passed to the UI unchanged.
			JSONArray jArray = new JSONArray(jObj.getString("data"));
			raiseToUI(new DataUI("cc", null, jArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void xacNhanChuChuong(JSONObject jObj) {
		setGameState(GameState.State2);
		try {
			// Here "data" is a plain player name, not nested JSON.
			String pname = jObj.getString("data");
			listBienGioi.clear();
			listKeCua.clear();
			getInstance().raiseToUI(new DataUI("cn", pname, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void batDauNhatAnTat(JSONObject jObj) {
		setGameState(GameState.State3);
		try {
			JSONObject jSubObject = jObj;
			String jArray = jSubObject.getString("data");
			// The dealt cards go into the device player's hand before the UI is told, so the UI
			// can read them.
			int[] cards = fromJsonToArrayCard(jArray.substring(1, jArray.length() - 1).split(","));
			getCurrentPlayer().importBaiTrenTayFrom(cards);
			raiseToUI(new DataUI("lc", null, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An element that is not an int is logged and left as 0 in the result.
	 */
	private static int[] fromJsonToArrayCard(JSONArray jArray) {
		int[] cards = new int[jArray.length()];
		for (int i = 0; i < jArray.length(); i++) {
			try {
				cards[i] = jArray.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cards;
	}

	/** Chuyen danh sach so dang chuoi thanh mang la bai **/
	private static int[] fromJsonToArrayCard(String[] jArray) {
		int[] cards = new int[jArray.length];
		for (int i = 0; i < jArray.length; i++) {
			cards[i] = Integer.valueOf(jArray[i]);
		}
		return cards;
	}

	public void batDauChiaBai(JSONObject jObj) {
		setGameState(GameState.State3);
		try {
			JSONObject jSubObject = jObj;
			String jArray = jSubObject.getString("data");
			// Same parsing as lc; only the UI event name "cb" differs.
			int[] cards = fromJsonToArrayCard(jArray.substring(1, jArray.length() - 1).split(","));
			getCurrentPlayer().importBaiTrenTayFrom(cards);
			raiseToUI(new DataUI("cb", null, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void resetWhenFinish() {
		for (int i = 0; i < this.players.size(); i++) {
			PlayerBacay playerUser = this.players.get(i);
			playerUser.resetDataWhenFinish();
		}
	}

	public void okkecua(JSONObject jObj) {
		Log.d("Ba cay", "OK YÊU CẦU KÉ CỬA");
		try {
			JSONObject jSub = new JSONObject(jObj.getString("data"));
			raiseToUI(new DataUI("pk", null, jSub));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void finishVan(JSONObject jObj) {
		setGameState(GameState.State4);
		int playerRankIndex;
		// Captured before the loop, because the rotation below needs the device seat and the
		// viewer flag as they were when the round ended.
		int curplayer = User.currentIndexPlayer;
		int viewer = User.isAViewer ? 0 : 1;
		this.finishPackets.clear();
		JSONArray players;
		try {
			players = new JSONArray(jObj.getString("data"));
			int cnt = this.players.size();
			for (int i = 0; i < players.length(); i++) {
				JSONObject jSubObject = players.getJSONObject(i);
				String pname = jSubObject.getString("N");
				int score = jSubObject.getInt("M");
				int ag = jSubObject.getInt("AG");
				JSONArray jArrayCard = jSubObject.getJSONArray("ArrCard");
				int[] cards = fromJsonToArrayCard(jArrayCard);
				int playerpos = lookupIndexPlayer(pname);
				// A seated user's seats are rotated so their own seat becomes 0. With 4 players
				// and the user at seat 2, seat 1 maps to (1 + 4 - 2) % 4 = 3. Viewers keep the raw
				// seat. cnt is the number of seated players, as the table counts them.
				playerRankIndex = (viewer == 1) ? ((playerpos + cnt - curplayer) % cnt) : playerpos;
				finishPackets.add(new FinishPacket(playerRankIndex, score, cards));
				PlayerBacay playerUser = getPlayerByName(pname);
				// Result rows for names not seated at the table still get a packet, but no
				// player's balance is changed.
				if (playerUser != null) {
					playerUser.set_ag(ag);
				}

				if (pname.equals(User.getInstance().getInGameName())) {
					// The account balance is updated from the result unless the table's stake is
					// 5.
					if (GameNetworkBacay.getPlayingtable().stake != 5) {
						User.getInstance().set_ag(ag);
					}
				}
			}
			raiseToUI(new DataUI("finish", null, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void raiseToUI(final DataUI data) {
		if (uiHandle != null) {
			Message msg = new Message();
			// The Handler uses 503 to recognise these game events.
			msg.what = 503;
			msg.obj = data;
			// wait must be called while holding the monitor; it releases the lock and blocks until
			// the UI thread notifies, so each event is handled on screen before the next one is
			// processed.
			synchronized (SActivity.monitor) {
				Log.i("THREAD GD", "SEND SIGNAL");
				uiHandle.sendMessage(msg);
				try {
					SActivity.monitor.wait();
					Log.i("THREAD GD", "GET WAKEUP");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			return;
		}
	}

}
