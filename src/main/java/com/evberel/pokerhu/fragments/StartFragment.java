/*
 * Drives the start menu. It shows the saved rating and chip count and sends the menu buttons to
 * games, rules, shop, settings, leaderboards and achievements. It also keeps the local save in
 * step with Google Play cloud state. Sign-in results arrive through the MainActivity callback
 * methods, which refresh the UI, unlock achievements from SaveManager figures, load cloud state
 * once per sign-in and, after a hand has been played, submit scores and queue a cloud save. Cloud
 * loads and conflicts come back through OnStateLoadedListener, and SaveManager.hasMoreHands
 * decides which save is kept.
 */
package com.evberel.pokerhu.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.common.SignInButton;
import com.evberel.pokerhu.AnalyticsConstants;
import com.evberel.pokerhu.Constants;
import com.evberel.pokerhu.MainActivity;
import com.evberel.pokerhu.PokerManager;
import com.evberel.pokerhu.PokerUtils;
import com.evberel.pokerhu.R;
import com.evberel.pokerhu.SaveManager;
import com.evberel.pokerhu.SettingsDialog;
import com.evberel.pokerhu.iabutil.IabHelper;
import com.evberel.pokerhu.util.AnimationHelper;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.AnimateNumbersTextView;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Registers itself with MainActivity on every onResume, so sign-in events reach this fragment
 * through the callback methods below.
 */
public class StartFragment extends BaseFragment implements MainActivity.MainActivityCallback, OnStateLoadedListener {
	private static final String TAG = StartFragment.class.getSimpleName();
	
	/**
	 * Request code passed to startActivityForResult when opening the Games achievements and
	 * leaderboards screens.
	 */
	private final int RC_UNUSED = 5001;
	/**
	 * Cached rating, re-read from SaveManager in onCreateView, updateUI and before score
	 * submission.
	 */
	private int mElo;
	/**
	 * Cached chip count, compared against Constants.START_STACK_SIZE before either game mode may
	 * start.
	 */
	private int mChips;
    private AnimateNumbersTextView mChipsTextAnim;
	private AnimateNumbersTextView mRatingTextAnim;
	private Button mSingleplayerButton;
	private Button mMultiplayerButton;
	private Button mStatsAndHelpButton;
	private Button mLeaderboardButton;
	private Button mAchievementsButton;
	private Button mSettingsButton;
	private Button mRulesButton;
	private Button mShopButton;
	private View mSignInBar;
	private View mSignOutBar;
	private Button mSignOutButton;
	private SignInButton mSignInButton;
	/**
	 * Holds the one loading dialog opened by showProgressDialog; null after hideProgressDialog has
	 * dismissed it.
	 */
	private ProgressDialog progressDialog;
    private Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;
    IabHelper mHelper;
    /**
     * Milliseconds for each scale animation, and also the delay before one menu set grows back
     * after the other shrinks.
     */
    private static final int ANIMATION_DURATION = 150;
    public static final String KEY_PREFS_SMALL_STACK = "small_stack";
    public static final String KEY_PREFS_GET_A_READ = "get_a_read";
    public static final String KEY_PREFS_PREMIUM_UPGRADE = "premium_upgrade";
    private boolean mHasPremiumUpgrade;
    private boolean mHasGetARead;
    /**
     * Single cloud slot used for every load, update and conflict resolution, so the whole save
     * lives under one key.
     */
    private static final int OUR_STATE_KEY = 0;
    /**
     * Set when a load returns OK or key-not-found and cleared on sign-out, so cloud state is
     * pulled once per sign-in; after a failed load it stays false and the next sign-in success
     * retries.
     */
    private boolean mAlreadyLoadedState = false;
    Handler UIThreadHandler = new Handler();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate your layout
        View rootview = inflater.inflate(R.layout.fragment_start, container, false);
        // Create an instance of Google Analytics.
        mGaInstance = GoogleAnalytics.getInstance(getActivity());
        mGaTracker = mGaInstance.getTracker(Constants.GA_TRACKING_ID);
        mSingleplayerButton = (Button)rootview.findViewById(R.id.single_player);
        mMultiplayerButton = (Button)rootview.findViewById(R.id.multi_player);
        mStatsAndHelpButton = (Button)rootview.findViewById(R.id.statsAndHelp);
        mLeaderboardButton = (Button)rootview.findViewById(R.id.leaderboard);
        mAchievementsButton = (Button)rootview.findViewById(R.id.achievements);
        mSettingsButton = (Button)rootview.findViewById(R.id.settings);
        mRulesButton = (Button)rootview.findViewById(R.id.rules);
        mShopButton = (Button)rootview.findViewById(R.id.shop);
        mSignInButton = (SignInButton) rootview.findViewById(R.id.sign_in_button);
        mSignOutButton = (Button) rootview.findViewById(R.id.sign_out_button);
        mChipsTextAnim = (AnimateNumbersTextView)rootview.findViewById(R.id.chipsTextAnim);
        mRatingTextAnim = (AnimateNumbersTextView)rootview.findViewById(R.id.ratingTextAnim);
        mSignInBar = rootview.findViewById(R.id.sign_in_bar);
        mSignOutBar = rootview.findViewById(R.id.sign_out_bar);
    	// Must run after every findViewById above, because it calls setOnClickListener on each
    	// button field.
    	setClickListeners();
        mElo = SaveManager.getElo();
        mChips = SaveManager.getChips();
        int totalHands = SaveManager.getTotalHands();
        Log.i(TAG, "totalHands=" + totalHands);
        Log.i(TAG, "mChips=" + mChips);
        // Plain setText shows the saved values at once; onResume then calls updateUI, which
        // animates them to the current values.
        mRatingTextAnim.setText(Integer.toString(mElo));
        mChipsTextAnim.setText(Integer.toString(mChips));
        return rootview;
    }
    
    @Override
    public void onResume() {
    	Log.d(TAG, "onResume");
    	super.onResume();
        ((MainActivity)getActivity()).setMainActivityCallback(this);
        ((MainActivity)getActivity()).showInterstitial();
        // Re-reads SaveManager on every resume, so chips and rating changed during a game animate
        // in when the menu returns.
        updateUI();
    }
    
    @Override
    public void onPause() {
    	Log.d(TAG, "onPause");
        super.onPause();
    }
    
    @Override
    public void onStop() {
    	Log.d(TAG, "onStop");
    	super.onStop();
    	// Dismisses any loading dialog so it does not stay open once the fragment is no longer
    	// visible.
    	hideProgressDialog();
    }
    
    @Override
    public void onDestroy() {
    	Log.d(TAG, "onDestroy");
    	super.onDestroy();
    }
	
	/**
	 * A GONE single-player button means the stats menu is showing, so back swaps to the play menu
	 * and reports the press as handled; otherwise false lets the caller handle back.
	 */
	public boolean handleBackPress() {
    	if (mSingleplayerButton.getVisibility() == View.GONE) {
    		showPlayButtons();
    		return true;
    	} else {
        	return false;
    	}
    }
    
	public void onShowAchievementsRequested() {
        if (isSignedIn()) {
        	startActivityForResult(getGamesClient().getAchievementsIntent(), RC_UNUSED);
        } else {
            showInformation("Oops", "Please sign in to view achievements.");
            AnimationHelper.animateScalePulse(mSignInButton);
        }
	}

	/**
	 * Submits scores right before opening the leaderboards, chips to the singleplayer board and
	 * rating to the multiplayer board. mElo is re-read here, while mChips keeps the value last set
	 * by updateUI or the achievement check.
	 */
	public void onShowLeaderboardsRequested() {
        if (isSignedIn()) {
        	mElo = SaveManager.getElo();
        	Log.i(TAG, "Updating leaderboard: " + mElo + ", " + mChips);
        	getGamesClient().submitScore(getString(R.string.leaderboard_singleplayer), mChips);
			getGamesClient().submitScore(getString(R.string.leaderboard_multiplayer), mElo);
        	startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), RC_UNUSED);
        } else {
            showInformation("Oops", "Please sign in to view leaderboards.");
            AnimationHelper.animateScalePulse(mSignInButton);
        }
	}
	
    /**
     * Writes only flags that are true, so a false value in memory never overwrites a stored true.
     */
    public void saveIabState() {
		if (mHasPremiumUpgrade)
			SaveManager.setPremiumUpgrade(mHasPremiumUpgrade);
		if (mHasGetARead)
			SaveManager.setGetARead(mHasGetARead);
    }

	public void loadIabState() {
		mHasPremiumUpgrade = SaveManager.isPremiumUpgrade();
		mHasGetARead = SaveManager.isGetARead();
	}
    
    /**
     * The analytics event carries the current chip count as its value. The shop opens first, and
     * the alert is posted 200 ms later on a Handler bound to the calling thread, so it is shown
     * after the shop dialog.
     */
    private void showNeedMoreChipsForGame() {
		mGaTracker.sendEvent(AnalyticsConstants.START, AnalyticsConstants.STATS, AnalyticsConstants.NOT_ENOUGH_CHIPS, (long)mChips);
		showShopDialog();
		new Handler().postDelayed(new Runnable() { 
            public void run() {
            	showAlert("Not enough chips",
    					"You need atleast 2500 chips to start a game. " +
    					"To get more you can either purchase them from the shop " +
    					"or log in again after an hour.");
            }
        }, 200L);
    }

	private void setClickListeners() {
		
		mSingleplayerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.SINGLEPLAYER_BUTTON, 1L);
				// Single-player needs at least START_STACK_SIZE chips; otherwise the shop and a
				// warning appear instead of a game.
				if (mChips < Constants.START_STACK_SIZE) {
					showNeedMoreChipsForGame();
				} else  {
					MainFragment frag = new MainFragment();   
					Bundle args = new Bundle();
					// false selects single-player mode in MainFragment; handleMultiplayer passes
					// true under the same key.
					args.putBoolean(MainFragment.KEY_ARG_MULTIPLAYER, false);
					frag.setArguments(args);
					((MainActivity)getActivity()).changeMainFragment(frag);
				}
			}

		});
		
		mMultiplayerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.MULTIPLAYER_BUTTON, 1L);
				handleMultiplayer();
			}

		});
		
		mStatsAndHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.STATS_AND_HELP_BUTTON, 1L);
				// Toggles between the play menu and the stats menu, using the single-player
				// button's visibility as the record of which one is showing.
				if (mSingleplayerButton.getVisibility() == View.VISIBLE)
					hidePlayButtons();
				else
					showPlayButtons();
			}

		});

		mLeaderboardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.LEADERBOARDS_BUTTON, 1L);
				handleLeaderboards();
			}

		});

		mAchievementsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.ACHIEVEMENTS_BUTTON, 1L);
				handleAchievements();
			}

		});
		
		mSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.SETTINGS_BUTTON, 1L);
				showSettingsDialog();
			}

		});
		
		mRulesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.RULES_BUTTON, 1L);
				RulesFragment frag = new RulesFragment();   
				((MainActivity)getActivity()).changeMainFragment(frag);
			}

		});

		mShopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.SHOP_BUTTON, 1L);
				showShopDialog();
			}

		});
		
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.SIGNIN_BUTTON, 1L);
				handleSignIn();
			}
		});

		mSignOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mGaTracker.sendEvent(AnalyticsConstants.UI_ACTION, AnalyticsConstants.BUTTON_PRESS, AnalyticsConstants.SIGNOUT_BUTTON, 1L);
				handleSignOut();
			}
		});
	}
	
    private void handleSignIn() {
    	Log.d(TAG, "handleSignIn");
		// Show an information dialog if no network connection
    	if (isNetworkConnected()) {
    		beginUserInitiatedSignIn();
    	} else {
            showInformation("Oops", "Check your Internet connection and try again!");
    	}
    }

	private void handleSignOut() {
    	Log.d(TAG, "handleSignOut");
    	// Clearing the flag after sign-out lets the next successful sign-in pull cloud state
    	// again.
    	signOut();
    	mAlreadyLoadedState = false;
    	updateUI();
	}
	
	/**
	 * Does nothing unless the state client is connected. The result arrives asynchronously in
	 * onStateLoaded, which hides the dialog opened here; onStop also hides it.
	 */
	private void loadFromCloud() {
    	Log.w(TAG, "loadFromCloud");
    	if (getAppStateClient().isConnected()) {
    		showProgressDialog("", "Loading your progress.");
    		getAppStateClient().loadState(this, OUR_STATE_KEY);
    	}
	}
	
	/**
	 * Uploads the whole SaveManager serialization under the single state key, only while the
	 * client is connected.
	 */
	private void saveToCloud() {
    	Log.w(TAG, "saveToCloud");
    	if (getAppStateClient().isConnected()) {
        	getAppStateClient().updateState(OUR_STATE_KEY, SaveManager.toByteArray());
    	}
	}

	@Override
	public void handleOnSignInFailed() {
    	Log.d(TAG, "handleOnSignInFailed");
		updateUI();
	}

	/**
	 * Achievements and the UI are updated from local data first, then the cloud load starts if
	 * this session has not loaded yet.
	 */
	@Override
	public void handleOnSignInSucceeded() {
    	Log.d(TAG, "handleOnSignInSucceeded");
    	if (SaveManager.isFirstLogin()) {
    		Log.i(TAG, "First login");
        	SaveManager.setFirstLogin(false);
    	}
    	checkCompletedAchievements();
		updateUI();
		if (!mAlreadyLoadedState)
			loadFromCloud();
		if (PokerManager.isHandPlayedSinceSave()) {
			// The flag is cleared before scores are submitted, so a second sign-in without a new
			// hand neither resubmits nor saves again.
			PokerManager.setHandPlayedSinceSave(false);
			mElo = SaveManager.getElo();
        	Log.i(TAG, "Updating leaderboard: " + mElo + ", " + mChips);
        	getGamesClient().submitScore(getString(R.string.leaderboard_singleplayer), mChips);
			getGamesClient().submitScore(getString(R.string.leaderboard_multiplayer), mElo);
			// The cloud save runs 500 ms later on the main thread and sends whatever SaveManager
			// holds at that moment.
			new Handler().postDelayed(new Runnable() { 
	            public void run() {
					saveToCloud();
	            }   
	        }, 500L);
		} else {
			Log.i(TAG, "No save to cloud needed");
		}
	}

	/**
	 * Library callback raised when the local and server copies of the slot disagree. Preference
	 * order: server data if hasMoreHands accepts it, then local data, then the current SaveManager
	 * bytes. Server is tested first, so it wins when both pass. resolveState passes this fragment
	 * as listener, so the outcome comes back through these callbacks.
	 */
	@Override
	public void onStateConflict(int stateKey, String resolvedVersion,
			byte[] localData, byte[] serverData) {
    	Log.w(TAG, "onStateConflict");
		if (SaveManager.hasMoreHands(serverData)) {
			Log.i(TAG, "using server data");
			getAppStateClient().resolveState(this, OUR_STATE_KEY, resolvedVersion, serverData);
		} else if (SaveManager.hasMoreHands(localData)) {
			Log.i(TAG, "using local data");
			getAppStateClient().resolveState(this, OUR_STATE_KEY, resolvedVersion, localData);
		} else {
			Log.i(TAG, "using SaveManager data");
			getAppStateClient().resolveState(this, OUR_STATE_KEY, resolvedVersion, SaveManager.toByteArray());
		}
	}

	@Override
	public void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
    	Log.w(TAG, "onStateLoaded");
    	hideProgressDialog();
    	switch (statusCode) {
    	// Cloud data replaces the local save only when hasMoreHands accepts it. The flag is set
    	// either way, so no second load happens this session.
    	case AppStateClient.STATUS_OK:
			// data was loaded from the server!
    		if (SaveManager.hasMoreHands(localData)) {
    			Log.w(TAG, "Cloud has more hands - saving new data to SaveManager");
    			SaveManager.fromByteArray(localData);
    		}
			mAlreadyLoadedState = true;
			break;
    	case AppStateClient.STATUS_CLIENT_RECONNECT_REQUIRED:
    		Log.w(TAG, "Reconnecting client");
    		reconnectClients(4);
    		break;
    	case 3:
    		// there is cached data, but cannot connect to server
    		Log.w(TAG, "Network error, stale cloud data.");
    		break;
    	case 4:
    		Log.w(TAG, "Network error, failed to load cloud data.");
    		break;
    	case AppStateClient.STATUS_STATE_KEY_NOT_FOUND:
    		// no data with given state key exists in cloud
    		mAlreadyLoadedState = true;
    		break;
    	default:
    		Log.w(TAG, "Error in onStateLoaded: " + statusCode);
    		break;
    	}
    	// Refreshes the display so any imported chips or rating appear, whatever the status was.
    	updateUI();
	}
	
    private void handleLeaderboards() {
    	Log.d(TAG, "handleLeaderboards");
        onShowLeaderboardsRequested();
    }
    
    private void handleAchievements() {
    	Log.d(TAG, "handleAchievements");
        onShowAchievementsRequested();
    }
    
    /**
     * The sign-in and sign-out bars are shown one at a time, based on isSignedIn. The cached
     * values are re-read and the counters animate from what they showed to the new numbers.
     */
    private void updateUI() {
    	mSignInBar.setVisibility(isSignedIn() ? View.GONE : View.VISIBLE);
    	mSignOutBar.setVisibility(isSignedIn() ? View.VISIBLE : View.GONE);
    	mElo = SaveManager.getElo();
    	mChips = SaveManager.getChips();
        mRatingTextAnim.animateNumbers("", mElo);
		mChipsTextAnim.animateNumbers("", mChips);
	}
    
    public void showShopDialog() {
    	((MainActivity)getActivity()).showShopDialog();
    }
    
    public void showProgressDialog(String title, String message) {
    	// Dismisses any earlier dialog first, so at most one is open and tracked in
    	// progressDialog.
    	hideProgressDialog();
    	// With no attached activity there is no context for the dialog, so it only logs and shows
    	// nothing.
    	if (getActivity() == null)
    		Log.e(TAG, "showProgressDialog - getActivity() == null");
    	else {
	    	progressDialog = new ProgressDialog(getActivity());
	        progressDialog.setTitle(title);
	        progressDialog.setMessage(message);
	        // Cancelable, so the user can close it with back while a cloud load is still pending.
	        progressDialog.setCancelable(true);
	        progressDialog.show();
    	}
    }
    
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    protected void showInformation(String title, String text) {
    	showInformation(title, text, false);
    }
    
	private void showSettingsDialog() {
		// Any failure, such as getActivity returning null, is logged and the dialog is skipped
		// instead of crashing.
		try {
			FragmentManager fm = this.getActivity().getSupportFragmentManager();
			SettingsDialog settingsDialog = new SettingsDialog();
			settingsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_settings);
			settingsDialog.show(fm, "settings_dialog");
		} catch (Exception e) {
			Log.e(TAG, "Failed to show dialog: " + e);
		}
	}
	
    private void handleMultiplayer() {
    	Log.d(TAG, "handleMultiplayer");
        // Multiplayer requires sign-in and then the same START_STACK_SIZE chip check as
        // single-player.
        if (!isSignedIn()) {
            showInformation("Oops", "Please sign in to play multiplayer.");
            AnimationHelper.animateScalePulse(mSignInButton);
            return;
        } else {
        	if (mChips < Constants.START_STACK_SIZE) {
        		showNeedMoreChipsForGame();
        	} else {
        		MainFragment frag = new MainFragment();   
    			Bundle args = new Bundle();
    			args.putBoolean(MainFragment.KEY_ARG_MULTIPLAYER, true);
    			frag.setArguments(args);
    			((MainActivity)getActivity()).changeMainFragment(frag);
        	}
        }
    }
    
    /**
     * Every tier is tested on its own, so one pass unlocks all tiers already reached, including
     * ones unlocked on earlier sign-ins. Also refreshes mChips from SaveManager.
     */
    private void checkCompletedAchievements() {
    	mChips = SaveManager.getChips();
		if (mChips >= Constants.ACHI_WINNER)
			unlockAchievement(R.string.achievement_winner, "Winner");
		if (mChips >= Constants.ACHI_BIG_WINNER)
			unlockAchievement(R.string.achievement_big_winner, "Big winner");
		if (mChips >= Constants.ACHI_HIGH_ROLLER)
			unlockAchievement(R.string.achievement_high_roller, "High roller");
		if (mChips >= Constants.ACHI_MILLIONAIRE)
			unlockAchievement(R.string.achievement_millionaire, "Millionaire");

		int besthand = SaveManager.getBestHand();
		if (besthand > PokerUtils.ONE_PAIR)
			unlockAchievement(R.string.achievement_one_pair, "One pair");
		if (besthand > PokerUtils.TWO_PAIR)
			unlockAchievement(R.string.achievement_two_pairs, "Two pair");
		if (besthand > PokerUtils.TRIPS)
			unlockAchievement(R.string.achievement_three_of_a_kind, "Three of a kind");
		if (besthand > PokerUtils.STRAIGHT)
			unlockAchievement(R.string.achievement_straight, "Straight");
		if (besthand > PokerUtils.FLUSH)
			unlockAchievement(R.string.achievement_flush, "Flush");
		if (besthand > PokerUtils.FULL_HOUSE)
			unlockAchievement(R.string.achievement_full_house, "Full house");
		if (besthand > PokerUtils.QUADS)
			unlockAchievement(R.string.achievement_four_of_a_kind, "Four of a kind");
		if (besthand > PokerUtils.STRAIGHT_FLUSH)
			unlockAchievement(R.string.achievement_straight_flush, "Straight flush");

		// Example: totalwon 12000 passes 2500, 5000 and 10000, so three achievements unlock and
		// Pro (17500) does not.
		int totalwon = SaveManager.getTotalWon();
		if (totalwon >= 2500)
			unlockAchievement(R.string.achievement_this_is_easy, "This is easy");
		if (totalwon >= 5000)
			unlockAchievement(R.string.achievement_no_cigar_for_you, "No cigar for you");
		if (totalwon >= 10000)
			unlockAchievement(R.string.achievement_this_is_hard, "This is hard");
		if (totalwon >= 17500)
			unlockAchievement(R.string.achievement_pro, "Pro");

		int wins = SaveManager.getWins();
		if (wins >= Constants.ACHI_APPRENTICE)
			unlockAchievement(R.string.achievement_apprentice, "Apprentice");
		if (wins >= Constants.ACHI_CAPABLE)
			unlockAchievement(R.string.achievement_capable, "Capable");
		if (wins >= Constants.ACHI_EXPERIENCED)
			unlockAchievement(R.string.achievement_experienced, "Experienced");
		if (wins >= Constants.ACHI_VETERAN)
			unlockAchievement(R.string.achievement_veteran, "Veteran");
		if (wins >= Constants.ACHI_ELITE)
			unlockAchievement(R.string.achievement_elite, "Elite");

		int winsInARow = SaveManager.getWinsInARow();
		if (winsInARow >= Constants.ACHI_HOT_STREAK)
			unlockAchievement(R.string.achievement_hot_streak, "Hot streak");
		if (winsInARow >= Constants.ACHI_HOTTER_STREAK)
			unlockAchievement(R.string.achievement_hotter_streak, "Hotter streak");
		if (winsInARow >= Constants.ACHI_ON_FIRE)
			unlockAchievement(R.string.achievement_on_fire, "On fire");

		int nr_of_hands = SaveManager.getTotalHands();
		if (nr_of_hands >= Constants.ACHI_JUST_GOT_STARTED)
			unlockAchievement(R.string.achievement_just_got_started, "Just got started");
		if (nr_of_hands >= Constants.ACHI_STUDENT_OF_THE_GAME)
			unlockAchievement(R.string.achievement_student_of_the_game, "Student of the game");
		if (nr_of_hands >= Constants.ACHI_GRINDER)
			unlockAchievement(R.string.achievement_grinder, "Grinder");
		if (nr_of_hands >= Constants.ACHI_MACHINE)
			unlockAchievement(R.string.achievement_machine, "Machine");
	}

	/**
	 * Unlocks through the games client only when signed in; otherwise only the fallback name is
	 * logged.
	 */
	private void unlockAchievement(int achievementId, String fallbackString) {
		if (isSignedIn()) {
			getGamesClient().unlockAchievement(getString(achievementId));
		} else {
			Log.i(TAG, "Achievement : " + fallbackString);
		}
	}

	/**
	 * The stats buttons shrink first and the play buttons grow back after ANIMATION_DURATION, so
	 * the two sets swap one after the other.
	 */
	private void showPlayButtons() {
    	mStatsAndHelpButton.setText("Stats and help");
		animateScaleAway(mLeaderboardButton);
		animateScaleAway(mAchievementsButton);
		animateScaleAway(mRulesButton);
		delayedAnimateScaleBack(mSingleplayerButton, ANIMATION_DURATION);
		delayedAnimateScaleBack(mMultiplayerButton, ANIMATION_DURATION);
		delayedAnimateScaleBack(mSettingsButton, ANIMATION_DURATION);
	}
	
	/**
	 * Mirror of showPlayButtons: play buttons shrink away and the stats buttons grow back after
	 * the same delay.
	 */
	private void hidePlayButtons() {
    	mStatsAndHelpButton.setText("Main menu");
		animateScaleAway(mSingleplayerButton);
		animateScaleAway(mMultiplayerButton);
		animateScaleAway(mSettingsButton);
		delayedAnimateScaleBack(mLeaderboardButton, ANIMATION_DURATION);
		delayedAnimateScaleBack(mAchievementsButton, ANIMATION_DURATION);
		delayedAnimateScaleBack(mRulesButton, ANIMATION_DURATION);
	}
	
    /**
     * Shrinks only the width to zero; scaleY(1) keeps the height. Once the animation time has
     * passed, the view is disabled and set GONE so it stops taking taps and layout space.
     */
    private void animateScaleAway(final View view) {
		ViewPropertyAnimator.animate(view).setDuration(ANIMATION_DURATION).scaleX(0).scaleY(1).setListener(null);
    	new Handler().postDelayed(new Runnable() { 
            public void run() {
            	view.setEnabled(false);
            	view.setClickable(false);
            	view.setVisibility(View.GONE);
            }   
        }, ANIMATION_DURATION);
    }
    
    private void delayedAnimateScaleBack(final View view, int delay) {
		// Snaps the width to zero at once, so the view grows from nothing when it reappears.
		ViewPropertyAnimator.animate(view).setDuration(0).scaleX(0).scaleY(1).setListener(null); // scale zero
    	new Handler().postDelayed(new Runnable() { 
            public void run() {
            	// Visibility and clickability come back before the grow animation starts, so the
            	// button shows during its whole animation.
            	view.setVisibility(View.VISIBLE);
            	view.setEnabled(true);
            	view.setClickable(true);
            	ViewPropertyAnimator.animate(view).setDuration(ANIMATION_DURATION).scaleX(1).scaleY(1).setListener(null); // scale normal
            }   
        }, delay);
    }

}
