/*
 * Gives tests static steps over a Robolectric MainActivity. They can set SaveManager data before
 * launch, start the app, and advance the paused main looper by fixed times so that posted work and
 * animations finish. They can also click views and read text, visibility, the current screen and
 * dialog contents. hand saves a hand in progress for the table to resume, and shareTarget
 * registers a receiving activity so that sharing has somewhere to go.
 */
package com.evberel.pokerhu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Test helper: starts MainActivity as the app starts, and works its screens.
 */
public class App {

	/** Opens the saved data before the app starts, so a test can set it up. */
	public static void saved() {
		// Initialising before start means that values set afterwards are what
		// MainActivity.onCreate reads.
		SaveManager.init(RuntimeEnvironment.getApplication());
	}

	/** Saves a hand in progress, the way the table saves one when it is left. */
	public static void hand(int[] player, int[] opponent, int[] board, int street, int playerChips, int playerBets,
			int opponentChips, int opponentBets, int pot, boolean opponentActed) {
		saved();
		SaveManager.setDifficultyLevel(Constants.LEVEL_EASY);
		SaveManager.setPlayerCard1(player[0]);
		SaveManager.setPlayerCard2(player[1]);
		SaveManager.setOpponentCard1(opponent[0]);
		SaveManager.setOpponentCard2(opponent[1]);
		// Writes the board cards dealt by this street, street + 1 capped at five. Street 4 writes
		// all five, street 2 writes three, and a null board writes none.
		for (int i = 0; board != null && i < street + 1 && i < 5; i++) {
			saveBoardCard(i, board[i]);
		}
		SaveManager.setCurrentStreet(street);
		SaveManager.setPlayerChips(playerChips);
		SaveManager.setPlayerBets(playerBets);
		SaveManager.setOpponentChips(opponentChips);
		SaveManager.setOpponentBets(opponentBets);
		SaveManager.setPot(pot);
		SaveManager.setFirstPlayerActed(opponentActed);
	}

	private static void saveBoardCard(int index, int card) {
		switch (index) {
		case 0: SaveManager.setBoardCard1(card); break;
		case 1: SaveManager.setBoardCard2(card); break;
		case 2: SaveManager.setBoardCard3(card); break;
		case 3: SaveManager.setBoardCard4(card); break;
		// Only index 4 reaches here from hand, since the loop stops below five.
		default: SaveManager.setBoardCard5(card); break;
		}
	}

	public static MainActivity table() {
		MainActivity activity = start();
		click(activity, R.id.single_player);
		// Gives the table screen time to appear after the click.
		idle(500);
		return activity;
	}

	public static MainActivity start() {
		// Animations left running by an earlier test would hold nineoldandroids' frame loop.
		ValueAnimator.clearAllAnimations();
		// setup runs create, start and resume, so onStart's silent sign-in has already run.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1000);
		return activity;
	}

	public static void idle(long millis) {
		// idleFor moves the main looper's clock forward and runs every task due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Each click is followed by 100 ms, so the handlers' posted work has run before the test
		// reads the screen.
		idle(100);
	}

	public static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static boolean shown(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static Fragment screen(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
	}

	public static View dialogView(MainActivity activity, String tag) {
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
		// Null when no fragment with that tag has been added.
		return dialog == null ? null : dialog.getView();
	}

	/** Installs an app that takes ACTION_SEND of these types. */
	public static void shareTarget(MainActivity activity, String... types) throws Exception {
		ComponentName target = new ComponentName("com.example.share", "com.example.share.Share");
		// Adds the activity to the shadow package manager, and the filter below makes it match
		// ACTION_SEND for each given MIME type.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String type : types) {
			filter.addDataType(type);
		}
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, filter);
	}

	/** The text of the dialog fragment that shows with the tag, or null. */
	public static String dialogText(MainActivity activity, String tag) {
		View dialog = dialogView(activity, tag);
		// Reads the info dialog's text view, so this suits only dialogs whose layout has
		// info_dialog_text.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.info_dialog_text)).getText().toString();
	}
}
