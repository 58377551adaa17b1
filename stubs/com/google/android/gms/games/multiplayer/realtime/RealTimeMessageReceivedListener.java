/*
 * Callback for each received message.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for Google Play game services: receives the room's messages.
 */
public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
