package com.evberel.pokerhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(2000);
		return activity;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void newPlayerSeesChipsRatingAndThePlayMenu() {
		MainActivity activity = start();
		assertEquals("10000", text(activity, R.id.chipsTextAnim));
		assertEquals("1300", text(activity, R.id.ratingTextAnim));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.single_player).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_player).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.settings).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.leaderboard).getVisibility());
	}
}
