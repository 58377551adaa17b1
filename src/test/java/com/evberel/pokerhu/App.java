package com.evberel.pokerhu;

import static org.robolectric.Shadows.shadowOf;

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
		SaveManager.init(RuntimeEnvironment.getApplication());
	}

	public static MainActivity start() {
		// Animations left running by an earlier test would hold nineoldandroids' frame loop.
		ValueAnimator.clearAllAnimations();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1000);
		return activity;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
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

	/** The text of the dialog fragment that shows with the tag, or null. */
	public static String dialogText(MainActivity activity, String tag) {
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
		return dialog == null || dialog.getView() == null ? null
				: ((TextView) dialog.getView().findViewById(R.id.info_dialog_text)).getText().toString();
	}
}
