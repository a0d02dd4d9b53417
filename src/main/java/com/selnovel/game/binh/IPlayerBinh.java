package com.selnovel.game.binh;

import com.selnovel.logic.PlayingCard;

import java.util.ArrayList;

/**
 * The actions a Binh player sends to the table: ready, start, kick, deal, and submitting or
 * re-arranging the three chi.
 */
public interface IPlayerBinh {
	void sansang();

	void xeplai(String xepchi);

	void start();

	void u();

	void kick(String username);

	void chiabai();

	void xepbaixong(String evt, ArrayList<PlayingCard> listCard);
}
