/*
 * Pairs one event name with its JSON payload; both can be read and replaced through the getters
 * and setters.
 */
package com.selnovel.game.binh;

import org.json.JSONObject;

public class SavaState {
	String event = "";
	JSONObject oData;
	public SavaState(String event, JSONObject oData) {
		super();
		this.event = event;
		this.oData = oData;
	}
	
	public String getEvent() {
		return event;
	}
	public JSONObject getoData() {
		return oData;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public void setoData(JSONObject oData) {
		this.oData = oData;
	}
	
}
