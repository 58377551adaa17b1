/*
 * Checks the two custom views on their own, on the application context. ChipsView splits an amount
 * into per-denomination stack images and a caption, and AnimateNumbersTextView reads and counts up
 * digits. Each animation gets two seconds of main-looper time before its end state is read.
 */
package com.evberel.pokerhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evberel.pokerhu.views.AnimateNumbersTextView;
import com.evberel.pokerhu.views.ChipsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void chipsViewSplitsAnAmountIntoStacks() {
		ChipsView chips = new ChipsView(mContext);
		chips.animateChips("Pot: $", 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// 1000 is one 500, four 100s and four 25s.
		assertEquals(R.drawable.d25_4chip, chipImage(chips, R.id.chips1));
		assertEquals(R.drawable.d100_4chip, chipImage(chips, R.id.chips2));
		assertEquals(R.drawable.d500_1chip, chipImage(chips, R.id.chips3));
		// Slots fill from chips1 by denomination, smallest first, so an amount that needs three
		// denominations leaves chips4 INVISIBLE.
		assertEquals(View.INVISIBLE, chips.findViewById(R.id.chips4).getVisibility());
		assertEquals("Pot: $1000", text(chips));

		chips.animateChips("$", 3675);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// For 3675 the fourth slot is filled too, unlike for 1000, and it shows the two-chip 500
		// image.
		assertEquals(R.drawable.d500_2chip, chipImage(chips, R.id.chips4));
		assertEquals("$3675", text(chips));

		chips.animateChips("$", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.INVISIBLE, chips.findViewById(R.id.chips1).getVisibility());
		// Zero hides the stacks and clears the caption rather than showing "$0".
		assertEquals("", text(chips));
	}

	@Test
	public void animatedNumbersReadTheirDigits() {
		AnimateNumbersTextView view = new AnimateNumbersTextView(mContext);
		view.setText("$2,450");
		// The digits are read past the dollar sign and the comma; text with no digits gives 0.
		assertEquals(2450, view.getCurrentChips());
		view.setText("Pot: none");
		assertEquals(0, view.getCurrentChips());

		view.setText("$100");
		view.animateNumbers("$", 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The count-up from 100 ends exactly on the 1000 target, with the new prefix.
		assertEquals("$1000", view.getText().toString());
	}

	private static int chipImage(ChipsView chips, int id) {
		ImageView image = (ImageView) chips.findViewById(id);
		// An unused slot fails here first, before its image is compared.
		assertEquals(View.VISIBLE, image.getVisibility());
		// The shadow gives the resource the drawable was built from, so images are compared by
		// resource id.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static String text(ChipsView chips) {
		return ((AnimateNumbersTextView) chips.findViewById(R.id.chips_text)).getText().toString();
	}
}
