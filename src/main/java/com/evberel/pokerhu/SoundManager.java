/*
 * Keeps a single static SoundPool and a map from the game's own sound numbers to pool ids. init
 * fills both, and playSound looks a number up and plays it while the shared flag is on.
 * toggleSound flips that flag, which MainActivity matches to the saved setting at start. Until
 * init runs, the pool is null and playSound does nothing.
 */
package com.evberel.pokerhu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evberel.pokerhu.util.Log;

/**
 * Plays the game's short sounds by number: 1 bet or call, 2 check, 4 fold, 5 raise, 7 new hand,
 * 8 cards turned, 9 pot won, 10 low time, 11 applause, 12 a dialog opens or closes, 13 a
 * multiplayer game starts. Sound starts enabled.
 */
public class SoundManager {

	private static final String TAG = SoundManager.class.getSimpleName();

	private static SoundPool sSoundPool;
	private static SparseIntArray sSoundIds = new SparseIntArray();
	private static boolean sEnableSound = true;

	/**
	 * Loads every sound into a new SoundPool. MainActivity calls this at start.
	 */
	public static void init(Context context) {
		Log.d(TAG, "init");
		// Up to four sounds can play at the same time on the music stream.
		sSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		load(context, 1, R.raw.call);
		load(context, 2, R.raw.check);
		load(context, 4, R.raw.movetopot);
		load(context, 5, R.raw.raise);
		load(context, 7, R.raw.shuffle1);
		load(context, 8, R.raw.onecard);
		load(context, 9, R.raw.wonpot);
		load(context, 10, R.raw.lowtime);
		load(context, 11, R.raw.applause);
		load(context, 12, R.raw.slide);
		load(context, 13, R.raw.success);
	}

	private static void load(Context context, int sound, int resId) {
		// Stores the pool's id under the game's number, and playSound uses that id to play.
		sSoundIds.put(sound, sSoundPool.load(context, resId, 1));
	}

	/**
	 * Plays sound number n while sound is enabled. An unknown number plays nothing.
	 */
	public static void playSound(int sound) {
		// SparseIntArray returns 0 for a number that was never loaded, so such numbers are
		// skipped.
		if (sEnableSound && sSoundPool != null && sSoundIds.get(sound) != 0) {
			// Full volume on both channels, priority 0, no loop and normal rate.
			sSoundPool.play(sSoundIds.get(sound), 1f, 1f, 0, 0, 1f);
		}
	}

	public static boolean getEnableSound() {
		return sEnableSound;
	}

	public static void toggleSound() {
		sEnableSound = !sEnableSound;
	}
}
