/*
 * Holds a participant's status, which can be changed; the library's Participant is an interface
 * without setStatus.
 */
package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for Google Play game services: one player's place in a room and its state.
 */
public class Participant {
	public static final int STATUS_INVITED = 1;
	public static final int STATUS_JOINED = 2;
	public static final int STATUS_DECLINED = 3;
	public static final int STATUS_LEFT = 4;

	private final String mParticipantId;
	private final String mDisplayName;
	private int mStatus;

	public Participant(String participantId, String displayName, int status) {
		mParticipantId = participantId;
		mDisplayName = displayName;
		mStatus = status;
	}

	public String getParticipantId() {
		return mParticipantId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}
}
