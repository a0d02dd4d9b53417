// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): the Facebook
// sign-in session. No sign-in can be had here, so the active session is always a closed one with
// no token, and it is never null (setting null brings back a fresh closed session).
package com.facebook;

import java.util.Date;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private Session() {
	}

	public static Session getActiveSession() {
		if (activeSession == null) {
			activeSession = new Session();
		}
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return SessionState.CLOSED;
	}

	public boolean isOpened() {
		return getState().isOpened();
	}

	public boolean isClosed() {
		return getState().isClosed();
	}

	/** A closed session holds no token. */
	public String getAccessToken() {
		return null;
	}

	public Date getExpirationDate() {
		return null;
	}

	/** The session is closed and holds no token already. */
	public void closeAndClearTokenInformation() {
	}
}
