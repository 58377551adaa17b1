package com.google.android.gms.common;

/**
 * Stand-in for Google Play services: the stand-in's own connection listener of GamesClient and
 * AppStateClient. Each connect() ends in one of the two calls, posted to the main looper.
 */
public interface ConnectionCallbacks {
	/**
	 * No connection-hint Bundle, unlike Play services.
	 */
	void onConnected();

	void onConnectionFailed();
}
