/*
 * Shows a chip amount as stacks of 25, 100 and 500 chip images plus a text label, and animates
 * from the amount shown now to a new one. animateChips splits both the old and the new amount into
 * stack counts, then posts a Runnable on a Handler that moves one chip per tick until the counts
 * meet. Each tick redraws the images and a running total, and the last tick writes the exact
 * target amount. animateChips and the Runnable share the count and target fields, so a new call
 * cancels any pending tick before it starts.
 */
package com.evberel.pokerhu.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberel.pokerhu.R;
import com.evberel.pokerhu.util.Log;

public class ChipsView extends RelativeLayout {
	/**
	 * Total time of one animation in milliseconds, split evenly among the single-chip steps.
	 */
	private static final long ANIMATION_DURATION = 300;
	private static final String TAG = ChipsView.class.getSimpleName();
	
	/**
	 * Chip counts drawn now; the Runnable moves these toward the target counts one chip at a time.
	 */
	private int mCurrentChips25;
	private int mCurrentChips100;
	private int mCurrentChips500;

	private ImageView mChips1; // 25 chips
	private ImageView mChips2; // 100 chips
	private ImageView mChips3; // 500 chips
	private ImageView mChips4; // 500 chips beyond the first five
	private AnimateNumbersTextView mChipsText;
	/**
	 * Created with the view, so its posts run on the thread that built the view.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Exact target amount, used for the final text even when it is not a multiple of 25.
	 */
	private int mTargetChips;
	private int mTargetChips25;
	private int mTargetChips100;
	private int mTargetChips500;

	private long mDelay;

	private String mPreText;
	
	public ChipsView(Context context) {
		super(context);
		setupLayout(context);
	}

	public ChipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupLayout(context);
	}

	private void setupLayout(Context context) {
		// The layout must hold ImageViews chips1 to chips4 and an AnimateNumbersTextView
		// chips_text, or these casts fail.
		View top = inflate(context, R.layout.chips_layout, this);
		mChips1 = (ImageView) top.findViewById(R.id.chips1);
		mChips2 = (ImageView) top.findViewById(R.id.chips2);
		mChips3 = (ImageView) top.findViewById(R.id.chips3);
		mChips4 = (ImageView) top.findViewById(R.id.chips4);
		mChipsText = (AnimateNumbersTextView) top.findViewById(R.id.chips_text);
	}

	public void animateChips(String preText, int chips) {
		mPreText = preText;
		mTargetChips = chips;
		int tempChips = chips;

		// Keep at least 125 in smaller denominations before using 500 chips
		mTargetChips500 = (tempChips - 125) / 500;
		// Example for 1000: (1000-125)/500 = 1 five-hundred, leaving 500, which gives 5 hundreds
		// and 0 twenty-fives. Below 125 the subtraction goes negative and integer division
		// truncates it to zero 500s. Any remainder under 25 is left out of the stacks.
		tempChips -= mTargetChips500 * 500;
		mTargetChips100 = tempChips / 100;
		mTargetChips25 = (tempChips - mTargetChips100 * 100) / 25;
		
		// Trades one 100 for four 25s so the 25 stack is not empty beside a 100 stack. After this
		// the 25 count stays within 0 to 4 and the 100 count within 0 to 5, which matches the
		// image switches.
		if (mTargetChips100 > 0 && mTargetChips25 == 0) {
			--mTargetChips100;
			mTargetChips25 = 4;
		}

		// The same split is applied to the amount the text view reports, so the animation starts
		// from the stacks now on screen.
		int oldChips = mChipsText.getCurrentChips();
		tempChips = oldChips;
		
		mCurrentChips500 = (tempChips - 125) / 500;
		tempChips -= mCurrentChips500 * 500;
		mCurrentChips100 = tempChips / 100;
		mCurrentChips25 = (tempChips - mCurrentChips100 * 100) / 25;
		
		if (mCurrentChips100 > 0 && mCurrentChips25 == 0) {
			--mCurrentChips100;
			mCurrentChips25 = 4;
		}
				
		// One frame per chip added or removed. For example, going from 4/4/1 to 1/2/3 takes 3+2+2
		// = 7 frames.
		int numberOfFrames = 
			Math.abs(mTargetChips25 - mCurrentChips25) + 
			Math.abs(mTargetChips100 - mCurrentChips100) + 
			Math.abs(mTargetChips500 - mCurrentChips500);
		
		if (numberOfFrames > 0) {
			// Integer division: 7 frames give 42 ms each, and more than 300 frames give 0.
			mDelay = ANIMATION_DURATION/numberOfFrames;
			// Drops a pending tick so two animations never step the shared counts at once.
			mHandler.removeCallbacks(chipsAnimator);
			mHandler.postDelayed(chipsAnimator, 0);
		} else {
			// Nothing to animate, so the stacks and the exact text are drawn directly.
			updateImageChips(mCurrentChips25, mCurrentChips100, mCurrentChips500);
			updateChipsText();
		}
	}
	
	private Runnable chipsAnimator = new Runnable() {
		@Override public void run() {
			// The tick that finds nothing left to change redraws once more, stops reposting and
			// writes the final text.
			boolean changed = nextChipsStep();
			updateImageChips(mCurrentChips25, mCurrentChips100, mCurrentChips500);
			if (changed)
				mHandler.postDelayed(chipsAnimator, mDelay);
			else
				updateChipsText();
		}
	};

	/**
	 * Moves exactly one chip per call, finishing the 25s before the 100s and the 100s before the
	 * 500s. Returns false once all three counts match.
	 */
	private boolean nextChipsStep() {
		boolean changed = false;
		if (mTargetChips25 > mCurrentChips25) {
			++mCurrentChips25;
			changed = true;
		}
		else if (mTargetChips25 < mCurrentChips25) {
			--mCurrentChips25;
			changed = true;
		}
		else if (mTargetChips100 > mCurrentChips100) {
			++mCurrentChips100;
			changed = true;
		}
		else if (mTargetChips100 < mCurrentChips100) {
			--mCurrentChips100;
			changed = true;
		}
		else if (mTargetChips500 > mCurrentChips500) {
			++mCurrentChips500;
			changed = true;
		}
		else if (mTargetChips500 < mCurrentChips500) {
			--mCurrentChips500;
			changed = true;
		}		
		return changed;
	}

	private void updateChipsText() {
		// A zero or negative target clears the label instead of showing the prefix with a number.
		if (mTargetChips > 0)
			mChipsText.setText(mPreText + mTargetChips);
		else
			mChipsText.setText("");
	}
	
	private void updateChipsText(int twentyFiveChips, int oneHundredChips, int fiveHundredChips) {
		// Total of the drawn stacks, so the label counts up or down with the images during the
		// animation.
		int chips = 
				twentyFiveChips * 25 + 
				oneHundredChips * 100 + 
				fiveHundredChips * 500; 
		
		mChipsText.setText(mPreText + chips);
	}

	private void updateImageChips(int twentyFiveChips, int oneHundredChips, int fiveHundredChips) {
		updateChipsText(twentyFiveChips, oneHundredChips, fiveHundredChips);
		
		switch (twentyFiveChips) {
			case 0:
				mChips1.setVisibility(INVISIBLE);
				break;
			case 1:
				mChips1.setImageResource(R.drawable.d25_1chip);
				mChips1.setVisibility(VISIBLE);
				break;
			case 2:
				mChips1.setImageResource(R.drawable.d25_2chip);
				mChips1.setVisibility(VISIBLE);
				break;
			case 3:
				mChips1.setImageResource(R.drawable.d25_3chip);
				mChips1.setVisibility(VISIBLE);
				break;
			case 4:
				mChips1.setImageResource(R.drawable.d25_4chip);
				mChips1.setVisibility(VISIBLE);
				break;
			// Counts outside 0 to 4 are logged and drawn as a full stack.
			default:
				Log.e(TAG, "Unknown number of twentyFiveChips: " + twentyFiveChips);
				mChips1.setImageResource(R.drawable.d25_4chip);
				mChips1.setVisibility(VISIBLE);
				break;
		}
		
		switch (oneHundredChips) {
			case 0:
				mChips2.setVisibility(INVISIBLE);
				break;
			case 1:
				mChips2.setImageResource(R.drawable.d100_1chip);
				mChips2.setVisibility(VISIBLE);
				break;
			case 2:
				mChips2.setImageResource(R.drawable.d100_2chip);
				mChips2.setVisibility(VISIBLE);
				break;
			case 3:
				mChips2.setImageResource(R.drawable.d100_3chip);
				mChips2.setVisibility(VISIBLE);
				break;
			case 4:
				mChips2.setImageResource(R.drawable.d100_4chip);
				mChips2.setVisibility(VISIBLE);
				break;
			case 5:
				mChips2.setImageResource(R.drawable.d100_5chip);
				mChips2.setVisibility(VISIBLE);
				break;
			default:
				Log.e(TAG, "Unknown number of oneHundredChips: " + oneHundredChips);
				mChips2.setImageResource(R.drawable.d100_5chip);
				mChips2.setVisibility(VISIBLE);
				break;
		}
		
		// Hidden first so that only 500 counts of six or more, which spill into this second stack,
		// show it.
		mChips4.setVisibility(INVISIBLE);
		
		switch (fiveHundredChips) {
			case 0:
				mChips3.setVisibility(INVISIBLE);
				break;
			case 1:
				mChips3.setImageResource(R.drawable.d500_1chip);
				mChips3.setVisibility(VISIBLE);
				break;
			case 2:
				mChips3.setImageResource(R.drawable.d500_2chip);
				mChips3.setVisibility(VISIBLE);
				break;
			case 3:
				mChips3.setImageResource(R.drawable.d500_3chip);
				mChips3.setVisibility(VISIBLE);
				break;	
			case 4:
				mChips3.setImageResource(R.drawable.d500_4chip);
				mChips3.setVisibility(VISIBLE);
				break;
			case 5:
				mChips3.setImageResource(R.drawable.d500_5chip);
				mChips3.setVisibility(VISIBLE);
				break;
			// From six on, the first stack stays full at five and the second stack holds the rest.
			case 6:
				mChips3.setImageResource(R.drawable.d500_5chip);
				mChips3.setVisibility(VISIBLE);
				mChips4.setImageResource(R.drawable.d500_1chip);
				mChips4.setVisibility(VISIBLE);
				break;
			case 7:
				mChips3.setImageResource(R.drawable.d500_5chip);
				mChips3.setVisibility(VISIBLE);
				mChips4.setImageResource(R.drawable.d500_2chip);
				mChips4.setVisibility(VISIBLE);
				break;
			case 8:
				mChips3.setImageResource(R.drawable.d500_5chip);
				mChips3.setVisibility(VISIBLE);
				mChips4.setImageResource(R.drawable.d500_3chip);
				mChips4.setVisibility(VISIBLE);
				break;
			case 9:
				mChips3.setImageResource(R.drawable.d500_5chip);
				mChips3.setVisibility(VISIBLE);
				mChips4.setImageResource(R.drawable.d500_4chip);
				mChips4.setVisibility(VISIBLE);
				break;
			case 10:
				mChips3.setImageResource(R.drawable.d500_5chip);
				mChips3.setVisibility(VISIBLE);
				mChips4.setImageResource(R.drawable.d500_5chip);
				mChips4.setVisibility(VISIBLE);
				break;		
			// Counts above ten are logged and drawn as two full stacks.
			default:
				Log.e(TAG, "Unknown number of fiveHundredChips: " + fiveHundredChips);
				mChips3.setImageResource(R.drawable.d500_5chip);
				mChips3.setVisibility(VISIBLE);
				mChips4.setImageResource(R.drawable.d500_5chip);
				mChips4.setVisibility(VISIBLE);
				break;
		}
	}
}
