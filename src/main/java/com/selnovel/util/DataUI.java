package com.selnovel.util;

/**
 * Event passed from a game's data layer to its table screen: the event name, the player it
 * concerns and its payload (null, a String, an Integer, an int[], a JSONArray, ...). The same
 * shape as DataUILieng, whose payload is an Object[].
 */
public class DataUI {
	private String _evt;
	private String _username;
	private Object _data;

	public DataUI(String evt, String username, Object data) {
		_evt = evt;
		_username = username;
		_data = data;
	}

	public String get_evt() {
		return _evt;
	}

	public String get_username() {
		return _username;
	}

	public Object get_data() {
		return _data;
	}
}
