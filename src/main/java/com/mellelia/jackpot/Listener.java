package com.mellelia.jackpot;

/**
 * Receives the result of a request made through UnityBridge.
 */
public interface Listener
{
	void onReceived(String message, int kind);
}
