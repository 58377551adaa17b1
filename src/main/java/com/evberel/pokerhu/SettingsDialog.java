/*
 * Shows a settings dialog with three check boxes backed by SaveManager (sound, hints, increasing
 * blinds against the AI) plus OK and Cancel buttons. onCreateView loads the saved values into the
 * boxes. OK writes them back, brings SoundManager in line, dismisses and tells the optional
 * OkCancelListener. Cancel or a back press dismisses and reports a cancel. A sound plays when the
 * dialog starts and again when it is dismissed.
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
import android.widget.CheckBox;

public class SettingsDialog extends DialogFragment {
	private CheckBox mSoundChk, mHelpChk, mIncBlindsVsAiChk;
	private Button mOkButton, mCancelButton;
	/**
	 * Multiplies the button background's red and blue by zero and keeps green, adding nothing, so
	 * the buttons show only their green channel.
	 */
	private LightingColorFilter buttonColorFilter = new LightingColorFilter(0x00FF00, 0);
	private OkCancelListener mOkCancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_settings, container);
        mSoundChk = (CheckBox)view.findViewById(R.id.settings_chkSound);
        mHelpChk = (CheckBox)view.findViewById(R.id.settings_chkHelp);
        mIncBlindsVsAiChk = (CheckBox)view.findViewById(R.id.settings_chkIncBlinds);
        mOkButton = (Button)view.findViewById(R.id.settings_ok);
        mCancelButton = (Button)view.findViewById(R.id.settings_cancel);
        
        mSoundChk.setChecked(SaveManager.isSoundOn());
        mHelpChk.setChecked(SaveManager.isShowHint());
        mIncBlindsVsAiChk.setChecked(SaveManager.isIncreasingBlindsVsAi());
        mOkButton.getBackground().setColorFilter(buttonColorFilter);
        mCancelButton.getBackground().setColorFilter(buttonColorFilter);
        
        this.getDialog().setTitle("Settings");
        
        mOkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SaveManager.setSoundOn(mSoundChk.isChecked());
				// toggleSound flips the current state, so it is called only when SoundManager
				// differs from the value just saved; an unconditional call would invert the user's
				// choice.
				if(SoundManager.getEnableSound() != SaveManager.isSoundOn()) {
					SoundManager.toggleSound();
				}
				SaveManager.setShowHint(mHelpChk.isChecked());
				SaveManager.setIncreasingBlindsVsAi(mIncBlindsVsAiChk.isChecked());
				
				dismiss();
				if(mOkCancelListener != null) {
	        		mOkCancelListener.onDialogOk();
	        	}
			}
		});
        
        mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Puts the boxes back to the saved values and changes no setting.
				mSoundChk.setChecked(SaveManager.isSoundOn());
		        mHelpChk.setChecked(SaveManager.isShowHint());
		        mIncBlindsVsAiChk.setChecked(SaveManager.isIncreasingBlindsVsAi());
		        
				dismiss();
				if(mOkCancelListener != null) {
					mOkCancelListener.onDialogCancel();
				}
			}
		});
        
        
        return view;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	// Runs on every dismissal, whether from OK, Cancel or a back press.
    	SoundManager.playSound(12);
    	super.onDismiss(dialog);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
    	// A back press or other dialog cancellation ends here and reaches the listener as a
    	// cancel, the same as the Cancel button.
    	this.dismiss();
    	if(mOkCancelListener != null) {
    		mOkCancelListener.onDialogCancel();
    	}
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the sound and window
        // styling are skipped then.
        if (getDialog() != null) {
        	SoundManager.playSound(12);
        	getDialog().getWindow().setBackgroundDrawableResource(R.drawable.round_corners);
        	getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        }
    }
    
    /**
     * Optional; the OK handler, the Cancel handler and onCancel each check for null before calling
     * it.
     */
    public void setOkCancelListener(final OkCancelListener listener) {
    	mOkCancelListener = listener;
    }
    
    public interface OkCancelListener {
    	public void onDialogOk();
    	public void onDialogCancel();
    }
}
