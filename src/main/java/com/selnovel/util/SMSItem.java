package com.selnovel.util;

/**
 * One top-up by SMS: the gold it gives (bcoin), its price (vnd), the text to send (body) and the
 * number to send it to (address).
 */
public class SMSItem {
	public int bcoin;
	public int vnd;
	public String body;
	public String address;

	public SMSItem(int bcoin, int vnd, String content, String add) {
		this.bcoin = bcoin;
		this.vnd = vnd;
		this.body = content;
		this.address = add;
	}
}
