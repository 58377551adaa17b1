package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionCallbacks;
import com.google.android.gms.common.PlayGamesServer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeReliableMessageSentListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Google Play game services' games client: sign-in, achievements, leaderboards and
 * real-time rooms, run on the in-process PlayGamesServer. The Intents it returns carry what
 * Google's screens would show; the screens themselves are the host's.
 */
public class GamesClient {

	public static final int STATUS_OK = 0;
	public static final int STATUS_ERROR = 1;
	public static final String EXTRA_PLAYERS = "players";
	public static final String EXTRA_INVITATION = "invitation";

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private PlayGamesServer mServer;
	private String mPlayerId;
	private OnInvitationReceivedListener mInvitationListener;

	public GamesClient(Context context, ConnectionCallbacks callbacks) {
		mContext = context;
		mCallbacks = callbacks;
		mServer = PlayGamesServer.get(context);
	}

	public void connect() {
		mServer = PlayGamesServer.get(mContext);
		// isConnected() is already true here, before onConnected is posted; with Play services,
		// connect() is asynchronous.
		mPlayerId = mServer.connect(mContext, mCallbacks);
		if (mPlayerId != null) {
			mServer.signedIn.put(mPlayerId, this);
		}
	}

	public void disconnect() {
		if (mPlayerId != null && mServer.signedIn.get(mPlayerId) == this) {
			mServer.signedIn.remove(mPlayerId);
		}
		mPlayerId = null;
	}

	public void signOut() {
		disconnect();
	}

	public boolean isConnected() {
		return mPlayerId != null;
	}

	public String getCurrentPlayerId() {
		return mPlayerId;
	}

	public void registerInvitationListener(OnInvitationReceivedListener listener) {
		mInvitationListener = listener;
	}

	public void unlockAchievement(String achievementId) {
		mServer.achievementsOf(mPlayerId).add(achievementId);
	}

	public void submitScore(String leaderboardId, long score) {
		Map<String, Long> scores = mServer.scoresOf(mPlayerId);
		// The higher score is always kept; Play leaderboards can also rank lower scores better,
		// and they keep daily and weekly bests.
		if (!scores.containsKey(leaderboardId) || scores.get(leaderboardId) < score) {
			scores.put(leaderboardId, score);
		}
	}

	/** Extra "achievements": the unlocked achievement ids. */
	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putStringArrayListExtra(
				"achievements", new ArrayList<String>(mServer.achievementsOf(mPlayerId)));
	}

	/** Extra "leaderboards": each leaderboard's best score. */
	public Intent getAllLeaderboardsIntent() {
		Bundle leaderboards = new Bundle();
		for (Map.Entry<String, Long> entry : mServer.scoresOf(mPlayerId).entrySet()) {
			leaderboards.putLong(entry.getKey(), entry.getValue());
		}
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtra("leaderboards", leaderboards);
	}

	/** Extra "players": the other signed-in accounts, to pick from. */
	public Intent getSelectPlayersIntent(int minPlayers, int maxPlayers) {
		ArrayList<String> players = new ArrayList<String>(mServer.signedIn.keySet());
		players.remove(mPlayerId);
		// The candidates travel on the request; with Play services, EXTRA_PLAYERS comes back in
		// the result Intent and holds the players picked.
		return new Intent("com.google.android.gms.games.SELECT_PLAYERS").putStringArrayListExtra(EXTRA_PLAYERS, players)
				.putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
	}

	/** Extra "invitations": the pending invitations of this account. */
	public Intent getInvitationInboxIntent() {
		ArrayList<Invitation> invitations = new ArrayList<Invitation>();
		for (Room room : mServer.rooms) {
			String me = room.getParticipantId(mPlayerId);
			if (me != null && room.getParticipant(me).getStatus() == Participant.STATUS_INVITED) {
				invitations.add(new Invitation(room.getRoomId(), room.getCreatorId()));
			}
		}
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS").putParcelableArrayListExtra("invitations", invitations);
	}

	/** Extras "room" (its id) and "min_participants". */
	public Intent getRealTimeWaitingRoomIntent(Room room, int minParticipantsToStart) {
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("room", room.getRoomId())
				.putExtra("min_participants", minParticipantsToStart);
	}

	/**
	 * With invitees, opens a room with them invited; with auto-match criteria, joins the oldest
	 * auto-matching room of another account that waits for a second player, or else opens one.
	 */
	public void createRoom(RoomConfig config) {
		boolean autoMatching = config.getAutoMatchCriteria() != null;
		Room room = null;
		for (Room waiting : mServer.rooms) {
			if (room == null && autoMatching && waiting.isAutoMatching() && !waiting.getCreatorId().equals(mPlayerId)
					&& waiting.getJoinedIds().size() == 1) {
				room = waiting;
			}
		}
		if (room == null) {
			room = new Room("room" + mServer.nextId(), mPlayerId, autoMatching);
			mServer.rooms.add(room);
		}
		join(room, config);
		for (String invitee : config.getPlayersToInvite()) {
			room.setStatus(invitee, Participant.STATUS_INVITED);
			GamesClient client = mServer.signedIn.get(invitee);
			if (client != null && client.mInvitationListener != null) {
				final OnInvitationReceivedListener listener = client.mInvitationListener;
				final Invitation invitation = new Invitation(room.getRoomId(), mPlayerId);
				mServer.post(() -> listener.onInvitationReceived(invitation));
			}
		}
		final Room created = room;
		mServer.post(() -> config.getRoomUpdateListener().onRoomCreated(STATUS_OK, created));
		connectWhenFull(room);
	}

	/** Joins the room of the invitation that the config accepts. */
	public void joinRoom(RoomConfig config) {
		final Room room = findRoom(config.getInvitationId());
		if (room == null || room.getParticipantId(mPlayerId) == null) {
			mServer.post(() -> config.getRoomUpdateListener().onJoinedRoom(STATUS_ERROR, null));
			return;
		}
		join(room, config);
		mServer.post(() -> config.getRoomUpdateListener().onJoinedRoom(STATUS_OK, room));
		connectWhenFull(room);
	}

	public void declineRoomInvitation(String invitationId) {
		final Room room = findRoom(invitationId);
		if (room != null) {
			final String me = room.setStatus(mPlayerId, Participant.STATUS_DECLINED).getParticipantId();
			final RoomConfig creator = room.getConfig(room.getParticipantId(room.getCreatorId()));
			mServer.post(() -> creator.getRoomStatusUpdateListener().onPeerDeclined(room, Collections.singletonList(me)));
		}
	}

	public void leaveRoom(RoomUpdateListener listener, final String roomId) {
		final Room room = findRoom(roomId);
		if (room != null && room.getParticipantId(mPlayerId) != null) {
			final String me = room.setStatus(mPlayerId, Participant.STATUS_LEFT).getParticipantId();
			for (String other : room.getJoinedIds()) {
				final RoomConfig config = room.getConfig(other);
				mServer.post(() -> config.getRoomStatusUpdateListener().onPeerLeft(room, Collections.singletonList(me)));
			}
		}
		mServer.post(() -> listener.onLeftRoom(STATUS_OK, roomId));
	}

	/**
	 * Delivers the data to the recipient's message listener after the transit time when both it
	 * and the sender are joined in the room, then reports status 0; otherwise nothing is
	 * delivered and the status is not 0. Returns the message's token.
	 */
	public int sendReliableRealTimeMessage(RealTimeReliableMessageSentListener listener, byte[] messageData,
			String roomId, final String recipientParticipantId) {
		final int token = mServer.nextId();
		Room room = findRoom(roomId);
		if (room != null && room.getJoinedIds().contains(recipientParticipantId)
				&& room.getJoinedIds().contains(room.getParticipantId(mPlayerId))) {
			final RoomConfig recipient = room.getConfig(recipientParticipantId);
			final RealTimeMessage message = new RealTimeMessage(room.getParticipantId(mPlayerId), messageData);
			mServer.carry(() -> recipient.getMessageReceivedListener().onRealTimeMessageReceived(message));
			mServer.carry(() -> listener.onRealTimeMessageSent(STATUS_OK, token, recipientParticipantId));
		} else {
			mServer.post(() -> listener.onRealTimeMessageSent(STATUS_ERROR, token, recipientParticipantId));
		}
		return token;
	}

	private Room findRoom(String roomId) {
		for (Room room : mServer.rooms) {
			if (room.getRoomId().equals(roomId)) {
				return room;
			}
		}
		return null;
	}

	private void join(Room room, RoomConfig config) {
		room.setConfig(room.setStatus(mPlayerId, Participant.STATUS_JOINED).getParticipantId(), config);
	}

	/** With two joined participants, each is told it is connected to the room and its peer. */
	private void connectWhenFull(final Room room) {
		final ArrayList<String> joined = room.getJoinedIds();
		// Connects only at exactly two joined; Play real-time rooms allow up to eight
		// participants, and auto-match uses the criteria's player counts.
		if (joined.size() != 2) {
			return;
		}
		room.setAutoMatching(false);
		for (final String participantId : joined) {
			final RoomConfig config = room.getConfig(participantId);
			final ArrayList<String> peers = new ArrayList<String>(joined);
			peers.remove(participantId);
			mServer.post(() -> {
				config.getRoomStatusUpdateListener().onConnectedToRoom(room);
				config.getRoomStatusUpdateListener().onPeersConnected(room, peers);
				config.getRoomUpdateListener().onRoomConnected(STATUS_OK, room);
			});
		}
	}
}
