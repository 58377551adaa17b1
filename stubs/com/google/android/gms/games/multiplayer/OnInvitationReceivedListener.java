/*
 * Callback for one incoming invitation.
 */
package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for Google Play game services: told of each invitation to the signed-in account.
 */
public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);
}
