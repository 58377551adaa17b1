/*
 * The builder sets the listeners, auto-match criteria, invitees and invitation id on one shared
 * instance.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google Play game services: what a room is created or joined with.
 */
public class RoomConfig {

	private final RoomUpdateListener mRoomUpdateListener;
	private RealTimeMessageReceivedListener mMessageReceivedListener;
	private RoomStatusUpdateListener mRoomStatusUpdateListener;
	private Bundle mAutoMatchCriteria;
	private final ArrayList<String> mPlayersToInvite = new ArrayList<String>();
	private String mInvitationId;

	private RoomConfig(RoomUpdateListener listener) {
		mRoomUpdateListener = listener;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	public static Bundle createAutoMatchCriteria(int minOpponents, int maxOpponents, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_opponents", minOpponents);
		criteria.putInt("max_opponents", maxOpponents);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return mRoomUpdateListener;
	}

	public RealTimeMessageReceivedListener getMessageReceivedListener() {
		return mMessageReceivedListener;
	}

	public RoomStatusUpdateListener getRoomStatusUpdateListener() {
		return mRoomStatusUpdateListener;
	}

	public Bundle getAutoMatchCriteria() {
		return mAutoMatchCriteria;
	}

	public ArrayList<String> getPlayersToInvite() {
		return mPlayersToInvite;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public static class Builder {
		private final RoomConfig mConfig;

		private Builder(RoomConfig config) {
			mConfig = config;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			mConfig.mMessageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mConfig.mRoomStatusUpdateListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			mConfig.mAutoMatchCriteria = criteria;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mConfig.mPlayersToInvite.addAll(playerIds);
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			mConfig.mInvitationId = invitationId;
			return this;
		}

		/**
		 * Returns the same instance the builder fills, so later builder calls still change it,
		 * whereas the library's build makes a new config.
		 */
		public RoomConfig build() {
			return mConfig;
		}
	}
}
