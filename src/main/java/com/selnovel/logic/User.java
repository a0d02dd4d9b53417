/*
 * Holds the signed-in player's profile as a lazily created singleton, plus many static session
 * fields, and turns player actions into JSON packets sent through the network client singleton.
 * Service requests such as mail, private and room chat, loans, renames and roulette are turned
 * into strings and go through sendServicePacket. Table-level requests such as table chat,
 * emoticons and table settings hand the JSONObject to sendDataGame. setPlayingtable stores the
 * current activity, which getSActivity, getApplication, appendMsgChat and gotoGame all read, so it
 * has to be set before any of them run. Incoming chat is kept in a capped shared list, rendered to
 * HTML by updateMsgChat and routed to whichever screen is current.
 */
package com.selnovel.logic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selnovel.facts.chatroom.ChatRoom;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.selnovel.util.SMSItem;
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.headchat.ListHistoryChat;
import com.welvivio.headchat.OneComment;
import com.welvivio.headchat.Utility;
import com.welvivio.ui.dautruong.ChatRomDT;
import com.welvivio.ui.dautruong.DialogHistoryChat;
import com.welvivio.ui.dautruong.LobbyDT;
import com.welvivio.ui.fun52.Lobby52Fun;
import com.welvivio.ui.langquat.SActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold one player's balances and names, while static fields hold session state
 * shared across screens whichever instance is current.
 */
public class User {
	protected String username;
	private int userid;

	protected int _ag;
	protected int _lq;

	protected int _X;
	protected int _g;

	protected int _O;

	/**
	 * These start as empty arrays rather than null, so callers can iterate them before any data
	 * arrives; resetData restores this state.
	 */
	public LevelGame[] levelGame = {};
	public RoomGame[] roomGame = {};
	public TableGame[] tableGame = {};

	private int vip;
	public static int operatorId = 110;
	public static int _pd;
	public static int _od;
	public static int _pass;
	/**
	 * msgList is the raw chat buffer trimmed by appendMsgChat, and msgListType is rebuilt from it
	 * by updateMsgChat for the selected chat type.
	 */
	public static List<Integer> tableVisibleList = new ArrayList<>();
	public static List<TableCreateOptions> tableOptionList = new ArrayList<>();
	public static List<MsgChat> msgList = new ArrayList<>();
	public static List<MsgChat> msgListType = new ArrayList<>();
	/**
	 * HTML text rebuilt from msgList by updateMsgChat and handed to the ChatRoom screen.
	 */
	public static String msgChat = "";

	public static boolean isRevicedAG = false;

	public static boolean isDualSim = false;

	public static String smsreceiver = "6769";
	public static String smscontent = "zingxu zm";
	public static int smsvipmin = 6;

	public static float curbalance = 0.0f;
	public static List<SMSItem> sms_charge_list_viettel = new ArrayList<SMSItem>();
	public static List<SMSItem> sms_charge_list_other = new ArrayList<SMSItem>();
	public static List<SMSItem> sms_charge_list_mobifone = new ArrayList<SMSItem>();

	/**
	 * -1 means nothing is selected; getPlayingtable returns a table only while gameId is positive.
	 */
	public static int gameId = -1;
	public static int roomId = -1;
	public static int tableId = -1;
	public static int currentIndexPlayer = -1;
	public static int pId = -1;
	public static boolean isAViewer = false;

	public static String accesstoken = "";

	public static int LR;
	public static int experience = 1;

	protected int _TPromot;
	protected int _ce;
	protected int _Cmsg;
	protected int _AGVay;

	/**
	 * Set together with sactivity by setPlayingtable, and non-null only when the current activity
	 * is a playing table.
	 */
	private static SPlayingTable playingtable;
	private static SActivity sactivity;
	/**
	 * Singleton slot: getInstance creates it on first use and newInstance replaces it.
	 */
	private static User instance = null;

	public Handler uiHandler;
	public static final int levelId = 0;
	public static String phoneNumberString;
	public static String msgSend;
	public static String network;

	public static List<OneComment> historyChat = new ArrayList<OneComment>();
	/**
	 * Recent private-chat sender names, capped at seven by appendMsgChat and saved as a JSON array
	 * under the "history" preference key.
	 */
	public static List<String> historyUserChat = new ArrayList<String>();

	/**
	 * Table id sent by reconnect; it stays 0 until something assigns it.
	 */
	public static int cmdReconnect = 0;

	public static JSONArray recommendedAppList;

	public String avatar_url = "";

	private String ingamename;
	private String displayname;
	protected String loginname;
	/**
	 * Partner of the open private chat; appendMsgChat compares incoming sender names against it,
	 * ignoring case, to decide whether to raise a chat head.
	 */
	public static String user_currentchat;
	public static int avaNO;

	public DialogHistoryChat dialogHistoryChat;


	public boolean leaveTable = false;

	public User() {
	}

	public User(int userid, String username, int agBalance, int lqBalance) {
		this.userid = userid;
		this.username = username;
		_ag = agBalance;
		_lq = lqBalance;
	}

	/**
	 * Casts the stored activity's application, so it throws a NullPointerException if
	 * setPlayingtable has not stored an activity yet.
	 */
	public static LQ getApplication() {
		return (LQ) getSActivity().getApplication();
	}

	public void bindUI(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	/**
	 * The amount fields are added only when lq exceeds 1000, so for 500 the packet carries just
	 * the event tag.
	 */
	public void changeLQtoAG(int lq) {
		JSONObject data = new JSONObject();
		try {
			data.put("evt", "cv");
			if (lq > 1000) {
				data.put("LQ", lq);
				data.put("AG", lq);
			}

			TelvetraClient.getInstance().sendServicePacket(data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-null recipient forces type 3, whatever type was passed, and adds the recipient under
	 * NN; otherwise the given type is sent. N is this instance's username.
	 */
	public void chat(String recieve, String content, int type) {
		JSONObject json = new JSONObject();
		try {

			json.put("evt", "16");
			if (recieve != null) {
				type = 3;
				json.put("NN", recieve);
			}
			json.put("T", type);
			json.put("N", username);
			json.put("D", content);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty content sends nothing; otherwise the table-chat event goes out on the game channel.
	 */
	public void chatInGame(String content) {

		if (content.length() >= 1) {
			try {
				JSONObject json = new JSONObject();
				json.put("evt", "chattable");
				json.put("Name", getUserName());
				json.put("Data", content);

				TelvetraClient.getInstance().sendDataGame(json);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends room or private chat with the sender name suffixed by the adjusted vip level padded to
	 * two digits, so vip 5 gives "name#05" and 12 gives "name#12". MsgChat(JSONObject) splits this
	 * suffix off again.
	 */
	public void chatGame(String contentstr, int type) {

		if (contentstr.length() >= 1) {
			try {
				contentstr = contentstr.trim();
				JSONObject json = new JSONObject();

				// Type 2 tags the message with the current gameId.
				if (type == 2) {
					json.put("G", gameId);
				} else if (type == 4) {
					// Type 4 expects a one-character prefix, the recipient, a space and then the
					// text: for "@bob hi" the index is 4, so the recipient is "bob" and the text
					// is "hi". If there is no space the index is -1 and nothing is sent.
					int index = contentstr.indexOf(' ');
					if (index < 1) {
						return;
					}
					String receive = contentstr.substring(1, index);
					contentstr = contentstr.substring(index + 1);
					json.put("NN", receive);
				}

				json.put("evt", "16");
				json.put("T", type);

				json.put("N", getInstance().getUserName()
						+ (getInstance().get_vip() < 10 ? "#0" : "#") + getInstance().get_vip());
				json.put("D", contentstr);
				System.out.println(json.toString());
				TelvetraClient.getInstance().sendServicePacket(json.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Every activity passed in becomes the current one, but a typed table reference is kept only
	 * for a playing table; passing any other screen clears that reference.
	 */
	public static void setPlayingtable(SActivity sActivity) {
		User.sactivity = sActivity;
		if (sActivity instanceof SPlayingTable) {
			playingtable = (SPlayingTable) sActivity;
		} else {
			playingtable = null;
		}

		Log.i("SET PLAYING TABLE", (playingtable != null) ? "IN PLAYING TABLE" : "NULL");
	}

	/**
	 * Returns null while no game is selected (gameId of 0 or less), even if a table activity is
	 * stored.
	 */
	public static SPlayingTable getPlayingtable() {
		if (gameId > 0) {
			return playingtable;
		}
		return null;
	}

	/**
	 * Sends the stored cmdReconnect table with the current gameId. The send sits outside the try,
	 * so it happens even if building the packet failed part way.
	 */
	public static void reconnect() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "reconnect");
			json.put("tableid", cmdReconnect);
			json.put("gameid", gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TelvetraClient.getInstance().sendServicePacket(json.toString());
	}

	/**
	 * Leaves the current table first and then requests the new one, in that order.
	 */
	public void enterTable(int tableid) {
		TelvetraClient.getInstance().sendLeaveTable();
		TelvetraClient.getInstance().sendJoinTable(tableid);
	}

	/**
	 * Mail event 15 with T=3 carries the given id array. The same event uses T=2 in getAGMail, T=1
	 * in readMail, T=7 in sendEmail and a caller-chosen T in getMail.
	 */
	public void deleteMail(JSONArray mails) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "15");
			json.put("T", 3);
			json.put("Arr", mails);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getAGMail(JSONArray mails) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "15");
			json.put("T", 2);
			json.put("Arr", mails);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to username when no display name is set and stores that fallback, so a later
	 * setUserName does not change the result until setDisplayName is called.
	 */
	public String getDisplayName() {
		if (displayname == null || displayname.length() < 1) {
			displayname = username;
		}
		return displayname;
	}

	/**
	 * Unlike getDisplayName, this fallback to username is not stored.
	 */
	public String getInGameName() {
		if (ingamename == null || ingamename.length() < 1) {
			return username;
		}
		return ingamename;
	}

	public String getLoginname() {
		return loginname;
	}

	public void getMail(int type, int type2) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "15");
			json.put("T", type);
			json.put("P", type2);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUserName() {
		return username;
	}

	public int get_AGVay() {
		return _AGVay;
	}

	public int get_Cmsg() {
		return _Cmsg;
	}

	public int get_O() {
		return _O;
	}

	public int get_TPromot() {
		return _TPromot;
	}

	public int get_X() {
		return _X;
	}

	public int get_ag() {
		return _ag;
	}

	public int get_ce() {
		return _ce;
	}

	public int get_g() {
		return _g;
	}

	public int get_lq() {
		return _lq;
	}

	public int get_userid() {
		return userid;
	}

	/**
	 * In the dautruong variant the stored level is halved, rounding up, so 3 gives 2 and 4 gives
	 * 2; other variants return it unchanged. chatGame sends this adjusted value.
	 */
	public int get_vip() {
		if (LQ.gameApp == LQ.Game.dautruong) {
			return (vip + 1) / 2;
		} else {
			return vip;
		}
	}

	/**
	 * Event 14 with T=1 carries the requested amount; traAG uses the same event with T=2 and no
	 * amount.
	 */
	public void loanAG(int money) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "14");
			json.put("AG", money);
			json.put("T", 1);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores gameid in the static gameId before logging in, so getPlayingtable and chatGame see
	 * it. Game 9006 is sent to the server as 8006, while gameId keeps 9006.
	 */
	public void loginToGame(final int gameid) {
		final JSONObject user = new JSONObject();
		try {
			User.gameId = gameid;
			int gameIdArg = gameid;
			if (gameid == 9006)
				gameIdArg = 8006;
			user.put("Userid", get_userid());
			user.put("Username", getLoginname());
			user.put("Signid", "SIGN_ID_PLACEHOLDER");
			user.put("From", "mbacay");
			user.put("gameid", gameIdArg);
			user.put("deviceId", LQ.devID);

			// The login call runs on a new thread so the caller does not wait for it; the JSON is
			// fully built before the thread starts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					TelvetraClient.getInstance().login(user.toString(), accesstoken, operatorId);
				}
			}).start();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void openPass2(String pass) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "12");
			json.put("T", 5);
			json.put("P", pass);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These change only the local value; nothing is sent to the server.
	 */
	public void plus_Cmsg(int value) {
		_Cmsg += value;
	}

	public void plus_ag(int value) {
		_ag += value;
	}

	public void readMail(int mailId) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "15");
			json.put("T", 1);
			json.put("ID", mailId);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The packet is sent even if building it threw, in which case it may lack the day field.
	 */
	public void receivedAGBonusDaily(int day) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "dp");
			json.put("day", day);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("DAILY", json.toString());
		TelvetraClient.getInstance().sendServicePacket(json.toString());
	}

	/**
	 * Replaces the lists with empty arrays rather than null, matching their initial state.
	 */
	public void resetData() {
		levelGame = new LevelGame[0];
		roomGame = new RoomGame[0];
		tableGame = new TableGame[0];
	}

	public void sendEmail(String name, String chat) {

		JSONObject json = new JSONObject();
		try {
			json.put("evt", "15");
			json.put("T", 7);
			json.put("NN", name);
			json.put("D", chat);
			Log.i("send mail", json.toString());
			TelvetraClient.getInstance().sendServicePacket(json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Table chat with empty Data: the emoticon goes under NName and its category under T.
	 */
	public void sendEmoticon(String type, String emoticon) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "chattable");
			json.put("Name", getUserName());
			json.put("NName", emoticon);
			json.put("Data", "");
			json.put("T", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	/**
	 * Counter raised by updateSovandachoi and cleared by resetSovandachoi. It is static, so it is
	 * kept across newInstance.
	 */
	private static int sovandachoi = 0;

	public void setDisplayName(String displayname) {
		this.displayname = displayname;
	}

	public void setInGameName(String ingamename) {
		this.ingamename = ingamename;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public void set_AGVay(int vay) {
		_AGVay = vay;
	}

	public void set_Cmsg(int value) {
		_Cmsg = value;
	}

	public void set_O(int val) {
		_O = val;
	}

	public void set_TPromot(int tPromot) {
		_TPromot = tPromot;
	}

	public void set_X(int x) {
		_X = x;
	}

	public void set_ag(int agValue) {
		_ag = agValue;
	}

	public void set_ce(int centerEvent) {
		_ce = centerEvent;
	}

	public void set_g(int goldValue) {
		_g = goldValue;
	}

	public void set_lq(int lqValue) {
		_lq = lqValue;
	}

	public void set_userid(int userid) {
		if (LQ.gameApp == LQ.Game.langquat) {
			this.userid = userid;
		} else {
			this.userid = userid;
		}
	}

	public void set_vip(int vip) {
		this.vip = vip;
	}

	/**
	 * Both settingTable overloads send the setting event on the game channel. This one carries
	 * only M; the other adds AG, Vip and a fixed T of 0.
	 */
	public void settingTable(int t) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "setting");
			json.put("M", t);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void settingTable(int mark, int ag, int vip) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "setting");
			json.put("M", mark);
			json.put("AG", ag);
			json.put("Vip", vip);
			json.put("T", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	/**
	 * Builds the same packet as settingTableXito, with T chosen by the caller.
	 */
	public void settingTableBacay(int mark, int ag, int vip, int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "setting");
			json.put("M", mark);
			json.put("AG", ag);
			json.put("Vip", vip);
			json.put("T", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	/**
	 * Adds F and G to the four common setting fields.
	 */
	public void settingTableChan(int mark, int ag, int vip, int type, int isFight, int game) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "setting");
			json.put("M", mark);
			json.put("AG", ag);
			json.put("Vip", vip);
			json.put("T", type);
			json.put("F", isFight);
			json.put("G", game);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void settingTableXito(int mark, int ag, int vip, int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "setting");
			json.put("M", mark);
			json.put("AG", ag);
			json.put("Vip", vip);
			json.put("T", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(json);
	}

	public void traAG() {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "14");
			json.put("T", 2);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Amount and recipient are included only when name is non-null; a null name sends just the
	 * event tag.
	 */
	public void transferAG(String name, int value) {
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "10");
			if (name != null) {
				json.put("AG", value);
				json.put("Name", name);
			}
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the same assignments as the four-argument constructor, for refreshing an existing
	 * instance.
	 */
	public void updateInformation(int userid, String username, int agBalance, int lqBalance) {
		this.userid = userid;
		this.username = username;
		_ag = agBalance;
		_lq = lqBalance;
	}

	/**
	 * Appends under the msgList lock and drops the oldest entry once more than 80 are held, so at
	 * size 81 one is removed and one is added, keeping at most 81. It then posts the screen
	 * updates to the UI thread.
	 */
	public static void appendMsgChat(final MsgChat msg) {
		synchronized (msgList) {
			if (msgList.size() > 80) {
				msgList.remove(0);
			}
			msgList.add(msg);
		}

		getSActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SActivity sActivity = getSActivity();
				// Each chat screen filters by its own chattyperead. ChatRoom takes the HTML
				// string, while the other three screens take the filtered list.
				if (sActivity instanceof ChatRoom) {
					ChatRoom chatRoom = (ChatRoom) sActivity;
					updateMsgChat(chatRoom.chattyperead);
					chatRoom.appendChatContent(msgChat);
				}

				if (sActivity instanceof LobbyDT) {

					LobbyDT lobby = (LobbyDT) sActivity;
					updateMsgChat(lobby.chattyperead);
					lobby.appendChatContent(msgListType);

				}
				if (sActivity instanceof Lobby52Fun) {

					Lobby52Fun lobby = (Lobby52Fun) sActivity;
					updateMsgChat(lobby.chattyperead);
					lobby.appendChatContent(msgListType);

				}
				if (sActivity instanceof ChatRomDT) {

					ChatRomDT chatRom = (ChatRomDT) sActivity;
					updateMsgChat(chatRom.chattyperead);
					chatRom.appendChatContent(msgListType);
				}

				// Private messages are always added to historyChat, then either raise a chat head
				// or go to the open history dialog.
				if (msg.type == 4) {// chat 1 vs 1
					historyChat.add(new OneComment(true, msg.msg, msg.name, msg.url));

					// A sender who is neither the current partner nor this user raises a chat head
					// with the message, name and url.
					if (!msg.name.equalsIgnoreCase(user_currentchat)
							&& !msg.name.equalsIgnoreCase(User.getInstance().displayname)) {
						Intent mServiceIntent = new Intent(sActivity, ChatHeadService.class);
						mServiceIntent.putExtra(Utility.EXTRA_MSG, msg.msg);
						mServiceIntent.putExtra(Utility.EXTRA_NAME, msg.name);
						mServiceIntent.putExtra(Utility.EXTRA_URl, msg.url);
						sActivity.startService(mServiceIntent);

						// A name already in the list, or that fixed sender name, ends the task
						// here. A new name is appended, the oldest is dropped at seven, and the
						// whole list is rewritten to preferences with commit, which writes
						// synchronously.
						if (historyUserChat.contains(msg.name) || msg.name.equals("H\u1ec7 th\u1ed1ng")) {
							return;
						}
						if (historyUserChat.size() == 7) {
							historyUserChat.remove(0);
						}
						historyUserChat.add(msg.name);
						JSONArray jsonArray = new JSONArray();
						for (String den : historyUserChat) {
							jsonArray.put(den);
						}

						SharedPreferences sharedPreferences = PreferenceManager
								.getDefaultSharedPreferences(getSActivity());
						sharedPreferences.edit().putString("history", jsonArray.toString()).commit();
					} else {
						// This branch handles messages from the current partner or this user. If
						// the history dialog is active the message goes into it; otherwise a
						// message not from this user still raises a chat head and updates the
						// history list as above.
						if (ListHistoryChat.active) {
							ListHistoryChat.myDialog.addItem(new OneComment(true, msg.msg, msg.name, msg.url));
						} else {
							if (!msg.name.equalsIgnoreCase(User.getInstance().displayname)) {
								Intent mServiceIntent = new Intent(sActivity, ChatHeadService.class);
								mServiceIntent.putExtra(Utility.EXTRA_MSG, msg.msg);
								mServiceIntent.putExtra(Utility.EXTRA_NAME, msg.name);
								mServiceIntent.putExtra(Utility.EXTRA_URl, msg.url);
								sActivity.startService(mServiceIntent);

								if (historyUserChat.contains(msg.name) || msg.name.equals("H\u1ec7 th\u1ed1ng")) {
									return;
								}
								if (historyUserChat.size() == 7) {
									historyUserChat.remove(0);
								}
								historyUserChat.add(msg.name);
								JSONArray jsonArray = new JSONArray();
								for (String den : historyUserChat) {
									jsonArray.put(den);
								}

								SharedPreferences sharedPreferences = PreferenceManager
										.getDefaultSharedPreferences(getSActivity());
								sharedPreferences.edit().putString("history", jsonArray.toString()).commit();
							}

						}
					}

				}
			}

		});

	}

	/**
	 * Posts gotoGame to the activity's handler, then blocks the calling thread on
	 * SActivity.monitor until another thread notifies it. The lock is held from before the post
	 * until wait releases it, so a notify made under that lock cannot come before the wait. If
	 * this is called on the thread that runs that handler, the posted task cannot run while wait
	 * blocks.
	 */
	public static void gotoGame() {
		synchronized (SActivity.monitor) {
			getSActivity().getHandler().post(new Runnable() {

				@Override
				public void run() {
					getSActivity().gotoGame();
				}
			});

			// block until another thread notifies SActivity.monitor
			try {
				Log.i("TLMN", "ZGame waiting");
				SActivity.monitor.wait();
				Log.i("TLMN", "ZGame get wakeup");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the singleton with a blank profile; static fields keep their values.
	 */
	public static User newInstance() {
		instance = new User();
		return instance;
	}

	/**
	 * Creates the instance on the first call, without locking.
	 */
	public static User getInstance() {
		if (instance == null)
			instance = new User();
		return instance;
	}

	public static SActivity getSActivity() {
		return sactivity;
	}

	public static void setRecommendedAppList(JSONArray recommendedAppList) {
		User.recommendedAppList = recommendedAppList;
	}

	/**
	 * Clears the target list, then rebuilds it from the array; an entry missing bcoin, vnd,
	 * content or add is skipped and the rest still load.
	 */
	public static void setSmsList(JSONArray smsList, List<SMSItem> smsItemList) {

		smsItemList.clear();

		for (int i = 0; i < smsList.length(); i++) {
			try {
				JSONObject obj = smsList.getJSONObject(i);
				smsItemList.add(new SMSItem(obj.getInt("bcoin"), obj.getInt("vnd"), obj.getString("content"), obj
						.getString("add")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds msgChat and msgListType from msgList for one chat type, where 0 selects all.
	 * Private messages (type 4) are always in the HTML string but join msgListType only when mtype
	 * is 4 or 0.
	 */
	public static void updateMsgChat(int mtype) {

		msgChat = "";
		msgListType.clear();
		synchronized (msgList) {

			for (MsgChat msgChat2 : msgList) {
				if (msgChat2.type == mtype || mtype == 0 || msgChat2.type == 4) {
					// Name and text are HTML-escaped before going into font tags, so a character
					// such as < shows as text rather than markup. String.valueOf turns a null into
					// the text "null".
					String chatName = TextUtils.htmlEncode(String.valueOf(msgChat2.name));
					String chatText = TextUtils.htmlEncode(String.valueOf(msgChat2.msg));
					if (msgChat2.type == 1) {
						// A vip of -1 means no level was parsed and gives "[name]: text";
						// otherwise the line reads "V5-[name] :text". Types 1, 2 and 4 differ only
						// in color, and other types add nothing to the string.
						if (msgChat2.vip > -1) {
							msgChat = msgChat + "<br><font color='#ebe481'>V" + msgChat2.vip
									+ "-[</font><font color='#acffa2'>" + chatName
									+ "</font><font color='#ebe481'>] :" + chatText + "</font>";
						} else {
							msgChat = msgChat + "<br><font color='#ebe481'>[</font><font color='#acffa2'>"
									+ chatName + "</font><font color='#ebe481'>]: " + chatText + "</font>";
						}
					} else if (msgChat2.type == 2) {
						if (msgChat2.vip > -1) {
							msgChat = msgChat + "<br><font color='#f5c000'>V" + msgChat2.vip
									+ "-[</font><font color='#acffa2'>" + chatName
									+ "</font><font color='#f5c000'>] :" + chatText + "</font>";
						} else {
							msgChat = msgChat + "<br><font color='#f5c000'>[</font><font color='#acffa2'>"
									+ chatName + "</font><font color='#f5c000'>]: " + chatText + "</font>";
						}
					} else if (msgChat2.type == 4) {
						if (msgChat2.vip > -1) {
							msgChat = msgChat + "<br><font color='#d25b5b'>V" + msgChat2.vip
									+ "-[</font><font color='#acffa2'>" + chatName
									+ "</font><font color='#d25b5b'>] :" + chatText + "</font>";
						} else {
							msgChat = msgChat + "<br><font color='#d25b5b'>[</font><font color='#acffa2'>"
									+ chatName + "</font><font color='#d25b5b'>]: " + chatText + "</font>";
						}
					}

				}
			}
			// Second pass: copies entries whose type equals mtype, or every entry when mtype is 0.
			for (MsgChat msgChat2 : msgList) {
				if (msgChat2.type == mtype) {
					msgListType.add(msgChat2);
				}
				if (mtype == 0) {
					msgListType.add(msgChat2);
				}
			}
		}

	}

	/**
	 * From the fifth call on, while the raw vip field is below 1, each call sends a request to
	 * raise vip to 1. It compares the raw field, not get_vip.
	 */
	public static void updateSovandachoi() {
		sovandachoi++;
		Log.i("UPVIP", "sovandachoi = " + sovandachoi + "vip = " + getInstance().vip);
		if (sovandachoi >= 5 && getInstance().vip < 1) {

			try {
				JSONObject json = new JSONObject();
				json.put("evt", "uvip");
				json.put("vip", 1);
				TelvetraClient.getInstance().sendServicePacket(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public static void sendUAG() {
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "uag");
			TelvetraClient.getInstance().sendServicePacket(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void resetSovandachoi() {
		sovandachoi = 0;
	}

	public static void reName(String nickname, String pass) {
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "rename");
			json.put("N", nickname);
			json.put("P", pass);
			TelvetraClient.getInstance().sendServicePacket(json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void changePass(String oldPass, String newPass) {
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "changepass");
			json.put("OP", oldPass);
			json.put("NP", newPass);
			TelvetraClient.getInstance().sendServicePacket(json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bet and number are sent unparsed as strings under LQ and Num.
	 */
	public static void roulette(String bet, String quota) {
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "rlm");
			json.put("LQ", bet);
			json.put("Num", quota);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
			Log.d("ROULETTE", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void fRoulette(int freeTimes) {
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "frl");
			json.put("id", freeTimes);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
			Log.d("FROULETTE", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void changeAvatar(int avaAlias) {
		try {
			JSONObject json = new JSONObject();
			json.put("evt", "changea");
			json.put("A", avaAlias);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
			Log.d("CHANGEAVATA", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	/**
	 * One chat line. Type 4 marks private chat in appendMsgChat and updateMsgChat, and a vip of -1
	 * means no level.
	 */
	public static class MsgChat {
		public int type;// 4: private chat
		public int vip;
		public String name;
		public String msg;
		public String url;

		public MsgChat(int type, String name, int vip, String msg, String url) {
			super();
			this.type = type;
			this.name = name;
			this.vip = vip;
			this.msg = msg;
			this.url = url;
		}

		/**
		 * N may be "name#vip" and is split at '#', so "bob#05" gives name bob and vip 5. D may be
		 * "text#url" and is split at its first '#'; without a '#' in D, url stays null. A
		 * JSONException leaves the fields not yet set at their defaults.
		 */
		public MsgChat(JSONObject json) {
			try {
				String userName = json.getString("N");
				int vip = -1;
				// name may carry the vip level after '#'
				if (userName.contains("#")) {
					String[] str = userName.split("#");
					userName = str[0];
					vip = Integer.valueOf(str[1]);
				}
				this.type = json.getInt("T");
				this.name = userName;
				this.vip = vip;
				userName = json.getString("D");
				// message may carry a url after '#'
				if (userName.contains("#")) {
					int index = userName.indexOf('#');
					this.url = userName.substring(index + 1);
					userName = userName.substring(0, index);
				}
				this.msg = userName;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
