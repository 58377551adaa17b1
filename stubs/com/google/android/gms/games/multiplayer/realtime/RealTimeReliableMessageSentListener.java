/*
 * Callback reporting reliable-send results.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for Google Play game services: told whether a reliable message was delivered (status
 * 0) or not.
 */
public interface RealTimeReliableMessageSentListener {
	void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
}
