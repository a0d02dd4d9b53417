/*
 * Keeps one Binh player's seat state and the card logic that scores, compares and arranges hands.
 * Static check methods turn a card list into a score whose band marks the hand type, getMark picks
 * the strongest, and the sosanh methods turn scores and card ranks into Thắng, Thua or Hòa. The
 * get methods pull one hand type's cards out of a list, and XepChi combines them with the
 * comparisons to split 13 cards into 3-5-5 sets. Most of these methods sort the list they receive,
 * and many get methods remove cards from it. Table actions go out as JSON events through
 * TelvetraClient.
 */
package com.selnovel.game.binh;

import android.graphics.Bitmap;
import android.util.Log;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends User with the card lists and round flags of one seat; the flags are plain fields set
 * through the accessors below, while most of the card logic works on whatever list it is handed
 * rather than on these fields.
 */
public class PlayerBinh extends User implements IPlayerBinh{

	/**
	 * Cards dealt to this player, rebuilt from server codes by importFromBaiTrenTay; resetCard
	 * leaves this list untouched.
	 */
	public ArrayList<PlayingCard> baitrentay = new ArrayList<PlayingCard>();
	/**
	 * This list, trenTayChi2, trenTayChi3 and sochi are replaced with fresh empty lists by
	 * resetCard.
	 */
	public ArrayList<PlayingCard> trenTayChi1 = new ArrayList<PlayingCard>();
	public ArrayList<PlayingCard> trenTayChi2 = new ArrayList<PlayingCard>();
	public ArrayList<PlayingCard> trenTayChi3 = new ArrayList<PlayingCard>();
	/**
	 * Starts null and only becomes an empty list once resetCard runs.
	 */
	public ArrayList<PlayingCard> sochi;
	private int currentIndex;
	private int _remainSeconds = 0;
	private boolean _isOwner = false;
	private boolean _isFinish = false;
	private boolean _isLung = false;
	/**
	 * Held as an int code through set_isMauBinh; getMarkMauBinh returns 0 or a code from 10 to 15.
	 */
	private int _isMauBinh = 0;
	/**
	 * Starts true, unlike the other boolean flags, which start false.
	 */
	private boolean _isNotHaBai = true;

	String url;
	Bitmap bitmap;
	/**
	 * getSbNote hands out this buffer itself, so text a caller appends lands in this player's
	 * note.
	 */
	private StringBuffer sbNote = new StringBuffer();
	private int _isVip = 0;
	private boolean _isStarted = false;
	private int _IK = 0;
	/**
	 * Stays -1 until setIndexUI assigns a position.
	 */
	private int indexUI = -1;
	private int _MFinish = 0;
	private int _DFinish = 0;
	private int _VFinish = 0;
	private int _AGFinish = 0;
	private String _ip;

	/**
	 * The pos argument is stored in _isVip; the other round flags keep their field defaults, and
	 * url and ip are kept for getUrl and get_ip.
	 */
	public PlayerBinh(int id, String name, int balance, int pcid, int pos,
			boolean isStarted, int IK, String url, String ip) {
		super(id, name, balance, pcid);
		_isVip = pos;
		_isStarted = isStarted;
		_IK = IK;
		this._ip = ip;
		this.url = url;
	}

	public boolean is_isFinish() {
		return _isFinish;
	}

	public void set_isFinish(boolean isFinish) {
		this._isFinish = isFinish;
	}

	public boolean is_isLung() {
		return _isLung;
	}

	public void set_isLung(boolean isLung) {
		this._isLung = isLung;
	}

	public boolean is_isNotHaBai() {
		return _isNotHaBai;
	}

	public void set_isNotHaBai(boolean isNotHaBai) {
		this._isNotHaBai = isNotHaBai;
	}

	public boolean is_isOwner() {
		return _isOwner;
	}

	public void set_isOwner(boolean isOwner) {
		this._isOwner = isOwner;
	}

	public int get_remainSeconds() {
		return _remainSeconds;
	}

	public void set_remainSeconds(int remainSeconds) {
		this._remainSeconds = remainSeconds;
	}

	// Sorts the cards by value and returns the index of the first ace, or 0 if there is none.
	private static int checkA(ArrayList<PlayingCard> sapxep) {
		// Callers test the result with > 0, so an ace sitting at index 0 reads the same as no ace.
		int posA = 0;
		Collections.sort(sapxep, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		// The scan stops at the first card of value 14, which after the ascending sort is the
		// lowest-indexed ace.
		for (int i = 0; i < sapxep.size(); i++) {
			if (sapxep.get(i).getIntegerValue() == 14) {
				posA = i;
				break;
			}
		}
		return posA;
	}

	/**
	 * Scores a straight as 204 plus its top value, or 0, sorting sapxep ascending in place.
	 * Five-card lists are checked whole, with the ace allowed low or high; longer lists, such as a
	 * 13-card hand, score the first five-value run found from the low end, with duplicate values
	 * stepped over instead of breaking the run.
	 */
	public static int checkSanh(ArrayList<PlayingCard> sapxep) {
		ArrayList<PlayingCard> arrCardSanh = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> arrCardSanhA = new ArrayList<PlayingCard>();
		int flash = 0;
		int checkA = 0;
		Collections.sort(sapxep, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		// checkA re-sorts the already sorted list; only its index is used, as a has-ace test.
		checkA = checkA(sapxep);
		// Five-card lists take one of two paths depending on whether an ace is present; every
		// other size uses the last path.
		if (sapxep.size() == 5) {
			if (checkA > 0) {
				int tempt2A = 0;
				// Each step of one adds the lower card, equal values add 0 and keep the run, and a
				// gap over one clears it; at i == 2 the upper card is also added with an extra 1,
				// so a clean run reaches 4 there.
				for (int i = 0; i < sapxep.size() - 1; i++) {
					if (sapxep.get(i + 1).getIntegerValue()
							- sapxep.get(i).getIntegerValue() > 1) {
						arrCardSanhA.clear();
						tempt2A = 0;
					} else {
						tempt2A = tempt2A + sapxep.get(i + 1).getIntegerValue()
								- sapxep.get(i).getIntegerValue();
						if (sapxep.get(i + 1).getIntegerValue()
								- sapxep.get(i).getIntegerValue() == 1) {
							arrCardSanhA.add(sapxep.get(i));
							if (i == sapxep.size() - 3) {
								arrCardSanhA.add(sapxep.get(i + 1));
								tempt2A = tempt2A + 1;
							}
						}
					}
					// With four collected cards, index 2 tells the ace straights apart:
					// [2,3,4,5,14] collects [2,3,4,5] and scores 204 + 5 = 209, [10,11,12,13,14]
					// collects [10,11,12,13] and scores 204 + 14 = 218; any other run leaves flash
					// at 0.
					if (tempt2A == 4) {
						if (arrCardSanhA.get(2).getIntegerValue() == 4) {
							flash = 204 + 5;
							break;
						} else if (arrCardSanhA.get(2).getIntegerValue() == 12) {
							flash = 204 + 14;
							break;
						}
					}
				}
			} else {
				int tempt2 = 0;
				for (int i = 0; i < sapxep.size() - 1; i++) {
					if (sapxep.get(i + 1).getIntegerValue()
							- sapxep.get(i).getIntegerValue() > 1) {
						arrCardSanh.clear();
						tempt2 = 0;
					} else {
						tempt2 = tempt2 + sapxep.get(i + 1).getIntegerValue()
								- sapxep.get(i).getIntegerValue();
						if (sapxep.get(i + 1).getIntegerValue()
								- sapxep.get(i).getIntegerValue() == 1) {
							arrCardSanh.add(sapxep.get(i));
							// At the last step (i == 3) the top card is added with an extra 1, so
							// four steps of one make 5.
							if (i == sapxep.size() - 2) {
								arrCardSanh.add(sapxep.get(i + 1));
								tempt2 = tempt2 + 1;
							}
						}
					}
					// [5,6,7,8,9] collects all five cards and scores 204 + 9 = 213; a pair
					// anywhere keeps the count at 4 or below, so the result is 0.
					if (tempt2 == 5) {
						flash = 204 + arrCardSanh.get(4).getIntegerValue();
						break;
					}
				}
			}
		} else {
			// For other sizes the counter sums the value differences over the run, so equal values
			// add 0 and are stepped over.
			int tempt22 = 0;
			for (int i = 0; i < sapxep.size() - 1; i++) {
				if (sapxep.get(i + 1).getIntegerValue()
						- sapxep.get(i).getIntegerValue() > 1) {
					arrCardSanh.clear();
					tempt22 = 0;
				} else {
					tempt22 = tempt22 + sapxep.get(i + 1).getIntegerValue()
							- sapxep.get(i).getIntegerValue();
					if (sapxep.get(i + 1).getIntegerValue()
							- sapxep.get(i).getIntegerValue() == 1) {
						arrCardSanh.add(sapxep.get(i));
						if (i == sapxep.size() - 2) {
							arrCardSanh.add(sapxep.get(i + 1));
							tempt22 = tempt22 + 1;
						}
					}
				}
				// Stops at five summed steps, or at four when more than one card follows i + 1,
				// scoring the card at i + 1 as the top: [3,4,5,6,7,...] of 13 cards reaches 4 at i
				// = 3 and scores 204 + 7 = 211.
				if (tempt22 == 5 || (tempt22 == 4 && i < sapxep.size() - 2)) {
					flash = 204 + sapxep.get(i + 1).getIntegerValue();
					break;
				}
			}
		}

		return (flash > 0) ? flash : 0;
	}

	/**
	 * Returns the straight's cards and removes them from sapxep, which is left sorted by value for
	 * the next get method; returns null when checkSanh finds no straight.
	 */
	public static ArrayList<PlayingCard> getSanh(ArrayList<PlayingCard> sapxep) {
		ArrayList<PlayingCard> arrCardSanh = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> cardsanh = null;
		int checkA = 0;
		int flash = checkSanh(sapxep);
		int tempt2 = 0;
		if (flash != 0) {
			checkA = checkA(sapxep);
			Collections.sort(sapxep, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			// The walk mirrors checkSanh's: steps of one add the lower card, equal values are
			// stepped over, and a gap clears the run.
			for (int i = 0; i < sapxep.size() - 1; i++) {
				if (sapxep.get(i + 1).getIntegerValue()
						- sapxep.get(i).getIntegerValue() > 1) {
					tempt2 = 0;
					arrCardSanh.clear();
				} else {
					tempt2 = tempt2 + sapxep.get(i + 1).getIntegerValue()
							- sapxep.get(i).getIntegerValue();
					if (sapxep.get(i + 1).getIntegerValue()
							- sapxep.get(i).getIntegerValue() == 1) {
						arrCardSanh.add(sapxep.get(i));
						if (i == sapxep.size() - 2) {
							arrCardSanh.add(sapxep.get(i + 1));
							tempt2 = tempt2 + 1;
						}
					}
				}
				// At four steps one more card closes the run: when the fourth collected card is a
				// 5 and the hand holds an ace, that ace, found at its index by checkA, becomes the
				// low card, so 2-3-4-5 plus an ace gives the ace-low straight; otherwise the card
				// after the run in sort order is used.
				if (tempt2 == 4) {
					if (arrCardSanh.get(3).getIntegerValue() == 5
							&& checkA > 0) {
						arrCardSanh.add(sapxep.get(checkA));
						tempt2 = tempt2 + 1;
					} else {
						arrCardSanh.add(sapxep.get(i + 1));
						tempt2 = tempt2 + 1;
					}
					break;
				}

				if (tempt2 == 5) {
					break;
				}
			}
			// Only the straight's cards leave sapxep, and the re-sort keeps the rest in value
			// order.
			sapxep.removeAll(arrCardSanh);
			Collections.sort(sapxep, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			if (arrCardSanh.size() == 5) {
				cardsanh = arrCardSanh;
				return arrCardSanh;
			} else
				return arrCardSanh;
		}
		return cardsanh;
	}

	/**
	 * Scores a flush as the top card of a five-card suit run plus 272 (17 * 16), or 0, leaving
	 * sapxep in suit order.
	 */
	public static int checkThung(ArrayList<PlayingCard> sapxep) {
		int ret = 0;
		int tmpt = 0;
		// Cards of one suit are ordered by value, cards of different suits by toString order; the
		// scan below only finds a flush when that ordering puts each suit's cards side by side.
		Collections.sort(sapxep, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				if (arg0.getSuit() == arg1.getSuit())
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				else
					return arg0.toString().compareTo(arg1.toString());
			}
		});
		// For each start the inner loop counts the following cards that share its suit, and only
		// an exact count of 4 is kept; with six cards of one suit the lowest counts 5 and is
		// skipped, so the flush is the suit's five highest cards.
		for (int i = 0; i < sapxep.size(); i++) {
			for (int j = i + 1; j < sapxep.size()
					&& sapxep.get(i).getSuitInVietnamese() == sapxep.get(j)
							.getSuitInVietnamese(); j++) {
				tmpt++;
			}
			if (tmpt != 4) {
				tmpt = 0;
			}
			if (tmpt == 4) {
				// Six spades of 2, 4, 6, 8, 10 and 12 score 12 + 272 = 284, the card at i + 4
				// being the highest of the five taken.
				ret = sapxep.get(i + 4).getIntegerValue() + 17 * 16;
				break;
			}
		}
		return ret;
	}

	/**
	 * Scores a full house as the triple's value plus 340 (20 * 17), or 0; it works on a clone, so
	 * sapxep keeps its order.
	 */
	public static int checkCuLu(ArrayList<PlayingCard> sapxep) {
		int ret = 0;
		int tmpt = 0;
		int flash = 0;
		ArrayList<PlayingCard> arrCardFlash2 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> arrCardFlash = new ArrayList<PlayingCard>();
		arrCardFlash2 = (ArrayList<PlayingCard>) sapxep
				.clone();
		Collections.sort(arrCardFlash2, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		// The triple is the first value with exactly two equal cards after it; with four of a kind
		// the first copy counts 3 and is skipped, so the last three copies are used.
		for (int i = 0; i < arrCardFlash2.size(); i++) {
			for (int j = i + 1; j < arrCardFlash2.size()
					&& arrCardFlash2.get(i).getIntegerValue() == arrCardFlash2
							.get(j).getIntegerValue(); j++) {
				flash++;
			}

			if (flash != 2) {
				flash = 0;
			}
			if (flash == 2) {
				tmpt = arrCardFlash2.get(i).getIntegerValue();
				arrCardFlash.add(arrCardFlash2.get(i));
				arrCardFlash.add(arrCardFlash2.get(i + 1));
				arrCardFlash.add(arrCardFlash2.get(i + 2));
				break;
			}
		}
		// When a triple was found the counter is not reset: it enters the second scan at 2, so one
		// equal pair among the remaining cards brings it to 3 and ends the scan.
		arrCardFlash2.removeAll(arrCardFlash);
		for (int i = 0; i < arrCardFlash2.size(); i++) {
			for (int j = i + 1; j < arrCardFlash2.size()
					&& arrCardFlash2.get(i).getIntegerValue() == arrCardFlash2
							.get(j).getIntegerValue(); j++) {
				flash++;
			}
			if (flash == 3) {
				break;
			}
		}
		if (flash == 3) {
			// [5,5,5,9,9] finds the triple of 5s, the pair of 9s lifts the counter to 3, and the
			// score is 5 + 340 = 345.
			ret = tmpt + 20 * 17;
		}
		return ret;
	}

	/**
	 * Removes a full house from sapxep and returns it, triple first and pair last, or null when
	 * checkCuLu scores 0 or fewer than five cards were gathered; sapxep is left sorted by value
	 * without those cards.
	 */
	public ArrayList<PlayingCard> getCuLu(ArrayList<PlayingCard> sapxep) {
		ArrayList<PlayingCard> arrCardFlash2 = null;
		ArrayList<PlayingCard> arrCardFlash = new ArrayList<PlayingCard>();
		int flash = checkCuLu(sapxep);
		if (flash != 0) {
			int flashh = 0;
			Collections.sort(sapxep, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			// This inner loop counts every later card of equal value, which in a value-sorted list
			// matches the adjacent run.
			for (int i = 0; i < sapxep.size(); i++) {
				for (int j = i + 1; j < sapxep.size(); j++) {
					if (sapxep.get(i).getIntegerValue() == sapxep.get(j)
							.getIntegerValue()) {
						flashh++;
					}
				}

				if (flashh != 2) {
					flashh = 0;
				}
				if (flashh == 2) {
					arrCardFlash.add(sapxep.get(i));
					arrCardFlash.add(sapxep.get(i + 1));
					arrCardFlash.add(sapxep.get(i + 2));
					break;
				}
			}

			sapxep.removeAll(arrCardFlash);
			Collections.sort(sapxep, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			flashh = 0;
			// The pair is the first value with exactly one more card of that value; a leftover
			// triple counts 2 at its first card and 1 at its second, so two of its cards become
			// the pair.
			for (int i = 0; i < sapxep.size(); i++) {
				for (int j = i + 1; j < sapxep.size(); j++) {
					if (sapxep.get(i).getIntegerValue() == sapxep.get(j)
							.getIntegerValue()) {
						flashh++;
					}
				}
				if (flashh != 1) {
					flashh = 0;
				}
				if (flashh == 1) {
					arrCardFlash.add(sapxep.get(i));
					arrCardFlash.add(sapxep.get(i + 1));
					sapxep.remove(sapxep.get(i));
					sapxep.remove(sapxep.get(i));
					break;
				}
			}
			if (arrCardFlash.size() == 5) {
				arrCardFlash2 = arrCardFlash;
			}
		}
		return (flash != 0) ? arrCardFlash2 : null;
	}

	/**
	 * Scores three of a kind as its value plus 136 (8 * 17), or 0, sorting bai by value in place;
	 * four of a kind also scores here, through its last three cards.
	 */
	public static int checkSamCo(ArrayList<PlayingCard> bai) {
		int ret = 0;
		int tmpt = 0;

		Collections.sort(bai, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		for (int i = 0; i < bai.size(); i++) {
			for (int j = i + 1; j < bai.size()
					&& bai.get(i).getIntegerValue() == bai.get(j)
							.getIntegerValue(); j++) {
				tmpt++;
			}
			if (tmpt != 2) {
				tmpt = 0;
			}
			if (tmpt == 2) {
				// Three 8s score 8 + 136 = 144.
				ret = bai.get(i).getIntegerValue() + 8 * 17;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the triple followed by two kickers picked at random and removes all five from bai,
	 * or returns null without a triple; since the kickers come from a shuffle, two calls on the
	 * same cards can give different hands.
	 */
	public ArrayList<PlayingCard> getSamCo(
			ArrayList<PlayingCard> bai) {
		int ret = checkSamCo(bai);
		ArrayList<PlayingCard> tmpt = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> kicker = new ArrayList<PlayingCard>();
		Collections.sort(bai, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		if (ret != 0) {
			int tmotp = 0;
			for (int i = 0; i < bai.size(); i++) {
				for (int j = i + 1; j < bai.size()
						&& bai.get(i).getIntegerValue() == bai.get(j)
								.getIntegerValue(); j++) {
					tmotp++;
				}
				if (tmotp != 2) {
					tmotp = 0;
				}
				if (tmotp == 2) {
					tmpt.add(bai.get(i));
					tmpt.add(bai.get(i + 1));
					tmpt.add(bai.get(i + 2));
					break;
				}
			}
			bai.removeAll(tmpt);
			ArrayList<Integer> arr = new ArrayList<Integer>();
			for (int i = 0; i < bai.size(); i++) {
				arr.add(i);
			}
			// Shuffling indexes instead of cards keeps bai in value order while the kickers are
			// still chosen at random.
			Collections.shuffle(arr);
			// The first kicker is any card whose value differs from the triple's.
			for (int i = 0; i < arr.size(); i++) {
				if (bai.get(arr.get(i)).getIntegerValue() != tmpt.get(0)
						.getIntegerValue()) {
					kicker.add(bai.get(arr.get(i)));
					break;
				}
			}
			for (int i = 0; i < arr.size(); i++) {
				if (bai.get(arr.get(i)).getIntegerValue() != kicker.get(0)
						.getIntegerValue()) {
					kicker.add(bai.get(arr.get(i)));
					break;
				}
			}
			bai.removeAll(kicker);
			tmpt.addAll(kicker);
			if (tmpt.size() == 5)
				return tmpt;
			else
				return null;
		} else
			return null;
	}

	/**
	 * Scores the lowest pair as its bare value, with no band offset, or 0 when no adjacent cards
	 * match after sorting bai by value: [4,4,9,11,13] scores 4.
	 */
	public static int checkDoi(ArrayList<PlayingCard> bai) {
		int tmpt = 0;
		boolean flash = false;
		Collections.sort(bai, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		for (int i = 0; i < bai.size() - 1; i++) {
			if ((bai.get(i + 1).getIntegerValue()) == bai.get(i)
					.getIntegerValue()) {
				tmpt = tmpt + bai.get(i).getIntegerValue();
				flash = true;
				break;
			}
		}
		return (flash == true) ? tmpt : 0;
	}

	/**
	 * Returns the highest pair followed by kickers: for five cards the pair and the three cards
	 * getMauThau picks from the rest, for three cards the pair and the odd card, for other sizes
	 * the pair and three kickers, all removed from bai. The five- and three-card branches work on
	 * a clone and leave bai as checkDoi sorted it. Returns null without a pair or when too few
	 * cards were gathered.
	 */
	public static ArrayList<PlayingCard> getDoi(
			ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> arrCardSorted = null;
		ArrayList<PlayingCard> mauThauCard = new ArrayList<PlayingCard>();
		int flash = checkDoi(bai);
		if (flash != 0) {
			if (bai.size() == 5) {
				ArrayList<PlayingCard> arrCardSorted2 = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> arrCardSanh = new ArrayList<PlayingCard>();
				arrCardSorted2 = (ArrayList<PlayingCard>) bai
						.clone();
				Collections.sort(arrCardSorted2, new Comparator<PlayingCard>() {
					@Override
					public int compare(PlayingCard arg0, PlayingCard arg1) {
						return arg0.getIntegerValue() - arg1.getIntegerValue();
					}
				});
				// Scanning down from the top finds the highest pair; the scan reaches i = 0, where
				// i - 1 would be below the list, only if no pair exists, which checkDoi has
				// already ruled out.
				for (int i = arrCardSorted2.size() - 1; i >= 0; i--) {
					if (arrCardSorted2.get(i - 1).getIntegerValue() == arrCardSorted2
							.get(i).getIntegerValue()) {
						arrCardSanh.add(arrCardSorted2.get(i));
						arrCardSanh.add(arrCardSorted2.get(i - 1));
						break;
					}
				}
				arrCardSorted2.removeAll(arrCardSanh);
				// [3,7,7,9,12] gives the pair [7,7] and the kickers [3,9,12], so the result is
				// [7,7,3,9,12]; callers drop indexes 0 and 1 to reach the kickers.
				mauThauCard = getMauThau(arrCardSorted2);
				arrCardSanh.addAll(mauThauCard);
				arrCardSorted2.removeAll(mauThauCard);
				if (arrCardSanh.size() == 5)
					arrCardSorted = arrCardSanh;
			} else if (bai.size() == 3) {
				ArrayList<PlayingCard> arrCardSorted2 = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> arrCardSanh = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> C1 = new ArrayList<PlayingCard>();
				arrCardSorted2 = (ArrayList<PlayingCard>) bai
						.clone();
				Collections.sort(arrCardSorted2, new Comparator<PlayingCard>() {
					@Override
					public int compare(PlayingCard arg0, PlayingCard arg1) {
						return arg0.getIntegerValue() - arg1.getIntegerValue();
					}
				});
				for (int i = arrCardSorted2.size() - 1; i >= 0; i--) {
					if (arrCardSorted2.get(i - 1).getIntegerValue() == arrCardSorted2
							.get(i).getIntegerValue()) {
						arrCardSanh.add(arrCardSorted2.get(i));
						arrCardSanh.add(arrCardSorted2.get(i - 1));
						break;
					}
				}
				arrCardSorted2.removeAll(arrCardSanh);
				// The single card left after the pair becomes the kicker.
				C1.add(arrCardSorted2.get(0));
				arrCardSanh.addAll(C1);
				arrCardSorted2.removeAll(C1);
				if (arrCardSanh.size() == 3)
					arrCardSorted = arrCardSanh;
			} else {
				// Larger hands, such as 13 cards, are sorted and cut in place: the pair and three
				// kickers leave bai, and the remaining cards stay for the other sets.
				ArrayList<PlayingCard> arrCardSanh = new ArrayList<PlayingCard>();
				Collections.sort(bai, new Comparator<PlayingCard>() {
					@Override
					public int compare(PlayingCard arg0, PlayingCard arg1) {
						return arg0.getIntegerValue() - arg1.getIntegerValue();
					}
				});
				for (int i = bai.size() - 1; i >= 0; i--) {
					if (bai.get(i - 1).getIntegerValue() == bai
							.get(i).getIntegerValue()) {
						arrCardSanh.add(bai.get(i));
						arrCardSanh.add(bai.get(i - 1));
						break;
					}
				}
				bai.removeAll(arrCardSanh);
				// getMauThau takes the three lowest distinct values left, so the kickers are the
				// weakest cards available.
				mauThauCard = getMauThau(bai);
				arrCardSanh.addAll(mauThauCard);
				bai.removeAll(mauThauCard);
				if (arrCardSanh.size() == 5)
					arrCardSorted = arrCardSanh;
			}
		}
		return (flash != 0) ? arrCardSorted : null;
	}

	/**
	 * Picks three cards of different values starting from the lowest, removes them from bai and
	 * returns them ascending, or null when bai holds fewer than three distinct values.
	 */
	public static ArrayList<PlayingCard> getMauThau(
			ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> baiNK = new ArrayList<PlayingCard>();

		Collections.sort(bai, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		baiNK.add(bai.get(0));
		for (int i = 1; i < bai.size(); i++) {
			if (bai.get(i).getIntegerValue() != baiNK.get(0).getIntegerValue()) {
				baiNK.add(bai.get(i));
				break;
			}
		}
		// [2,2,5,5,9] yields 2, then the first card that is not a 2, which is 5, then the first
		// card from index 2 matching neither, which is 9.
		for (int i = 2; i < bai.size(); i++) {
			if (bai.get(i).getIntegerValue() != baiNK.get(1).getIntegerValue()
					&& bai.get(i).getIntegerValue() != baiNK.get(0)
							.getIntegerValue()) {
				baiNK.add(bai.get(i));
				break;
			}
		}
		bai.removeAll(baiNK);
		return (baiNK.size() == 3) ? baiNK : null;
	}

	/**
	 * Scores two pair on a clone of sapxep: the lowest pair is taken first, then the lowest pair
	 * of another value, and the score is the card at index 3 of the rebuilt copy plus 68 (4 * 17),
	 * or 0.
	 */
	public static int checkThu(ArrayList<PlayingCard> sapxep) {
		int ret = 0;
		int flash = 0;
		ArrayList<PlayingCard> arrCardFlash = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> arrCardFlash2 = new ArrayList<PlayingCard>();
		arrCardFlash2 = (ArrayList<PlayingCard>) sapxep
				.clone();
		Collections.sort(arrCardFlash2, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		for (int i = 0; i < arrCardFlash2.size() - 1; i++) {
			if (arrCardFlash2.get(i + 1).getIntegerValue() == arrCardFlash2
					.get(i).getIntegerValue()) {
				arrCardFlash.add(arrCardFlash2.get(i));
				arrCardFlash.add(arrCardFlash2.get(i + 1));
				flash = 1;
				break;
			}
		}
		arrCardFlash2.removeAll(arrCardFlash);
		// When no first pair exists no two adjacent values match, so the && stops before
		// arrCardFlash.get(0) is read.
		for (int i = 0; i < arrCardFlash2.size() - 1; i++) {
			if (arrCardFlash2.get(i + 1).getIntegerValue() == arrCardFlash2
					.get(i).getIntegerValue()
					&& arrCardFlash2.get(i).getIntegerValue() != arrCardFlash
							.get(0).getIntegerValue()) {
				flash++;
				arrCardFlash.add(arrCardFlash2.get(i));
				arrCardFlash.add(arrCardFlash2.get(i + 1));
				break;
			}
		}
		arrCardFlash2.removeAll(arrCardFlash);
		// The copy is rebuilt as the leftover cards followed by both pairs; for [3,3,8,8,13] that
		// is [13,3,3,8,8], index 3 holds the higher pair, and the score is 8 + 68 = 76.
		arrCardFlash2.addAll(arrCardFlash);
		if (flash == 2) {
			ret = arrCardFlash2.get(3).getIntegerValue() + 4 * 17;
		}
		return ret;
	}

	/**
	 * Returns two pairs and a kicker as five cards, or null when checkThu scores 0. Five cards use
	 * a sorted clone with the lower pair first, so [3,3,8,8,13] stays [3,3,8,8,13]; other sizes
	 * sort bai, take the highest pair, then the lowest pair of another value, then the lowest card
	 * matching neither, and remove all five from bai.
	 */
	public static ArrayList<PlayingCard> getThu(
			ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> dai = null;
		int flash = 0;
		int flag = checkThu(bai);
		if (flag != 0) {
			if (bai.size() == 5) {
				ArrayList<PlayingCard> arrCardSanh = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> arrCardSorted2 = new ArrayList<PlayingCard>();
				arrCardSorted2 = (ArrayList<PlayingCard>) bai
						.clone();
				Collections.sort(arrCardSorted2, new Comparator<PlayingCard>() {
					@Override
					public int compare(PlayingCard arg0, PlayingCard arg1) {
						return arg0.getIntegerValue() - arg1.getIntegerValue();
					}
				});
				for (int i = 0; i < arrCardSorted2.size() - 1; i++) {
					if (arrCardSorted2.get(i + 1).getIntegerValue() == arrCardSorted2
							.get(i).getIntegerValue()) {
						flash = 1;
						arrCardSanh.add(arrCardSorted2.get(i));
						arrCardSanh.add(arrCardSorted2.get(i + 1));
						break;
					}

				}
				arrCardSorted2.removeAll(arrCardSanh);
				for (int i = 0; i < arrCardSorted2.size() - 1; i++) {
					if (arrCardSorted2.get(i + 1).getIntegerValue() == arrCardSorted2
							.get(i).getIntegerValue()
							&& arrCardSorted2.get(i).getIntegerValue() != arrCardSanh
									.get(0).getIntegerValue()) {
						flash++;
						arrCardSanh.add(arrCardSorted2.get(i));
						arrCardSanh.add(arrCardSorted2.get(i + 1));
						break;
					}
				}
				arrCardSorted2.removeAll(arrCardSanh);
				// Indexes 0 and 2 of the result hold one card of each pair, so the kicker must
				// differ from both values.
				for (int i = 0; i < arrCardSorted2.size(); i++) {
					if (arrCardSorted2.get(i).getIntegerValue() != arrCardSanh
							.get(0).getIntegerValue()
							&& arrCardSorted2.get(i).getIntegerValue() != arrCardSanh
									.get(2).getIntegerValue()) {
						arrCardSanh.add(arrCardSorted2.get(i));
						arrCardSorted2.remove(i);
						break;
					}
				}
				if (arrCardSanh.size() == 5)
					dai = arrCardSanh;
			} else {
				ArrayList<PlayingCard> arrCardSanh = new ArrayList<PlayingCard>();
				Collections.sort(bai, new Comparator<PlayingCard>() {
					@Override
					public int compare(PlayingCard arg0, PlayingCard arg1) {
						return arg0.getIntegerValue() - arg1.getIntegerValue();
					}
				});
				// Scanning down from the top picks the highest pair; checkThu has already found a
				// pair, so the loop breaks before i reaches 0.
				for (int i = bai.size() - 1; i >= 0; i--) {
					if (bai.get(i - 1).getIntegerValue() == bai
							.get(i).getIntegerValue()) {
						flash = 1;
						arrCardSanh.add(bai.get(i));
						arrCardSanh.add(bai.get(i - 1));
						break;
					}

				}
				bai.removeAll(arrCardSanh);
				for (int i = 0; i < bai.size() - 1; i++) {
					if (bai.get(i + 1).getIntegerValue() == bai.get(i)
							.getIntegerValue()
							&& bai.get(i).getIntegerValue() != arrCardSanh
									.get(0).getIntegerValue()) {
						flash++;
						arrCardSanh.add(bai.get(i));
						arrCardSanh.add(bai.get(i + 1));
						break;
					}

				}
				bai.removeAll(arrCardSanh);
				for (int i = 0; i < bai.size(); i++) {
					if (bai.get(i).getIntegerValue() != arrCardSanh.get(0)
							.getIntegerValue()
							&& bai.get(i).getIntegerValue() != arrCardSanh
									.get(2).getIntegerValue()) {
						arrCardSanh.add(bai.get(i));
						bai.remove(i);
						break;
					}
				}
				if (arrCardSanh.size() == 5)
					dai = arrCardSanh;
			}
		}

		return dai;
	}

	/**
	 * Scores four of a kind as its value plus 408 (24 * 17), or 0, sorting sapxep by value in
	 * place; four 9s score 9 + 408 = 417.
	 */
	public static int checkTuQuy(ArrayList<PlayingCard> sapxep) {
		int ret = 0;
		int tmpt = 0;
		Collections.sort(sapxep, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		for (int i = 0; i < sapxep.size(); i++) {
			for (int j = i + 1; j < sapxep.size()
					&& sapxep.get(i).getIntegerValue() == sapxep.get(j)
							.getIntegerValue(); j++) {
				tmpt++;
			}
			if (tmpt != 3) {
				tmpt = 0;
			}
			if (tmpt == 3) {
				ret = sapxep.get(i).getIntegerValue() + 24 * 17;
				break;
			}
		}
		return ret;
	}

	/**
	 * Removes the four cards and one random kicker from sapxep and returns them with the four
	 * first, or returns null without four of a kind.
	 */
	public ArrayList<PlayingCard> getTuQuy(
			ArrayList<PlayingCard> sapxep) {
		ArrayList<PlayingCard> arrCardFlash = new ArrayList<PlayingCard>();
		int flash = checkTuQuy(sapxep);
		if (flash != 0) {
			Collections.sort(sapxep, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			int tmpt = 0;
			for (int i = 0; i < sapxep.size(); i++) {
				for (int j = i + 1; j < sapxep.size()
						&& sapxep.get(i).getIntegerValue() == sapxep.get(j)
								.getIntegerValue(); j++) {
					tmpt++;
				}
				if (tmpt != 3) {
					tmpt = 0;
				}
				if (tmpt == 3) {
					arrCardFlash.add(sapxep.get(i));
					arrCardFlash.add(sapxep.get(i + 1));
					arrCardFlash.add(sapxep.get(i + 2));
					arrCardFlash.add(sapxep.get(i + 3));
					break;
				}
			}
			sapxep.removeAll(arrCardFlash);
			// The kicker index is drawn from 0 to 8, which fits only when at least nine cards
			// remain; a 13-card hand leaves exactly nine once the four are removed.
			int fourcardt = new Random().nextInt(9);
			arrCardFlash.add(sapxep.get(fourcardt));
			sapxep.remove(fourcardt);
			return arrCardFlash;
		}
		return null;
	}

	/**
	 * Removes a flush from sapxep and returns its five cards sorted by value, or null; sapxep is
	 * left in the suit order set here.
	 */
	public ArrayList<PlayingCard> getThung(ArrayList<PlayingCard> sapxep) {
		ArrayList<PlayingCard> arrCardFlash2 = null;
		ArrayList<PlayingCard> arrCardFlash = new ArrayList<PlayingCard>();
		Collections.sort(sapxep, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				if (arg0.getSuit() == arg1.getSuit())
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				else
					return arg0.toString().compareTo(arg1.toString());
			}
		});
		// checkThung sorts again with the same comparator, so the scan below sees the order just
		// set.
		if (checkThung(sapxep) != 0) {
			int flash = 0;
			for (int i = 0; i < sapxep.size(); i++) {
				for (int j = i + 1; j < sapxep.size()
						&& sapxep.get(i).getSuitInVietnamese() == sapxep
								.get(j).getSuitInVietnamese(); j++) {
					flash++;
				}
				if (flash != 4) {
					flash = 0;
				}
				// The same exact-count-of-4 scan as checkThung, so with more than five cards of
				// one suit the five highest are taken.
				if (flash == 4) {
					arrCardFlash.add(sapxep.get(i));
					arrCardFlash.add(sapxep.get(i + 1));
					arrCardFlash.add(sapxep.get(i + 2));
					arrCardFlash.add(sapxep.get(i + 3));
					arrCardFlash.add(sapxep.get(i + 4));
					break;
				}
			}
			sapxep.removeAll(arrCardFlash);
			Collections.sort(arrCardFlash, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			if (arrCardFlash.size() == 5)
				arrCardFlash2 = arrCardFlash;
		}

		return (arrCardFlash2 == null) ? null : arrCardFlash2;
	}

	/**
	 * Scores a straight flush as its top value plus 476 (28 * 17), or 0, on a clone of sapxep; it
	 * needs both a checkSanh result and five adjacent cards of one suit in value order.
	 */
	public static int checkThungPhaSanh(ArrayList<PlayingCard> sapxep) {
		int ret = 0;
		int tmpt = 0;
		ArrayList<PlayingCard> arrCardFlash2 = new ArrayList<PlayingCard>();
		arrCardFlash2 = (ArrayList<PlayingCard>) sapxep
				.clone();
		int tempt2 = checkSanh(arrCardFlash2);
		if (tempt2 != 0) {
			Collections.sort(arrCardFlash2, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();

				}
			});
			int flash = 0;
			for (int i = 0; i < arrCardFlash2.size(); i++) {
				for (int j = i + 1; j < arrCardFlash2.size()
						&& arrCardFlash2.get(i).getSuitInVietnamese() == arrCardFlash2
								.get(j).getSuitInVietnamese(); j++) {
					flash++;

				}
				if (flash != 4) {
					flash = 0;
				}
				if (flash == 4) {
					// The top value is 5 when an ace is present and index 3 holds a 5, 14 when an
					// ace is present and index 3 holds 13, otherwise the card at i + 4: 6-7-8-9-10
					// of one suit scores 10 + 476 = 486, A-2-3-4-5 scores 481, 10-J-Q-K-A scores
					// 490.
					tmpt = checkA(arrCardFlash2) > 0
							&& arrCardFlash2.get(3).getIntegerValue() == 5 ? 5
							: checkA(arrCardFlash2) > 0
									&& arrCardFlash2.get(3).getIntegerValue() == 13 ? 14
									: arrCardFlash2.get(i + 4).getIntegerValue();
					break;
				}

			}

			if (flash == 4) {
				ret = tmpt + 28 * 17;
			}

		}

		return ret;
	}

	/**
	 * Sends the rtable event on the calling thread, whereas xeplai, kick and xepbaixong send from
	 * a new thread.
	 */
	@Override
	public void sansang() {
		JSONObject msg = new JSONObject();
		try {
			msg.put("evt", "rtable");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(msg);

	}

	public void autoAction(String evt) {
		if (evt.equals("dc")) {
		}

		if (evt.equals("ac")) {
		}

		if (evt.equals("bc")) {
		}

	}

	/**
	 * Sends the ufsc event from a background thread; the xepchi argument does not go into the
	 * message.
	 */
	@Override
	public void xeplai(final String xepchi) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject msg = new JSONObject();
					msg.put("evt", "ufsc");
					TelvetraClient.getInstance().sendDataGame(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}


	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Returns 15 only when the 13 cards pass both the two-suit-group test and the unbroken-run
	 * test.
	 */
	public int mauBinhSanhRongDongHoa(ArrayList<PlayingCard> trenTay) {
		boolean checkdongHoa = checkMauBinhDongHoa(trenTay);
		boolean checkSanhRong = checkMauBinhSangRong(trenTay);
		return (checkdongHoa && checkSanhRong) ? 15 : 0;
	}

	/**
	 * Reads the hand in the 3-5-5 layout XepChi writes (indexes 0-2, 3-7, 8-12) and returns 10
	 * only when the front is a three-card run and both five-card sets score a straight; it needs
	 * at least 13 cards.
	 */
	public int mauBinh3Sanh(ArrayList<PlayingCard> trenTay) {
		ArrayList<PlayingCard> bai1 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> bai2 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> bai3 = new ArrayList<PlayingCard>();
		for (int i = 0; i < 3; i++) {
			bai1.add(trenTay.get(i));
		}
		for (int i = 3; i < 8; i++) {
			bai2.add(trenTay.get(i));
		}
		for (int i = 8; i < 13; i++) {
			bai3.add(trenTay.get(i));
		}

		// checkSanh sorts bai2 and bai3, which are fresh lists, so trenTay keeps its order.
		int checkBai2 = checkSanh(bai2);
		int checkBai3 = checkSanh(bai3);

		if (!checkSanh3Cay(bai1))
			return 0;
		// A straight scores 204 plus its top value, so only a found straight clears this test.
		if (checkBai2 <= 204)
			return 0;
		if (checkBai3 <= 204)
			return 0;
		return 10;

	}

	/**
	 * True when all three cards report the same getSuit value; only indexes 0 to 2 are read.
	 */
	public boolean checkThung3Cay(ArrayList<PlayingCard> bai1) {

		if (bai1.get(2).getSuit() != bai1.get(1).getSuit())
			return false;
		else if (bai1.get(0).getSuit() != bai1.get(1).getSuit())
			return false;
		return true;
	}

	/**
	 * Same layout as mauBinh3Sanh; returns 11 when the front three share a suit and both five-card
	 * sets score a flush on checkThung.
	 */
	public int mauBinh3Thung(ArrayList<PlayingCard> trenTay) {
		ArrayList<PlayingCard> bai1 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> bai2 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> bai3 = new ArrayList<PlayingCard>();
		for (int i = 0; i < 3; i++) {
			bai1.add(trenTay.get(i));
		}
		for (int i = 3; i < 8; i++) {
			bai2.add(trenTay.get(i));
		}
		for (int i = 8; i < 13; i++) {
			bai3.add(trenTay.get(i));
		}

		int bai2_check = checkThung(bai2);
		int bai3_check = checkThung(bai3);

		if (!checkThung3Cay(bai1))
			return 0;
		// A found flush scores 272 plus its top card's value, which is what this test expects
		// above 272.
		if (bai2_check <= 17 * 16)
			return 0;
		if (bai3_check <= 17 * 16)
			return 0;
		return 11;

	}

	/**
	 * Tests three cards on a sorted clone for consecutive values; with an ace on top only 2-3-A
	 * and Q-K-A pass, so [2,3,14] and [12,13,14] give true and [5,13,14] false.
	 */
	public boolean checkSanh3Cay(ArrayList<PlayingCard> baiNK) {
		ArrayList<PlayingCard> bai = new ArrayList<PlayingCard>();
		bai = (ArrayList<PlayingCard>) baiNK
				.clone();
		Collections.sort(bai, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		if (bai.get(2).getIntegerValue() == 14) {
			if (bai.get(1).getIntegerValue() == 3
					&& bai.get(0).getIntegerValue() == 2)
				return true;
			else if (bai.get(1).getIntegerValue() == 13
					&& bai.get(0).getIntegerValue() == 12)
				return true;
		} else {
			if (bai.get(2).getIntegerValue() - bai.get(1).getIntegerValue() == 1
					&& bai.get(1).getIntegerValue()
							- bai.get(0).getIntegerValue() == 1)
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Sends the sgame event on the calling thread.
	 */
	@Override
	public void start() {

		JSONObject msg = new JSONObject();
		try {
			msg.put("evt", "sgame");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TelvetraClient.getInstance().sendDataGame(msg);

	}

	@Override
	public void u() {
	}

	/**
	 * Sends ktable with the target's name under Name from a new thread.
	 */
	@Override
	public void kick(final String username) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject msg = new JSONObject();
					msg.put("evt", "ktable");
					msg.put("Name", username);
					TelvetraClient.getInstance().sendDataGame(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	public void updateData(String data) {

	}

	/**
	 * Counts pairs on a sorted clone and returns 12 when at least six are found.
	 */
	public int mauBinh6Doi(ArrayList<PlayingCard> bai) {
		ArrayList<PlayingCard> arrCardSorted = new ArrayList<PlayingCard>();
		arrCardSorted = (ArrayList<PlayingCard>) bai
				.clone();
		Collections.sort(arrCardSorted, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		int pair = 0;
		// Runs 13 passes with a cursor a: a pass that finds a later card equal to the one at a
		// counts a pair and removes that card and the card at index 0, otherwise a moves on. For
		// 2,2,3,3,4,4,5,5,6,6,7,7,13 the first six passes strip one pair each off the front, the
		// 13 is left alone, and the result is 12.
		for (int bb = 0, a = 0; bb < 13; bb++) {
			boolean flash = false;
			// Once a passes the end this loop does not run, so arrCardSorted.get(a) is never read
			// out of range.
			for (int i = a + 1; i < arrCardSorted.size(); i++) {
				if (arrCardSorted.get(a).getIntegerValue() == arrCardSorted
						.get(i).getIntegerValue()) {
					pair++;
					arrCardSorted.remove(i);
					flash = true;
					arrCardSorted.remove(0);

					break;
				}
			}
			if (!flash)
				a = a + 1;
		}
		return (pair >= 6) ? 12 : 0;
	}

	/**
	 * Returns 13 when checkMauBinhDongHoa accepts all 13 cards.
	 */
	public int mauBinhDongHoa(ArrayList<PlayingCard> trenTay) {
		return checkMauBinhDongHoa(trenTay) ? 13 : 0;
	}


	/**
	 * True when all 13 cards have getSuit_Integer 1 or 2, or all have 3 or 4; each chain drops to
	 * false at the first card outside its pair of codes, and the second chain runs only when the
	 * first fails. Indexes up to 12 are read, so the list needs 13 cards.
	 */
	public boolean checkMauBinhDongHoa(ArrayList<PlayingCard> bai) {
		Boolean ktr = false;
		if (bai.get(0).getSuit_Integer() == 1
				|| bai.get(0).getSuit_Integer() == 2) {
			if (bai.get(1).getSuit_Integer() == 1
					|| bai.get(1).getSuit_Integer() == 2) {
				if (bai.get(2).getSuit_Integer() == 1
						|| bai.get(2).getSuit_Integer() == 2) {
					if (bai.get(3).getSuit_Integer() == 1
							|| bai.get(3).getSuit_Integer() == 2) {
						if (bai.get(4).getSuit_Integer() == 1
								|| bai.get(4).getSuit_Integer() == 2) {
							if (bai.get(5).getSuit_Integer() == 1
									|| bai.get(5).getSuit_Integer() == 2) {
								if (bai.get(6).getSuit_Integer() == 1
										|| bai.get(6).getSuit_Integer() == 2) {
									if (bai.get(7).getSuit_Integer() == 1
											|| bai.get(7).getSuit_Integer() == 2) {
										if (bai.get(8).getSuit_Integer() == 1
												|| bai.get(8)
														.getSuit_Integer() == 2) {
											if (bai.get(9).getSuit_Integer() == 1
													|| bai.get(9)
															.getSuit_Integer() == 2) {
												if (bai.get(10)
														.getSuit_Integer() == 1
														|| bai.get(10)
																.getSuit_Integer() == 2) {
													if (bai.get(11)
															.getSuit_Integer() == 1
															|| bai.get(11)
																	.getSuit_Integer() == 2) {
														if (bai.get(12)
																.getSuit_Integer() == 1
																|| bai.get(12)
																		.getSuit_Integer() == 2) {
															ktr = true;
														} else
															ktr = false;
													} else
														ktr = false;
												} else
													ktr = false;
											} else
												ktr = false;
										} else
											ktr = false;
									} else
										ktr = false;
								} else
									ktr = false;
							} else
								ktr = false;
						} else
							ktr = false;
					} else
						ktr = false;
				} else
					ktr = false;
			} else
				ktr = false;
		} else
			ktr = false;
		if (ktr)
			return ktr;
		if (bai.get(0).getSuit_Integer() == 3
				|| bai.get(0).getSuit_Integer() == 4) {
			if (bai.get(1).getSuit_Integer() == 3
					|| bai.get(1).getSuit_Integer() == 4) {
				if (bai.get(2).getSuit_Integer() == 3
						|| bai.get(2).getSuit_Integer() == 4) {
					if (bai.get(3).getSuit_Integer() == 3
							|| bai.get(3).getSuit_Integer() == 4) {
						if (bai.get(4).getSuit_Integer() == 3
								|| bai.get(4).getSuit_Integer() == 4) {
							if (bai.get(5).getSuit_Integer() == 3
									|| bai.get(5).getSuit_Integer() == 4) {
								if (bai.get(6).getSuit_Integer() == 3
										|| bai.get(6).getSuit_Integer() == 4) {
									if (bai.get(7).getSuit_Integer() == 3
											|| bai.get(7).getSuit_Integer() == 4) {
										if (bai.get(8).getSuit_Integer() == 3
												|| bai.get(8)
														.getSuit_Integer() == 4) {
											if (bai.get(9).getSuit_Integer() == 3
													|| bai.get(9)
															.getSuit_Integer() == 4) {
												if (bai.get(10)
														.getSuit_Integer() == 3
														|| bai.get(10)
																.getSuit_Integer() == 4) {
													if (bai.get(11)
															.getSuit_Integer() == 3
															|| bai.get(11)
																	.getSuit_Integer() == 4) {
														if (bai.get(12)
																.getSuit_Integer() == 3
																|| bai.get(12)
																		.getSuit_Integer() == 4) {
															ktr = true;
														} else
															ktr = false;
													} else
														ktr = false;
												} else
													ktr = false;
											} else
												ktr = false;
										} else
											ktr = false;
									} else
										ktr = false;
								} else
									ktr = false;
							} else
								ktr = false;
						} else
							ktr = false;
					} else
						ktr = false;
				} else
					ktr = false;
			} else
				ktr = false;
		} else
			ktr = false;

		return ktr;
	}

	/**
	 * Returns 14 when the 13 sorted cards form one unbroken run of values.
	 */
	public int mauBinhSangRong(ArrayList<PlayingCard> trenTay) {
		return checkMauBinhSangRong(trenTay) ? 14 : 0;
	}

	/**
	 * Every neighbour in the sorted clone must differ by exactly 1, so the 13 values must be
	 * distinct and consecutive, such as 2 through 14; any pair or gap leaves false.
	 */
	public boolean checkMauBinhSangRong(ArrayList<PlayingCard> bai) {
		boolean ktr = false;
		ArrayList<PlayingCard> arrCardSorted = new ArrayList<PlayingCard>();
		arrCardSorted = (ArrayList<PlayingCard>) bai
				.clone();
		Collections.sort(arrCardSorted, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		if (arrCardSorted.get(1).getIntegerValue()
				- arrCardSorted.get(0).getIntegerValue() == 1)
			if (arrCardSorted.get(2).getIntegerValue()
					- arrCardSorted.get(1).getIntegerValue() == 1)
				if (arrCardSorted.get(3).getIntegerValue()
						- arrCardSorted.get(2).getIntegerValue() == 1)
					if (arrCardSorted.get(4).getIntegerValue()
							- arrCardSorted.get(3).getIntegerValue() == 1)
						if (arrCardSorted.get(5).getIntegerValue()
								- arrCardSorted.get(4).getIntegerValue() == 1)
							if (arrCardSorted.get(6).getIntegerValue()
									- arrCardSorted.get(5).getIntegerValue() == 1)
								if (arrCardSorted.get(7).getIntegerValue()
										- arrCardSorted.get(6)
												.getIntegerValue() == 1)
									if (arrCardSorted.get(8).getIntegerValue()
											- arrCardSorted.get(7)
													.getIntegerValue() == 1)
										if (arrCardSorted.get(9)
												.getIntegerValue()
												- arrCardSorted.get(8)
														.getIntegerValue() == 1)
											if (arrCardSorted.get(10)
													.getIntegerValue()
													- arrCardSorted.get(9)
															.getIntegerValue() == 1)
												if (arrCardSorted.get(11)
														.getIntegerValue()
														- arrCardSorted.get(10)
																.getIntegerValue() == 1)
													if (arrCardSorted.get(12)
															.getIntegerValue()
															- arrCardSorted
																	.get(11)
																	.getIntegerValue() == 1)
														ktr = true;
		return ktr;
	}

	/**
	 * Compares two equal-sized hands, usually three cards, and returns Thắng, Thua or Hòa for bai
	 * against baiNK1; both lists are sorted by value in place, arrCardSorted being the same list
	 * as bai.
	 */
	public String sosanhChi1(ArrayList<PlayingCard> bai,
			ArrayList<PlayingCard> baiNK1) {
		ArrayList<PlayingCard> arrCardSorted = bai;
		Collections.sort(arrCardSorted, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});

		Collections.sort(baiNK1, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		String winOrLose = "Thua";
		int mark1 = 0;
		int mark2 = 0;
		mark1 = getMark(bai);
		mark2 = getMark(baiNK1);

		// Neither side scores: the highest cards are compared, then the middle, then the lowest.
		// getMark ends with checkDoi when nothing scores, and that sorts by value, so the order
		// set above still holds.
		if (mark1 == mark2 && mark1 == 0) {
			if (bai.get(2).getIntegerValue() > baiNK1.get(2).getIntegerValue()) {
				winOrLose = "Thắng";
			} else if (bai.get(2).getIntegerValue() < baiNK1.get(2)
					.getIntegerValue()) {
				winOrLose = "Thua";
			} else if (bai.get(2).getIntegerValue() == baiNK1.get(2)
					.getIntegerValue()) {
				if (bai.get(1).getIntegerValue() > baiNK1.get(1)
						.getIntegerValue()) {
					winOrLose = "Thắng";
				} else if (bai.get(1).getIntegerValue() < baiNK1.get(1)
						.getIntegerValue()) {
					winOrLose = "Thua";
				} else if (bai.get(1).getIntegerValue() == baiNK1.get(1)
						.getIntegerValue()) {

					if (bai.get(0).getIntegerValue() > baiNK1.get(0)
							.getIntegerValue()) {
						winOrLose = "Thắng";
					} else if (bai.get(0).getIntegerValue() < baiNK1.get(0)
							.getIntegerValue()) {
						winOrLose = "Thua";
					} else if (bai.get(0).getIntegerValue() == baiNK1.get(0)
							.getIntegerValue()) {
						winOrLose = "Hòa";
					}
				}
			}
		} else if (mark1 == mark2 && mark1 > 0) {
			// Equal nonzero marks are settled by the sum of all card values: a pair of 8s with a
			// 13 against a pair of 8s with a 3 sums 29 against 19, so bai wins. Both lists are
			// indexed with bai's size.
			int tongBia = 0, tongBiaDmoi = 0;
			for (int i = 0; i < bai.size(); i++) {
				tongBia += bai.get(i).getIntegerValue();
				tongBiaDmoi += baiNK1.get(i).getIntegerValue();
			}
			if (tongBia == tongBiaDmoi)
				winOrLose = "Hòa";
			else
				winOrLose = (tongBia > tongBiaDmoi) ? "Thắng" : "Thua";
		} else {
			// Different marks: the higher mark wins.
			winOrLose = (mark1 > mark2) ? "Thắng"
					: (mark1 < mark2) ? "Thua" : "Thua";
		}
		return winOrLose;
	}

	/**
	 * Returns the first nonzero score in the order straight flush, four of a kind, full house,
	 * flush, straight, three of a kind, two pair, pair, else 0. Bands add 68, 136, 204, 272, 340,
	 * 408 or 476 to a card value, and with values up to 14, as the ace tests use, each band stays
	 * below the next. A check that hits runs twice, and the sorting checks reorder baiNK, so its
	 * final order depends on the last check run; a flush leaves checkThung's suit order.
	 */
	public int getMark(ArrayList<PlayingCard> baiNK) {
		return (checkThungPhaSanh(baiNK) > 0) ? checkThungPhaSanh(baiNK) : (checkTuQuy(baiNK) > 0) ? checkTuQuy(baiNK) :
		checkCuLu(baiNK) > 0 ? checkCuLu(baiNK) :
		checkThung(baiNK) > 0 ? checkThung(baiNK) :
		checkSanh(baiNK) > 0 ? checkSanh(baiNK) :
		checkSamCo(baiNK) > 0 ? checkSamCo(baiNK) :
		checkThu(baiNK) > 0 ? checkThu(baiNK) :
		checkDoi(baiNK) > 0 ? checkDoi(baiNK) : 0;

	}

	/**
	 * Runs each 13-card special check in turn, a later hit overwriting an earlier one, so the
	 * result is the highest applying code from 10 to 15, or 0.
	 */
	public int getMarkMauBinh(ArrayList<PlayingCard> bai) {
		int mark1 = 0;
		mark1 = 0;
		mark1 = (mauBinh3Sanh(bai) == 10) ? 10 : mark1;
		mark1 = (mauBinh3Thung(bai) == 11) ? 11 : mark1;
		mark1 = (mauBinh6Doi(bai) == 12) ? 12 : mark1;
		mark1 = (mauBinhDongHoa(bai) == 13) ? 13 : mark1;
		mark1 = (mauBinhSangRong(bai) == 14) ? 14 : mark1;
		mark1 = (mauBinhSanhRongDongHoa(bai) == 15) ? 15 : mark1;
		return mark1;
	}

	/// So sanh 2 chi
	public String sosanhChi2(ArrayList<PlayingCard> bai,
			ArrayList<PlayingCard> baiNK1) {
		// Compares two five-card sets and returns Thắng, Thua or Hòa for bai against baiNK1, after
		// sorting both by value in place.
		ArrayList<PlayingCard> arrCardSorted = bai;
		Collections.sort(arrCardSorted, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});

		Collections.sort(baiNK1, new Comparator<PlayingCard>() {
			@Override
			public int compare(PlayingCard arg0, PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		String winOrLose = "Thua";
		int mark1 = 0;
		int mark2 = 0;
		mark1 = getMark(bai);
		mark2 = getMark(baiNK1);

		// Two straight flushes are settled by mark alone.
		if (mark2 > (17 * 28) && mark1 > (17 * 28)) {
			if (mark1 == mark2) {
				winOrLose = "Hòa";
			} else if (mark1 > mark2) {
				winOrLose = "Thắng";
			} else if (mark1 < mark2) {
				winOrLose = "Thua";
			}
		} else if (mark1 > mark2) {
			winOrLose = "Thắng";
		} else if (mark1 < mark2) {
			winOrLose = "Thua";
		} else if (mark2 > (17 * 16) && mark1 > (17 * 16)) {
			if (mark1 > mark2) {
				winOrLose = "Thắng";
			} else if (mark1 < mark2) {
				winOrLose = "Thua";
			} else if (mark1 == mark2) {
				// Past the plain greater/less tests both marks are equal, so each band below only
				// decides ties; here cards are compared from index 3 down, with getMark having
				// left both lists in ascending value order.
				if (bai.get(3).getIntegerValue() > baiNK1.get(3)
						.getIntegerValue()) {
					winOrLose = "Thắng";
				} else if (bai.get(3).getIntegerValue() < baiNK1.get(3)
						.getIntegerValue()) {
					winOrLose = "Thua";
				} else if (bai.get(3).getIntegerValue() == baiNK1.get(3)
						.getIntegerValue()) {
					if (bai.get(2).getIntegerValue() > baiNK1.get(2)
							.getIntegerValue()) {
						winOrLose = "Thắng";
					} else if (bai.get(2).getIntegerValue() < baiNK1.get(2)
							.getIntegerValue()) {
						winOrLose = "Thua";
					} else if (bai.get(2).getIntegerValue() == baiNK1.get(2)
							.getIntegerValue()) {
						if (bai.get(1).getIntegerValue() > baiNK1.get(1)
								.getIntegerValue()) {
							winOrLose = "Thắng";
						} else if (bai.get(1).getIntegerValue() < baiNK1.get(1)
								.getIntegerValue()) {
							winOrLose = "Thua";
						} else if (bai.get(1).getIntegerValue() == baiNK1.get(1)
								.getIntegerValue()) {
							if (bai.get(0).getIntegerValue() > baiNK1.get(0)
									.getIntegerValue()) {
								winOrLose = "Thắng";
							} else if (bai.get(0).getIntegerValue() < baiNK1
									.get(0).getIntegerValue()) {
								winOrLose = "Thua";
							} else if (bai.get(0).getIntegerValue() == baiNK1
									.get(0).getIntegerValue()) {
								winOrLose = "Hòa";
							}
						}
					}
				}
			}
		} else if (mark2 > (17 * 12) && mark1 > (17 * 12)) {
			// Equal straight marks mean the same top card, which gives a draw.
			if (mark1 > mark2) {
				winOrLose = "Thắng";
			} else if (mark1 == mark2) {
				winOrLose = "Hòa";
			} else if (mark1 < mark2) {
				winOrLose = "Thua";
			}
		} else if (mark1 > (17 * 4) && mark2 > (17 * 4)) {
			if (mark1 > mark2) {
				winOrLose = "Thắng";
			} else if (mark1 < mark2) {
				winOrLose = "Thua";
			} else if (mark1 == mark2) {
				ArrayList<PlayingCard> twoPain1 = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> twoPain2 = new ArrayList<PlayingCard>();
				// getThu rebuilds each five-card hand so that index 0 holds the first pair it
				// found and index 4 the kicker, and these are compared in that order.
				twoPain1 = getThu(bai);
				twoPain2 = getThu(baiNK1);
				if (twoPain1.get(0).getIntegerValue() > twoPain2.get(0)
						.getIntegerValue())
					winOrLose = "Thắng";
				else if (twoPain1.get(0).getIntegerValue() < twoPain2.get(0)
						.getIntegerValue())
					winOrLose = "Thua";
				else if (twoPain1.get(0).getIntegerValue() == twoPain2.get(0)
						.getIntegerValue()) {
					if (twoPain1.get(4).getIntegerValue() > twoPain2.get(4)
							.getIntegerValue())
						winOrLose = "Thắng";
					else if (twoPain1.get(4).getIntegerValue() < twoPain2.get(4)
							.getIntegerValue())
						winOrLose = "Thua";
					else if (twoPain1.get(4).getIntegerValue() == twoPain2
							.get(4).getIntegerValue())
						winOrLose = "Hòa";
				}

			}
		} else if (mark2 > 0 && mark1 > 0) {
			// Pair band: equal marks mean pairs of the same value.
			if (mark1 > mark2) {
				winOrLose = "Thắng";
			} else if (mark1 < mark2) {
				winOrLose = "Thua";
			} else if (mark1 == mark2) {
				// One pair
				ArrayList<PlayingCard> onePane1 = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> onePane2 = new ArrayList<PlayingCard>();
				onePane1 = getDoi(bai);
				onePane2 = getDoi(baiNK1);

				// Indexes 0 and 1 of getDoi's result are the pair, so two removals at index 0
				// leave the three kickers for sosanhChi1.
				onePane1.remove(0);
				onePane1.remove(0);

				onePane2.remove(0);
				onePane2.remove(0);
				winOrLose = sosanhChi1(onePane1, onePane2);

			}
		} else if (mark1 == mark2 && mark1 == 0) {
			// Neither side scores: cards are compared from the highest, index 4, down to the
			// lowest.
			System.out.println("mark1==mark2==0" + bai.size());
			System.out.println("mark1==mark2==0" + baiNK1.size());
			if (bai.get(4).getIntegerValue() > baiNK1.get(4).getIntegerValue()) {
				winOrLose = "Thắng";
			} else if (bai.get(4).getIntegerValue() < baiNK1.get(4)
					.getIntegerValue()) {
				winOrLose = "Thua";
			} else if (bai.get(4).getIntegerValue() == baiNK1.get(4)
					.getIntegerValue()) {
				if (bai.get(3).getIntegerValue() > baiNK1.get(3)
						.getIntegerValue()) {
					winOrLose = "Thắng";
				} else if (bai.get(3).getIntegerValue() < baiNK1.get(3)
						.getIntegerValue()) {
					winOrLose = "Thua";
				} else if (bai.get(3).getIntegerValue() == baiNK1.get(3)
						.getIntegerValue()) {
					if (bai.get(2).getIntegerValue() > baiNK1.get(2)
							.getIntegerValue()) {
						winOrLose = "Thắng";
					} else if (bai.get(2).getIntegerValue() < baiNK1.get(2)
							.getIntegerValue()) {
						winOrLose = "Thua";
					} else if (bai.get(2).getIntegerValue() == baiNK1.get(2)
							.getIntegerValue()) {
						if (bai.get(1).getIntegerValue() > baiNK1.get(1)
								.getIntegerValue()) {
							winOrLose = "Thắng";
						} else if (bai.get(1).getIntegerValue() < baiNK1.get(1)
								.getIntegerValue()) {
							winOrLose = "Thua";
						} else if (bai.get(1).getIntegerValue() == baiNK1.get(1)
								.getIntegerValue()) {
							if (bai.get(0).getIntegerValue() > baiNK1.get(0)
									.getIntegerValue()) {
								winOrLose = "Thắng";
							} else if (bai.get(0).getIntegerValue() < baiNK1
									.get(0).getIntegerValue()) {
								winOrLose = "Thua";
							} else if (bai.get(0).getIntegerValue() == baiNK1
									.get(0).getIntegerValue()) {
								winOrLose = "Hòa";
							}
						}
					}
				}
			}
		}
		return winOrLose;
	}

	/// So sanh voi chi1
	public boolean sosanhChi2Chi1(ArrayList<PlayingCard> bai1,
			ArrayList<PlayingCard> bai2) {
		// True when the five-card bai1 is at least as strong as the three-card bai2 by the rules
		// below, as XepChi needs of the middle set against the front.
		boolean chek = false;
		int mark1 = 0;
		int mark2 = 0;
		mark1 = getMark(bai1);
		mark2 = getMark(bai2);

		// A higher mark for bai1 is enough on its own.
		if (mark1 > mark2) {
			chek = true;
		} else if (mark2 == mark1 && mark1 > 0) {
			// One pair
			ArrayList<PlayingCard> onePane1 = new ArrayList<PlayingCard>();
			ArrayList<PlayingCard> onePane2 = new ArrayList<PlayingCard>();
			// Equal nonzero marks: the pair is dropped from each getDoi result, leaving three
			// kickers for bai1 and the single odd card for bai2, and bai1 passes when its highest
			// kicker is at least that card.
			onePane1 = getDoi(bai1);
			onePane2 = getDoi(bai2);

			onePane1.remove(0);
			onePane1.remove(0);
			onePane2.remove(0);
			onePane2.remove(0);
			Collections.sort(onePane1, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			if (onePane1.get(2).getIntegerValue() >= onePane2.get(0)
					.getIntegerValue()) {
				chek = true;
			} else {
				chek = false;
			}

		} else if (mark2 == mark1 && mark1 == 0) {
			ArrayList<PlayingCard> arrCardSorted = new ArrayList<PlayingCard>();
			ArrayList<PlayingCard> arrCardSorted1 = new ArrayList<PlayingCard>();
			arrCardSorted = bai1;
			Collections.sort(arrCardSorted, new Comparator<PlayingCard>() {

				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			arrCardSorted1 = bai2;
			Collections.sort(arrCardSorted1, new Comparator<PlayingCard>() {
				@Override
				public int compare(PlayingCard arg0, PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			// Neither scores: bai1's top three cards (indexes 4, 3, 2 after sorting) are matched
			// against bai2's three from the top, and a full tie counts as true. For [2,5,7,9,13]
			// against [4,9,13] the 13s and 9s tie and 7 >= 4 gives true.
			if (bai1.get(4).getIntegerValue() > bai2.get(2).getIntegerValue()) {
				chek = true;
			} else if (bai1.get(4).getIntegerValue() == bai2.get(2)
					.getIntegerValue()) {
				if (bai1.get(3).getIntegerValue() > bai2.get(1)
						.getIntegerValue()) {
					chek = true;
				} else if (bai1.get(3).getIntegerValue() < bai2.get(1)
						.getIntegerValue()) {
					chek = false;
				} else if (bai1.get(3).getIntegerValue() == bai2.get(1)
						.getIntegerValue()) {
					if (bai1.get(2).getIntegerValue() >= bai2.get(0)
							.getIntegerValue()) {
						chek = true;
					} else {
						chek = false;
					}
				}
			} else if (bai1.get(4).getIntegerValue() < bai2.get(2)
					.getIntegerValue()) {
				chek = false;
			}

		} else if (mark2 > mark1) {
			chek = false;
		}
		return chek;
	}

	/// So sanh voi head
	public boolean sosanhChi3Chi2(ArrayList<PlayingCard> baihead,
			ArrayList<PlayingCard> baiNK1) {
		// A draw counts as success, so the back set only has to match the middle set.
		boolean chek = false;
		String check = sosanhChi2(baihead, baiNK1);
		if (check.equalsIgnoreCase("Thắng")) {
			chek = true;
		} else if (check.equalsIgnoreCase("Hòa")) {
			chek = true;
		} else if (check.equalsIgnoreCase("Thua")) {
			chek = false;
		}

		return chek;

	}

	public void updateDataTest() {

	}

	@Override
	public void chiabai() {

	}

	// xep bai
	public ArrayList<PlayingCard> XepChi(
			ArrayList<PlayingCard> bai) {
		// Tries to split 13 cards into front, middle and back sets and writes them into bai as
		// front 3, middle 5, back 5, returning bai; the back set's hand types are tried in
		// shuffled order, each at most once.
		ArrayList<PlayingCard> Chi1 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> prevCards = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> Chi2 = new ArrayList<PlayingCard>();
		ArrayList<Integer> arr = new ArrayList<Integer>();
		ArrayList<PlayingCard> cards;
		arr.clear();
		// Indexes 0 to 6 select pair, two pair, three of a kind, straight, flush, full house and
		// four of a kind in the branches below.
		for (int j = 0; j < 7; j++) {
			arr.add(j);
		}
		Collections.shuffle(arr);
		int i = 0;
		while (true) {
			// Each attempt works on a fresh clone, because the get methods remove the back set's
			// cards from the list they are given.
			cards = new ArrayList<PlayingCard>();
			cards = (ArrayList<PlayingCard>) bai
					.clone();
			int a = arr.get(i);
			System.out.println("baitrentay1===>" + cards);
			i++;

			if (a == 6) {
				Chi1 = getTuQuy(cards);
			} else if (a == 5) {
				Chi1 = getCuLu(cards);
			} else if (a == 4) {
				Chi1 = getThung(cards);
			} else if (a == 3) {
				Chi1 = getSanh(cards);
			} else if (a == 2) {
				Chi1 = getSamCo(cards);
			} else if (a == 1) {
				Chi1 = getThu(cards);
			} else if (a == 0) {
				Chi1 = getDoi(cards);
			}
			System.out.println("chi3===>" + Chi1);
			if (Chi1 != null) {
				// getMauThau takes the three lowest distinct values as the front and removes them,
				// leaving the five middle cards in cards.
				Chi2 = getMauThau(cards);
				// The split is kept when the back is at least as strong as the middle and the
				// middle passes sosanhChi2Chi1 against the front.
				if (sosanhChi3Chi2(Chi1, cards) && sosanhChi2Chi1(cards, Chi2))
					break;
			} else {
				cards = prevCards;
			}
			// After seven attempts without a fit the working lists are emptied, so the size test
			// below fails and bai comes back unchanged.
			if (i == 7) {
				Chi2.clear();
				cards.clear();
				if (Chi1 != null)
					Chi1.clear();
				break;
			}
			prevCards = cards;
		}
		// On success bai is cleared and refilled in the layout that mauBinh3Sanh and mauBinh3Thung
		// read by index.
		if (Chi1 != null && Chi1.size() > 0 && cards.size() > 0
				&& Chi2.size() > 0) {
			bai.clear();
			bai.addAll(Chi2);
			bai.addAll(cards);
			bai.addAll(Chi1);
		}
		return bai;

	}

	/**
	 * Sends the arrangement as the fsc event with an Arr array of PlayingCard.toServerBinh codes
	 * in listCard's order, from a new thread; the evt argument is not used.
	 */
	@Override
	public void xepbaixong(final String evt,
			final ArrayList<PlayingCard> listCard) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject msg = new JSONObject();
					JSONArray arr = new JSONArray();
					for (int i = 0; i < listCard.size(); i++) {
						arr.put(PlayingCard.toServerBinh(listCard.get(i)));
					}
					msg.put("evt", "fsc");
					msg.put("Arr", arr);
					System.out.println(arr);
					TelvetraClient.getInstance().sendDataGame(msg);
					System.out.println(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}



	public int get_isVip() {
		return _isVip;
	}

	public void set_isVip(int _isVip) {
		this._isVip = _isVip;
	}

	public boolean is_isStarted() {
		return _isStarted;
	}

	public void set_isMauBinh(int value) {
		this._isMauBinh = value;
	}

	public int get_isMauBinh() {
		return _isMauBinh;
	}

	public int get_IK() {
		return _IK;
	}

	public void set_IK(int iK) {
		_IK = iK;
	}


	public int get_MFinish() {
		return _MFinish;
	}

	public void set_MFinish(int mFinish) {
		_MFinish = mFinish;
	}

	public int get_DFinish() {
		return _DFinish;
	}

	public void set_DFinish(int dFinish) {
		_DFinish = dFinish;
	}

	public int get_VFinish() {
		return _VFinish;
	}

	public void set_VFinish(int vFinish) {
		_VFinish = vFinish;
	}

	public int get_AGFinish() {
		return _AGFinish;
	}

	public void set_AGFinish(int aGFinish) {
		_AGFinish = aGFinish;
	}

	public String get_ip() {
		return _ip;
	}

	public void set_ip(String _ip) {
		this._ip = _ip;
	}

	public StringBuffer getSbNote() {
		return sbNote;
	}

	public void setSbNote(StringBuffer sbNote) {
		this.sbNote = sbNote;
	}

	public void set_isStarted(boolean isStarted) {
		this._isStarted = isStarted;
	}
	
	/**
	 * Swaps the two five-card sets of a 13-card 3-5-5 list in place and returns the same list:
	 * [f0-f2, m0-m4, b0-b4] becomes [f0-f2, b0-b4, m0-m4].
	 */
	public ArrayList<PlayingCard> doichi(
			ArrayList<PlayingCard> dataList) {
		ArrayList<PlayingCard> Chi4 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> Chi5 = new ArrayList<PlayingCard>();
		for (int i = 3; i < 8; i++) {
			Chi4.add(dataList.get(i));
		}
		for (int i = 8; i < 13; i++) {
			Chi5.add(dataList.get(i));
		}
		dataList.removeAll(Chi4);
		dataList.removeAll(Chi5);
		dataList.addAll(Chi5);
		dataList.addAll(Chi4);
		return dataList;
	}


	public void updateToUI() {
		
	}

	/**
	 * Empties the set lists through resetCard and logs _isStarted; the flag itself is left as it
	 * is.
	 */
	public void resetDataWhenFinish() {
		resetCard();
		Log.v("Rtable", "resetDataWhenFinish_isStarted=" + _isStarted);
	}

	/**
	 * The lists are replaced instead of cleared, so anyone holding the old lists keeps their
	 * cards; baitrentay is not reset here.
	 */
	public void resetCard() {
		this.trenTayChi1 = new ArrayList<PlayingCard>();
		this.trenTayChi2 = new ArrayList<PlayingCard>();
		this.trenTayChi3 = new ArrayList<PlayingCard>();
		this.sochi = new ArrayList<PlayingCard>();
	}

	public void resetUser() {
		_isStarted = false;
	}

	public int getIndexUI() {
		return indexUI;
	}

	public void setIndexUI(int indexUI) {
		this.indexUI = indexUI;
	}


	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Rebuilds baitrentay from server card codes in array order, logging each code once per loop;
	 * the list is replaced rather than cleared, so earlier references keep the previous cards.
	 */
	public void importFromBaiTrenTay(int[] arr) {
		        for (int i = 0; i <= arr.length-1; i++) {
		        	LogUtil.getInstance().Log("card=", String.valueOf(arr[i]));
				}
		        baitrentay = new ArrayList<PlayingCard>();
			for (int i = 0; i <= arr.length-1; i++) {
				LogUtil.getInstance().Log("importFromBaiTrenTay", String.valueOf(arr[i]));
				baitrentay.add(PlayingCard.fromServerBinh(arr[i]));
			}
	}

}
