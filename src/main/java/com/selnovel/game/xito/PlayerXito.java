/*
 * Holds one seated player's table state for the xito game: identity and balances from User, seat,
 * VIP flag, started and upBai flags, avatar URL and bitmap, and the cards in hand. It also ranks a
 * hand and sends the player's actions to the server. importFromBaiTrenTay turns server card codes
 * into PlayingCard objects, and getMark combines the pattern finders (getDoi, getThu, getXam,
 * getTuQuy, checkSanh, checkThung, checkTPS) into a score from 0 to 7. Each action method builds a
 * JSONObject with an "evt" code and passes it to TelvetraClient.getInstance().sendDataGame.
 */
package com.selnovel.game.xito;

import android.graphics.Bitmap;
import android.util.Log;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerXito extends User implements IPlayerXito {
	private int _isVip = 0;
	private boolean _isStarted = false;
	private int playerSeat = 0;
	private String _ip;
	/**
	 * Stays at -1 until setIndexUI assigns a slot.
	 */
	private int indexUI = -1;
	private boolean isUpBai = true;
	private int actionCount = 0;
	private boolean isLoad = false;
	private String url;
	private Bitmap bitmap;
	/**
	 * Replaced, never cleared in place, by importFromBaiTrenTay and resetDataWhenFinish, so code
	 * holding the old list keeps the old cards.
	 */
	public ArrayList<PlayingCard> baitrentay = new ArrayList<PlayingCard>();

	public ArrayList<Integer> cardIntegers = new ArrayList<Integer>();

	private int currentIndex;
	public int[] cards;

	/**
	 * The k argument becomes playerSeat and is_upBai becomes isUpBai; bitmap, indexUI, actionCount
	 * and the card fields keep their defaults.
	 */
	public PlayerXito(int userId, String username, int accountBalance,
			int accountBalanceXu, int _isVip, boolean _isStarted, int k,
			String url, String _ip, boolean isLoad, boolean is_upBai) {
		super(userId, username, accountBalance, accountBalanceXu);
		this._isVip = _isVip;
		this._isStarted = _isStarted;
		this.playerSeat = k;
		this._ip = _ip;
		this.isUpBai = is_upBai;
		this.isLoad = isLoad;
		this.url = url;
	}

	/**
	 * True only when getXam finds three of a kind and getThu also finds two different pairs in the
	 * same list.
	 */
	public boolean checkCuLu(ArrayList<PlayingCard> baibocuopngkinhdi) {
		// the helpers return null when nothing is found
		return (getXam(baibocuopngkinhdi) != null)
				&& (getThu(baibocuopngkinhdi) != null);
	}

	public boolean checkSanh(ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> sanhC = new ArrayList<PlayingCard>();
		boolean check = false;
		// ArrayList.clone makes a shallow copy, so sorting it leaves the caller's list order
		// unchanged while sharing the same card objects.
		ArrayList<PlayingCard> sanhTen = (ArrayList<PlayingCard>) bai.clone();
		Collections.sort(sanhTen, new Comparator<PlayingCard>() {

			public int compare(PlayingCard card1, PlayingCard card2) {
				return (card1.getIntegerValue() - card2.getIntegerValue());
			}
		});

		// Hands under five cards skip the loop and return false. Every card must be consecutive,
		// so six cards need a run of six.
		if (bai.size() >= 5) {
			for (int i = 0; i < sanhTen.size() - 1; i++) {

				// Needs each sorted value to be exactly one less than the next: 4,5,6,7,8 passes,
				// while 4,5,6,7,9 stops at the last step with false.
				if (sanhTen.get(i).getIntegerValue() != (sanhTen.get(i + 1)
						.getIntegerValue() - 1)) {
					check = false;
					break;
				} else
					check = true;
			}

		}
		return check;
	}

	/**
	 * A straight flush needs both the straight test and the all-one-suit test to pass on the same
	 * cards.
	 */
	public boolean checkTPS(ArrayList<PlayingCard> bai) {
		return checkSanh(bai) && checkThung(bai);
	}

	public boolean checkThung(ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> thung = new ArrayList<PlayingCard>();
		boolean check = false;
		ArrayList<PlayingCard> thungTen = (ArrayList<PlayingCard>) bai.clone();
		Collections.sort(thungTen, new Comparator<PlayingCard>() {

			public int compare(PlayingCard card1, PlayingCard card2) {
				return (card1.getIntegerValue() - card2.getIntegerValue());
			}
		});

		// Suits are compared by their getSuitInVietnamese strings, so the result is true only when
		// all five or more cards share one suit.
		if (bai.size() >= 5) {
			for (int i = 0; i < thungTen.size() - 1; i++) {
				// Check Thung

				if (!thungTen.get(i).getSuitInVietnamese().equals(thungTen
						.get(i + 1).getSuitInVietnamese())) {
					check = false;
					break;
				} else
					check = true;
			}
		}
		return check;
	}

	/**
	 * Sends the "fc" event with the chosen card on a new thread, so the caller does not wait for
	 * the send.
	 */
	@Override
	public void chonbai(final int card) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject();
					object.put("evt", "fc");
					object.put("C", card);
					TelvetraClient.getInstance().sendDataGame(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void continued() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("evt", "bt");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The send runs even if put threw, so a JSONException still sends whatever the object
		// already held.
		TelvetraClient.getInstance().sendDataGame(jsonObject);

	}

	/**
	 * Sends the "bm" event with the amount under key "M".
	 */
	@Override
	public void extraAG(int value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("evt", "bm");
			jsonObject.put("M", value);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TelvetraClient.getInstance().sendDataGame(jsonObject);

	}

	@Override
	public void extraAllAG() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("evt", "ba");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TelvetraClient.getInstance().sendDataGame(jsonObject);

	}

	public int getAgc() {
		return actionCount;
	}

	public ArrayList<PlayingCard> getBaitrentay() {
		return baitrentay;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ArrayList<Integer> getCardIntegers() {
		return cardIntegers;
	}

	public int[] getCards() {
		return cards;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public ArrayList<PlayingCard> getDoi(ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> doi = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> doiTen = (ArrayList<PlayingCard>) bai.clone();
		ArrayList<PlayingCard> listDoi = null;
		// After sorting, the first equal neighbours are the lowest pair. For values 9,4,9,4 the
		// sorted order is 4,4,9,9 and the two 4s are returned.
		if (bai.size() >= 2) {
			Collections.sort(doiTen, new Comparator<PlayingCard>() {
				public int compare(PlayingCard card1, PlayingCard card2) {
					return (card1.getIntegerValue() - card2.getIntegerValue());

				}
			});

			for (int i = 0; i < doiTen.size() - 1; i++) {
				// Check doi
				if (doiTen.get(i + 1).getIntegerValue() == doiTen.get(i)
						.getIntegerValue()) {
					doi.add(doiTen.get(i));
					doi.add(doiTen.get(i + 1));
					break;
				}

			}
			if (doi.size() == 2) {
				listDoi = doi;

			}

		} else
			return null;
		return listDoi;
	}

	public int getIndexUI() {
		return indexUI;
	}

	/**
	 * The checks run from weakest to strongest, and each match overwrites mark, so the strongest
	 * one wins. Four of a kind also matches a pair and three of a kind, but the later check sets
	 * 6. A straight flush sets 7, and no pattern leaves 0.
	 */
	public int getMark(ArrayList<PlayingCard> baibocuopngkinhdi) {
		int mark = 0;
		if (getDoi(baibocuopngkinhdi) != null
				&& getDoi(baibocuopngkinhdi).size() > 0) {
			mark = 1;
		}
		if (getThu(baibocuopngkinhdi) != null
				&& getThu(baibocuopngkinhdi).size() > 0) {
			mark = 2;
		}
		if (getXam(baibocuopngkinhdi) != null
				&& getXam(baibocuopngkinhdi).size() > 0) {
			mark = 3;
		}
		if (checkSanh(baibocuopngkinhdi)) {
			mark = 4;
		}
		if (checkThung(baibocuopngkinhdi)) {
			mark = 5;
		}
		if (getTuQuy(baibocuopngkinhdi) != null
				&& getTuQuy(baibocuopngkinhdi).size() > 0) {
			mark = 6;
		}
		if (checkTPS(baibocuopngkinhdi)) {
			mark = 7;
		}

		return mark;
	}

	public ArrayList<PlayingCard> getThu(ArrayList<PlayingCard> bai) {

		ArrayList<PlayingCard> doi = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> listThu = null;
		ArrayList<PlayingCard> doi1 = (ArrayList<PlayingCard>) bai.clone();
		// Needs at least four cards; otherwise returns null without searching.
		if (bai.size() >= 4) {

			Collections.sort(doi1, new Comparator<PlayingCard>() {

				public int compare(PlayingCard card1, PlayingCard card2) {
					return (card1.getIntegerValue() - card2.getIntegerValue());
				}
			});

			// true nếu có 2 cặp bài giống nhau

			for (int i = 0; i < (doi1.size() - 1); i++) {

				if (doi1.get(i + 1).getIntegerValue() == doi1.get(i)
						.getIntegerValue()) {
					doi.add(doi1.get(i));
					doi.add(doi1.get(i + 1));
					break;
				}

			}

			// Removes the first pair so the next scan can find a second pair of a different value.
			doi1.removeAll(doi);

			for (int i = 0; i < (doi1.size() - 1); i++) {
				// The value check skips a second pair equal to the first, as in four 7s. When no
				// first pair was found, the equality test fails first, so doi.get(0) is never
				// reached.
				if ((doi1.get(i + 1).getIntegerValue() == doi1.get(i)
						.getIntegerValue())
						&& doi1.get(i).getIntegerValue() != doi.get(0)
								.getIntegerValue()) {

					doi.add(doi1.get(i));
					doi.add(doi1.get(i + 1));
					break;
				}

			}
			doi1.removeAll(doi);

			// Adds one leftover card whose value differs from both pairs, but only once two pairs
			// exist, so a result can hold five cards.
			for (int i = 0; i < doi1.size(); i++) {
				// only when two pairs were found
				if (doi.size() == 4
						&& (doi1.get(i).getIntegerValue() != doi.get(0)
								.getIntegerValue())
						&& (doi1.get(i).getIntegerValue() != doi.get(2)
								.getIntegerValue())) {

					doi.add(doi1.get(i));
					doi1.remove(i);
					break;

				}
			}
			// Fewer than two pairs leaves listThu null.
			if (doi.size() >= 4) {
				listThu = doi;
			}

		} else
			return null;
		return listThu;

	}

	public ArrayList<PlayingCard> getTuQuy(ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> doi = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> listQuy = null;
		ArrayList<PlayingCard> doibai = (ArrayList<PlayingCard>) bai.clone();
		Collections.sort(doibai, new Comparator<PlayingCard>() {

			public int compare(PlayingCard card1, PlayingCard card2) {
				return (card1.getIntegerValue() - card2.getIntegerValue());
			}
		});

		if (bai.size() >= 4) {

			// Scans each window of four neighbouring sorted cards and collects a window whose
			// values are all equal.
			for (int i = 0; i < doibai.size() - 3; i++) {

				if (doibai.get(i).getIntegerValue() == doibai.get(i + 1)
						.getIntegerValue()
						&& doibai.get(i).getIntegerValue() == doibai.get(i + 2)
								.getIntegerValue()
						&& doibai.get(i).getIntegerValue() == doibai.get(i + 3)
								.getIntegerValue()) {
					doi.add(doibai.get(i));
					doi.add(doibai.get(i + 1));
					doi.add(doibai.get(i + 2));
					doi.add(doibai.get(i + 3));
				}
			}
			if (doi.size() == 4) {
				listQuy = doi;
			}
		} else
			return null;
		return listQuy;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<PlayingCard> getXam(ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> doi = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> listXam = null;
		ArrayList<PlayingCard> doi1 = (ArrayList<PlayingCard>) bai.clone();
		Collections.sort(doi1, new Comparator<PlayingCard>() {

			public int compare(PlayingCard card1, PlayingCard card2) {
				return (card1.getIntegerValue() - card2.getIntegerValue());
			}
		});

		if (bai.size() >= 3) {
			int count = 0;
			// Because the list is sorted, the inner loop counts equal cards after i and stops at
			// the first different value. A count of exactly 2 means three equal cards start at i.
			// With four 5s, i=0 counts 3 and is skipped, then i=1 counts 2 and returns the last
			// three.
			for (int i = 0; i < doi1.size(); i++) {
				for (int j = i + 1; j < doi1.size(); j++) {
					if (doi1.get(i).getIntegerValue() == doi1.get(j)
							.getIntegerValue()) {
						count++;

					} else {
						break;
					}

				}
				if (count == 2) {
					doi.add(doi1.get(i));
					doi.add(doi1.get(i + 1));
					doi.add(doi1.get(i + 2));
					break;
				}
				count = 0;

			}
			if (doi.size() == 3) {
				listXam = doi;

			}
		} else
			return null;
		return listXam;
	}

	/**
	 * get Index playerSeat (vị trí trên bàn)
	 */
	public int get_IK() {
		return playerSeat;
	}

	public String get_ip() {
		return _ip;
	}

	public int get_isVip() {
		return _isVip;
	}

	/**
	 * 
	 * @param cards
	 *            : các giá trị bài trên tay(server gửi về dạng = type representative of card by game)
	 *            
	 */
	public void importFromBaiTrenTay(int[] cards) {
		// Logs every raw card code before conversion.
		for (int i = 0; i <= cards.length - 1; i++) {
			LogUtil.getInstance().Log("card=", cards[i]+"");
		}
		baitrentay = new ArrayList<PlayingCard>();// reset array cards 
		for (int i = 0; i <= cards.length - 1; i++) {
			LogUtil.getInstance().Log("importFromBaiTrenTay", cards[i]+"");
			// Each server code is converted by PlayingCard.fromServerXito in the order received.
			baitrentay.add(PlayingCard.fromServerXito(cards[i]));
		}
	}

	public boolean isLoad() {
		return isLoad;
	}

	public boolean isUpBai() {
		return isUpBai;
	}

	/**
	 * @return true nếu đang trên bàn chơi
	 */
	public boolean is_isStarted() {
		return _isStarted;
	}

	/**
	 * Sends "ktable" with the target player's name under key "Name" on a new thread.
	 */
	@Override
	public void kick(final String player) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject();
					object.put("evt", "ktable");
					object.put("Name", player);
					TelvetraClient.getInstance().sendDataGame(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void off() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("evt", "bd");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TelvetraClient.getInstance().sendDataGame(jsonObject);

	}

	/**
	 * Sends "rtable" and also prints the payload to standard output.
	 */
	@Override
	public void ready() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("evt", "rtable");
			System.out.println("sendReady == >" + jsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TelvetraClient.getInstance().sendDataGame(jsonObject);

	}

	/**
	 * Clears the hand and card codes and sets isUpBai back to true, but leaves _isStarted as it
	 * was; resetUser clears that flag.
	 */
	public void resetDataWhenFinish() {
		baitrentay = new ArrayList<PlayingCard>();
		cardIntegers = new ArrayList<Integer>();
		isUpBai = true;
		Log.v("PlayerXito", "resetDataWhenFinish_isStarted=" + _isStarted);
	}

	public void resetUser() {
		_isStarted = false;
	}

	public void setAgc(int agc) {
		this.actionCount = agc;
	}

	public void setBaitrentay(ArrayList<PlayingCard> baitrentay) {
		this.baitrentay = baitrentay;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setCardIntegers(ArrayList<Integer> cardIntegers) {
		this.cardIntegers = cardIntegers;
	}

	public void setCards(int[] cards) {
		this.cards = cards;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setIndexUI(int indexUI) {
		this.indexUI = indexUI;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	public void setUpBai(boolean isUpBai) {
		this.isUpBai = isUpBai;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void set_IK(int IK) {
		this.playerSeat = IK;
	}

	public void set_ip(String _ip) {
		this._ip = _ip;
	}

	public void set_isStarted(boolean _isStarted) {
		this._isStarted = _isStarted;
	}

	public void set_isVip(int _isVip) {
		this._isVip = _isVip;
	}

	/**
	 * Sends "sgame" on the calling thread.
	 */
	@Override
	public void startGame() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("evt", "sgame");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TelvetraClient.getInstance().sendDataGame(jsonObject);

	}
}
