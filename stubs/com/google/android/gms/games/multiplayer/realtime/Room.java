/*
 * Keeps a room's participants, their account ids and the config each joined with. setStatus adds
 * an account the first time it is seen, and getJoinedIds keeps only those whose status is
 * STATUS_JOINED. The library's Room is an interface with no setters.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play game services: a real-time room on the stand-in's server. Each
 * participant is one account; the room keeps the config each joined with, for its listeners.
 */
public class Room {

	private final String mRoomId;
	private final String mCreatorId;
	private boolean mAutoMatching;
	private final ArrayList<Participant> mParticipants = new ArrayList<Participant>();
	private final Map<String, String> mPlayerIds = new HashMap<String, String>();
	private final Map<String, RoomConfig> mConfigs = new HashMap<String, RoomConfig>();

	public Room(String roomId, String creatorId, boolean autoMatching) {
		mRoomId = roomId;
		mCreatorId = creatorId;
		mAutoMatching = autoMatching;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public String getCreatorId() {
		return mCreatorId;
	}

	/** True while an auto-matched room still looks for its players. */
	public boolean isAutoMatching() {
		return mAutoMatching;
	}

	public void setAutoMatching(boolean autoMatching) {
		mAutoMatching = autoMatching;
	}

	public ArrayList<Participant> getParticipants() {
		return mParticipants;
	}

	/** Returns the participant id of an account in this room, or null. */
	public String getParticipantId(String playerId) {
		for (Map.Entry<String, String> entry : mPlayerIds.entrySet()) {
			if (entry.getValue().equals(playerId)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public String getPlayerId(String participantId) {
		return mPlayerIds.get(participantId);
	}

	public Participant getParticipant(String participantId) {
		for (Participant participant : mParticipants) {
			if (participant.getParticipantId().equals(participantId)) {
				return participant;
			}
		}
		return null;
	}

	/** Puts the account in the room with the given status, adding it when it is new. */
	public Participant setStatus(String playerId, int status) {
		String participantId = getParticipantId(playerId);
		if (participantId == null) {
			participantId = "p_" + playerId;
			mPlayerIds.put(participantId, playerId);
			mParticipants.add(new Participant(participantId, playerId, status));
		}
		Participant participant = getParticipant(participantId);
		participant.setStatus(status);
		return participant;
	}

	public RoomConfig getConfig(String participantId) {
		return mConfigs.get(participantId);
	}

	public void setConfig(String participantId, RoomConfig config) {
		mConfigs.put(participantId, config);
	}

	public ArrayList<String> getJoinedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Participant participant : mParticipants) {
			if (participant.getStatus() == Participant.STATUS_JOINED) {
				ids.add(participant.getParticipantId());
			}
		}
		return ids;
	}
}
