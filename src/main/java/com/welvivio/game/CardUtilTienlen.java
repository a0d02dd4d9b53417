/*
 * Finds the groups in a hand that can beat the group last played, under the tienlen rules.
 * getListCandidateCards_Tienlen classifies the played cards with getGroupCardType_tienlen and
 * turns them into a threshold. It then calls findCards, which scans a copy of the hand sorted by
 * rank N and then suit S. Straights and runs of pairs are compared by their top card's N*4+S
 * value, so suit breaks ties between equal ranks. A played 2 (N 15) can also be beaten by four of
 * a kind or by runs of pairs.
 */
package com.welvivio.game;

import com.selnovel.logic.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardUtilTienlen {

	public static final String TAG = "CardUtil";

	public enum CardsType {
		le, doi, xam, tuquy, sanh, doithong;
	}

	/**
	 * Sorts the list in place and checks that each element equals the first plus its index; every
	 * caller passes at least three values.
	 */
	private static boolean checkSanh(List<Integer> ranks) {
		Collections.sort(ranks);
		int first = ranks.get(0);
		boolean result = true;
		for (int i = 1; i < ranks.size(); i++) {
			result &= (ranks.get(i) == first + i);
		}
		return result;
	}

	public static List<List<Card>> findCards(CardsType cardsType,
			List<Card> cards, int rank) {
		return findCards(cardsType, cards, rank, -1);
	}

	public static List<List<Card>> findCards(CardsType cardsType,
			List<Card> cards, int rank, int len) {
		// copy cards
		cards = new ArrayList<Card>(cards);

		// sort cards
		Collections.sort(cards, new Comparator<Card>() {

			@Override
			public int compare(Card lhs, Card rhs) {
				// Ties on rank are broken by suit, so within each rank the highest S comes last;
				// the pair and straight scans below depend on this order.
				return (lhs.N - rhs.N != 0) ? lhs.N - rhs.N
						: lhs.S - rhs.S;
			}
		});

		List<List<Card>> result = new ArrayList<List<Card>>();
		if (cardsType == CardsType.doi) {
			for (int i = 0; i < cards.size() - 1; i++) {
				// A pair of the same rank as the played one is accepted only if its second,
				// higher-suited card has S 4: with rank 7, 7(S1)+7(S4) qualifies but 7(S1)+7(S3)
				// does not.
				if (cards.get(i).N >= rank) {
					List<Card> temp = new ArrayList<Card>();
					temp.add(cards.get(i));
					temp.add(cards.get(i + 1));
					if (CardsType.doi == getGroupCardType_tienlen(temp)
							&& ((cards.get(i).N > rank) || cards.get(i + 1).S == 4)) {
						result.add(temp);
						i++;
					}
				}
			}
		} else if (cardsType == CardsType.xam) {
			for (int i = 0; i < cards.size() - 2; i++) {
				if (cards.get(i).N > rank) {
					List<Card> temp = new ArrayList<Card>();
					temp.add(cards.get(i));
					temp.add(cards.get(i + 1));
					temp.add(cards.get(i + 2));
					if (CardsType.xam == getGroupCardType_tienlen(temp)) {
						result.add(temp);
						i = i + 2;
					}
				}
			}
		} else if (cardsType == CardsType.tuquy) {
			for (int i = 0; i < cards.size() - 3; i++) {
				if (cards.get(i).N > rank) {
					List<Card> temp = new ArrayList<Card>();
					temp.add(cards.get(i));
					temp.add(cards.get(i + 1));
					temp.add(cards.get(i + 2));
					temp.add(cards.get(i + 3));
					if (CardsType.tuquy == getGroupCardType_tienlen(temp)) {
						result.add(temp);
						i = i + 3;
					}
				}
			}
		} else if (cardsType == CardsType.sanh) {
			// drop the 2s and all but the highest-suited card of each rank
			List<Card> cards_onset = new ArrayList<Card>();
			// Iterating from the end of the rank-then-suit order makes the first card met, the one
			// kept, the highest-suited of its rank.
			for (int i = 3; i <= 15; i++) {
				boolean firstDup = false;
				for (int k = cards.size() - 1; k >= 0; k--) {
					Card card = cards.get(k);
					if (card.N == 15) {
						cards_onset.add(card);
					}
					if (card.N == i) {
						if (firstDup) {
							cards_onset.add(card);
						}
						firstDup = true;
					}
				}
			}
			for (Card card : cards_onset) {
				cards.remove(card);
			}

			for (Card card : cards) {
				System.out
						.print(" * " + card.getPngName() + " " + card.N);
			}
			System.out.println("");

			for (int i = 0; i < cards.size() - (len - 1); i++) {
				List<Card> temp = new ArrayList<Card>();
				for (int j = 0; j < len; j++) {
					temp.add(cards.get(i + j));
				}
				if (CardsType.sanh == getGroupCardType_tienlen(temp)) {
					// The window's last card is its highest, and its N*4+S must exceed the played
					// value; e.g. a top 7 with S 3 scores 31 and beats 30.
					int max_rank_suit = cards.get(i + len - 1).N
							* 4
							+ cards.get(i + len - 1).S;
					if (max_rank_suit > rank) {
						result.add(temp);
					}
				}
			}
		} else if (cardsType == CardsType.doithong) {
			// keep at most two cards of each rank
			List<Card> cards_onset = new ArrayList<Card>();
			// Keeps the two highest-suited cards of each rank, so runs of consecutive pairs sit next to
			// each other.
			for (int i = 3; i <= 15; i++) {
				boolean firstDup = false;
				boolean secondDup = false;
				for (int k = cards.size() - 1; k >= 0; k--) {
					Card card = cards.get(k);
					if (card.N == i) {
						if (secondDup) {
							cards_onset.add(card);
						} else if (firstDup) {
							secondDup = true;
						} else {
							firstDup = true;
						}
					}
				}
			}
			for (Card card : cards_onset) {
				cards.remove(card);
			}

			for (Card card : cards) {
				System.out
						.print(" * " + card.getPngName() + " " + card.N);
			}
			System.out.println("");

			// Each window of len cards must classify as doithong, so its pairs must lie adjacent
			// and in rank order; it is kept when its top card's N*4+S exceeds rank.
			for (int i = 0; i < cards.size() - (len - 1); i++) {
				List<Card> temp = new ArrayList<Card>();
				for (int j = 0; j < len; j++) {
					temp.add(cards.get(i + j));
				}
				if (CardsType.doithong == getGroupCardType_tienlen(temp)) {
					int max_rank_suit = cards.get(i + len - 1).N
							* 4
							+ cards.get(i + len - 1).S;
					if (max_rank_suit > rank) {
						result.add(temp);
					}
				}
			}
		}
		return result;
	}

	public static CardsType getGroupCardType_tienlen(List<Card> cards) {
		String msg = "";
		for (Card c: cards){
			msg += c.getPngName() + ", ";
				
		}
		// Equal-rank groups of two to four return early; only groups of three or more that are not
		// all one rank go on to the straight and run tests.
		CardsType type = null;
		// parse cards
		if (cards.size() == 1) {
			type = CardsType.le;
		} else if (cards.size() == 2) {
			Card one = cards.get(0);
			Card two = cards.get(1);
			if (one.N == two.N) {
				type = CardsType.doi;
				return type;
			}
		}

		if (cards.size() == 3) {
			Card one = cards.get(0);
			Card two = cards.get(1);
			Card three = cards.get(2);
			if (one.N == two.N && one.N == three.N) {
				type = CardsType.xam;
				return type;
			}
		}
		if (cards.size() == 4) {
			Card one = cards.get(0);
			Card two = cards.get(1);
			Card three = cards.get(2);
			Card four = cards.get(3);
			if (one.N == two.N && one.N == three.N
					&& one.N == four.N) {
				type = CardsType.tuquy;
				return type;
			}
		}
		// Straight ranks are raw N values, with no remapping of 14 or 15.
		if (cards.size() >= 3) {
			List<Integer> ranks = new ArrayList<Integer>();
			for (Card card : cards) {
				ranks.add(card.N);
			}
			if (checkSanh(ranks)) {
				return CardsType.sanh;
			}
		}
		// Even and odd positions are checked as two separate straights that start on the same
		// rank, so 3,3,4,4,5,5 passes but 3,4,3,4,5,5 does not.
		if (cards.size() >= 6 && cards.size() % 2 == 0) {
			List<Integer> ranks = new ArrayList<Integer>();
			for (Card card : cards) {
				ranks.add(card.N);
			}
			List<Integer> ranks_1 = new ArrayList<Integer>();
			List<Integer> ranks_2 = new ArrayList<Integer>();
			for (int i = 0; i < ranks.size(); i++) {
				if (i % 2 == 0) {
					ranks_1.add(ranks.get(i));
				} else {
					ranks_2.add(ranks.get(i));
				}
			}
			if (checkSanh(ranks_1) && checkSanh(ranks_2)
					&& ranks_1.get(0) == ranks_2.get(0)) {
				return CardsType.doithong;
			}
		}
		return type;
	}

	public static List<List<Card>> getListCandidateCards_Tienlen(
			List<Card> topCards, List<Card> handCards) throws Exception {
		List<List<Card>> result = new ArrayList<List<Card>>();
		CardUtilTienlen.CardsType groupType = getGroupCardType_tienlen(topCards);

		if (CardsType.le == groupType) {
			// find single
			int rank = topCards.get(0).N;
			// Against a single 2 the list also gets every four of a kind and every three-pair run,
			// ahead of ordinary higher singles.
			if (rank == 15) {
				result.addAll(findCards(CardUtilTienlen.CardsType.tuquy,
						handCards, 0));
				result.addAll(findCards(CardsType.doithong, handCards, 0, 6));
			}
			for (Card card : handCards) {
				List<Card> temp = new ArrayList<Card>();
				// A single beats the played one by a higher rank, or by an equal rank with a
				// higher suit.
				if ((card.N > rank)
						|| ((card.N == rank) && (card.S > topCards.get(0).S))) {
					temp.add(card);
				}
				if (temp.size() > 0) {
					result.add(temp);
				}
			}
		} else if (CardsType.doi == groupType) {
			// find doi
			int rank = topCards.get(0).N;
			// A pair of 2s is answered only by four of a kind or by four-pair runs of eight cards;
			// other pairs go through findCards, where suit can decide between equal ranks.
			if (rank == 15) {
				result.addAll(findCards(CardUtilTienlen.CardsType.tuquy,
						handCards, 0));
				result.addAll(findCards(CardsType.doithong, handCards, 0, 8));
			} else {
				result = findCards(CardUtilTienlen.CardsType.doi, handCards,
						rank);
			}
		} else if (CardsType.xam == groupType) {
			// find xam
			int rank = topCards.get(0).N;
			result = findCards(CardUtilTienlen.CardsType.xam, handCards, rank);

		} else if (CardsType.tuquy == groupType) {
			// find tu quy
			int rank = topCards.get(0).N;
			result = findCards(CardUtilTienlen.CardsType.tuquy, handCards, rank);

		} else if (CardsType.sanh == groupType) {
			// The threshold is the highest N*4+S among the played cards, e.g. 5,6,7 with the 7 in
			// suit 2 gives 30; len keeps candidates the same size.
			int maxValue_topCards = 0;
			int len = topCards.size();
			int temp_suit = 0;
			for (int i = 0; i < len; i++) {
				temp_suit = topCards.get(i).N * 4
						+ topCards.get(i).S;
				maxValue_topCards = (maxValue_topCards >= temp_suit) ? maxValue_topCards
						: temp_suit;
			}

			result = findCards(CardUtilTienlen.CardsType.sanh, handCards,
					maxValue_topCards, len);
		} else if (CardsType.doithong == groupType) {
			// Uses the same threshold as for straights, applied here to runs of pairs.
			int maxValue_topCards = 0;
			int len = topCards.size();
			int temp_suit = 0;
			for (int i = 0; i < len; i++) {
				temp_suit = topCards.get(i).N * 4
						+ topCards.get(i).S;
				maxValue_topCards = (maxValue_topCards >= temp_suit) ? maxValue_topCards
						: temp_suit;
			}

			result = findCards(CardUtilTienlen.CardsType.doithong, handCards,
					maxValue_topCards, len);
		}

		return result;
	}
}
