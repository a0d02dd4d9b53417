package com.selnovel.game.lieng;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lieng player state plus the actions this client sends to the server. Each action is a small JSON
 * packet named by "evt" and sent through TelvetraClient.
 */
public class PlayerLieng extends User implements IPlayerLieng {

	private int currentIndex;
	private int indexUI = -1;
	private boolean isUpBai = false;
	private boolean isLoad = false;
	private Bitmap bitmap;
	private String url;
	public ArrayList<PlayingCard> baitrentay = new ArrayList<PlayingCard>();

	private int _isVip = 0;
	private String _ip;
	private boolean _isStarted = false;
	private int _IK = 0;

	private int agc = 0;

	public PlayerLieng(int uId, String uName, int AG, int iLevel, int vip,
			boolean isStarted, int IK, String url, String ip, boolean isLoader) {
		super(uId, uName, AG, iLevel);
		this._isVip = vip;
		this._isStarted = isStarted;
		this._IK = IK;
		this._ip = ip;
		this.isLoad = isLoader;
		this.url = url;
	}

	public Handler playingTableHandler = null;

	// clear bai tren tay khi ket thuc van
	public void resetDataWhenFinish() {
		// Replaces the list instead of clearing it, so anyone holding the old list keeps the
		// previous hand.
		this.baitrentay = new ArrayList<PlayingCard>();
		Log.v("PlayerLieng", "resetDataWhenFinish_isStarted=" + _isStarted);
	}

	@Override
	public void off() {
		JSONObject packeLogin = new JSONObject();
		try {
			// Incoming "bd" events are handled by up() in GameNetworkLieng.
			packeLogin.put("evt", "bd");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(packeLogin); // send data
	}

	@Override
	public void continued() {
		JSONObject obData = new JSONObject();
		try {
			obData.put("evt", "bt");

		} catch (JSONException e) {
			e.printStackTrace();

		}
		TelvetraClient.getInstance().sendDataGame(obData); // send data
	}

	@Override
	public void extraAG(int m) {
		JSONObject obData = new JSONObject();
		try {
			// Outgoing "bm" carries the amount M; incoming "bm" is handled by theo().
			obData.put("evt", "bm"); // bm là tăng
			obData.put("M", m);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(obData); // send data

	}

	@Override
	public void extraAllAG() {
		JSONObject obData = new JSONObject();
		try {
			obData.put("evt", "ba");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(obData); // send data
	}

	@Override
	public void kick(final String uId) {
		// Unlike the other actions, the kick packet is sent from a new background thread, so this
		// call returns before the send happens.
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject j;
				try {
					j = new JSONObject();

					j.put("evt", "ktable");
					// "Name" takes the uId argument exactly as given.
					j.put("Name", uId);

					TelvetraClient.getInstance().sendDataGame(j);

				} catch (JSONException ex1) {
					ex1.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void ready() {
		JSONObject obData = new JSONObject();
		try {
			obData.put("evt", "rtable");
			System.out.println("sendReady == >" + obData);
		} catch (JSONException ex1) {
			ex1.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(obData);
	}

	/**
	 * @param isLoad
	 *            the isLoad to set
	 */
	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	/**
	 * @return the isLoad
	 */
	public boolean isLoad() {
		return isLoad;
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @param bitmap
	 *            the bitmap to set
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the currentIndex
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * @param currentIndex
	 *            the currentIndex to set
	 */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * @return the indexUI
	 */
	public int getIndexUI() {
		return indexUI;
	}

	/**
	 * @param indexUI
	 *            the indexUI to set
	 */
	public void setIndexUI(int indexUI) {
		this.indexUI = indexUI;
	}

	/**
	 * @return the isUpBai
	 */
	public boolean isUpBai() {
		return isUpBai;
	}

	/**
	 * @param isUpBai
	 *            the isUpBai to set
	 */
	public void setUpBai(boolean isUpBai) {
		this.isUpBai = isUpBai;
	}

	public void importFromBaiTrenTay(int[] bai) {
		// Every card value is logged here and again in the loop below.
		for (int i = 0; i <= (bai.length - 1); i++) {
			LogUtil.getInstance().Log("card=", String.valueOf(bai[i]));
		}
		// A fresh list on each import. Cards keep the server order, and an empty array leaves an
		// empty hand.
		baitrentay = new ArrayList<PlayingCard>();
		for (int i = 0; i <= bai.length - 1; i++) {
			LogUtil.getInstance().Log("importFromBaiTrenTay", String.valueOf(bai[i]));
			baitrentay.add(PlayingCard.fromServerLieng(bai[i]));
		}

	}

	public int get_isVip() {
		return _isVip;
	}

	public void set_isVip(int _isVip) {
		this._isVip = _isVip;
	}

	/**
	 * @return the _ip
	 */
	public String getIp() {
		return _ip;
	}

	/**
	 * @param _ip
	 *            the _ip to set
	 */
	public void setIp(String _ip) {
		this._ip = _ip;
	}

	/**
	 * @return the _isStarted
	 */
	public boolean is_isStarted() {
		return _isStarted;
	}

	/**
	 * @param _isStarted
	 *            the _isStarted to set
	 */
	public void set_isStarted(boolean _isStarted) {
		this._isStarted = _isStarted;
	}

	/**
	 * @return the _IK
	 */
	public int get_IK() {
		return _IK;
	}

	/**
	 * @param _IK
	 *            the _IK to set
	 */
	public void set_IK(int _IK) {
		this._IK = _IK;
	}

	public void resetUser() {
		// Only the started flag is reset; the hand and the other fields are kept.
		this._isStarted = false;
	}

	public int getAgc() {
		return agc;
	}

	public void setAgc(int agc) {
		this.agc = agc;
	}

	@Override
	public void startGame() {
		JSONObject obData = new JSONObject();
		try {
			obData.put("evt", "sgame");
		} catch (JSONException ex1) {
			ex1.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(obData);
	}
}
