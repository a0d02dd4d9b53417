package com.selnovel.game.xito;

/**
 * The actions a Xi To player sends to the table.
 */
public interface IPlayerXito {
	void chonbai(int card);

	void continued();

	void extraAG(int value);

	void extraAllAG();

	void kick(String player);

	void off();

	void ready();

	void startGame();
}
