/*
 * Pairs a sender id with the message bytes.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for Google Play game services: a message from another participant of the room.
 */
public class RealTimeMessage {
	private final String mSenderParticipantId;
	private final byte[] mMessageData;

	public RealTimeMessage(String senderParticipantId, byte[] messageData) {
		mSenderParticipantId = senderParticipantId;
		mMessageData = messageData;
	}

	public String getSenderParticipantId() {
		return mSenderParticipantId;
	}

	public byte[] getMessageData() {
		return mMessageData;
	}
}
