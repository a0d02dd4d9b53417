/*
 * Keeps the client-side state of one card table and turns server events into changes on a shared
 * player list. The events cover joins, leaves, reseating, ready marks, dealt and shown hands,
 * results, gifts and settings. Most handlers act on the singleton from getInstance, so the player
 * list, stateGame and the queued saveState entries are shared by every caller. Any change to
 * seating must be followed by updateIndexPlayerDevice, which finds the device's own player and
 * rotates every seat index around it; chiabai, isDevicePlayer and the UI index lookups depend on
 * that value. Events reach the bound Android Handler through raiseToUI, which paces each one.
 */
package com.selnovel.game.binh;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.util.DataUI;
import com.selnovel.util.LogUtil;
import com.welvivio.ui.langquat.SActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDataBinh {
	public Handler uiHandle;
	public TableGame tableNameCurrent;
	/**
	 * Set on the first getInstance call. The constructor is public, so other instances can exist,
	 * but most methods below read and write getInstance() rather than this.
	 */
	public static GameDataBinh instance;
	public ArrayList<PlayerBinh> players;
	public int timed;
	/**
	 * Static, so every instance shares it. getDataUI takes entries from the front while holding
	 * the lock on this list.
	 */
	public static ArrayList<DataUI> lstCmd = new ArrayList<DataUI>();
	//save State
	ArrayList<SavaState> saveState = new ArrayList<SavaState>();
	//reConnect
	public boolean isReconnect = false;
	protected String[] username = {};
	private int stateGame = 0; // notstart 0, running 1, tinhtoan 2, finish 3, finishing 4

	//finish
	public int lastContainerSelected = -1;
	/**
	 * raiseToUI takes this lock after posting each event, so any code elsewhere that holds it
	 * makes the event thread wait.
	 */
	public final Object monitor = new Object();
	public ArrayList<Finish> showFinish = new ArrayList<Finish>();

	/**
	 * Creates the instance on first use. The constructor runs resetData, so it starts with an
	 * empty player list in state 0.
	 */
	public static GameDataBinh getInstance() {
		if (instance == null)
			instance = new GameDataBinh();
		return instance;
	}

	public GameDataBinh() {
		resetData();
	}
	
	String nameKick;
	/**
	 * Remembers the kicked name so that a later lTable for this device reports code 3 instead of
	 * 0. It raises event "0" with the name as its data, and a missing "data" field is ignored.
	 */
	public void bikich(JSONObject evtParams) {
		try {
			nameKick = evtParams.getString("data");
			getInstance().raiseToUI(new DataUI("0", null, evtParams.getString("data")));
		} catch (Exception e) {
		}
	}

	public void bindUI(Handler myActivity) {
		this.uiHandle = new Handler();
		this.uiHandle = myActivity;
	}

	public void ccTable(JSONObject evtParams) {
		// Before the game starts, the named player is moved into slot 0 and the players before it
		// shift down by one. At any other time the event is only queued in
		// saveState.
		if (getInstance().isNotStart()) {
			try {
				String uDirver = evtParams.getString("Name");
				int idPlayer = getInstance().lookupIndexPlayer(uDirver);
				if (idPlayer != -1) {
					// Removing before inserting keeps the list size the same. For example, [A,B,C]
					// with C named becomes [C,A,B], and seat indices are then recomputed.
					PlayerBinh p1 = getInstance().players.remove(idPlayer);
					getInstance().players.add(0, p1);
					getInstance().updateIndexPlayerDevice();
				}
			} catch (Exception e) {
			}
		} else {
			saveState.add(new SavaState("ccTable", evtParams));
		}
	}
	
	/**
	 * Clears every player's hand, then loads the dealt ints into the device player's hand. This
	 * needs User.currentIndexPlayer to be current, so updateIndexPlayerDevice must have run after
	 * the last seating change.
	 */
	public void chiabai(String uDriver, int[] getArrCard) {
		for (int i = 0; i <= getInstance().players.size() - 1; i++) {
			getInstance().players.get(i).resetCard();
		}
		getInstance().players.get(User.currentIndexPlayer)
				.importFromBaiTrenTay(getArrCard);
		raiseToUI(new DataUI("lc", uDriver, null));
	}

	/**
	 * Clears the reconnect flag first. The state moves to 3 only from state 1 and is otherwise
	 * left as it was. Old results are dropped before the list is rebuilt from "data", which holds
	 * a JSON array in string form.
	 */
	public void finishVan(JSONObject evtParams) {
		//reconnect
		isReconnect = false;
		if (getInstance().isRunning()) {			
			getInstance().setFinish();			
		}
		showFinish.clear();

		String str_data = null;
		try {
			str_data = evtParams.getString("data");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONArray jArray = null;
		try {
			jArray = new JSONArray(str_data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Each entry replaces the hand of the player named by "N" with the revealed cards and adds
		// one Finish row for the results screen. Entries for players no longer seated are skipped.
		for (int i = 0; i <= jArray.length() - 1; i++) {
			JSONObject jSubData = null;
			try {
				jSubData = jArray.getJSONObject(i);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			try {
				String u = jSubData.getString("N");
				int m = jSubData.getInt("M");
				int ag = jSubData.getInt("AG");
				boolean isLung = jSubData.getBoolean("BL");
				int typeMB = jSubData.getInt("MB");
				int[] arrCard = fromJsonToArrayCard(jSubData
						.getJSONArray("ArrCard"));
				PlayingCard[] baiTrenTays = fromIntToPlayingCard(arrCard);
				int indexPlayer = getInstance().lookupIndexPlayer(u);
				if (indexPlayer == -1)
					continue;
				getInstance().players.get(indexPlayer).baitrentay.clear();
				for (int j = 0; j <= baiTrenTays.length - 1; j++) {
					getInstance().players.get(indexPlayer).baitrentay
							.add(baiTrenTays[j]);
				}
				showFinish.add(new Finish(u, m, ag, isLung, typeMB,
						baiTrenTays, getInstance().players.get(indexPlayer)
								.get_isVip()));
				System.out.println("indexPlayer " + indexPlayer);
				System.out.println("finish" + ag);
				getInstance().players.get(indexPlayer).set_ag(ag);

				getInstance().players.get(indexPlayer).set_MFinish(m);
				getInstance().players.get(indexPlayer).set_isLung(isLung);
				getInstance().players.get(indexPlayer).set_isMauBinh(typeMB);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Clears any gift that tangAG recorded during the hand once the results have been applied.
		agTang = 0;
		nameTangAG = null;
		
		// In state 0 the results and player values are still stored, but no "finish" event is
		// raised.
		if (!getInstance().isNotStart()) {
			raiseToUI(new DataUI("finish", "", ""));
			System.out.println("finish aaaaaaaaaaaaa");
		}else{
			
			System.out.println("finish bbbbbbbbb");
		}
	}
	
	/**
	 * Decodes each server int with fromServerBinh. habai, xepbaixong and xeplai use
	 * PlayingCard.fromServer instead.
	 */
	public PlayingCard[] fromIntToPlayingCard(int[] data) {
		PlayingCard[] arrPlayingCard = new PlayingCard[data.length];
		for (int i = 0; i < data.length; i++) {
			arrPlayingCard[i] = PlayingCard.fromServerBinh(data[i]);
		}

		return arrPlayingCard;
	}
	
	/**
	 * An element that cannot be read as an int is logged and left as 0, Java's default for an int
	 * array. The result therefore always has the JSON array's length.
	 */
	public int[] fromJsonToArrayCard(JSONArray jsonCards) {
		int tempArrData[] = new int[jsonCards.length()];
		for (int i = 0; i < jsonCards.length(); ++i) {
			try {
				tempArrData[i] = jsonCards.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tempArrData;
	}
	
	/**
	 * Returns the oldest command, or null when the queue is empty. The get and the remove happen
	 * under one lock, so two callers cannot take the same entry.
	 */
	public DataUI getDataUI() {
		synchronized (lstCmd) {
			DataUI dt = null;
			if (lstCmd.size() > 0) {
				dt = lstCmd.get(0);
				lstCmd.remove(0);
			}
			return dt;
		}
	}

	public int getIndex(String uDris) {
		return -100;
	}

	/**
	 * Stores the shown cards in the player's sochi list only if it is empty, so a repeated event
	 * adds no duplicates. The "hc" event is raised every time and carries the raw ints.
	 */
	public void habai(String sData, int[] getArrCard) {
		int indexPlayer = getInstance().lookupIndexPlayer(sData);
		if (getInstance().players.get(indexPlayer).sochi.size() == 0) {
			for (int i : getArrCard) {
				getInstance().players.get(indexPlayer).sochi.add(PlayingCard
						.fromServer(i));
			}
		}
		raiseToUI(new DataUI("hc", sData, getArrCard));
	}

	/**
	 * An unknown name gives -1, which matches only if currentIndexPlayer is itself -1.
	 */
	public boolean isDevicePlayer(String uname) {
		return lookupIndexPlayer(uname) == User.currentIndexPlayer;
	}
	public boolean isFinish(){
		return stateGame== 3;
	}
	public boolean isFinishing(){
		return stateGame== 4;
	}
	public boolean isNotStart() {
		return stateGame == 0;
	}

	/**
	 * State 2 is the value setRunning stores, so this is true after rjTable or vaoPhongDangChoi.
	 */
	public boolean isPlayGame() {
		return stateGame == 2;
	}

	public boolean isRunning() {
		return stateGame == 1;
	}

	/**
	 * Appends the joining player at the end with seat -1, then updateIndexPlayerDevice gives it a
	 * relative seat before "jtable" is raised. Every field is read before the add, so a missing
	 * field drops the whole join silently and leaves the list unchanged.
	 */
	public void jTable(JSONObject evtParams) {
		try {
			JSONObject dataPlayer;
			dataPlayer = new JSONObject(evtParams.getString("data"));
			LogUtil.getInstance().Log("player uNamePlayer join:" + dataPlayer);
			String uName = dataPlayer.getString("N");
			String av 	= SActivity.buildAvatar(dataPlayer.getString("Url"), dataPlayer.getInt("Av"));
			getInstance().players.add((new PlayerBinh(-1, uName, dataPlayer.getInt("AG"), 
					dataPlayer.getInt("LQ"), dataPlayer.getInt("VIP"), dataPlayer.getBoolean("isStart"),
					dataPlayer.getInt("IK"), av, dataPlayer.getString("sIP"))));
			getInstance().updateIndexPlayerDevice();
			System.out.println("after size == "+ getInstance().players.size());
			getInstance().raiseToUI(new DataUI("jtable", uName, null));

		} catch (Exception e) {
		}
	}

	public void lTable(JSONObject evtParams) {
		try {
			String uDirver = evtParams.getString("Name");
			try {
				Integer.valueOf(uDirver);
			} catch (Exception e) {
			}

			// The device is treated as leaving when it is the last player or when the leaver is
			// its own user. Code 3 means kicked before the start, 0 means left before the start, 1
			// means a viewer left a running game (the state is reset to 0), and 2 means a seated
			// player left a running game.
			if (getInstance().players.size() == 1
					|| uDirver.equals(User.getInstance().getInGameName())) {
				if (getInstance().isNotStart()) {
					if (nameKick != null) {

						getInstance().raiseToUI(
								new DataUI("ltable1", uDirver, 3));
					} else {
						getInstance().raiseToUI(
								new DataUI("ltable1", uDirver, 0));
					}
					nameKick = null;
				} else {
					if (User.isAViewer) {
						getInstance().setIsStart();
						getInstance().raiseToUI(
								new DataUI("ltable1", uDirver, 1));
					} else
						getInstance().raiseToUI(
								new DataUI("ltable1", uDirver, 2));
				}
			} else {
				System.out.println("uname===>" + uDirver);
				System.out.println("befor size" + getInstance().players.size());
				// Removes the player found by a case-insensitive name match, then recomputes the
				// seats of the rest.
				getInstance().players.remove(getInstance().lookupIndexPlayer(
						uDirver));
				getInstance().updateIndexPlayerDevice();
				System.out.println("after size"
						+ getInstance().players.size());
				getInstance().raiseToUI(new DataUI("ltable", uDirver, null));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Searches this instance's list by name, ignoring case, and returns the first match or -1.
	 */
	public int lookupIndexPlayer(String uname) {
		for (int i = 0; i <= players.size() - 1; i++) {
			if (players.get(i).getInGameName().equalsIgnoreCase(uname)) {
				return i;
			}
		}
		return -1;
	}
	
	public int lookupIndexPlayerFinish(String uname) {
		for (int i = 0; i <= showFinish.size() - 1; i++) {
			if (showFinish.get(i).get_username().equalsIgnoreCase(uname)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Rotates the table index so that the device sits at 0, counting at most 4 seats. For example,
	 * with 4 players and the device at index 2, index 0 gives 0-2=-2, which wraps to 4-2=2. With 6
	 * players and the device at 0, index 5 gives 5, because only negative values wrap.
	 */
	public int lookupIndexPlayerUI(String uname) {
		int length = players.size();
		if (length < 4)
			length = players.size();
		else {
			length = 4;
		}
		int i = lookupIndexPlayer(uname);
		i = i - User.currentIndexPlayer;
		if (i < 0) {
			i = length + i;
		}
		return i;
	}
	
	/**
	 * Uses the same rotation as lookupIndexPlayerUI but over the results list, so the seat follows
	 * the order of entries in the finish data rather than the table order.
	 */
	public int lookupIndexPlayerUIFinish(String uname) {
		int length = showFinish.size();
		if (length < 4)
			length = showFinish.size();
		else {
			length = 4;
		}
		int i = lookupIndexPlayerFinish(uname);
		i = i - User.currentIndexPlayer;
		if (i < 0) {
			i = length + i;
		}
		return i;
	}

	public void putDataUI(String cmd, String uName, Object data) {

	}

	/**
	 * Marks the named player as ready. An unknown name makes the list lookup throw, the exception
	 * is swallowed, and no "rtable" is raised.
	 */
	public void rTable(JSONObject evtParams) {
		try {
			String uDirver = evtParams.getString("Name");
			PlayerBinh player = getInstance().players.get(getInstance()
					.lookupIndexPlayer(uDirver));
			player.set_isStarted(true);
			getInstance().raiseToUI(new DataUI("rtable", uDirver, null));
		} catch (Exception e) {
		}
	}

	/**
	 * When no handler is bound, the event is dropped. Otherwise the message is posted with
	 * what=503, the calling thread sleeps 200 ms, and it then briefly takes monitor. Each event
	 * therefore costs the caller at least 200 ms.
	 */
	public void raiseToUI(DataUI dt) {
		Log.d("UIHandle", "UI handler: " + this.uiHandle);
		if (this.uiHandle != null) {
			Message msg = new Message();
			msg.what = 503;
			msg.obj = dt;
			this.uiHandle.sendMessage(msg);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			synchronized (monitor) {
				Log.i("THREAD GD", "GET WAKEUP");
			}
		}
	}

	public void resetCard() {

	}

	/**
	 * Replaces the list rather than clearing it, so any other reference to the old list keeps the
	 * old players. It also clears the viewer flag, which vaoPhongDangChoi sets again afterwards.
	 */
	public void resetData() {
		players = new ArrayList<PlayerBinh>();
		stateGame = 0;
		User.isAViewer = false;
	}

	public void resetFinish() {
		for (int i = 0; i <= getInstance().players.size() - 1; i++) {
			getInstance().players.get(i).resetUser();
		}
	}
	public void resetSaveState(){
		saveState.clear();
	}
	/**
	 * Per-seat hand and row arrays. In this class they are assigned only in resetWhenFinish,
	 * always to empty arrays.
	 */
	protected PlayingCard[] baitrentay, chiTrenTay11, chiTrenTay12,
			chiTrenTay13, chiTrenTay14, chiTrenTay21, chiTrenTay22,
			chiTrenTay23, chiTrenTay24, chiTrenTay31, chiTrenTay32,
			chiTrenTay33, chiTrenTay34, soBai1, soBai2, soBai3, soBai4;
	
	/**
	 * Empties all seventeen arrays, has each player clear its own finish data, and returns to
	 * state 0. From then on ccTable reseats players directly instead of queuing the event.
	 */
	public void resetWhenFinish() {
		baitrentay = new PlayingCard[0];
		chiTrenTay11 = new PlayingCard[0];
		chiTrenTay21 = new PlayingCard[0];
		chiTrenTay31 = new PlayingCard[0];
		soBai1 = new PlayingCard[0];
		chiTrenTay12 = new PlayingCard[0];
		chiTrenTay22 = new PlayingCard[0];
		chiTrenTay32 = new PlayingCard[0];
		soBai2 = new PlayingCard[0];
		chiTrenTay13 = new PlayingCard[0];
		chiTrenTay23 = new PlayingCard[0];
		chiTrenTay33 = new PlayingCard[0];
		soBai3 = new PlayingCard[0];
		chiTrenTay14 = new PlayingCard[0];
		chiTrenTay24 = new PlayingCard[0];
		chiTrenTay34 = new PlayingCard[0];
		soBai4 = new PlayingCard[0];

		for (int i = 0; i <= getInstance().players.size() - 1; i++) {
			getInstance().players.get(i).resetDataWhenFinish();
		}
		stateGame = 0;
		
	}

	/**
	 * Rebuilds a running table that the device sits at. The list is replaced and the state becomes
	 * 2. Each player's started flag comes from "A", whereas jTable and sTable read it from
	 * "isStart".
	 */
	public void rjTable(JSONObject evtParams) {
		try {
			getInstance().resetData();
			JSONObject tempData;
			tempData = new JSONObject( evtParams.getString("data"));
			JSONArray arrP = new JSONArray(tempData.getString("ArrP"));
			getInstance().setRunning();
			String uNameThis = User.getInstance().getInGameName();
			for (int i = 0; i < arrP.length(); i++) {
				JSONObject dataPlayer;
				dataPlayer = (JSONObject) arrP.get(i);
				LogUtil.getInstance().Log("player:" + (JSONObject) arrP.get(i));
				String uName = dataPlayer.getString("N");
				String av 	= SActivity.buildAvatar(dataPlayer.getString("Url"), dataPlayer.getInt("Av"));
				getInstance().players.add(new PlayerBinh(-1, uName, 
				dataPlayer.getInt("AG"), dataPlayer.getInt("LQ"), dataPlayer.getInt("VIP"), 
				dataPlayer.getBoolean("A"), dataPlayer.getInt("IK"), av, dataPlayer.getString("sIP")));
				
				
				if(uNameThis.equals(uName))
				{
					// User.currentIndexPlayer is refreshed only after the loop, so the device
					// player's hand is taken as the entry just added.
					JSONArray cards = new JSONArray(dataPlayer.getString("Arr"));
					int carrds[] = fromJsonToArrayCard(cards);					
					getInstance().players.get(getInstance().players.size() - 1).importFromBaiTrenTay(carrds);
					
				}
			}
			getInstance().updateIndexPlayerDevice();
			raiseToUI(new DataUI("rjtable", null, null));
		} catch (Exception e) {
		}
	}

	public void sTable(JSONObject evtParams) {
		// Outside state 0, the table is rebuilt and "stable" is raised. In state 0, the else
		// branch switches screens through User.gotoGame()
		// without raising an event.
		if(!getInstance().isNotStart()){
			try {
				// resetData puts the state back to 0, so the table is in state 0 after either
				// branch.
				getInstance().resetData();
				JSONObject tempData;
				tempData = new JSONObject( evtParams.getString("data"));
				TableGame table = new TableGame(tempData.getString("N"),	tempData.getInt("M"), tempData.getInt("Id"), tempData.getInt("T"));
				getInstance().tableNameCurrent = table;
				String arrP_le_Reconnect = tempData.getString("ArrP");
				LogUtil.getInstance().Log("langquat", "ArrP=" + arrP_le_Reconnect);

				JSONArray arrP = new JSONArray(arrP_le_Reconnect);
				for (int i = 0; i < arrP.length(); i++) {
					JSONObject dataPlayer;
					dataPlayer = (JSONObject) arrP.get(i);
					LogUtil.getInstance().Log("player:" + (JSONObject) arrP.get(i));
					String uName = dataPlayer.getString("N");
					String av 	= SActivity.buildAvatar(dataPlayer.getString("Url"), dataPlayer.getInt("Av"));
	
					getInstance().players.add(new PlayerBinh(-1, uName, 
							dataPlayer.getInt("AG"), dataPlayer.getInt("LQ"), dataPlayer.getInt("VIP"),
							dataPlayer.getBoolean("isStart"), dataPlayer.getInt("IK"), av, 
							dataPlayer.getString("sIP")));
	
				}
	
				System.out.println("GameDataBinhStable if "
						+ !getInstance().isPlayGame());
				
	
				getInstance().updateIndexPlayerDevice();
				raiseToUI(new DataUI("stable", null, null));
			} catch (Exception e) {
			}			
		}else{
		
			try {
				getInstance().resetData();
				JSONObject tempData;
				tempData = new JSONObject( evtParams.getString("data"));
					TableGame table = new TableGame(tempData.getString("N"),	tempData.getInt("M"), tempData.getInt("Id"), tempData.getInt("T"));
					getInstance().tableNameCurrent = table;
					String arrP_le_Reconnect = tempData.getString("ArrP");
					LogUtil.getInstance().Log("langquat", "ArrP=" + arrP_le_Reconnect);
					JSONArray arrP = new JSONArray(arrP_le_Reconnect);
					for (int i = 0; i < arrP.length(); i++) {
						JSONObject dataPlayer;
						dataPlayer = (JSONObject) arrP.get(i);
						LogUtil.getInstance().Log("player:" + (JSONObject) arrP.get(i));
						String uName = dataPlayer.getString("N");
						String av 	= SActivity.buildAvatar(dataPlayer.getString("Url"), dataPlayer.getInt("Av"));
						getInstance().players.add(new PlayerBinh(-1, uName,	dataPlayer.getInt("AG"),dataPlayer.getInt("LQ"), dataPlayer.getInt("VIP"),dataPlayer.getBoolean("isStart"), dataPlayer.getInt("IK"),
								av,dataPlayer.getString("sIP")));
	
					}
	
				System.out.println("GameDataBinhStable if "+ !getInstance().isPlayGame());
				getInstance().updateIndexPlayerDevice();
				User.gotoGame();
			} catch (Exception e) {
			}
		}		
		
	}

	public void setFinish() {
		stateGame = 3;
	}
	public void setFinishing() {
		stateGame = 4;
	}
	/**
	 * Returns to state 0 without touching the players, unlike resetData.
	 */
	public void setIsStart() {
		stateGame = 0;
	}

	/**
	 * Stores 2, the value that isPlayGame reports.
	 */
	public void setRunning() {
		stateGame = 2;
	}

	/**
	 * Raises "setting" only when the new value "M" is above zero. Zero, negative values and parse
	 * errors raise nothing.
	 */
	public void setting(JSONObject evtParams) {
		try {
			System.out.println("setting");
			String evt = evtParams.getString("evt");
			System.out.println("evt ==>" + evt);
			String data = evtParams.getString("data");
			System.out.println("data ==>" + data);
			JSONObject obj = new JSONObject(data);
			int valueChange = obj.getInt("M");
			if (valueChange > 0) {
				getInstance()
						.raiseToUI(new DataUI("setting", null, valueChange));
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Raises "fsc" with the sender's name. A missing name still raises the event, with an empty
	 * name.
	 */
	public void soBai(JSONObject evtParams) {
		String uName = "";
		try {
			uName = evtParams.getString("Name");
		} catch (Exception e) {
		}
		System.out.println("name" + uName);
		raiseToUI(new DataUI("fsc", uName, ""));

	}
	/**
	 * Raises "ufsc" in the same way, with an empty name when "Name" is missing.
	 */
	public void soBaiLai(JSONObject evtParams) {
		String uName = "";
		try {
			uName = evtParams.getString("Name");
		} catch (Exception e) {
		}
		System.out.println("nameXepLai" + uName);
		raiseToUI(new DataUI("ufsc", uName, ""));

	}	
	String nameTangAG;
	int agTang;
	/**
	 * Records the gift sender and amount only outside state 0, and finishVan clears them. The "am"
	 * event is raised in every state.
	 */
	public void tangAG(JSONObject evtParams) {
		try{
			if(!getInstance().isNotStart()){
				nameTangAG	= evtParams.getString("N");
				agTang	= evtParams.getInt("M");
			}
			
			getInstance().raiseToUI(new DataUI("am", evtParams.getString("N"), evtParams.getInt("M")));
		}catch(Exception e){
			
		}
		
		
	}
	/*
	 * index of player difference index of user cu the uNamePlayer < uNameThis.
	 * index uNamePlayer = playerPos - userPos
	 */

	public void updateIndexPlayerDevice() {
		// Stops at the first case-insensitive match. If the device's user is not at the table,
		// currentIndexPlayer keeps its earlier value.
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).getInGameName()
					.equalsIgnoreCase(User.getInstance().getInGameName())) {
				User.currentIndexPlayer = i;

				System.out.println("User.currentIndexPlayer == > " + i);
				break;
			}
		}
		// Must run after the first loop, because lookupIndexPlayerUI rotates by
		// currentIndexPlayer.
		for (int i = 0; i < players.size(); i++) {
			players.get(i).setIndexUI(
					lookupIndexPlayerUI(players.get(i).getInGameName()));
		}
		LogUtil.getInstance().Log(
				"Set User.currentIndexPlayer=" + User.currentIndexPlayer);
	}

	/**
	 * Joins a game already in progress as a viewer. The list is rebuilt, the state becomes 2, the
	 * turn time is kept in timed, and each player's flag is set from "A" before the screen
	 * changes.
	 */
	public void vaoPhongDangChoi(JSONObject evtParams) {

		resetData();
		// Set after resetData, which clears this flag.
		User.isAViewer = true;
		getInstance().setRunning();
		try {
			JSONObject tempData;
			tempData = new JSONObject(evtParams.getString("data"));
			TableGame table = new TableGame(tempData.getString("N"),
					tempData.getInt("M"), tempData.getInt("Id"),
					tempData.getInt("T"));
			tableNameCurrent = table;
			ArrayList<Boolean> doHaBai = new ArrayList<Boolean>();
			String arrP_le_Reconnect = tempData.getString("ArrP");
			timed = tempData.getInt("T");
			System.out.println("timed" + timed);
			LogUtil.getInstance()
					.Log("langquat", "ArrP=" + arrP_le_Reconnect);
			JSONArray arrP = new JSONArray(arrP_le_Reconnect);

			for (int i = 0; i < arrP.length(); i++) {
				JSONObject dataPlayer;
				dataPlayer = (JSONObject) arrP.get(i);
				LogUtil.getInstance().Log(
						"player:" + (JSONObject) arrP.get(i));
				String u = dataPlayer.getString("N");
				doHaBai.add(dataPlayer.getBoolean("A"));
				String av 	= SActivity.buildAvatar(dataPlayer.getString("Url"), dataPlayer.getInt("Av"));
				players.add(new PlayerBinh(-1, u, dataPlayer.getInt("AG"),
						dataPlayer.getInt("LQ"), dataPlayer.getInt("VIP"),
						dataPlayer.getBoolean("isStart"),
						dataPlayer.getInt("IK"), av, dataPlayer
								.getString("sIP")));
			}
			// doHaBai was filled in the same order as the players just added to the emptied list,
			// so index i pairs each player with its own "A" flag.
			for (int i = 0; i < players.size(); i++) {
				players.get(i).set_isNotHaBai((Boolean) doHaBai.get(i));
			}
			User.gotoGame();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Fills the hand only when it is empty, so a repeated event adds no duplicates. Unlike habai,
	 * it raises no UI event.
	 */
	public void xepbaixong(String uName, int[] getArrCard) {
		int indexPlayer = getInstance().lookupIndexPlayer(uName);
		if (getInstance().players.get(indexPlayer).baitrentay.size() == 0) {
			for (int i : getArrCard) {
				getInstance().players.get(indexPlayer).baitrentay.add(PlayingCard
								.fromServer(i));
			}
		}
	}
	/**
	 * Behaves exactly like xepbaixong: it fills an empty hand with fromServer cards and raises no
	 * event.
	 */
	public void xeplai(String uName, int[] getArrCard) {
		int indexPlayer = getInstance().lookupIndexPlayer(uName);
		if (getInstance().players.get(indexPlayer).baitrentay.size() == 0) {
			for (int i : getArrCard) {
				getInstance().players.get(indexPlayer).baitrentay.add(PlayingCard
								.fromServer(i));
			}
		}
	}

}
