/*
 * Finds which groups of cards in a hand can beat the group last played, under the sam rules.
 * getListCandidateCards_sam classifies the played cards with getGroupCardType_sam and derives a
 * rank from them. It then asks findCards for every matching group in a sorted copy of the hand
 * whose rank is higher. Ranks are Card.N values, where the code treats 15 as a 2 and 14 as an ace
 * that may also count as 1 in a straight.
 */
package com.welvivio.game;

import com.selnovel.logic.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardUtilSam {

	public static final String TAG = "CardUtil";

	public enum CardsType {
		le, doi, xam, tuquy, sanh;
	}

	/**
	 * Sorts the given list in place, then is true when each element equals the first plus its
	 * index, e.g. [5,3,4] becomes [3,4,5] and passes; it needs at least one element.
	 */
	private static boolean checkSanh_sam(List<Integer> ranks) {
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
				return lhs.N - rhs.N;
			}
		});

		List<List<Card>> result = new ArrayList<List<Card>>();
		if (cardsType == CardsType.doi) {
			// The copy is sorted by N, so equal ranks sit next to each other; after a pair is
			// found, i skips its second card so no card is reused, e.g. three 7s yield a single
			// pair.
			for (int i = 0; i < cards.size() - 1; i++) {
				// Only strictly higher ranks count: with rank 7 and hand 4,7,7,9,9 the result is
				// just the two 9s.
				if (cards.get(i).N > rank) {
					List<Card> temp = new ArrayList<Card>();
					temp.add(cards.get(i));
					temp.add(cards.get(i + 1));
					if (CardsType.doi == getGroupCardType_sam(temp)) {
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
					if (CardsType.xam == getGroupCardType_sam(temp)) {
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
					if (CardsType.tuquy == getGroupCardType_sam(temp)) {
						result.add(temp);
						i = i + 3;
					}
				}
			}
		} else if (cardsType == CardsType.sanh) {
			// drop every card whose rank was already seen
			List<Card> cards_onset = new ArrayList<Card>();
			// Only ranks 3 to 15 are examined; with the N-sorted copy one card per rank survives,
			// so each window below holds distinct ranks.
			for (int i = 3; i <= 15; i++) {
				boolean firstDup = false;
				for (Card card : cards) {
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

			// sort, a 2 counts as the lowest card here
			Collections.sort(cards, new Comparator<Card>() {

				@Override
				public int compare(Card lhs, Card rhs) {
					int left = 0;
					int right = 0;
					switch (lhs.N) {
					case 15:
						left = 2;
						break;
					default:
						left = lhs.N;
						break;
					}
					switch (rhs.N) {
					case 15:
						right = 2;
						break;
					default:
						right = rhs.N;
						break;
					}

					return left - right;
				}
			});
			for (Card card : cards) {
				System.out
						.print(" * " + card.getPngName() + " " + card.N);
			}
			System.out.println("");
			// an ace can also start a straight
			Card last = cards.get(cards.size() - 1);
			// The 2-lowest sort leaves the highest card last; an ace there is also placed at the
			// front, ahead of any 2, so a window can read A, 2, 3.
			if (last.N == 14) {
				cards.add(0, last);
			}
			for (Card card : cards) {
				System.out
						.print(" * " + card.getPngName() + " " + card.N);
			}
			System.out.println("");
			// find sanh
			for (int i = 0; i < cards.size() - (len - 1); i++) {
				List<Card> temp = new ArrayList<Card>();
				for (int j = 0; j < len; j++) {
					temp.add(cards.get(i + j));
				}
				if (CardsType.sanh == getGroupCardType_sam(temp)) {
					if (getvalue_sanh_sam(temp) > rank) {
						result.add(temp);
					}
				}
			}
		}

		return result;
	}

	public static CardsType getGroupCardType_sam(List<Card> cards) {
		String msg = "";
		for (Card c: cards){
			msg += c.getPngName() + ", ";
				
		}
		// Groups of one to four equal ranks return early; a mixed pair, or any group of three or
		// more that is not a straight, ends with null.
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
		// Straights are tested twice: once with ace as 14, so Q,K,A passes, and once with ace as
		// 1, so A,2,3 passes; K,A,2 fails both.
		if (cards.size() >= 3) {
			List<Integer> ranks_2 = new ArrayList<Integer>();
			List<Integer> ranks_A = new ArrayList<Integer>();
			for (Card card : cards) {
				ranks_2.add((card.N == 15) ? 2
						: card.N);
				ranks_A.add((card.N == 15) ? 2
						: card.N == 14 ? 1
								: card.N);
			}
			if (checkSanh_sam(ranks_2)) {
				return CardsType.sanh;
			}else if (checkSanh_sam(ranks_A)) {
				return CardsType.sanh;
			}
		}
		return type;
	}

	public static List<List<Card>> getListCandidateCards_sam(
			List<Card> topCards, List<Card> handCards) throws Exception {
		List<List<Card>> result = new ArrayList<List<Card>>();

		// A null type, e.g. a mixed pair, matches no branch, so an empty list is returned.
		CardUtilSam.CardsType groupType = getGroupCardType_sam(topCards);
		if (CardsType.le == groupType) {
			// find single
			int rank = topCards.get(0).N;
			// Against a single 2 only four-of-a-kind groups of any rank qualify; otherwise each
			// strictly higher card is offered as its own one-card group.
			if (rank == 15) {
				result = findCards(CardUtilSam.CardsType.tuquy, handCards, 0);
			} else {
				for (Card card : handCards) {
					List<Card> temp = new ArrayList<Card>();
					if (card.N > rank) {
						temp.add(card);
					}
					if (temp.size() > 0) {
						result.add(temp);
					}
				}
			}
		} else if (CardsType.doi == groupType) {
			// find doi
			int rank = topCards.get(0).N;
			if (rank == 15) {
				// a pair of 2s needs two tu quy
				result = findCards(CardUtilSam.CardsType.tuquy, handCards, 0);
				// Any count other than exactly two four-of-a-kind groups gives an empty list.
				if (result.size() != 2) {
					return new ArrayList<List<Card>>();
				}
			} else {
				result = findCards(CardUtilSam.CardsType.doi, handCards, rank);
			}

		} else if (CardsType.xam == groupType) {
			// find xam
			int rank = topCards.get(0).N;
			result = findCards(CardUtilSam.CardsType.xam, handCards, rank);
		} else if (CardsType.tuquy == groupType) {
			// find tu quy
			int rank = topCards.get(0).N;
			result = findCards(CardUtilSam.CardsType.tuquy, handCards,
					rank);
		} else if (CardsType.sanh == groupType) {
			// The played straight and each candidate window are valued by the same
			// getvalue_sanh_sam, and len keeps candidates the same length.
			int rank = getvalue_sanh_sam(topCards);
			int len = topCards.size();
			result = findCards(CardUtilSam.CardsType.sanh,
					handCards, rank, len);
		}
		return result;
	}

	/**
	 * Returns the second-highest rank after the same two remappings, e.g. 3,4,5 gives 4 and A,2,3
	 * gives 2; a non-straight gives 0.
	 */
	public static int getvalue_sanh_sam(List<Card> cards) {
		List<Integer> ranks_2 = new ArrayList<Integer>();
		List<Integer> ranks_A = new ArrayList<Integer>();
		for (Card card : cards) {
			ranks_2.add((card.N == 15) ? 2
					: card.N);
			ranks_A.add((card.N == 15) ? 2
					: card.N == 14 ? 1
							: card.N);
		}
		Collections.sort(ranks_2);
		Collections.sort(ranks_A);
		if (checkSanh_sam(ranks_2)) {
			return ranks_2.get(ranks_2.size() - 2);
		}
		if (checkSanh_sam(ranks_A)) {
			return ranks_A.get(ranks_2.size() - 2);
		}
		return 0;
	}
}
