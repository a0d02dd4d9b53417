package com.selnovel.interfaces;

/**
 * A screen that shows the user's name, balance or level and refreshes them on request.
 */
public interface IUpdateUserInfo {
	public void updateUserInfo();
}
