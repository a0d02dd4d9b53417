package com.welvivio.headchat;

/**
 * One line of a private chat. left is true for a message received from the partner, false for one
 * the player sent; name is always the conversation partner and url an avatar address.
 */
public class OneComment {
	public boolean left;
	public String comment;
	public String name;
	public String url;

	public OneComment(boolean left, String comment, String name, String url) {
		this.left = left;
		this.comment = comment;
		this.name = name;
		this.url = url;
	}
}
