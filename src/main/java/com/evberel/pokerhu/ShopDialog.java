/*
 * Shows a shop dialog with no title, buttons for four purchases and a free-chips button; each
 * click is forwarded to the hosting MainActivity. onResume hides the no-ads and get-a-read buttons
 * in favour of their bought labels when SaveManager reports those items owned. It also replaces
 * purchase button text with prices from PokerManager when they are non-empty. Like the settings
 * dialog, it plays a sound on start and on dismiss and uses a rounded background with a fade
 * animation.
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

public class ShopDialog extends DialogFragment {
	/**
	 * Keeps only the green channel of each button background by multiplying red and blue by zero.
	 */
	private LightingColorFilter buttonColorFilter = new LightingColorFilter(0x00FF00, 0);

	private Button mNoAdsButton;
	private Button mGetAReadButton;
	private Button mSmallStackButton;
	private Button mBigStackButton;
	private Button mGetFreeChipsButton;
	/**
	 * Labels shown instead of the no-ads and get-a-read buttons once those are owned; the two
	 * stack buttons have no such label and always stay visible.
	 */
	private TextView mNoAdsTextView;
	private TextView mGetAReadTextView;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_shop, container);
        mNoAdsButton = (Button)view.findViewById(R.id.no_ads_button);
        mGetAReadButton = (Button)view.findViewById(R.id.get_a_read_button);
        mSmallStackButton = (Button)view.findViewById(R.id.small_stack_button);
        mBigStackButton = (Button)view.findViewById(R.id.big_stack_button);
        mGetFreeChipsButton = (Button)view.findViewById(R.id.get_free_chips);
        mNoAdsTextView = (TextView)view.findViewById(R.id.no_ads_bought);
        mGetAReadTextView = (TextView)view.findViewById(R.id.get_a_read_bought);
        
        mNoAdsButton.getBackground().setColorFilter(buttonColorFilter);
        mGetAReadButton.getBackground().setColorFilter(buttonColorFilter);
        mSmallStackButton.getBackground().setColorFilter(buttonColorFilter);
        mBigStackButton.getBackground().setColorFilter(buttonColorFilter);
        mGetFreeChipsButton.getBackground().setColorFilter(buttonColorFilter);
        
        // A window feature must be requested before the dialog's content view is set, which the
        // fragment does only after onCreateView, so this call has to happen here and not later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        setClicklisteners();
        
        return view;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	// Plays however the dialog closes.
    	SoundManager.playSound(12);
    	super.onDismiss(dialog);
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
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Recomputed on every resume, so each label and its button are always in opposite states
    	// and follow SaveManager whenever the dialog returns to the front.
    	mNoAdsTextView.setVisibility(SaveManager.isPremiumUpgrade() ? View.VISIBLE : View.GONE);
    	mNoAdsButton.setVisibility(SaveManager.isPremiumUpgrade() ? View.GONE : View.VISIBLE);
    	
    	mGetAReadTextView.setVisibility(SaveManager.isGetARead() ? View.VISIBLE : View.GONE);
    	mGetAReadButton.setVisibility(SaveManager.isGetARead() ? View.GONE : View.VISIBLE);
    	
    	
    	
    	// These stay null until PokerManager's setters run; the checks below then leave each
    	// button's existing text unchanged.
    	String priceRemoveAds = PokerManager.getPricePremiumUpgrade();
		String priceGetARead = PokerManager.getPriceGetARead();
    	String priceSmallStack = PokerManager.getPriceSmallStack();
    	String priceBigStack = PokerManager.getPriceBigStack();
    	
		
		if(priceRemoveAds != null && priceRemoveAds.length() > 0) {
			mNoAdsButton.setText(priceRemoveAds);
		}
		if(priceGetARead != null && priceGetARead.length() > 0) {
			mGetAReadButton.setText(priceGetARead);
		}
		if(priceSmallStack != null && priceSmallStack.length() > 0) {
			mSmallStackButton.setText(priceSmallStack);
		}
		if(priceBigStack != null && priceBigStack.length() > 0) {
			mBigStackButton.setText(priceBigStack);
		}
    }
    
    /**
     * Each handler casts the host activity to MainActivity, so showing this dialog from any other
     * activity makes a click throw ClassCastException.
     */
    private void setClicklisteners() {
    	mNoAdsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).purchasePremiumUpgrade();
			}
		});
    	mGetAReadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).purchaseGetARead();
			}
		});
    	mSmallStackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).purchaseSmallStack();
			}
		});
    	mBigStackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).purchaseBigStack();
			}
		});
    	// Free chips calls selectGetFreeChips, not one of the purchase methods.
    	mGetFreeChipsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).selectGetFreeChips();
			}
		});
    }
}
