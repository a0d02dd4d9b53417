package com.selnovel.logic;

/**
 * A card of the Binh, Xi To, Lieng and Ba Cay tables: suit 's' (bich), 'c' (tep), 'd' (ro),
 * 'h' (co) and value '2'..'9', 't' (ten), 'j', 'q', 'k', '1' (ace), as Card.toPlayingCard makes
 * them.
 *
 * Server codes run 1..52, thirteen per suit in the order above (bich 1..13, tep 14..26, ro
 * 27..39, co 40..52). Within a suit the games count in one of Card's two orders:
 * - ace first (Card.decode): 1 ace, 2..13 two..king. Binh (fromServer, fromServerBinh,
 *   toServerBinh) and Ba Cay (fromServerBacay).
 * - two first (Card.decode_poker): 1 two, 2..12 three..king, 13 ace. Xi To (fromServerXito,
 *   toServerXito) and Lieng (fromServerLieng), like poker and Lieng on the shared game screen.
 *   Code 0 is a face-down card there.
 */
public class PlayingCard {
	private static final char[] SUITS = { 's', 'c', 'd', 'h' };
	/** Values by getIntegerValue 2..14. */
	private static final char[] VALUES = { '2', '3', '4', '5', '6', '7', '8', '9', 't', 'j', 'q', 'k', '1' };
	/** Suit and value of a face-down card. */
	private static final char HIDDEN = '0';

	private final char suit;
	private final char value;

	public PlayingCard(char suit, char value) {
		this.suit = suit;
		this.value = value;
	}

	/** Ace-first code (see the class comment). */
	public static PlayingCard fromServer(int code) {
		int position = (code - 1) % 13 + 1;
		return of((code - 1) / 13, position == 1 ? 14 : position);
	}

	public static PlayingCard fromServerBinh(int code) {
		return fromServer(code);
	}

	public static int toServerBinh(PlayingCard card) {
		int v = card.getIntegerValue();
		return (card.getSuit_Integer() - 1) * 13 + (v == 14 ? 1 : v);
	}

	/** Two-first code (see the class comment); 0 gives a face-down card. */
	public static PlayingCard fromServerXito(int code) {
		if (code == 0) {
			return new PlayingCard(HIDDEN, HIDDEN);
		}
		return of((code - 1) / 13, (code - 1) % 13 + 2);
	}

	public static int toServerXito(PlayingCard card) {
		return (card.getSuit_Integer() - 1) * 13 + card.getIntegerValue() - 1;
	}

	public static PlayingCard fromServerLieng(int code) {
		return fromServerXito(code);
	}

	public static PlayingCard fromServerBacay(int code) {
		return fromServer(code);
	}

	/**
	 * Ba Cay score of ace-first codes: ace 1, two..nine their number, ten and faces 0, summed
	 * mod 10.
	 */
	public static int getMarkBacay(int[] codes) {
		int sum = 0;
		for (int code : codes) {
			int position = (code - 1) % 13 + 1;
			if (position < 10) {
				sum += position;
			}
		}
		return sum % 10;
	}

	private static PlayingCard of(int suitIndex, int integerValue) {
		return new PlayingCard(SUITS[suitIndex], VALUES[integerValue - 2]);
	}

	private boolean isHidden() {
		return suit == HIDDEN;
	}

	public char getSuit() {
		return suit;
	}

	/** 1 bich, 2 tep, 3 ro, 4 co as Card.S; 0 for a face-down card. */
	public int getSuit_Integer() {
		for (int i = 0; i < SUITS.length; i++) {
			if (SUITS[i] == suit) {
				return i + 1;
			}
		}
		return 0;
	}

	/** 2..14 with the ace 14; 0 for a face-down card. */
	public int getIntegerValue() {
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i] == value) {
				return i + 2;
			}
		}
		return 0;
	}

	/** Counting value: ace 1, two..king 2..13; 0 for a face-down card. */
	public int getCountValue() {
		int v = getIntegerValue();
		return v == 14 ? 1 : v;
	}

	/** The suit's name as Card.getSuitInVietnamese gives it. */
	public String getSuitInVietnamese() {
		return new Card(this).getSuitInVietnamese();
	}

	/** The face drawable Card.getPngName names, or the card back for a face-down card. */
	public int getImageResourceId() {
		if (isHidden()) {
			return LQ.getCardDrawable();
		}
		return new Card(this).getImageResourceId();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PlayingCard)) {
			return false;
		}
		PlayingCard other = (PlayingCard) o;
		return suit == other.suit && value == other.value;
	}

	@Override
	public int hashCode() {
		return suit * 31 + value;
	}

	@Override
	public String toString() {
		return "" + suit + value;
	}
}
