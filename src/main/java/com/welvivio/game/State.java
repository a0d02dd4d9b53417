package com.welvivio.game;

public enum State {
	WAITING, PLAYING, VIEWING
}
