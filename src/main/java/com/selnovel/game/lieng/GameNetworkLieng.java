/*
 * Turns server messages for the Lieng game into calls on the GameDataLieng singleton.
 * updateDataGame parses the JSON string, reads "evt" and picks one branch per known event. Most
 * branches act only while the current User playing table is a PlayTableLieng. The ctable, stable
 * and vtable branches also refresh that table's view on its UI thread. Unknown events, and any
 * JSON error, are dropped after at most a printed stack trace.
 */
package com.selnovel.game.lieng;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNetworkLieng {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static GameNetworkLieng instance = null;

	public static GameNetworkLieng getInstance() {
		if (instance == null)
			instance = new GameNetworkLieng();

		return instance;
	}

	/**
	 * Returns null when no table is shown or the table belongs to another game; branches use that
	 * null to ignore events.
	 */
	static PlayTableLieng getPlayingtable() {
		if (User.getPlayingtable() instanceof PlayTableLieng)
			return (PlayTableLieng) User.getPlayingtable();
		else
			return null;
	}

	/**
	 * Converts each server card code in order, so the result has the same length as the input.
	 */
	public PlayingCard[] fromIntToPlayingCard(int arr2[]) {
		PlayingCard arr[] = new PlayingCard[arr2.length];
		for (int i = 0; i < arr2.length; i++)
			arr[i] = PlayingCard.fromServerLieng(arr2[i]);
		return arr;
	}

	/**
	 * An element that cannot be read as an int keeps the default 0 after its stack trace, so the
	 * result always matches the input's length.
	 */
	public int[] fromJsonToArrayCard(JSONArray arr2) {
		int arr[] = new int[arr2.length()];
		for (int i = 0; i < arr2.length(); i++)
			try {
				arr[i] = arr2.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return arr;
	}

	public void updateDataGame(String sJson) {
		try {
			// A string that is not JSON, or has no "evt", goes straight to the outer catch and
			// nothing is dispatched.
			JSONObject j = new JSONObject(sJson);
			String sEvt = j.getString("evt");
			LogUtil.getInstance().Log("langquat", "sJon=" + sJson);
			LogUtil.getInstance().Log("langquat", "Evt=" + sEvt);

			if (sEvt.equals("ctable")) {
				// The game data is updated even when no Lieng table is shown; only the view
				// refresh below depends on the table.
				GameDataLieng.getInstance().cTable(j);

				// "data" holds a JSON object encoded as a string, so it is parsed a second time
				// and made final for the Runnable to capture.
				final JSONObject data = new JSONObject(j.getString("data"));
				final PlayTableLieng cTableView = getPlayingtable();
				if (cTableView != null)
				cTableView.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The table is looked up again inside the Runnable; player positions
							// are refreshed before the header values from N, M, Id, AG and V are
							// applied.
							getPlayingtable().updateAllPlayerPosition();
							getPlayingtable().setTableProperty(
									data.getString("N"), data.getInt("M"), // ROOM
																			// BET
																			// example
																			// 5K,
																			// 10K
									data.getInt("Id"), data.getInt("AG"),
									data.getInt("V"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else if (sEvt.equals("stable")) {
				// stable j=[{"evt":"stable","data":"{"N":"Room
				// 0_PokerCHH02_PK5K","M":5000,"V":400000,"Id":0,"AG":500000}"}]
				GameDataLieng.getInstance().sTable(j);

				final JSONObject data = new JSONObject(j.getString("data"));
				final PlayTableLieng sTableView = getPlayingtable();
				if (sTableView != null)
				sTableView.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							getPlayingtable().updateAllPlayerPosition();
							getPlayingtable().setTableProperty(
									data.getString("N"), data.getInt("M"), // ROOM
																			// BET
																			// example
																			// 5K,
																			// 10K
									data.getInt("Id"), data.getInt("AG"),
									data.getInt("V"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else if (sEvt.equals("jtable")) {
				// Without a Lieng table the join is only printed and never applied to the game
				// data.
				if (getPlayingtable() == null) {
					System.out.println("jTableLieng");
				} else
					GameDataLieng.getInstance().jTable(j);

			} else if (sEvt.equals("rtable")) {
				System.out.println("rTableLieng");
				if (getPlayingtable() != null) {
					GameDataLieng.getInstance().rTable(j);
				}
			} else if (sEvt.equals("ltable")) {
				if (getPlayingtable() != null) {
					GameDataLieng.getInstance().lTable(j);
				}
			} else if (sEvt.equals("cctable")) { // user được làm chủ phòng
				if (getPlayingtable() != null) {

					// Host status is set by a case-insensitive match against the local in-game
					// name; the UI event then carries that name.
					String sName = j.getString("Name");
					if (sName.equalsIgnoreCase(User.getInstance()
							.getInGameName()))
						GameDataLieng.getInstance().curuserishost = true;
					else
						GameDataLieng.getInstance().curuserishost = false;
					GameDataLieng
							.getInstance()
							.raiseToUI(
									new DataUILieng("cctable", sName,
											null));

				}
			} else if (sEvt.equals("vtable")) {
				// Applied like ctable, but GameDataLieng.vaoPhongDangChoi takes the message before
				// the table view is refreshed.
				GameDataLieng.getInstance().vaoPhongDangChoi(j);

				final JSONObject data = new JSONObject(j.getString("data"));
				final PlayTableLieng vTableView = getPlayingtable();
				if (vTableView != null)
				vTableView.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							getPlayingtable().updateAllPlayerPosition();
							getPlayingtable().setTableProperty(
									data.getString("N"), data.getInt("M"), // ROOM
																			// BET
																			// example
																			// 5K,
																			// 10K
									data.getInt("Id"), data.getInt("AG"),
									data.getInt("V"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else if (sEvt.equals("lc")) {
				if (getPlayingtable() != null) {
					// The game is marked running and device indices are updated before chiabai
					// receives the dealer name and card codes.
					GameDataLieng.getInstance().setRunning();
					GameDataLieng.getInstance().updateIndexPlayerDevice();

					// "Arr" is a string holding a JSON array, so it is parsed again; unreadable
					// entries arrive as 0.
					int[] card = fromJsonToArrayCard(
									new JSONArray(j.getString("Arr")));
					String dealer = j.getString("Dealer");

					GameDataLieng.getInstance().chiabai(dealer, card);
				}
			} else if (sEvt.equals("am")) {
				if (getPlayingtable() != null) {

					GameDataLieng.getInstance().tangAG(j);
				}
			} else if (sEvt.equals("bm")) {
				if (getPlayingtable() != null) {
					System.out.println("networkLieng ==>> bm");
					GameDataLieng.getInstance().theo(j);
				}
			} else if (sEvt.equals("bd")) {
				if (getPlayingtable() != null) {
					GameDataLieng.getInstance().up(j);
				}
			} else if (sEvt.equals("finish")) {
				if (getPlayingtable() != null) {
					GameDataLieng.getInstance().finishVan(j);
					System.out.println("finish van");
				}
			} else if (sEvt.equals("thongbao")) {

			} else if (sEvt.equals("0")) {
				if (getPlayingtable() != null) {
					GameDataLieng.getInstance().bikich(j);
				}
			} else if (sEvt.equals("chattable")) {
				if (getPlayingtable() != null) {
					// An empty "Data" raises nothing. Otherwise the payload is a one-element array
					// with the text, and "Name" names the sender.
					if (j.getString("Data").length() > 0) // this user type
															// message
					{
						String sData = j.getString("Data");
						GameDataLieng.getInstance().raiseToUI(
								new DataUILieng("chattable", j.getString("Name"), new Object[] {sData
						 ,}));
					}
				}
			} else if (sEvt.equals("100")) {

			} else if (sEvt.equals("schat")) {
				if (getPlayingtable() != null) // other user in room type
												// message
				{
					// Unlike chattable, the name and text sit inside a nested "data" string that
					// must be parsed first.
					JSONObject data_j = new JSONObject(j.getString("data"));

					String sData = data_j.getString("Data");
					GameDataLieng.getInstance().raiseToUI(
							new DataUILieng("schat", data_j.getString("Name"), new Object[] {
									sData,
							}));
				}
			} else if (sEvt.equals("setting")) {
				// Settings are applied whether or not a Lieng table is shown.
				GameDataLieng.getInstance().setting(j);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
