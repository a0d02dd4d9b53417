/*
 * A player record that extends User with a started flag, an integer _IK and a three-slot card
 * array, plus methods that each build a JSON object carrying an "evt" key and pass it to
 * TelvetraClient.getInstance().sendDataGame. latbai, biengioi, datcuoc, dongybiengioi, kecua and
 * kickout send from a newly started thread, while sansang and start send on the caller's thread.
 * importBaiTrenTayFrom fills the card array from server integers through
 * PlayingCard.fromServerBacay.
 */
package com.selnovel.game.bacay;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerBacay extends User{
	
	private boolean _isStarted = false;
	private int _IK =  0; 
	public PlayingCard[] baitrentay;
	public PlayerBacay(int uid, String name, int M, int VL, int vip,boolean isStarted, int IK, String avatar_url){
		super(uid, name, M, VL);
		this.set_vip(vip);
		this._isStarted = isStarted;
		this._IK = IK;
		this.avatar_url = avatar_url;
		//------------------------------
		baitrentay = new PlayingCard[3]; //MAX 3 LA TREN TAY
	}
	
	
	/**
	 * Static because the message holds only evt "4" and no data from this player.
	 */
	public static void latbai(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject jso = new JSONObject();
				try {
					jso.put("evt", "4");
					TelvetraClient.getInstance().sendDataGame(jso);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * The send sits outside the try, so it still runs if put throws, with whatever the object
	 * holds by then.
	 */
	public static void sansang(){//Rtable
		JSONObject jso = new JSONObject();
		try {
			jso.put("evt", "rtable");
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(jso);
	}
	
	public static void start(){//Sgame
		JSONObject jso = new JSONObject();
		try {
			jso.put("evt", "sgame");
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(jso);
	}
	
	/**
	 * Sends evt "1" with N as this player's in-game name, NN as the target name and M as the
	 * amount; kecua uses the same layout with evt "2".
	 */
	public void biengioi(final String tname, final int amount){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject jso = new JSONObject();
				try {
					jso.put("evt", "1");
					jso.put("N", getInGameName());
					jso.put("NN", tname);
					jso.put("M", amount);
					
					TelvetraClient.getInstance().sendDataGame(jso);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	public void datcuoc(final int bet){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject jso = new JSONObject();
				try {
					jso.put("evt", "0");
					jso.put("M", bet);
					TelvetraClient.getInstance().sendDataGame(jso);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Mirrors biengioi with the names swapped: N is the other player (funame) and NN is this
	 * player, sent as evt "3".
	 */
	public void dongybiengioi(final String funame, final int amount){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject jso = new JSONObject();
				try {
					jso.put("evt", "3");
					jso.put("N", funame);
					jso.put("NN", getInGameName());
					jso.put("M", amount);
					
					TelvetraClient.getInstance().sendDataGame(jso);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	public int get_IK() {
		return _IK;
	}
	
	/**
	 * A fresh array replaces the old one, so earlier cards are dropped. If Cs has 2 entries, slot
	 * 2 stays null; if it has more than 3, index 3 throws ArrayIndexOutOfBoundsException.
	 */
	public void importBaiTrenTayFrom(int[] Cs) {
		this.baitrentay = new PlayingCard[3];
		for (int i=0; i<=Cs.length-1; i++) {
			this.baitrentay[i] = PlayingCard.fromServerBacay(Cs[i]);
		}
	}

	public boolean is_isStarted() {
		return _isStarted;
	}
	
	public void kecua(final String tname, final int amount){
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject jso = new JSONObject();
				try {
					jso.put("evt", "2");
					jso.put("N", getInGameName());
					jso.put("NN", tname);
					jso.put("M", amount);
					TelvetraClient.getInstance().sendDataGame(jso);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Catches every Exception, so a failed send is only printed and never reaches the caller.
	 */
	public void kickout(final String uname){//ktable
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("evt", "ktable");
					json.put("Name", uname);
					TelvetraClient.getInstance().sendDataGame(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Only the started flag is cleared; the cards and _IK keep their values.
	 */
	public void resetDataWhenFinish() {
		this._isStarted = false;
	}
	
	public void set_IK(int iK) {
		_IK = iK;
	}
	
	public void set_isStarted(boolean is) {
		this._isStarted = is;
	}
	
}
