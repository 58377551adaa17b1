/*
 * Shows a rating prompt as a dialog fragment whose three buttons each call the matching rateApp
 * method on the hosting MainActivity and then dismiss. setAppTitle has to be called before the
 * view is built, because onCreateView puts mAppTitle into both the message and the rate button;
 * string concatenation of a null title would show "null". The host activity must be a
 * MainActivity, or every button click fails on the cast. Sound 12 plays both when the dialog
 * starts and when it is dismissed.
 */
package com.evberel.pokerhu;

import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog that asks the user to rate the app.
 */

public class AppraterDialog extends DialogFragment {

	/**
	 * Supplied only through setAppTitle and read once in onCreateView, so changing it later does
	 * not update the labels.
	 */
	private String mAppTitle;

	private TextView mRateTextView;
	private Button mRateButton;
	private Button mLaterButton;
	private Button mNoThanksButton;


	/**
	 * LightingColorFilter multiplies each channel by the mask and then adds 0, so red and blue
	 * drop to zero and green stays. For example, a pixel of 0xFFCC88 becomes 0x00CC00. A single
	 * instance is shared by all three button backgrounds.
	 */
	private LightingColorFilter buttonColorFilter = new LightingColorFilter(0x00FF00, 0);




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_apprater, container);

		// find UI elements
		mRateTextView = (TextView) view.findViewById(R.id.rateTextView);
		mRateButton = (Button) view.findViewById(R.id.rateButton);
		mLaterButton = (Button) view.findViewById(R.id.laterButton);
		mNoThanksButton = (Button) view.findViewById(R.id.noThanksButton);

		// tint the buttons background green
		mRateButton.getBackground().setColorFilter(buttonColorFilter);
		mLaterButton.getBackground().setColorFilter(buttonColorFilter);
		mNoThanksButton.getBackground().setColorFilter(buttonColorFilter);



		// remove application title from dialog
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); 

		// set labels
		mRateTextView.setText("If you enjoy using " + mAppTitle + ",\nplease take a moment to rate it.\nThanks for your support!");
		mRateButton.setText("Rate " + mAppTitle);

		mRateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainActivity) getActivity()).rateAppYes();
				dismiss();
			}
		});
		mLaterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainActivity) getActivity()).rateAppLater();
				dismiss();
			}
		});
		mNoThanksButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainActivity) getActivity()).rateAppNo();
				dismiss();
			}
		});

		return view;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) { 
		SoundManager.playSound(12);
		super.onDismiss(dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set background and animation 
		if (getDialog() != null) {			
			SoundManager.playSound(12);
			getDialog().getWindow().setBackgroundDrawableResource(R.drawable.round_corners);
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		}
	}

	/**
	 * Must run before the fragment is shown, since onCreateView reads the title only once.
	 */
	public void setAppTitle(String appTitle) {
		mAppTitle = appTitle;
	}


}
