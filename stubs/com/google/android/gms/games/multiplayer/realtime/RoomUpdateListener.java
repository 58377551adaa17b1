/*
 * Callbacks for the results of room lifecycle calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for Google Play game services: results of creating, joining, connecting and leaving a
 * room. Status 0 is success.
 */
public interface RoomUpdateListener {
	void onJoinedRoom(int statusCode, Room room);

	void onLeftRoom(int statusCode, String roomId);

	void onRoomConnected(int statusCode, Room room);

	void onRoomCreated(int statusCode, Room room);
}
