/*
 * Shows recorded heads-up poker hands one at a time, read from HandHistoryManager when the view is
 * created and starting at the last hand in the list. Prev and next buttons and horizontal swipes
 * move an index into that list; showPokerHand clamps it, sets the buttons, draws the nine cards
 * and greys out cards outside the winning five-card hand. The share button saves the top layout as
 * a PNG on external storage and offers it through a send chooser, and falls back to sharing the
 * hand result as text when that throws. The close button and an empty history both pop the
 * fragment back stack.
 */
package com.evberel.pokerhu.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.evberel.pokerhu.AnalyticsConstants;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.HandHistoryManager;
import com.evberel.pokerhu.PokerHand;
import com.evberel.pokerhu.PokerUtils;
import com.evberel.pokerhu.R;
import com.evberel.pokerhu.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Fragment for displaying hand histories.
 * Requires hands to be populated by HandHistoryManager.
 */
public class HandHistoryFragment extends Fragment {
    /**
     * Log tag taken from the class name, used for the debug log in onCreateView.
     */
    private static final String TAG = HandHistoryFragment.class.getSimpleName();

    /**
     * The multiply colour keeps only the green channel and the add colour is zero, so the four
     * button backgrounds are tinted green.
     */
    private LightingColorFilter buttonColorFilterGreen = new LightingColorFilter(0x00FF00, 0);

    /* The hand history screenshot item to save as file */
    private static final String HAND_IMAGE_NAME = "pokerhand.png";

    /*
     * Fields
     */

    private LightingColorFilter mButtonColorFilterGhosted = new LightingColorFilter(0x888888, 0);
    /**
     * Root layout that receives touches and feeds them to the gesture detector for swipe
     * navigation.
     */
    private LinearLayout mHandHistoryLayout;
    private ImageView mPlayerCard1View;
    private ImageView mPlayerCard2View;
    private ImageView mAndroidCard1View;
    private ImageView mAndroidCard2View;
    private ImageView mBoardCard1View;
    private ImageView mBoardCard2View;
    private ImageView mBoardCard3View;
    private ImageView mBoardCard4View;
    private ImageView mBoardCard5View;
    private TextView mHandTitleView;
    private TextView mHandResultView;
    /**
     * The view captured by saveBitmap; only the top_layout region ends up in the shared image, not
     * the whole fragment view.
     */
    private View mContent;
    private Button mPrevButton;
    private Button mNextButton;
    private Button mCloseButton;
    private Button mShareButton;
    private GoogleAnalytics mGaInstance;
    /**
     * Tracker used to record share button presses.
     */
    private Tracker mGaTracker;

    /**
     * Hands read once in onCreateView; the index below always refers to this list.
     */
    private ArrayList<PokerHand> mPokerHands;
    /**
     * Index of the shown hand; showPokerHand pulls it back into 0..size-1, so prev and next may
     * step one past either end and be corrected.
     */
    int mCurrentHand;

    /*
     * OnCreateView
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_hand_history, container, false);

        Log.d(TAG, "onCreateView");

        mHandHistoryLayout = (LinearLayout) view.findViewById(R.id.hand_history_layout);

        // Card views
        mHandTitleView = (TextView) view.findViewById(R.id.handTitle);
        mHandResultView = (TextView) view.findViewById(R.id.handResult);
        mPlayerCard1View = (ImageView) view.findViewById(R.id.imageYourCard1);
        mPlayerCard2View = (ImageView) view.findViewById(R.id.imageYourCard2);
        mAndroidCard1View = (ImageView) view.findViewById(R.id.imageOppCard1);
        mAndroidCard2View = (ImageView) view.findViewById(R.id.imageOppCard2);
        mBoardCard1View = (ImageView) view.findViewById(R.id.imageFlop1);
        mBoardCard2View = (ImageView) view.findViewById(R.id.imageFlop2);
        mBoardCard3View = (ImageView) view.findViewById(R.id.imageFlop3);
        mBoardCard4View = (ImageView) view.findViewById(R.id.imageTurn);
        mBoardCard5View = (ImageView) view.findViewById(R.id.imageRiver);

        mContent = view.findViewById(R.id.top_layout);
        // Enabled here so the drawing cache is available when saveBitmap captures the view later.
        mContent.setDrawingCacheEnabled(true);

        // Analytics
        mGaInstance = GoogleAnalytics.getInstance(getActivity());
        mGaTracker = mGaInstance.getTracker("UA-00000000-0");

        // Create the share button behavior
        mShareButton = (Button) view.findViewById(R.id.share);
        mShareButton.getBackground().setColorFilter(buttonColorFilterGreen);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Records the press before the share attempt, so an event is sent even if sharing
                // fails.
                mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.SHARE_BUTTON, 1L);
                handleShare();
            }
        });

        // Create the prev button behavior
        mPrevButton = (Button) view.findViewById(R.id.prev);
        mPrevButton.getBackground().setColorFilter(buttonColorFilterGreen);
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPrev();
            }
        });

        // Create the next button behavior
        mNextButton = (Button) view.findViewById(R.id.next);
        mNextButton.getBackground().setColorFilter(buttonColorFilterGreen);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNext();
            }
        });

        // Create the close button behavior
        mCloseButton = (Button) view.findViewById(R.id.close);
        mCloseButton.getBackground().setColorFilter(buttonColorFilterGreen);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing pops the back stack, returning to the screen that was shown before this
                // one.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
            }
        });

        // Setup gesture detector
        final GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());

        mHandHistoryLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the layout consumes the touch; onDown
                // returning true is what keeps the rest of the gesture coming.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Load the hands
        mPokerHands = HandHistoryManager.getPokerHands();
        // With no hands a toast is shown and the fragment pops itself, but the view is still
        // returned; showPokerHand is not called, so the card views keep their layout defaults.
        if (mPokerHands == null || mPokerHands.size() == 0) {
            Toast.makeText(getActivity(), "No poker hands available", Toast.LENGTH_SHORT).show();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } else {
            // Starts at the last entry: with 10 hands the index is 9 and the title reads "Hand 10
            // of 10".
            mCurrentHand = mPokerHands.size() - 1;
            showPokerHand();
        }

        return view;
    }

    /*
     * Show poker hand
     */

    private void showPokerHand() {
        // Validate hand number
        if (mCurrentHand < 0) {
            // A step before the first hand, e.g. showPrev at index 0 giving -1, is pulled back to
            // 0.
            mCurrentHand = 0;
        } else if (mCurrentHand >= mPokerHands.size()) {
            // A step past the last hand, e.g. showNext at index 9 of 10 giving 10, is pulled back
            // to 9.
            mCurrentHand = mPokerHands.size() - 1;
        }

        // Enable/disable prev/next buttons
        mPrevButton.setEnabled(mCurrentHand > 0);
        // With the prev line above, the buttons switch off at the ends: with 10 hands at index 9,
        // 9 < 9 is false, so next is disabled.
        mNextButton.setEnabled(mCurrentHand < mPokerHands.size() - 1);

        // Get the hand to display and its cards
        PokerHand pokerHand = mPokerHands.get(mCurrentHand);
        // a1 and a2 are the Android opponent's cards, p1 and p2 the player's, b1 to b5 the board;
        // any of them may be null and is drawn as a card back or hidden below.
        Card a1 = pokerHand.getAndroidCard1();
        Card a2 = pokerHand.getAndroidCard2();
        Card p1 = pokerHand.getPlayerCard1();
        Card p2 = pokerHand.getPlayerCard2();
        Card b1 = pokerHand.getBoardCard1();
        Card b2 = pokerHand.getBoardCard2();
        Card b3 = pokerHand.getBoardCard3();
        Card b4 = pokerHand.getBoardCard4();
        Card b5 = pokerHand.getBoardCard5();

        // Set the hand title e.g 'Hand 7 of 10'
        mHandTitleView.setText("Hand " + (mCurrentHand + 1) + " of " + mPokerHands.size());
        // The result text is stored with the hand and shown as is; the text-only share reuses it.
        mHandResultView.setText(pokerHand.getHandResult());

        // Set images
        mPlayerCard1View.setImageResource(p1 != null ? p1.getImageResource() : R.drawable.cardback);
        // A null card shows the card back image instead of failing on getImageResource.
        mPlayerCard2View.setImageResource(p2 != null ? p2.getImageResource() : R.drawable.cardback);
        mAndroidCard1View.setImageResource(a1 != null ? a1.getImageResource() : R.drawable.cardback);
        mAndroidCard2View.setImageResource(a2 != null ? a2.getImageResource() : R.drawable.cardback);
        mBoardCard1View.setImageResource(b1 != null ? b1.getImageResource() : R.drawable.cardback);
        mBoardCard2View.setImageResource(b2 != null ? b2.getImageResource() : R.drawable.cardback);
        mBoardCard3View.setImageResource(b3 != null ? b3.getImageResource() : R.drawable.cardback);
        mBoardCard4View.setImageResource(b4 != null ? b4.getImageResource() : R.drawable.cardback);
        mBoardCard5View.setImageResource(b5 != null ? b5.getImageResource() : R.drawable.cardback);

        // Hide board cards that does not exist
        mBoardCard1View.setVisibility(b1 != null ? View.VISIBLE : View.INVISIBLE);
        // Null board cards are made INVISIBLE rather than GONE, so they keep their space and the
        // remaining cards do not shift.
        mBoardCard2View.setVisibility(b2 != null ? View.VISIBLE : View.INVISIBLE);
        mBoardCard3View.setVisibility(b3 != null ? View.VISIBLE : View.INVISIBLE);
        mBoardCard4View.setVisibility(b4 != null ? View.VISIBLE : View.INVISIBLE);
        mBoardCard5View.setVisibility(b5 != null ? View.VISIBLE : View.INVISIBLE);

        // Color images based on winning hand
        // Default all cards to not ghosted
        mPlayerCard1View.setColorFilter(null);
        // The same views are reused for every hand, so filters are cleared first; otherwise
        // ghosting from the previously shown hand would remain.
        mPlayerCard2View.setColorFilter(null);
        mAndroidCard1View.setColorFilter(null);
        mAndroidCard2View.setColorFilter(null);
        mBoardCard1View.setColorFilter(null);
        mBoardCard2View.setColorFilter(null);
        mBoardCard3View.setColorFilter(null);
        mBoardCard4View.setColorFilter(null);
        mBoardCard5View.setColorFilter(null);

        // Both players are scored against the same five board cards; these scores only choose
        // which cards to highlight, while the winner itself comes from getHandWinner below.
        int androidScore = PokerUtils.getHandScore(a1, a2, b1, b2, b3, b4, b5);
        int playerScore = PokerUtils.getHandScore(p1, p2, b1, b2, b3, b4, b5);
        // The higher of the two scores; in a tie on score both give the same value.
        int winningScore = androidScore > playerScore ? androidScore : playerScore;

        // Color cards depending on who won
        if (pokerHand.getHandWinner() == 2) {
            // Android wins
            mPlayerCard1View.setColorFilter(mButtonColorFilterGhosted);
            // The losing player's hole cards are always ghosted, whatever the scores.
            mPlayerCard2View.setColorFilter(mButtonColorFilterGhosted);
            
            // A score of zero or less skips highlighting, so the Android and board cards stay
            // unghosted.
            if (winningScore > 0) {
	            // getMaxScoreHand selects the cards from the winner's seven that reach
	            // winningScore; each view then stays bright only if isWinnerCard finds its card in
	            // that set.
	            Card[] winCards = PokerUtils.getMaxScoreHand(a1, a2, b1, b2, b3, b4, b5,
	                    winningScore);
	            mAndroidCard1View.setColorFilter(PokerUtils.isWinnerCard(a1, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mAndroidCard2View.setColorFilter(PokerUtils.isWinnerCard(a2, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard1View.setColorFilter(PokerUtils.isWinnerCard(b1, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard2View.setColorFilter(PokerUtils.isWinnerCard(b2, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard3View.setColorFilter(PokerUtils.isWinnerCard(b3, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard4View.setColorFilter(PokerUtils.isWinnerCard(b4, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard5View.setColorFilter(PokerUtils.isWinnerCard(b5, winCards) ? null
	                    : mButtonColorFilterGhosted);
            }
        } else if (pokerHand.getHandWinner() == 1) {
            // Player wins
        	mAndroidCard1View.setColorFilter(mButtonColorFilterGhosted);
            // Mirror of the Android branch: the opponent's hole cards are ghosted and the player's
            // best cards are left bright.
            mAndroidCard2View.setColorFilter(mButtonColorFilterGhosted);
            
            if (winningScore > 0) {
	            // Built from the player's hole cards and the board, matching the score the player
	            // reached.
	            Card[] winCards = PokerUtils.getMaxScoreHand(p1, p2, b1, b2, b3, b4, b5, winningScore);
	            mPlayerCard1View.setColorFilter(PokerUtils.isWinnerCard(p1, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mPlayerCard2View.setColorFilter(PokerUtils.isWinnerCard(p2, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard1View.setColorFilter(PokerUtils.isWinnerCard(b1, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard2View.setColorFilter(PokerUtils.isWinnerCard(b2, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard3View.setColorFilter(PokerUtils.isWinnerCard(b3, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard4View.setColorFilter(PokerUtils.isWinnerCard(b4, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard5View.setColorFilter(PokerUtils.isWinnerCard(b5, winCards) ? null
	                    : mButtonColorFilterGhosted);
            }
        } else {
            // We have a tie. Ghost the cards that are not part of the winning hands.
            if (winningScore > 0) {
	            // In a tie, the Android hole cards are judged against Android's best hand with the
	            // shared top score.
	            Card[] winCards = PokerUtils.getMaxScoreHand(a1, a2, b1, b2, b3, b4, b5,
	                    winningScore);
	            mAndroidCard1View.setColorFilter(PokerUtils.isWinnerCard(a1, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mAndroidCard2View.setColorFilter(PokerUtils.isWinnerCard(a2, winCards) ? null
	                    : mButtonColorFilterGhosted);
	 
	            // winCards is replaced by the player's best hand, and the board cards below are
	            // judged against this set only.
	            winCards = PokerUtils.getMaxScoreHand(p1, p2, b1, b2, b3, b4, b5, winningScore);
	            mPlayerCard1View.setColorFilter(PokerUtils.isWinnerCard(p1, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mPlayerCard2View.setColorFilter(PokerUtils.isWinnerCard(p2, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard1View.setColorFilter(PokerUtils.isWinnerCard(b1, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard2View.setColorFilter(PokerUtils.isWinnerCard(b2, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard3View.setColorFilter(PokerUtils.isWinnerCard(b3, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard4View.setColorFilter(PokerUtils.isWinnerCard(b4, winCards) ? null
	                    : mButtonColorFilterGhosted);
	            mBoardCard5View.setColorFilter(PokerUtils.isWinnerCard(b5, winCards) ? null
	                    : mButtonColorFilterGhosted);
            }
        }
    }

    /**
     * Show prev hand.
     */
    private void showPrev() {
        // May drop to -1; showPokerHand clamps it and redraws.
        mCurrentHand--;
        showPokerHand();
    }

    /**
     * Show next hand.
     */
    private void showNext() {
        // May pass the last index; showPokerHand clamps it and redraws.
        mCurrentHand++;
        showPokerHand();
    }

    /**
     * Save screenshot of current hand to external storage.
     */
    private void saveBitmap() throws Exception {
        mContent.setDrawingCacheEnabled(true);
        // Builds the cache so getDrawingCache returns the current rendering of mContent.
        mContent.buildDrawingCache(true);

        Bitmap bitmap = mContent.getDrawingCache();
        // A fixed file name in the external storage root, so each share overwrites the previous
        // screenshot; FileOutputStream truncates an existing file.
        File file = new File(Environment.getExternalStorageDirectory(), HAND_IMAGE_NAME);
        file.createNewFile();
        FileOutputStream ostream = new FileOutputStream(file);
        try {
            // Lossless PNG of the captured view; any IOException is passed up to handleShare.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
        } finally {
            // The stream is closed even when compress throws, and the exception still reaches the
            // caller.
            ostream.close();
        }
    }

    /**
     * Share hand history.
     */
    private void handleShare() {
        // Any exception from saving the image or building the intent leads to a toast and the
        // text-only share.
        try {
            saveBitmap();

            // Get the file name with full path
            Environment.getExternalStorageDirectory().getName();
            // Same directory and name as saveBitmap, so the URI points at the file just written.
            File file = new File(Environment.getExternalStorageDirectory(), HAND_IMAGE_NAME);
            // A file URI is handed to the receiving app along with the caption text.
            Uri screenshotUri = Uri.fromFile(file);

            // Create share intent
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // Pass type image to share just the image
            intent.setType("image/*");
            // Pass text and media
            intent.putExtra(Intent.EXTRA_TEXT, "Hand played with Android app Poker Heads Up: Fixed Limit.");
            intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

            // If no installed app accepts the send intent a toast is shown, and the text fallback
            // is not tried in that case.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Show Android share intent chooser
                startActivity(Intent.createChooser(intent, "Select how to share your hand"));
            } else {
                Toast.makeText(getActivity(), "Failed to share image.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // The image path failed, so the hand result is offered as plain text instead.
            Toast.makeText(getActivity(), "Failed to share image.", Toast.LENGTH_SHORT).show();
            handleShareTextOnly();
        }
    }

    /**
     * Share hand history as text only, fallback if sharing of image fails.
     */
    private void handleShareTextOnly() {
        // The index is valid here because showPokerHand has already clamped it.
        PokerHand pokerHand = mPokerHands.get(mCurrentHand);

        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // Pass type text to share just the text
            intent.setType("text/plain");
            // Pass text
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hand played with Android app Poker Heads Up: Fixed Limit.\n"
                            + pokerHand.getHandResult());

            // Same check as the image share: without a matching app only the toast is shown.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Show Android share intent chooser
                startActivity(Intent.createChooser(intent, "Select how to share your hand"));
            } else {
                Toast.makeText(getActivity(), "Failed to share your hand.", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            // Last fallback; nothing more is tried after this toast.
            Toast.makeText(getActivity(), "Failed to share your hand.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Gesture detector.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Horizontal travel, in pixels, that a fling must exceed to count as a swipe.
         */
        private static final int SWIPE_MIN_DISTANCE = 50;
        /**
         * Vertical drift, in pixels, above which a fling is not treated as horizontal.
         */
        private static final int SWIPE_MAX_OFF_PATH = 250;
        /**
         * Horizontal speed, in pixels per second, that a fling must exceed.
         */
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Taking the down event lets the moves and the up that make a fling reach the detector.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception in the checks below is swallowed and the fling is ignored.
            try {
                // Mostly vertical flings are ignored: a start at y=100 and end at y=400 drift 300,
                // over the 250 limit.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }

                // left to right swipe
                if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Finger moved right: going from x=100 to x=200 is 100 > 50, and with speed
                    // over 100 it steps back one hand.
                    showPrev();
                }
                // right to left swipe
                else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Finger moved left by more than 50 pixels fast enough: advance one hand.
                    showNext();
                }
            } catch (Exception e) {
                // nothing
            }
            // Reports false whether or not a hand was changed.
            return false;
        }
    }

}
