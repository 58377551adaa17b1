/*
 * Two-button confirmation dialog built from the same info layout, with its title and text set
 * through setters before it is shown. OK dismisses it and then calls onDialogOk. The Cancel button
 * and a cancel by back press both dismiss it and call onDialogCancel. The listener is optional;
 * without one the buttons only close the dialog. Like InfoDialog, it plays sound 12 when started
 * and when dismissed.
 */
package com.evberel.pokerhu;

import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class OkCancelDialog extends DialogFragment {

	private String mText, mTitle;
	private TextView mTextView;
	private Button mOkButton, mCancelButton;
	private OkCancelListener mOkCancelListener;
	/**
	 * Keeps only the green channel of each button background, since both buttons are filtered with
	 * it.
	 */
	private LightingColorFilter buttonColorFilter = new LightingColorFilter(0x00FF00, 0);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_info, container);
		mTextView = (TextView) view.findViewById(R.id.info_dialog_text);
		mOkButton = (Button) view.findViewById(R.id.info_dialog_ok);
		mCancelButton = (Button) view.findViewById(R.id.info_dialog_cancel);

		// Colorize buttons
		mOkButton.getBackground().setColorFilter(buttonColorFilter);
		mCancelButton.getBackground().setColorFilter(buttonColorFilter);

		// getDialog is used here without a null check, so this fragment has to be shown as a
		// dialog.
		getDialog().setTitle(mTitle);
		mTextView.setText(mText);

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkCancelDialog.this.dismiss();
				if (mOkCancelListener != null) mOkCancelListener.onDialogOk();
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkCancelDialog.this.dismiss();
				if (mOkCancelListener != null) mOkCancelListener.onDialogCancel();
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
		// A cancel notifies the listener the same way as the Cancel button, so callers see a
		// single outcome for both.
		if (mOkCancelListener != null) mOkCancelListener.onDialogCancel();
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

	public void setOkCancelListener(OkCancelListener oKCancelListener) {
		this.mOkCancelListener = oKCancelListener;
	}

	public interface OkCancelListener {
		public void onDialogOk();
		public void onDialogCancel();
	}

}
