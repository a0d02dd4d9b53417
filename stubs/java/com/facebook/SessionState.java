// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): the state of a
// Session. No sign-in can be had here, so every session is CLOSED.
package com.facebook;

public enum SessionState {
	OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
