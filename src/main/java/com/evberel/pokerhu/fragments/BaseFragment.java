/*
 * Forwards dialogs, a network check and Google Play sign-in, games and app state calls from
 * fragments to the hosting activity. Each method casts getActivity() to MainActivity and hands the
 * call on, so the host must be a MainActivity. Every forwarder except isNetworkConnected first
 * checks that the fragment is attached; while detached they do nothing or return false or null.
 * isNetworkConnected calls getActivity() directly and so expects an attached fragment.
 */
package com.evberel.pokerhu.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.evberel.pokerhu.MainActivity;

// A base fragment that contains communication when the fragment
// is currently attached to the main activity.
public class BaseFragment extends Fragment {

	/* Show a simple information alert dialog */
	public void showInformation(String title, String info, boolean finish) {
		if (getActivity() != null)
			((MainActivity) getActivity()).showInformation(title, info, finish);
	}
	
	/* Checks the network connectivity */
	public boolean isNetworkConnected() {
		// Only a null active network counts as offline; the connected state of the returned
		// NetworkInfo is not checked.
		ConnectivityManager cm =
				(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null);
	}
	
	/************************************************************************
	 * IMPLEMENTATIONS THAT REQUIRES COMMUNICATION WITH GOOGLE PLAY SERVICE *
	 ************************************************************************/
	
	public boolean isSignedIn() {
		// A detached fragment reports not signed in instead of failing on the cast.
		return getActivity() == null ? 
				false :
				((MainActivity) getActivity()).googleIsSignedIn();
	}
	
	/**
	 * Returns null while detached, so callers must handle a null client.
	 */
	public GamesClient getGamesClient() {
		return getActivity() == null ?
				null :
    			((MainActivity) getActivity()).googleGetGamesClient();
	}
	
	public void showAlert(String message) {
		if (getActivity() != null)
			((MainActivity) getActivity()).googleShowAlert(message);
	}
	
	public void showAlert(String title, String message) {
		if (getActivity() != null)
			((MainActivity) getActivity()).googleShowAlert(title, message);
	}
	
	public void beginUserInitiatedSignIn() {
		if (getActivity() != null)
			((MainActivity) getActivity()).googleBeginUserInitiatedSignIn();
	}
	
	public void signOut() {
		if (getActivity() != null)
			((MainActivity) getActivity()).googleSignOut();
	}
	
	public AppStateClient getAppStateClient() {
		return getActivity() == null ?
				null :
    			((MainActivity) getActivity()).googleGetAppStateClient();
	}
	
	public void reconnectClients(int whichClients) {
		if (getActivity() != null)
			((MainActivity) getActivity()).googleReconnectClients(whichClients);
	}
	
	public void finishActivity(int requestCode) {
		if (getActivity() != null)
			((MainActivity) getActivity()).googleFinishActivity(requestCode);
	}
	
}
