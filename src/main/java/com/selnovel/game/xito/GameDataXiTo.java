package com.selnovel.game.xito;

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
 * This class stores all the data get from the Server for the Xi To table.
 */

public class GameDataXiTo {

	/** This is list DataUIXito **/
	public static ArrayList<DataUIXito> lstCmd = new ArrayList<DataUIXito>();

	/** This is variables **/
	public boolean curuserishost = false;

	/** This is the amount of chips last given **/
	int agTang;

	/** This is the name of the player who last gave chips **/
	String nameTangAG;

	/** This is nameAG **/
	ArrayList<String> nameAG = new ArrayList<String>();

	/** This is ag **/
	ArrayList<Integer> ag = new ArrayList<Integer>();

	/** This is arr_name **/
	ArrayList<String> arr_name = new ArrayList<String>();

	/** This is cloneXito **/
	ArrayList<PlayerXito> cloneXito = new ArrayList<PlayerXito>();

	/** This is nameKick **/
	String nameKick;

	/** This is instance of GameDataXiTo **/
	public static GameDataXiTo instance = null;

	/** This is current table of user **/
	public TableGame tableNameCurrent;

	/** This is data of all players **/
	public ArrayList<PlayerXito> players;

	/** This is handler update screen **/
	public Handler uiHandle;

	/** This is card's players have **/
	protected PlayingCard[] baitrentay;

	/** This is cuoc **/
	public static int cuoc = 0;

	/** This is vip **/
	public static int vip = 0;

	/** This is string adapter username **/
	protected String[] username = {};

	/** This is initialize state of the game (0: is not play, 1: is playing,
	 * 3: is finish, 4: is finishing) **/
	private int stateGame = 0;

	/** This is add object finish **/
	public boolean isAdd = false;

	/** This is the object locks **/
	public final Object monitor = new Object();

	/** This is check = false **/
	public boolean checkS = false;

	/**
	 * This is constructor function
	 */
	public GameDataXiTo() {
		// players is created here, so it is never null after construction.
		this.resetData();
	}

	/**
	 * This function is used to get a instance of GameDataXiTo
	 * 
	 * @return the shared instance
	 */
	public static GameDataXiTo getInstance() {
		// The instance is created on the first call and then shared.
		if (instance == null) {
			instance = new GameDataXiTo();
		}
		return instance;
	}

	/**
	 * This function is used to get a instance of PlayingTable
	 * 
	 * @return the current playing table, or null
	 */
	static PlayingTableXito getPlayingTable() {
		if (User.getPlayingtable() != null)
			return (PlayingTableXito) User.getPlayingtable();
		else
			return null;
	}

	/**
	 * This function is used to get a instance of Handler
	 * 
	 * @return the handler of the playing table
	 */
	static Handler getPlayingTableHandler() {
		// Only valid while a playing table is set; getPlayingTable returns null otherwise.
		return getPlayingTable().getHandler();
	}

	/**
	 * This function is used to tells you that you are kicked by another
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void bikich(JSONObject obj) {
		Log.e("GDTXiTobikich", obj.toString());
		try {
			Log.e("GDTXiTo", "bi kich");
			nameKick = obj.getString("data");
			Log.e("GDTXiTo", "bi kick ra khoi ban choi");
			// The toast is shown on the table handler's thread, not on the caller's.
			getPlayingTableHandler().post(new Runnable() {
				@Override
				public void run() {
					try {
						getPlayingTable().showShortToast(obj.getString("data"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {

		}
	}

	/**
	 * This function is used to bind UI for handler
	 * 
	 * @param uiHandler
	 *          handler of UI
	 */
	public void bindUI(Handler uiHandler) {
		uiHandle = new Handler();
		// raiseToUI sends to this handler. With null, nothing is queued and nothing waits.
		uiHandle = uiHandler;
	}

	/**
	 * This function is used to create a new Table
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void cTable(final JSONObject obj) {
		try {
			Log.e("GDTXiTo", "cTable ==> tao ban");
			Log.e("GDTXiToCtable", obj.toString());
			// Clears players and the game state before the list is rebuilt from ArrP.
			GameDataXiTo.getInstance().resetData();
			String dataStr = obj.getString("data");
			final JSONObject data = new JSONObject(dataStr);
			TableGame table = new TableGame(data.getString("N"), data.getInt("M"),
					data.getInt("Id"), data.getInt("T"));
			GameDataXiTo.getInstance().tableNameCurrent = table;
			GameDataXiTo.cuoc = data.getInt("M");
			GameDataXiTo.vip = data.getInt("V");
			String arrP = data.getString("ArrP");
			System.out.println("ArrP ==> " + arrP);
			JSONArray arr = new JSONArray(arrP);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject player = (JSONObject) arr.get(i);
				LogUtil.getInstance().Log("player:" + (JSONObject) arr.get(i));
				String name = player.getString("N");
				String avatar = SActivity.buildAvatar(player.getString("Url"),
						player.getInt("Av"));
				GameDataXiTo.getInstance().players.add(new PlayerXito(-1, name,
						player.getInt("AG"), player.getInt("LQ"), player.getInt("VIP"),
						true, player.getInt("IK"), avatar, player.getString("sIP"), false,
						true));
			}
			// The device user created this table, so it is the host.
			curuserishost = true;
			GameDataXiTo.getInstance().updateIndexPlayerDevice();
			User.gotoGame();
			// The minimum chips is the stake times the AG factor. M 100 with AG 10 gives 1000.
			getPlayingTable().ag_min = data.getInt("M") * data.getInt("AG");
			getPlayingTable().v_min = data.getInt("V");
			getPlayingTableHandler().post(new Runnable() {
				@Override
				public void run() {
					getPlayingTable().updateAllPlayerPosition();
					try {
						getPlayingTable().setTableProperty(data.getString("N"),
								data.getInt("M"), data.getInt("Id"), data.getInt("T"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ei) {
			ei.printStackTrace();
		}
	}

	/**
	 * This function is used to handle the change of the table host
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void ccTable(JSONObject obj) {
		Log.e("GDTXiTocctable", obj.toString());
		// A host change is applied only before the game starts.
		boolean flag = GameDataXiTo.getInstance().isNotStart();
		try {
			if (flag) {
				Log.e("GDTXiTo", "cctable");
				String name = obj.getString("Name");
				int index = GameDataXiTo.getInstance().lookupIndexPlayer(name);
				if (index != -1) {
					if (name.equalsIgnoreCase(User.getInstance().getInGameName())) {
						System.out.println("ban la chu phong");
						curuserishost = true;
					} else {
						System.out.println("ban khong la chu phong");
						curuserishost = false;
					}
					PlayerXito p = GameDataXiTo.getInstance().players.get(index);
					// Slot 0 holds the host, so the new host's entry is moved there and the
					// indices are rebuilt.
					GameDataXiTo.getInstance().players.remove(index);
					GameDataXiTo.getInstance().players.add(0, p);
					GameDataXiTo.getInstance().updateIndexPlayerDevice();
					DataUIXito dat = new DataUIXito("cctable", name, null);
					GameDataXiTo.getInstance().raiseToUI(dat);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This function is used to check if a list of cards has two pairs and a
	 * three of a kind (full house)
	 * 
	 * @param list
	 *          player is list card have now
	 * @return true if have two pairs and a three of a kind
	 */
	public boolean checkCuLu(ArrayList<PlayingCard> list) {
		if (getThu(list) != null && getXam(list) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This function is used to check if a list of cards forms a straight
	 * 
	 * @param list
	 *          player is list card have now
	 * @return true if there are at least 5 cards with consecutive values
	 */
	public boolean checkSanh(ArrayList<PlayingCard> list) {
		boolean check = false;
		ArrayList<PlayingCard> obj = new ArrayList<PlayingCard>();
		obj = (ArrayList<PlayingCard>) list.clone();
		Collections.sort(obj, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard o1, PlayingCard o2) {
				return (o1.getIntegerValue() - o2.getIntegerValue());
			}
		});
		// At least 5 cards are needed, and every sorted neighbour must differ by exactly 1. So a
		// duplicate or a gap anywhere in a longer hand fails. 5,6,7,8,9 passes; 5,6,7,8,8 does
		// not.
		if (obj.size() >= 5) {
			for (int i = 0; i < obj.size() - 1; i++) {
				int b = obj.get(i).getIntegerValue();
				int c = obj.get(i + 1).getIntegerValue();
				if (b == c - 1) {
					check = true;
				} else {
					check = false;
					break;
				}
			}
			return check;
		} else {
			return false;
		}

	}

	/**
	 * This function is used to check if a list of cards forms a straight
	 * flush.
	 * 
	 * @param list
	 *          player is list card have now
	 * @return true if the cards are both a straight and a flush.
	 */
	public boolean checkTPS(ArrayList<PlayingCard> list) {
		if (checkSanh(list) && checkThung(list)) {
			return true;
		} else
			return false;
	}

	/**
	 * This function is used to check if a list of cards forms a flush
	 * 
	 * @param list
	 *          player is list card have now
	 * @return true if there are at least 5 cards of the same suit
	 */
	public boolean checkThung(ArrayList<PlayingCard> list) {
		boolean check = false;
		ArrayList<PlayingCard> obj = new ArrayList<PlayingCard>();
		obj = (ArrayList<PlayingCard>) list.clone();
		Collections.sort(obj, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard o1, PlayingCard o2) {
				return (o1.getIntegerValue() - o2.getIntegerValue());
			}
		});
		// Every card must share one suit, not just five of them. The value sort does not affect
		// this test.
		if (obj.size() >= 5) {
			for (int i = 0; i < obj.size() - 1; i++) {
				if (obj.get(i).getSuitInVietnamese() == obj.get(i + 1).getSuitInVietnamese()) {
					check = true;
				} else {
					check = false;
					break;
				}
			}
			return check;
		} else {
			return false;
		}
	}

	/**
	 * This function is used to check if player is up card
	 * 
	 * @param name
	 *          name of players
	 * @return true if player is already up card
	 */
	public boolean checkUp(String name) {
		for (int i = 0; i < GameDataXiTo.getInstance().players.size(); i++) {
			if (name.equalsIgnoreCase(GameDataXiTo.getInstance().players.get(i)
					.getInGameName())) {
				return GameDataXiTo.getInstance().players.get(i).isUpBai();
			}
		}
		// An unknown name is treated as having turned its cards up.
		return true;
	}

	/**
	 * This function is used to take the bet from every player and deal the cards
	 * to the current player
	 * 
	 * @param cards
	 *          list of card deal to players
	 */
	public void chiabai(int[] cards) {
		Log.e("GDTXiTo", "chia bai");
		GameDataXiTo.getInstance().setRunning();
		// Every player pays the table stake at the deal. 5000 chips with cuoc 100 leaves 4900.
		for (int i = 0; i < GameDataXiTo.getInstance().players.size(); i++) {
			System.out.println("Muc cuoc ==> " + GameDataXiTo.cuoc);
			int newAG = GameDataXiTo.getInstance().players.get(i).get_ag()
					- GameDataXiTo.cuoc;
			GameDataXiTo.getInstance().players.get(i).set_ag(newAG);
			System.out
					.println("Tru Tien ==>"
							+ GameDataXiTo.getInstance().players.get(i).getInGameName()
							+ "===>" + GameDataXiTo.getInstance().players.get(i).get_ag());
		}

		// Only the device player receives card values here. Other hands are filled by dc and fc.
		for (int i = 0; i < cards.length; i++) {
			GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).cardIntegers
					.add(cards[i]);
		}
		GameDataXiTo.getInstance().players.get(User.currentIndexPlayer)
				.importFromBaiTrenTay(cards);
		DataUIXito dat = new DataUIXito("lc", null, null);
		raiseToUI(dat);
	}

	/**
	 * This function is used to add card deal to player
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void dc(JSONObject obj) {
		System.out.println("vao DC roi ");
		Log.e("GDTXiToDC", "" + User.isAViewer);
		try {
			Log.e("GDTXiTo", "chia bai DC");
			Log.e("GDTXiToDC", obj.toString());
			String data = obj.getString("data");

			JSONArray sumarr = new JSONArray(data);
			int sizeBefore = 0;

			// sizeBefore is the device hand size before this deal, so size is the number of cards
			// added. With 2 held and 1 dealt, the UI gets size 1 and sizeBefore 2.
			if (User.isAViewer == false) {
				sizeBefore = GameDataXiTo.getInstance().players
						.get(User.currentIndexPlayer).baitrentay.size();
			}

			System.out.println("vao DC roi lan 2 ");

			// cardPlus holds only the cards of this deal.
			cardPlus.clear();
			for (int i = 0; i < sumarr.length(); i++) {
				JSONObject ob = (JSONObject) sumarr.get(i);
				int index = 0;
				String name = ob.getString("N");
				int card = ob.getInt("C");
				System.out.println("DC name ==> " + name);
				System.out.println("DC card ==> " + card);
				if (User.isAViewer) {
					// A viewer has no own hand, so each card goes to the named player's hand.
					// sizeBefore is overwritten per entry.
					int indexLogic = GameDataXiTo.getInstance().lookupIndexPlayer(name);
					sizeBefore = GameDataXiTo.getInstance().players.get(indexLogic).baitrentay
							.size();
					GameDataXiTo.getInstance().players.get(indexLogic).baitrentay
							.add(PlayingCard.fromServerXito(card));
					cardPlus
							.add(new CardPlus(indexLogic, PlayingCard.fromServerXito(card),
									checkUp(name), indexLogic));
					// The card value is recorded in cardIntegers only when checkUp returns true.
					// checkUp also returns true for a name not in players.
					boolean b = checkUp(name);
					if (b) {
						GameDataXiTo.getInstance().players.get(indexLogic).cardIntegers
								.add(card);
					}
				} else if (name.equalsIgnoreCase(GameDataXiTo.getInstance().players
						.get(User.currentIndexPlayer).getInGameName())) {
					System.out.println("DC ==> " + name + "up bai ===> "
							+ this.checkUp(name));
					Log.e("GDTXiTo", "DC ==> " + name + "up bai ===> "
							+ this.checkUp(name));
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay
							.add(PlayingCard.fromServerXito(card));
					index = GameDataXiTo.getInstance().lookupIndexPlayer(name);
					boolean b = this.checkUp(name);
					if (b) {
						GameDataXiTo.getInstance().players.get(index).cardIntegers.add(card);
					}
					// The device player's card is shown at UI seat 0. Other players use their
					// relative seat.
					cardPlus.add(new CardPlus(0, PlayingCard.fromServerXito(card), this
							.checkUp(name), index));
				} else {
					int uiIndex = GameDataXiTo.getInstance().lookupIndexPlayerUI(name);
					System.out.println("DC ==> " + name + "up bai ===> "
							+ this.checkUp(name));
					Log.e("GDTXiTo", "DC ==> " + name + "up bai ===> "
							+ this.checkUp(name));
					index = GameDataXiTo.getInstance().lookupIndexPlayer(name);
					boolean b = this.checkUp(name);
					if (b) {
						GameDataXiTo.getInstance().players.get(index).cardIntegers.add(card);
					}
					cardPlus.add(new CardPlus(uiIndex, PlayingCard.fromServerXito(card),
							this.checkUp(name), index));
				}
			}
			int size;
			if (User.isAViewer) {
				size = GameDataXiTo.getInstance().players.get(0).baitrentay.size()
						- sizeBefore;
				System.out.println("so quan bai them viewrer ==>   " + size);
				Log.e("GDTXiTo", "so quan bai them viewer ==> " + size);
			} else {
				size = GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay
						.size() - sizeBefore;
			}
			DataUIXito dat = new DataUIXito("dc", null, new Object[] { size,
					sizeBefore });
			System.out.println("soquanbaithem ===> " + size);
			Log.e("GDTXiTo", "so quan bai them ==> " + size);
			GameDataXiTo.getInstance().raiseToUI(dat);
			System.out.println("da gui sag");

		} catch (Exception ei) {
			ei.printStackTrace();
		}
	}

	/**
	 * This function is used to receive the card a player turns face up and show
	 * it on screen.
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void fc(JSONObject obj) {
		try {
			Log.e("GDTXiToFc", "" + User.isAViewer);
			Log.e("GDTXiTo", "nhan quan bai lat");
			Log.e("GDTXiToQuanBaiLat", obj.toString());
			String name = obj.getString("N");
			int card = obj.getInt("C");
			// fcCard and fcName are parallel lists of face-up cards for this round. softCard reads
			// them at the finish.
			fcCard.add(card);
			fcName.add(name);
			DataUIXito dat = new DataUIXito("fc", name,
					new Object[] { card });
			int index = GameDataXiTo.getInstance().lookupIndexPlayer(name);
			// For other players a 0 placeholder for the hidden card is pushed before the face-up
			// card. The device player and viewers skip this.
			if (!name.equalsIgnoreCase(User.getInstance().getInGameName())) {
				if (User.isAViewer == false) {
					GameDataXiTo.getInstance().players.get(index).cardIntegers.add(0);
					GameDataXiTo.getInstance().players.get(index).cardIntegers.add(card);
				}
			}
			System.out.println("Name gui card ==> " + name);
			GameDataXiTo.getInstance().raiseToUI(dat);
		} catch (Exception ei) {
		}
	}

	/**
	 * This function is used to process the results at the end of a round
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void finishVan(JSONObject obj) {
		Log.e("GDTXiTo", "finish");
		Log.e("GDTXiTofinish", "" + User.isAViewer);
		Log.e("GDTXiTofinish", obj.toString());
		String data = null;
		try {
			data = obj.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray arr = null;
		try {
			arr = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finishPackets.clear();
		arr_name.clear();
		cardPlus.clear();
		for (int i = 0; i <= arr.length() - 1; i++) {
			JSONObject jsonObject = null;
			try {
				jsonObject = arr.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();

			}
			try {
				String name = jsonObject.getString("N");
				arr_name.add(name);
			} catch (JSONException e) {
				e.printStackTrace();

			}

		}

		System.out.println("arr_name ==> " + arr_name.size());
		System.out.println("cloneXito ==> " + cloneXito.size());

		for (int i = 0; i <= arr.length() - 1; i++) {
			JSONObject jsonObject = null;
			try {
				jsonObject = arr.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();

			}
			try {
				String finishName = jsonObject.getString("N");
				int finishPid = jsonObject.getInt("M");
				int finishAG = jsonObject.getInt("AG");
				JSONArray finishJsonArray = jsonObject.getJSONArray("ArrCard");
				int[] finishCard = fromJsonToArrayCard(finishJsonArray);

				// getCard first moves the hidden card to the front, then softCard keeps the
				// face-up card out of position 0. Both read fcCard and fcName, which are cleared
				// only further below.
				finishCard = softCard(finishName, getCard(finishCard));

				int index = 0;
				int fi = getInstance().lookupIndexPlayerUI(finishName);
				int logic = getInstance().lookupIndexPlayer(finishName);
				if (logic == -1) {
					continue;
				}

				index = fi;

				// pid receives the UI seat and ag receives the packet's M value, in that order.
				finishPackets.add(new FinishPacket(index, finishPid, finishCard,
						finishName, logic));

				// The chip count from the server replaces the locally tracked one.
				getInstance().players.get(logic).set_ag(finishAG);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < finishPackets.size(); i++) {
			System.out.println("finishUI ==> " + i + "==> " + finishPackets.get(i).pid);
			System.out.print("finishArrayCard ==> " + i + "==> ");
			for (int j = 0; j < finishPackets.get(i).cards.length; j++) {
				System.out.print(finishPackets.get(i).cards[j] + ",");
			}
			System.out.println();
			System.out.println("finishName ==> " + i + "==> "
					+ finishPackets.get(i).name);
		}

		// Per-round state is cleared only after the finish packets are built, since softCard
		// needed fcCard and fcName.
		agTang = 0;
		nameTangAG = null;
		ag.clear();
		nameAG.clear();
		cloneXito.clear();

		fcCard.clear();
		fcName.clear();

		// Clearing isAdd lets the next running round take a fresh cloneXito snapshot in jTable.
		if (isAdd) {
			isAdd = false;
		}
		// The UI is told about the finish only when the state is not 0.
		if (!getInstance().isNotStart()) {
			DataUIXito dat = new DataUIXito("finish", "", null);
			getInstance().raiseToUI(dat);
			System.out.println("finish aaaaaaaaaaaaa");
		} else {
			System.out.println("finish bbbbbbbbb");
		}

	}

	/**
	 * This function is used to change cards format
	 * 
	 * @param intCard
	 *          card in integer format of cards
	 * @return a PlayingCard array base on an integer array given
	 */
	public PlayingCard[] fromIntToPlayingCard(int[] intCard) {
		PlayingCard[] returnArr = new PlayingCard[intCard.length];
		for (int i = 0; i < intCard.length; i++) {
			returnArr[i] = PlayingCard.fromServerXito(intCard[i]);
		}
		return returnArr;
	}

	/**
	 * This function is used to change cards format
	 * 
	 * @param jsonArr
	 *          JsonArray to convert into an int array
	 * @return card in integer format of card
	 */
	public int[] fromJsonToArrayCard(JSONArray jsonArr) {
		int[] returnArr = new int[jsonArr.length()];
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				returnArr[i] = jsonArr.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnArr;
	}

	/**
	 * This function is used to get the amount of a player by name.
	 * 
	 * @param name
	 *          name of a player
	 * @return ag of a player, or 0 if not found
	 */
	public int getAg(String name) {
		// A name not at the table gives 0 chips.
		int ag = 0;
		for (int i = 0; i < GameDataXiTo.getInstance().players.size(); i++) {
			if (name.equalsIgnoreCase(GameDataXiTo.getInstance().players.get(i)
					.getInGameName())) {
				ag = GameDataXiTo.getInstance().players.get(i).get_ag();
				break;
			}
		}
		return ag;
	}

	/**
	 * This function is used to move the hidden card (value 0) to the front
	 * 
	 * @param cards
	 *          list of cards
	 * @return the cards with the first 0 card moved to the first position
	 */
	public int[] getCard(int[] cards) {
		ArrayList<Integer> myArr = new ArrayList<Integer>();
		int[] returnArr = new int[cards.length];
		boolean b = false;
		for (int i = 0; i < cards.length; i++) {
			myArr.add(cards[i]);
		}
		for (int i = 0; i < myArr.size(); i++) {
			// Only the first 0, a hidden card, is moved to the front, and the other cards keep
			// their order. [7,0,12] becomes [0,7,12]. Without a 0 the cards are copied unchanged.
			if (myArr.get(i) == 0) {
				b = true;
				break;
			}
		}
		if (b == true) {
			for (int i = 0; i < myArr.size(); i++) {
				if (myArr.get(i) == 0) {
					returnArr[0] = 0;
					myArr.remove(i);
					break;
				}
			}
			for (int i = 0; i < cards.length - 1; i++) {
				returnArr[i + 1] = myArr.get(i);
			}
		} else {
			for (int i = 0; i < myArr.size(); i++) {
				returnArr[i] = myArr.get(i);
			}
		}
		myArr.clear();
		return returnArr;
	}

	/**
	 * This function is used to take the first queued UI data package
	 * 
	 * @return the DataUIXito object, or null if the queue is empty
	 */
	public DataUIXito getDataUI() {
		// The lock on the shared static queue gives first-in, first-out access. null means the
		// queue is empty.
		synchronized (lstCmd) {
			DataUIXito obj = null;
			if (lstCmd.size() > 0) {
				obj = lstCmd.get(0);
				lstCmd.remove(0);

			}
			return obj;
		}
	}

	/**
	 * This function is used to find a pair in a list of cards.
	 * 
	 * @param list
	 *          player is list card have now
	 * @return the two cards of the pair, or null if there is none.
	 */
	public ArrayList<PlayingCard> getDoi(ArrayList<PlayingCard> list) {
		new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> obj = (ArrayList<PlayingCard>) list.clone();

		ArrayList<PlayingCard> pesudoList = new ArrayList<PlayingCard>();

		if (list.size() >= 2) {
			Collections.sort(obj, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard o1, PlayingCard o2) {
					return (o1.getIntegerValue() - o2.getIntegerValue());
				}
			});
			// Cards are sorted ascending, so the lowest pair is found first. For 3,3,9,9 the two
			// 3s are returned.
			for (int i = 0; i < obj.size() - 1; i++) {
				int b = obj.get(i + 1).getIntegerValue();
				int c = obj.get(i).getIntegerValue();
				if (b == c) {
					pesudoList.add(obj.get(i));
					pesudoList.add(obj.get(i + 1));
					break;
				}
			}
			if (pesudoList.size() == 2) {
				return pesudoList;
			} else {
				return null;
			}

		} else {
			return null;
		}
	}

	/**
	 * This function is used to get the stored name when using nameAG
	 * 
	 * @param name
	 *          name of a player
	 * @return index of player
	 */
	public int getIndex(String name) {

		// Index into nameAG and ag, or -100 when the name is absent.
		for (int i = 0; i < nameAG.size(); i++) {
			if (name.equalsIgnoreCase(nameAG.get(i).toString())) {
				return i;
			}
		}
		return -100;
	}

	/**
	 * This function is used to get the mark of each player
	 * 
	 * @param list
	 *          player is list card have now
	 * @return list mark when get a list card of a player
	 */
	public int getMark(ArrayList<PlayingCard> list) {
		// Each later check overrides the earlier result, so the highest matching rank is returned.
		// 0 none, 1 pair, 2 two pairs, 3 three of a kind, 4 straight, 5 flush, 6 culu, 7 four of a
		// kind, 8 straight flush.
		int markDoi;
		if (getDoi(list) != null) {
			if (getDoi(list).size() > 0) {
				markDoi = 1;
			} else {
				markDoi = 0;
			}
		} else {
			markDoi = 0;
		}
		int markThu;
		if (getThu(list) != null) {
			if (getThu(list).size() > 0) {
				markThu = 2;
			} else {
				markThu = markDoi;
			}
		} else {
			markThu = markDoi;
		}
		int markXam;
		if (getXam(list) != null) {
			if (getXam(list).size() > 0) {
				markXam = 3;
			} else {
				markXam = markThu;
			}
		} else {
			markXam = markThu;
		}
		int markSanh;
		if (checkSanh(list)) {
			markSanh = 4;
		} else
			markSanh = markXam;
		int markThung;
		if (checkThung(list)) {
			markThung = 5;
		} else {
			markThung = markSanh;
		}

		int markCuLu;
		if (checkCuLu(list)) {
			markCuLu = 6;
		} else {
			markCuLu = markThung;
		}
		int markTuQuy;
		if (getTuQuy(list) != null) {
			markTuQuy = 7;
		} else {
			markTuQuy = markCuLu;
		}
		int markTPS;
		if (checkTPS(list)) {
			markTPS = 8;
		} else {
			markTPS = markTuQuy;
		}
		return markTPS;
	}

	/**
	 * This function is used to get the card with the highest value.
	 * 
	 * @param list
	 *          player is list card have now
	 * @return a list holding the highest card
	 */
	public ArrayList<PlayingCard> getMauThau(ArrayList<PlayingCard> list) {
		new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> obj = (ArrayList<PlayingCard>) list.clone();
		ArrayList<PlayingCard> pesuodoList = new ArrayList<PlayingCard>();
		Collections.sort(obj, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard o1, PlayingCard o2) {
				return (o1.getIntegerValue() - o2.getIntegerValue());
			}
		});
		// The list must not be empty. The last card after an ascending sort is the highest.
		pesuodoList.add(obj.get(obj.size() - 1));
		return pesuodoList;
	}

	/**
	 * This function is used to find two pairs of different values in a list of
	 * cards.
	 * 
	 * @param list
	 *          player is list card have now
	 * @return the four cards of the two pairs, or null if there are none.
	 */
	public ArrayList<PlayingCard> getThu(ArrayList<PlayingCard> list) {
		new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> obj = (ArrayList<PlayingCard>) list.clone();
		ArrayList<PlayingCard> pesuodoList = new ArrayList<PlayingCard>();
		if (list.size() >= 4) {
			Collections.sort(obj, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard o1, PlayingCard o2) {
					return (o1.getIntegerValue() - o2.getIntegerValue());
				}
			});
			for (int i = 0; i < obj.size() - 1; i++) {
				int b = obj.get(i + 1).getIntegerValue();
				int c = obj.get(i).getIntegerValue();
				if (b == c) {
					pesuodoList.add(obj.get(i));
					pesuodoList.add(obj.get(i + 1));
					break;
				}
			}
			obj.removeAll(pesuodoList);
			// second pair, with a value different from the first
			for (int i = 0; i < obj.size() - 1; i++) {
				int b = obj.get(i + 1).getIntegerValue();
				int c = obj.get(i).getIntegerValue();
				if (b == c
						&& obj.get(i).getIntegerValue() != pesuodoList.get(0)
								.getIntegerValue()) {
					pesuodoList.add(obj.get(i));
					pesuodoList.add(obj.get(i + 1));
					break;
				}
			}
			obj.removeAll(pesuodoList);
			if (pesuodoList.size() == 4) {
				return pesuodoList;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * This function is used to find four cards of the same value.
	 * 
	 * @param list
	 *          list card for game
	 * @return the four cards, or null if there are none
	 */
	public ArrayList<PlayingCard> getTuQuy(ArrayList<PlayingCard> list) {
		new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> obj = (ArrayList<PlayingCard>) list.clone();
		Collections.sort(obj, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard o1, PlayingCard o2) {
				return (o1.getIntegerValue() - o2.getIntegerValue());
			}
		});
		System.out.println("size bai == >  " + obj.size());
		ArrayList<PlayingCard> pesuodoList = new ArrayList<PlayingCard>();
		if (obj.size() >= 4) {
			// The window of four stops at size - 3 so that i + 3 stays in range. Exactly four
			// collected cards are required.
			for (int i = 0; i < obj.size() - 3; i++) {
				int d = obj.get(i + 1).getIntegerValue();
				int e = obj.get(i).getIntegerValue();
				int f = obj.get(i + 2).getIntegerValue();
				int g = obj.get(i + 3).getIntegerValue();
				if (e == d && e == f && e == g) {
					pesuodoList.add(obj.get(i));
					pesuodoList.add(obj.get(i + 1));
					pesuodoList.add(obj.get(i + 2));
					pesuodoList.add(obj.get(i + 3));
				}
			}
			if (pesuodoList.size() == 4) {
				return pesuodoList;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * This function is used to find three cards of the same value.
	 * 
	 * @param list
	 *          list card for game
	 * @return the three cards, or null if there are none
	 */
	public ArrayList<PlayingCard> getXam(ArrayList<PlayingCard> list) {
		new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> obj = (ArrayList<PlayingCard>) list.clone();
		Collections.sort(obj, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard o1, PlayingCard o2) {
				return (o1.getIntegerValue() - o2.getIntegerValue());
			}
		});
		ArrayList<PlayingCard> pesuodoList = new ArrayList<PlayingCard>();
		if (obj.size() >= 3) {
			// count is the number of cards after i with the same value. Only a run giving exactly
			// 2 is taken. For 5,5,5,9, i=0 gives count 2. For 5,5,5,5, i=0 gives 3 and is reset,
			// then i=1 gives 2 and the last three 5s are returned.
			int count = 0;
			for (int i = 0; i < obj.size(); i++) {
				for (int j = i + 1; j < obj.size(); j++) {
					if (obj.get(i).getIntegerValue() == obj.get(j).getIntegerValue()) {
						count++;
					} else {
						break;
					}
				}
				if (count != 2) {
					count = 0;
				}
				if (count == 2) {
					pesuodoList.add(obj.get(i));
					pesuodoList.add(obj.get(i + 1));
					pesuodoList.add(obj.get(i + 2));
					break;
				}
			}
			if (pesuodoList.size() == 3) {
				return pesuodoList;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * This function is used to add card in your play now to personal card
	 * 
	 * @param intArr
	 *          the list card you have before
	 * @return the list card of effective when add number card
	 */
	public ArrayList<PlayingCard> importFromBaiTrenTay(int[] intArr) {
		ArrayList<PlayingCard> cardsObj = new ArrayList<PlayingCard>();
		for (int i = 0; i <= intArr.length - 1; i++) {
			Log.e("importFromBaiTrenTayXito", String.valueOf((intArr[i])));
			cardsObj.add(PlayingCard.fromServerXito(intArr[i]));
		}
		return cardsObj;
	}

	/**
	 * This function is used to convert cards, skipping hidden cards (value 0)
	 * 
	 * @param intArr
	 *          the list card you have before
	 * @return the list of cards without the hidden ones
	 */
	public ArrayList<PlayingCard> importFromBaiTrenTayFinish(int[] intArr) {
		ArrayList<PlayingCard> cardsObj = new ArrayList<PlayingCard>();
		for (int i = 0; i <= intArr.length - 1; i++) {
			LogUtil.getInstance().Log("importFromBaiTrenTay", String.valueOf((intArr[i])));
			// Hidden cards, value 0, are left out, so the list can be shorter than the input.
			if (intArr[i] != 0) {
				cardsObj.add(PlayingCard.fromServerXito(intArr[i]));
			}
		}
		return cardsObj;
	}

	public ArrayList<Integer> importInterger(int[] intArr) {
		ArrayList<Integer> cardsObj = new ArrayList<Integer>();
		for (int i = 0; i <= intArr.length - 1; i++) {
			LogUtil.getInstance().Log("importFromBaiTrenTay", String.valueOf((intArr[i])));
			cardsObj.add(intArr[i]);
		}
		return cardsObj;
	}

	/**
	 * This function is used to check if the player is a device player or not
	 * 
	 * @param userName
	 *          name of a player
	 * @return true if a player to play on the device else if vice versa
	 */
	public boolean isDevicePlayer(String userName) {
		// A name not at the table gives -1, which never equals a seated index.
		if (lookupIndexPlayer(userName) == User.currentIndexPlayer) {
			return true;
		}
		return false;
	}

	/**
	 * This function is used to check whether the game is over or not
	 * 
	 * @return true if the game is over and false if the game is not over
	 */
	public boolean isFinish() {
		return (stateGame == 3);
	}

	/**
	 * This function is used to check whether the game is in progress to get the
	 * end result or not
	 * 
	 * @return true if the game is seeking results and false if the game is not
	 *         true
	 */
	public boolean isFinishing() {
		return (stateGame == 4);
	}

	/**
	 * This function is used to check whether the game start or not
	 * 
	 * @return true if the game has not started
	 */
	public boolean isNotStart() {
		return (stateGame == 0);
	}

	/**
	 * This function is used to control the state of playing when a player joins
	 * the game
	 * 
	 * @return true if the game is in the process of running and false if the game
	 *         is not true
	 */
	public boolean isRunning() {
		return (stateGame == 1);
	}

	/**
	 * This function is used to retrieve information when the other player enter
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void jTable(JSONObject obj) {
		try {
			Log.e("GDTXiTo", "jtable");
			Log.e("GDTXiToJtable", "" + User.isAViewer);
			Log.e("GDTXiTojtable", obj.toString());
			// The first join while a game is running snapshots the seated list into cloneXito,
			// once per round. ArrayList.clone is shallow, so the PlayerXito objects are shared.
			if (getInstance().isNotStart() == false && isAdd == false) {
				cloneXito = (ArrayList<PlayerXito>) GameDataXiTo.getInstance().players
						.clone();
				isAdd = true;
			}

			System.out.println("vao jtable1");
			String data = obj.getString("data");
			final JSONObject jdata = new JSONObject(data);
			String name = jdata.getString("N");
			String avatar = SActivity.buildAvatar(jdata.getString("Url"),
					jdata.getInt("Av"));
			GameDataXiTo.getInstance().players.add(new PlayerXito(-1, name,
					jdata.getInt("AG"), jdata.getInt("LQ"), jdata.getInt("VIP"),
					jdata.getBoolean("isStart"), jdata.getInt("IK"), avatar,
					jdata.getString("sIP"), false, true));

			// Indices are recomputed only when the device user is seated. A viewer is not in
			// players.
			if (GameDataXiTo.getInstance().lookupIndexPlayer(
					User.getInstance().getInGameName()) >= 0) {
				GameDataXiTo.getInstance().updateIndexPlayerDevice();
			}

			DataUIXito dat = new DataUIXito("jtable", name, null);
			GameDataXiTo.getInstance().raiseToUI(dat);
		} catch (Exception ei) {
		}
	}

	/**
	 * This function is used to update the list when one of the players leaves
	 * the table
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void lTable(JSONObject obj) {
		Log.e("GDTXiTo", "ltable");
		Log.e("GDTXiTLtable", "" + User.isAViewer);
		try {
			String name = obj.getString("Name");
			// The outcome code in the packet tells the UI why the device user left. 0 means left
			// before the start, 3 means kicked before the start, 1 means a viewer left during
			// play, 2 means a seated player left during play, and 4 means another player left.
			if (getInstance().players.size() == 1 || name.equals(User.getInstance().getInGameName())) {
				System.out.println("nameKick " + nameKick);
				if (getInstance().isNotStart()) {
					// nameKick is set only by bikich, so a leave after a kick reports 3 instead of
					// 0.
					if (nameKick != null) {
						getInstance().curuserishost = false;
						checkS = false;
						System.out.println("bi kick ra khoi ban choi");
						Log.e("GDTXiTo", "bi kick ra khoi ban choi");
						Object[] value = new Object[] { 3 };
						DataUIXito dat = new DataUIXito("ltable", name, value);
						GameDataXiTo.getInstance().raiseToUI(dat);
					} else {
						getInstance().curuserishost = false;
						checkS = false;
						System.out.println("tu out ra khoi ban");
						Log.e("GDTXiTo", "tu out khoi ban choi");
						Object[] cc = new Object[] { 0 };
						GameDataXiTo.getInstance().raiseToUI(
								new DataUIXito("ltable", name, cc));
					}
					// nameKick is cleared so that a later voluntary leave reports 0.
					nameKick = null;
				} else {

					if (User.isAViewer) {
						getInstance().setIsStart();
						checkS = false;
						System.out.println("viewer thoat");
						Log.e("GDTXiTo", "viewre thoat");
						Object[] value = new Object[] { 1 };
						DataUIXito dat = new DataUIXito("ltable", name, value);
						GameDataXiTo.getInstance().raiseToUI(dat);
					} else {
						System.out.println("het tien bi kick");
						Log.e("GDTXiTo", "het tien bi kich");
						checkS = false;
						getInstance().curuserishost = false;
						Object[] de = new Object[] { 2 };
						DataUIXito dag = new DataUIXito("ltable", name, de);
						GameDataXiTo.getInstance().raiseToUI(dag);
					}
				}
			} else {
				System.out.println("thang out===>" + name);
				Log.e("GDTXiTo", "thang nao do out");
				Object[] value = new Object[] { 4 };
				GameDataXiTo.getInstance().players
						.remove(GameDataXiTo.getInstance().lookupIndexPlayer(name));

				// Removing a player shifts indices, so the device index and UI seats are rebuilt.
				if (GameDataXiTo.getInstance().lookupIndexPlayer(
						User.getInstance().getInGameName()) >= 0) {
					GameDataXiTo.getInstance().updateIndexPlayerDevice();
					Log.e("GDTXiTo", "thang nao do out khi minh da co trong players");
				} else {
					Log.e("GDTXiTo", "thang nao do out khi minh ko co trong players");
				}
				System.out.println("after size" + GameDataXiTo.getInstance().players.size());

				DataUIXito dat = new DataUIXito("ltable", name, value);
				GameDataXiTo.getInstance().raiseToUI(dat);
			}
		} catch (Exception e) {
		}
		Log.e("GDTXiToltable", obj.toString());
	}

	/**
	 * This function is used to find the index of the player
	 * 
	 * @param userName
	 *          User name of a player
	 * @return Index of a player
	 */
	public int lookupIndexPlayer(String userName) {
		// Names match case-insensitively. -1 means not found.
		for (int i = 0; i <= players.size() - 1; i++) {
			if (players.get(i).getInGameName().equalsIgnoreCase(userName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * This method is used to find the index of the player in the cloned list
	 * 
	 * @param userName
	 *          User name of the player
	 * @return index of the player in the cloned list
	 */
	public int lookupIndexPlayerFinish(String userName) {
		for (int i = 0; i <= cloneXito.size() - 1; i++) {
			if (cloneXito.get(i).getInGameName().equalsIgnoreCase(userName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * This function is used to find the index of the player UI
	 * 
	 * @param userName
	 *          Use name of the player UI
	 * @return index of the player UI
	 */
	public int lookupIndexPlayerUI(String userName) {
		if (players.size() >= 5) {
		}

		// position relative to the device player on a 5-seat table
		int fp = lookupIndexPlayer(userName) - User.currentIndexPlayer;
		if (fp < 0) {
			fp = fp + 5;
		}
		System.out.println("diff ===> " + fp);
		return fp;
	}

	/**
	 * This function is used to find the index of the player UI when finish
	 * 
	 * @param userName
	 *          User name of the player UI is finish
	 * @return index of the player UI is finish
	 */
	public int lookupIndexPlayerUIFinish(String userName) {
		for (int i = 0; i < cloneXito.size(); i++) {
			System.out.println("finish Name ==> " + cloneXito.get(i).getInGameName());
		}
		if (cloneXito.size() >= 5) {
		}

		// Same five-seat wrap as lookupIndexPlayerUI. The index comes from the cloneXito snapshot,
		// but the device position comes from the live players list.
		int fp = lookupIndexPlayerFinish(userName) - User.currentIndexPlayer;
		if (fp < 0) {
			fp = fp + 5;
		}
		return fp;
	}

	/**
	 * This function is used to mark a player as ready
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void rTable(JSONObject obj) {
		Log.e("GDTXiTortable", obj.toString());
		try {
			Log.e("GDTXiTo", "rtable");
			String name = obj.getString("Name");
			// Marks the named player as ready. An unknown name makes this throw, and the packet is
			// then dropped.
			GameDataXiTo.getInstance().players.get(
					GameDataXiTo.getInstance().lookupIndexPlayer(name))
					.set_isStarted(true);
			System.out.println("RTABLE ==>" + name);
			DataUIXito dat = new DataUIXito("rtable", name, null);
			GameDataXiTo.getInstance().raiseToUI(dat);
		} catch (Exception ei) {

		}
	}

	/**
	 * This function is used to send a data packet update screen
	 * 
	 * @param dat
	 *          is a UI data package
	 */
	public void raiseToUI(DataUIXito dat) {
		Log.d("UIHandle", "UI handler: " + uiHandle);
		if (uiHandle != null) {

			Message msg;

			msg = new Message();
			// Every packet uses the same message code, 503. The UI tells packets apart by the
			// DataUIXito command string ("dc", "fc", "ltable", ...).
			msg.what = 503;
			msg.obj = dat;
			try {
				// The pause before sending spaces out consecutive UI packets. It is paid on every
				// call, even when the handler is null.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// wait until the UI thread has handled the message
			synchronized (SActivity.monitor) {
				uiHandle.sendMessage(msg);
				try {
					SActivity.monitor.wait();
					Log.i("THREAD GD", "GET WAKEUP");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println(getPlayingTable() != null ? "synchronizedIN PLAYING TABLE"
				: "synchronizedNULL");

	}

	public void resetData() {
		players = new ArrayList<PlayerXito>();
		stateGame = 0;
		User.isAViewer = false;
	}

	/**
	 * This function is used to update the data for your next game when you finish
	 */
	public void resetFinish() {
		for (int i = 0; i <= GameDataXiTo.getInstance().players.size() - 1; i++) {
			// Slot 0, the host seat, is not reset.
			if (i > 0) {
				GameDataXiTo.getInstance().players.get(i).resetUser();
			}
		}
	}

	/**
	 * This function is used to reset the state of the game
	 */
	public void resetState() {
		stateGame = 0;
	}

	/**
	 * This function is used to reset all the information when the game is over
	 */
	public void resetWhenFinish() {
		this.baitrentay = new PlayingCard[0];
		for (int i = 0; i <= GameDataXiTo.getInstance().players.size() - 1; i++) {
			GameDataXiTo.getInstance().players.get(i).resetDataWhenFinish();
		}
		// The state returns to not started, so isNotStart holds for the next round.
		stateGame = 0;
	}

	/**
	 * This function is used to check the status of the game when a player just
	 * connected to the Server
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void sTable(JSONObject obj) {
		Log.e("GDTXiTo", "stable");
		// checkS is set only when joining a running table as a viewer. In that case the table
		// update always takes the second branch, which neither calls User.gotoGame nor changes the
		// host flag.
		if (getInstance().isNotStart() == true && checkS == false) {
			try {
				Log.e("GDTXiToStable", "" + User.isAViewer);
				Log.e("GDTXiTo", "Stable chua bat dau game");
				System.out.println("STABLE chua bat dau game");
				// resetData also clears User.isAViewer and sets the state to 0 before the table is
				// rebuilt from ArrP.
				GameDataXiTo.getInstance().resetData();
				String sevar = obj.getString("data");
				JSONObject jdata = new JSONObject(sevar);
				TableGame table = new TableGame(jdata.getString("N"),
						jdata.getInt("M"), jdata.getInt("Id"), jdata.getInt("T"));
				GameDataXiTo.getInstance().tableNameCurrent = table;
				cuoc = jdata.getInt("M");
				vip = jdata.getInt("V");
				JSONArray ArrP = new JSONArray(jdata.getString("ArrP"));
				for (int i = 0; i < ArrP.length(); i++) {
					JSONObject player = (JSONObject) ArrP.get(i);
					String name = player.getString("N");
					// The avatar is built through SActivity.buildAvatar, as on the other paths.
					String avatar = SActivity.buildAvatar(player.getString("Url"),
							player.getInt("Av"));
					GameDataXiTo.getInstance().players.add(new PlayerXito(-1, name,
							player.getInt("AG"), player.getInt("LQ"), player.getInt("VIP"),
							player.getBoolean("isStart"), player.getInt("IK"),
							avatar, player.getString("sIP"), false, true));
				}

				GameDataXiTo.getInstance().updateIndexPlayerDevice();
				curuserishost = false;
				User.gotoGame();
				getPlayingTableHandler().post(new Runnable() {
					@Override
					public void run() {
						getPlayingTable().updateAllPlayerPosition();
						try {
							getPlayingTable().setTableProperty(jdata.getString("N"),
									jdata.getInt("M"), jdata.getInt("Id"), jdata.getInt("T"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				Log.e("GDTXiToStable", "" + User.isAViewer);
				GameDataXiTo.getInstance().resetData();
				String sevar = obj.getString("data");
				JSONObject jdata = new JSONObject(sevar);
				TableGame table = new TableGame(jdata.getString("N"),
						jdata.getInt("M"), jdata.getInt("Id"), jdata.getInt("T"));
				cuoc = jdata.getInt("M");
				vip = jdata.getInt("V");
				GameDataXiTo.getInstance().tableNameCurrent = table;
				JSONArray ArrP = new JSONArray(jdata.getString("ArrP"));
				for (int i = 0; i < ArrP.length(); i++) {
					JSONObject player = (JSONObject) ArrP.get(i);
					String name = player.getString("N");
					String avatar = SActivity.buildAvatar(player.getString("Url"),
							player.getInt("Av"));
					GameDataXiTo.getInstance().players.add(new PlayerXito(-1, name,
							player.getInt("AG"), player.getInt("LQ"), player.getInt("VIP"),
							player.getBoolean("isStart"), player.getInt("IK"), avatar,
							player.getString("sIP"), false, true));
				}
				GameDataXiTo.getInstance().updateIndexPlayerDevice();
				getPlayingTableHandler().post(new Runnable() {
					@Override
					public void run() {

						getPlayingTable().updateAllPlayerPosition();
						try {

							getPlayingTable().setTableProperty(jdata.getString("N"),
									jdata.getInt("M"), jdata.getInt("Id"), jdata.getInt("T"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				// Cleared so that the next table update while not started takes the first branch
				// again.
				checkS = false;
			} catch (Exception ex) {

			}
		}
		Log.e("GDTXiTostable", obj.toString());
	}

	/**
	 * This function is used to check the next person
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void sbm(JSONObject obj) {
		try {
			Log.e("GDTXiToSbm", "" + User.isAViewer);
			Log.e("GDTXiTo", "thang to tiep theo sbm");
			Log.e("GDTXiToSbm", obj.toString());
			String name = obj.getString("Name");
			DataUIXito dat = new DataUIXito("sbm", name, null);
			GameDataXiTo.getInstance().raiseToUI(dat);
		} catch (Exception ex) {
		}
	}

	/**
	 * This function is used to set the game as not started
	 */
	public void setIsStart() {
		stateGame = 0;
	}

	/**
	 * This function is used to set playing game
	 */
	public void setRunning() {
		stateGame = 1;
	}

	/**
	 * This function is used to handle a change of the table settings
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void setting(JSONObject obj) {
		Log.e("GDTXiToSetting", obj.toString());
		try {
			Log.e("GDTXiTo", "Setting ban choi");
			System.out.println("setting");
			String evt = obj.getString("evt");
			System.out.println("evt ==>" + evt);
			String data = obj.getString("data");
			System.out.println("data ==>" + data);
			JSONObject jdata = new JSONObject(data);
			int cuoc_new = jdata.getInt("M");
			// Nothing is sent unless the stake M or the vip level V changed.
			if (cuoc_new != cuoc || vip != jdata.getInt("V")) {
				// A positive M is forwarded as M, T, V and AG and stored. Otherwise M and the text
				// A are forwarded, and the stored cuoc and vip stay unchanged.
				if (cuoc_new > 0) {
					Object[] aaa = new Object[] { jdata.getInt("M"), jdata.getInt("T"),
							jdata.getInt("V"), jdata.getInt("AG") };
					DataUIXito dat = new DataUIXito("setting", null, aaa);
					GameDataXiTo.getInstance().raiseToUI(dat);
					vip = jdata.getInt("V");
					cuoc = cuoc_new;
				} else {
					String a = jdata.getString("A");
					System.out.println("cuoc_new ===>" + cuoc_new);
					Object[] aaa = new Object[] { jdata.getInt("M"), a };
					DataUIXito dat = new DataUIXito("setting", null, aaa);
					GameDataXiTo.getInstance().raiseToUI(dat);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * this function is used to swap the first two cards when the first one is
	 * the card the player turned face up
	 * 
	 * @param name
	 *          user name of player
	 * @param cards
	 *          int list of card you know
	 * @return int list of card is changed
	 */
	public int[] softCard(String name, int[] cards) {
		ArrayList<Integer> myArr = new ArrayList<>();
		int[] returnArr = new int[cards.length];
		int index = 0;
		// index stays 0 when the name never turned a card up, so the first recorded face-up card
		// is used. With fcCard empty, the cards are kept as they are.
		for (int i = 0; i < fcName.size(); i++) {
			if (name.equalsIgnoreCase(fcName.get(i).toString())) {
				index = i;
				break;
			}
		}
		System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		for (int i = 0; i < cards.length; i++) {
			// A swap happens only when the face-up card sits in position 0. Then it is swapped
			// with position 1, so [12,0,7] with face-up 12 becomes [0,12,7]. That case needs at
			// least two cards.
			if (!fcCard.isEmpty() && fcCard.get(index) == cards[i] && i == 0) {
				myArr.clear();
				myArr.add(cards[1]);
				myArr.add(cards[0]);
				for (int j = 0; j < cards.length; j++) {
					if (j > 1) {
						myArr.add(cards[j]);
					}
				}
				break;
			} else {
				myArr.add(cards[i]);
			}
		}
		System.out.println("bbbbbbbbbbbbbbbbbbb");
		for (int i = 0; i < myArr.size(); i++) {
			returnArr[i] = myArr.get(i);
		}
		System.out.println("cccccccccccccccccc");
		for (int i = 0; i < returnArr.length; i++) {
			System.out.print("card ==> " + cards[i] + ",");
			System.out.println();
			System.out.print("cardTemp ==> " + returnArr[i] + ",");
		}
		return returnArr;
	}

	/**
	 * This function is used to record chips given by a player
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void tangAG(JSONObject obj) {
		Log.e("GDTXiToTangAG", obj.toString());
		Log.e("GDTXiToTangAG", "" + User.isAViewer);
		try {
			Log.e("GDTXiTo", "dc tang ag");
			nameTangAG = obj.getString("N");
			agTang = obj.getInt("M");
			// nameAG and ag are parallel lists. getIndex returns -100 for a name that did not give
			// chips.
			nameAG.add(nameTangAG);
			ag.add(agTang);

			Object tangag = obj.getInt("M");
			DataUIXito dat = new DataUIXito("am",
					obj.getString("N"), new Object[] { tangag });
			GameDataXiTo.getInstance().raiseToUI(dat);
		} catch (Exception ie) {

		}
	}

	/**
	 * This function is used to handle a player following the bet
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void theo(JSONObject obj) {
		try {
			Log.e("GDTXiToTheo", "" + User.isAViewer);
			Log.e("GDTXiTo", "theo");
			Log.e("GDTXiToTheo", obj.toString());
			System.out.println("nameTo" + obj.getString("N"));
			System.out.println("AG" + obj.getInt("AG"));
			System.out.println("TotalAG" + obj.getInt("TotalAG"));
			System.out.println("NN" + obj.getString("NN"));
			int index = getInstance().lookupIndexPlayer(obj.getString("N"));
			// The stake already paid is not deducted again. With 5000 chips, AG 300 and cuoc 100,
			// the UI gets 5000 - 200 = 4800. The stored chip count itself is not changed.
			int minus = obj.getInt("AG") - cuoc;
			int ag = getInstance().players.get(index).get_ag() - minus;
			Object[] aaa = new Object[] { obj.getInt("AG"), obj.getInt("TotalAG"),
					obj.getString("NN"), ag };

			System.out.println("nameNext" + aaa[2]);
			DataUIXito dat = new DataUIXito("bm", obj.getString("N"), aaa);
			GameDataXiTo.getInstance().raiseToUI(dat);
		} catch (Exception ie) {

		}
	}

	/**
	 * This function is used to handle one of the players folding
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void up(JSONObject obj) {
		try {
			Log.e("GDTXiToUp", "" + User.isAViewer);
			Log.e("GDTXiTo", "up");
			Log.e("GDTXiToUp", obj.toString());
			Object[] aaa = new Object[] { obj.getInt("AG"), obj.getInt("TotalAG"),
					obj.getString("NN") };

			System.out.println("nameNext" + aaa[2]);
			// A fold is sent to the UI as "bd", with the chips, the total and the next player.
			DataUIXito dat = new DataUIXito("bd", obj.getString("N"), aaa);
			GameDataXiTo.getInstance().raiseToUI(dat);
		} catch (Exception ie) {

		}
	}

	/**
	 * This function is used to update the index of the player
	 */
	public void updateIndexPlayerDevice() {
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).getUserName()
					.equalsIgnoreCase(User.getInstance().getInGameName())) {
				User.currentIndexPlayer = i;
				break;
			}
		}
		// set the UI index of every player
		for (int i = 0; i < players.size(); i++) {
			// This must run after currentIndexPlayer is set above, because lookupIndexPlayerUI
			// measures every seat from it. If the device user is not in players, the previous
			// currentIndexPlayer is kept.
			players.get(i).setIndexUI(lookupIndexPlayerUI(players.get(i).getInGameName()));
		}
		LogUtil.getInstance().Log("Set User.currentIndexPlayer=" + User.currentIndexPlayer);
		Log.e("Set User.currentIndexPlayer== ", "" + User.currentIndexPlayer);
	}

	/**
	 * pid holds the UI seat, indexLogic the index into players, and cards the finish order built
	 * by getCard and softCard.
	 */
	public class FinishPacket {
		public FinishPacket(int pid, int ag, int[] cards, String name, int indexLogic) {
			this.pid = pid;
			this.ag = ag;
			this.cards = cards;
			this.name = name;
			this.indexLogic = indexLogic;
		}

		public int pid;
		public int ag;
		public int[] cards;
		String name;
		public int indexLogic;
	}

	public ArrayList<String> fcName = new ArrayList<>();
	public ArrayList<Integer> fcCard = new ArrayList<>();
	public ArrayList<FinishPacket> finishPackets = new ArrayList<FinishPacket>();

	/**
	 * indexUI is the seat a dealt card is drawn at, and indexLogic is the owner's index in
	 * players.
	 */
	public class CardPlus {
		int indexLogic;
		public int indexUI;
		public PlayingCard card;
		boolean isUpBai;

		public PlayingCard getCard() {
			return card;
		}

		public void setCard(PlayingCard card) {
			this.card = card;
		}

		public int getIndexLogic() {
			return indexLogic;
		}

		public void setIndexLogic(int indexLogic) {
			this.indexLogic = indexLogic;
		}

		public CardPlus(int indexUI, PlayingCard c, boolean isup, int indexLogic) {
			this.indexUI = indexUI;
			this.card = c;
			this.isUpBai = isup;
			this.indexLogic = indexLogic;
		}

		public int getIndexUI() {
			return indexUI;
		}

		public void setIndexUI(int indexUI) {
			this.indexUI = indexUI;
		}

		public boolean isUpBai() {
			return isUpBai;
		}

		public void setUpBai(boolean isUpBai) {
			this.isUpBai = isUpBai;
		}
	}

	ArrayList<CardPlus> cardPlus = new ArrayList<>();
	CardPlus[] cardArray = new CardPlus[5];

	/**
	 * This function is used to join a table that is already playing, as a
	 * viewer
	 * 
	 * @param obj
	 *          data in object format to use
	 */
	public void vaoPhongDangChoi(JSONObject obj) {
		Log.e("GDTXiTo", "viewTable");
		Log.e("GDTXiToviewTable", obj.toString());
		// This resets the list and flags before marking the device as a viewer. resetData itself
		// clears isAViewer.
		this.resetData();
		User.isAViewer = true;

		GameDataXiTo.getInstance().setRunning();
		checkS = true;
		try {
			String sevar = obj.getString("data");
			final JSONObject jdata = new JSONObject(sevar);
			TableGame table = new TableGame(jdata.getString("N"),
					jdata.getInt("M"), jdata.getInt("Id"), 0);
			tableNameCurrent = table;
			cuoc = jdata.getInt("M");
			vip = jdata.getInt("V");
			ArrayList<Boolean> mark1 = new ArrayList<Boolean>();
			ArrayList<Integer> soVongChoi = new ArrayList<Integer>();
			String ArrP = jdata.getString("ArrP");
			final int loaiPhong = jdata.getInt("T");
			final int idPhong = jdata.getInt("Id");
			final String tenPhong = jdata.getString("N");

			System.out.println("type ==> " + loaiPhong);
			System.out.println("cuoc ==> " + cuoc);
			System.out.println("idban ==> " + idPhong);

			LogUtil.getInstance().Log("langquat", "ArrP=" + ArrP);
			JSONArray arr = new JSONArray(ArrP);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject player = (JSONObject) arr.get(i);
				LogUtil.getInstance().Log("player:" + (JSONObject) arr.get(i));
				JSONArray arrCard = player.getJSONArray("Arr");
				int[] cards = fromJsonToArrayCard(arrCard);
				String name = player.getString("N");
				boolean up = player.getBoolean("A");
				int agc = player.getInt("AGC");
				System.out.println(name + "===>" + up);
				mark1.add(up);
				soVongChoi.add(agc);

				String avatar = SActivity.buildAvatar(player.getString("Url"),
						player.getInt("Av"));
				// The stake is subtracted here, as chiabai does for a dealt round. AG 5000 with
				// cuoc 100 is stored as 4900.
				players.add(new PlayerXito(-1, name, player.getInt("AG") - cuoc,
						player.getInt("LQ"), player.getInt("VIP"), false, player.getInt("IK"),
						avatar, player.getString("sIP"), false, up));
				// A single card not yet turned up is shown as two hidden cards, both 0.
				if (cards.length == 1 && up == false) {
					Log.e("GDTXiToVaoPhongDangChoi", "soquanbai==1   ==> " + cards.length);
					int[] intCard = new int[2];
					players.get(i).setCards(intCard);
					players.get(i).baitrentay = importFromBaiTrenTay(intCard);
					players.get(i).cardIntegers = importInterger(intCard);
				} else {
					Log.e("GDTXiToVaoPhongDangChoi", "soquanbai>1   ==> " + cards.length);
					players.get(i).setCards(cards);
					players.get(i).baitrentay = importFromBaiTrenTay(cards);
					players.get(i).cardIntegers = importInterger(cards);
				}

			}

			// mark1 and soVongChoi were filled in the same order as players, which was emptied by
			// resetData, so index i matches.
			for (int i = 0; i < players.size(); i++) {
				players.get(i).setUpBai(mark1.get(i));
				players.get(i).setAgc(soVongChoi.get(i));
				System.out.println("vao phong dang choi === >  "
						+ players.get(i).baitrentay.size());
			}
			curuserishost = false;
			User.gotoGame();
			getPlayingTableHandler().post(new Runnable() {
				@Override
				public void run() {
					getPlayingTable().updateAllPlayerPosition();
					getPlayingTable().setTableProperty(tenPhong, cuoc, idPhong, loaiPhong);
				}
			});
			System.out.println("VIEW TABLE vao phong dang choi");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
