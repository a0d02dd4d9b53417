package com.welvivio.headchat;

/**
 * Intent extra keys of ChatHeadService: the message text, the sender's name and an avatar address.
 */
public class Utility {
	public static final String EXTRA_MSG = "msg";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_URl = "url";
}
