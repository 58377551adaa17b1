package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for Google Analytics v2's tracker: each event is written to the log.
 */
public class Tracker {

	private static final String TAG = Tracker.class.getSimpleName();

	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void sendEvent(String category, String action, String label, Long value) {
		// Only logs; the real tracker dispatches the hit.
		Log.i(TAG, mTrackingId + ": " + category + "/" + action + "/" + label + "=" + value);
	}
}
