/*
 * Message dialog with a title, text and a single OK button, built from the info layout with its
 * cancel button hidden. Callers set the text, title and finish flag before it is shown, because
 * onCreateView reads them once. OK and cancelling both dismiss it and, when finish-on-dismiss is
 * set, also pop the back stack. Sound 12 plays when the dialog starts and again when it is
 * dismissed.
 */
package com.evberel.pokerhu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evberel.pokerhu.util.Log;

public class InfoDialog extends DialogFragment {

	private static final String TAG = InfoDialog.class.getSimpleName();
	private String mText, mTitle;
	private TextView mTextView;
	private Button mOkButton;
	private boolean mFinishOnDismiss;
	/**
	 * LightingColorFilter multiplies each channel by the first value and adds the second, so only
	 * the green channel of the button background remains.
	 */
	private LightingColorFilter buttonColorFilter = new LightingColorFilter(0x00FF00, 0);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_info, container);
		mTextView = (TextView) view.findViewById(R.id.info_dialog_text);
		mOkButton = (Button) view.findViewById(R.id.info_dialog_ok);
		view.findViewById(R.id.info_dialog_cancel).setVisibility(View.GONE);
		mOkButton.getBackground().setColorFilter(buttonColorFilter);
		Dialog dialog = getDialog();
		// When the fragment has no Dialog, for instance when it is embedded as a plain view, the
		// title is skipped.
		if (dialog != null) dialog.setTitle(mTitle);
		mTextView.setText(mText);

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failed dismiss is logged, and the back-stack step below still runs.
				try {
					InfoDialog.this.dismiss();
				} catch (Exception e) {
					Log.e(TAG, "Error dismissing dialog");
				}
				// With setFinishOnDismiss(true), closing also pops the back stack and leaves the screen
				// beneath. The Activity check covers a detached fragment.
				if (mFinishOnDismiss && getActivity() != null) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
					fm.popBackStack();
				}
			}
		});

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		SoundManager.playSound(12);
		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();
		if (mFinishOnDismiss && getActivity() != null) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStack();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			SoundManager.playSound(12);
			getDialog().getWindow().setBackgroundDrawableResource(R.drawable.round_corners);
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		}
	}

	public void setText(String text) {
		this.mText = text;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setFinishOnDismiss(boolean finishOnDismiss) {
		this.mFinishOnDismiss = finishOnDismiss;
	}

}
