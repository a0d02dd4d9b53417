package com.selnovel.interfaces;

import com.selnovel.ui.dialogs.SDialog;

/**
 * A screen that can show a message in an information dialog, optionally sized as ratios of the
 * screen.
 */
public interface IShowInfoDialog {
	public SDialog showInfoDialog(String message);

	public SDialog showInfoDialog(String message, float widthRatio, float heightRatio);
}
