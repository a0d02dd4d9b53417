package com.selnovel.interfaces;

/**
 * Marks a screen that shows the running server message bar.
 */
public interface IShowServerMessage {
}
