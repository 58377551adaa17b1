/*
 * Shows one card from an inflated layout that stacks a back image and a front image in a frame. It
 * switches between face-down, face-up and hidden by setting their visibility. Dealing loads the
 * front image while only the back is visible, so animateToFront can later reveal a face that is
 * already loaded.
 */
package com.evberel.pokerhu.views;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberel.pokerhu.Flip3dAnimation;
import com.evberel.pokerhu.R;
import com.evberel.pokerhu.util.Log;

public class CardView extends RelativeLayout {
	private static final String TAG = CardView.class.getSimpleName();
	
	private ImageView mCardBack;
	private ImageView mCardFront;
	private FrameLayout mCardLayout;
	
	public CardView (Context context) {
		super(context);
		setupLayout(context);
	}
	
	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		setupLayout(context);
	}
	
	private void setupLayout(Context context) {
		// Passing this as the root attaches the inflated children to this view, so the lookups
		// below search it.
		View cardLayout = View.inflate(context, R.layout.card_layout, this);
		mCardLayout	= (FrameLayout)cardLayout.findViewById(R.id.cardLayout);
		mCardBack = (ImageView)cardLayout.findViewById(R.id.cardBack);
		mCardFront = (ImageView)cardLayout.findViewById(R.id.cardFront);
	}
	
	public void hideCard() {
		mCardBack.setVisibility(View.INVISIBLE);
		mCardFront.setVisibility(View.INVISIBLE);
	}
	
	public void showFront(int cardImageId) {
		mCardBack.setVisibility(View.INVISIBLE);
		mCardFront.setVisibility(View.VISIBLE);
		mCardFront.setImageResource(cardImageId);
	}

	public void dealCard(int cardImageId) {
		mCardBack.setVisibility(View.VISIBLE);
		mCardFront.setVisibility(View.INVISIBLE);
		mCardFront.setImageResource(cardImageId);
	}

	public void animateToFront() {
		if (mCardFront.getVisibility() == View.VISIBLE) {
			Log.w(TAG, "Ignoring animateToFront() since front is already visible.");
			return;
		}
		// Width and height are 0 until the view is laid out, so the centre point is meaningful
		// only after layout.
		Flip3dAnimation rotation = new Flip3dAnimation(
				mCardBack,
				mCardFront,
				mCardBack.getWidth() / 2,
				mCardBack.getHeight() / 2,
				true);
		
		mCardLayout.startAnimation(rotation);
	}
	
	public void setColorFilter(ColorFilter colorFilter) {	
		// Only the front image is tinted; the back is left unchanged.
		mCardFront.setColorFilter(colorFilter);
	}
}
