/*
 * Keeps the client-side state of one Lieng card table and turns server JSON events into state
 * changes and UI commands. Each handler parses its payload and edits the shared players list, the
 * seat indices, the static stake cuoc and vip, and stateGame. It then hands a DataUILieng tagged
 * with an event name to raiseToUI. raiseToUI posts that object to the Handler set by bindUI and
 * blocks until SActivity.monitor is notified. Screen seats are offsets from
 * User.currentIndexPlayer modulo nine and are rebuilt by updateIndexPlayerDevice after roster
 * changes. Gifts recorded during a hand, and a roster snapshot taken when someone joins mid-hand,
 * are used and then cleared by finishVan.
 */
package com.selnovel.game.lieng;

import android.os.Handler;
import android.os.Message;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.LogUtil;
import com.welvivio.ui.langquat.SActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used through the lazily created instance. Most handlers reach state through getInstance() rather
 * than this, so both refer to the same object only when this is that instance.
 */
public class GameDataLieng {
	/**
	 * Target of raiseToUI; while it is null, raised events are dropped.
	 */
	public Handler uiHandle;
	// 0: not started, 1: running, 3: finished, 4: finishing
	private int stateGame = 0;
	/**
	 * Static queue drained from the front by getDataUI under its own lock.
	 */
	public static ArrayList<DataUILieng> lstCmd = new ArrayList<DataUILieng>();
	/**
	 * Current table stake and VIP level, shared statically and overwritten by every table snapshot
	 * and by accepted setting events.
	 */
	public static int cuoc = 0,vip=0;
	public TableGame tableNameCurrent;
	public ArrayList<PlayerLieng> players;
	protected String[] username = new String[0];
	protected PlayingCard[] baitrentay;
	public static GameDataLieng instance;
	/**
	 * Set true by cTable, and by ccTable when the new host is this device's user. Cleared by
	 * sTable, vaoPhongDangChoi and most leave paths.
	 */
	public boolean curuserishost = false;
	/**
	 * True once jTable has copied the roster during a running hand, so later joins in the same
	 * hand keep the first snapshot; finishVan resets it.
	 */
	public boolean isAdd = false;
	String nameTangAG, nameKick;
	int agTang;
	/**
	 * Parallel lists of gift recipients and amounts from tangAG, matched by position and emptied
	 * by finishVan.
	 */
	ArrayList<String> nameAG = new ArrayList<String>();
	ArrayList<Integer> ag = new ArrayList<Integer>();
	/**
	 * Names in the last finish payload; its size tells finishVan whether the roster grew during
	 * the hand.
	 */
	ArrayList<String> arr_name = new ArrayList<String>();
	/**
	 * Shallow copy of players taken at the first mid-hand join, used to place final results at the
	 * seats players had when the hand started.
	 */
	ArrayList<PlayerLieng> cloneLieng = new ArrayList<PlayerLieng>(); 

	public final Object monitor = new Object();

	/**
	 * Starts with an empty roster, state 0 and viewer mode off.
	 */
	public GameDataLieng() {
		resetData();
	}

	/**
	 * One player's result from finishVan. pid is the screen seat and ag holds the payload's M
	 * value, not the balance.
	 */
	public class FinishPacket {
		public int pid;
		public int[] cards;
		public int ag;
		String name;
		public FinishPacket(int uiIndex, int mark, int[] array,String name) {
			pid = uiIndex;
			ag = mark;
			cards = array;
			this.name =name;
		}
	}

	/**
	 * Set by vaoPhongDangChoi so the following sTable takes the viewer branch. That branch and the
	 * leave paths clear it.
	 */
	public boolean checkS = false;

	public static GameDataLieng getInstance() {
		if (instance == null)
			instance = new GameDataLieng();
		return instance;
	}

	/**
	 * Returns the user's current table cast to PlayTableLieng, or null when there is none.
	 */
	static PlayTableLieng getPlayingTable() {
		return (User.getPlayingtable() != null) ? (PlayTableLieng) User
				.getPlayingtable() : null;
	}

	static Handler getPlayingTableHandler() {
		return getPlayingTable().getHandler();
	}

	public ArrayList<FinishPacket> finishPackets = new ArrayList<FinishPacket>();

	/**
	 * Case-insensitive search of the live roster; returns -1 when the name is absent.
	 */
	public int lookupIndexPlayer(String name) {
		for (int i = 0; i <= players.size() - 1; i++) {
			if (players.get(i).getInGameName().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/**
	 * Converts a roster index to a screen seat relative to this device's player, wrapping into
	 * 0..8. Example: the player is at 1 and the device user at 3, so 1 - 3 = -2, plus 9 gives seat
	 * 7. An unknown name yields -1 - current + 9.
	 */
	public int lookupIndexPlayerUI(String name) {
		int index = 0;
		if (players.size() >= 9) {
			index = lookupIndexPlayer(name) - User.currentIndexPlayer;
		} else {
			index = lookupIndexPlayer(name) - User.currentIndexPlayer;
		}
		if (index < 0)
			index += 9;
		return index;
	}

	/**
	 * Same search as lookupIndexPlayer but over the snapshot cloneLieng.
	 */
	public int lookupIndexPlayerFinish(String name) {
		for (int i = 0; i <= cloneLieng.size() - 1; i++) {
			if (cloneLieng.get(i).getInGameName().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}
	/**
	 * Seat computation of lookupIndexPlayerUI applied to the snapshot. It still subtracts the live
	 * User.currentIndexPlayer.
	 */
	public int lookupIndexPlayerUIFinish(String name) {
		int index = 0;
		for (int i = 0; i < cloneLieng.size(); i++) {
			System.out.println("finish Name ==> "+cloneLieng.get(i).getInGameName());
		}
		if (cloneLieng.size() >= 9) {
			index = lookupIndexPlayerFinish(name) - User.currentIndexPlayer;
		} else {
			index = lookupIndexPlayerFinish(name) - User.currentIndexPlayer;
		}
		if (index < 0)
			index += 9;
		return index;
	}

	 /**
	  * Clears the stored hand, resets each player's per-hand data and returns to state 0.
	  */
	 public void resetWhenFinish() {
		 baitrentay = new PlayingCard[0];
		 for (int i = 0; i <= getInstance().players.size() - 1; i++) {
			 getInstance().players.get(i).resetDataWhenFinish();
		 }
		 stateGame = 0;
	 }
	
	/**
	 * Replaces the roster with a new empty list, so indices and lookups from before no longer
	 * apply.
	 */
	public void resetData() {
		players = new ArrayList<PlayerLieng>();
		stateGame = 0;// not running
		User.isAViewer = false;
	}

	public void setRunning() {
		stateGame = 1;
	}

	public void setIsStart() {
		stateGame = 0;
	}

	public void resetFinish() {
		for (int i = 0; i <= getInstance().players.size() - 1; i++) {
			getInstance().players.get(i).resetUser();

		}

	}
	/**
	 * Remembers the kicked name in nameKick so the next lTable reports code 3, then raises event
	 * "0" with that name. Parse errors are ignored.
	 */
	public void bikich(JSONObject data){
		try {
			Log.e("GameDTLiengBiKich", "bi kich");
			Log.e("GameDTLiengBiKich",""+data.toString());
			nameKick=data.getString("data");
			Object[] objects = { data.getString("data") };
			getInstance().raiseToUI(
					new DataUILieng("0",null, objects));
			
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Host changes are applied only between hands.
	 */
	public void ccTable(JSONObject data) {
		if (getInstance().isNotStart()) {// chua bat dau game
			Log.e("GameDTLiengCctable", "cctanle");
			Log.e("GameDTLiengCctable",""+data.toString());
			String nameUserChangeHost;
			int indexHost;
			try {
				nameUserChangeHost = data.getString("Name");
				indexHost = getInstance().lookupIndexPlayer(nameUserChangeHost);
				if (indexHost != -1) {
					if (nameUserChangeHost.equalsIgnoreCase(User.getInstance()
							.getInGameName())) {// chu phong
						System.out.println("ban la chu phong");
						curuserishost = true;
					} else {
						System.out.println("ban khong la chu phong");
						curuserishost = false;
					}
					// The new host is moved into slot 0 and seat indices are recomputed from
					// there.
					PlayerLieng newHost = getInstance().players.remove(indexHost);
					getInstance().players.add(0, newHost);
					getInstance().updateIndexPlayerDevice();
					getInstance().raiseToUI(
							new DataUILieng("cctable", nameUserChangeHost, null));
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Parses the "data" string as a JSON array of results. The first pass collects every name into
	 * arr_name. The second builds a FinishPacket per entry and stores the final balance on the
	 * live player. Gift lists, the snapshot and isAdd are then cleared. The "finish" event is
	 * raised only when stateGame is not 0.
	 */
	public void finishVan(JSONObject data) {
		Log.e("GameDTLiengfinish",""+data.toString());
		Log.e("GameDTLieng", "finish"+User.isAViewer);
		String finishArray = null;
		
		try {
			finishArray = data.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray eventArray = null;
		try {
			eventArray = new JSONArray(finishArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		finishPackets.clear();
		arr_name.clear();
		
		// Names are gathered first because the seat lookup below depends on how many results there
		// are.
		for (int i = 0; i <= eventArray.length() - 1; i++) {
			JSONObject eventObject = null;
			try {
				eventObject = eventArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String n  ;
			try {
				n = eventObject.getString("N");
				arr_name.add(n);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		System.out.println("arr_name ==> "+arr_name.size());
		System.out.println("cloneLieng ==> "+cloneLieng.size());
		for (int i = 0; i <= eventArray.length() - 1; i++) {
			JSONObject eventObject = null;
			try {
				eventObject = eventArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String name = eventObject.getString("N");
				int mark = eventObject.getInt("M");
				int ag = eventObject.getInt("AG");
				JSONArray finishArrayCard = eventObject.getJSONArray("ArrCard");
				// Fewer results than live players means someone joined during the hand. Seats then
				// come from the snapshot, so late joiners do not shift the winners' positions.
				int uiIndex = arr_name.size() < getInstance().players.size() ? getInstance().lookupIndexPlayerUIFinish(name) :  getInstance().lookupIndexPlayerUI(name);
				int indexArr = getInstance().lookupIndexPlayer(name);
				int[] card = fromJsonToArrayCard(finishArrayCard);
				finishPackets.add(new FinishPacket(uiIndex, mark, card,name));
				
				// A gift recorded by tangAG during the hand is added to the final balance. Every
				// entry for a name counts, starting from the first match returned by getIndex.
				if(nameAG.size() > 0){
					// Example: AG 500 for "A" with nameAG [A, B, A] and ag [20, 30, 10]. getIndex
					// returns 0, and the loop adds 20 and 10 for a total of 530.
					int getIndex = getIndex(name);
					if (getIndex >= 0) {
						int total = ag;
						for (int k = getIndex; k < nameAG.size(); k++) {
							if (name.equalsIgnoreCase(nameAG.get(k))) total += this.ag.get(k);
						}
						getInstance().players.get(indexArr).set_ag(total);
					}else{
						getInstance().players.get(indexArr).set_ag(ag);
					}
				}else{
					System.out.println("123456");
					getInstance().players.get(indexArr).set_ag(ag);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		for (int i = 0; i < finishPackets.size(); i++) {
			System.out.println("finishUI ==> "+ i +"==> "+finishPackets.get(i).pid);
			System.out.print("finishArrayCard ==> "+i+"==> ");
			for (int j = 0; j < finishPackets.get(i).cards.length; j++) {
				System.out.print(finishPackets.get(i).cards[j]+",");
			}
			System.out.println();
			System.out.println("finishName ==> "+i+"==> "+finishPackets.get(i).name);
		}
		// Per-hand bookkeeping is cleared so the next hand starts with no gifts and no snapshot.
		agTang = 0;
		nameTangAG = null;
		ag.clear();
		nameAG.clear();
		cloneLieng.clear();
		if(isAdd) isAdd = false;
		
		if(!getInstance().isNotStart()){
			getInstance().raiseToUI(new DataUILieng("finish", "", null));
			System.out.println("finish aaaaaaaaaaaaa");
		}else{
			System.out.println("finish bbbbbbbbb");
		}
	}

	/**
	 * Copies a JSON array of ints into an int array. An entry that fails to parse is logged and
	 * left as 0.
	 */
	public int[] fromJsonToArrayCard(JSONArray arrCard) {
		int[] result = new int[arrCard.length()];
		for (int i = 0; i < arrCard.length(); i++) {
			try {
				result[i] = arrCard.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Maps each server card code to a PlayingCard through fromServerLieng, keeping the order.
	 */
	public PlayingCard[] fromIntToPlayingCard(int[] array) {
		PlayingCard[] result = new PlayingCard[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = PlayingCard.fromServerLieng(array[i]);
		}
		return result;
	}

	public int getState() {
		return stateGame;
	}

	public boolean isNotStart() {
		return stateGame == 0;
	}

	public boolean isRunning() {
		return stateGame == 1;
	}

	public boolean isFinish() {
		return stateGame == 3;
	}

	public boolean isFinishing() {
		return stateGame == 4;
	}

	/**
	 * Stores the Handler that raiseToUI posts to.
	 */
	public void bindUI(Handler uiH) {
		uiHandle = new Handler();
		uiHandle = uiH;
	}

	/**
	 * True when the name's roster index equals User.currentIndexPlayer.
	 */
	public boolean isDevicePlayer(String name) {
		return lookupIndexPlayer(name) == User.currentIndexPlayer;
	}

	/**
	 * Builds a PlayingCard list from server codes, logging each code.
	 */
	public ArrayList<PlayingCard> importFromBaiTrenTay(int[] data) {
		ArrayList<PlayingCard> baitrenTay = new ArrayList<PlayingCard>();
		for (int i = 0; i <= data.length - 1; i++) {
			LogUtil.getInstance().Log("importFromBaiTrenTay", String.valueOf(data[i]));
			baitrenTay.add(PlayingCard.fromServerLieng(data[i]));
		}
		return baitrenTay;
	}
	
	/**
	 * A first code of 0 means no hand and returns false. Otherwise the first three card values are
	 * sorted ascending and must be consecutive, for example 4, 5, 6. The only exception is 2, 3
	 * and an ace sorting as 14.
	 */
	public boolean checkLieng(int[] baitrentay) {
		if (baitrentay[0] == 0) {
			return false;
		} else {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int i = 0; i < 3; i++) {
				temp.add(PlayingCard.fromServerLieng(baitrentay[i]).getIntegerValue());
			}
			Collections.sort(temp, new Comparator<Integer>() {
				public int compare(Integer o1, Integer o2) {
					return o1 - o2;
				}
			});
			// special condition : 2 3 A, the ace sorts as 14
			if (temp.get(0) == 2 && temp.get(1) == 3 && temp.get(2) == 14) {
				return true;
			} else {
				// normal condition
				if(temp.get(2) - temp.get(1) == 1 && temp.get(1) - temp.get(0) == 1){
					return true;
				}else{
					return false;
				}
			}
		}
	}

	/**
	 * True only when all three card values are equal; no sort is needed for that test.
	 */
	public boolean checkXam(int[] baitrentay) {
		if (baitrentay[0] == 0) {
			return false;
		} else {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			for (int i = 0; i < 3; i++) {
				temp.add(PlayingCard.fromServerLieng(baitrentay[i]).getIntegerValue());
			}
			return (temp.get(2) == temp.get(1) && temp.get(2) == temp.get(0));
		}
	}

	/**
	 * Hands already counted as straight or three-of-a-kind are excluded first. The rest return
	 * true only if every card's count value lies from 11 to 13.
	 */
	public boolean checkBoDoi(int[] baitrentay) {
		if (baitrentay[0] == 0) {
			return false;
		} else if (checkLieng(baitrentay)) {
			return false;
		} else  if (checkXam(baitrentay)) {
			return false;
		} else {
			int count = 0;
			for (int i = 0; i < 3; i++) {
				if(PlayingCard.fromServerLieng(baitrentay[i]).getCountValue() > 10 && PlayingCard.fromServerLieng(baitrentay[i]).getCountValue() < 14){
					count++;
				}
				// Stops early once all three cards qualify.
				if(count == 3){	
					break;
				}
			}
			if(count == 3){
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * Returns 100 for an empty hand, where the first code is 0. Otherwise count values of 10 or
	 * more score 0 and the sum is taken modulo 10, so counts 5, 7 and 12 give 5 + 7 + 0 = 12,
	 * which scores 2. The hand must hold at most three codes.
	 */
	public int getMark(int[] baitrenTay) {
		if (baitrenTay[0] == 0) {
			return 100;
		} else {
			int array[] = new int[3];
			for (int i = 0; i < baitrenTay.length; i++) {
				array[i] = PlayingCard.fromServerLieng(baitrenTay[i]).getCountValue();
			}
			int sum = 0;
			for (int i = 0; i < baitrenTay.length; i++) {
				if (array[i] >= 10) {
					array[i] = 0;
				}
				if (array[i] == 14){
					array[i] = 1;
				}
				sum += array[i];
			}
			return sum % 10;
		}
	}

	/**
	 * Enters a table whose hand is already running, as a viewer. It rebuilds the roster from ArrP
	 * with state 1 and sets checkS so the next sTable uses its viewer branch. Seat indices are not
	 * recomputed here.
	 */
	public void vaoPhongDangChoi(JSONObject o) {
		Log.e("GameDTLieng", "vaophongdangchoi");
		Log.e("GameDTLiengVaoPhongDangChoi",""+o.toString());
		resetData();
		User.isAViewer = true;
		getInstance().setRunning();
		checkS=true;
		try {
			String tableValue = o.getString("data");
			JSONObject tableObj = new JSONObject(tableValue);
			tableNameCurrent = new TableGame(tableObj.getString("N"), tableObj
					.getInt("M"), tableObj.getInt("Id"), 0);
			cuoc = tableObj.getInt("M");
			vip=tableObj.getInt("V");
			// Up and AGC flags are buffered by position, then applied after all players exist.
			ArrayList<Boolean> arr_isUp = new ArrayList<Boolean>();
			ArrayList<Integer> arr_agc = new ArrayList<Integer>();
			String arrPlayerValue = tableObj.getString("ArrP");
			LogUtil.getInstance().Log("langquat", "ArrP=" + arrPlayerValue);
			JSONArray arrPlayer = new JSONArray(arrPlayerValue);
			for (int i = 0; i < arrPlayer.length(); i++) {
				JSONObject player = (JSONObject) arrPlayer.get(i);
				LogUtil.getInstance().Log("player:"+(JSONObject)arrPlayer.get(i));
				String name = player.getString("N");
				boolean isUp = player.getBoolean("A");
				int agc = player.getInt("AGC");
				System.out.println(name+"===>"+isUp);
				arr_isUp.add(isUp);
				arr_agc.add(agc);
				String avatar = SActivity.buildAvatar(player.getString("Url"),
						player.getInt("Av"));
				PlayerLieng playerObj = new PlayerLieng(-1, name,player.getInt("AG"),player.getInt("LQ"),player.getInt("VIP"),false,player.getInt("IK"), avatar,player.getString("sIP"),false);
						
				players.add(playerObj);
			}
			for (int i = 0; i < players.size(); i++) {
				players.get(i).setUpBai(arr_isUp.get(i));
				players.get(i).setAgc(arr_agc.get(i));
			}
			curuserishost = false;
			User.gotoGame();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a full table snapshot. Before a hand, with no pending viewer entry, it resets data and
	 * opens the game screen. Otherwise it rebuilds only the roster and clears checkS. Parse errors
	 * are ignored, which can leave the roster partly filled.
	 */
	public void sTable(JSONObject data) {
		Log.e("GameDTLiengJtable", "stable");
		Log.e("GameDTLiengStable",""+data.toString());
		if ((getInstance().isNotStart()) && !checkS) {
			Log.e("GameDTLiengStable", "stable chua bat dau van  ===> "+User.isAViewer);
			try {
				System.out.println("STABLE chua bat dau game");
				getInstance().resetData();
				String tableValue = data.getString("data");
				JSONObject tableObj = new JSONObject(tableValue);
				TableGame tempTB = new TableGame(tableObj.getString("N"), tableObj.getInt("M"),
						tableObj.getInt("Id"), 0);
				getInstance().tableNameCurrent = tempTB;
				cuoc = tableObj.getInt("M");
				vip=tableObj.getInt("V");
				String playersValue = tableObj.getString("ArrP");
				LogUtil.getInstance().Log("langquat","ArrP=" + playersValue);
				JSONArray arrPlayer = new JSONArray(playersValue);
				for (int i = 0; i < arrPlayer.length(); i++) {
					JSONObject player = (JSONObject) arrPlayer.get(i);
					LogUtil.getInstance().Log("player:"+(JSONObject)arrPlayer.get(i));
					String name = player.getString("N");
					PlayerLieng playerObj = new PlayerLieng(-1, name,player.getInt("AG"),player.getInt("LQ"),player.getInt("VIP"),player.getBoolean("isStart"),player.getInt("IK"), player.getString("Url"),player.getString("sIP"),false);
					getInstance().players.add(playerObj);
				}
				getInstance().updateIndexPlayerDevice();
				curuserishost = false;
				User.gotoGame();
			} catch (Exception e) {
			}
		} else {
			// stableviewer
			Log.e("GameDTLiengStable", "stable tu viewre"+User.isAViewer);
			try {
				getInstance().players = new ArrayList<PlayerLieng>();
				String tableValue = data.getString("data");
				JSONObject tableObj = new JSONObject(tableValue);
				TableGame tempTB = new TableGame(tableObj.getString("N"), tableObj.getInt("M"),
						tableObj.getInt("Id"), 0);
				getInstance().tableNameCurrent = tempTB;
				cuoc = tableObj.getInt("M");
				vip=tableObj.getInt("V");
				String playersValue = tableObj.getString("ArrP");
				LogUtil.getInstance().Log("langquat","ArrP=" + playersValue);
				JSONArray arrPlayer = new JSONArray(playersValue);
				for (int i = 0; i < arrPlayer.length(); i++) {
					JSONObject player = (JSONObject) arrPlayer.get(i);
					LogUtil.getInstance().Log("player:"+(JSONObject)arrPlayer.get(i));
					String name = player.getString("N");
					String avatar = SActivity.buildAvatar(player
							.getString("Url"), player.getInt("Av"));
					PlayerLieng playerObj = new PlayerLieng(-1, name,player.getInt("AG"),player.getInt("LQ"),player.getInt("VIP"),player.getBoolean("isStart"),player.getInt("IK"), avatar,player.getString("sIP"),false);
					getInstance().players.add(playerObj);
				}
				getInstance().updateIndexPlayerDevice();
				checkS = false;
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Loads the table this device just created. Every player is marked started, this user becomes
	 * host, seats are recomputed and the game screen opens.
	 */
	public void cTable(JSONObject data) {
		Log.e("GameDTLiengCtable",""+data.toString());
		getInstance().resetData();
		try {
			String tableValue = data.getString("data");
			JSONObject tableObj = new JSONObject(tableValue);
			TableGame tempTB = new TableGame(tableObj.getString("N"), tableObj.getInt("M"),
					tableObj.getInt("Id"), 0);
			getInstance().tableNameCurrent = tempTB;
			cuoc = tableObj.getInt("M");
			vip =tableObj.getInt("V");
			String playersValue = tableObj.getString("ArrP");
			System.out.println("ArrP ==> "+playersValue);
			JSONArray arrPlayer = new JSONArray(playersValue);
			for (int i = 0; i < arrPlayer.length(); i++) {
				JSONObject player = (JSONObject) arrPlayer.get(i);
				LogUtil.getInstance().Log("player:"+(JSONObject)arrPlayer.get(i));
				String name = player.getString("N");
				String avatar = "";
				avatar = SActivity.buildAvatar(player.getString("Url"),
						player.getInt("Av"));
				PlayerLieng playerObj = new PlayerLieng(-1, name,player.getInt("AG"),player.getInt("LQ"),player.getInt("VIP"), true,player.getInt("IK"), avatar,player.getString("sIP"),false);
				getInstance().players.add(playerObj);
			}
			curuserishost = true;
			getInstance().updateIndexPlayerDevice();
			User.gotoGame();

		} catch (Exception e) {
		}
	}

	/**
	 * Finds this device's user in the roster and stores that index before any seats are computed,
	 * because every seat is relative to it. If the user is absent, the old User.currentIndexPlayer
	 * stays.
	 */
	public void updateIndexPlayerDevice() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).getInGameName().equalsIgnoreCase(
					User.getInstance().getInGameName())) {
				User.currentIndexPlayer = i;
				break;
			}
		}
		for (int i = 0; i < players.size(); i++) {
			players.get(i).setIndexUI(lookupIndexPlayerUI(players.get(i).getInGameName()));
		}
		Log.e("LIENG", "Set User.currentIndexPlayer=" + User.currentIndexPlayer);
		for (int i = 0; i < players.size(); i++) {
			LogUtil.getInstance().Log("Get IndexUI" + players.get(i).getIndexUI());
		}
	}

	/**
	 * Adds a joining player to the end of the roster. If a hand is running and no snapshot exists
	 * yet, the roster is first shallow-copied into cloneLieng.
	 */
	public void jTable(JSONObject data) {
		try {
			Log.e("GameDTLieng", "jtable");
			Log.e("GameDTLiengJtable",""+data.toString());
			if(!getInstance().isNotStart() && !isAdd){
				cloneLieng = (ArrayList<PlayerLieng>) getInstance().players.clone();
				isAdd = true;
				Log.e("GameDTLiengJtable",""+cloneLieng.size());
			}
			System.out.println("vao jtable1");
			JSONObject playerStr = new JSONObject(data.getString("data"));
			String name = "";
			String avatar = "";
			LogUtil.getInstance().Log("player uNamePlayer join:"+playerStr);
			name = playerStr.getString("N");
			avatar = SActivity.buildAvatar(playerStr.getString("Url"),
					playerStr.getInt("Av"));
			PlayerLieng playerObj = new PlayerLieng(-1, name,playerStr.getInt("AG"),playerStr.getInt("LQ"),playerStr.getInt("VIP"),playerStr.getBoolean("isStart"),playerStr.getInt("IK"), avatar,playerStr.getString("sIP"),false);
			getInstance().players.add(playerObj);
			// Seats are rebuilt only when this device's user is on the roster, as when viewing.
			if (getInstance().lookupIndexPlayer(User.getInstance()
					.getInGameName()) >= 0) {
				getInstance().updateIndexPlayerDevice();
				System.out.println("vao jtable2");
			}
			System.out.println("after size == "+getInstance().players.size());
			getInstance().raiseToUI(new DataUILieng("jtable", name, null));
		} catch (Exception e) {

		}
	}


	/**
	 * Marks the named player as started, then raises "rtable". An unknown name makes get(-1)
	 * throw; the catch ends the call and raises nothing.
	 */
	public void rTable(JSONObject data) {
		try {
			Log.e("GameDTLiengRtable", "rtable");
			Log.e("GameDTLiengRtable",""+data.toString());
			String uNamePlayerRJoin = data.getString("Name");
			getInstance().players.get(
					getInstance().lookupIndexPlayer(uNamePlayerRJoin))
					.set_isStarted(true);
			System.out.println("RTABLE ==>"+uNamePlayerRJoin);
			getInstance().raiseToUI(new DataUILieng("rtable", uNamePlayerRJoin, null));
		} catch (Exception e) {

		}
	}
	/**
	 * Handles a departure and reports a code in args. The path applies when the leaver is this
	 * device's user or only one player remains. Between hands it sends 3 if bikich stored a kick,
	 * else 0. During a hand it sends 1 for a viewer and 2 otherwise. When any other player leaves,
	 * the path removes them, rebuilds seats and sends 4.
	 */
	public void lTable(JSONObject data) {
		try {
			Log.e("GameDTLiengLtable", "ltable");
			Log.e("GameDTLiengLtable",""+data.toString());
			String uNamePlayerLeave = data.getString("Name");
			if (getInstance().players.size() == 1 || uNamePlayerLeave.equals(User.getInstance().getInGameName())) {
				System.out.println("nameKick "+nameKick);
					if(getInstance().isNotStart()){
						if(nameKick!=null){
							getInstance().curuserishost=false;
							System.out.println("bi kick ra khoi ban choi");
							Log.e("GameDTLiengltable","bi kich");
							Object[] args = { 3 };
							checkS=false;
							getInstance().raiseToUI(new DataUILieng("ltable", uNamePlayerLeave, args));
						}else{
							getInstance().curuserishost=false;
							System.out.println("tu out ra khoi ban");
							Log.e("GameDTLiengltable","tu out");
							Object[] args = { 0 };
							checkS=false;
							getInstance().raiseToUI(new DataUILieng("ltable", uNamePlayerLeave, args));
						}
						// Clears the kick marker so a later voluntary exit is not reported as a
						// kick.
						nameKick=null;
					}else{
						if(User.isAViewer){
							getInstance().setIsStart();
							System.out.println("viewer thoat");
							Log.e("GameDTLiengltable","viewre thoat");
							Object[] args = { 1 };
							checkS=false;
							getInstance().raiseToUI(new DataUILieng("ltable", uNamePlayerLeave, args));
						}else{
							System.out.println("het tien bi kick");
							Log.e("GameDTLiengltable","het tien bi kich");
							getInstance().curuserishost=false;
							Object[] args = { 2 };
							checkS=false;
							getInstance().raiseToUI(new DataUILieng("ltable", uNamePlayerLeave, args));
						}
					}
				}
			else{
				Log.e("GameDTLiengltable","thang out ==> "+uNamePlayerLeave);
				System.out.println("thang out===>"+uNamePlayerLeave);
				Object[] args = { 4 };
				getInstance().players.remove(getInstance().lookupIndexPlayer(uNamePlayerLeave));
				if (getInstance().lookupIndexPlayer(User.getInstance()
						.getInGameName()) >= 0) {
					getInstance().updateIndexPlayerDevice();
				}
				System.out.println("after size" + getInstance().players.size());
				getInstance().raiseToUI(
						new DataUILieng("ltable", uNamePlayerLeave, args));
			}
			
		} catch (Exception e) {

		}
	}
	

	/**
	 * Reacts only when the stake or VIP level differs from the stored values. A positive stake is
	 * applied to the table and statics. A stake of 0 or less is only forwarded to the UI with the
	 * "A" string, and the stored values are left unchanged.
	 */
	public void setting(JSONObject data) {
		try {
			Log.e("GameDTLiengSetting", "setting");
			Log.e("GameDTLiengSetting",""+data.toString());
			System.out.println("setting");
			String evt = data.getString("evt");
			System.out.println("evt ==>" + evt);
			String dataEvt = data.getString("data");
			System.out.println("data ==>" + dataEvt);
			JSONObject obj = new JSONObject(dataEvt);
			int M = obj.getInt("M");
			System.out.println("cuoc_new ===>" + M);
			if (M != cuoc  ||  vip != obj.getInt("V")) {
				if (M > 0) {
					Object[] objects = { obj.getInt("M") };
					getInstance().raiseToUI(
							new DataUILieng("setting", null, objects));
					getInstance().tableNameCurrent.setMark(M);
					vip=obj.getInt("V");
					cuoc = M;
				} else {
					Object[] objects = { obj.getInt("M"), obj.getString("A") };
					getInstance().raiseToUI(
							new DataUILieng("setting", null, objects));
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the first case-insensitive match in nameAG, or -100 when absent; finishVan tests for
	 * >= 0.
	 */
	public int getIndex(String na) {
		int a = -100;
		for (int i = 0; i < nameAG.size(); i++) {
			if (na.equalsIgnoreCase(nameAG.get(i).toString()))
				return i;
		}
		return a;
	}

	/**
	 * Records a gift for finishVan only while a hand is running, but raises "am" in every case.
	 */
	public void tangAG(JSONObject data) {
		try {
				if(!getInstance().isNotStart()){
					Log.e("GameDTLiengAM", "tang tien");
					Log.e("GameDTLiengAM",""+data.toString());
						nameTangAG=data.getString("N");
						agTang=data.getInt("M");
						nameAG.add(nameTangAG);
						ag.add(agTang);
				}
				Object[] objects = { data.getInt("M") };
				
				getInstance().raiseToUI(
						new DataUILieng("am",data.getString("N") , objects));
		} catch (Exception e) {

		}
	}

	/**
	 * Computes the bettor's balance for display without storing it. Example: with cuoc 100, AG 300
	 * and a stored balance of 1000, 300 - 100 = 200 is subtracted, giving 800.
	 */
	public void theo(JSONObject data) {
		try {
			Log.e("GameDTLiengTheo", "theo ===> "+User.isAViewer);
			Log.e("GameDTLiengTheo",""+data.toString());
			System.out.println("nameTo"+data.getString("N"));
			System.out.println("nameTo"+data.getInt("AG"));
			System.out.println("nameTo"+data.getInt("TotalAG"));
			System.out.println("nameTo"+data.getString("NN"));
			int indexTo = getInstance().lookupIndexPlayer(data.getString("N"));
			int _agSub = data.getInt("AG") -cuoc;
			int getAGPlayer = getInstance().players.get(indexTo).get_ag();
			int getAGAfter = getAGPlayer - _agSub;
			Object[] objects = { data.getInt("AG"),data.getInt("TotalAG"), data.getString("NN"), getAGAfter };
			System.out.println("nameNext"+objects[2]);
			getInstance().raiseToUI(
					new DataUILieng("bm", data.getString("N"), objects));
		} catch (Exception e) {

		}
	}

	/**
	 * Passes AG, the table total and the next player's name to the UI under event "bd".
	 */
	public void up(JSONObject data) {
		try {
			Log.e("GameDTLiengUp", "up ===> "+User.isAViewer);
			Log.e("GameDTLiengUp",""+data.toString());
			Object[] objects = { data.getInt("AG"), data.getInt("TotalAG"),data.getString("NN") };
			System.out.println("nameNext"+objects[2]);
			getInstance().raiseToUI(
					new DataUILieng("bd", data.getString("N"), objects));
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the dealt hand in this device's player and deducts the stake from every player's
	 * balance. It then labels the hand by testing three-of-a-kind, then straight, then face cards,
	 * falling back to the point score.
	 */
	public void chiabai(String name, int[] baitrentay) {
		Log.e("GameDTLieng", "chiabai");
		this.getInstance().players.get(User.currentIndexPlayer).importFromBaiTrenTay(baitrentay);
		for(int i = 0; i <getInstance().players.size(); i++){
			System.out.println("Muc cuoc ==> "+GameDataLieng.cuoc);
			int s = this.getInstance().players.get(i).get_ag() - GameDataLieng.cuoc;
			this.getInstance().players.get(i).set_ag(s);
			System.out.println("Tru Tien ==>"+getInstance().players.get(i).getInGameName()+"===>"+this.getInstance().players.get(i).get_ag());
		}
		Object[] objects = { getInstance().checkXam(baitrentay) ? "Sáp"	: getInstance().checkLieng(baitrentay) ? "Liêng"
				: getInstance().checkBoDoi(baitrentay) ? "B\u1ed9 \u00d0\u1ed9i": getInstance().getMark(baitrentay) >= 0 ? getInstance().getMark(baitrentay)+ " điểm" : null };
		raiseToUI(new DataUILieng("lc", name, objects));
	}

	/**
	 * Pops the oldest queued command, or returns null when the queue is empty.
	 */
	public DataUILieng getDataUI() {
		synchronized (lstCmd) {
			if (lstCmd.size() > 0) {
				DataUILieng m = lstCmd.get(0);
				lstCmd.remove(0);
				return m;
			} else
				return null;
		}
	}

	/**
	 * Waits 200 ms, posts the object as message 503, and waits on SActivity.monitor until it is
	 * notified. Events therefore reach the UI one at a time, and the calling thread stays blocked
	 * in the meantime. Sending inside the synchronized block means a notify from the receiver
	 * cannot happen before the wait begins.
	 */
	public void raiseToUI(DataUILieng obj) {
		Log.d("UIHandle", "UI handler: " + uiHandle);
		if (uiHandle != null) {
			Message message = new Message();
			message.what = 503;
			message.obj = obj;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			synchronized (SActivity.monitor) {
				uiHandle.sendMessage(message);
				try {
					SActivity.monitor.wait();
					Log.i("THREAD GD", "GET WAKEUP");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		System.out
				.println((getPlayingTable() != null) ? "synchronizedIN PLAYING TABLE"
						: "synchronizedNULL");

	}
	
}
