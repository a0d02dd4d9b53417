package com.selnovel.game.binh;

import com.selnovel.logic.PlayingCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Holds one player's end-of-round values and a 13-card layout, plus helpers that score, split and
 * compare hands. Many helpers sort or remove cards from the list they are given, so pass a clone
 * when the caller's order matters.
 */
public class Finish {
	/**
	 * Filled by importFromBaiTrenTay, which also rebuilds the three split lists below from it.
	 */
	public ArrayList<PlayingCard> baitrentay = new ArrayList<PlayingCard>();
	public ArrayList<PlayingCard> trenTayChi1 = new ArrayList<PlayingCard>();
	public ArrayList<PlayingCard> trenTayChi2 = new ArrayList<PlayingCard>();
	public ArrayList<PlayingCard> trenTayChi3 = new ArrayList<PlayingCard>();
	private StringBuffer sbNote = new StringBuffer();
	String N;
	int M;
	int AG;
	boolean isLung;
	int MB;
	int vip;
	PlayingCard[] arrCardPlaying;

	public Finish(final String username, final int m, final int ag,
			final boolean isLung, final int mb,
			final PlayingCard[] arrCardPlaying, final int vip) {
		this.N = username;
		this.M = m;
		this.AG = ag;
		this.isLung = isLung;
		this.MB = mb;
		this.arrCardPlaying = arrCardPlaying;
		this.vip = vip;
	}

	// Sorts the cards and returns the index of the first ace, or 0 if there is none.
	private static int checkA(final ArrayList<PlayingCard> CCC) {
		int num = 0;
		Collections.sort(CCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		for (int i = 0; i < CCC.size(); ++i) {
			// Aces rank 14 and sort last, so index 0 is reached only when every card is an ace.
			// Callers read a return of 0 as no ace.
			if (CCC.get(i).getIntegerValue() == 14) {
				num = i;
				break;
			}
		}
		return num;
	}

	/**
	 * Works on a clone, so the caller's order is kept. Scores a three of a kind with a pair as the
	 * triple's rank plus 340: three 8s over two 5s give 348.
	 */
	public static int checkCuLu(final ArrayList<PlayingCard> CCC) {
		ArrayList<PlayingCard> cCC = null;
		cCC = (ArrayList<PlayingCard>) CCC.clone();
		int i = 0;
		int tong = 0;
		ArrayList<PlayingCard> three = new ArrayList<PlayingCard>();
		Collections.sort(cCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		for (int f = 0; f < cCC.size(); ++f) {
			for (int j = f + 1; j < cCC.size()
					&& cCC.get(f).getIntegerValue() == cCC.get(j)
							.getIntegerValue(); ++j) {
				++i;
			}
			if (i == 2) {
				tong = cCC.get(f).getIntegerValue();
				three.add(cCC.get(f));
				three.add(cCC.get(f + 1));
				three.add(cCC.get(f + 2));
				break;
			}
			i = 0;
		}
		// The counter is not reset here. After a found triple it stands at 2, so one more matching
		// card in the rest brings it to 3.
		cCC.removeAll(three);
		for (int h = 0; h < cCC.size(); ++h) {
			for (int k = h + 1; k < cCC.size()
					&& cCC.get(h).getIntegerValue() == cCC.get(k)
							.getIntegerValue(); ++k) {
				++i;
			}
			if (i == 3) {
				break;
			}
		}
		if (i == 3) {
			tong += 340;
			return tong;
		}
		return 0;
	}

	/**
	 * Sorts the caller's list in place. Returns the rank of the lowest pair, from 2 to 14, or 0
	 * with no pair: 4-4-9-J-K gives 4.
	 */
	public static int checkDoi(final ArrayList<PlayingCard> CCC) {
		int diem = 0;
		Collections.sort(CCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int tong = 0;
		int j = 0;
		for (int i = 0; i < CCC.size() - 1; ++i) {
			if (CCC.get(i + 1).getIntegerValue() == CCC.get(i)
					.getIntegerValue()) {
				j = 1;
				tong += CCC.get(i).getIntegerValue();
				break;
			}
		}
		if (j == 1) {
			return tong;
		}
		return diem;
	}

	/**
	 * Sorts the caller's list in place. Three cards of one rank score that rank plus 136: three
	 * queens give 148.
	 */
	public static int checkSamCo(final ArrayList<PlayingCard> CCC) {
		int diem = 0;
		Collections.sort(CCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int count = 0;
		int tong = 0;
		for (int f = 0; f < CCC.size(); ++f) {
			for (int j = f + 1; j < CCC.size()
					&& CCC.get(f).getIntegerValue() == CCC.get(j)
							.getIntegerValue(); ++j) {
				++count;
			}
			if (count == 2) {
				tong = CCC.get(f).getIntegerValue() + 136;
				break;
			}
			count = 0;
		}
		if (count == 2) {
			return tong;
		}
		return diem;
	}

	/**
	 * Sorts the caller's list in place. A run of five scores its top rank plus 204: 6-7-8-9-10
	 * gives 214.
	 */
	public static int checkSanh(final ArrayList<PlayingCard> CCC) {
		ArrayList<PlayingCard> so = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> sanhA = new ArrayList<PlayingCard>();
		Collections.sort(CCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int isA = 0;
		isA = checkA(CCC);
		int tong = 0;
		int dem = 0;
		if (CCC.size() == 5) {
			if (isA <= 0) {
				for (int i = 0; i < CCC.size() - 1; ++i) {
					if (CCC.get(i + 1).getIntegerValue()
							- CCC.get(i).getIntegerValue() > 1) {
						so.clear();
						dem = 0;
					} else {
						dem += CCC.get(i + 1).getIntegerValue()
								- CCC.get(i).getIntegerValue();
						if (CCC.get(i + 1).getIntegerValue()
								- CCC.get(i).getIntegerValue() == 1) {
							so.add(CCC.get(i));
							if (i == CCC.size() - 2) {
								so.add(CCC.get(i + 1));
								++dem;
							}
						}
					}
					// dem gains 1 per unit gap and 1 more for the last card, so 5 means five ranks
					// in a row.
					if (dem == 5) {
						tong = so.get(4).getIntegerValue() + 204;
						return tong;
					}
				}
			} else {
				// With an ace: the middle card tells a low from a high (10-A) straight
				for (int i = 0; i < CCC.size() - 1; ++i) {
					if (CCC.get(i + 1).getIntegerValue()
							- CCC.get(i).getIntegerValue() > 1) {
						sanhA.clear();
						dem = 0;
					} else {
						dem += CCC.get(i + 1).getIntegerValue()
								- CCC.get(i).getIntegerValue();
						if (CCC.get(i + 1).getIntegerValue()
								- CCC.get(i).getIntegerValue() == 1) {
							sanhA.add(CCC.get(i));
							if (i == CCC.size() - 3) {
								sanhA.add(CCC.get(i + 1));
								++dem;
							}
						}
					}
					// Three unit gaps plus the card added at i == 2 make 4. The ace sits apart at
					// the end of the sorted list.
					if (dem == 4) {
						if (sanhA.get(2).getIntegerValue() == 4) {
							// 209 is 5 + 204 and 218 is 14 + 204, so ace runs follow the same
							// top-card rule as runs without an ace.
							tong = 209;
							break;
						}
						if (sanhA.get(2).getIntegerValue() == 12) {
							tong = 218;
							break;
						}
					}
				}
			}
		} else {
			// With more than five cards, the first run of five in rank order is scored.
			for (int i = 0; i < CCC.size() - 1; ++i) {
				if (CCC.get(i + 1).getIntegerValue()
						- CCC.get(i).getIntegerValue() > 1) {
					so.clear();
					dem = 0;
				} else {
					dem += CCC.get(i + 1).getIntegerValue()
							- CCC.get(i).getIntegerValue();
					if (CCC.get(i + 1).getIntegerValue()
							- CCC.get(i).getIntegerValue() == 1) {
						so.add(CCC.get(i));
						if (i == CCC.size() - 2 || dem == 4) {
							so.add(CCC.get(i + 1));
							++dem;
						}
					}
				}
				if (dem == 5) {
					tong = so.get(4).getIntegerValue() + 204;
					break;
				}
			}
		}
		if (tong > 0) {
			return tong;
		}
		return 0;
	}

	/**
	 * Works on a clone. Two pairs of different ranks score the higher pair's rank plus 68:
	 * 5-5-9-9-K gives 77.
	 */
	public static int checkThu(final ArrayList<PlayingCard> CCC) {
		ArrayList<PlayingCard> cCC = null;
		cCC = (ArrayList<PlayingCard>) CCC.clone();
		int tong = 0;
		int i = 0;
		ArrayList<PlayingCard> three = new ArrayList<PlayingCard>();
		Collections.sort(cCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		for (int f = 0; f < cCC.size() - 1; ++f) {
			if (cCC.get(f + 1).getIntegerValue() == cCC.get(f)
					.getIntegerValue()) {
				three.add(cCC.get(f));
				three.add(cCC.get(f + 1));
				i = 1;
				break;
			}
		}
		cCC.removeAll(three);
		for (int k = 0; k < cCC.size() - 1; ++k) {
			if (cCC.get(k + 1).getIntegerValue() == cCC.get(k)
					.getIntegerValue()
					&& cCC.get(k).getIntegerValue() != three.get(0)
							.getIntegerValue()) {
				three.add(cCC.get(k));
				three.add(cCC.get(k + 1));
				++i;
				break;
			}
		}
		cCC.removeAll(three);
		// The list now reads kicker, lower pair, higher pair, so index 3 below is a card of the
		// higher pair.
		cCC.addAll(three);
		if (i == 2) {
			tong = cCC.get(3).getIntegerValue() + 68;
			return tong;
		}
		return 0;
	}

	/**
	 * Sorts the caller's list in place and leaves it in this order. Within a suit the order is by
	 * rank; across suits it is by string form. Five adjacent cards with one suit value score the
	 * fifth card's rank plus 272: a king-high flush gives 285.
	 */
	public static int checkThung(final ArrayList<PlayingCard> CCC) {
		int diem = 0;
		Collections.sort(CCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				if (l.getSuit() == e.getSuit()) {
					return l.getIntegerValue() - e.getIntegerValue();
				}
				return l.toString().compareTo(e.toString());
			}
		});
		int count = 0;
		int tong = 0;
		for (int f = 0; f < CCC.size(); ++f) {
			for (int j = f + 1; j < CCC.size()
					&& CCC.get(f).getSuitInVietnamese() == CCC.get(j)
							.getSuitInVietnamese(); ++j) {
				++count;
			}
			if (count == 4) {
				tong = CCC.get(f + 4).getIntegerValue() + 272;
				break;
			}
			count = 0;
		}
		if (count == 4) {
			return tong;
		}
		return diem;
	}

	/**
	 * Needs a straight first (tested on a clone) and then five same-suit cards in a row. Scores
	 * 476 plus the top rank: 481 for A-5, 490 for 10-A, 485 for a 9-high run.
	 */
	public static int checkThungPhaSanh(final ArrayList<PlayingCard> CCC) {
		int diem = 0;
		ArrayList<PlayingCard> ccc = new ArrayList<PlayingCard>();
		ccc = (ArrayList<PlayingCard>) CCC.clone();
		if (checkSanh(ccc) == 0) {
			return diem;
		}
		Collections.sort(ccc, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int count = 0;
		int tong = 0;
		for (int f = 0; f < ccc.size(); ++f) {
			for (int j = f + 1; j < ccc.size()
					&& ccc.get(f).getSuitInVietnamese() == ccc.get(j)
							.getSuitInVietnamese(); ++j) {
				++count;
			}
			if (count == 4) {
				// The ace sorts last, so index 3 holds 5 in a low run and 13 in a high run.
				if (checkA(ccc) > 0 && ccc.get(3).getIntegerValue() == 5) {
					tong = 5;
					break;
				}
				if (checkA(ccc) > 0 && ccc.get(3).getIntegerValue() == 13) {
					tong = 14;
					break;
				}
				tong = ccc.get(f + 4).getIntegerValue();
				break;
			} else {
				count = 0;
			}
		}
		if (count == 4) {
			return tong + 476;
		}
		return diem;
	}

	/**
	 * Sorts the caller's list in place. Four of one rank score that rank plus 408: four 3s give
	 * 411.
	 */
	public static int checkTuQuy(final ArrayList<PlayingCard> CCC) {
		int diem = 0;
		Collections.sort(CCC, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int count = 0;
		for (int i = 0; i < CCC.size(); ++i) {
			for (int j = i + 1; j < CCC.size()
					&& CCC.get(i).getIntegerValue() == CCC.get(j)
							.getIntegerValue(); ++j) {
				++count;
			}
			if (count == 3) {
				return CCC.get(i).getIntegerValue() + 408;
			}
			count = 0;
		}
		return diem;
	}

	/**
	 * Returns a pair followed by three kickers of distinct ranks, or null. A five-card list is
	 * left untouched, but a longer list loses the chosen cards.
	 */
	public static ArrayList<PlayingCard> getDoi(
			final ArrayList<PlayingCard> sorted9) {
		ArrayList<PlayingCard> cards5 = null;
		if (checkDoi(sorted9) == 0) {
			return null;
		}
		ArrayList<PlayingCard> pairs = new ArrayList<PlayingCard>();
		if (sorted9.size() == 5) {
			ArrayList<PlayingCard> cCDoi = null;
			cCDoi = (ArrayList<PlayingCard>) sorted9.clone();
			ArrayList<PlayingCard> temp = new ArrayList<PlayingCard>();
			Collections.sort(cCDoi, new Comparator<PlayingCard>() {
				public int compare(final PlayingCard l, final PlayingCard e) {
					return l.getIntegerValue() - e.getIntegerValue();
				}
			});
			// Scanning down from the top takes the highest pair. checkDoi above guarantees a match
			// before i reaches 0.
			for (int i = cCDoi.size() - 1; i >= 0; --i) {
				if (cCDoi.get(i - 1).getIntegerValue() == cCDoi.get(i)
						.getIntegerValue()) {
					// The pair goes first so that callers can drop it with two remove(0) calls and
					// keep only the kickers.
					pairs.add(cCDoi.get(i));
					pairs.add(cCDoi.get(i - 1));
					break;
				}
			}
			cCDoi.removeAll(pairs);
			temp = getMauThau(cCDoi);
			pairs.addAll(temp);
			cCDoi.removeAll(temp);
			if (pairs.size() == 5) {
				cards5 = pairs;
			}
			return cards5;
		}
		ArrayList<PlayingCard> cCDoi2 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> temp2 = new ArrayList<PlayingCard>();
		Collections.sort(sorted9, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		for (int j = sorted9.size() - 1; j >= 0; --j) {
			if (sorted9.get(j - 1).getIntegerValue() == sorted9.get(j)
					.getIntegerValue()) {
				cCDoi2.add(sorted9.get(j));
				cCDoi2.add(sorted9.get(j - 1));
				break;
			}
		}
		sorted9.removeAll(cCDoi2);
		temp2 = getMauThau(sorted9);
		cCDoi2.addAll(temp2);
		sorted9.removeAll(temp2);
		if (cCDoi2.size() == 5) {
			cards5 = cCDoi2;
		}
		return cards5;
	}

	/**
	 * Takes the lowest card and the next two cards whose ranks differ from it and from each other.
	 * These are removed from the input even when null is returned because fewer than three were
	 * found.
	 */
	public static ArrayList<PlayingCard> getMauThau(
			final ArrayList<PlayingCard> sorted) {
		ArrayList<PlayingCard> kq = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> mauThau = new ArrayList<PlayingCard>();
		Collections.sort(sorted, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		mauThau.add(sorted.get(0));
		for (int i = 1; i < sorted.size(); ++i) {
			if (sorted.get(i).getIntegerValue() != mauThau.get(0)
					.getIntegerValue()) {
				mauThau.add(sorted.get(i));
				break;
			}
		}
		for (int i = 2; i < sorted.size(); ++i) {
			if (sorted.get(i).getIntegerValue() != mauThau.get(1)
					.getIntegerValue()
					&& sorted.get(i).getIntegerValue() != mauThau.get(0)
							.getIntegerValue()) {
				mauThau.add(sorted.get(i));
				break;
			}
		}
		sorted.removeAll(mauThau);
		if (mauThau.size() == 3) {
			kq = mauThau;
		} else {
			kq = null;
		}
		return kq;
	}

	/**
	 * Removes the straight from the input and returns it in rank order. A low straight comes back
	 * as 2-3-4-5-A.
	 */
	public static ArrayList<PlayingCard> getSanh(
			final ArrayList<PlayingCard> sorted) {
		ArrayList<PlayingCard> kq = new ArrayList<PlayingCard>();
		if (checkSanh(sorted) == 0) {
			return null;
		}
		int isA = 0;
		// checkA sorts as well, so this index matches the order used by the loop below.
		isA = checkA(sorted);
		Collections.sort(sorted, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		int count = 0;
		for (int i = 0; i < sorted.size() - 1; ++i) {
			if (sorted.get(i + 1).getIntegerValue()
					- sorted.get(i).getIntegerValue() > 1) {
				kq.clear();
				count = 0;
			} else {
				count += sorted.get(i + 1).getIntegerValue()
						- sorted.get(i).getIntegerValue();
				if (sorted.get(i + 1).getIntegerValue()
						- sorted.get(i).getIntegerValue() == 1) {
					kq.add(sorted.get(i));
					if (i == sorted.size() - 2) {
						kq.add(sorted.get(i + 1));
						++count;
					}
				}
			}
			if (count == 4) {
				// A low straight ending in 5 takes the ace as its fifth card
				if (kq.get(3).getIntegerValue() == 5 && isA > 0) {
					kq.add(sorted.get(isA));
					++count;
				} else {
					kq.add(sorted.get(i + 1));
					++count;
				}
				break;
			}
			if (count != 5) {
				continue;
			}
			break;
		}
		sorted.removeAll(kq);
		Collections.sort(sorted, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		if (kq.size() == 5) {
			return kq;
		}
		return kq;
	}

	/**
	 * Returns the lower pair, the higher pair, and then a kicker of a third rank, or null.
	 * sosanhChi2 relies on index 0 being the lower pair and index 4 the kicker.
	 */
	public static ArrayList<PlayingCard> getThu(
			final ArrayList<PlayingCard> sorted) {
		ArrayList<PlayingCard> cards5 = null;
		if (checkThu(sorted) == 0) {
			return null;
		}
		if (sorted.size() == 5) {
			ArrayList<PlayingCard> cTBa = null;
			cTBa = (ArrayList<PlayingCard>) sorted.clone();
			ArrayList<PlayingCard> three = new ArrayList<PlayingCard>();
			Collections.sort(cTBa, new Comparator<PlayingCard>() {
				public int compare(final PlayingCard l, final PlayingCard e) {
					return l.getIntegerValue() - e.getIntegerValue();
				}
			});
			int j = 0;
			for (int i = 0; i < cTBa.size() - 1; ++i) {
				if (cTBa.get(i + 1).getIntegerValue() == cTBa.get(i)
						.getIntegerValue()) {
					three.add(cTBa.get(i));
					three.add(cTBa.get(i + 1));
					j = 1;
					break;
				}
			}
			cTBa.removeAll(three);
			for (int k = 0; k < cTBa.size() - 1; ++k) {
				if (cTBa.get(k + 1).getIntegerValue() == cTBa.get(k)
						.getIntegerValue()
						&& cTBa.get(k).getIntegerValue() != three.get(0)
								.getIntegerValue()) {
					++j;
					three.add(cTBa.get(k));
					three.add(cTBa.get(k + 1));
					break;
				}
			}
			cTBa.removeAll(three);
			for (int h = 0; h < cTBa.size(); ++h) {
				if (cTBa.get(h).getIntegerValue() != three.get(0)
						.getIntegerValue()
						&& cTBa.get(h).getIntegerValue() != three.get(2)
								.getIntegerValue()) {
					three.add(cTBa.get(h));
					cTBa.remove(h);
					break;
				}
			}
			if (three.size() == 5) {
				cards5 = three;
			}
			return cards5;
		}
		ArrayList<PlayingCard> threeThu = new ArrayList<PlayingCard>();
		Collections.sort(sorted, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		int g = 0;
		for (int l = 0; l < sorted.size() - 1; ++l) {
			if (sorted.get(l + 1).getIntegerValue() == sorted.get(l)
					.getIntegerValue()) {
				threeThu.add(sorted.get(l));
				threeThu.add(sorted.get(l + 1));
				g = 1;
				break;
			}
		}
		sorted.removeAll(threeThu);
		for (int k2 = 0; k2 < sorted.size() - 1; ++k2) {
			if (sorted.get(k2 + 1).getIntegerValue() == sorted.get(k2)
					.getIntegerValue()
					&& sorted.get(k2).getIntegerValue() != threeThu.get(0)
							.getIntegerValue()) {
				++g;
				threeThu.add(sorted.get(k2));
				threeThu.add(sorted.get(k2 + 1));
				break;
			}
		}
		sorted.removeAll(threeThu);
		for (int m = 0; m < sorted.size(); ++m) {
			if (sorted.get(m).getIntegerValue() != threeThu.get(0)
					.getIntegerValue()
					&& sorted.get(m).getIntegerValue() != threeThu.get(2)
							.getIntegerValue()) {
				threeThu.add(sorted.get(m));
				sorted.remove(m);
				break;
			}
		}
		if (threeThu.size() == 5) {
			cards5 = threeThu;
		}
		return cards5;
	}

	// Tries hand categories for the back hand in random order until the three hands are in a valid order.
	public ArrayList<PlayingCard> XepChi(final ArrayList<PlayingCard> cCC) {
		ArrayList<PlayingCard> chi3 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> chi2 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> chi1 = new ArrayList<PlayingCard>();
		ArrayList<Integer> loai = new ArrayList<Integer>();
		// Categories 0 to 6 run from a pair up to four of a kind. The shuffle sets the order in
		// which they are tried for the back hand.
		for (int i = 0; i < 7; ++i) {
			loai.add(i);
		}
		Collections.shuffle(loai);
		int i = 0;
		ArrayList<PlayingCard> cCCcopy;
		while (true) {
			// Each try starts from a fresh clone, so a rejected split leaves cCC as it was.
			cCCcopy = (ArrayList<PlayingCard>) cCC.clone();
			int xepchi = loai.get(i);
			++i;
			if (xepchi == 6) {
				chi3 = getTuQuy(cCCcopy);
			} else if (xepchi == 5) {
				chi3 = getCuLu(cCCcopy);
			} else if (xepchi == 4) {
				chi3 = getThung(cCCcopy);
			} else if (xepchi == 3) {
				chi3 = getSanh(cCCcopy);
			} else if (xepchi == 2) {
				chi3 = getSamCo(cCCcopy);
			} else if (xepchi == 1) {
				chi3 = getThu(cCCcopy);
			} else if (xepchi == 0) {
				chi3 = getDoi(cCCcopy);
			}
			if (chi3 != null) {
				// The back hand is already out of the copy. The front takes three cards, and what
				// stays in the copy is the middle.
				chi1 = getMauThau(cCCcopy);
				// Accepted only when the back is at least equal to the middle and the middle beats
				// the front.
				if (sosanhChi3Chi2(chi3, cCCcopy)
						&& sosanhChi2Chi1(cCCcopy, chi1)) {
					break;
				}
			} else {
				cCCcopy = chi2;
			}
			if (i == loai.size()) {
				break;
			}
			chi2 = cCCcopy;
		}
		// Keeps the layout that importFromBaiTrenTay reads: front at 0-2, middle at 3-7, back at
		// 8-12.
		if (chi3 != null && cCCcopy != null && chi1 != null) {
			cCC.clear();
			cCC.addAll(chi1);
			cCC.addAll(cCCcopy);
			cCC.addAll(chi3);
		}
		return cCC;
	}

	/**
	 * Swaps the cards at 3-7 with those at 8-12 and leaves 0-2 in place. Needs at least 13 cards.
	 */
	public ArrayList<PlayingCard> doichi(final ArrayList<PlayingCard> sortC) {
		ArrayList<PlayingCard> a3 = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> a4 = new ArrayList<PlayingCard>();
		for (int i = 3; i < 8; ++i) {
			a3.add(sortC.get(i));
		}
		for (int i = 8; i < 13; ++i) {
			a4.add(sortC.get(i));
		}
		sortC.removeAll(a3);
		sortC.removeAll(a4);
		sortC.addAll(a4);
		sortC.addAll(a3);
		return sortC;
	}

	public int getAG() {
		return this.AG;
	}

	public PlayingCard[] getArrCardPlaying() {
		return this.arrCardPlaying;
	}

	/**
	 * Returns the triple followed by a pair, or null. Both groups are removed from the input.
	 */
	public ArrayList<PlayingCard> getCuLu(final ArrayList<PlayingCard> cCCultu) {
		ArrayList<PlayingCard> cards5 = null;
		if (checkCuLu(cCCultu) == 0) {
			return null;
		}
		ArrayList<PlayingCard> cCC = new ArrayList<PlayingCard>();
		Collections.sort(cCCultu, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int i = 0;
		int count = 0;
		while (i < cCCultu.size()) {
			for (int f = i + 1; f < cCCultu.size(); ++f) {
				if (cCCultu.get(i).getIntegerValue() == cCCultu.get(f)
						.getIntegerValue()) {
					++count;
				}
			}
			// count includes every later card of the same rank, so 2 means three of a kind
			// starting at i.
			if (count == 2) {
				cCC.add(cCCultu.get(i));
				cCC.add(cCCultu.get(i + 1));
				cCC.add(cCCultu.get(i + 2));
				count = 0;
				break;
			}
			count = 0;
			++i;
		}
		cCCultu.removeAll(cCC);
		Collections.sort(cCCultu, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int l = 0;
		count = 0;
		while (l < cCCultu.size()) {
			for (int e2 = l + 1; e2 < cCCultu.size(); ++e2) {
				if (cCCultu.get(l).getIntegerValue() == cCCultu.get(e2)
						.getIntegerValue()) {
					++count;
				}
			}
			// 1 means exactly a pair. Removing at l twice takes both cards because the list shifts
			// left after the first removal.
			if (count == 1) {
				cCC.add(cCCultu.get(l));
				cCC.add(cCCultu.get(l + 1));
				cCCultu.remove(cCCultu.get(l));
				cCCultu.remove(cCCultu.get(l));
				break;
			}
			count = 0;
			++l;
		}
		if (cCC.size() == 5) {
			cards5 = cCC;
		}
		return cards5;
	}

	public int getM() {
		return this.M;
	}

	// Hand categories are encoded in score bands of 68, from pair up to straight flush.
	public int getMark(final ArrayList<PlayingCard> test) {
		// Bands: a pair scores 2-14, two pair 68+, three of a kind 136+, straight 204+, flush
		// 272+, full house 340+, four of a kind 408+, straight flush 476+. The top rank of 14 is
		// below 68, so the bands never overlap.
		int diem = 0;
		// Stronger categories are tested first because a straight flush also passes checkSanh and
		// checkThung, and a full house passes checkSamCo and checkDoi. Returns 0 when no category
		// applies. The checks sort test in place.
		if (checkThungPhaSanh(test) > 0) {
			diem = checkThungPhaSanh(test);
		} else if (checkTuQuy(test) > 0) {
			diem = checkTuQuy(test);
		} else if (checkCuLu(test) > 0) {
			diem = checkCuLu(test);
		} else if (checkThung(test) > 0) {
			diem = checkThung(test);
		} else if (checkSanh(test) > 0) {
			diem = checkSanh(test);
		} else if (checkSamCo(test) > 0) {
			diem = checkSamCo(test);
		} else if (checkThu(test) > 0) {
			diem = checkThu(test);
		} else if (checkDoi(test) > 0) {
			diem = checkDoi(test);
		}
		return diem;
	}

	/**
	 * The triple plus two cards of another rank, drawn at random from the rest. Returns null
	 * unless five cards were collected.
	 */
	public ArrayList<PlayingCard> getSamCo(
			final ArrayList<PlayingCard> cCCsamco) {
		ArrayList<PlayingCard> cards5 = null;
		if (checkSamCo(cCCsamco) == 0) {
			return null;
		}
		ArrayList<PlayingCard> cCCsamco5cards = new ArrayList<PlayingCard>();
		ArrayList<PlayingCard> sam = new ArrayList<PlayingCard>();
		Collections.sort(cCCsamco, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		int j = 0;
		for (int f = 0; f < cCCsamco.size(); ++f) {
			for (int g = f + 1; g < cCCsamco.size()
					&& cCCsamco.get(f).getIntegerValue() == cCCsamco.get(g)
							.getIntegerValue(); ++g) {
				++j;
			}
			if (j == 2) {
				cCCsamco5cards.add(cCCsamco.get(f));
				cCCsamco5cards.add(cCCsamco.get(f + 1));
				cCCsamco5cards.add(cCCsamco.get(f + 2));
				break;
			}
			j = 0;
		}
		cCCsamco.removeAll(cCCsamco5cards);
		ArrayList<Integer> indext = new ArrayList<Integer>();
		for (int i = 0; i < cCCsamco.size(); ++i) {
			indext.add(i);
		}
		Collections.shuffle(indext);
		int m = 0;
		for (int k = 0; k < indext.size(); ++k) {
			if (cCCsamco.get(indext.get(k)).getIntegerValue() != cCCsamco5cards
					.get(0).getIntegerValue()) {
				sam.add(cCCsamco.get(indext.get(k)));
				++m;
			}
			if (m == 2) {
				break;
			}
		}
		cCCsamco.removeAll(sam);
		cCCsamco5cards.addAll(sam);
		if (cCCsamco5cards.size() == 5) {
			cards5 = cCCsamco5cards;
		}
		return cards5;
	}

	public StringBuffer getSbNote() {
		return this.sbNote;
	}

	/**
	 * Removes the five flush cards from the input and returns them sorted by rank.
	 */
	public ArrayList<PlayingCard> getThung(final ArrayList<PlayingCard> cCCt) {
		ArrayList<PlayingCard> cards5 = null;
		if (checkThung(cCCt) == 0) {
			return null;
		}
		ArrayList<PlayingCard> kq = new ArrayList<PlayingCard>();
		Collections.sort(cCCt, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				if (arg0.getSuit() == arg1.getSuit()) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
				return arg0.toString().compareTo(arg1.toString());
			}
		});
		int count = 0;
		for (int i = 0; i < cCCt.size(); ++i) {
			for (int j = i + 1; j < cCCt.size()
					&& cCCt.get(i).getSuitInVietnamese() == cCCt.get(j)
							.getSuitInVietnamese(); ++j) {
				++count;
			}
			if (count == 4) {
				kq.add(cCCt.get(i));
				kq.add(cCCt.get(i + 1));
				kq.add(cCCt.get(i + 2));
				kq.add(cCCt.get(i + 3));
				kq.add(cCCt.get(i + 4));
				break;
			}
			count = 0;
		}
		cCCt.removeAll(kq);
		Collections.sort(kq, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		if (kq.size() == 5) {
			cards5 = kq;
		}
		return cards5;
	}

	/**
	 * Four of a kind plus one random card. nextInt(9) needs at least nine cards left after the
	 * four are removed, so the input must hold 13 or more.
	 */
	public ArrayList<PlayingCard> getTuQuy(final ArrayList<PlayingCard> ccc) {
		if (checkTuQuy(ccc) == 0) {
			return null;
		}
		int count = 0;
		ArrayList<PlayingCard> kq = new ArrayList<PlayingCard>();
		Collections.sort(ccc, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard l, final PlayingCard e) {
				return l.getIntegerValue() - e.getIntegerValue();
			}
		});
		for (int i = 0; i < ccc.size(); ++i) {
			for (int j = i + 1; j < ccc.size()
					&& ccc.get(i).getIntegerValue() == ccc.get(j)
							.getIntegerValue(); ++j) {
				++count;
			}
			if (count == 3) {
				kq.add(ccc.get(i));
				kq.add(ccc.get(i + 1));
				kq.add(ccc.get(i + 2));
				kq.add(ccc.get(i + 3));
				break;
			}
			count = 0;
		}
		ccc.removeAll(kq);
		int a = new Random().nextInt(9);
		kq.add(ccc.get(a));
		ccc.remove(a);
		return kq;
	}

	public int getVip() {
		return this.vip;
	}

	public int get_isMauBinh() {
		return this.MB;
	}

	public String get_username() {
		return this.N;
	}

	/**
	 * Needs at least 13 cards. Indexes 0-2 fill trenTayChi1, 3-7 fill trenTayChi2 and 8-12 fill
	 * trenTayChi3.
	 */
	public void importFromBaiTrenTay(final PlayingCard[] cards) {
		baitrentay = new ArrayList<PlayingCard>();
		for (int i = 0; i <= cards.length - 1; ++i) {
			baitrentay.add(cards[i]);
		}
		this.trenTayChi1 = new ArrayList<PlayingCard>();
		this.trenTayChi2 = new ArrayList<PlayingCard>();
		this.trenTayChi3 = new ArrayList<PlayingCard>();
		for (int j = 0; j < 3; ++j) {
			this.trenTayChi1.add(baitrentay.get(j));
		}
		for (int k = 3; k < 8; ++k) {
			this.trenTayChi2.add(baitrentay.get(k));
		}
		for (int l = 8; l < 13; ++l) {
			this.trenTayChi3.add(baitrentay.get(l));
		}
	}

	public boolean isLung() {
		return this.isLung;
	}

	public void setAG(final int Ag) {
		this.AG = Ag;
	}

	public void setArrCardPlaying(final PlayingCard[] arrCardPlaying) {
		this.arrCardPlaying = arrCardPlaying;
	}

	public void setLung(final boolean isLung) {
		this.isLung = isLung;
	}

	public void setM(final int M) {
		this.M = M;
	}

	public void setMB(final int MB) {
		this.MB = MB;
	}

	public void setN(final String n) {
		this.N = n;
	}

	public void setSbNote(final StringBuffer sbNote) {
		this.sbNote = sbNote;
	}

	public void setVip(final int vip) {
		this.vip = vip;
	}

	public String sosanhChi1(final ArrayList<PlayingCard> chi11,
			final ArrayList<PlayingCard> chi21) {
		ArrayList<PlayingCard> chi1 = chi11;
		ArrayList<PlayingCard> chi2 = chi21;
		Collections.sort(chi1, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		Collections.sort(chi2, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		int mark1 = getMark(chi1);
		int mark2 = getMark(chi2);
		// With no category on either side, compares index 2, then 1, then 0, which suits
		// three-card hands.
		if (mark1 == mark2 && mark1 == 0) {
			if (chi1.get(2).getIntegerValue() > chi2.get(2).getIntegerValue()) {
				return "Th\u1eafng";
			}
			if (chi1.get(2).getIntegerValue() < chi2.get(2).getIntegerValue()) {
				return "Thua";
			}
			if (chi1.get(2).getIntegerValue() == chi2.get(2).getIntegerValue()) {
				if (chi1.get(1).getIntegerValue() > chi2.get(1)
						.getIntegerValue()) {
					return "Th\u1eafng";
				}
				if (chi1.get(1).getIntegerValue() < chi2.get(1)
						.getIntegerValue()) {
					return "Thua";
				}
				if (chi1.get(1).getIntegerValue() == chi2.get(1)
						.getIntegerValue()) {
					if (chi1.get(0).getIntegerValue() > chi2.get(0)
							.getIntegerValue()) {
						return "Th\u1eafng";
					}
					if (chi1.get(0).getIntegerValue() < chi2.get(0)
							.getIntegerValue()) {
						return "Thua";
					}
					if (chi1.get(0).getIntegerValue() == chi2.get(0)
							.getIntegerValue()) {
						return "H\u00f2a";
					}
				}
			}
		}
		// Same category: the sum of all ranks decides, so 7-7-K (27) beats 7-7-Q (26).
		if (mark1 == mark2 && mark1 > 0) {
			int luc = 0;
			int luc2 = 0;
			for (int i = 0; i < chi1.size(); ++i) {
				luc += chi1.get(i).getIntegerValue();
				luc2 += chi2.get(i).getIntegerValue();
			}
			if (luc == luc2) {
				return "H\u00f2a";
			}
			if (luc > luc2) {
				return "Th\u1eafng";
			}
			if (luc < luc2) {
				return "Thua";
			}
		}
		if (mark1 > mark2) {
			return "Th\u1eafng";
		}
		if (mark1 < mark2) {
			return "Thua";
		}
		return "Thua";
	}

	/**
	 * Compares two five-card hands from the first argument's side, using the same three result
	 * literals as sosanhChi1. Sorts both lists in place.
	 */
	public String sosanhChi2(final ArrayList<PlayingCard> chi22,
			final ArrayList<PlayingCard> chi12) {
		ArrayList<PlayingCard> chi2 = chi22;
		ArrayList<PlayingCard> chi3 = chi12;
		Collections.sort(chi2, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		Collections.sort(chi3, new Comparator<PlayingCard>() {
			public int compare(final PlayingCard arg0, final PlayingCard arg1) {
				return arg0.getIntegerValue() - arg1.getIntegerValue();
			}
		});
		int mark2 = getMark(chi2);
		int mark3 = getMark(chi3);
		// For two straight flushes the mark already holds the top rank, so the mark alone decides.
		if (mark3 > 476 && mark2 > 476) {
			if (mark2 == mark3) {
				return "H\u00f2a";
			}
			if (mark2 > mark3) {
				return "Th\u1eafng";
			}
			if (mark2 < mark3) {
				return "Thua";
			}
		}
		if (mark2 > mark3) {
			return "Th\u1eafng";
		}
		if (mark2 < mark3) {
			return "Thua";
		}
		// Past the two checks above, the marks are equal, so every block below only breaks ties
		// inside one category.
		if (mark3 > 272 && mark2 > 272) {
			if (mark2 > mark3) {
				return "Th\u1eafng";
			}
			if (mark2 < mark3) {
				return "Thua";
			}
			if (mark2 == mark3) {
				// The top rank is already in the mark, so the remaining cards are compared from
				// index 3 down.
				if (chi2.get(3).getIntegerValue() > chi3.get(3)
						.getIntegerValue()) {
					return "Th\u1eafng";
				}
				if (chi2.get(3).getIntegerValue() < chi3.get(3)
						.getIntegerValue()) {
					return "Thua";
				}
				if (chi2.get(3).getIntegerValue() == chi3.get(3)
						.getIntegerValue()) {
					if (chi2.get(2).getIntegerValue() > chi3.get(2)
							.getIntegerValue()) {
						return "Th\u1eafng";
					}
					if (chi2.get(2).getIntegerValue() < chi3.get(2)
							.getIntegerValue()) {
						return "Thua";
					}
					if (chi2.get(2).getIntegerValue() == chi3.get(2)
							.getIntegerValue()) {
						if (chi2.get(1).getIntegerValue() > chi3.get(1)
								.getIntegerValue()) {
							return "Th\u1eafng";
						}
						if (chi2.get(1).getIntegerValue() < chi3.get(1)
								.getIntegerValue()) {
							return "Thua";
						}
						if (chi2.get(1).getIntegerValue() == chi3.get(1)
								.getIntegerValue()) {
							if (chi2.get(0).getIntegerValue() > chi3.get(0)
									.getIntegerValue()) {
								return "Th\u1eafng";
							}
							if (chi2.get(0).getIntegerValue() < chi3.get(0)
									.getIntegerValue()) {
								return "Thua";
							}
							if (chi2.get(0).getIntegerValue() == chi3.get(0)
									.getIntegerValue()) {
								return "H\u00f2a";
							}
						}
					}
				}
			}
		}
		// Equal straight marks mean the same top card, so the hands tie.
		if (mark3 > 204 && mark2 > 204) {
			if (mark2 > mark3) {
				return "Th\u1eafng";
			}
			if (mark2 < mark3) {
				return "Thua";
			}
			if (mark2 == mark3) {
				return "H\u00f2a";
			}
		}
		// With equal marks, the lower pair that getThu returns at index 0 decides first, then its
		// kicker at index 4.
		if (mark2 > 68 && mark3 > 68) {
			if (mark2 > mark3) {
				return "Th\u1eafng";
			}
			if (mark2 < mark3) {
				return "Thua";
			}
			if (mark2 == mark3) {
				ArrayList<PlayingCard> thu2 = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> thu3 = new ArrayList<PlayingCard>();
				thu2 = getThu(chi2);
				thu3 = getThu(chi3);
				if (thu2.get(0).getIntegerValue() > thu3.get(0)
						.getIntegerValue()) {
					return "Th\u1eafng";
				}
				if (thu2.get(0).getIntegerValue() < thu3.get(0)
						.getIntegerValue()) {
					return "Thua";
				}
				if (thu2.get(0).getIntegerValue() == thu3.get(0)
						.getIntegerValue()) {
					if (thu2.get(4).getIntegerValue() > thu3.get(4)
							.getIntegerValue()) {
						return "Th\u1eafng";
					}
					if (thu2.get(4).getIntegerValue() < thu3.get(4)
							.getIntegerValue()) {
						return "Thua";
					}
					if (thu2.get(4).getIntegerValue() == thu3.get(4)
							.getIntegerValue()) {
						return "H\u00f2a";
					}
				}
			}
		}
		// Equal pairs: dropping the pair from each getDoi result leaves three kickers of distinct
		// ranks. sosanhChi1 then compares these card by card as no-category hands.
		if (mark2 > 0 && mark3 > 0) {
			if (mark2 > mark3) {
				return "Th\u1eafng";
			}
			if (mark2 < mark3) {
				return "Thua";
			}
			if (mark2 == mark3) {
				ArrayList<PlayingCard> doi2 = new ArrayList<PlayingCard>();
				ArrayList<PlayingCard> doi3 = new ArrayList<PlayingCard>();
				doi2 = getDoi(chi2);
				doi3 = getDoi(chi3);
				doi2.remove(0);
				doi2.remove(0);
				doi3.remove(0);
				doi3.remove(0);
				return sosanhChi1(doi2, doi3);
			}
		}
		// No category: compares from the top card at index 4 down to index 0.
		if (mark2 == mark3 && mark2 == 0) {
			System.out.println("mark1==mark2==0" + chi2.size());
			System.out.println("mark1==mark2==0" + chi3.size());
			if (chi2.get(4).getIntegerValue() > chi3.get(4).getIntegerValue()) {
				return "Th\u1eafng";
			}
			if (chi2.get(4).getIntegerValue() < chi3.get(4).getIntegerValue()) {
				return "Thua";
			}
			if (chi2.get(4).getIntegerValue() == chi3.get(4)
					.getIntegerValue()) {
				if (chi2.get(3).getIntegerValue() > chi3.get(3)
						.getIntegerValue()) {
					return "Th\u1eafng";
				}
				if (chi2.get(3).getIntegerValue() < chi3.get(3)
						.getIntegerValue()) {
					return "Thua";
				}
				if (chi2.get(3).getIntegerValue() == chi3.get(3)
						.getIntegerValue()) {
					if (chi2.get(2).getIntegerValue() > chi3.get(2)
							.getIntegerValue()) {
						return "Th\u1eafng";
					}
					if (chi2.get(2).getIntegerValue() < chi3.get(2)
							.getIntegerValue()) {
						return "Thua";
					}
					if (chi2.get(2).getIntegerValue() == chi3.get(2)
							.getIntegerValue()) {
						if (chi2.get(1).getIntegerValue() > chi3.get(1)
								.getIntegerValue()) {
							return "Th\u1eafng";
						}
						if (chi2.get(1).getIntegerValue() < chi3.get(1)
								.getIntegerValue()) {
							return "Thua";
						}
						if (chi2.get(1).getIntegerValue() == chi3.get(1)
								.getIntegerValue()) {
							if (chi2.get(0).getIntegerValue() > chi3.get(0)
									.getIntegerValue()) {
								return "Th\u1eafng";
							}
							if (chi2.get(0).getIntegerValue() < chi3.get(0)
									.getIntegerValue()) {
								return "Thua";
							}
							if (chi2.get(0).getIntegerValue() == chi3.get(0)
									.getIntegerValue()) {
								return "H\u00f2a";
							}
						}
					}
				}
			}
		}
		return "Thua";
	}

	/**
	 * Checks that the five-card first argument outranks the three-card second, returning false
	 * otherwise.
	 */
	public boolean sosanhChi2Chi1(final ArrayList<PlayingCard> cchi21,
			final ArrayList<PlayingCard> cchi11) {
		ArrayList<PlayingCard> chi2 = cchi21;
		ArrayList<PlayingCard> chi3 = cchi11;
		int mark3 = getMark(chi3);
		int mark2 = getMark(chi2);
		// A higher mark settles it. A three-card hand can only score a pair or three of a kind,
		// because every other check needs five cards.
		if (mark2 > mark3) {
			return true;
		}
		if (mark2 == mark3 && mark3 > 0) {
			ArrayList<PlayingCard> doi2 = new ArrayList<PlayingCard>();
			ArrayList<PlayingCard> doi3 = new ArrayList<PlayingCard>();
			doi2 = (ArrayList<PlayingCard>) chi3.clone();
			final int pairRank = checkDoi(doi2);
			Collections.sort(doi2, new Comparator<PlayingCard>() {
				public int compare(final PlayingCard arg0,
						final PlayingCard arg1) {
					return (arg1.getIntegerValue() == pairRank ? 1 : 0)
							- (arg0.getIntegerValue() == pairRank ? 1 : 0);
				}
			});
			doi3 = getDoi(chi2);
			doi2.remove(0);
			doi2.remove(0);
			doi3.remove(0);
			doi3.remove(0);
			Collections.sort(doi3, new Comparator<PlayingCard>() {
				public int compare(final PlayingCard arg0,
						final PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			return doi3.get(2).getIntegerValue() >= doi2.get(0)
					.getIntegerValue();
		}
		if (mark2 == mark3 && mark2 == 0) {
			Collections.sort(chi2, new Comparator<PlayingCard>() {
				public int compare(final PlayingCard arg0, final PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			Collections.sort(chi3, new Comparator<PlayingCard>() {
				public int compare(final PlayingCard arg0, final PlayingCard arg1) {
					return arg0.getIntegerValue() - arg1.getIntegerValue();
				}
			});
			// Compares the middle's three highest cards (indexes 4, 3, 2) against the front's (2,
			// 1, 0). A full tie still returns true.
			if (chi2.get(4).getIntegerValue() > chi3.get(2).getIntegerValue()) {
				return true;
			}
			if (chi2.get(4).getIntegerValue() == chi3.get(2).getIntegerValue()) {
				if (chi2.get(3).getIntegerValue() > chi3.get(1)
						.getIntegerValue()) {
					return true;
				}
				if (chi2.get(3).getIntegerValue() < chi3.get(1)
						.getIntegerValue()) {
					return false;
				}
				if (chi2.get(3).getIntegerValue() == chi3.get(1)
						.getIntegerValue()) {
					return chi2.get(2).getIntegerValue() >= chi3.get(0)
							.getIntegerValue();
				}
			}
			if (chi2.get(4).getIntegerValue() < chi3.get(2).getIntegerValue()) {
				return false;
			}
		}
		if (mark2 > mark3) {
			return false;
		}
		return false;
	}

	/**
	 * True when sosanhChi2 rates the first hand higher or equal, so a tie between back and middle
	 * is allowed.
	 */
	public boolean sosanhChi3Chi2(final ArrayList<PlayingCard> cchi3,
			final ArrayList<PlayingCard> cchi2) {
		ArrayList<PlayingCard> chi3 = cchi3;
		ArrayList<PlayingCard> chi4 = cchi2;
		String str = sosanhChi2(chi3, chi4);
		if (str.equalsIgnoreCase("Th\u1eafng")
				|| str.equalsIgnoreCase("H\u00f2a")) {
			return true;
		}
		if (str.equalsIgnoreCase("Thua")) {
			return false;
		}
		return false;
	}
}
