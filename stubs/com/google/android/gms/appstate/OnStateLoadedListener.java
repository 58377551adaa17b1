package com.google.android.gms.appstate;

/**
 * Stand-in for Google Play services' cloud save: the results of loading and resolving a state.
 */
public interface OnStateLoadedListener {
	void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData);

	void onStateLoaded(int statusCode, int stateKey, byte[] localData);
}
