package com.selnovel.interfaces;

/**
 * A screen whose waiting dialog can be closed when the awaited answer arrives.
 */
public interface IDismissWDialog {
	public void dismissWDialog();
}
