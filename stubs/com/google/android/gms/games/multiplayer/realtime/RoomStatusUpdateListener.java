/*
 * Callbacks for changes to a room's participants; it lacks the library's onP2PConnected and
 * onP2PDisconnected.
 */
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Stand-in for Google Play game services: changes of a room's participants.
 */
public interface RoomStatusUpdateListener {
	void onConnectedToRoom(Room room);

	void onDisconnectedFromRoom(Room room);

	void onPeerDeclined(Room room, List<String> participantIds);

	void onPeerInvitedToRoom(Room room, List<String> participantIds);

	void onPeerJoined(Room room, List<String> participantIds);

	void onPeerLeft(Room room, List<String> participantIds);

	void onPeersConnected(Room room, List<String> participantIds);

	void onPeersDisconnected(Room room, List<String> participantIds);

	void onRoomAutoMatching(Room room);

	void onRoomConnecting(Room room);
}
