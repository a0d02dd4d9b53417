/*
 * Routes one JSON server message to the matching GameDataXiTo handler, chosen by its evt field.
 * ctable, stable and vtable are handled at any time. Other events that have a handler are dropped
 * unless User has a playing table, and that table must be a PlayingTableXito. Chat and cctable
 * messages are wrapped in DataUIXito and passed to raiseToUI. Card lists arrive as JSON text and
 * become int arrays, which fromIntToPlayingCard can map to PlayingCard objects.
 */
package com.selnovel.game.xito;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNetworkXito {
	public static GameNetworkXito instance;

	/**
	 * Copies a JSON array of ints into an int array of the same length. An entry that is not an
	 * int is printed and left as 0, so [3,"x",7] gives [3,0,7].
	 */
	public static int[] fromJsonToArrayCard(JSONArray jArrayCard) {
		int[] arrayCard = new int[jArrayCard.length()];
		for (int j = 0; j < jArrayCard.length(); j++) {
			try {
				arrayCard[j] = jArrayCard.getInt(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arrayCard;
	}
	/**
	 * Creates one shared instance on the first call and returns that same instance afterward.
	 */
	public static GameNetworkXito getInstance()  {
		if (instance == null) instance = new GameNetworkXito() ; 
		return instance ;
	}
	/**
	 * Returns null when User has no table. Otherwise it casts the table, so a table of another
	 * type throws ClassCastException, which updateDataGame does not catch.
	 */
	static PlayingTableXito getPlayingTable () {
		return (User.getPlayingtable() != null) ? (PlayingTableXito)User.getPlayingtable() : null ; 
	}
	/**
	 * A parse error, including a missing field such as evt, stops handling of this message and is
	 * only printed.
	 */
	public static void updateDataGame(String sJson) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(sJson);
			String Evt = jObject.getString("evt");
			LogUtil.getInstance().Log("langquat","sJon="+sJson);
			LogUtil.getInstance().Log("langquat","Evt="+Evt);
			if (Evt.equals("ctable")) {
				System.out.println("cTableLieng");
				GameDataXiTo.getInstance().cTable(jObject);

			} else if (Evt.equals("stable" )) {

				GameDataXiTo.getInstance().sTable(jObject);
			} else if (Evt.equals("jtable")) {
				if (getPlayingTable() == null) {
					System.out.println("jTableLieng");
				} else {
					GameDataXiTo.getInstance().jTable(jObject);
				}
			} else if (Evt.equals("rtable")) {
				System.out.println("rTableLieng");
				
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().rTable(jObject);
				}
			} else if (Evt.equals("ltable")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().lTable(jObject);
				}

			} else if (Evt.equals("fc")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().fc(jObject);
				}
			} else if (Evt.equals("sbm")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().sbm(jObject);
				}
			} else if (Evt.equals("dc")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().dc(jObject);
				}
			} else if (Evt.equals("cctable")) {
				if (getPlayingTable() == null) {
				} 
				else {

					String nameUser = jObject.getString("Name");
					Object[] data = {null};
					// The current player is marked as host when Name matches the in-game name,
					// ignoring case.
					if(nameUser.equalsIgnoreCase(User.getInstance().getInGameName())){
						GameDataXiTo.getInstance().curuserishost = true;
					}else{
						GameDataXiTo.getInstance().curuserishost = false;
					}

					DataUIXito cU = new DataUIXito("cctable", nameUser, null);
					GameDataXiTo.getInstance().raiseToUI(cU);
				}
			} 
			else if(Evt.equals("vtable")){
				GameDataXiTo.getInstance().vaoPhongDangChoi(jObject);
			}
			else if(Evt.equals("lc")){
				if (getPlayingTable() == null) {
				}
				else {

					GameDataXiTo.getInstance().updateIndexPlayerDevice();
					// The data field is a string holding a JSON array, so it is parsed a second
					// time before chiabai deals the cards.
					JSONArray jData = new JSONArray(jObject.getString("data"));
					int[] arrayCard = fromJsonToArrayCard(jData);					
					GameDataXiTo.getInstance().chiabai(arrayCard);

				}
			} else if (Evt.equals("am")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().tangAG(jObject);
				}
			} else if (Evt.equals("bm")) {
				if (getPlayingTable() == null) {
				} else {
					System.out.println("networkLieng ==>> bm");
					GameDataXiTo.getInstance().theo(jObject);
				}
			} else if (Evt.equals("bd")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().up(jObject);
				}
			} else if (Evt.equals("finish")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().finishVan(jObject);
					System.out.println("finish van");
				}
			} else if (Evt.equals("thongbao")) {
			} else if (Evt.equals("0")) {
				if (getPlayingTable() == null) {
				} else {
					GameDataXiTo.getInstance().bikich(jObject);//ng choi tụ out
				}
			} else if (Evt.equals("chattable")) {
				if (getPlayingTable() == null) {

				} else {
					// An empty chat message is dropped.
					if(jObject.getString("Data").length()>0){
						Object mess ;
						mess = jObject.getString("Data");
						DataUIXito cU = new DataUIXito("chattable", jObject.getString("Name"), new Object[]{mess});
						GameDataXiTo.getInstance().raiseToUI(cU);
					}
				}
			} else if (Evt.equals("100")) {

			}else if(Evt.equals("schat")){
				if (getPlayingTable() == null) {

				} else {
					// For schat, data is a string holding a JSON object whose Data and Name fields
					// carry the message and the sender.
					JSONObject jData = new JSONObject(jObject.getString("data"));
					Object mess ;
					mess = jData.getString("Data");
					DataUIXito cU = new DataUIXito("schat",jData.getString("Name"),  new Object[]{mess});
					GameDataXiTo.getInstance().raiseToUI(cU);
				}
			}else if(Evt.equals("setting")){
				if (getPlayingTable() == null) {

				} else {
					GameDataXiTo.getInstance().setting(jObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Maps each server card code through PlayingCard.fromServerXito, keeping the order and the
	 * length.
	 */
	public PlayingCard[] fromIntToPlayingCard(int[] arrayCard) {
		PlayingCard[] playingCard = new PlayingCard[arrayCard.length];
		for (int i = 0; i < arrayCard.length; i++) {
			playingCard[i] = PlayingCard.fromServerXito(arrayCard[i]);
		}
		return playingCard;
	}

}
