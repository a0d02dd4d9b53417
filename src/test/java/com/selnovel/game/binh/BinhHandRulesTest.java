package com.selnovel.game.binh;

import static org.junit.Assert.assertEquals;

import com.selnovel.logic.PlayingCard;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinhHandRulesTest {

	/** A full hand whose spades 2, 5, 7, 9 and jack make a jack-high flush among other suits. */
	static final int[] HAND = { 2, 16, 5, 7, 9, 11, 30, 45, 21, 36, 51, 26, 27 };

	@Test
	public void aFlushIsFoundAmongCardsOfOtherSuits() {
		assertEquals(17 * 16 + 11, PlayerBinh.checkThung(cards(HAND)));
		assertEquals(17 * 16 + 11, Finish.checkThung(cards(HAND)));
	}

	static ArrayList<PlayingCard> cards(int[] codes) {
		ArrayList<PlayingCard> hand = new ArrayList<PlayingCard>();
		for (int code : codes)
			hand.add(PlayingCard.fromServerBinh(code));
		return hand;
	}
}
