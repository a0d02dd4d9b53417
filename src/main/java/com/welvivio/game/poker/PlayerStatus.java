package com.welvivio.game.poker;

public enum PlayerStatus {
	NONE, CHECK, FOLD
}
