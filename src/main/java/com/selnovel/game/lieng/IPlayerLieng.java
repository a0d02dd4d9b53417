package com.selnovel.game.lieng;

/**
 * The actions a Lieng player sends to the table.
 */
public interface IPlayerLieng {
	void off();

	void continued();

	void extraAG(int m);

	void extraAllAG();

	void kick(String uId);

	void ready();

	void startGame();
}
