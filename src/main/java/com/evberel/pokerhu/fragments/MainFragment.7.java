package com.evberel.pokerhu.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.InfoDialog;
import com.evberel.pokerhu.OkCancelDialog;
import com.evberel.pokerhu.PokerDeck;
import com.evberel.pokerhu.PostflopActions;
import com.evberel.pokerhu.R;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.AnimateNumbersTextView;
import com.evberel.pokerhu.views.ChipsView;

import java.io.File;
import java.io.FileOutputStream;

public class MainFragment extends BaseFragment implements RoomUpdateListener,
RealTimeMessageReceivedListener, RoomStatusUpdateListener,
GameOverDialogFragment.GameOverListener {
	
	private static final String TAG = MainFragment.class.getSimpleName();
	
	// Constants
	private int BB_SIZE = 50;
	
	// Cards
	private Card mOpponentCard1;
	private Card mOpponentCard2;
	private Card mBoardCard1;
	private Card mBoardCard2;
	private Card mBoardCard3;
	private Card mBoardCard4;
	private Card mBoardCard5;
	
	private boolean mIsPlayer1 = false;
	
	// Multiplayer fields
	private boolean mGameIsMultiplayer = false;
	private boolean mShouldStartAllInShowdown = false;
	private boolean mShouldStartNewStreet = false;
	
	private int mDifficultyLevel;
	
	private PokerDeck mPokerDeck;
	
	private View mContent;
	private Handler mHandler = new Handler();
	
	// Views
	private AnimateNumbersTextView mPlayerChipsView;
	private AnimateNumbersTextView mOpponentChipsView;
	private ChipsView mChipsViewPlayerBets;
	private ChipsView mChipsViewOpponentBets;
	private ChipsView mChipsViewPot;
	private TextView mPlayerActionView;
	private TextView mOpponentActionView;
	private ImageView mSpeaker;
	
	private GameOverDialogFragment mGameOverDialog;
	private InfoDialog mInformationDialog;
	
	// Wallet
	private int mPlayerChips = 2500;
	private int mOpponentChips = 2500;
	
	// Bets
	private int mPlayerBets = 0;
	private int mOpponentBets = 0;
	private int mPot = 0;
	
	// Other
	private int mTotalWon;
	private String mLastPlayerAction;
	private String mLastOpponentAction;
	private boolean mApplausePlayed;
	private boolean mOpponentIsDealer = false;
	private boolean mAndroidHasInitiative = false;
	private int mCurrentStreet = 1;	// preflop = 1, flop = 2, turn = 3, river = 4
	private int mHandWinner = 0; // 1 = player 1, 2 = player 2
	
	private void opponentRiver() {
		hideButtons();
		
		// The delayed decision runs only in single-player games.
		if(!mGameIsMultiplayer) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Counts the pot plus both pending bets in BB_SIZE units, with integer
					// division. For example, pot 300 with bets 100 and 0 gives 8.
					int numberOfBetsInPot = (mPot + mOpponentBets + mPlayerBets) / BB_SIZE;
					// Postflop, the side that is not the dealer acts first.
					boolean firstToAct = (mOpponentIsDealer) ? false : true;
					// Checking is allowed only when the opponent has nothing left to call.
					boolean possibleToCheck = (mOpponentBets >= mPlayerBets) ? true : false;
					
					int bestAction;
					
					// Level 1 passes only the cards and pot size. Any level other than 1 to 3,
					// including 0, falls through to the Pro logic.
					if(mDifficultyLevel == 1)
						bestAction = PostflopActions.handleRiverEasy(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot);
					else if(mDifficultyLevel == 2)
						bestAction = PostflopActions.handleRiverMedium(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot, firstToAct, possibleToCheck, mAndroidHasInitiative);
					else if(mDifficultyLevel == 3)
						bestAction = PostflopActions.handleRiverHard(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot, firstToAct, possibleToCheck, mAndroidHasInitiative);
					else
						bestAction = PostflopActions.handleRiverPro(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot, firstToAct, possibleToCheck, mAndroidHasInitiative);
					
					androidPerformBestAction(bestAction);
				}
			}, 900);
		}
	}

	/**
	 * Any bet above the stack is capped at the stack, so the opponent goes all in instead of going
	 * negative. Nothing is charged once mHandWinner is set.
	 */
	private void androidBets(int bet) {
		if(mHandWinner == 0) {
			if(bet > mOpponentChips) {
				mOpponentBets += mOpponentChips;
				mOpponentChips = 0;
			}
			else {
				mOpponentBets += bet;
				mOpponentChips -= bet;
			}
			updateChips(false);
		}
	}
	
	/**
	 * Both pending flags are cleared before the board is completed and sent, so the same showdown
	 * is not started twice. Street 4 deals no cards.
	 */
	private void sendMultiplayerAllinShowdown() {
		Log.d(TAG, "sendMultiplayerAllinShowdown");
		
		mShouldStartNewStreet = false;
		mShouldStartAllInShowdown = false;
		hideButtons();
		
		switch(mCurrentStreet) {
		case 1:
			mBoardCard1 = mPokerDeck.getCard();
			mBoardCard2 = mPokerDeck.getCard();
			mBoardCard3 = mPokerDeck.getCard();
			mBoardCard4 = mPokerDeck.getCard();
			mBoardCard5 = mPokerDeck.getCard();
			break;
		case 2:
			mBoardCard4 = mPokerDeck.getCard();
			mBoardCard5 = mPokerDeck.getCard();
			break;
		case 3:
			mBoardCard5 = mPokerDeck.getCard();
			break;
		}
		
		sendMultiplayerData(true);
	}

	private void checkIfAllIn() {
		Log.d(TAG, "checkIfAllIn");
		
		// A showdown starts once either stack is empty. Only the board cards still missing for the
		// current street are dealt.
		if(mPlayerChips <= 0 || mOpponentChips <= 0) {
			hideButtons();
			
			switch(mCurrentStreet) {
			case 1:
				mBoardCard1 = mPokerDeck.getCard();
			    mBoardCard2 = mPokerDeck.getCard();
			    mBoardCard3 = mPokerDeck.getCard();
			    mBoardCard4 = mPokerDeck.getCard();
			    mBoardCard5 = mPokerDeck.getCard();
				break;
			case 2:
				mBoardCard4 = mPokerDeck.getCard();
				mBoardCard5 = mPokerDeck.getCard();
				break;
			case 3:
				mBoardCard5 = mPokerDeck.getCard();
				break;
			}
			
			// The showdown waits for the delay returned by animateAllin, so the cards finish
			// animating first.
			int delay = animateAllin(mCurrentStreet);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startShowDown();
				}
			}, delay);
		}
	}

	private void updateActionText() {
		// Null actions are normalized to empty strings, so the stored fields are never null after
		// this call.
		if(mLastPlayerAction == null) mLastPlayerAction = "";
		if(mLastOpponentAction == null) mLastOpponentAction = "";
		mPlayerActionView.setText(mLastPlayerAction);
		mOpponentActionView.setText(mLastOpponentAction);
	}

	private void androidBetOrRaise() {
		mAndroidHasInitiative = true;
		mLastPlayerAction = "";
		mPlayerActionView.setText(mLastPlayerAction);
		
		// Bet or raise is decided before chips move, from whether the player is already ahead in
		// this street.
		if(mPlayerBets > mOpponentBets) {
			mLastOpponentAction = "(Raise)";
			mOpponentActionView.setText(mLastOpponentAction);
			SoundManager.playSound(5);
		}
		else {
			mLastOpponentAction = "(Bet)";
			mOpponentActionView.setText(mLastOpponentAction);
			SoundManager.playSound(1);
		}
		
		// Streets 1 and 2 use one BB_SIZE step and streets 3 and 4 use two.
		int betSize = 0;
		switch(mCurrentStreet) {
			case 1:
			case 2:
				betSize = BB_SIZE;
				break;
			case 3:
			case 4:
				betSize = BB_SIZE * 2;
				break;
			default:
				betSize = BB_SIZE;
				break;
		}
		
		// Pays enough to match the player and then add one fixed step. For example, on the turn
		// with player 100 and opponent 50, the step is 100, so 150 is paid and the opponent's
		// total becomes 200.
		androidBets(mPlayerBets + betSize - mOpponentBets);
	}
	
	private void androidCallOrCheck() {
		mAndroidHasInitiative = false;
		if(mPlayerBets > mOpponentBets) {
			androidBets(mPlayerBets - mOpponentBets);
			mLastPlayerAction = "";
			mLastOpponentAction = "(Call)";
			mPlayerActionView.setText(mLastPlayerAction);
			mOpponentActionView.setText(mLastOpponentAction);
			SoundManager.playSound(1);
		}
		else {
			androidChecks();
			SoundManager.playSound(2);
		}
	}

	/**
	 * Returns true only when the opponent checked, and false when it folded.
	 */
	private boolean androidCheckOrFold() {
		boolean androidChecked = false;
		mAndroidHasInitiative = false;
		if(mPlayerBets > mOpponentBets) {
			androidFolds();
		}
		else {
			androidChecks();
			SoundManager.playSound(2);
			androidChecked = true;
		}
		return androidChecked;
	}
	
	private void androidChecks() {
		mLastPlayerAction = "";
		mLastOpponentAction = "(Check)";
		mPlayerActionView.setText(mLastPlayerAction);
		mOpponentActionView.setText(mLastOpponentAction);
	}
	
	private void androidFolds() {
		mLastPlayerAction = "";
		mLastOpponentAction = "(Fold)";
		mPlayerActionView.setText(mLastPlayerAction);
		mOpponentActionView.setText(mLastOpponentAction);
		SoundManager.playSound(4);
		
		// The winner is set before the pot animates. From then on, androidBets and playerBets
		// charge nothing.
		mHandWinner = 1;
		animatePotToWinner(true);
	}
	
	/**
	 * Mirrors androidBets for the player: capped at the stack and ignored once the hand has a
	 * winner.
	 */
	private void playerBets(int bet) {
		if(mHandWinner == 0) {
			if(bet > mPlayerChips) {
				mPlayerBets += mPlayerChips;
				mPlayerChips = 0;
			}
			else {
				mPlayerBets += bet;
				mPlayerChips -= bet;
			}
			updateChips(false);
		}
	}

	/**
	 * Settles the street before the pot grows. If the side that bet less has no chips left, the
	 * other side's surplus goes back to its stack; otherwise the short side is charged the gap.
	 * For example, opponent 100 and player 60 with $0 left returns 40 to the opponent, so the pot
	 * gains 120.
	 */
	private void moveBetsToPot() {
		if(mOpponentBets > mPlayerBets) {
			int missingBet = mOpponentBets - mPlayerBets;
			if(mPlayerChips == 0) {
				mOpponentBets -= missingBet;
				mOpponentChips += missingBet;
			}
			else
				playerBets(missingBet);
		}
		else if(mOpponentBets < mPlayerBets) {
			int missingBet = mPlayerBets - mOpponentBets;
			if(mOpponentChips == 0) {
				mPlayerBets -= missingBet;
				mPlayerChips += missingBet;
			}
			else
				androidBets(missingBet);
		}
		mPot += mPlayerBets;
		mPot += mOpponentBets;
		mPlayerBets = 0;
		mOpponentBets = 0;
		
		updateChips(false);
	}

	/**
	 * Returns any unmatched part of the larger bet to that side's stack so both bets are equal.
	 * The pot and the view are left unchanged.
	 */
	private void takeBackExtraBets() {
		if(mOpponentBets > mPlayerBets) {
			int missingBet = mOpponentBets - mPlayerBets;
			mOpponentBets -= missingBet;
			mOpponentChips += missingBet;
		}
		else if(mOpponentBets < mPlayerBets) {
			int missingBet = mPlayerBets - mOpponentBets;
			mPlayerBets -= missingBet;
			mPlayerChips += missingBet;
		}
	}
	
	private void updateChips(boolean animateWinningStack) {
		// Animate chips at bets view
		mChipsViewPlayerBets.animateChips("$", mPlayerBets);
		mChipsViewOpponentBets.animateChips("$", mOpponentBets);
		mChipsViewPot.animateChips("Pot: $", mPot);
		
		// Animate number of chips at wallets
		if(animateWinningStack) {
			// Maps winner 1 or 2 onto the local or remote stack through mIsPlayer1. With no
			// winner, both stacks animate.
			if((mHandWinner == 1 && mIsPlayer1) || (mHandWinner == 2 && !mIsPlayer1)) {
				mPlayerChipsView.delayedAnimateNumbers("$", mPlayerChips,  500);
				mPlayerChipsView.delayedAnimateTextSize(500);
			}
			else if((mHandWinner == 2 && mIsPlayer1) || (mHandWinner == 1 && !mIsPlayer1)) {
				mOpponentChipsView.delayedAnimateNumbers("$", mOpponentChips, 500);
				mOpponentChipsView.delayedAnimateTextSize(500);
			}
			else {
				mPlayerChipsView.delayedAnimateNumbers("$", mPlayerChips,  500);
				mPlayerChipsView.delayedAnimateTextSize(500);
				mOpponentChipsView.delayedAnimateNumbers("$", mOpponentChips, 500);
				mOpponentChipsView.delayedAnimateTextSize(500);
			}
		}
		else {
			// Without animation, the stacks show their final values right away.
			mPlayerChipsView.setText("$" + mPlayerChips);
			mOpponentChipsView.setText("$" + mOpponentChips);
		}
	}
	
	private void updateSpeakerIcon() {
		if(SoundManager.getEnableSound())
			mSpeaker.setImageResource(R.drawable.sound_on);
		else
			mSpeaker.setImageResource(R.drawable.sound_off);
	}

	private String getLevelString() {
		String level;
		
		switch(mDifficultyLevel) {
		// Level 0 and any unknown level both read as None.
		case 0:
			level = "None";
			break;
		case 1:
			level = "Easy";
			break;
		case 2:
			level = "Medium";
			break;
		case 3:
			level = "Hard";
			break;
		case 4:
			level = "Pro";
			break;
		default:
			level = "None";
			break;
		}
		
		return level;
	}
	
	private void showDifficultyLevel() {
		String playerLevel = getLevelString();
		String text = "Difficulty level: " + playerLevel;
		
		switch(mDifficultyLevel) {
		case 0:
			break;
		case 1:
			// The remaining amount is the level threshold minus mTotalWon. For example, 1000 won
			// at level 2 shows 6500 more.
			text += "\nNext level: Medium (win $" + (2500 - mTotalWon) + " more)";
			break;
		case 2:
			text += "\nNext level: Hard (win $" + (7500 - mTotalWon) + " more)";
			break;
		case 3:
			text += "\nNext level: Pro (win $" + (15000 - mTotalWon) + " more)";
			break;
		case 4:
			break;
		default:
			break;
		}

		showInformation("Current Level", text);
	}
	
	private void checkAchievementElo(int elo) {
		// Elo
		if(elo >= 1350)
			unlockAchievement(R.string.achievement_bronze, "Bronze");
		if(elo >= 1400)
			unlockAchievement(R.string.achievement_silver, "Silver");
		if(elo >= 1500)
			unlockAchievement(R.string.achievement_gold, "Gold");
		if(elo >= 1600)
			unlockAchievement(R.string.achievement_master, "Master");
		if(elo >= 1700)
			unlockAchievement(R.string.achievement_grand_master, "Grand master");
	}
	
	private void checkAchievementWins(int wins) {
		// Wins
		if(wins == 1)
			unlockAchievement(R.string.achievement_apprentice, "Apprentice");
		else if(wins == 5)
			unlockAchievement(R.string.achievement_capable, "Capable");
		else if(wins == 25)
			unlockAchievement(R.string.achievement_experienced, "Experienced");
		else if(wins == 100)
			unlockAchievement(R.string.achievement_veteran, "Veteran");
		else if(wins == 1337)
			unlockAchievement(R.string.achievement_elite, "Elite");
	}
	
	private void checkAchievementWinsInARow(int winsinarow) {
		// Wins in a row
		if(winsinarow == 3)
			unlockAchievement(R.string.achievement_hot_streak, "Hot streak");
		else if(winsinarow == 6)
			unlockAchievement(R.string.achievement_hotter_streak, "Hotter streak");
		else if(winsinarow == 10)
			unlockAchievement(R.string.achievement_on_fire, "On fire");
	}
	
	private void checkAchievementBeatAI() {
		// Beat AI
		switch(mDifficultyLevel) {
		case 0:
			break;
		case 1:
			unlockAchievement(R.string.achievement_this_is_easy, "This is easy");
			break;
		case 2:
			unlockAchievement(R.string.achievement_no_cigar_for_you, "No cigar for you");
			break;
		case 3:
			unlockAchievement(R.string.achievement_this_is_hard, "This is hard");
			break;
		case 4:
			unlockAchievement(R.string.achievement_pro, "Pro");
			break;
		default:
			break;
		}
	}
	
	private void checkAchievementNrHands(int nr_of_hands) {
		// Number of hands played
		if(nr_of_hands >= 100)
			unlockAchievement(R.string.achievement_just_got_started, "Just got started");
		if(nr_of_hands >= 1000)
			unlockAchievement(R.string.achievement_student_of_the_game, "Student of the game");
		if(nr_of_hands >= 10000)
			unlockAchievement(R.string.achievement_grinder, "Grinder");
		if(nr_of_hands >= 100000)
			unlockAchievement(R.string.achievement_machine, "Machine");
	}
	
	private void checkAchievementHand(int score) {
		// Highest score (by getting a certain hand (straight, flush, full house, etc.))
		if(score > 80000000)
			unlockAchievement(R.string.achievement_straight_flush, "Straight flush");
		else if(score > 70000000)
			unlockAchievement(R.string.achievement_four_of_a_kind, "Four of a kind");
		else if(score > 60000000)
			unlockAchievement(R.string.achievement_full_house, "Full house");
		else if(score > 50000000)
			unlockAchievement(R.string.achievement_flush, "Flush");
		else if(score > 40000000)
			unlockAchievement(R.string.achievement_straight, "Straight");
		else if(score > 30000000)
			unlockAchievement(R.string.achievement_three_of_a_kind, "Three of a kind");
		else if(score > 20000000)
			unlockAchievement(R.string.achievement_two_pairs, "Two pair");
		else if(score > 10000000)
			unlockAchievement(R.string.achievement_one_pair, "One pair");
	}
	
	private void checkAchievementChips(int nr_of_chips) {
		if(nr_of_chips >= 25000)
			unlockAchievement(R.string.achievement_winner, "Winner");
		if(nr_of_chips >= 100000)
			unlockAchievement(R.string.achievement_big_winner, "Big winner");
		if(nr_of_chips >= 250000)
			unlockAchievement(R.string.achievement_high_roller, "High roller");
		if(nr_of_chips >= 1000000)
			unlockAchievement(R.string.achievement_millionaire, "Millionaire");
	}
	
	void unlockAchievement(int achievementId, String fallbackString) {
		// Does nothing when the user is not signed in.
		if (isSignedIn())
			getGamesClient().unlockAchievement(getString(achievementId));
	}
	
	private void showInformation(String title, String text) {
		showInformation(title, text, false);
	}
	
	private void hideInformation() {
		// Dismisses the dialog only while it is visible.
		if(mInformationDialog != null && mInformationDialog.isVisible())
			mInformationDialog.dismiss();
	}
	
	private void showGameOver(boolean won) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		mGameOverDialog = new GameOverDialogFragment();
		mGameOverDialog.setGameOverData(this, won);
		mGameOverDialog.show(fm, "game_over");
		
		if(won) {
			// Applause plays only on a win, and only if mApplausePlayed is still false. This
			// method never sets that flag.
			if(mApplausePlayed)
				Log.i(TAG, "Applause already played this hand");
			else
				SoundManager.playSound(11);
		}
		
	}
	
	private void hideGameOver() {
		if(mGameOverDialog != null && mGameOverDialog.isVisible())
			mGameOverDialog.dismiss();
	}
	
	/**
	 * Writes the drawing cache of mContent as a PNG at the external storage root. Any earlier
	 * pokerhand.png is overwritten, because the stream truncates it.
	 */
	private void saveBitmap() throws Exception {
		mContent.setDrawingCacheEnabled(true);
		mContent.buildDrawingCache(true);
		Bitmap bitmap = mContent.getDrawingCache();
		File file = new File(Environment.getExternalStorageDirectory(), "pokerhand.png");
		file.createNewFile();
		FileOutputStream ostream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
		ostream.close();
	}
	
	@Override
	public void onGameOverBrag() {
		Log.d(TAG, "onGameOverBrag");
		
		try {
			saveBitmap();
			Environment.getExternalStorageDirectory().getName();
			// The file name must match the one saveBitmap writes.
			File file = new File(Environment.getExternalStorageDirectory(), "pokerhand.png");
			Uri screenshotUri = Uri.fromFile(file);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, "Match won in Poker Heads Up: Fixed Limit.");
			intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			// Falls back to a toast when no app can take an ACTION_SEND with an image.
			if(intent.resolveActivity(getActivity().getPackageManager()) != null)
				startActivity(Intent.createChooser(intent, "Select how to share your win"));
			else
				Toast.makeText(getActivity(), "Failed to share image.", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			toast("Failed to share image.");
		}
	}
	
	/**
	 * Returns the dialog so the caller can keep a reference to it.
	 */
	private OkCancelDialog showOkCancelDialog(String title, String text, OkCancelDialog.OkCancelListener okCancelListener) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		
		OkCancelDialog okCancelDialog = new OkCancelDialog();
		okCancelDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_settings);
		okCancelDialog.setTitle(title);
		okCancelDialog.setText(text);
		okCancelDialog.setOkCancelListener(okCancelListener);
		okCancelDialog.show(fm, "ok_cancel_dialog");
		
		return okCancelDialog;
	}
	
	/**
	 * Must be paired with stopKeepingScreenOn, or the window flag stays set.
	 */
	void keepScreenOn() {
		Log.d(TAG, "keepScreenOn");
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void stopKeepingScreenOn() {
		Log.d(TAG, "stopKeepingScreenOn");
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
}
