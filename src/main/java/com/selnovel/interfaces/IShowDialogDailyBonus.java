package com.selnovel.interfaces;

/**
 * A screen that can show the daily bonus dialog.
 */
public interface IShowDialogDailyBonus {
	public void showDialogDailyBonus();
}
