package com.selnovel.interfaces;

/**
 * A lobby screen that shows the list of rooms.
 */
public interface IUpdateListRoom {
	public void updateRoomList();
}
