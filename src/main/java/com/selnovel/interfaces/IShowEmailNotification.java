package com.selnovel.interfaces;

/**
 * A screen that signals newly received mail of the given type.
 */
public interface IShowEmailNotification {
	public void emailReceiverNotify(int mailType);
}
