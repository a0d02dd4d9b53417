package com.selnovel.interfaces;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A table screen that can show the list of players to invite.
 */
public interface IShowInviteBox {
	public void showInviteBox(JSONArray data) throws JSONException;
}
