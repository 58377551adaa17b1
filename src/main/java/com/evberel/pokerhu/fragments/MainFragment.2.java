package com.evberel.pokerhu.fragments;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeReliableMessageSentListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.HandHistoryManager;
import com.evberel.pokerhu.OkCancelDialog;
import com.evberel.pokerhu.SaveManager;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.model.PokerInfo;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.CardView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a heads-up poker game. Each state change is packed into a PokerInfo from player 1's and
 * player 2's side rather than from "me" and "opponent". It is then sent to the other participant
 * in the room and applied locally through the same JSON path, so both devices handle identical
 * data.
 */
public class MainFragment extends BaseFragment implements RoomUpdateListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, GameOverDialogFragment.GameOverListener {
    private static final String TAG = MainFragment.class.getSimpleName();

    // Views
    private View mScreenMain, mScreenWait, mScreenGame;
    private ImageView mHandHistory;
    private ImageView mDealerPlayerView, mDealerOpponentView;

    private Button mFoldButton, mCallButton, mBetButton;

    private Card mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5;
    private Card mPlayerCard1, mPlayerCard2, mOpponentCard1, mOpponentCard2;

    private CardView mCardViewBoard1, mCardViewBoard2, mCardViewBoard3, mCardViewBoard4, mCardViewBoard5;
    private CardView mCardViewOpponent1, mCardViewOpponent2;

    // Room ID where the currently active game is taking place; null if we're not playing.
    String mRoomId = null;

    // Participants who are playing
    ArrayList<Participant> mParticipants = null;

    // My participant ID in the room
    String mMyId = null;

    // Message buffer for sending messages
    private byte[] mMessageDataSent;

    private int mBlindMultiplier = 1;
    private String mOpponentParticipantId;
    private boolean mIsPlayer1 = false;

    // Game states
    private boolean mGameIsStarted = false;
    private boolean mGameIsMultiplayer = false;
    private boolean mIsPlayer1Turn = true;
    // Should an all-in showdown be started
    private boolean mShouldStartAllInShowdown = false;
    // Should the next street be started
    private boolean mShouldStartNewStreet = false;
    // Should we animate ui elements like cards and bets
    private boolean mShouldAnimateUI = true;
    // Should we animate pot to winner
    private boolean mShouldAnimatePotToWinner = false;

    private PokerInfo mPokerInfo;

    private Handler mHandler = new Handler();
    private String mLastOpponentAction;
    private String mLastPlayerAction;
    private TextView timeText;
    private TextView opponentTimeText;
    /**
     * Turn time in milliseconds; 10000 shows as 10 seconds.
     */
    private int timeLeft = 10000;
    private boolean lowTime = false;

    // We should keep trying to reconnect when we disconnect from the room.
    private boolean mShouldReconnect = true;

    // Store data and variables temporarily while playing the game
    private int mPlayerChips = 2500;
    private int mOpponentChips = 2500;
    private int mPlayerBets = 0;
    private int mOpponentBets = 0;
    private int mPot = 0;
    private boolean mFirstPlayerActed = false;
    private boolean mOpponentIsDealer = false;
    private boolean mGameOver = false;
    private boolean mWaitingForResponse;
    private boolean mWaitingForStatusOk;
    // 1=Preflop(without boardcards), 6=All-in before showdown
    private int mCurrentStreet = 1;
    private int mHandWinner = 0;
    // How many times we have tried in a row to send data and not getting any responses
    private int mFailedAttempts;
    private boolean mPlayingWhileWaitingForOpponent;

    @Override
    public void onStop() {
        Log.d(TAG, "*** onStop ***");

        // Stop Runnables
        mHandler.removeCallbacks(mUpdateTimeTask);
        // All posted runnables are removed first, so no timer fires on a stopped fragment or sends
        // into a room being left.
        mHandler.removeCallbacks(mCheckResponseFromOpponent);
        mHandler.removeCallbacks(mCheckDataToOpponent);
        mHandler.removeCallbacks(mCheckWaitingForGame);

        // We don't want to keep showing the dialog
        dismissWaitingRoom();

        // It's ok to turn sleep on again
        stopKeepingScreenOn();

        // We don't want to reconnect if we leave
        mShouldReconnect = false;

        // If we're in a room, leave it.
        leaveMultiplayerRoom();

        // Runs after leaving the room, so the left-room handling sees the room already left.
        handlePlayerLeftRoom();
        super.onStop();
    }

    /**
     * Called when the go back key or back button is pressed
     * @return true if the backpress was handled
     */
    public boolean handleBackPress() {
        // The back press is consumed only during a running multiplayer game. It returns true at
        // once, before the player picks in the dialog.
        if (mGameIsStarted && mGameIsMultiplayer && !mGameOver) {
            Log.w(TAG, "Back while game is running... ");
            showOkCancelDialog("Leave game?", "If you leave you will forfeit the game to your opponent!", new OkCancelDialog.OkCancelListener() {
                @Override
                public void onDialogOk() {
                    Log.i(TAG, "onDialogOk");
                    // Leaving forfeits: the room is left first, then the local left-room handling
                    // runs.
                    leaveMultiplayerRoom();
                    handlePlayerLeftRoom();
                }

                @Override
                public void onDialogCancel() {
                    Log.i(TAG, "onDialogCancel");
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Workaround for Android bug 19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Hide all screens
     */
    private void hideAllScreens() {
        mScreenGame.setVisibility(View.GONE);
        mScreenWait.setVisibility(View.GONE);
        mScreenMain.setVisibility(View.GONE);
    }

    /**
     * Show only the main screen
     */
    private void showMainScreen() {
        Log.d(TAG, "showMainScreen");
        hideAllScreens();
        mScreenMain.setVisibility(View.VISIBLE);
    }

    /**
     * This is the screen where players wait for other players to join the game
     */
    private void showWaitingScreen() {
        hideAllScreens();
        mScreenWait.setVisibility(View.VISIBLE);
    }

    /**
     * This is the GameView screen where players play Poker
     */
    private void showGameScreen() {
        Log.d(TAG, "showGameScreen");
        hideAllScreens();
        mScreenGame.setVisibility(View.VISIBLE);
    }

    /**
     * Show/hide the dealer button and animate depending on who is the dealer.
     */
    private void updateDealerButton() {
        // One dealer button scales to 0 and the other to 1, so after 400 ms exactly one is shown.
        if (mOpponentIsDealer) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mDealerPlayerView, "scaleX", 0f),
                    ObjectAnimator.ofFloat(mDealerPlayerView, "scaleY", 0f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleX", 1f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleY", 1f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(400).start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mDealerPlayerView, "scaleX", 1f),
                    ObjectAnimator.ofFloat(mDealerPlayerView, "scaleY", 1f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleX", 0f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleY", 0f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(400).start();
        }
    }

    /**
     * We show the HandHistory button only in a single-player game when we have hand histories
     */
    private void checkIfWeHaveHandhistories() {
        // Hidden in multiplayer, while playing during the wait for an opponent, and when no hands
        // are stored.
        if (!mGameIsMultiplayer && !mPlayingWhileWaitingForOpponent && HandHistoryManager.getPokerHands().size() != 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mHandHistory, "scaleX", 1f),
                    ObjectAnimator.ofFloat(mHandHistory, "scaleY", 1f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(400).start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mHandHistory, "scaleX", 0f),
                    ObjectAnimator.ofFloat(mHandHistory, "scaleY", 0f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(400).start();
        }
    }

    /**
     * Whose turn it is comes only from the action buttons: any visible one means it is ours.
     */
    private boolean isMyTurn() {
        boolean foldButtonVisible = mFoldButton.getVisibility() == View.VISIBLE;
        boolean callButtonVisible = mCallButton.getVisibility() == View.VISIBLE;
        boolean betButtonVisible = mBetButton.getVisibility() == View.VISIBLE;
        return foldButtonVisible || callButtonVisible || betButtonVisible;
    }

    /**
     * Updates the time texts for the player and the opponent.
     */
    public void updateTime() {
        // Adding 999 rounds up to whole seconds: 1 ms and 1000 ms both show 1, 1001 ms shows 2, 0
        // shows 0.
        timeText.setText("Time: " + (timeLeft + 999) / 1000);
        opponentTimeText.setText("Time: " + (timeLeft + 999) / 1000);

        // The later checks override the earlier text, so "Game over" wins over "Out of time!",
        // which wins over the countdown.
        if (timeLeft <= 0) {
            timeText.setText("Out of time!");
            opponentTimeText.setText("Waiting for opponent");
        }

        if (mGameOver) {
            timeText.setText("Game over");
            opponentTimeText.setText("Game over");
        }

        timeText.setVisibility(isMyTurn() ? View.VISIBLE : View.INVISIBLE);
        opponentTimeText.setVisibility(isMyTurn() ? View.INVISIBLE : View.VISIBLE);

        // The warning sound plays once each time the clock falls to 3000 ms or below on our turn.
        // lowTime is reset only when time is above 3000 ms again.
        if (timeLeft <= 3000) {
            timeText.setTextColor(Color.RED);
            opponentTimeText.setTextColor(Color.RED);
            if (!lowTime && isMyTurn()) {
                lowTime = true;
                // Play sound to show that time is low
                SoundManager.playSound(10);
            }
        } else {
            lowTime = false;
            timeText.setTextColor(Color.WHITE);
            opponentTimeText.setTextColor(Color.WHITE);
        }
    }

    public void sendMultiplayerData() {
        sendMultiplayerData(false);
    }

    /**
     * This sends the game state to the opponent
     * @param allinShowdown true if all-in showdown
     */
    public void sendMultiplayerData(boolean allinShowdown) {
        // After game over nothing is sent and the time texts are not cleared.
        if (mGameOver) {
            return;
        }
        Log.d(TAG, "sendMultiplayerData, mLastPlayerAction=" + mLastPlayerAction);

        // The countdown stops while our state is in flight; the time texts are blanked until a new
        // turn starts.
        mHandler.removeCallbacks(mUpdateTimeTask);
        timeText.setText("");
        opponentTimeText.setText("");

        // Converts "opponent is dealer" into an absolute flag both devices agree on. If we are
        // player 1 and the opponent is not dealer, true ^ false gives true. If we are player 2 and
        // the opponent (player 1) is dealer, false ^ true also gives true.
        boolean isPlayer1Dealer = mIsPlayer1 ^ mOpponentIsDealer;
        boolean isPlayer1Turn = mIsPlayer1Turn;
        boolean firstPlayerActed = mFirstPlayerActed;
        boolean shouldStartNewStreet = mShouldStartNewStreet;
        boolean shouldStartAllInShowdown = mShouldStartAllInShowdown;
        boolean shouldAnimateUI = mShouldAnimateUI;
        boolean shouldAnimatePotToWinner = mShouldAnimatePotToWinner;
        // Every player/opponent value below is remapped to player1/player2 by mIsPlayer1. Swapping
        // a branch here would swap chips, bets or cards between the players on the receiving side.
        String player1LastAction = mIsPlayer1 ? mLastPlayerAction : mLastOpponentAction;
        String player2LastAction = mIsPlayer1 ? mLastOpponentAction : mLastPlayerAction;
        int elo = SaveManager.getElo();
        int multiplier = mBlindMultiplier;
        int currentStreet;
        // Only the outgoing message is marked as street 6; mCurrentStreet itself is left unchanged
        // here.
        if (allinShowdown) {
            currentStreet = 6;
        } else {
            currentStreet = mCurrentStreet;
        }
        boolean gameOver = mGameOver;
        int handWinner = mHandWinner;
        int pot = mPot;
        int player1Chips = mIsPlayer1 ? mPlayerChips : mOpponentChips;
        int player2Chips = mIsPlayer1 ? mOpponentChips : mPlayerChips;
        int player1Bets = mIsPlayer1 ? mPlayerBets : mOpponentBets;
        int player2Bets = mIsPlayer1 ? mOpponentBets : mPlayerBets;

        int player1Card1;
        int player1Card2;
        int player2Card1;
        int player2Card2;
        if (mIsPlayer1) {
            // A card that has not been dealt is sent as -1.
            player1Card1 = mPlayerCard1 == null ? -1 : mPlayerCard1.getCardNumber();
            player1Card2 = mPlayerCard2 == null ? -1 : mPlayerCard2.getCardNumber();
            player2Card1 = mOpponentCard1 == null ? -1 : mOpponentCard1.getCardNumber();
            player2Card2 = mOpponentCard2 == null ? -1 : mOpponentCard2.getCardNumber();
        } else {
            player1Card1 = mOpponentCard1 == null ? -1 : mOpponentCard1.getCardNumber();
            player1Card2 = mOpponentCard2 == null ? -1 : mOpponentCard2.getCardNumber();
            player2Card1 = mPlayerCard1 == null ? -1 : mPlayerCard1.getCardNumber();
            player2Card2 = mPlayerCard2 == null ? -1 : mPlayerCard2.getCardNumber();
        }
        int boardCard1 = mBoardCard1 == null ? -1 : mBoardCard1.getCardNumber();
        int boardCard2 = mBoardCard2 == null ? -1 : mBoardCard2.getCardNumber();
        int boardCard3 = mBoardCard3 == null ? -1 : mBoardCard3.getCardNumber();
        int boardCard4 = mBoardCard4 == null ? -1 : mBoardCard4.getCardNumber();
        int boardCard5 = mBoardCard5 == null ? -1 : mBoardCard5.getCardNumber();
        mPokerInfo = new PokerInfo(isPlayer1Dealer, isPlayer1Turn, firstPlayerActed, gameOver, shouldStartNewStreet, shouldStartAllInShowdown, shouldAnimateUI, shouldAnimatePotToWinner, player1LastAction, player2LastAction, elo, multiplier, currentStreet, handWinner, player1Chips, player2Chips, player1Bets, player2Bets, pot, player1Card1, player1Card2, player2Card1, player2Card2, boardCard1, boardCard2, boardCard3, boardCard4, boardCard5);

        sendDataToServer();
    }

    /**
     * This sends our data to the opponent and then handles the same data locally
     */
    private void sendDataToServer() {
        if (mGameOver) {
            return;
        }
        final String messageString = mPokerInfo.toJSON().toString();
        // The bytes are kept in a field because sendDataToOpponent reads them from there rather
        // than taking a parameter.
        mMessageDataSent = messageString.getBytes();
        // Only a joined participant other than ourselves gets the data. If none has joined,
        // nothing is sent and no timers are armed, but the state is still handled locally below.
        for (Participant p : mParticipants) {
            String participantId = p.getParticipantId();
            // Send to the opponent
            if (!participantId.equals(mMyId)) {
                int status = p.getStatus();
                if (status == Participant.STATUS_JOINED) {
                    // Found opponentId! Send data
                    mOpponentParticipantId = participantId;
                    // Each new state starts with a clean failure count and exactly one pending
                    // mCheckDataToOpponent (5 s) and mCheckResponseFromOpponent (30 s). The old
                    // ones are removed first so repeated sends don't stack timers.
                    mFailedAttempts = 0;
                    mHandler.removeCallbacks(mCheckDataToOpponent);
                    mHandler.removeCallbacks(mCheckResponseFromOpponent);
                    mHandler.postDelayed(mCheckDataToOpponent, 5000);
                    mHandler.postDelayed(mCheckResponseFromOpponent, 30000);
                    sendDataToOpponent();
                }
            }
        }
        // Handle the sent data locally
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataFromServer(messageString);
            }
        }, 100);
    }

    /**
     * This sends our poker data to the opponent
     */
    private void sendDataToOpponent() {
        // Without a room or opponent id the method returns before any waiting flag is set. The
        // timers already armed by sendDataToServer keep running.
        if (mRoomId == null || mRoomId.length() == 0) {
            Log.e(TAG, "Ignore sendDataToOpponent since roomId is null");
            return;
        }
        if (mOpponentParticipantId == null || mOpponentParticipantId.length() == 0) {
            Log.e(TAG, "Ignore sendDataToOpponent since mOpponentParticipantId is null");
            return;
        }

        // Both flags are set before sending. A successful send callback clears only
        // mWaitingForStatusOk; mWaitingForResponse stays set here.
        mWaitingForStatusOk = true;
        mWaitingForResponse = true;
        try {
            getGamesClient().sendReliableRealTimeMessage(new RealTimeReliableMessageSentListener() {
                @Override
                public void onRealTimeMessageSent(int statusCode, int tokenId, String participantId) {
                    // 0 = status ok
                    if (statusCode == 0) {
                        Log.i(TAG, "Message sent successfully");
                        mWaitingForStatusOk = false;
                        // Good! stop trying to send data to opponent
                        mHandler.removeCallbacks(mCheckDataToOpponent);
                    }
                }
            }, mMessageDataSent, mRoomId, mOpponentParticipantId);
        } catch (Exception e) {
            Log.e(TAG, "Failed to send data: " + e);
        }
    }

    /**
     * This handles the received data
     * @param jsonString json data as String
     */
    private void getDataFromServer(String jsonString) {
        Log.d(TAG, "getDataFromServer");
        // Null or empty input is dropped without touching mPokerInfo.
        if (jsonString == null || jsonString.length() == 0) {
            Log.e(TAG, "No data, should never happen??");
            return;
        }
        // Handle data as JSON
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Log.i(TAG, jsonObject.toString());
            mPokerInfo = new PokerInfo(jsonObject);
            handleMultiplayerData();
        } catch (JSONException e) {
            Log.e(TAG, "getDataFromServer: " + e.getMessage());
        }
    }

    /**
     * Animate card to front with delay
     * @param cardView the cardview to animate
     * @param delay the delay
     */
    private void animateToFront(final CardView cardView, int delay) {
        // A delay of zero or less runs the animation synchronously instead of posting it.
        if (delay > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardView.animateToFront();
                }
            }, delay);
        } else {
            cardView.animateToFront();
        }
    }

    /**
     * Deal card with delay
     * @param cardView the cardview to animate
     * @param cardImage the image resource of the card
     * @param delay the delay
     */
    private void dealCard(final CardView cardView, final int cardImage, int delay) {
        if (delay > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardView.dealCard(cardImage);
                }
            }, delay);
        } else {
            cardView.dealCard(cardImage);
        }
    }

    /**
     * Animate all-in before showdown
     * @param oldStreet the street before this showdown
     * @return the time in ms before animation is completed
     */
    private int animateAllin(int oldStreet) {
        int timeTaken = 0;

        animateToFront(mCardViewOpponent1, 0);
        animateToFront(mCardViewOpponent2, 0);

        switch (oldStreet) {
            case 1:
                // Deal all five boardcards
                dealCard(mCardViewBoard1, mBoardCard1.getImageResource(), 100);
                dealCard(mCardViewBoard2, mBoardCard2.getImageResource(), 300);
                dealCard(mCardViewBoard3, mBoardCard3.getImageResource(), 500);
                animateToFront(mCardViewBoard1, 800);
                animateToFront(mCardViewBoard2, 900);
                animateToFront(mCardViewBoard3, 1000);
                dealCard(mCardViewBoard4, mBoardCard4.getImageResource(), 1400);
                animateToFront(mCardViewBoard4, 1700);
                dealCard(mCardViewBoard5, mBoardCard5.getImageResource(), 2100);
                animateToFront(mCardViewBoard5, 2400);
                // Add 3 seconds to showdown
                timeTaken = 5400;
                break;
            case 2:
                // Deal the last two boardcards
                dealCard(mCardViewBoard4, mBoardCard4.getImageResource(), 100);
                animateToFront(mCardViewBoard4, 400);
                dealCard(mCardViewBoard5, mBoardCard5.getImageResource(), 800);
                animateToFront(mCardViewBoard5, 1100);
                // Add 3 seconds to showdown
                timeTaken = 4100;
                break;
            case 3:
                // Deal the last boardcard
                dealCard(mCardViewBoard5, mBoardCard5.getImageResource(), 100);
                animateToFront(mCardViewBoard5, 400);
                // Add 3 seconds to showdown
                timeTaken = 3400;
                break;
            default:
                Log.e(TAG, "oldStreet=" + oldStreet);
                break;
        }
        return timeTaken;
    }

}
