package com.selnovel.interfaces;

/**
 * A screen that can tell the user the server has logged this account out.
 */
public interface IForcedLogout {
	public void forcedLogoutPromt();
}
