/*
 * Carries one UI event from the network code to GameDataXiTo.raiseToUI: an event name, a user name
 * and an optional payload array. The payload may be null and is stored without copying.
 */
package com.selnovel.game.xito;

public class DataUIXito {
	private String _evt ;
	private String _username ;
	private Object[] _data ;
	public DataUIXito (String evt, String username, Object[] data) {
		this._evt = evt ; this._username = username ; set_data(data) ;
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
