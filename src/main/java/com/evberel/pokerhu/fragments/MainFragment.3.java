package com.evberel.pokerhu.fragments;
import android.os.Handler;
import android.view.View;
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
import com.evberel.pokerhu.SaveManager;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.model.PokerInfo;
import com.evberel.pokerhu.util.Log;

public class MainFragment extends BaseFragment implements RoomUpdateListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener,
	GameOverDialogFragment.GameOverListener {

    private static final String TAG = MainFragment.class.getSimpleName();

    // blind sizes, scaled by the blind multiplier
	private int SB_SIZE = 25;
	private int BB_SIZE = 50;
	
	// UI variables
	private boolean mSoundIsOn;
	private TextView mStatusTextView;
	private TextView mPlayerHandStrengthView;

	private Card mPlayerCard1;
	private Card mPlayerCard2;
	private Card mOpponentCard1;
    private Card mOpponentCard2;
    private Card mBoardCard1;
    private Card mBoardCard2;
    private Card mBoardCard3;
    private Card mBoardCard4;
    private Card mBoardCard5;

    // shared preferences
    private int mChips;
    private int mTotalWon;
    private int mTotalHands;
    private int mBestHand;
    private int mBiggestPot;
    private int mWins;
    private int mWinsInARow;
    private int mDifficultyLevel;
	
	// game variables
	private int mBlindMultiplier = 1;
	private int mHandsPlayedThisLevel = 0;

	private boolean mIsPlayer1 = false;
	private boolean mGameIsStarted;
	private boolean mGameIsMultiplayer = false;
	private boolean mIsPlayer1Turn = true;
	private boolean mShouldStartAllInShowdown = false;
	private boolean mShouldStartNewStreet = false;
	private boolean mShouldAnimateUI = true;
	private boolean mShouldAnimatePotToWinner = false;

	private Handler mHandler = new Handler();

	private int timeLeft = 10000;   // time in ms
	
	// game variables
	private int mPlayerChips = 2500;
	private int mOpponentChips = 2500;
	private int mPlayerBets = 0;
	private int mOpponentBets = 0;
	private int mPot = 0;
	private int mPlayerActionHint;
	
	private PokerDeck mPokerDeck;

	private boolean mFirstPlayerActed = false;
	private boolean mOpponentIsDealer = false;
	private boolean mAndroidHasInitiative = false;
	private boolean mGameOver = false;

	private int mCurrentStreet = 1;
	private int mHandWinner = 0;
	private String mLastOpponentAction;
	private String mLastPlayerAction;
	private int mOpponentRating;
	
	private boolean mShowHint = false;

    private PokerInfo mPokerInfo;

    private void handleMultiplayerData() {
        mGameIsStarted = true;
        timeLeft = 10000;

        updateTime();
        mHandler.removeCallbacks(mUpdateTimeTask);

        if (mGameOver) {
            Log.w(TAG, "Ignoring data since game is over");
            return;
        }

        mOpponentIsDealer = (mPokerInfo.isPlayer1Dealer() ^ mIsPlayer1);    // crazy XOR (^) operator

        mIsPlayer1Turn = mPokerInfo.isPlayer1Turn();
        mFirstPlayerActed = mPokerInfo.isFirstPlayerActed();

        mGameOver = mPokerInfo.isGameOver();
        Log.i(TAG, "handleMultiplayerData, mGameOver=" + mGameOver);

        mShouldAnimatePotToWinner = mPokerInfo.shouldAnimatePotToWinner();
        mLastPlayerAction = mIsPlayer1 ? mPokerInfo.getLastPlayer1Action() : mPokerInfo.getLastPlayer2Action();
        mLastOpponentAction = mIsPlayer1 ? mPokerInfo.getLastPlayer2Action() : mPokerInfo.getLastPlayer1Action();

        // Play a sound when your opponent does an action
        if ("(Raise)".equals(mLastOpponentAction)) {
            SoundManager.playSound(5);
        } else if ("(Bet)".equals(mLastOpponentAction)) {
            SoundManager.playSound(1);
        } else if ("(Call)".equals(mLastOpponentAction)) {
            SoundManager.playSound(1);
        } else if ("(Check)".equals(mLastOpponentAction)) {
            SoundManager.playSound(2);
        } else if ("(Fold)".equals(mLastOpponentAction)) {
            SoundManager.playSound(4);
        }

        if (mPokerInfo.getRating() != SaveManager.getElo()) {
            mOpponentRating = mPokerInfo.getRating();
        }

        int oldBlindMultiplayer = mBlindMultiplier;
        mBlindMultiplier = mPokerInfo.getBlindMultiplier();
        if (mBlindMultiplier > oldBlindMultiplayer) {
            toast("New blind level");
        }

        SB_SIZE = 25 * mBlindMultiplier;
        BB_SIZE = 50 * mBlindMultiplier;

        int oldStreet = mCurrentStreet;
        mCurrentStreet = mPokerInfo.getCurrentStreet();
        mHandWinner = mPokerInfo.getHandWinner();

        mPlayerChips = mIsPlayer1 ? mPokerInfo.getPlayer1Chips() : mPokerInfo.getPlayer2Chips();
        mOpponentChips = mIsPlayer1 ? mPokerInfo.getPlayer2Chips() : mPokerInfo.getPlayer1Chips();

        mPlayerBets = mIsPlayer1 ? mPokerInfo.getPlayer1Bets() : mPokerInfo.getPlayer2Bets();
        mOpponentBets = mIsPlayer1 ? mPokerInfo.getPlayer2Bets() : mPokerInfo.getPlayer1Bets();

        mPot = mPokerInfo.getPot();

        mBoardCard1 = mPokerInfo.getBoardCard1() < 0 ? null : new Card(mPokerInfo.getBoardCard1());
        mBoardCard2 = mPokerInfo.getBoardCard2() < 0 ? null : new Card(mPokerInfo.getBoardCard2());
        mBoardCard3 = mPokerInfo.getBoardCard3() < 0 ? null : new Card(mPokerInfo.getBoardCard3());
        mBoardCard4 = mPokerInfo.getBoardCard4() < 0 ? null : new Card(mPokerInfo.getBoardCard4());
        mBoardCard5 = mPokerInfo.getBoardCard5() < 0 ? null : new Card(mPokerInfo.getBoardCard5());

        String cardText = "Cards: ";
        cardText += mBoardCard1 != null ? mBoardCard1.getCardText() + " " : "- ";
        cardText += mBoardCard2 != null ? mBoardCard2.getCardText() + " " : "- ";
        cardText += mBoardCard3 != null ? mBoardCard3.getCardText() + " " : "- ";
        cardText += mBoardCard4 != null ? mBoardCard4.getCardText() + " " : "- ";
        cardText += mBoardCard5 != null ? mBoardCard5.getCardText() : "- ";
        Log.i(TAG, cardText);

        if (mIsPlayer1) {
            mPlayerCard1 = mPokerInfo.getPlayer1Card1() < 0 ? null : new Card(mPokerInfo.getPlayer1Card1());
            mPlayerCard2 = mPokerInfo.getPlayer1Card2() < 0 ? null : new Card(mPokerInfo.getPlayer1Card2());

            mOpponentCard1 = mPokerInfo.getPlayer2Card1() < 0 ? null : new Card(mPokerInfo.getPlayer2Card1());
            mOpponentCard2 = mPokerInfo.getPlayer2Card2() < 0 ? null : new Card(mPokerInfo.getPlayer2Card2());
        } else {
            mOpponentCard1 = mPokerInfo.getPlayer1Card1() < 0 ? null : new Card(mPokerInfo.getPlayer1Card1());
            mOpponentCard2 = mPokerInfo.getPlayer1Card2() < 0 ? null : new Card(mPokerInfo.getPlayer1Card2());

            mPlayerCard1 = mPokerInfo.getPlayer2Card1() < 0 ? null : new Card(mPokerInfo.getPlayer2Card1());
            mPlayerCard2 = mPokerInfo.getPlayer2Card2() < 0 ? null : new Card(mPokerInfo.getPlayer2Card2());
        }

        // update UI
        updateDealerButton();
        updateChips(false);
        updateActionText();

        if (mCurrentStreet == 6) {
        	Log.i(TAG, "handleMultiplayerData: ALL_IN_SHOWDOWN");

            int delay = animateAllin(oldStreet);
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    animatePotToWinner(true);
                }
            }, delay);

        } else {
	        mShouldAnimatePotToWinner = mPokerInfo.shouldAnimatePotToWinner();
	        mShouldAnimateUI = mPokerInfo.shouldAnimateUI();

	        if (mShouldAnimatePotToWinner) {
	        	mShouldAnimatePotToWinner = false;
	        	animatePotToWinner(true);
	        } else {
	            if (mShouldAnimateUI) {
	                if (mCurrentStreet == 1) {
	                    animatePreflop();

	                } else if (mCurrentStreet == 2) {
	                    animateFlop();

	                } else if (mCurrentStreet == 3) {
	                    animateTurn();

	                } else if (mCurrentStreet == 4) {
	                    animateRiver();
	                    
	                } else {
	                	Log.w(TAG, "mShouldAnimateUI, mCurrentStreet=" + mCurrentStreet);
	                }
	            }

	            mShouldStartNewStreet = mPokerInfo.shouldStartNextStreet();
	            mShouldStartAllInShowdown = mPokerInfo.shouldStartAllInShowdown();

	            if (mShouldStartAllInShowdown) {
	            	mShouldStartAllInShowdown = false;
	                if (mIsPlayer1) {
	                	Log.i(TAG, "I'm player 1... starting all in showdown");
	                    sendMultiplayerAllinShowdown();
	                }
	            } else if (mShouldStartNewStreet) {
	                mShouldStartNewStreet = false;
	                if (mIsPlayer1) {
	                    Log.i(TAG, "I'm player 1... starting next street");
	                    startNextStreet();
	                }
	            } else {    // regular move
	                if (mIsPlayer1 == mPokerInfo.isPlayer1Turn()) {
	                    setButtonTexts();
	                    showButtons();
	                    
	                    mHandler.postDelayed(mUpdateTimeTask, 1000);
	                } else {
	                    mStatusTextView.setVisibility(View.VISIBLE);
	                    mStatusTextView.setText("Waiting for opponent");
	                    
	                    mHandler.postDelayed(mUpdateTimeTask, 1000);
	                }
	            }
	        }
	    }
    }
    
    private void updatePlayerHandStrength() {
        switch (mCurrentStreet) {
        case 1: {
            int playerHandStrength = CheckHandRanges.getHandStrength(mPlayerCard1, mPlayerCard2);
            if (playerHandStrength <= 50) {
                mPlayerHandStrengthView.setText("(Top " + playerHandStrength + "%)");
            } else {
                mPlayerHandStrengthView.setText("(Bottom " + (110-playerHandStrength) + "%)");
            }

            break;
        }

        case 2: {
            // player hand
            int handScore = PokerUtils.getHandScore5(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3);
            int goodDrawOnFlop = PokerUtils.goodDrawOnFlop(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3);

            String handStrength = "";
            if (handScore < 10000000 && goodDrawOnFlop == 3) {
                handStrength = "Very good draw";

            } else if (handScore < 10000000 && goodDrawOnFlop == 2){
                handStrength = "Good draw";

            } else if (handScore < 10000000 && goodDrawOnFlop == 1){
                handStrength = "Bad draw";

            } else {
                handStrength = PokerUtils.getHandName(handScore);
            }

            mPlayerHandStrengthView.setText(handStrength);
            break;
        }

        case 3: {
            // player hand
            int handScore = PokerUtils.getHandScore6(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4);
            int goodDrawOnTurn = PokerUtils.goodDrawOnTurn(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4);

            String handStrength = "";
            if (handScore < 10000000 && goodDrawOnTurn == 3) {
                handStrength = "Very good draw";

            } else if (handScore < 10000000 && goodDrawOnTurn == 2){
                handStrength = "Good draw";

            } else if (handScore < 10000000 && goodDrawOnTurn == 1){
                handStrength = "Bad draw";

            } else {
                handStrength = PokerUtils.getHandName(handScore);
            }

            mPlayerHandStrengthView.setText(handStrength);
            break;
        }

        case 4: {
            // player hand
            int handScore = PokerUtils.getHandScore(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5);
            String handStrength = PokerUtils.getHandName(handScore);

            mPlayerHandStrengthView.setText(handStrength);
            break;
        }
        }
    }
    
    private int calculatePlayerHint() {
        int numberOfBetsInPot = (mPot + mOpponentBets + mPlayerBets)/BB_SIZE;

        switch (mCurrentStreet) {
        case 1:
            int opponentBets = mOpponentBets/BB_SIZE;
            boolean notOpponentDealer = !mOpponentIsDealer;

            mPlayerActionHint = CheckHandRanges.handlePreflop(mPlayerCard1, mPlayerCard2, opponentBets, notOpponentDealer, 4);
            break;

        case 2:
            mPlayerActionHint = PostflopActions.handleFlopPlayer(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, numberOfBetsInPot);
            break;

        case 3:
            mPlayerActionHint = PostflopActions.handleTurnPlayer(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, numberOfBetsInPot);
            break;

        case 4:
            mPlayerActionHint = PostflopActions.handleRiverPlayer(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5, numberOfBetsInPot);
            break;
        }

        return mPlayerActionHint;
    }

    public void saveStatsAndSettings() {
    	Log.d(TAG, "saveStatsAndSettings");

        SaveManager.setDifficultyLevel(mDifficultyLevel);

        SaveManager.setTotalWon(mTotalWon);
        SaveManager.setTotalHands(mTotalHands);
        SaveManager.setBestHand(mBestHand);
        SaveManager.setBiggestPot(mBiggestPot);

        SaveManager.setSoundOn(mSoundIsOn);

        if (!mGameIsMultiplayer) {
        	Log.i(TAG, "Save single player info");
	        SaveManager.setPlayerChips(mPlayerChips);
	        SaveManager.setOpponentChips(mOpponentChips);
	
	        SaveManager.setPlayerBets(mPlayerBets);
	        SaveManager.setOpponentBets(mOpponentBets);
	        
	        SaveManager.setPot(mPot);
	
	        SaveManager.setCurrentStreet(mCurrentStreet);
	        SaveManager.setPlayerActionHint(mPlayerActionHint);
	        SaveManager.setHandWinner(mHandWinner);
	
	        SaveManager.setOpponentCard1(mOpponentCard1 != null ? mOpponentCard1.getCardNumber() : -1);
	        SaveManager.setOpponentCard2(mOpponentCard2 != null ? mOpponentCard2.getCardNumber() : -1);
	        
	        SaveManager.setPlayerCard1(mPlayerCard1 != null ? mPlayerCard1.getCardNumber() : -1);
	        SaveManager.setPlayerCard2(mPlayerCard2 != null ? mPlayerCard2.getCardNumber() : -1);

	        SaveManager.setBoardCard1(mBoardCard1 != null ? mBoardCard1.getCardNumber() : -1);
	        SaveManager.setBoardCard2(mBoardCard2 != null ? mBoardCard2.getCardNumber() : -1);
	        SaveManager.setBoardCard3(mBoardCard3 != null ? mBoardCard3.getCardNumber() : -1);
	        SaveManager.setBoardCard4(mBoardCard4 != null ? mBoardCard4.getCardNumber() : -1);
	        SaveManager.setBoardCard5(mBoardCard5 != null ? mBoardCard5.getCardNumber() : -1);

	        SaveManager.setFirstPlayerActed(mFirstPlayerActed);
	        SaveManager.setOpponentIsDealer(mOpponentIsDealer);

	        SaveManager.setGameOver(mGameOver);
	        SaveManager.setShowHint(mShowHint);
	        SaveManager.setAndroidHasInitiative(mAndroidHasInitiative);
	        SaveManager.setLastPlayerAction(mLastPlayerAction);
	        SaveManager.setLastOpponentAction(mLastOpponentAction);

            SaveManager.setBlindMultiplier(mBlindMultiplier);
            SaveManager.setHandsPlayedThisLevel(mHandsPlayedThisLevel);

        } else {
        	Log.i(TAG, "Only save multiplayer info");
        }
    }
    
    public void loadStatsAndSettings() {
        Log.d(TAG, "loadStatsAndSettings");

        mTotalWon = SaveManager.getTotalWon();
        mTotalHands = SaveManager.getTotalHands();
        mBestHand = SaveManager.getBestHand();
        mBiggestPot = SaveManager.getBiggestPot();

        mSoundIsOn = SaveManager.isSoundOn();

        mDifficultyLevel = SaveManager.getDifficultyLevel();
        if (mDifficultyLevel == 0) {
            // no difficulty level saved yet
            setDifficultyLevel();
        }

        mChips = SaveManager.getChips();
        mWins = SaveManager.getWins();
        mWinsInARow = SaveManager.getWinsInARow();

        mPlayerChips = SaveManager.getPlayerChips();
        mOpponentChips = SaveManager.getOpponentChips();

        mPlayerBets = SaveManager.getPlayerBets();
        mOpponentBets = SaveManager.getOpponentBets();
        
        mPot = SaveManager.getPot();

        mCurrentStreet = SaveManager.getCurrentStreet();
        mPlayerActionHint = SaveManager.getPlayerActionHint();
        mHandWinner = SaveManager.getHandWinner();

        mBlindMultiplier = SaveManager.getBlindsMultiplier();
        mHandsPlayedThisLevel = SaveManager.getHandsPlayedThisLevel();
        if (!SaveManager.isIncreasingBlindsVsAi()) {
        	Log.i(TAG, "Setting blind multiplayer to 1 since player doesn't want increasing blinds vs AI");
        	mBlindMultiplier = 1;
        }

        SB_SIZE = 25 * mBlindMultiplier;
        BB_SIZE = 50 * mBlindMultiplier;

        Log.i(TAG, "-Load-");
        Log.i(TAG, "mBlindMultiplier=" + mBlindMultiplier);
        Log.i(TAG, "mHandsPlayedThisLevel=" + mHandsPlayedThisLevel);
        Log.i(TAG, "BB_SIZE=" + BB_SIZE);

        mFirstPlayerActed = SaveManager.isFirstPlayerActed();
        mOpponentIsDealer = SaveManager.isOpponentDealer();
        mAndroidHasInitiative = SaveManager.isAndroidHasInitiative();

        mGameOver = SaveManager.isGameOver();

        mShowHint = SaveManager.isShowHint();

        if (mPlayerChips + mPlayerBets == 0 || mOpponentChips + mOpponentBets == 0) {
            mGameOver = true;
            Log.w(TAG, "Someone is out of chips. It's game over!");
        }

        mLastPlayerAction = SaveManager.getLastPlayerAction();
        mLastOpponentAction = SaveManager.getLastOpponentAction();
        updateActionText();

        int opponentCard1 = SaveManager.getOpponentCard1();
        int opponentCard2 = SaveManager.getOpponentCard2();
        int playerCard1 = SaveManager.getPlayerCard1();
        int playerCard2 = SaveManager.getPlayerCard2();

        int boardCard1 = SaveManager.getBoardCard1();
        int boardCard2 = SaveManager.getBoardCard2();
        int boardCard3 = SaveManager.getBoardCard3();
        int boardCard4 = SaveManager.getBoardCard4();
        int boardCard5 = SaveManager.getBoardCard5();

        mPokerDeck = new PokerDeck();

        if (opponentCard1 >= 0 && opponentCard2 >= 0) {
            mOpponentCard1 = new Card(opponentCard1);
            mOpponentCard2 = new Card(opponentCard2);

            mPokerDeck.removeCard(opponentCard1);
            mPokerDeck.removeCard(opponentCard2);
        }

        if (playerCard1 >= 0 && playerCard2 >= 0) {
            mPlayerCard1 = new Card(playerCard1);
            mPlayerCard2 = new Card(playerCard2);

            mPokerDeck.removeCard(playerCard1);
            mPokerDeck.removeCard(playerCard2);
        }

        if (boardCard1 >= 0 && boardCard2 >= 0 && boardCard3 >= 0) {
        	mBoardCard1 = new Card(boardCard1);
        	mBoardCard2 = new Card(boardCard2);
        	mBoardCard3 = new Card(boardCard3);
            
            mPokerDeck.removeCard(boardCard1);
            mPokerDeck.removeCard(boardCard2);
            mPokerDeck.removeCard(boardCard3);
        }

        if (boardCard4 >= 0) {
        	mBoardCard4 = new Card(boardCard4);
            mPokerDeck.removeCard(boardCard4);
        }

        if (boardCard5 >= 0) {
        	mBoardCard5 = new Card(boardCard5);
            mPokerDeck.removeCard(boardCard5);
        }
    }

}
