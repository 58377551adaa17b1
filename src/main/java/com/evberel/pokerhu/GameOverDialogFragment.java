/*
 * Full-screen, frameless end-of-match dialog that reveals its title, message and buttons with a
 * staggered horizontal scale animation. setGameOverData must be called before the view is built,
 * because onCreateView reads mWon to pick the message and to decide whether the brag button
 * appears. onCreateView hides every view and collapses it to zero width, and onStart then
 * schedules each one to become visible and scale back. OK or cancelling dismisses the dialog and
 * pops the activity's back stack, while the brag button forwards to the GameOverListener.
 */
package com.evberel.pokerhu;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evberel.pokerhu.util.Log;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class GameOverDialogFragment extends DialogFragment {

	private static final int ANIMATION_DURATION = 300;

	private static final String TAG = GameOverDialogFragment.class.getSimpleName();

	private GameOverListener mGameOverListener;
	private boolean mWon;
	private TextView mGameOverTitle, mGameOverText;
	private Button mGameOverOk, mGameOverBrag;

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		// Exceptions from showing are logged and not rethrown, so if the show fails the caller
		// carries on without the dialog.
		try {
			super.show(fragmentManager, tag);
		} catch (Exception e) {
			Log.e(TAG, "Failed to show game over");
			Log.e(TAG, e.getMessage());
		}
	}

	public void setGameOverData(GameOverListener gameOverListener, boolean won) {
		this.mGameOverListener = gameOverListener;
		this.mWon = won;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // Must be done BEFORE setContentView().
		View view = inflater.inflate(R.layout.fragment_dialog_game_over, container);
		mGameOverTitle = (TextView) view.findViewById(R.id.game_over_title);
		mGameOverText = (TextView) view.findViewById(R.id.game_over_text);
		mGameOverOk = (Button) view.findViewById(R.id.game_over_ok);
		mGameOverBrag = (Button) view.findViewById(R.id.game_over_brag);
		mGameOverTitle.setVisibility(View.INVISIBLE);
		mGameOverText.setVisibility(View.INVISIBLE);
		mGameOverOk.setVisibility(View.INVISIBLE);
		// On a win the brag button is only hidden, so it can be revealed later. On a loss it is
		// GONE, takes no layout space and gets no reveal, so it cannot be tapped.
		mGameOverBrag.setVisibility(mWon?View.INVISIBLE:View.GONE);
		// Zero duration applies the collapsed state at once: scaleX 0 removes the width while
		// scaleY stays at 1, which is the starting point for the scale-back in
		// delayedAnimateScaleBack.
		ViewPropertyAnimator.animate(mGameOverTitle).setDuration(0).scaleX(0).scaleY(1).setListener(null);
		ViewPropertyAnimator.animate(mGameOverText).setDuration(0).scaleX(0).scaleY(1).setListener(null);
		ViewPropertyAnimator.animate(mGameOverOk).setDuration(0).scaleX(0).scaleY(1).setListener(null);
		if (mWon) ViewPropertyAnimator.animate(mGameOverBrag).setDuration(0).scaleX(0).scaleY(1).setListener(null);
		mGameOverText.setText(mWon?getString(R.string.you_have_won_the_match_):getString(R.string.you_have_lost_the_match_));
		Log.i(TAG, "Game Over, won=" + mWon);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setClickListeners();

		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();
		FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.popBackStack();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title appears after 1000 ms; the text, OK and brag appear together after 2000 ms,
		// and each then grows over ANIMATION_DURATION (300 ms).
		delayedAnimateScaleBack(mGameOverTitle, 1000);
		delayedAnimateScaleBack(mGameOverText, 2000);
		delayedAnimateScaleBack(mGameOverOk, 2000);
		if (mWon) delayedAnimateScaleBack(mGameOverBrag, 2000);
	}

	private void delayedAnimateScaleBack(final View view, final int delayMs) {
		// The Handler is created on the thread that runs onStart, so each reveal runs on that
		// thread after delayMs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.VISIBLE);
				ViewPropertyAnimator.animate(view).setDuration(ANIMATION_DURATION).scaleX(1).scaleY(1).setListener(null);
			}
		}, delayMs);
	}
	
	private void setClickListeners() {
		mGameOverOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss game over, then pop the back stack.
				dismiss();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStack();
			}
		});

		mGameOverBrag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGameOverListener.onGameOverBrag();
			}
		});
	}

	public interface GameOverListener {
		public void onGameOverBrag();
	}

}
