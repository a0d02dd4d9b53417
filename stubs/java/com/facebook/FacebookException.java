// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): its error type.
package com.facebook;

public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
