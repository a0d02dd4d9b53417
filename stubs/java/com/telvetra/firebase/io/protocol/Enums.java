// Stand-in for the game-server packet library (outside code that cannot be had): the enumerations
// of the packets. On the wire an enumeration is its ordinal as an unsigned byte.
package com.telvetra.firebase.io.protocol;

public class Enums {

	public enum LobbyType {
		REGULAR
	}

	public enum ResponseStatus {
		OK, FAILED, DENIED
	}

	public static LobbyType makeLobbyType(int ordinal) {
		return LobbyType.values()[ordinal];
	}

	public static ResponseStatus makeResponseStatus(int ordinal) {
		return ResponseStatus.values()[ordinal];
	}
}
