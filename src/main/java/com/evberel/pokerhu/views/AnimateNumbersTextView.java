/*
 * Counts the number shown in a TextView from its current value to a new one, step by step on a
 * Handler, and can briefly enlarge the text by 4 sp. Both animations use a frame count and delay
 * computed from mDuration when each one starts, and each frame reschedules itself until it reaches
 * its target. The starting value is read back from the displayed text rather than stored.
 */
package com.evberel.pokerhu.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.evberel.pokerhu.util.Log;

public class AnimateNumbersTextView extends TextView {

	private static final String TAG = AnimateNumbersTextView.class.getSimpleName();
	
	private long mDuration = DEFAULT_ANIMATION_DURATION;
	private int mNumberOfFrames;
	private int mCurrentFrame;
	private int mNewScore;
	private int mOldScore;
	private int mTemporaryScore;
	private int mDeltaScore;
	private long mDelay;
	private String mPreText;
	/**
	 * new Handler() binds to the looper of the thread that builds the view, so every frame runs on
	 * that thread.
	 */
	private Handler mHandler = new Handler();
	private float mNormalTextSize;
	
	private static final int DEFAULT_ANIMATION_DURATION = 1000; // milliseconds
	private static final int FRAMES_PER_SECOND = 30;
	
	public AnimateNumbersTextView(Context context) {
		super(context);
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		float scaledDensity = metrics.scaledDensity;
		// getTextSize returns pixels, so dividing by the system scaled density gives the size in
		// sp, the unit later passed to setTextSize.
		mNormalTextSize = getTextSize() / scaledDensity;
		Log.d(TAG, "mNormalTextSize=" + mNormalTextSize);
	}
	
	public AnimateNumbersTextView(Context context, AttributeSet attrs) {                        
		super(context, attrs);
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		float scaledDensity = metrics.scaledDensity;
		mNormalTextSize = getTextSize() / scaledDensity;
		Log.d(TAG, "mNormalTextSize=" + mNormalTextSize);
	}

	public void setAnimationDuration(long duration) {
		mDuration = duration;
		// Zero or a negative value falls back to 1000 ms. A new value affects only animations
		// started afterwards, since the frame count and delay are computed at start.
		if (mDuration <= 0) {
			mDuration = DEFAULT_ANIMATION_DURATION;
			Log.e(TAG, "Illegal aniation duration. Using default value.");
		}
	}

	public int getCurrentChips() {
		// Every digit in the text is joined, so "$1,250" reads as 1250, a minus sign is dropped
		// and any digits in the prefix count too. Text with no digits, or too many for an int,
		// makes valueOf throw and gives 0.
		String currentChipsStr = getText().toString().replaceAll("[^\\d]", "");
		int currentChips = 0;
		try {
			currentChips = Integer.valueOf(currentChipsStr);
		} catch (Exception e) {
			// not a valid number, assume 0
		}
		return currentChips;
	}

	public void delayedAnimateTextSize(int delay) {
		Runnable delayedCommand = new Runnable() {
			public void run() {
				animateTextSize();
			}
		};		
		// Each call posts a new Runnable that nothing removes, so several delayed calls all run.
		mHandler.postDelayed(delayedCommand, delay);
	}
	
	
	public void animateTextSize() {
		mCurrentFrame = 0;
		mNumberOfFrames = (int) (mDuration * FRAMES_PER_SECOND / 1000);
		if (mNumberOfFrames < 1) {
			mNumberOfFrames = 1;
		}

		mDelay = mDuration / mNumberOfFrames;
		
		// Removing pending runs first stops a second call from starting two chains that both
		// advance mCurrentFrame.
		mHandler.removeCallbacks(textSizeAnimator);
		mHandler.postDelayed(textSizeAnimator, mDelay);
	}
	
	public void delayedAnimateNumbers(final String preText, final int newScore, int delay) {
		Runnable delayedCommand = new Runnable() {
			public void run() {
				animateNumbers(preText, newScore);
			}
		};		
		mHandler.postDelayed(delayedCommand, delay);
	}
	
	public void animateNumbers(String preText, int newScore) {
		mPreText = preText;
		
		// duration is in milliseconds
		mNumberOfFrames = (int) (mDuration * FRAMES_PER_SECOND / 1000);
		if (mNumberOfFrames < 1) {
			mNumberOfFrames = 1;
		}

		// Delay between frames in ms
		mDelay = mDuration / mNumberOfFrames;
		
		mNewScore = newScore;
		
		mOldScore = getCurrentChips();
		
		mTemporaryScore = mOldScore;
		
		// Equal values do nothing, so the text is not rewritten, not even with the new prefix.
		if (mNewScore > mOldScore) {
			animateScoreUp();
		} else if (mNewScore < mOldScore) {
			animateScoreDown();
		}
	}

	/*
	 * Animates the displayed number from the current value to the new value over the number of frames  
	 */

	private void animateScoreUp() {
	    // The +1 keeps the step at least 1 when the gap is smaller than the frame count. For
	    // example, 100 to 1000 over 30 frames gives 900/30+1 = 31, so the text shows 100, 131, and
	    // so on up to 999. The next value, 1030, is clamped to 1000 on the final frame.
	    mDeltaScore = (mNewScore - mOldScore) / mNumberOfFrames + 1;
	    if (mDeltaScore < 1) {
	    	mDeltaScore = 1;
	    }
	    mHandler.removeCallbacks(scoreAnimatorUp);
	    mHandler.postDelayed(scoreAnimatorUp, mDelay);
	}
	    
	private void animateScoreDown() {
	    mDeltaScore = (mOldScore - mNewScore) / mNumberOfFrames + 1;
	    if (mDeltaScore < 1) {
	    	mDeltaScore = 1;
	    }
	    mHandler.removeCallbacks(scoreAnimatorDown);
	    mHandler.postDelayed(scoreAnimatorDown, mDelay);
	}
	
	/*
	 * Runs the animator when the counter needs to count up 
	 */
	private Runnable scoreAnimatorUp = new Runnable() {
		public void run() {
			if (mTemporaryScore > mNewScore){
				mTemporaryScore = mNewScore;
			}
	        setText(mPreText + String.valueOf(mTemporaryScore));

	        if (mTemporaryScore < mNewScore) {
	        	// not there yet, step and schedule the next frame
	            mTemporaryScore += mDeltaScore;
				mHandler.postDelayed(scoreAnimatorUp, mDelay);
	        }
		}
	};	
	
	/*
	 * Runs the animator when the counter needs to count down
	 */
	private Runnable scoreAnimatorDown = new Runnable() {
		public void run() {
			if (mTemporaryScore < mNewScore){
				mTemporaryScore = mNewScore;
			}
	        setText(mPreText + String.valueOf(mTemporaryScore));
	        
	        if (mTemporaryScore > mNewScore) {
	        	// not there yet, step and schedule the next frame
	        	mTemporaryScore -= mDeltaScore;
				mHandler.postDelayed(scoreAnimatorDown, mDelay);
	        }
		}
	};
	
	private Runnable textSizeAnimator = new Runnable() {
		public void run() {
			// With the default 1000 ms there are 30 frames 33 ms apart, so the text stays 4 sp
			// larger for 29 runs and is reset on the 30th. With a single frame it is reset on the
			// first run and never visibly enlarged.
			mCurrentFrame = mCurrentFrame + 1;
			if (mCurrentFrame < mNumberOfFrames) {
	        	// if there's still more animation do animation
		        setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTextSize + 4);
				mHandler.postDelayed(textSizeAnimator, mDelay);
	        } else {
	        	// we are done, reset text size
		        setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTextSize);
	        }
		}
	};
}
