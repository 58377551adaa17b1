package com.google.android.gms.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Google's game servers, shared by every GamesClient and AppStateClient of the
 * process (one per application instance), so two activities in one run can play each other. It
 * keeps the signed-in accounts, achievements, best scores, rooms and cloud saves. Every callback
 * goes through post(), to the main looper, never inside the caller's own call.
 */
public class PlayGamesServer {

	/** A cloud save of one account and state key, with its version count. */
	public static class Slot {
		public int version;
		public byte[] data;
	}

	/** The time a real-time message takes to reach the other device, each way. */
	public static final long TRANSIT_MILLIS = 150;

	private static PlayGamesServer sInstance;
	private static Context sApplication;

	public final Map<String, GamesClient> signedIn = new HashMap<String, GamesClient>();
	public final Map<String, Set<String>> achievements = new HashMap<String, Set<String>>();
	public final Map<String, Map<String, Long>> bestScores = new HashMap<String, Map<String, Long>>();
	public final ArrayList<Room> rooms = new ArrayList<Room>();
	public final Map<String, Slot> cloudSaves = new HashMap<String, Slot>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mNextId;

	public static synchronized PlayGamesServer get(Context context) {
		if (sInstance == null || sApplication != context.getApplicationContext()) {
			sApplication = context.getApplicationContext();
			sInstance = new PlayGamesServer();
		}
		return sInstance;
	}

	public void post(Runnable runnable) {
		mHandler.post(runnable);
	}

	/** Runs the runnable on the main looper once a message's transit time has passed. */
	public void carry(Runnable runnable) {
		// A fixed 150 ms with no loss or reordering, unlike a real network.
		mHandler.postDelayed(runnable, TRANSIT_MILLIS);
	}

	public int nextId() {
		return ++mNextId;
	}

	/**
	 * Signs in the account named by the system property playgames.account (default "player"),
	 * or fails when there is no active network. Returns the account, or null on failure.
	 */
	public String connect(Context context, final ConnectionCallbacks callbacks) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final boolean online = cm.getActiveNetworkInfo() != null;
		if (callbacks != null) {
			post(() -> {
				if (online) {
					callbacks.onConnected();
				} else {
					callbacks.onConnectionFailed();
				}
			});
		}
		// The account comes from a system property, with none of the account picker or consent
		// screen of Play sign-in.
		return online ? System.getProperty("playgames.account", "player") : null;
	}

	public Set<String> achievementsOf(String playerId) {
		if (!achievements.containsKey(playerId)) {
			achievements.put(playerId, new TreeSet<String>());
		}
		return achievements.get(playerId);
	}

	public Map<String, Long> scoresOf(String playerId) {
		if (!bestScores.containsKey(playerId)) {
			bestScores.put(playerId, new HashMap<String, Long>());
		}
		return bestScores.get(playerId);
	}
}
