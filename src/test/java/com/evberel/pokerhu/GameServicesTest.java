/*
 * Drives sign-in, leaderboards, achievements and the cloud save through MainActivity with the test
 * runtime's game and app-state clients. Each test starts the app through App, signs in with the
 * sign-in button, and inspects the sign-in bars, dialogs, started intents and SaveManager. A
 * second AppStateClient plays another device, so tests can write to and read slot 0 of the cloud
 * save apart from the activity. Stats are set through SaveManager before the activity starts so
 * that sign-in sees them.
 */
package com.evberel.pokerhu;

import static com.evberel.pokerhu.App.click;
import static com.evberel.pokerhu.App.dialogText;
import static com.evberel.pokerhu.App.hand;
import static com.evberel.pokerhu.App.idle;
import static com.evberel.pokerhu.App.saved;
import static com.evberel.pokerhu.App.screen;
import static com.evberel.pokerhu.App.shown;
import static com.evberel.pokerhu.App.start;
import static com.evberel.pokerhu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evberel.pokerhu.fragments.StartFragment;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.appstate.OnStateLoadedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

	/**
	 * Signs in through the button rather than calling the activity, so the screen's own handler
	 * runs.
	 */
	private static MainActivity signedIn() {
		MainActivity activity = start();
		click(activity, R.id.sign_in_button);
		idle(100);
		return activity;
	}

	private static void statsMenu(MainActivity activity) {
		click(activity, R.id.statsAndHelp);
		idle(500);
	}

	/** Another device of the same account, for the cloud save. */
	private static AppStateClient otherDevice() {
		// Built on the application context and connected at once, so it can write or read slot 0
		// straight away.
		AppStateClient client = new AppStateClient(RuntimeEnvironment.getApplication(), null);
		client.connect();
		return client;
	}

	/** What the cloud holds, through another device. */
	private static byte[] cloud() {
		// The anonymous listener can only reach a final local, so the loaded bytes go into a list.
		final List<byte[]> loaded = new ArrayList<byte[]>();
		otherDevice().loadState(new OnStateLoadedListener() {
			public void onStateConflict(int stateKey, String version, byte[] localData, byte[] serverData) {
			}

			public void onStateLoaded(int statusCode, int stateKey, byte[] data) {
				loaded.add(data);
			}
		}, 0);
		// Gives the load callback time to run. get(0) throws if no data arrived.
		idle(10);
		return loaded.get(0);
	}

	@Test
	public void signInSwapsTheBarsAndTheNextStartSignsInByItself() {
		MainActivity activity = signedIn();
		assertFalse(shown(activity, R.id.sign_in_bar));
		assertTrue(shown(activity, R.id.sign_out_bar));

		click(activity, R.id.sign_out_button);
		assertTrue(shown(activity, R.id.sign_in_bar));
		assertFalse(shown(activity, R.id.sign_out_bar));

		// A new start, after an earlier sign-in, must sign in without a click.
		activity = start();
		assertTrue(activity.googleIsSignedIn());
		assertTrue(shown(activity, R.id.sign_out_bar));
	}

	@Test
	public void signInWithoutANetworkSaysSo() {
		MainActivity activity = start();
		// With no active network, the sign-in click must show the connection message and leave the
		// sign-in bar in place.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(activity, R.id.sign_in_button);
		assertEquals("Check your Internet connection and try again!", dialogText(activity, "info_dialog"));
		assertTrue(shown(activity, R.id.sign_in_bar));
	}

	@Test
	public void leaderboardsNeedASignInAndHoldTheChipsAndRating() {
		MainActivity activity = start();
		statsMenu(activity);
		click(activity, R.id.leaderboard);
		assertEquals("Please sign in to view leaderboards.", dialogText(activity, "info_dialog"));

		activity = signedIn();
		statsMenu(activity);
		click(activity, R.id.leaderboard);
		Intent leaderboards = shadowOf(activity).getNextStartedActivity();
		// Both scores are read from the bundle that the leaderboard intent carries.
		assertEquals(10000, leaderboards.getBundleExtra("leaderboards").getLong("leaderboard_singleplayer"));
		assertEquals(1300, leaderboards.getBundleExtra("leaderboards").getLong("leaderboard_multiplayer"));
	}

	@Test
	public void achievementsNeedASignInAndASignInUnlocksWhatTheStatsReach() {
		MainActivity activity = start();
		statsMenu(activity);
		click(activity, R.id.achievements);
		assertEquals("Please sign in to view achievements.", dialogText(activity, "info_dialog"));

		// The stats are set before signedIn starts a new activity, so the sign-in sees 5 wins and
		// 120 hands. The expected unlocks are checked against what the started intent lists.
		saved();
		SaveManager.setWins(5);
		SaveManager.setTotalHands(120);
		activity = signedIn();
		statsMenu(activity);
		click(activity, R.id.achievements);
		ArrayList<String> unlocked = shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("achievements");
		assertTrue(unlocked.contains("achievement_apprentice") && unlocked.contains("achievement_capable")
				&& unlocked.contains("achievement_just_got_started"));
		assertFalse(unlocked.contains("achievement_experienced"));
	}

	@Test
	public void aHandPlayedWhileSignedInUnlocksItsAchievement() {
		// Aces win the showdown with a pair.
		hand(new int[] { 12, 25 }, new int[] { 5, 13 }, new int[] { 0, 27, 42, 33, 48 }, 4, 2400, 0, 2400, 0, 200, true);
		MainActivity activity = signedIn();
		click(activity, R.id.single_player);
		click(activity, R.id.call);
		// Waits out the showdown, then leaves the table so that the stats menu is reachable.
		idle(1000);
		activity.onBackPressed();
		idle(100);
		statsMenu(activity);
		click(activity, R.id.achievements);
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("achievements")
				.contains("achievement_one_pair"));
	}

	@Test
	public void signInLoadsACloudCopyWithMoreHands() {
		saved();
		SaveManager.setTotalHands(80);
		SaveManager.setChips(20000);
		SaveManager.setElo(1400);
		// The other device saves 80 hands, 20000 chips and a rating of 1400 to the cloud. Local
		// data then drops to 10, 9000 and 1300, so the cloud copy holds more hands.
		otherDevice().updateState(0, SaveManager.toByteArray());
		SaveManager.setTotalHands(10);
		SaveManager.setChips(9000);
		SaveManager.setElo(1300);

		MainActivity activity = signedIn();
		idle(1500);
		// The loading dialog must have been shown and then dismissed once the load ended.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading your progress.", shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		assertEquals(80, SaveManager.getTotalHands());
		assertEquals("20000", text(activity, R.id.chipsTextAnim));
		assertEquals("1400", text(activity, R.id.ratingTextAnim));
	}

	@Test
	public void handsPlayedSinceTheLastSaveAreSavedAfterSignIn() {
		saved();
		SaveManager.setTotalHands(33);
		PokerManager.setHandPlayedSinceSave(true);
		signedIn();
		idle(600);
		// With local hands lowered to 32, hasMoreHands is true only if the cloud now holds the 33
		// saved after sign-in.
		SaveManager.setTotalHands(32);
		assertTrue(SaveManager.hasMoreHands(cloud()));
		assertFalse(PokerManager.isHandPlayedSinceSave());
	}

	@Test
	public void aConflictIsResolvedToTheSideWithMoreHands() {
		MainActivity activity = signedIn();
		// Another device saves 200 hands while this one holds a change of its own.
		saved();
		SaveManager.setTotalHands(200);
		byte[] otherDevice = SaveManager.toByteArray();
		otherDevice().updateState(0, otherDevice);
		SaveManager.setTotalHands(5);
		// The activity writes 5 hands while the other device has written 200. Loading with the
		// start screen as listener must settle on 200.
		activity.googleGetAppStateClient().updateState(0, SaveManager.toByteArray());

		activity.googleGetAppStateClient().loadState((StartFragment) screen(activity), 0);
		idle(100);
		assertEquals(200, SaveManager.getTotalHands());
		// Dropping local hands to 199 shows that the cloud itself now holds the 200.
		SaveManager.setTotalHands(199);
		assertTrue(SaveManager.hasMoreHands(cloud()));
	}

	@Test
	public void statusTwoReconnectsTheAppStateClient() {
		MainActivity activity = signedIn();
		activity.googleGetAppStateClient().disconnect();
		((StartFragment) screen(activity)).onStateLoaded(2, 0, null);
		assertTrue(activity.googleGetAppStateClient().isConnected());
	}
}
