package com.welvivio.game;

import static org.junit.Assert.assertEquals;

import com.selnovel.logic.Card;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The plays the client offers against the cards on the table (suits: 1 spade .. 4 heart). */
public class CardUtilTienlenTest {

	@Test
	public void pairOfTheSameRankBeatsOnlyWithTheHeart() throws Exception {
		List<Card> top = Arrays.asList(new Card(1, 5), new Card(2, 5));
		Card diamond = new Card(3, 5);
		Card heart = new Card(4, 5);
		List<List<Card>> plays = CardUtilTienlen.getListCandidateCards_Tienlen(top,
				Arrays.asList(new Card(1, 3), diamond, heart, new Card(2, 9)));
		assertEquals(Arrays.asList(Arrays.asList(diamond, heart)), plays);

		top = Arrays.asList(new Card(3, 5), new Card(4, 5));
		assertEquals(0, CardUtilTienlen.getListCandidateCards_Tienlen(top,
				Arrays.asList(new Card(1, 5), new Card(2, 5), new Card(2, 9))).size());
	}
}
