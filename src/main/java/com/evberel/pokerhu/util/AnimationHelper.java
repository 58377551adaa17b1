/*
 * Holds static helpers that run short nineoldandroids animations on a view.
 */
package com.evberel.pokerhu.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Small view animations shared by the screens.
 */
public class AnimationHelper {

	private static final int PULSE_DURATION = 400;

	/**
	 * Scales the view up by a fifth and back, to draw the eye to it.
	 */
	public static void animateScalePulse(View view) {
		AnimatorSet animatorSet = new AnimatorSet();
		// X and Y run together through 1, 1.2 and 1, so the view ends at scale 1.
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f));
		animatorSet.setDuration(PULSE_DURATION).start();
	}
}
