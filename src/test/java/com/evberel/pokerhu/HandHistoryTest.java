/*
 * Checks the hand-history screen opened from the table. The title counts hands as Hand n of total,
 * and cards outside the winning five carry a colour filter. The prev and next buttons and
 * horizontal swipes step between hands without passing the newest, and share sends a screenshot or
 * else falls back to the hand's text. Hands are added to HandHistoryManager before the app starts,
 * and the total is read back, because the list may already hold entries.
 */
package com.evberel.pokerhu;

import static com.evberel.pokerhu.App.click;
import static com.evberel.pokerhu.App.idle;
import static com.evberel.pokerhu.App.start;
import static com.evberel.pokerhu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HandHistoryTest {

	/**
	 * Sends down, move and up within 100 ms at height 100. Per the assertions below, right to left
	 * (300 to 50) moves to the next hand and left to right moves to the previous one.
	 */
	private static void swipe(MainActivity activity, float fromX, float toX) {
		// The finger goes down on the hand history layout, at the window's top left.
		View layout = activity.getWindow().getDecorView();
		// All three events share the down time, so they count as one gesture.
		long down = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, 100, 0));
		idle(100);
	}

	@Test
	public void theHistoryStepsThroughTheHandsAndLightsTheWinningFive() {
		// Seven-deuce folded before the flop, then aces won at the showdown with a pair.
		HandHistoryManager.addPokerHand(new PokerHand("Android folded.", 1, new Card(12), new Card(25), new Card(5), new Card(13)));
		Card aceOfSpades = new Card(12);
		// Nine cards: two for each player and a full board of five.
		HandHistoryManager.addPokerHand(new PokerHand("You win $200 pot with a pair of aces", 1, aceOfSpades, new Card(25),
				new Card(5), new Card(13), new Card(0), new Card(27), new Card(42), new Card(33), new Card(48)));
		int hands = HandHistoryManager.getPokerHands().size();

		MainActivity activity = start();
		click(activity, R.id.single_player);
		click(activity, R.id.handHistory);
		idle(500);
		// The screen opens on the newest hand.
		assertEquals("Hand " + hands + " of " + hands, text(activity, R.id.handTitle));
		// Your hole card and the river stay unfiltered, while the first flop card and the
		// opponent's card are dimmed. The filter marks cards outside the winning five.
		assertNull(((ImageView) activity.findViewById(R.id.imageYourCard1)).getColorFilter());
		assertNull(((ImageView) activity.findViewById(R.id.imageRiver)).getColorFilter());
		assertNotNull(((ImageView) activity.findViewById(R.id.imageFlop1)).getColorFilter());
		assertNotNull(((ImageView) activity.findViewById(R.id.imageOppCard1)).getColorFilter());

		click(activity, R.id.prev);
		assertEquals("Hand " + (hands - 1) + " of " + hands, text(activity, R.id.handTitle));
		// The earlier hand ended before the flop, so its flop images are hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageFlop1).getVisibility());
		swipe(activity, 300, 50);
		assertEquals("Hand " + hands + " of " + hands, text(activity, R.id.handTitle));
		// A second swipe toward newer hands at the newest one stays put, and next is disabled
		// there.
		swipe(activity, 300, 50);
		assertEquals("Hand " + hands + " of " + hands, text(activity, R.id.handTitle));
		assertFalse(activity.findViewById(R.id.next).isEnabled());
		swipe(activity, 50, 300);
		assertEquals("Hand " + (hands - 1) + " of " + hands, text(activity, R.id.handTitle));
	}

	@Test
	public void shareSendsTheScreenshotOrElseTheText() throws Exception {
		HandHistoryManager.addPokerHand(new PokerHand("You win $100 pot", 1, new Card(12), new Card(25), new Card(5), new Card(13)));
		MainActivity activity = start();
		click(activity, R.id.single_player);
		click(activity, R.id.handHistory);
		idle(500);
		// One target takes both types, so the share chooser finds an activity in either case.
		App.shareTarget(activity, "image/*", "text/plain");

		click(activity, R.id.share);
		// The chooser intent carries the actual send intent in EXTRA_INTENT.
		Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", sent.getType());

		// With no storage to write the screenshot to, the hand goes as text.
		File storage = Environment.getExternalStorageDirectory();
		// Replacing the storage directory with a plain file leaves the screenshot nowhere to be
		// written.
		new File(storage, "pokerhand.png").delete();
		storage.delete();
		storage.createNewFile();
		click(activity, R.id.share);
		sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", sent.getType());
		// The shared text ends with the hand's description line.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("You win $100 pot"));
	}
}
