package com.selnovel.logic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mail of the mailbox as the server lists it: id, sender, text, time, gold attached (AG),
 * whether it has been read (S) and the sender's VIP level. isSelected is the row's check box.
 */
public class Email {
	public int Id;
	public String From;
	public String Msg;
	public String Time;
	public int AG;
	public boolean S;
	public int Vip;
	public boolean isSelected;

	/** Every key is required but Vip, which only the 3C mailbox shows (0 when absent). */
	public Email(JSONObject json) throws JSONException {
		Id = json.getInt("Id");
		From = json.getString("From");
		Msg = json.getString("Msg");
		Time = json.getString("Time");
		AG = json.getInt("AG");
		S = json.getBoolean("S");
		Vip = json.optInt("Vip");
	}
}
