package com.evberel.pokerhu.fragments;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.HandHistoryManager;
import com.evberel.pokerhu.PokerDeck;
import com.evberel.pokerhu.PokerHand;
import com.evberel.pokerhu.PokerUtils;
import com.evberel.pokerhu.SaveManager;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.CardView;

/**
 * Heads-up game screen for play against the AI or a real-time multiplayer opponent. It owns the
 * table state, the dealing and betting, the animations and the end-of-game stats.
 */
public class MainFragment extends BaseFragment implements RoomUpdateListener,
 RealTimeMessageReceivedListener, RoomStatusUpdateListener,
  GameOverDialogFragment.GameOverListener {

    private static final String TAG = MainFragment.class.getSimpleName();
    private int SB_SIZE = 25;
    private int BB_SIZE = 50;
    private boolean mIsPlayer1 = false;
    private boolean mGameIsMultiplayer = false;
    private boolean mIsPlayer1Turn = true;

    private boolean mShouldStartAllInShowdown = false;
    private boolean mShouldStartNewStreet = false;

    private boolean mShouldAnimateUI = true;
    private boolean mShouldAnimatePotToWinner = false;

    private Handler mHandler = new Handler();
    private PokerDeck mPokerDeck;
    private Card mPlayerCard1;
    private Card mPlayerCard2;
    private Card mOpponentCard1;
    private Card mOpponentCard2;
    private Card mBoardCard1;
    private Card mBoardCard2;
    private Card mBoardCard3;
    private Card mBoardCard4;
    private Card mBoardCard5;
    private CardView mCardViewPlayer1;
    private CardView mCardViewPlayer2;
    private CardView mCardViewOpponent1;
    private CardView mCardViewOpponent2;
    private CardView mCardViewBoard1;
    private CardView mCardViewBoard2;
    private CardView mCardViewBoard3;
    private CardView mCardViewBoard4;
    private CardView mCardViewBoard5;
    /**
     * These are the table stacks for one game, separate from the saved bankroll in mChips.
     */
    private int mPlayerChips = 2500;
    private int mOpponentChips = 2500;
    private int mPlayerBets = 0;
    private int mOpponentBets = 0;
    private int mPot = 0;


    private Button mBetButton;
    private Button mCallButton;
    private Button mFoldButton;
    private Button mNewGameButton;
    private boolean mFirstPlayerActed = false;
    private boolean mOpponentIsDealer = false;
    private boolean mGameOver = false;
    /**
     * 1 is preflop, 2 flop, 3 turn, 4 river. 5 and 6 are treated as showdown.
     */
    private int mCurrentStreet = 1;
    /**
     * 0 means a draw or an undecided hand. 1 and 2 name the winning seat.
     */
    private int mHandWinner = 0; // i.e. DRAW
    private Tracker mGaTracker;

    private void startNewHandNow() {
        mTotalHands++;

        // Only player1 deals and posts blinds in multiplayer, and single player always does.
        // Player2 gets the new hand from sendMultiplayerData. mTotalHands still counts on both
        // sides.
        if (!mGameIsMultiplayer || mIsPlayer1) {

            // count hands
            if (mGameIsMultiplayer || SaveManager.isIncreasingBlindsVsAi()){
                mHandsPlayedThisLevel++;
                // The sixth hand at a level starts the next one. The counter restarts at 1 because
                // that hand is already the first of the new level. For example, hands 1 to 5 play
                // 25/50 and hand 6 plays 50/100.
                if (mHandsPlayedThisLevel > 5) {
                    mBlindMultiplier++;
                    mHandsPlayedThisLevel = 1;
                    toast("New blind level");
                }
            } else {
                Log.i(TAG, "Single player and player doesn't want increasing blinds");
                // With increasing blinds off, single player stays at 25/50 for the whole game.
                mBlindMultiplier = 1;
            }

            // Blinds are rebuilt from the multiplier each hand. For example, a multiplier of 3
            // gives 75/150.
            SB_SIZE = 25 * mBlindMultiplier;
            BB_SIZE = 50 * mBlindMultiplier;

            mLastPlayerAction = "";
            mLastOpponentAction = "";
            updateActionText();

            mBoardCard1 = null;
            mBoardCard2 = null;
            mBoardCard3 = null;
            mBoardCard4 = null;
            mBoardCard5 = null;
            mPot = 0;
            mPlayerBets = 0;
            mOpponentBets = 0;
            mCurrentStreet = 1;
            mFirstPlayerActed = false;
            mHandWinner = 0;

            mPokerDeck.shuffle();

            // Deal the cards
            mPlayerCard1 = mPokerDeck.getCard();
            mPlayerCard2 = mPokerDeck.getCard();
            mOpponentCard1 = mPokerDeck.getCard();
            mOpponentCard2 = mPokerDeck.getCard();

            // Always place the best card first
            if (mPlayerCard2.getRank() > mPlayerCard1.getRank()) {
                final Card temp = new Card(mPlayerCard1.getCardNumber());
                mPlayerCard1 = new Card(mPlayerCard2.getCardNumber());
                mPlayerCard2 = temp;
            }

            if (mOpponentCard2.getRank() > mOpponentCard1.getRank()) {
                final Card temp = new Card(mOpponentCard1.getCardNumber());
                mOpponentCard1 = new Card(mOpponentCard2.getCardNumber());
                mOpponentCard2 = temp;
            }

            mOpponentIsDealer = !mOpponentIsDealer;
            // Preflop the dealer acts first. With mOpponentIsDealer true, player1 waits and
            // player2 acts, and the reverse when player1 deals. The XOR keeps both devices
            // agreeing on whose turn it is.
            mIsPlayer1Turn = (mIsPlayer1 ^ mOpponentIsDealer);

            // Take blinds automatically
            if (mOpponentIsDealer) {
                androidBets(SB_SIZE);
                playerBets(BB_SIZE);
            } else {
                playerBets(SB_SIZE);
                androidBets(BB_SIZE);
            }

            // Multiplayer animates when the state arrives via mShouldAnimateUI. Single player
            // animates right away.
            if (mGameIsMultiplayer) {
                mShouldAnimateUI = true;
                sendMultiplayerData();
            } else {
                updateDealerButton();
                animatePreflop();
            }
        }
    }

    private void setButtonTexts() {
        if (mOpponentBets > mPlayerBets) {
            mBetButton.setText("Raise");
            // Shows only the amount still owed. For example, opponent 100 against player 50 gives
            // "Call (50)".
            mCallButton.setText("Call (" + (mOpponentBets - mPlayerBets) + ")");
        } else {
            mBetButton.setText("Bet");
            mCallButton.setText("Check");
        }
    }

    private void androidPerformBestAction(int bestAction) {

        int betSize = BB_SIZE;

        // Turn and river bets are doubled. For example, BB 50 gives 50 preflop and on the flop,
        // and 100 on the turn and river.
        if (mCurrentStreet == 3 || mCurrentStreet == 4) {
            betSize *= 2;
        }

        // At most four bets are allowed per street. With BB 50, preflop allows 200 and the turn
        // allows 4 * 100 = 400. Once the player's total plus one more bet would pass this, a raise
        // becomes a call.
        int maxBets = betSize * 4;

        // Cap the number of bets
        if (mPlayerBets + betSize > maxBets || mOpponentChips <= mPlayerBets - mOpponentBets) {

            // No more bets, only call/fold
            if (bestAction == 2) bestAction = 1;
        }

        // When the player is all-in and the AI faces at most one bet, a fold is turned into a
        // call.
        if (mPlayerChips <= 0 && bestAction == 0 && (mPlayerBets - mOpponentBets <= betSize)) {

            // force call if player has no chips and the bet is just a call size
            bestAction = 1;
        }

        // Call instead of folding when short on chips
        if (mOpponentChips <= betSize && bestAction == 0) bestAction = 1;

        switch (bestAction) {

            case 0: {
                // FOLD (or check)
                boolean couldCheck = androidCheckOrFold();
                if (couldCheck) {
                    // Check ends street when the other player has already acted
                    if (mFirstPlayerActed) {
                        prepareNextStreet();

                    } else {
                        setButtonTexts();
                        showButtons();
                    }
                }
                break;
            }
            case 1: {
                // CALL
                androidCallOrCheck();

                if (mFirstPlayerActed) {
                    prepareNextStreet();
                } else {
                    setButtonTexts();
                    showButtons();
                }

                break;
            }
            case 2:
                // BET or RAISE
                androidBetOrRaise();

                setButtonTexts();
                showButtons();

                break;
        }

        // This is set only after the switch, so each case above reads whether the other side had
        // acted before this action.
        mFirstPlayerActed = true;
    }

    private void prepareNextStreet() {
        Log.d(TAG, "prepareNextStreet");
        hideButtons();

        if (mGameIsMultiplayer) {

            // Player2 does not advance the street itself. It flags what player1 should do and
            // sends the state.
            if (mPlayerChips == 0 || mOpponentChips == 0) {
                Log.i(TAG, "player2: Setting mShouldStartAllInShowdown");
                mShouldStartAllInShowdown = true;
            } else {
                Log.i(TAG, "player2: Setting mShouldStartAllInShowdown");
                mShouldStartNewStreet = true;
            }

            sendMultiplayerData();

        } else {
            startNextStreet();
        }
    }

    private void startNextStreet() {
        Log.d(TAG, "startNextStreet");

        hideButtons();

        // With a stack at zero no more betting is possible, so the rest of the board goes straight
        // to an all-in showdown.
        if (mPlayerChips == 0 || mOpponentChips == 0) {
            if (mGameIsMultiplayer) {
                Log.i(TAG, "Someone is All-in and I'm player1 -> sendMultiplayerAllinShowdown");
                sendMultiplayerAllinShowdown();
            } else {
                checkIfAllIn();
            }

        } else {
            // A new street is started only while the hand is undecided.
            if (mHandWinner != 0) {
                Log.w(TAG, "*** mHandWinner != DRAW, returning from performNextStreet?? ***");

            } else {
                // Waits 500 ms before the next street is dealt. mCurrentStreet still holds the
                // street just finished, so street 1 leads to the flop and street 4 to the
                // showdown.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mLastPlayerAction = "";
                        mLastOpponentAction = "";
                        updateActionText();

                        switch (mCurrentStreet) {
                            case 1: {
                                startFlop();
                                break;
                            }
                            case 2: {
                                startTurn();
                                break;
                            }
                            case 3: {
                                startRiver();
                                break;
                            }
                            case 4: {
                                startShowDown();
                                break;
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    private void delaySound(final int sound, int millis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.playSound(sound);
            }
        }, millis);
    }

    private void animatePreflop() {
        Log.d(TAG, "animatePreflop");
        // Cleared so the same state is animated only once. Multiplayer sets it again before every
        // send.
        mShouldAnimateUI = false;

        mCardViewOpponent1.setColorFilter(null);
        mCardViewOpponent2.setColorFilter(null);
        mCardViewPlayer1.setColorFilter(null);
        mCardViewPlayer2.setColorFilter(null);
        mCardViewBoard1.setColorFilter(null);
        mCardViewBoard2.setColorFilter(null);
        mCardViewBoard3.setColorFilter(null);
        mCardViewBoard4.setColorFilter(null);
        mCardViewBoard5.setColorFilter(null);

        updateAndroidImage();

        // Check the hand history status
        checkIfWeHaveHandhistories();

        SoundManager.playSound(7);

        delaySound(8, 600);

        mCardViewOpponent1.hideCard();
        mCardViewOpponent2.hideCard();

        mCardViewPlayer1.hideCard();
        mCardViewPlayer2.hideCard();

        mCardViewBoard1.hideCard();
        mCardViewBoard2.hideCard();
        mCardViewBoard3.hideCard();
        mCardViewBoard4.hideCard();
        mCardViewBoard5.hideCard();

        dealPreflop();

        if (!mGameIsMultiplayer) {

            if (mOpponentIsDealer) {

                // Let the opponent act first
                opponentPreflop();

            } else {

                setButtonTexts();
                // The buttons appear after 600 + 2 * 650 = 1900 ms, once the delayed deal sound at
                // 600 ms has been followed by two more 650 ms steps.
                showButtonsDelayed(600 + 2 * 650);
            }
        }
    }

    private void animateFlop() {
        Log.d(TAG, "animateFlop");
        mShouldAnimateUI = false;

        // The flop is dealt at 100/200/300 ms and turned face up at 500/600/700 ms. Hand strength
        // updates at 1000 ms, after the last card is showing.
        dealCard(mCardViewBoard1, mBoardCard1.getImageResource(), 100);
        dealCard(mCardViewBoard2, mBoardCard2.getImageResource(), 200);
        dealCard(mCardViewBoard3, mBoardCard3.getImageResource(), 300);

        animateToFront(mCardViewBoard1, 500);
        animateToFront(mCardViewBoard2, 600);
        animateToFront(mCardViewBoard3, 700);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePlayerHandStrength();
            }
        }, 1000);
    }

    private void animateTurn() {
        Log.d(TAG, "animateTurn");
        mShouldAnimateUI = false;

        // The single card is dealt at 100 ms and turned at 300 ms. Strength updates at 600 ms.
        dealCard(mCardViewBoard4, mBoardCard4.getImageResource(), 100);
        animateToFront(mCardViewBoard4, 300);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePlayerHandStrength();
            }
        }, 600);
    }

    private void animateRiver() {
        Log.d(TAG, "animateRiver");
        mShouldAnimateUI = false;

        dealCard(mCardViewBoard5, mBoardCard5.getImageResource(), 100);
        animateToFront(mCardViewBoard5, 300);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePlayerHandStrength();
            }
        }, 600);
    }

    private void animatePotToWinner(boolean getAReadPlay) {

        // Guards against paying out or updating stats again once a stack has hit zero.
        if (mGameOver) {
            Log.w(TAG, "Ignoring animate pot to winner since game is over");
            return;
        }

        Log.d(TAG, "animatePotToWinner: mCurrentStreet=" + mCurrentStreet);
        mApplausePlayed = false;

        // Extra bets are handled and all bets merged before mPot is read. That way the payout, the
        // stats and the hand text all use the final pot.
        takeBackExtraBets();
        moveBetsToPot();

        // new biggest pot?
        if (mPot > mBiggestPot) {
            mBiggestPot = mPot;
        }

        int opponentScore = PokerUtils.getHandScore(mOpponentCard1, mOpponentCard2, mBoardCard1,
         mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5);

        int playerScore =
         PokerUtils.getHandScore(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3,
          mBoardCard4, mBoardCard5);

        String winnerHandText = "";

        // Calculate who won at showdown
        if (mCurrentStreet == 5 || mCurrentStreet == 6) {

            int biggestScore;

            if (playerScore > opponentScore) {
                // mHandWinner names a seat (1 is player1, 2 is player2), not "us". Every win check
                // below pairs it with mIsPlayer1.
                mHandWinner = mIsPlayer1 ? 1 : 2; // All IN / shown hands, we have the best hand
                biggestScore = playerScore;

            } else if (opponentScore > playerScore) {
                mHandWinner = mIsPlayer1 ? 2 : 1; // All IN / shown hands, opponent has the best hand
                biggestScore = opponentScore;

            } else {
                mHandWinner = 0; // Equal cards / tie / split pot / etc
                biggestScore = playerScore;
            }

            winnerHandText = PokerUtils.getHandName(biggestScore);
        }

        int pot = mPot;

        // We won
        if ((mHandWinner == 1 && mIsPlayer1) || (mHandWinner == 2 && !mIsPlayer1)) {

            if (!mGameIsMultiplayer) {
                mTotalWon += mPot / 2;
            }

            // The pot holds both players' bets, so half of it is the net change to the saved
            // bankroll when both put in the same amount. For example, a 400 pot adds 200 to mChips
            // while the whole 400 goes to the table stack.
            mChips += mPot / 2; // Add the pot change.
            mPlayerChips += mPot; // Collect all chips

            Log.i(TAG, "I won " + mPot + ", change=" + (mPot / 2));

            // play applause for a strong hand
            if (playerScore > 40000000) {
                mApplausePlayed = true;
                SoundManager.playSound(11);
            }

            // The opponent won
        } else if ((mHandWinner == 2 && mIsPlayer1) || (mHandWinner == 1 && !mIsPlayer1)) {

            if (!mGameIsMultiplayer) {
                mTotalWon -= mPot / 2;
            }

            mChips -= mPot / 2; // Deduct the pot change.
            mOpponentChips += mPot; // Collect all chips

            Log.i(TAG, "Opponent won " + mPot + ", change= -" + (mPot / 2));

            // It's a tie/draw/etc/split
        } else {
            // Both players get half of the pot
            mPlayerChips += mPot / 2;
            mOpponentChips += mPot / 2;
        }

        // Save the amount of chips we have.
        SaveManager.setChips(mChips);
        updateChips(true);

        String winnerText;

        if ((mHandWinner == 1 && mIsPlayer1) || (mHandWinner == 2 && !mIsPlayer1)) {
            winnerText = "You win $";

        } else if ((mHandWinner == 2 && mIsPlayer1) || (mHandWinner == 1 && !mIsPlayer1)) {
            if (mGameIsMultiplayer) {
                winnerText = "Opponent wins $";
            } else {
                winnerText = "Android wins $";
            }
        } else {
            winnerText = "It's a split for $";
        }

        // Check achievements
        checkAchievementHand(playerScore);
        checkAchievementNrHands(mTotalHands);
        checkAchievementChips(mChips);

        delaySound(9, 500);

        // At showdown the opponent's cards are always revealed. After a fold they are shown only
        // with get-a-read on.
        if (mCurrentStreet == 5 || mCurrentStreet == 6) {

            // There is a pot
            if (pot > 0) {
                animateToFront(mCardViewOpponent1, 0);
                animateToFront(mCardViewOpponent2, 0);

                showWinningHand();

                winnerText += pot + " pot with " + winnerHandText;

                // getAReadPlay gates the toasts and starting the next hand. Without it the result
                // is recorded but play does not continue from here.
                if (getAReadPlay) {
                    toast(winnerText);
                }
            }

            // One of the players folded
        } else {

            if (pot > 0) {

                // Show the opponent's cards if get-a-read is on
                if (SaveManager.isGetARead()) {
                    animateToFront(mCardViewOpponent1, 0);
                    animateToFront(mCardViewOpponent2, 0);
                }

                winnerText += pot + " pot";

                if (getAReadPlay) {
                    toast(winnerText);
                }
            }

            if ((mHandWinner == 1 && mIsPlayer1) || (mHandWinner == 2 && !mIsPlayer1)) {

                if (!SaveManager.isGetARead()) {
                    mCardViewOpponent1.hideCard();
                    mCardViewOpponent2.hideCard();
                }

                if (mGameIsMultiplayer) {
                    winnerText = "Opponent folded. " + winnerText;

                } else {
                    winnerText = "Android folded. " + winnerText;
                }

            } else if ((mHandWinner == 2 && mIsPlayer1) || (mHandWinner == 1 && !mIsPlayer1)) {
                winnerText = "You folded. " + winnerText;
            }
        }

        if (playerScore > mBestHand) {
            mBestHand = playerScore;

            if (getAReadPlay) {
                toast("New best hand!");
            }
        }

        // We won the pot and it is a biggest pot stat
        if (pot > mBiggestPot && mHandWinner == 1) {
            mBiggestPot = pot;

            if (getAReadPlay) {
                toast("New biggest pot!");
            }
        }

        PokerHand pokerhand =
         new PokerHand(winnerText, mHandWinner, mPlayerCard1, mPlayerCard2, mOpponentCard1,
          mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5);

        // Add the hand
        HandHistoryManager.addPokerHand(pokerhand);

        // If we have no chips
        if (mPlayerChips <= 0) {

            hideButtons();

            mLastPlayerAction = "";
            mLastOpponentAction = "(Opponent won!)";
            updateActionText();

            mGameOver = true;
            mBetButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.GONE);
            mFoldButton.setVisibility(View.GONE);

            if (mGameIsMultiplayer) {

                // Check Elo and WinsInARow
                PokerUtils.calcElo(SaveManager.getElo(), mOpponentRating, false);
                mWinsInARow = 0;
                SaveManager.setWinsInARow(mWinsInARow);

                mGaTracker.sendEvent("multiplayer", "matchresult", "matchresult_lost", 1L);
                showGameOver(false);

            } else {
                sendSinglePlayerEventEndGame(false);
                showGameOver(false);
                mNewGameButton.setVisibility(View.VISIBLE);
            }

            // If the opponent has no chips
        } else if (mOpponentChips <= 0) {

            hideButtons();

            mLastPlayerAction = "(You won!)";
            mLastOpponentAction = "";
            updateActionText();

            mGameOver = true;
            mBetButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.GONE);
            mFoldButton.setVisibility(View.GONE);

            if (mGameIsMultiplayer) {
                // Recalculate Elo and WinsInARow
                PokerUtils.calcElo(SaveManager.getElo(), mOpponentRating, true);

                mWinsInARow++;
                SaveManager.setWinsInARow(mWinsInARow);

                mWins++;
                SaveManager.setWins(mWins);

                // Check achievements
                checkAchievementWins(mWins);
                checkAchievementWinsInARow(mWinsInARow);
                checkAchievementElo(SaveManager.getElo());

                mGaTracker.sendEvent("multiplayer", "matchresult", "matchresult_won", 1L);

                showGameOver(true);

            } else {
                sendSinglePlayerEventEndGame(true);
                showGameOver(true);
                mNewGameButton.setVisibility(View.VISIBLE);

                // Check achievements
                checkAchievementBeatAI();
            }

            // Just continue playing
        } else {

            hideButtons();

            if (getAReadPlay) {
                startNewHandDelayed();
            }
        }
    }

    private void sendSinglePlayerEventEndGame(boolean wonTheHand) {
        Log.i(TAG, "sendSinglePlayerEventEndGame, " + "mDifficultyLevel=" + mDifficultyLevel + ", " + wonTheHand);

        // The event value is 1 for a win and 0 for a loss.
        long value = wonTheHand ? 1 : 0;

        // Only difficulty levels 1 to 4 send an event, and any other value sends nothing.
        switch (mDifficultyLevel) {
            case 1: {
                mGaTracker.sendEvent("single_player", "easy", "end_game_easy", value);
                break;
            }
            case 2: {
                mGaTracker.sendEvent("single_player", "medium", "end_game_medium", value);
                break;
            }
            case 3: {
                mGaTracker.sendEvent("single_player", "hard", "end_game_hard", value);
                break;
            }
            case 4: {
                mGaTracker.sendEvent("single_player", "pro", "end_game_pro", value);
                break;
            }
        }
    }

    private void sendSinglePlayerEventStartGame() {

        Log.i(TAG, "sendSinglePlayerEventStartGame, " + "mDifficultyLevel=" + mDifficultyLevel);

        switch (mDifficultyLevel) {
            case 1: {
                mGaTracker.sendEvent("single_player", "easy", "start_game_easy", 1L);
                break;
            }
            case 2: {
                mGaTracker.sendEvent("single_player", "medium", "start_game_medium", 1L);
                break;
            }
            case 3: {
                mGaTracker.sendEvent("single_player", "hard", "start_game_hard", 1L);
                break;
            }
            case 4: {
                mGaTracker.sendEvent("single_player", "pro", "start_game_pro", 1L);
                break;
            }
        }
    }

    private void movePotToWinner() {
        Log.d(TAG, "movePotToWinner");

        // In multiplayer the payout is flagged and sent rather than animated here.
        if (mGameIsMultiplayer) {
            mShouldAnimatePotToWinner = true;
            sendMultiplayerData();

        } else {
            animatePotToWinner(true);
        }
    }

    private void startFlop() {
        mCurrentStreet = 2;
        mFirstPlayerActed = false;
        moveBetsToPot();

        mBoardCard1 = mPokerDeck.getCard();
        mBoardCard2 = mPokerDeck.getCard();
        mBoardCard3 = mPokerDeck.getCard();

        if (mGameIsMultiplayer) {
            mShouldAnimateUI = true;
            // After the flop the non-dealer acts first, which is the reverse of the preflop rule.
            // Player1 acts first exactly when the opponent holds the button.
            mIsPlayer1Turn = mIsPlayer1 == mOpponentIsDealer;
            sendMultiplayerData();

        } else {

            animateFlop();

            if (!mOpponentIsDealer) {

                // Let the opponent act first
                opponentFlop();

            } else {
                setButtonTexts();
                showButtonsDelayed(900);
            }
        }
    }

    private void startTurn() {
        mCurrentStreet = 3;
        mFirstPlayerActed = false;
        moveBetsToPot();

        mBoardCard4 = mPokerDeck.getCard();

        if (mGameIsMultiplayer) {

            mShouldAnimateUI = true;
            mIsPlayer1Turn = mIsPlayer1 == mOpponentIsDealer;
            sendMultiplayerData();

        } else {

            animateTurn();

            if (!mOpponentIsDealer) {
                opponentTurn();
            } else {
                setButtonTexts();
                showButtonsDelayed(900);
            }
        }
    }

    /**
     * This is the persisted bankroll, saved through SaveManager after every pot.
     */
    private int mChips;

    // Use for multiplayer
    private int mOpponentRating;

    private int mTotalWon;
    private int mTotalHands;
    private int mBiggestPot;
    private int mBestHand;

    private int mWins;
    private int mWinsInARow;

    private String mLastPlayerAction;
    private String mLastOpponentAction;
    private int mBlindMultiplier = 1;
    /**
     * Counts hands at the current blind level, from 1 to 5.
     */
    private int mHandsPlayedThisLevel = 0;
    private int mDifficultyLevel;
    private boolean mApplausePlayed;
}
