/*
 * Runs two MainActivity instances in one Robolectric process, each signed in to its own games
 * account, and drives both through multiplayer play using the App helpers. Both activities share
 * one main looper, so a single idle call moves simulated time forward for both devices at once.
 * Activities that the app starts for a result, such as player selection, the invitation inbox and
 * the waiting room, are answered through the ShadowActivity of the device. Both devices also read
 * and write the one SaveManager store, which the rating and streak assertions rely on.
 */
package com.evberel.pokerhu;

import static com.evberel.pokerhu.App.click;
import static com.evberel.pokerhu.App.dialogText;
import static com.evberel.pokerhu.App.idle;
import static com.evberel.pokerhu.App.shown;
import static com.evberel.pokerhu.App.start;
import static com.evberel.pokerhu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.evberel.pokerhu.fragments.StartFragment;
import com.google.android.gms.games.multiplayer.Invitation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

	@After
	public void defaultAccount() {
		// The property is cleared after every test, so the next start() does not come up signed in
		// as the last account; multiplayerNeedsASignIn depends on this.
		System.clearProperty("playgames.account");
	}

	/** A device signed in as the account. */
	private static MainActivity device(String account) {
		// The property is set before start(), so the new activity comes up as this account.
		System.setProperty("playgames.account", account);
		MainActivity activity = start();
		// The sign-in button is clicked only when the activity is not already signed in, so the
		// helper works whether or not sign-in happened at start.
		if (!activity.googleIsSignedIn()) {
			click(activity, R.id.sign_in_button);
		}
		return activity;
	}

	private static int face(MainActivity activity, int cardView) {
		ImageView front = (ImageView) activity.findViewById(cardView).findViewById(R.id.cardFront);
		// getCreatedFromResId returns the drawable resource behind the card face, so cards on two
		// devices can be compared as resource ids.
		return shadowOf(front.getDrawable()).getCreatedFromResId();
	}

	private static MainActivity[] quickGame() {
		MainActivity alice = device("alice");
		MainActivity bob = device("bob");
		click(alice, R.id.multi_player);
		click(alice, R.id.button_quick_game);
		click(bob, R.id.multi_player);
		click(bob, R.id.button_quick_game);
		// Two seconds of simulated time let both quick-game requests be matched and both tables be
		// dealt.
		idle(2000);
		return new MainActivity[] { alice, bob };
	}

	@Test
	public void aQuickGamePlaysWhileWaitingThenDealsTheSameHandToBoth() {
		MainActivity alice = device("alice");
		MainActivity bob = device("bob");
		click(alice, R.id.multi_player);
		click(alice, R.id.button_quick_game);
		assertEquals("You can play while waiting for multiplayer to start", dialogText(alice, "info_dialog"));
		assertTrue(shown(alice, R.id.searching_for_opponent) && shown(alice, R.id.screen_game));

		click(bob, R.id.multi_player);
		click(bob, R.id.button_quick_game);
		idle(2000);
		assertEquals("bob", text(alice, R.id.opponent_name_textview));
		assertEquals("alice", text(bob, R.id.opponent_name_textview));
		assertFalse(shown(alice, R.id.searching_for_opponent));
		// Alice's own first card must show as Bob's first opponent card, which proves that both
		// devices hold the same deal.
		assertEquals(face(alice, R.id.player_card1), face(bob, R.id.opponent_card1));
		assertEquals(face(bob, R.id.player_card2), face(alice, R.id.opponent_card2));
		assertEquals(text(alice, R.id.textViewYourStack_nr), text(bob, R.id.textViewOppStack_nr));
	
		// Bob is player 1 and deals; on the button, he acts first.
		assertTrue(shown(bob, R.id.fold) && !shown(alice, R.id.fold));
		// Stacks start at 2500. Bob calls from the button to 50, Alice bets, and Bob folds, losing
		// his 50. That leaves Alice with $2550 and Bob with $2450, as both screens must show.
		click(bob, R.id.call);
		idle(500);
		assertEquals("(Call)", text(alice, R.id.textViewOppToast));
		// After Bob's call the bets are level, so Alice's call button reads Check.
		assertEquals("Check", text(alice, R.id.call));
		click(alice, R.id.bet);
		idle(500);
		click(bob, R.id.fold);
		idle(2500);
		assertEquals("$2550", text(alice, R.id.textViewYourStack_nr));
		assertEquals("$2550", text(bob, R.id.textViewOppStack_nr));
		assertEquals("$2450", text(bob, R.id.textViewYourStack_nr));

		// In the next hand the deal has passed to Alice. She posts the 25 small blind (2550 to
		// 2525), Bob posts the 50 big blind (2450 to 2400), and Alice, on the button, is the one
		// to act.
		idle(1500);
		assertEquals("$2525", text(alice, R.id.textViewYourStack_nr));
		assertEquals("$2400", text(bob, R.id.textViewYourStack_nr));
		assertTrue(shown(alice, R.id.fold) && !shown(bob, R.id.fold));
	}

	/** Alice invites Bob through the select-players screen. */
	private static void invite(MainActivity alice, String who) {
		click(alice, R.id.multi_player);
		click(alice, R.id.button_invite_players);
		// Invite-players starts an activity for result whose "players" extra lists the candidates.
		// Returning a list that holds only `who` stands for picking that player.
		ShadowActivity.IntentForResult selectPlayers = shadowOf(alice).getNextStartedActivityForResult();
		ArrayList<String> players = selectPlayers.intent.getStringArrayListExtra("players");
		assertTrue(players.contains(who));
		shadowOf(alice).receiveResult(selectPlayers.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList(who))));
		idle(500);
	}

	/** The waiting room that the device opened, answered with the result code. */
	private static void answerWaitingRoom(MainActivity activity, int resultCode) {
		ShadowActivity.IntentForResult waitingRoom = shadowOf(activity).getNextStartedActivityForResult();
		// The waiting room intent must carry a "room" extra; it is then answered with the given
		// result code and no data.
		assertNotNull(waitingRoom.intent.getStringExtra("room"));
		shadowOf(activity).receiveResult(waitingRoom.intent, resultCode, null);
		idle(2000);
	}

	@Test
	public void anInvitedFriendAcceptsAndTheGameStartsOnBoth() {
		MainActivity alice = device("alice");
		MainActivity bob = device("bob");
		invite(alice, "bob");
		assertTrue(shown(alice, R.id.searching_for_opponent));
		assertTrue(shown(bob, R.id.invitation_popup));
		assertEquals("alice is inviting you to a game", text(bob, R.id.incoming_invitation_text));

		click(bob, R.id.button_accept_popup_invitation);
		idle(500);
		assertFalse(shown(bob, R.id.invitation_popup));
		answerWaitingRoom(bob, Activity.RESULT_OK);
		assertEquals("bob", text(alice, R.id.opponent_name_textview));
		assertEquals(face(alice, R.id.player_card1), face(bob, R.id.opponent_card1));
		// Exactly one of the two devices shows the fold button, because only one player can be on
		// turn.
		assertTrue(shown(alice, R.id.fold) != shown(bob, R.id.fold));
	}

	@Test
	public void leavingTheWaitingRoomStartsNoNewRoom() {
		MainActivity alice = device("alice");
		MainActivity bob = device("bob");
		invite(alice, "bob");
		click(bob, R.id.button_accept_popup_invitation);
		idle(500);
		answerWaitingRoom(bob, Activity.RESULT_CANCELED);
		// A cancelled waiting room leaves Alice no longer searching and Bob with no popup, so no
		// further room is opened.
		assertFalse(shown(alice, R.id.searching_for_opponent) || shown(bob, R.id.invitation_popup));
	}

	@Test
	public void aDeclinedInvitationIsToldToTheInviter() {
		MainActivity alice = device("alice");
		MainActivity bob = device("bob");
		invite(alice, "bob");
		click(bob, R.id.button_decline_popup_invitation);
		idle(100);
		assertFalse(shown(bob, R.id.invitation_popup));
		assertEquals("Your opponent declined your invitation.", dialogText(alice, "info_dialog"));
	}

	@Test
	public void theInvitationInboxJoinsThePendingGame() {
		MainActivity alice = device("alice");
		MainActivity bob = device("bob");
		invite(alice, "bob");
		click(bob, R.id.multi_player);
		click(bob, R.id.button_see_invitations);
		ShadowActivity.IntentForResult inbox = shadowOf(bob).getNextStartedActivityForResult();
		// The inbox intent lists the pending invitations; Alice's must be the only one. Handing it
		// back under "invitation" joins the game in the same way as accepting the popup.
		ArrayList<Invitation> invitations = inbox.intent.getParcelableArrayListExtra("invitations");
		assertEquals(1, invitations.size());
		shadowOf(bob).receiveResult(inbox.intent, Activity.RESULT_OK, new Intent().putExtra("invitation", invitations.get(0)));
		idle(500);
		answerWaitingRoom(bob, Activity.RESULT_OK);
		assertEquals("alice", text(bob, R.id.opponent_name_textview));
		assertEquals(face(bob, R.id.player_card1), face(alice, R.id.opponent_card1));
	}

	@Test
	public void theTurnTimerChecksOrFoldsAndTwoTimeoutsLeaveTheGame() {
		MainActivity[] devices = quickGame();
		MainActivity alice = devices[0], bob = devices[1];
		// Five seconds into Bob's turn the timer reads 5, so after 5.5 more seconds his time has
		// run out.
		idle(5000);
		assertEquals("Time: 5", text(bob, R.id.timeLeft));
		idle(5500);
		// Bob, facing the big blind, folds.
		assertEquals("(Fold)", text(bob, R.id.textViewYourToast));
		idle(4000);
		// Next hand Alice is on the button and calls; Bob's time runs out again and he leaves.
		click(alice, R.id.call);
		// Alice's call gives the turn to Bob, and eleven seconds is past his time again; his
		// second timeout takes him back to the start screen.
		idle(11000);
		assertTrue(App.screen(bob) instanceof StartFragment);
		assertEquals("You won since opponent left the game", dialogText(alice, "info_dialog"));
	}

	@Test
	public void leavingForfeitsAndTheRatingsFollowElo() {
		MainActivity[] devices = quickGame();
		MainActivity alice = devices[0], bob = devices[1];
		bob.onBackPressed();
		idle(100);
		// Back asks for confirmation first; pressing OK forfeits at once, so Bob's rating is
		// already 1300 lowered by a loss, which is 1284.
		assertEquals("If you leave you will forfeit the game to your opponent!", dialogText(bob, "ok_cancel_dialog"));
		App.dialogView(bob, "ok_cancel_dialog").findViewById(R.id.info_dialog_ok).performClick();
		assertEquals(PokerUtils.calcElo(1300, 1300, false), SaveManager.getElo());
		idle(500);
		assertTrue(App.screen(bob) instanceof StartFragment);
		assertEquals("You won since opponent left the game", dialogText(alice, "info_dialog"));
		// Both devices keep their rating in the one store of this process.
		assertEquals(PokerUtils.calcElo(1284, 1300, true), SaveManager.getElo());
	}

	private static boolean over(MainActivity device) {
		// The "game_over" fragment is present once the device has shown the match-over dialog.
		return device.getSupportFragmentManager().findFragmentByTag("game_over") != null;
	}

	/** Whether the device has settled the match; it records the result in the same step. */
	private static boolean settled(MainActivity device) {
		return text(device, R.id.textViewYourToast).equals("(You won!)")
				|| text(device, R.id.textViewOppToast).equals("(Opponent won!)");
	}

	@Test
	public void aMatchPlayedToTheEndCountsTheWinAndEndsTheLosersStreak() {
		// With the streak set to 2, one more win makes 3, which is what the hot-streak achievement
		// is checked against.
		App.saved();
		SaveManager.setWinsInARow(2);
		MainActivity[] devices = quickGame();
		MainActivity alice = devices[0], bob = devices[1];
		// Bob bets whenever he can, and Alice calls or checks, so she calls into the all-ins.
		// Both phones keep one store here, so the streak is read as each one settles the match,
		// task by task.
		int[] streakAtEnd = { -1, -1 };
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The loop stops after 2000 rounds even if the match never ends, so a stuck game fails the
		// assertions instead of hanging. Each round lets whoever shows the fold button make one
		// move.
		for (int i = 0; i < 2000 && (streakAtEnd[0] < 0 || streakAtEnd[1] < 0); i++) {
			if (shown(bob, R.id.fold)) {
				// Bob bets whenever the bet button is shown and calls when it is hidden, for
				// example once a street is capped.
				bob.findViewById(shown(bob, R.id.bet) ? R.id.bet : R.id.call).performClick();
			} else if (shown(alice, R.id.fold)) {
				alice.findViewById(R.id.call).performClick();
			}
			long end = SystemClock.uptimeMillis() + 500;
			// A next scheduled time of zero means the queue is empty. Tasks due within the next
			// 500 ms run one by one, and after each task both devices are checked, so each streak
			// value is read just as that device settles and before the other one writes the shared
			// store.
			while (!looper.getNextScheduledTaskTime().isZero() && looper.getNextScheduledTaskTime().toMillis() <= end) {
				looper.runOneTask();
				for (int d = 0; d < 2; d++) {
					if (streakAtEnd[d] < 0 && settled(devices[d])) {
						streakAtEnd[d] = SaveManager.getWinsInARow();
					}
				}
			}
			// The rest of the 500 ms window is idled so simulated time keeps moving even when no
			// task was due.
			idle(end - SystemClock.uptimeMillis());
		}
		// The stacks count up to their last values.
		idle(2500);
		assertTrue(over(alice) && over(bob));
		assertEquals(text(alice, R.id.textViewYourStack_nr), text(bob, R.id.textViewOppStack_nr));
		assertEquals(text(bob, R.id.textViewYourStack_nr), text(alice, R.id.textViewOppStack_nr));
		// The brag button shows only to a winner, so a visible brag on Alice's dialog makes index
		// 0 (Alice) the winner, and 1 (Bob) otherwise.
		int winner = App.dialogView(alice, "game_over").findViewById(R.id.game_over_brag).getVisibility() == View.VISIBLE ? 0 : 1;
		// Two stacks of 2500 add up to the $5000 that the winner must end with.
		assertEquals("$5000", text(devices[winner], R.id.textViewYourStack_nr));
		// Although both devices write the one store, only one win is counted.
		assertEquals(1, SaveManager.getWins());
		// The winner's third win in a row unlocks its achievement, and the loser's streak ends.
		assertTrue(devices[winner].googleGetGamesClient().getAchievementsIntent().getStringArrayListExtra("achievements")
				.contains("achievement_hot_streak"));
		assertEquals(3, streakAtEnd[winner]);
		assertEquals(0, streakAtEnd[1 - winner]);
	}

	@Test
	public void multiplayerNeedsASignIn() {
		// No account property is set here, so the activity starts signed out and multiplayer
		// refuses to begin.
		MainActivity activity = start();
		click(activity, R.id.multi_player);
		assertEquals("Please sign in to play multiplayer.", dialogText(activity, "info_dialog"));
	}
}
