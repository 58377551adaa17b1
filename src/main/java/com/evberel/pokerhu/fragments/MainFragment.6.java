package com.evberel.pokerhu.fragments;

import android.graphics.LightingColorFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.CheckHandRanges;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.PokerDeck;
import com.evberel.pokerhu.PokerUtils;
import com.evberel.pokerhu.PostflopActions;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.CardView;

/**
 * Main fragment for game.
 */
public class MainFragment extends BaseFragment implements RoomUpdateListener,
        RealTimeMessageReceivedListener, RoomStatusUpdateListener,
        GameOverDialogFragment.GameOverListener {

    private static final String TAG = MainFragment.class.getSimpleName();

    // Settings
    private int SB_SIZE = 25;
    /**
     * The big blind is twice the small blind; bet sizes and pot sizes in big blinds are derived
     * from it.
     */
    private int BB_SIZE = 50;
    private int mDifficultyLevel;
    private boolean mIsPlayer1 = false;
    private boolean mGameIsMultiplayer = false;

    // Game
    private boolean mIsPlayer1Turn = true;
    private boolean mShouldAnimateUI = true;

    /**
     * Handler() binds to the looper of the thread creating the fragment. Delayed actions therefore
     * run on that thread.
     */
    private Handler mHandler = new Handler();
    private TextView mStatusTextView, mPlayerHandStrengthView;
    private PokerDeck mPokerDeck;

    /**
     * Starting stack of 2500 is 50 big blinds.
     */
    private int mPlayerChips = 2500;

    // Player
    private Card mPlayerCard1, mPlayerCard2;
    private CardView mCardViewPlayer1, mCardViewPlayer2;

    // Opponent
    private Card mOpponentCard1, mOpponentCard2;
    private CardView mCardViewOpponent1, mCardViewOpponent2;

    // Board
    private Card mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5;
    private CardView mCardViewBoard1, mCardViewBoard2, mCardViewBoard3,
            mCardViewBoard4, mCardViewBoard5;

    // Buttons
    private Button mNewGameButton;
    private Button mBetButton;
    private Button mCallButton;
    private Button mFoldButton;

    private int mPlayerBets = 0;
    private int mOpponentBets = 0;
    private int mPot = 0;
    private boolean mFirstPlayerActed = false;
    private boolean mOpponentIsDealer = false;
    private boolean mAndroidHasInitiative = false;

    private boolean mGameOver = false;
    /**
     * Streets run 1 to 5, with 4 the river and 5 the showdown.
     */
    private int mCurrentStreet = 1;
    private int mHandWinner = 0;

    private boolean mShowHint = false;
    private int mPlayerActionHint;
    /**
     * LightingColorFilter multiplies each channel, then adds. Green keeps only the green channel;
     * ghosted scales each channel by 0x88/0xFF, about half.
     */
    private LightingColorFilter buttonColorFilterGreen = new LightingColorFilter(0x00FF00, 0);
    private LightingColorFilter buttonColorFilterRed = new LightingColorFilter(0xFF0000, 0x500000);
    private LightingColorFilter buttonColorFilterYellow = new LightingColorFilter(0xFFFF00, 0x505000);
    private LightingColorFilter mButtonColorFilterGhosted = new LightingColorFilter
            (0x888888, 0);
    private ImageView mHelp;

    private void startRiver() {
        mCurrentStreet = 4;

        // Reset before the new street so the first action on the river is not taken as a reply.
        mFirstPlayerActed = false;
        // Street bets go into the pot before the river card is dealt, so pot and per-player bets
        // start apart.
        moveBetsToPot();

        mBoardCard5 = mPokerDeck.getCard();

        if (mGameIsMultiplayer) {

            mShouldAnimateUI = true;
            // Post-flop the non-dealer acts first. This is true when this device is player 1 and
            // the opponent deals, or when this device is player 2 and deals itself; in both cases
            // player 1 is the non-dealer.
            mIsPlayer1Turn = mIsPlayer1 == mOpponentIsDealer;

            sendMultiplayerData();

        } else {

            animateRiver();

            // When the opponent is not dealer, the computer opponent acts first; otherwise the
            // player's buttons appear after a short delay.
            if (!mOpponentIsDealer) {
                opponentRiver();
            } else {
                setButtonTexts();
                showButtonsDelayed(900);
            }
        }

    }

    private void showWinningHand() {
        Log.d(TAG, "showWinningHand");
        Card d1 = mOpponentCard1, d2 = mOpponentCard2;
        Card p1 = mPlayerCard1, p2 = mPlayerCard2;
        Card b1 = mBoardCard1, b2 = mBoardCard2, b3 = mBoardCard3;
        Card b4 = mBoardCard4, b5 = mBoardCard5;

        // Filters from an earlier hand are cleared first, so only the ghosting set below is shown.
        mCardViewOpponent1.setColorFilter(null);
        mCardViewOpponent2.setColorFilter(null);

        mCardViewPlayer1.setColorFilter(null);
        mCardViewPlayer2.setColorFilter(null);

        mCardViewBoard1.setColorFilter(null);
        mCardViewBoard2.setColorFilter(null);
        mCardViewBoard3.setColorFilter(null);
        mCardViewBoard4.setColorFilter(null);
        mCardViewBoard5.setColorFilter(null);

        int dScore = PokerUtils.getHandScore(d1, d2, b1, b2, b3, b4, b5);
        int pScore = PokerUtils.getHandScore(p1, p2, b1, b2, b3, b4, b5);
        // The higher of the two scores; on a tie both are equal. It selects the five cards kept
        // lit.
        int bestHand = (dScore > pScore) ? dScore : pScore;

        boolean playerLost, playerWon;
        // mHandWinner counts from player 1, so it is mapped to this device's seat. Any other
        // value, including the starting 0, falls through to the split branch.
        if (mIsPlayer1) {
            playerLost = mHandWinner == 2;
            playerWon = mHandWinner == 1;
        } else {
            playerLost = mHandWinner == 1;
            playerWon = mHandWinner == 2;
        }

        if (playerLost) {
            mCardViewPlayer1.setColorFilter(mButtonColorFilterGhosted);
            mCardViewPlayer2.setColorFilter(mButtonColorFilterGhosted);
            // With a best score of zero or less, only the losing hole cards are dimmed and nothing
            // is picked out.
            if (bestHand > 0) {
                Card[] maxScoreHand = PokerUtils.getMaxScoreHand(d1, d2, b1, b2, b3, b4, b5, bestHand);
                mCardViewOpponent1.setColorFilter
                        (PokerUtils.isWinnerCard(d1, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewOpponent2.setColorFilter
                        (PokerUtils.isWinnerCard(d2, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard1.setColorFilter
                        (PokerUtils.isWinnerCard(b1, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard2.setColorFilter
                        (PokerUtils.isWinnerCard(b2, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard3.setColorFilter
                        (PokerUtils.isWinnerCard(b3, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard4.setColorFilter
                        (PokerUtils.isWinnerCard(b4, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard5.setColorFilter
                        (PokerUtils.isWinnerCard(b5, maxScoreHand) ? null : mButtonColorFilterGhosted);
            }
        } else if (playerWon) {
            mCardViewOpponent1.setColorFilter(mButtonColorFilterGhosted);
            mCardViewOpponent2.setColorFilter(mButtonColorFilterGhosted);
            if (bestHand > 0) {
                Card[] maxScoreHand = PokerUtils.getMaxScoreHand(p1, p2, b1, b2, b3, b4, b5, bestHand);
                mCardViewPlayer1.setColorFilter
                        (PokerUtils.isWinnerCard(p1, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewPlayer2.setColorFilter
                        (PokerUtils.isWinnerCard(p2, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard1.setColorFilter
                        (PokerUtils.isWinnerCard(b1, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard2.setColorFilter
                        (PokerUtils.isWinnerCard(b2, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard3.setColorFilter
                        (PokerUtils.isWinnerCard(b3, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard4.setColorFilter
                        (PokerUtils.isWinnerCard(b4, maxScoreHand) ? null : mButtonColorFilterGhosted);
                mCardViewBoard5.setColorFilter
                        (PokerUtils.isWinnerCard(b5, maxScoreHand) ? null : mButtonColorFilterGhosted);
            }
        } else if (bestHand > 0) {
            Card[] maxScoreHand = PokerUtils.getMaxScoreHand(d1, d2, b1, b2, b3, b4, b5, bestHand);
            mCardViewOpponent1.setColorFilter
                    (PokerUtils.isWinnerCard(d1, maxScoreHand) ? null : mButtonColorFilterGhosted);
            mCardViewOpponent2.setColorFilter
                    (PokerUtils.isWinnerCard(d2, maxScoreHand) ? null : mButtonColorFilterGhosted);

            // On a split the board cards are lit by the player's best five only. The opponent's
            // hole cards were lit above from the same bestHand.
            maxScoreHand = PokerUtils.getMaxScoreHand(p1, p2, b1, b2, b3, b4, b5, bestHand);
            mCardViewPlayer1.setColorFilter
                    (PokerUtils.isWinnerCard(p1, maxScoreHand) ? null : mButtonColorFilterGhosted);
            mCardViewPlayer2.setColorFilter
                    (PokerUtils.isWinnerCard(p2, maxScoreHand) ? null : mButtonColorFilterGhosted);

            mCardViewBoard1.setColorFilter
                    (PokerUtils.isWinnerCard(b1, maxScoreHand) ? null : mButtonColorFilterGhosted);
            mCardViewBoard2.setColorFilter
                    (PokerUtils.isWinnerCard(b2, maxScoreHand) ? null : mButtonColorFilterGhosted);
            mCardViewBoard3.setColorFilter
                    (PokerUtils.isWinnerCard(b3, maxScoreHand) ? null : mButtonColorFilterGhosted);
            mCardViewBoard4.setColorFilter
                    (PokerUtils.isWinnerCard(b4, maxScoreHand) ? null : mButtonColorFilterGhosted);
            mCardViewBoard5.setColorFilter
                    (PokerUtils.isWinnerCard(b5, maxScoreHand) ? null : mButtonColorFilterGhosted);
        }
    }

    /** Show down(!) */
    private void startShowDown() {
        Log.d(TAG, "startShowDown");
        // Street 5 marks the showdown before the pot is awarded.
        mCurrentStreet = 5;

        movePotToWinner();
    }

    /*
     Shows the action buttons, or only the new game button once the game is over.
    */
    private void showButtons() {
        Log.d(TAG, "showButtons: mGameOver=" + mGameOver);

        mStatusTextView.setVisibility(View.GONE);
        mNewGameButton.setVisibility(View.GONE);

        if (mGameOver) {
            Log.i(TAG, "Game is over - show new game button");
            mBetButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.GONE);
            mFoldButton.setVisibility(View.GONE);

            mNewGameButton.setVisibility(View.VISIBLE);

        } else if (mPlayerChips <= 0) {
            mBetButton.setVisibility(View.INVISIBLE);
            mCallButton.setVisibility(View.INVISIBLE);
            mFoldButton.setVisibility(View.INVISIBLE);
            if(mGameIsMultiplayer) {
                handleCall();
            } else {
                checkIfAllIn();
            }
        } else {
            boolean isPossibleToBet;
            int minBet = BB_SIZE;
            if (mCurrentStreet == 3 || mCurrentStreet == 4) {
                minBet = minBet * 2;
            }
            // Betting is capped at four bets of the street's size. Pre-flop and on the flop that
            // is 4 * 50 = 200. On streets 3 and 4 it is 4 * 100 = 400.
            int playerMaxBets = minBet * 4;
            // Is it possible to bet (raise)?
            isPossibleToBet = (mOpponentBets + minBet) <= playerMaxBets &&
                    mPlayerChips > (mOpponentBets - mPlayerBets);
            mBetButton.setVisibility(isPossibleToBet ? View.VISIBLE : View.INVISIBLE);

            mCallButton.setVisibility(View.VISIBLE);
            mFoldButton.setVisibility(View.VISIBLE);

            updatePlayerHint(isPossibleToBet);
        }
    }

    /**
     * Possible to raise? Will compute.
     */
    private void updatePlayerHint() {
        int minBet = BB_SIZE;
        if (mCurrentStreet == 3 || mCurrentStreet == 4) {
            minBet = minBet * 2;
        }
        int playerMaxBets = minBet * 4;
        // Same rule as in showButtons(). Keep the two in step, or the hint can recommend a raise
        // whose button is hidden.
        updatePlayerHint((mOpponentBets + minBet) <= playerMaxBets &&
                mPlayerChips > (mOpponentBets - mPlayerBets));
    }

    /**
     * Updates the action hint and the button colors.
     *
     * @param isPossibleToBet true if the player may still raise (aka "bet")
     */
    private void updatePlayerHint(boolean isPossibleToBet) {
        mPlayerActionHint = calculatePlayerHint();
        if (!isPossibleToBet) {
            // A raise hint falls back to call when raising is no longer allowed.
            if (mPlayerActionHint == 2) {
                mPlayerActionHint = 1;
            }
        }
        // With nothing to call, a fold hint becomes call, which then acts as a check.
        if (mPlayerBets >= mOpponentBets) {
            if (mPlayerActionHint == 0) {
                mPlayerActionHint = 1;
            }
        }
        // The help icon appears only in single player at difficulty 1 or below.
        mHelp.setVisibility(!mGameIsMultiplayer && mDifficultyLevel <= 1 ? View.VISIBLE : View.GONE);
        mPlayerHandStrengthView.setVisibility((mShowHint && mDifficultyLevel == 1 && !mGameIsMultiplayer)
                ? View.VISIBLE : View.INVISIBLE);
        // Tinting only applies in single player at difficulty 1 with hints on. All buttons start
        // red, the suggested one turns green, and yellow marks betting as an alternative when the
        // opponent has not bet.
        if (mShowHint && mDifficultyLevel == 1 && !mGameIsMultiplayer) {
            Log.i(TAG, "show color filters");
            mBetButton.getBackground().setColorFilter(buttonColorFilterRed);
            mCallButton.getBackground().setColorFilter(buttonColorFilterRed);
            mFoldButton.getBackground().setColorFilter(buttonColorFilterRed);
            switch (mPlayerActionHint) {
                case 0:
                    mFoldButton.getBackground().setColorFilter(buttonColorFilterGreen);
                    if (mOpponentBets == 0) {
                        mBetButton.getBackground().setColorFilter(buttonColorFilterYellow);
                    }
                    break;
                case 1:
                    mCallButton.getBackground().setColorFilter(buttonColorFilterGreen);
                    if (mOpponentBets == 0) {
                        mBetButton.getBackground().setColorFilter(buttonColorFilterYellow);
                    }
                    break;
                case 2:
                    mBetButton.getBackground().setColorFilter(buttonColorFilterGreen);
                    break;
            }
        } else {
            Log.i(TAG, "show default color");
            // Null removes any tint left from an earlier hint.
            mBetButton.getBackground().setColorFilter(null);
            mCallButton.getBackground().setColorFilter(null);
            mFoldButton.getBackground().setColorFilter(null);
        }
    }

    private void showButtonsDelayed(int milliseconds) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "delayed -> showButtons()");
                showButtons();
            }
        }, milliseconds);
    }

    private void hideButtons() {
        mBetButton.setVisibility(View.INVISIBLE);
        mCallButton.setVisibility(View.INVISIBLE);
        mFoldButton.setVisibility(View.INVISIBLE);
    }

    private void opponentPreflop() {
        hideButtons();

        // In multiplayer the remote player acts, so only the buttons are hidden here.
        if (!mGameIsMultiplayer) {
            // More than the small blind in means the opponent has already acted or posted the big
            // blind; that path waits 1100 ms instead of 2400. Both paths make the same decision.
            if (mOpponentBets > SB_SIZE) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {

                        int action;

                        // Heads-up the dealer posts the small blind and acts first pre-flop.
                        boolean isFirst = mOpponentIsDealer;
                        // Integer division gives whole big blinds: 25 gives 0 and 100 gives 2.
                        int betsToPlayer = mPlayerBets / BB_SIZE;

                        action = CheckHandRanges.handlePreflop(mOpponentCard1, mOpponentCard2,
                                betsToPlayer, isFirst, mDifficultyLevel);

                        androidPerformBestAction(action);

                    }
                }, 1100);
            } else {
                mHandler.postDelayed(new Runnable() {
                    public void run() {

                        int action;

                        boolean isFirst = mOpponentIsDealer;
                        int betsToPlayer = mPlayerBets / BB_SIZE;

                        action = CheckHandRanges.handlePreflop(mOpponentCard1, mOpponentCard2,
                                betsToPlayer, isFirst, mDifficultyLevel);

                        androidPerformBestAction(action);

                    }
                }, 2400);
            }
        }
    }

    private void opponentFlop() {
        hideButtons();

        if (!mGameIsMultiplayer) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int action;

                    // Pot size in big blinds, counting this street's bets. For example, (200 + 50
                    // + 100) / 50 = 7, with any remainder dropped.
                    int potSize = (mPot + mOpponentBets + mPlayerBets) / BB_SIZE;

                    // After the flop the non-dealer acts first.
                    boolean isFirst = !mOpponentIsDealer;
                    // Checking is possible when the opponent already matches the player's bets.
                    boolean isPossibleToCheck = (mOpponentBets >= mPlayerBets);

                    // Easy play ignores position, the chance to check and initiative.
                    if (mDifficultyLevel == 1) {
                        action = PostflopActions.handleFlopEasy(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, potSize);
                    } else if (mDifficultyLevel == 2) {
                        action = PostflopActions.handleFlopMedium(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, potSize,
                                isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    } else if (mDifficultyLevel == 3) {
                        action = PostflopActions.handleFlopHard(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, potSize,
                                isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    } else {
                        action = PostflopActions.handleFlopPro(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, potSize,
                                isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    }

                    androidPerformBestAction(action);
                }
            }, 1100);
        }
    }

    private void opponentTurn() {
        hideButtons();

        if (!mGameIsMultiplayer) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int action;

                    // Same pot and position rules as on the flop, with the fourth board card
                    // added.
                    int potSize = (mPot + mOpponentBets + mPlayerBets) / BB_SIZE;

                    boolean isFirst = !mOpponentIsDealer;
                    boolean isPossibleToCheck = (mOpponentBets >= mPlayerBets);

                    if (mDifficultyLevel == 1) {
                        action = PostflopActions.handleTurnEasy(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, potSize);
                    } else if (mDifficultyLevel == 2) {
                        action = PostflopActions.handleTurnMedium(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4,
                                potSize, isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    } else if (mDifficultyLevel == 3) {
                        action = PostflopActions.handleTurnHard(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4,
                                potSize, isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    } else {
                        action = PostflopActions.handleTurnPro(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4,
                                potSize, isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    }

                    androidPerformBestAction(action);

                }
            }, 900);
        }
    }

}
