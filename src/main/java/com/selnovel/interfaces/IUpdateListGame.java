package com.selnovel.interfaces;

import com.selnovel.logic.TableGame;

/**
 * A lobby screen that shows the list of tables.
 */
public interface IUpdateListGame {
	public void updateListGame();

	public void updateListGame(TableGame[] games);
}
