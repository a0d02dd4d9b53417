/*
 * Mutable holder for one UI event: an event name, a user name and an untyped payload array.
 * GameNetworkLieng builds these for cctable with null data, and for chattable and schat.
 */
package com.selnovel.game.lieng;

public class DataUILieng {
	private String _evt;
	private Object[] _data;
	private String _username;

	public DataUILieng(String evt, String username, Object[] data) {
		_evt = evt;
		_username = username;
		set_data(data);
	}

	public Object[] get_data() {
		return _data;
	}

	public String get_evt() {
		return _evt;
	}

	public String get_username() {
		return _username;
	}

	public void set_data(Object[] _data) {
		this._data = _data;
	}

	public void set_evt(String _evt) {
		this._evt = _evt;
	}

	public void set_username(String _username) {
		this._username = _username;
	}
}
