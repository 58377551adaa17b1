package com.evberel.pokerhu.fragments;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.InfoDialog;
import com.evberel.pokerhu.OkCancelDialog;
import com.evberel.pokerhu.PokerDeck;
import com.evberel.pokerhu.R;
import com.evberel.pokerhu.SaveManager;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.model.PokerInfo;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.AnimateNumbersTextView;
import com.evberel.pokerhu.views.CardView;
import com.evberel.pokerhu.views.ChipsView;
import java.util.ArrayList;

/**
 * Hosts both the single-player game against the Android opponent and real-time multiplayer, so it
 * listens for room and message events and for game-over dialog results.
 */
public class MainFragment extends BaseFragment implements
    RoomUpdateListener,
    RealTimeMessageReceivedListener,
    RoomStatusUpdateListener,
    GameOverDialogFragment.GameOverListener {

  /**
   * All delays in this block are in milliseconds and are meant for posting on mHandler.
   */
  private static final int DELAY_CHECK_DATA_TO_OPPONENT = 5000;
  private static final int DELAY_CHECK_RESPONSE_FROM_OPPONENT = 30000;// 30s - Max time ever to wait for response
  private static final int CHECK_WAITING_FOR_GAME_DELAY = 180000; // 3 minutes
  /**
   * With TIME_TASK_DELAY at 1000, a full turn is 10 ticks of the countdown.
   */
  private static final int START_TIME = 10000; // 10s
  private final static int SHOWDOWN_DELAY = 3000;
  private final static int PREFLOP_DELAY = 1300;
  private static final int ANDROID_ACTION_DELAY_BASE = 500;
  private static final int ANDROID_ACTION_DELAY_PREFLOP = 1100;
  private static final int ANDROID_ACTION_DELAY_FLOP = 1100;
  private static final int ANDROID_ACTION_DELAY_TURN = 900;
  private static final int ANDROID_ACTION_DELAY_RIVER = 900;
  private static final int DEAL_DELAY = 100;
  private static final int WON_POT_STACK_ANIMATION_DELAY = 500;
  private static final int ANIM_DELAY = 300;
  private static final int HANDS_PER_BLIND_LEVEL = 5;
  private static final int MAX_BETS_PER_STREET = 4;

  private static boolean mDebugOpponentCards = false;
  /**
   * Street values 1 to 4 follow deal order, and showdown states come after them. mCurrentStreet
   * starts at 1, which is PREFLOP.
   */
  private static final int PREFLOP = 1;
  private static final int SHOWDOWN = 5;
  private static final int ALL_IN_SHOWDOWN = 6;
  private static final int FLOP = 2;
  private static final int TURN = 3;
  private static final int RIVER = 4;
  private static final String CALL = "(Call)";
  private static final String CHECK = "(Check)";
  private static final String BET = "(Bet)";
  private static final String RAISE = "(Raise)";
  private static final String FOLD = "(Fold)";
  private static final int TIME_TASK_DELAY = 1000;// 1 s
  private static final int BEEP_TIME = 3000;
  private static final int ANIMATION_SCALE_DURATION = 400;
  private static final String WON_IMAGE_NAME = "pokerhand.png";
    private static final String TAG = MainFragment.class.getSimpleName();
    public static final String KEY_ARG_MULTIPLAYER = "KEY_ARG_MULTIPLAYER";
    public static final String KEY_ARG_INVITATION_ID = "KEY_ARG_INVITATION_ID";

    // Request codes
  final static int RC_SELECT_PLAYERS = 10002;
  final static int RC_INVITATION_INBOX = 10003;
  final static int RC_WAITING_ROOM = 10004;

  // Room ID where the currently active game is taking place; null if we're
  // not playing.
  String mRoomId = null;

  // Participants of the currently active game, or null if no such game is active
  ArrayList<Participant> mParticipants = null;

  // My participant ID in the currently active game
  String mMyId = null;

  // If non-null, this is the id of the invitation we received via the
  // invitation listener
  String mIncomingInvitationId = null;

  boolean mWaitRoomDismissedFromCode = false;
  
 
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

 /**
  * Blinds of 25/50 against 2500-chip stacks start each player with 50 big blinds.
  */
 private int SB_SIZE = 25;
 private int BB_SIZE = 50;
  boolean mIsQuickGame = false;
  private ArrayList<String> mPlayersToInvite;
  private String mOpponentParticipantId;
  private int mBlindMultiplier = 1;
  private int mHandsPlayedThisLevel = 0;
  private int mHandWinner = 0;
  private boolean mIsPlayer1 = false;
  private boolean mGameIsMultiplayer = false;
  private boolean mIsPlayer1Turn = true;
  private boolean mShouldStartAllInShowdown = false;
  private boolean mShouldStartNewStreet = false;
  private boolean mShouldAnimateUI = true;
  private boolean mShouldAnimatePotToWinner = false;
  private boolean mShouldReconnect = true;
  private boolean mInternetProblemDetected = false;

  //Timer variables
  private Handler mHandler = new Handler();
  /**
   * Counts down in steps of TIME_TASK_DELAY and is clamped at 0 by mUpdateTimeTask.
   */
  private int timeLeft = START_TIME;
  private boolean lowTime = false;
    private boolean timedOutLastHand = false;
  // Stats
  private int mPlayerChips = 2500;
  private int mOpponentChips = 2500;
  private int mPlayerBets = 0;
  private int mOpponentBets = 0;
  private int mTotalWon;
  private int mWins;
  private int mTotalHands;
  private int mWinsInARow;
  private int mBiggestPot;
  private int mBestHand;
  private int mChips;
  private int mDifficultyLevel;
  private int mOpponentRating;
  private int mFailedAttempts;
  private int mPot = 0; // mOpponentBets + mPlayerBets + mPot = Pot for the current hand

  private Card mPlayerCard1;
  private Card mPlayerCard2;
  private Card mOpponentCard1;
  private Card mOpponentCard2;
  private Card mBoardCard1;
  private Card mBoardCard2;
  private Card mBoardCard3;
  private Card mBoardCard4;
  private Card mBoardCard5;
  private CardView mCardViewOpponent1;
  private CardView mCardViewOpponent2;
  private CardView mCardViewPlayer1;
  private CardView mCardViewPlayer2;
  private CardView mCardViewBoard1;
  private CardView mCardViewBoard2;
  private CardView mCardViewBoard3;
  private CardView mCardViewBoard4;
  private CardView mCardViewBoard5;
  private PokerDeck mPokerDeck;
  private PokerInfo mPokerInfo;
  private TextView mStatusTextView;
  private TextView timeText, opponentTimeText;
  private String mOpponentName;
  private TextView mPlayerHandStrengthView;
  private TextView mPlayerNameView;
  private TextView mOpponentActionView;
  private AnimateNumbersTextView mOpponentChipsView;
  private TextView mOpponentNameTextView;
  private LinearLayout mPlayerStatusSinglePlayer;
  private AnimateNumbersTextView mPlayerChipsView;
  private ChipsView mChipsViewPlayerBets;
  private ChipsView mChipsViewOpponentBets;
  private ChipsView mChipsViewPot;
  private boolean mFirstPlayerActed = false;
  private TextView mPlayerActionView;
  private boolean mOpponentIsDealer = false;
  private ImageView mDealerOpponentView;
  private ImageView mDealerPlayerView;
  private boolean mGameOver = false;
  private boolean mAndroidHasInitiative = false; // Keeps track of who has initiative - if turn to act in bet etc
  private int mPlayerActionHint;
  private String mLastPlayerAction;
  private String mLastOpponentAction;

  private View mScreenMain;
  private View mScreenWait;
  private View mScreenGame;
  private Button mQuickGame;
  private Button mInviteFriends;
  private Button mSeeInvitations;
  private LinearLayout mSearchingForOpponentView;
  private Button mNewGameButton;
  private Button mBetButton;
  private Button mCallButton;
  private Button mFoldButton;
  /**
   * LightingColorFilter multiplies each channel and then adds. This one keeps only the green
   * channel and adds nothing.
   */
  private LightingColorFilter buttonColorFilterGreen = new LightingColorFilter( 0x00ff00, 0);
  /**
   * Keeps only red and adds 0x50 to it, so red never falls below 0x50.
   */
  private LightingColorFilter buttonColorFilterRed = new LightingColorFilter( 0xff0000, 0x500000);
  private LightingColorFilter buttonColorFilterYellow = new LightingColorFilter( 0xffff00, 0x505000);
  /**
   * Scales each channel by 0x88/0xff, roughly 53%, so a ghosted button looks dimmed whatever its
   * colour.
   */
  private LightingColorFilter mButtonColorFilterGhosted = new LightingColorFilter( 0x888888, 0);
  private ImageView mAndroidImage;
  private ImageView mHandHistory;
  private boolean mWaitingForResponse = false;
  private boolean mWaitingForStatusOk = false;
  private byte[] mMessageDataSent; // Save data sent so it can be resent if failed
  private int mCurrentStreet = 1;
  private View mContent;
  private ImageView mHelp;
  private ImageView mSpeaker;
  private boolean mSoundIsOn;
  private boolean mShowHint = false;
  private boolean mGameIsStarted;
  private boolean mPlayingWhileWaitingForOpponent;
  private OkCancelDialog mPlayWhileWaitingDialog;
  private GameOverDialogFragment mGameOverDialog;
  private InfoDialog mInformationDialog;

  // Counts down the time left to act, acting for the player when it runs out
  private Runnable mUpdateTimeTask = new Runnable() {
      @Override
      public void run() {
          // Dropping any queued copy first keeps a direct run() from leaving two ticks queued,
          // which would count down twice as fast.
          mHandler.removeCallbacks(mUpdateTimeTask);
          timeLeft -= TIME_TASK_DELAY;
          // The flag is only raised in these tasks. Once it is set, later disconnects are blamed
          // on the local connection rather than the opponent.
          if (!isNetworkConnected()) {
              mInternetProblemDetected = true;
              Log.w(TAG, "Internet problem detected");
          }
          // Clamped so the display never shows a negative time.
          if (timeLeft <= 0) {
              timeLeft = 0;
              updateTime();
              if (isMyTurn()) {
                  // A second timeout while timedOutLastHand is still set leaves the room instead
                  // of acting for the player again.
                  if (timedOutLastHand) {
                      // Timed out twice in a row - leave the game
                      leaveMultiplayerRoom();
                      handlePlayerLeftRoom();
                  } else {
                      timedOutLastHand = true;
                      // When facing a bet the player folds. Otherwise the bets are level and
                      // calling is only a check, so no chips are put in for the player.
                      if (mOpponentBets > mPlayerBets) {
                          Log.i(TAG, "Timed out: fold");
                          handleFold();
                      } else {
                          Log.i(TAG, "Timed out: check");
                          handleCall();
                      }
                  }
              } else {
                  Log.i(TAG, "Opponent timed out...");
              }
          } else {
              updateTime();
          }
          // Reschedules only while time remains. At zero the countdown stops until something posts
          // it again.
          if (timeLeft > 0 && !mGameOver) {
              mHandler.postDelayed(mUpdateTimeTask, TIME_TASK_DELAY);
          } else if (mGameOver) {
              Log.i(TAG, "Stopped mUpdateTimeTask since game is over");
          }
      }
  };

  // Resends the last message until the opponent confirms it, giving up after 3 attempts
  private Runnable mCheckDataToOpponent = new Runnable() {
      @Override
      public void run() {
          // A set flag here means no confirmation came back within DELAY_CHECK_DATA_TO_OPPONENT.
          if (mWaitingForStatusOk) {
              mFailedAttempts++;
              Log.w(TAG, "checkDataToOpponent - message failed: " + mFailedAttempts);
              // With a 5000 ms delay, giving up after 3 failures means about 15 s without
              // confirmation.
              if (mFailedAttempts >= 3) {
                  Log.w(TAG, "Failed to send message 3 times");
                  if (!isNetworkConnected()) {
                      mInternetProblemDetected = true;
                      Log.w(TAG, "Internet problem detected");
                  }
                  // The side with a detected network problem is the one treated as having left.
                  if (mInternetProblemDetected) {
                      Log.i(TAG, "Blame connection loss on player");
                      toast("You have been disconnected from the server.");
                      leaveMultiplayerRoom();
                      handlePlayerLeftRoom();
                  } else {
                      Log.i(TAG, "Blame connection loss on opponent");
                      handleOpponentLeftRoom();
                  }
              } else {
                  // The next check is queued before resending, so every resend gets its own full
                  // window.
                  mHandler.postDelayed(mCheckDataToOpponent, DELAY_CHECK_DATA_TO_OPPONENT);
                  sendDataToOpponent();
              }
          } else {
              Log.i(TAG, "checkDataToOpponent - message sent successfully");
          }
      }
  };

  private Runnable mCheckResponseFromOpponent = new Runnable() {
      @Override
      public void run() {
          // This check runs once per post. It only acts if the response is still missing, and a
          // finished game suppresses it.
          if (mWaitingForResponse && !mGameOver) {
              Log.w(TAG, "checkResponseFromOpponent - no response so assume disconnection");
              if (!isNetworkConnected()) {
                  mInternetProblemDetected = true;
                  Log.w(TAG, "Internet problem detected");
              }
              if (mInternetProblemDetected) {
                  Log.i(TAG, "Blame connection loss on player");
                  toast("You have been disconnected from the server.");
                  leaveMultiplayerRoom();
                  handlePlayerLeftRoom();
              } else {
                  Log.i(TAG, "Blame connection loss on opponent");
                  handleOpponentLeftRoom();
              }
          } else {
              Log.i(TAG, "checkResponseFromOpponent - response received");
          }
      }
  };

  // Gives up waiting and leaves the room if no game has started
  private Runnable mCheckWaitingForGame = new Runnable() {
      @Override
      public void run() {
          if (!mGameIsStarted) {
              Log.w(TAG, "*** mCheckWaitingForGame - no game got started yet ***");
              // Set before leaving so the reconnect flag is already raised when the room is left.
              mShouldReconnect = true;
              dismissWaitingRoom();
              leaveMultiplayerRoom();
          } else {
              Log.i(TAG, "mCheckWaitingForGame - game is already started");
          }
      }
  };


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_main, container, false);

      mGaInstance = GoogleAnalytics.getInstance(getActivity());
  	mGaTracker = mGaInstance.getTracker("UA-00000000-0");

      mScreenMain = view.findViewById(R.id.screen_main);
      mScreenWait = view.findViewById(R.id.screen_wait);
      mScreenGame = view.findViewById(R.id.screen_game);
      mQuickGame = (Button) view.findViewById(R.id.button_quick_game);
      mInviteFriends = (Button) view.findViewById(R.id.button_invite_players);
      mSeeInvitations = (Button) view.findViewById(R.id.button_see_invitations);
      mSearchingForOpponentView = (LinearLayout) view.findViewById(R.id.searching_for_opponent);
      mHelp = (ImageView) view.findViewById(R.id.help);
      mSpeaker = (ImageView) view.findViewById(R.id.speaker);	
      mNewGameButton = (Button) view.findViewById(R.id.new_game);
      mBetButton = (Button) view.findViewById(R.id.bet);
      mCallButton = (Button) view.findViewById(R.id.call);
      mFoldButton = (Button) view.findViewById(R.id.fold);
      mAndroidImage = (ImageView) view.findViewById(R.id.imageAndroid);
      mHandHistory = (ImageView) view.findViewById(R.id.handHistory);
      mDealerOpponentView = (ImageView) view.findViewById(R.id.dealerAndroid);
      mDealerPlayerView = (ImageView) view.findViewById(R.id.dealerPlayer);
      mCardViewOpponent1 = (CardView) view.findViewById(R.id.opponent_card1);
      mCardViewOpponent2 = (CardView) view.findViewById(R.id.opponent_card2);
      mCardViewPlayer1 = (CardView) view.findViewById(R.id.player_card1);
      mCardViewPlayer2 = (CardView) view.findViewById(R.id.player_card2);
      mCardViewBoard1 = (CardView) view.findViewById(R.id.board_card1);
      mCardViewBoard2 = (CardView) view.findViewById(R.id.board_card2);
      mCardViewBoard3 = (CardView) view.findViewById(R.id.board_card3);
      mCardViewBoard4 = (CardView) view.findViewById(R.id.board_card4);
      mCardViewBoard5 = (CardView) view.findViewById(R.id.board_card5);
      mStatusTextView = (TextView) view.findViewById(R.id.status);
      opponentTimeText = (TextView) view.findViewById(R.id.opponentTimeLeft);
      timeText = (TextView) view.findViewById(R.id.timeLeft);
      mPlayerStatusSinglePlayer = (LinearLayout) view.findViewById(R.id.playerSinglePlayerLayout);
      mPlayerHandStrengthView = (TextView) view.findViewById(R.id.playerHandRanking);
      mPlayerNameView = (TextView) view.findViewById(R.id.textViewYourStack);
      mPlayerChipsView = (AnimateNumbersTextView) view.findViewById(R.id.textViewYourStack_nr);
      mChipsViewPlayerBets = (ChipsView) view.findViewById(R.id.chips_view_player_bets);
      mChipsViewOpponentBets = (ChipsView) view.findViewById(R.id.chips_view_opponent_bets);
      mChipsViewPot = (ChipsView) view.findViewById(R.id.chips_view_pot);
      mOpponentChipsView = (AnimateNumbersTextView) view.findViewById(R.id.textViewOppStack_nr);
      mOpponentNameTextView = (TextView) view.findViewById(R.id.opponent_name_textview);
      mPlayerActionView = (TextView) view.findViewById(R.id.textViewYourToast);
      mOpponentActionView = (TextView) view.findViewById(R.id.textViewOppToast);
      mContent = view.findViewById(R.id.game_top_layout);
      mContent.setDrawingCacheEnabled(true);

      // Get game type from arguments
      Bundle args = getArguments();
      // getArguments() must return a non-null Bundle or this throws. Both keys are optional:
      // multiplayer defaults to false and the invitation id to null.
      mGameIsMultiplayer = args.getBoolean(KEY_ARG_MULTIPLAYER, false);
      mIncomingInvitationId = args.getString(KEY_ARG_INVITATION_ID);
      Log.i(TAG, "mGameIsMultiplayer=" + mGameIsMultiplayer);
      Log.i(TAG, "mIncomingInvitationId=" + mIncomingInvitationId);

      // The opponent rating starts from the saved Elo value.
      mOpponentRating = SaveManager.getElo();
      loadStatsAndSettings();

      mPlayerNameView.setText("You");
      // toggleSound flips the state, so it is called only when the SoundManager state differs from
      // mSoundIsOn as loaded. Toggling unconditionally would invert the setting.
      if (SoundManager.getEnableSound() != mSoundIsOn) {
          SoundManager.toggleSound();
      }
      updateSpeakerIcon();
      setClickListeners();
      mHandler.removeCallbacks(mUpdateTimeTask);
      timeText.setText("");
      opponentTimeText.setText("");
      updatePlayerHint();// When loading app
      if (mShowHint) {
          mHelp.setImageResource(R.drawable.help_on);
      } else {
          mHelp.setImageResource(R.drawable.help_off);
      }

      // The start handler runs before any invitation is accepted, so the multiplayer UI is reset
      // before joining a room.
      if (mGameIsMultiplayer) {
          handleMultiplayerStart();
      } else {
          handleSingleplayerStart();
      }

    if (mIncomingInvitationId != null) {
        // There is an incoming invitation.
        acceptInviteToRoom(mIncomingInvitationId);
    }

      return view;
  }

    private void updateUIVisibility() {
        checkIfWeHaveHandhistories();
        opponentTimeText.setVisibility(mGameIsMultiplayer ? View.VISIBLE : View.GONE);
        timeText.setVisibility(mGameIsMultiplayer ? View.VISIBLE : View.GONE);
        mPlayerStatusSinglePlayer.setVisibility(mGameIsMultiplayer ? View.GONE : View.VISIBLE);
        mAndroidImage.setVisibility(mGameIsMultiplayer ? View.GONE :  View.VISIBLE);
    }

    private void handleMultiplayerStart() {
        Log.d(TAG, "handleMultiplayerStart");
        // Clears every pending runnable on mHandler, including countdown, resend and waiting
        // checks left over from an earlier game.
        mHandler.removeCallbacksAndMessages(null);
        mGameIsMultiplayer = true;
        mGameOver = false;

        updateUIVisibility();

        // Reset action text
        mLastOpponentAction = "";
        mLastPlayerAction = "";

        // Reset timer text
        timeText.setText("");
        opponentTimeText.setText("");

        if (mGameIsMultiplayer) {
          keepScreenOn();
        }
        updateDealerButton();

        // Update opponent name
        if (mOpponentName != null && mOpponentName.length() > 0) {
          mOpponentNameTextView.setText(mOpponentName);
        } else {
          mOpponentNameTextView.setText("Android");
        }

        hideButtons();
        mCardViewOpponent1.hideCard();
        mCardViewOpponent2.hideCard();
        mCardViewPlayer1.hideCard();
        mCardViewPlayer2.hideCard();
        mCardViewBoard1.hideCard();
        mCardViewBoard2.hideCard();
        mCardViewBoard3.hideCard();
        mCardViewBoard4.hideCard();
        mCardViewBoard5.hideCard();

        showMainScreen();
    }

  private void handleSingleplayerStart() {
      Log.d(TAG, "handleSingleplayerStart");

      updateUIVisibility();

      showGameScreen();

      mIsPlayer1 = true; // Single player is always player 1
      mStatusTextView.setVisibility(View.GONE);

      // A hand is resumed only when all four hole cards are set. The board cards for every street
      // already reached must also be non-null, or the switch below throws.
      if (mPlayerCard1 != null && mPlayerCard2!= null && mOpponentCard1 != null && mOpponentCard2 != null) {
          Log.i(TAG, "Continue hand");
          updateChips(false);
          updateActionText();
          setButtonTexts();
          showButtons();
          updateAndroidImage();
          updateDealerButton();
          // Hide board cards temporarily
          mCardViewBoard1.hideCard();
          mCardViewBoard2.hideCard();
          mCardViewBoard3.hideCard();
          mCardViewBoard4.hideCard();
          mCardViewBoard5.hideCard();
          dealCard(mCardViewOpponent1, mOpponentCard1.getImageResource(), 0);
          dealCard(mCardViewOpponent2, mOpponentCard2.getImageResource(), 0);
          mCardViewPlayer1.showFront(mPlayerCard1.getImageResource());
          mCardViewPlayer2.showFront(mPlayerCard2.getImageResource());
          // The cases deliberately fall through. For TURN (3) the switch shows board cards 4, 3, 2
          // and 1, and for PREFLOP no case matches, so the board stays hidden.
          switch (mCurrentStreet) {
            case RIVER:
              mCardViewBoard5.showFront(mBoardCard5.getImageResource());
            case TURN:
              mCardViewBoard4.showFront(mBoardCard4.getImageResource());
            case FLOP:
              mCardViewBoard3.showFront(mBoardCard3.getImageResource());
              mCardViewBoard2.showFront(mBoardCard2.getImageResource());
              mCardViewBoard1.showFront(mBoardCard1.getImageResource());
          }
          updatePlayerHandStrength();
      } else {
          Log.i(TAG, "No hand to continue - starting new hand");
          sendSinglePlayerEventStartGame();
          startNewHandNow();
      }
  }


    @Override
  public void onStart() {
    Log.d(TAG, "*** onStart ***");
    super.onStart();
  }

  @Override
  public void onResume() {
    Log.d(TAG, "*** onResume ***");
    super.onResume();
      // A multiplayer session with no started game returns to the main screen. Everything else
      // goes back to the table.
      if (!mGameIsStarted && mGameIsMultiplayer) {
        showMainScreen();
      } else {
        showGameScreen();
      }
  }

  @Override
  public void onPause() {
    Log.d(TAG, "*** onPause ***");
    super.onPause();
    // Saving in onPause keeps stats and settings when the app is left or killed in the background.
    saveStatsAndSettings();
  }
}
