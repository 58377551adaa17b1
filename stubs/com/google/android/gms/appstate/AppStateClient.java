package com.google.android.gms.appstate;

import android.content.Context;

import com.google.android.gms.common.ConnectionCallbacks;
import com.google.android.gms.common.PlayGamesServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play services' cloud save. The server (PlayGamesServer) keeps each
 * account's data for a state key with a version count; this client keeps its local copy, the
 * version that copy is based on, and whether it holds a change not uploaded yet.
 */
public class AppStateClient {

	public static final int STATUS_OK = 0;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_STATE_KEY_NOT_FOUND = 2002;

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private PlayGamesServer mServer;
	private String mPlayerId;
	private final Map<Integer, byte[]> mLocalData = new HashMap<Integer, byte[]>();
	private final Map<Integer, Integer> mBaseVersions = new HashMap<Integer, Integer>();
	private final Set<Integer> mUnsent = new HashSet<Integer>();

	public AppStateClient(Context context, ConnectionCallbacks callbacks) {
		mContext = context;
		mCallbacks = callbacks;
	}

	public void connect() {
		mServer = PlayGamesServer.get(mContext);
		// Connected at once, before the callback is posted; with Play services, connect() is
		// asynchronous and isConnected() stays false until onConnected.
		mPlayerId = mServer.connect(mContext, mCallbacks);
	}

	public void disconnect() {
		mPlayerId = null;
	}

	public boolean isConnected() {
		return mPlayerId != null;
	}

	/**
	 * Status 2002 when the server has no data; a conflict when the server moved past this copy's
	 * base while this client holds a change not uploaded; else the server's data, which becomes
	 * the local copy. A client that is not connected gets status 2.
	 */
	public void loadState(final OnStateLoadedListener listener, final int stateKey) {
		if (!isConnected()) {
			post(() -> listener.onStateLoaded(STATUS_CLIENT_RECONNECT_REQUIRED, stateKey, null));
			return;
		}
		final PlayGamesServer.Slot slot = mServer.cloudSaves.get(slotKey(stateKey));
		if (slot == null) {
			post(() -> listener.onStateLoaded(STATUS_STATE_KEY_NOT_FOUND, stateKey, null));
		} else if (mUnsent.contains(stateKey) && slot.version > baseVersion(stateKey)) {
			final byte[] local = mLocalData.get(stateKey);
			post(() -> listener.onStateConflict(stateKey, String.valueOf(slot.version), local, slot.data));
		} else {
			keep(stateKey, slot);
			post(() -> listener.onStateLoaded(STATUS_OK, stateKey, slot.data));
		}
	}

	/**
	 * Keeps the data locally, and uploads it as the next version when this copy is based on the
	 * server's current version; otherwise it waits as a change not uploaded.
	 */
	public void updateState(int stateKey, byte[] data) {
		// Any state key and data size are accepted here; Play services' cloud save caps both the
		// number of keys and the bytes per key.
		mLocalData.put(stateKey, data);
		PlayGamesServer.Slot slot = mServer.cloudSaves.get(slotKey(stateKey));
		if ((slot == null ? 0 : slot.version) == baseVersion(stateKey)) {
			upload(stateKey, data);
		} else {
			mUnsent.add(stateKey);
		}
	}

	/**
	 * Makes the data the next version when resolvedVersion is still current; otherwise reports
	 * another conflict.
	 */
	public void resolveState(final OnStateLoadedListener listener, final int stateKey, String resolvedVersion,
			final byte[] resolvedData) {
		final PlayGamesServer.Slot slot = mServer.cloudSaves.get(slotKey(stateKey));
		if (slot != null && !String.valueOf(slot.version).equals(resolvedVersion)) {
			post(() -> listener.onStateConflict(stateKey, String.valueOf(slot.version), resolvedData, slot.data));
		} else {
			mLocalData.put(stateKey, resolvedData);
			upload(stateKey, resolvedData);
			post(() -> listener.onStateLoaded(STATUS_OK, stateKey, resolvedData));
		}
	}

	private void upload(int stateKey, byte[] data) {
		PlayGamesServer.Slot slot = mServer.cloudSaves.get(slotKey(stateKey));
		PlayGamesServer.Slot next = new PlayGamesServer.Slot();
		next.version = (slot == null ? 0 : slot.version) + 1;
		next.data = data;
		mServer.cloudSaves.put(slotKey(stateKey), next);
		keep(stateKey, next);
	}

	private void keep(int stateKey, PlayGamesServer.Slot slot) {
		mLocalData.put(stateKey, slot.data);
		mBaseVersions.put(stateKey, slot.version);
		mUnsent.remove(stateKey);
	}

	private int baseVersion(int stateKey) {
		Integer version = mBaseVersions.get(stateKey);
		return version == null ? 0 : version;
	}

	private String slotKey(int stateKey) {
		return mPlayerId + "/" + stateKey;
	}

	private void post(Runnable runnable) {
		PlayGamesServer.get(mContext).post(runnable);
	}
}
