// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): the error a dialog
// completes with when it is cancelled.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
