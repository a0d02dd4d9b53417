package com.selnovel.interfaces;

/**
 * A dialog of the game that can be closed from outside, e.g. the pending invitations.
 */
public interface ISDialog {
	public void dismiss();
}
