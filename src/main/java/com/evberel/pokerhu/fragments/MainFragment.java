/*
 * Runs the table screen for heads-up fixed-limit hold'em, either against a built-in computer
 * opponent or against one human in a Play Games real-time room. In single-player, the button
 * handlers move chips with playerBets. The opponentPreflop/Flop/Turn/River methods then post a
 * delayed decision that androidPerformBestAction carries out. A closed betting round flows through
 * prepareNextStreet and startNextStreet to the next street, the showdown and finally
 * animatePotToWinner. In multiplayer, sendMultiplayerData packs every change into a PokerInfo
 * snapshot, sends it as JSON to the opponent and replays it locally, so both devices redraw only
 * through handleMultiplayerData, and only player 1 shuffles, deals and advances streets. All game
 * state lives in the fields below; mHandler schedules animations, the turn clock, the resend and
 * response watchdogs and the matchmaking give-up timer, while SaveManager persists the
 * single-player hand on pause and restores it in onCreateView.
 */
package com.evberel.pokerhu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeReliableMessageSentListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.AnalyticsConstants;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.CheckHandRanges;
import com.evberel.pokerhu.Constants;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.HandHistoryManager;
import com.evberel.pokerhu.InfoDialog;
import com.evberel.pokerhu.MainActivity;
import com.evberel.pokerhu.OkCancelDialog;
import com.evberel.pokerhu.PokerDeck;
import com.evberel.pokerhu.PokerHand;
import com.evberel.pokerhu.PokerManager;
import com.evberel.pokerhu.PokerUtils;
import com.evberel.pokerhu.PostflopActions;
import com.evberel.pokerhu.R;
import com.evberel.pokerhu.SaveManager;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.model.PokerInfo;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.AnimateNumbersTextView;
import com.evberel.pokerhu.views.CardView;
import com.evberel.pokerhu.views.ChipsView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements
    RoomUpdateListener,
    RealTimeMessageReceivedListener,
    RoomStatusUpdateListener,
    GameOverDialogFragment.GameOverListener {

  /**
   * Interval between checks that the last reliable message was acknowledged. sendDataToServer
   * posts the first check this long after sending, and each unacknowledged check resends and posts
   * another, so with the three-attempt limit the opponent is given up on after about 15 seconds
   * without an acknowledgement.
   */
  private static final int DELAY_CHECK_DATA_TO_OPPONENT = 5000;
  /**
   * Posted once per sendDataToServer and cancelled by onRealTimeMessageReceived, so it only fires
   * when no message at all comes back from the opponent within this window.
   */
  private static final int DELAY_CHECK_RESPONSE_FROM_OPPONENT = 30000;// 30s - Max time ever to wait for response
  /**
   * Armed in onRoomCreated and cancelled as soon as the room connects, a peer connects or the
   * waiting room returns a result.
   */
  private static final int CHECK_WAITING_FOR_GAME_DELAY = 180000; // 3 minutes
  /**
   * Turn clock in milliseconds. handleMultiplayerData resets timeLeft to this on every incoming
   * snapshot, and mUpdateTimeTask takes one TIME_TASK_DELAY off per tick, so a player gets ten
   * one-second ticks before the timeout action fires.
   */
  private static final int START_TIME = 10000; // 10s
  /**
   * Pause after the last board card of an all-in runout is flipped, before the pot is awarded;
   * animateAllin adds it to the time of its final flip.
   */
  private final static int SHOWDOWN_DELAY = 3000;
  /**
   * Extra wait added to the computer's preflop decision when it has only the small blind in, so it
   * does not act before the hole cards have finished dealing.
   */
  private final static int PREFLOP_DELAY = 1300;
  private static final int ANDROID_ACTION_DELAY_BASE = 500;
  /**
   * Per-street pause before the computer opponent's decision runs, so its action does not appear
   * instantly after the player's.
   */
  private static final int ANDROID_ACTION_DELAY_PREFLOP = 1100;
  private static final int ANDROID_ACTION_DELAY_FLOP = 1100;
  private static final int ANDROID_ACTION_DELAY_TURN = 900;
  private static final int ANDROID_ACTION_DELAY_RIVER = 900;
  private static final int DEAL_DELAY = 100;
  /**
   * Delay passed to the stack views so the winner's stack counts up after the pot chips have
   * started moving.
   */
  private static final int WON_POT_STACK_ANIMATION_DELAY = 500;
  private static final int ANIM_DELAY = 300;
  /**
   * startNewHandNow raises the blind multiplier when the per-level hand counter goes past this,
   * then restarts the counter at 1. With 5, hands 1 to 5 play at x1, the sixth hand at x2, the
   * eleventh at x3.
   */
  private static final int HANDS_PER_BLIND_LEVEL = 5;
  /**
   * Fixed-limit cap: a street allows bets up to four times that street's bet size. With a bet size
   * of 10 the cap is 40, so raising to 40 from an opponent bet of 30 is allowed (30 + 10 <= 40)
   * but nothing more once 40 is reached.
   */
  private static final int MAX_BETS_PER_STREET = 4;

  // Debug setting whether the opponents cards should be flipped at start of a hand
  private static boolean mDebugOpponentCards = false;
  /**
   * Street codes. They are written into PokerInfo for the opponent and into SaveManager for
   * resuming, so both sides must read them the same way. The switch statements rely on PREFLOP
   * through RIVER being consecutive steps, and ALL_IN_SHOWDOWN only ever appears in a snapshot
   * built by sendMultiplayerData(true).
   */
  private static final int PREFLOP = 1;
  private static final int SHOWDOWN = 5;
  private static final int ALL_IN_SHOWDOWN = 6;
  private static final int FLOP = 2;
  private static final int TURN = 3;
  private static final int RIVER = 4;
  /**
   * Action labels shown next to each player. They also travel in the snapshot as the last actions,
   * and handleMultiplayerData compares them with equals() to pick a sound, so changing a label
   * changes what the other device recognises.
   */
  private static final String CALL = "(Call)";
  private static final String CHECK = "(Check)";
  private static final String BET = "(Bet)";
  private static final String RAISE = "(Raise)";
  private static final String FOLD = "(Fold)";
  /**
   * One tick of the turn clock; each run of mUpdateTimeTask subtracts exactly this from timeLeft.
   */
  private static final int TIME_TASK_DELAY = 1000;// 1 s
  /**
   * From this many milliseconds left, updateTime turns the clock texts red and plays the warning
   * sound once.
   */
  private static final int BEEP_TIME = 3000;
  private static final int ANIMATION_SCALE_DURATION = 400;
  /**
   * Screenshot file written to the root of external storage by saveBitmap and attached to the
   * share intent; each brag overwrites the previous file.
   */
  private static final String WON_IMAGE_NAME = "pokerhand.png";
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Argument keys read in onCreateView; the invitation id, when present, makes the fragment join
     * that room immediately.
     */
    public static final String KEY_ARG_MULTIPLAYER = "KEY_ARG_MULTIPLAYER";
    public static final String KEY_ARG_INVITATION_ID = "KEY_ARG_INVITATION_ID";

    // Request codes
  final static int RC_SELECT_PLAYERS = 10002;
  final static int RC_INVITATION_INBOX = 10003;
  /**
   * These codes are dispatched in onActivityResult; RC_WAITING_ROOM is also passed to
   * finishActivity when the waiting room is closed from code.
   */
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

  // Set when the waiting room was closed by code rather than by the user.
  boolean mWaitRoomDismissedFromCode = false;
  
 
	/**
	 * Created in onCreateView; every analytics event goes through mGaTracker, so no event-sending
	 * path may run before the view is created.
	 */
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

 /**
  * Blind sizes are always recomputed as the default times mBlindMultiplier whenever the multiplier
  * changes (load, new game, new hand, incoming snapshot). All bet sizes derive from BB_SIZE: one
  * big blind preflop and on the flop, two on the turn and river.
  */
 private int SB_SIZE = Constants.SB_SIZE_DEFAULT;
 private int BB_SIZE = Constants.BB_SIZE_DEFAULT;
  /*
  Quick game
   */
  boolean mIsQuickGame = false;
  /**
   * Kept after the player picker returns so inviteFriendsToPlay can create the room again when
   * onLeftRoom reconnects.
   */
  private ArrayList<String> mPlayersToInvite;
  /**
   * Found in sendDataToServer as the joined participant that is not us; sendDataToOpponent,
   * including resends from the watchdog, needs it to be set.
   */
  private String mOpponentParticipantId;
  /*
  Multiplies the blind sizes
  */
  private int mBlindMultiplier = 1;
  /**
   * Hands played at the current blind level, counted only by the side that deals (single-player or
   * player 1).
   */
  private int mHandsPlayedThisLevel = 0;
  /**
   * Constants.DRAW here means the hand is still open. Once a winner is set, playerBets and
   * androidBets ignore further chips and startNextStreet refuses to advance; animatePotToWinner
   * also writes DRAW for a split pot.
   */
  private int mHandWinner = Constants.DRAW;
  /*
  Which player is this? (only multiplayer)
  */
  private boolean mIsPlayer1 = false;
  /*
  Multiplayer or single player?
   */
  private boolean mGameIsMultiplayer = false;
  /*
  Keep track of whos turn it is for each game - multiplayer only
   */
  private boolean mIsPlayer1Turn = true;
  // Should an all-in showdown be started
  private boolean mShouldStartAllInShowdown = false;
  // Should the next street be started
  private boolean mShouldStartNewStreet = false;
  // Should we animate ui elements like cards and bets
  private boolean mShouldAnimateUI = true;
  // Should we animate pot to winner
  private boolean mShouldAnimatePotToWinner = false;
  // We should keep trying to reconnect when we disconnect from the room.
  private boolean mShouldReconnect = true;
  /**
   * Sticky flag raised whenever a watchdog or disconnect callback sees no network. It decides
   * whether a lost connection is blamed on us (we forfeit) or on the opponent (we win), and is
   * only cleared in onConnectedToRoom.
   */
  private boolean mInternetProblemDetected = false;

  //Timer variables
  private Handler mHandler = new Handler();
  /**
   * Milliseconds left on the turn clock, shown rounded up to whole seconds by updateTime.
   */
  private int timeLeft = START_TIME;
  /**
   * Makes the low-time sound play once per countdown rather than on every tick under BEEP_TIME.
   */
  private boolean lowTime = false;
    /**
     * Set when the clock acted for the player; any button press clears it. If the clock runs out
     * again while it is still set, the player leaves the room and forfeits.
     */
    private boolean timedOutLastHand = false;
  // Stats
  private int mPlayerChips = Constants.START_STACK_SIZE;
  private int mOpponentChips = Constants.START_STACK_SIZE;
  private int mPlayerBets = 0;
  private int mOpponentBets = 0;
  /*
  Total amount won, decides the difficulty level
   */
  private int mTotalWon;
  /**
   * mWins, mWinsInARow and mChips are persistent stats; mChips changes by half the pot after each
   * hand, and mWins and mWinsInARow only after multiplayer matches.
   */
  private int mWins;
  private int mTotalHands;
  private int mWinsInARow;
  private int mBiggestPot;
  private int mBestHand;
  private int mChips;
  /*
  Single player difficulty level
   */
  private int mDifficultyLevel;
  // Use for multiplayer
  private int mOpponentRating;
  // How many times we have tried in a row to send data and not getting any responses
  private int mFailedAttempts;
  private int mPot = 0; // mOpponentBets + mPlayerBets + mPot = Pot for the current hand

  /**
   * Cards are null until dealt. Snapshots and saved state encode a missing card as -1, and readers
   * turn any negative number back into null.
   */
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
  /**
   * Created in loadStatsAndSettings with every restored card removed, so a resumed hand cannot
   * deal a duplicate. Only the dealing side (single-player or player 1) draws from it.
   */
  private PokerDeck mPokerDeck;
  /**
   * Holds the last snapshot, whether it was built for sending or parsed from a message; each send
   * and each receive overwrites it.
   */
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
  /**
   * True once one player has acted on the current street. A check or call while it is true closes
   * the street; startFlop, startTurn, startRiver and startNewHandNow reset it.
   */
  private boolean mFirstPlayerActed = false;
  private TextView mPlayerActionView;
  /**
   * Flipped at the start of every hand. The dealer posts the small blind and acts first preflop,
   * while the other player acts first on the flop, turn and river.
   */
  private boolean mOpponentIsDealer = false;
  private ImageView mDealerOpponentView;
  private ImageView mDealerPlayerView;
  private boolean mGameOver = false;
  private boolean mAndroidHasInitiative = false; // Keeps track of who has initiative - if turn to act in bet etc
  /**
   * Last suggested action from calculatePlayerHint after updatePlayerHint's adjustments; it drives
   * the button colours and is saved with the hand.
   */
  private int mPlayerActionHint;
  /*
  Keeps track of actions for animated text
   */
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
   * Colour filters used as action hints: red for not recommended, green for recommended, yellow
   * for an optional bet. The grey filter also dims cards that are not part of the winning hand at
   * showdown.
   */
  private LightingColorFilter buttonColorFilterGreen = new LightingColorFilter( 0x00ff00, 0);
  private LightingColorFilter buttonColorFilterRed = new LightingColorFilter( 0xff0000, 0x500000);
  private LightingColorFilter buttonColorFilterYellow = new LightingColorFilter( 0xffff00, 0x505000);
  private LightingColorFilter mButtonColorFilterGhosted = new LightingColorFilter( 0x888888, 0);
  private ImageView mAndroidImage;
  private ImageView mHandHistory;
  // Indicates if we are waiting for a response from opponent
  private boolean mWaitingForResponse = false;
  /**
   * Set on each send and cleared when the send listener reports STATUS_OK; while still set,
   * mCheckDataToOpponent resends.
   */
  private boolean mWaitingForStatusOk = false;
  /**
   * The exact bytes of the last snapshot, kept so a resend repeats the same state instead of
   * rebuilding it from fields that may have changed since.
   */
  private byte[] mMessageDataSent; // Save data sent so it can be resent if failed
  /**
   * The street being played, one of the street codes above.
   */
  private int mCurrentStreet = PREFLOP;
  private View mContent;
  private ImageView mHelp;
  private ImageView mSpeaker;
  /*
  Is sound on or off
   */
  private boolean mSoundIsOn;
  /*
  Do we show help (player hand correspond with chart or not?)
   */
  private boolean mShowHint = false;
  /**
   * Set when a multiplayer game starts or the first snapshot is handled. It decides between "left
   * before the game started" and forfeiting a running game, and which screen onResume shows.
   */
  private boolean mGameIsStarted;
  /**
   * Set by onRoomCreated when matchmaking begins; it keeps the single-player table running,
   * suppresses the waiting screen and disables hand history until the multiplayer game starts.
   */
  private boolean mPlayingWhileWaitingForOpponent;
  // Dialog with play while waiting choice
  private OkCancelDialog mPlayWhileWaitingDialog;
  private GameOverDialogFragment mGameOverDialog;
  private InfoDialog mInformationDialog;

  // Counts down the time left to act, acting for the player when it runs out
  private Runnable mUpdateTimeTask = new Runnable() {
      @Override
      public void run() {
          // Removing any pending copy first keeps a single tick chain alive even if the task was
          // posted more than once.
          mHandler.removeCallbacks(mUpdateTimeTask);
          timeLeft -= TIME_TASK_DELAY;
          if (!isNetworkConnected()) {
              mInternetProblemDetected = true;
              Log.w(TAG, "Internet problem detected");
          }
          // Clamped at zero so the display shows the timeout text rather than a negative count.
          if (timeLeft <= 0) {
              timeLeft = 0;
              updateTime();
              // Whose turn it is comes from the action buttons being visible, not from
              // mIsPlayer1Turn. The opponent's timeout is only logged here, because their own
              // device runs the clock that acts for them.
              if (isMyTurn()) {
                  if (timedOutLastHand) {
                      // Timed out twice in a row - leave the game
                      leaveMultiplayerRoom();
                      handlePlayerLeftRoom();
                  } else {
                      timedOutLastHand = true;
                      // Facing a bet the timeout folds; otherwise it checks, since checking costs
                      // nothing. handleCall is reused for the check.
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
          // The chain re-posts itself only while time remains and the game is still on. At zero it
          // stops until the next snapshot restarts it.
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
          // mWaitingForStatusOk is cleared by the send listener on STATUS_OK, so still being set
          // here means no acknowledgement arrived within the delay.
          if (mWaitingForStatusOk) {
              mFailedAttempts++;
              Log.w(TAG, "checkDataToOpponent - message failed: " + mFailedAttempts);
              // Runs one, two: resend; run three: give up. The first send plus two resends means
              // about 15 seconds without an acknowledgement ends the game for one side.
              if (mFailedAttempts >= 3) {
                  Log.w(TAG, "Failed to send message 3 times");
                  if (!isNetworkConnected()) {
                      mInternetProblemDetected = true;
                      Log.w(TAG, "Internet problem detected");
                  }
                  // With the network down on our side we forfeit by leaving; otherwise the silent
                  // opponent is treated as having left, which awards us the win.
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
                  // The next check is queued before resending, so the retry chain continues even
                  // though sendDataToOpponent swallows send errors.
                  mHandler.postDelayed(mCheckDataToOpponent, DELAY_CHECK_DATA_TO_OPPONENT);
                  sendDataToOpponent();
              }
          } else {
              Log.i(TAG, "checkDataToOpponent - message sent successfully");
          }
      }
  };

  /**
   * Response watchdog posted 30 seconds after every send. Any incoming message clears
   * mWaitingForResponse and cancels it, so it only fires after half a minute of total silence from
   * the opponent, and never after the game is over.
   */
  private Runnable mCheckResponseFromOpponent = new Runnable() {
      @Override
      public void run() {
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
          // mShouldReconnect is set before leaving so that onLeftRoom, called back when the room
          // is left, creates a fresh room the same way as before: a quick game again, or the same
          // invitation list.
          if (!mGameIsStarted) {
              Log.w(TAG, "*** mCheckWaitingForGame - no game got started yet ***");
              mShouldReconnect = true;
              dismissWaitingRoom();
              leaveMultiplayerRoom();
          } else {
              Log.i(TAG, "mCheckWaitingForGame - game is already started");
          }
      }
  };


  /**
   * Inflates and binds every view, reads the mode from the arguments, restores stats and the saved
   * hand, then enters multiplayer or single-player mode. loadStatsAndSettings must run before
   * handleSingleplayerStart, which resumes the restored hand.
   */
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
      // getArguments() is used without a null check, so the fragment must always be created with
      // an arguments bundle.
      mGameIsMultiplayer = args.getBoolean(KEY_ARG_MULTIPLAYER, false);
      mIncomingInvitationId = args.getString(KEY_ARG_INVITATION_ID);
      Log.i(TAG, "mGameIsMultiplayer=" + mGameIsMultiplayer);
      Log.i(TAG, "mIncomingInvitationId=" + mIncomingInvitationId);

      // Until a snapshot with a different rating arrives, the opponent's rating equals our own
      // Elo.
      mOpponentRating = SaveManager.getElo();
      loadStatsAndSettings();

      mPlayerNameView.setText("You");
      // SoundManager keeps its own switch, so it is toggled only when it disagrees with the saved
      // setting; toggling unconditionally would invert it.
      if (SoundManager.getEnableSound() != mSoundIsOn) {
          SoundManager.toggleSound();
      }
      updateSpeakerIcon();
      setClickListeners();
      // Drops any tick still queued on the shared handler before the clock texts are blanked.
      mHandler.removeCallbacks(mUpdateTimeTask);
      timeText.setText("");
      opponentTimeText.setText("");
      // Also sets the help icon's visibility and the hand-strength label's visibility for the
      // restored difficulty level.
      updatePlayerHint();// When loading app
      if (mShowHint) {
          mHelp.setImageResource(R.drawable.help_on);
      } else {
          mHelp.setImageResource(R.drawable.help_off);
      }

      // Multiplayer starts on the menu and waits for matchmaking; single-player goes straight to
      // the table and resumes or deals a hand.
      if (mGameIsMultiplayer) {
          handleMultiplayerStart();
      } else {
          handleSingleplayerStart();
      }

    // A launch from an invitation skips the menu and joins that room right away.
    if (mIncomingInvitationId != null) {
        // There is an incoming invitation.
        acceptInviteToRoom(mIncomingInvitationId);
    }

      return view;
  }

    /**
     * The turn clocks exist only in multiplayer; the opponent portrait and the single-player
     * status row exist only against the computer.
     */
    private void updateUIVisibility() {
        checkIfWeHaveHandhistories();
        opponentTimeText.setVisibility(mGameIsMultiplayer ? View.VISIBLE : View.GONE);
        timeText.setVisibility(mGameIsMultiplayer ? View.VISIBLE : View.GONE);
        mPlayerStatusSinglePlayer.setVisibility(mGameIsMultiplayer ? View.GONE : View.VISIBLE);
        mAndroidImage.setVisibility(mGameIsMultiplayer ? View.GONE :  View.VISIBLE);
    }

    private void handleMultiplayerStart() {
        Log.d(TAG, "handleMultiplayerStart");
        // Drops every pending runnable on the shared handler, including computer moves, deal
        // animations and timers from any single-player game played while waiting, so none of them
        // fire into the multiplayer state.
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

        // The table is cleared; the first snapshot from player 1 deals the new cards.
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

      // Because the human is always player 1 here, PLAYER1_WINS means the human won; androidFolds
      // and the winner checks rely on this.
      mIsPlayer1 = true; // Single player is always player 1
      mStatusTextView.setVisibility(View.GONE);

      // All four hole cards are restored only when a saved hand was still in progress; otherwise a
      // new hand is dealt.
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
          // Opponent cards are dealt face down with no delay, while the player's own cards are
          // shown face up immediately.
          dealCard(mCardViewOpponent1, mOpponentCard1.getImageResource(), 0);
          dealCard(mCardViewOpponent2, mOpponentCard2.getImageResource(), 0);
          mCardViewPlayer1.showFront(mPlayerCard1.getImageResource());
          mCardViewPlayer2.showFront(mPlayerCard2.getImageResource());
          // Deliberate fall-through: RIVER shows board cards 5 to 1, TURN 4 to 1, FLOP 3 to 1, and
          // PREFLOP shows none.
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
      // A multiplayer game that has not started yet resumes on the menu; everything else resumes
      // on the table.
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
    // Persists stats and, in single-player, the whole hand, so the game can resume after the
    // process is killed.
    saveStatsAndSettings();
  }

    /**
     * Stopping the fragment ends every multiplayer activity. All timers are cancelled,
     * reconnecting is turned off before leaving so onLeftRoom does not create a new room, and a
     * running multiplayer game is forfeited through handlePlayerLeftRoom.
     */
    @Override
    public void onStop() {
        Log.d(TAG, "*** onStop ***");

        // Stop Runnables
        mHandler.removeCallbacks(mUpdateTimeTask);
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

        // In single-player, or before a multiplayer game starts, this only shows the main screen;
        // during a running match it records the loss.
        handlePlayerLeftRoom();
        super.onStop();
    }

    /**
     * Called when the go back key or back button is pressed
     * @return true if the backpress was handled
     */
    public boolean handleBackPress() {
        // Only a running, unfinished multiplayer game intercepts back. Returning true stops the
        // caller from handling it, and the dialog's OK forfeits the game.
        if (mGameIsStarted && mGameIsMultiplayer && !mGameOver) {
            Log.w(TAG, "Back while game is running... ");
            showOkCancelDialog("Leave game?", "If you leave you will forfeit the game to your opponent!", new OkCancelDialog.OkCancelListener() {
                @Override
                public void onDialogOk() {
                    Log.i(TAG, "onDialogOk");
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
        // Dealer chips are shown or hidden by scaling to 1 or 0 over ANIMATION_SCALE_DURATION
        // rather than by changing visibility, so the layout never shifts.
        if (mOpponentIsDealer) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mDealerPlayerView, "scaleX", 0f),
                    ObjectAnimator.ofFloat(mDealerPlayerView, "scaleY", 0f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleX", 1f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleY", 1f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(ANIMATION_SCALE_DURATION).start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mDealerPlayerView, "scaleX", 1f),
                    ObjectAnimator.ofFloat(mDealerPlayerView, "scaleY", 1f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleX", 0f),
                    ObjectAnimator.ofFloat(mDealerOpponentView, "scaleY", 0f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(ANIMATION_SCALE_DURATION).start();
        }
    }

    /**
     * We show the HandHistory button only in a single-player game when we have hand histories
     */
    private void checkIfWeHaveHandhistories() {
        // Hand history is offered only in a pure single-player session with at least one stored
        // hand; it is scaled away while multiplayer is running or being waited for.
        if (!mGameIsMultiplayer && !mPlayingWhileWaitingForOpponent && HandHistoryManager.getPokerHands().size() != 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mHandHistory, "scaleX", 1f),
                    ObjectAnimator.ofFloat(mHandHistory, "scaleY", 1f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(ANIMATION_SCALE_DURATION).start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mHandHistory, "scaleX", 0f),
                    ObjectAnimator.ofFloat(mHandHistory, "scaleY", 0f));
            // Animate in 0.4 seconds
            animatorSet.setDuration(ANIMATION_SCALE_DURATION).start();
        }
    }

    private boolean isMyTurn() {
        // All three buttons are checked because the bet button alone may be invisible when raising
        // is capped while call and fold are still offered. hideButtons makes all three INVISIBLE,
        // which makes this false.
        boolean foldButtonVisible = mFoldButton.getVisibility() == View.VISIBLE;
        boolean callButtonVisible = mCallButton.getVisibility() == View.VISIBLE;
        boolean betButtonVisible = mBetButton.getVisibility() == View.VISIBLE;
        return foldButtonVisible || callButtonVisible || betButtonVisible;
    }

    /**
     * Updates the time texts for the player and the opponent.
     */
    public void updateTime() {
        // Adding 999 before dividing rounds up: 9001 ms shows 10, 1000 ms shows 1, 1 ms shows 1,
        // and 0 shows 0. Both labels get the same value; only the one for the side to act stays
        // visible.
        timeText.setText("Time: " + (timeLeft + 999) / 1000);
        opponentTimeText.setText("Time: " + (timeLeft + 999) / 1000);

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

        // At or below BEEP_TIME both labels turn red, and the sound plays once, only when it is
        // our turn.
        if (timeLeft <= BEEP_TIME) {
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
        // After the game is over no snapshot leaves this device, so late actions cannot restart
        // the game.
        if (mGameOver) {
            return;
        }
        Log.d(TAG, "sendMultiplayerData, mLastPlayerAction=" + mLastPlayerAction);

        // The clock stops while a snapshot is in flight; the local echo in handleMultiplayerData
        // restarts it.
        mHandler.removeCallbacks(mUpdateTimeTask);
        timeText.setText("");
        opponentTimeText.setText("");

        // Converts our view (opponent is dealer) into the shared one (player 1 is dealer). Player
        // 1 with a non-dealer opponent gives true; player 2 whose opponent, player 1, is dealer
        // also gives true. handleMultiplayerData applies the same XOR in reverse.
        boolean isPlayer1Dealer = mIsPlayer1 ^ mOpponentIsDealer;
        boolean isPlayer1Turn = mIsPlayer1Turn;
        boolean firstPlayerActed = mFirstPlayerActed;
        boolean shouldStartNewStreet = mShouldStartNewStreet;
        boolean shouldStartAllInShowdown = mShouldStartAllInShowdown;
        boolean shouldAnimateUI = mShouldAnimateUI;
        boolean shouldAnimatePotToWinner = mShouldAnimatePotToWinner;
        // Every per-side value is mapped from "player/opponent" to "player 1/player 2" using
        // mIsPlayer1, so both devices read the same snapshot the same way.
        String player1LastAction = mIsPlayer1 ? mLastPlayerAction : mLastOpponentAction;
        String player2LastAction = mIsPlayer1 ? mLastOpponentAction : mLastPlayerAction;
        int elo = SaveManager.getElo();
        int multiplier = mBlindMultiplier;
        int currentStreet;
        // Only the snapshot carries ALL_IN_SHOWDOWN; mCurrentStreet keeps the real street until
        // the echo arrives, so handleMultiplayerData can still tell which board cards remain to be
        // animated.
        if (allinShowdown) {
            currentStreet = ALL_IN_SHOWDOWN;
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
            // Missing cards go out as -1, which the receiver turns back into null.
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

        // Sending and applying the snapshot share one path, so the local UI never updates directly
        // from the fields just changed.
        sendDataToServer();
    }

    /**
     * This sends our data to the opponent and then handles the same data locally
     */
    private void sendDataToServer() {
        // The JSON is serialised once and its bytes stored, so every resend repeats this exact
        // state.
        if (mGameOver) {
            return;
        }
        final String messageString = mPokerInfo.toJSON().toString();
        mMessageDataSent = messageString.getBytes();
        // Each joined participant other than ourselves gets the message; in a two-player room that
        // is the opponent. mParticipants must already be set by a room callback. For each send the
        // retry counter is reset and both watchdogs are re-armed.
        for (Participant p : mParticipants) {
            String participantId = p.getParticipantId();
            // Send to the opponent
            if (!participantId.equals(mMyId)) {
                int status = p.getStatus();
                if (status == Participant.STATUS_JOINED) {
                    // Found opponentId! Send data
                    mOpponentParticipantId = participantId;
                    mFailedAttempts = 0;
                    mHandler.removeCallbacks(mCheckDataToOpponent);
                    mHandler.removeCallbacks(mCheckResponseFromOpponent);
                    mHandler.postDelayed(mCheckDataToOpponent, DELAY_CHECK_DATA_TO_OPPONENT);
                    mHandler.postDelayed(mCheckResponseFromOpponent, DELAY_CHECK_RESPONSE_FROM_OPPONENT);
                    sendDataToOpponent();
                }
            }
        }
        // Handle the sent data locally
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 100 ms the sender applies its own snapshot through the same path as the
                // receiver. This local echo happens even if no joined opponent was found.
                getDataFromServer(messageString);
            }
        }, 100);
    }

    /**
     * This sends our poker data to the opponent
     */
    private void sendDataToOpponent() {
        // Without a room or an opponent id nothing is sent; the watchdogs posted by the caller
        // then eventually treat this as a lost connection.
        if (mRoomId == null || mRoomId.length() == 0) {
            Log.e(TAG, "Ignore sendDataToOpponent since roomId is null");
            return;
        }
        if (mOpponentParticipantId == null || mOpponentParticipantId.length() == 0) {
            Log.e(TAG, "Ignore sendDataToOpponent since mOpponentParticipantId is null");
            return;
        }

        // Both flags are raised before sending. The listener clears only the acknowledgement flag;
        // the response flag waits for an actual message back.
        mWaitingForStatusOk = true;
        mWaitingForResponse = true;
        try {
            getGamesClient().sendReliableRealTimeMessage(new RealTimeReliableMessageSentListener() {
                @Override
                public void onRealTimeMessageSent(int statusCode, int tokenId, String participantId) {
                    // 0 = status ok
                    if (statusCode == GamesClient.STATUS_OK) {
                        // Any other status code leaves mWaitingForStatusOk set, so the pending
                        // mCheckDataToOpponent resends.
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
        // An empty message is dropped, and so is JSON that fails to parse; no state changes in
        // either case.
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
        // A delay of zero runs immediately; any other delay is posted on mHandler, which
        // handleMultiplayerStart can clear in one go.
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
        // Same scheduling rule as animateToFront: zero deals at once, anything else is posted on
        // the shared handler.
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
        // The opponent's cards are revealed at once, then the missing board cards are dealt and
        // flipped in sequence. The return value is when the pot should be awarded: from PREFLOP
        // 2400 + 3000 = 5400 ms, from FLOP 1100 + 3000 = 4100 ms, from TURN 400 + 3000 = 3400 ms.
        // Any other street returns 0 after logging it. The board card fields must already be
        // filled.
        int timeTaken = 0;

        animateToFront(mCardViewOpponent1, 0);
        animateToFront(mCardViewOpponent2, 0);

        switch (oldStreet) {
            case PREFLOP:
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
                timeTaken = 2400 + SHOWDOWN_DELAY;
                // The last flip at 2400 ms follows the flop at 100 to 1000 ms and the turn at 1400
                // to 1700 ms.
                break;
            case FLOP:
                // Deal the last two boardcards
                dealCard(mCardViewBoard4, mBoardCard4.getImageResource(), 100);
                animateToFront(mCardViewBoard4, 400);
                dealCard(mCardViewBoard5, mBoardCard5.getImageResource(), 800);
                animateToFront(mCardViewBoard5, 1100);
                // Add 3 seconds to showdown
                timeTaken = 1100 + SHOWDOWN_DELAY;
                break;
            case TURN:
                // Deal the last boardcard
                dealCard(mCardViewBoard5, mBoardCard5.getImageResource(), 100);
                animateToFront(mCardViewBoard5, 400);
                // Add 3 seconds to showdown
                timeTaken = 400 + SHOWDOWN_DELAY;
                break;
            default:
                Log.e(TAG, "oldStreet=" + oldStreet);
                break;
        }
        return timeTaken;
    }

    private void handleMultiplayerData() {
        // Receiving any snapshot, our own echo included, marks the multiplayer game as started.
        mGameIsStarted = true;
        timeLeft = START_TIME;

        updateTime();
        // The clock restarts at the full time only if this snapshot turns out to be a regular
        // move.
        mHandler.removeCallbacks(mUpdateTimeTask);

        // This checks the local flag before reading the new one, so a snapshot that itself says
        // the game is over is still applied once and only later ones are ignored.
        if (mGameOver) {
            Log.w(TAG, "Ignoring data since game is over");
            return;
        }

        // Reverse of the XOR in sendMultiplayerData: if player 1 deals and we are player 1 the
        // result is false, and if player 1 deals and we are player 2 it is true.
        mOpponentIsDealer = (mPokerInfo.isPlayer1Dealer() ^ mIsPlayer1);    // crazy XOR (^) operator

        mIsPlayer1Turn = mPokerInfo.isPlayer1Turn();
        mFirstPlayerActed = mPokerInfo.isFirstPlayerActed();

        mGameOver = mPokerInfo.isGameOver();
        Log.i(TAG, "handleMultiplayerData, mGameOver=" + mGameOver);

        mShouldAnimatePotToWinner = mPokerInfo.shouldAnimatePotToWinner();
        // The shared player 1/player 2 fields are mapped back into our own "player/opponent" view.
        mLastPlayerAction = mIsPlayer1 ? mPokerInfo.getLastPlayer1Action() : mPokerInfo.getLastPlayer2Action();
        mLastOpponentAction = mIsPlayer1 ? mPokerInfo.getLastPlayer2Action() : mPokerInfo.getLastPlayer1Action();

        // Play a sound when your opponent does an action
        if (RAISE.equals(mLastOpponentAction)) {
            SoundManager.playSound(5);
        } else if (BET.equals(mLastOpponentAction)) {
            SoundManager.playSound(1);
        } else if (CALL.equals(mLastOpponentAction)) {
            SoundManager.playSound(1);
        } else if (CHECK.equals(mLastOpponentAction)) {
            SoundManager.playSound(2);
        } else if (FOLD.equals(mLastOpponentAction)) {
            SoundManager.playSound(4);
        }

        // Our own echo carries our own Elo, so a rating equal to ours is skipped and only the
        // opponent's snapshots update mOpponentRating.
        if (mPokerInfo.getRating() != SaveManager.getElo()) {
            mOpponentRating = mPokerInfo.getRating();
        }

        // The toast fires only when the level goes up, on both devices, since both apply the same
        // snapshot.
        int oldBlindMultiplier = mBlindMultiplier;
        mBlindMultiplier = mPokerInfo.getBlindMultiplier();
        if (mBlindMultiplier > oldBlindMultiplier) {
            toast("New blind level");
        }

        SB_SIZE = Constants.SB_SIZE_DEFAULT * mBlindMultiplier;
        BB_SIZE = Constants.BB_SIZE_DEFAULT * mBlindMultiplier;

        // The street before this snapshot is needed by the all-in animation to know how many board
        // cards are still face down.
        int oldStreet = mCurrentStreet;
        mCurrentStreet = mPokerInfo.getCurrentStreet();
        mHandWinner = mPokerInfo.getHandWinner();

        mPlayerChips = mIsPlayer1 ? mPokerInfo.getPlayer1Chips() : mPokerInfo.getPlayer2Chips();
        mOpponentChips = mIsPlayer1 ? mPokerInfo.getPlayer2Chips() : mPokerInfo.getPlayer1Chips();

        mPlayerBets = mIsPlayer1 ? mPokerInfo.getPlayer1Bets() : mPokerInfo.getPlayer2Bets();
        mOpponentBets = mIsPlayer1 ? mPokerInfo.getPlayer2Bets() : mPokerInfo.getPlayer1Bets();

        mPot = mPokerInfo.getPot();

        // Negative numbers mean the card has not been dealt and become null; each field is rebuilt
        // from its number on every snapshot.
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

        // All-in runout: animate the remaining board, then award the pot when the animation time
        // returned by animateAllin has passed. The street-transition flags below are not read in
        // this case.
        if (mCurrentStreet == ALL_IN_SHOWDOWN) {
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

	        // The sender requested the payout after a fold or showdown. Clearing the flag keeps
	        // the next outgoing snapshot from requesting it again.
	        if (mShouldAnimatePotToWinner) {
	        	mShouldAnimatePotToWinner = false;
	        	animatePotToWinner(true);
	        } else {
	            // Cards are redealt only when the sender flagged the snapshot, which
	            // startNewHandNow and the street starts do. Each animate method clears the flag,
	            // so later betting snapshots do not redeal.
	            if (mShouldAnimateUI) {
	                if (mCurrentStreet == PREFLOP) {
	                    animatePreflop();

	                } else if (mCurrentStreet == FLOP) {
	                    animateFlop();

	                } else if (mCurrentStreet == TURN) {
	                    animateTurn();

	                } else if (mCurrentStreet == RIVER) {
	                    animateRiver();
	                    
	                } else {
	                	Log.w(TAG, "mShouldAnimateUI, mCurrentStreet=" + mCurrentStreet);
	                }
	            }

	            // Both players receive street-advance requests, but only player 1, who owns the
	            // deck, acts on them. Clearing the flags first keeps player 1's next snapshot,
	            // which carries the new cards, from repeating the request.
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
	                // On a regular move the side to act gets the buttons and the other side a
	                // waiting message. Both run the clock, so each device shows the remaining time
	                // for whoever is acting.
	                if (mIsPlayer1 == mPokerInfo.isPlayer1Turn()) {
	                    setButtonTexts();
	                    showButtons();
	                    
	                    mHandler.postDelayed(mUpdateTimeTask, TIME_TASK_DELAY);
	                } else {
	                    mStatusTextView.setVisibility(View.VISIBLE);
	                    mStatusTextView.setText("Waiting for opponent");
	                    
	                    mHandler.postDelayed(mUpdateTimeTask, TIME_TASK_DELAY);
	                }
	            }
	        }
	    }
    }
    
    /**
     * The label text depends on the street, and every card the current street uses must be
     * non-null. PREFLOP asks CheckHandRanges for a number: 50 or less is shown as "Top n%",
     * otherwise as "Bottom (110 - n)%", so 70 reads "Bottom 40%". On the flop and turn, a hand
     * weaker than one pair is described by its draw level (3, 2 or 1); level 0 or a made hand
     * shows the hand name. The river always shows the hand name. Showdown values leave the label
     * unchanged.
     */
    private void updatePlayerHandStrength() {
        switch (mCurrentStreet) {
        case PREFLOP: {
            int playerHandStrength = CheckHandRanges.getHandStrength(mPlayerCard1, mPlayerCard2);
            if (playerHandStrength <= 50) {
                mPlayerHandStrengthView.setText("(Top " + playerHandStrength + "%)");
            } else {
                mPlayerHandStrengthView.setText("(Bottom " + (110-playerHandStrength) + "%)");
            }

            break;
        }

        case FLOP: {
            // player hand
            int handScore = PokerUtils.getHandScore5(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3);
            int goodDrawOnFlop = PokerUtils.goodDrawOnFlop(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3);

            String handStrength = "";
            if (handScore < PokerUtils.ONE_PAIR && goodDrawOnFlop == 3) {
                handStrength = "Very good draw";

            } else if (handScore < PokerUtils.ONE_PAIR && goodDrawOnFlop == 2){
                handStrength = "Good draw";

            } else if (handScore < PokerUtils.ONE_PAIR && goodDrawOnFlop == 1){
                handStrength = "Bad draw";

            } else {
                handStrength = PokerUtils.getHandName(handScore);
            }

            mPlayerHandStrengthView.setText(handStrength);
            break;
        }

        case TURN: {
            // player hand
            int handScore = PokerUtils.getHandScore6(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4);
            int goodDrawOnTurn = PokerUtils.goodDrawOnTurn(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4);

            String handStrength = "";
            if (handScore < PokerUtils.ONE_PAIR && goodDrawOnTurn == 3) {
                handStrength = "Very good draw";

            } else if (handScore < PokerUtils.ONE_PAIR && goodDrawOnTurn == 2){
                handStrength = "Good draw";

            } else if (handScore < PokerUtils.ONE_PAIR && goodDrawOnTurn == 1){
                handStrength = "Bad draw";

            } else {
                handStrength = PokerUtils.getHandName(handScore);
            }

            mPlayerHandStrengthView.setText(handStrength);
            break;
        }

        case RIVER: {
            // player hand
            int handScore = PokerUtils.getHandScore(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5);
            String handStrength = PokerUtils.getHandName(handScore);

            mPlayerHandStrengthView.setText(handStrength);
            break;
        }
        }
    }
    
    private int calculatePlayerHint() {
        // Pot size in big blinds with integer division: pot 100 plus bets 20 and 20 with a big
        // blind of 20 gives 7.
        int numberOfBetsInPot = (mPot + mOpponentBets + mPlayerBets)/BB_SIZE;

        switch (mCurrentStreet) {
        case PREFLOP:
            int opponentBets = mOpponentBets/BB_SIZE;
            boolean notOpponentDealer = !mOpponentIsDealer;

            // Preflop hints always use the pro-level ranges, whatever the opponent's difficulty;
            // the opponent's bet is also given in big blinds.
            mPlayerActionHint = CheckHandRanges.handlePreflop(mPlayerCard1, mPlayerCard2, opponentBets, notOpponentDealer, Constants.LEVEL_PRO);
            break;

        case FLOP:
            mPlayerActionHint = PostflopActions.handleFlopPlayer(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, numberOfBetsInPot);
            break;

        case TURN:
            mPlayerActionHint = PostflopActions.handleTurnPlayer(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, numberOfBetsInPot);
            break;

        case RIVER:
            mPlayerActionHint = PostflopActions.handleRiverPlayer(mPlayerCard1, mPlayerCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5, numberOfBetsInPot);
            break;
        }

        // The field is updated as a side effect; on a street with no case here the previous hint
        // is returned.
        return mPlayerActionHint;
    }

    public void saveStatsAndSettings() {
    	Log.d(TAG, "saveStatsAndSettings");

        // Stats and the sound setting are saved in every mode.
        SaveManager.setDifficultyLevel(mDifficultyLevel);

        SaveManager.setTotalWon(mTotalWon);
        SaveManager.setTotalHands(mTotalHands);
        SaveManager.setBestHand(mBestHand);
        SaveManager.setBiggestPot(mBiggestPot);

        SaveManager.setSoundOn(mSoundIsOn);

        // Hand state is saved only outside multiplayer, so a multiplayer match never overwrites
        // the single-player hand that will be resumed later.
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
	
	        // Cards not yet dealt are stored as -1; loadStatsAndSettings restores only
	        // non-negative numbers.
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
        // With no level stored yet, the level is derived from total winnings. Because LEVEL_NONE
        // differs from every real level, this first call counts as a change and shows the
        // new-level popup in single-player.
        if (mDifficultyLevel == Constants.LEVEL_NONE) {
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
        // When increasing blinds are switched off, a saved multiplier is overridden so play stays
        // at the base blinds.
        if (!SaveManager.isIncreasingBlindsVsAi()) {
        	Log.i(TAG, "Setting blind multiplayer to 1 since player doesn't want increasing blinds vs AI");
        	mBlindMultiplier = 1;
        }

        SB_SIZE = Constants.SB_SIZE_DEFAULT * mBlindMultiplier;
        BB_SIZE = Constants.BB_SIZE_DEFAULT * mBlindMultiplier;

        Log.i(TAG, "-Load-");
        Log.i(TAG, "mBlindMultiplier=" + mBlindMultiplier);
        Log.i(TAG, "mHandsPlayedThisLevel=" + mHandsPlayedThisLevel);
        Log.i(TAG, "BB_SIZE=" + BB_SIZE);

        mFirstPlayerActed = SaveManager.isFirstPlayerActed();
        mOpponentIsDealer = SaveManager.isOpponentDealer();
        mAndroidHasInitiative = SaveManager.isAndroidHasInitiative();

        mGameOver = SaveManager.isGameOver();

        mShowHint = SaveManager.isShowHint();

        // A stack plus its bets of zero means that side is busted, so the restored game is marked
        // over whatever was saved.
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

        // A fresh deck, minus every restored card, so the next draws cannot repeat a card already
        // on the table.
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

        // The flop is restored only as a complete set of three; the turn and river are restored
        // one at a time.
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

    /*
    Finish our fragment
     */
    private void finish() {
        // Get the current SupportFragmentManager
        FragmentManager fm = this.getActivity().getSupportFragmentManager();

        // Make it clear from the app backstack we are done here
        fm.popBackStack();
    }

    /*
    Output Toasts
     */
    private void toast(String str){
        // After the fragment is detached there is no activity to show a toast, and the message is
        // dropped.
        if (getActivity() != null) {
            Toast toast = Toast.makeText(this.getActivity(), str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /*
    Single player button click listeners - buttons, cards, etc
     */
    private void setClickListeners() {
        /*
        Start multiplayer
         */
        mQuickGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembered so onLeftRoom reconnects the same way, with a quick game or with the
                // same invitations.
                mIsQuickGame = true;

                // Track GA - event. Event purpose: what button was clicked.
                mGaTracker.sendEvent(
                        AnalyticsConstants.UI_ACTION,		// Category: high level category that describes the event.
                        AnalyticsConstants.BUTTON_PRESS,		// Action: what action has occurred.
                        AnalyticsConstants.QUICKGAME_BUTTON,	// Label: more specific label - what button was pressed.
                        1L					// Value: number representing an amount of items (not used in this case)
                );

                startQuickGame();
            }
        });

        /*
        Invite friends for multiplayer
         */
        mInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsQuickGame = false;

                // Track GA - event. Event purpose: what button was clicked.
                mGaTracker.sendEvent(
                        AnalyticsConstants.UI_ACTION,			// Category: high level category that describes the event.
                        AnalyticsConstants.BUTTON_PRESS,		// Action: what action has occurred.
                        AnalyticsConstants.INVITEFRIENDS_BUTTON,	// Label: more specific label - what button was pressed.
                        1L					// Value: number representing an amount of items (not used in this case)
                );

                // Without a Play Games sign-in the fragment reports the failure and pops itself
                // off the back stack.
                if (!isSignedIn()) {
                    toast("Connection to Google failed.");
                    finish();
                }

                else {
                    // The picker is opened for exactly one opponent (minimum and maximum both 1),
                    // with the waiting screen behind it while it is open.
                    Log.d(TAG, "Invite Friends");

                    // build an intent to get player selection
                    Intent intent = getGamesClient().getSelectPlayersIntent(1, 1);

                    // show waiting screen
                    showWaitingScreen();

                    // start intent, wait for the player selection result
                    startActivityForResult(intent, RC_SELECT_PLAYERS);
                }
            }
        });

        /*
        See multiplayer invitations for this user
         */
        mSeeInvitations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track GA - event. Event purpose: what button was clicked.
                mGaTracker.sendEvent(
                        AnalyticsConstants.UI_ACTION,				// Category: high level category that describes the event.
                        AnalyticsConstants.BUTTON_PRESS,		        // Action: what action has occurred.
                        AnalyticsConstants.SEEINVITATIONS_BUTTON,	// Label: more specific label - what button was pressed.
                        1L					        // Value: number representing an amount of items (not used in this case)
                );

                if (!isSignedIn()) {
                    toast("Connection to Google failed.");
                    finish();
                }

                else {
                    Log.d(TAG, "See Invitations");

                    // build an intent to show the invitation inbox
                    Intent intent = getGamesClient().getInvitationInboxIntent();

                    // The waiting screen stays behind the inbox; cancelling the inbox goes back to
                    // the main screen in handleInvitationInboxResult.
                    showWaitingScreen();

                    // start intent, wait for InvitationInbox result
                    startActivityForResult(intent, RC_INVITATION_INBOX);
                }
            }
        });

        /*
        Player hand strength
         */
        mPlayerStatusSinglePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This and the following table-element listeners only show a toast naming what was
                // tapped; they change no game state.
                toast("Hint of your hand strength");
            }
        });

        /*
        Opponents recent actions
         */
        mOpponentActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Your opponent's last action");
            }
        });

        /*
        Players recent actions
         */
        mPlayerActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Your last action");
            }
        });

        /*
        Players chips
         */
        mPlayerChipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Your chips");
            }
        });

        /*
        Opponents chips
         */
        mOpponentChipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Opponent chips");
            }
        });

        /*
        Dealer button
         */
        View.OnClickListener dealerButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("The dealer button");
            }
        };
        mDealerOpponentView.setOnClickListener(dealerButtonListener);
        mDealerPlayerView.setOnClickListener(dealerButtonListener);

        /*
        Pot
         */
        mChipsViewPot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("The pot");
            }
        });

        /*
        Players bets
         */
        mChipsViewPlayerBets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Your bets");
            }
        });

        /*
        Opponents bets
         */
        mChipsViewOpponentBets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Opponent bets");
            }
        });

        /*
        Player cards
         */
        View.OnClickListener playerCardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Your cards");
            }
        };

        /*
        Opponent cards
         */
        View.OnClickListener opponentCardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Opponent cards");
            }
        };

        /*
        Board cards
         */
        View.OnClickListener boardCardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("Board cards");
            }
        };

        // Player cards click listener
        mCardViewPlayer1.setOnClickListener(playerCardListener);
        mCardViewPlayer2.setOnClickListener(playerCardListener);

        // Opponent cards click listener
        mCardViewOpponent1.setOnClickListener(opponentCardListener);
        mCardViewOpponent2.setOnClickListener(opponentCardListener);

        // Board cards click listener
        mCardViewBoard1.setOnClickListener(boardCardListener);
        mCardViewBoard2.setOnClickListener(boardCardListener);
        mCardViewBoard3.setOnClickListener(boardCardListener);
        mCardViewBoard4.setOnClickListener(boardCardListener);
        mCardViewBoard5.setOnClickListener(boardCardListener);

        /*
        Set help button click listener, OnClickListener class
         */
        mHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning hints on or off recomputes the hint with the same raise cap that
                // showButtons uses.
                mShowHint = !mShowHint;

                if (mShowHint) {
                    mHelp.setImageResource(R.drawable.help_on);
                }

                else {
                    mHelp.setImageResource(R.drawable.help_off);
                }

                /*
                Update player hint strength by calling updatePlayerHint
                with the correct betSize value as parameter
                 */
                int betSize = BB_SIZE;

                /*
                Turns and rivers have higher betting size
                 */
                if (mCurrentStreet == TURN || mCurrentStreet == RIVER) {
                    // The turn and river use a double bet, so the cap doubles with it.
                    betSize = BB_SIZE * 2;
                }

                // With a bet size of 10 the cap is 40: an opponent bet of 30 still allows a raise
                // (30 + 10 <= 40), and the player must also have more chips than the amount needed
                // to call.
                int maxBets = betSize * MAX_BETS_PER_STREET; // Cap of four bets
                boolean canRaise = (mOpponentBets + betSize) <= maxBets &&
                        mPlayerChips > (mOpponentBets - mPlayerBets);

                // Update player hint
                updatePlayerHint(canRaise);
                // Hiding and showing the buttons runs showButtons again, which reapplies the
                // colour filters to the visible buttons.
                if (mFoldButton.getVisibility() == View.VISIBLE) {
                    Log.i(TAG, "Updating buttons after color filter - invisible then visible again");
                    hideButtons();
                    showButtons();
                }
            }
        });

        /*
        Turn sound on/off
        */
        mSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SoundManager holds the real switch; the field just mirrors it so the setting is
                // saved.
                SoundManager.toggleSound();
                mSoundIsOn = SoundManager.getEnableSound();

                if(mSoundIsOn) {
                    mSpeaker.setImageResource(R.drawable.sound_on);
                }

                else {
                    mSpeaker.setImageResource(R.drawable.sound_off);
                }
            }
        });

        /*
        Betting action buttons, call/bet/fold
         */
        mBetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This is set to avoid fake timeouts
                timedOutLastHand = false;
                handleBet();
                PokerManager.setHandPlayedSinceAd(true);
                PokerManager.setHandPlayedSinceSave(true);
            }
        });
        mCallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This is set to avoid fake timeouts
                timedOutLastHand = false;
                handleCall();
                PokerManager.setHandPlayedSinceAd(true);
                PokerManager.setHandPlayedSinceSave(true);
            }
        });
        mFoldButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This is set to avoid fake timeouts
                timedOutLastHand = false;
                handleFold();
                PokerManager.setHandPlayedSinceAd(true);
                PokerManager.setHandPlayedSinceSave(true);
            }
        });

        /*
        Set a click listener for hand history
         */
        mHandHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When playing in a multiplayer room, we want the mHandHistory button to be inactive
                if (!mGameIsMultiplayer && !mPlayingWhileWaitingForOpponent) {
                    // Track GA - event. Event purpose: what button was clicked.
                    mGaTracker.sendEvent(
                            AnalyticsConstants.UI_ACTION,				// Category: high level category that describes the event.
                            AnalyticsConstants.BUTTON_PRESS,		        // Action: what action has occurred.
                            AnalyticsConstants.HANDHISTORY_BUTTON,	    // Label: more specific label - what button was pressed.
                            1L					        // Value: number representing an amount of items (not used in this case)
                    );

                    // The history screen replaces this fragment only when at least one hand is
                    // stored.
                    if (HandHistoryManager.getPokerHands().size() > 0) {
                        HandHistoryFragment handHistoryFragment = new HandHistoryFragment();
                        ((MainActivity)(MainFragment.this.getActivity())).changeMainFragment(handHistoryFragment);
                    }

                    else {
                        toast("No hands available yet.");
                    }
                }

                else {
                    Log.w(TAG, "Ignore hand history while playing multiplayer");
                }
            }
        });

        mNewGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startNewGame();
            }
        });

        mAndroidImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDifficultyLevel();
            }
        });
    }

    /*
    Set difficulty level of opponent from the total amount won
     */
    private void setDifficultyLevel() {
        Log.w(TAG, "setDifficultyLevel");
        String difficultyLevel;
        // The old level is kept so the popup appears only on a real change.
        int oldLevel = mDifficultyLevel;

        // Thresholds are tested from highest to lowest and the first match wins. Winnings between
        // the medium and hard thresholds give Medium; anything below medium gives Easy.
        if (mTotalWon >= Constants.WINNINGS_PRO) {
            mDifficultyLevel = Constants.LEVEL_PRO;
            difficultyLevel = "Pro";
        }

        else if (mTotalWon >= Constants.WINNINGS_HARD) {
            mDifficultyLevel = Constants.LEVEL_HARD;
            difficultyLevel = "Hard";
        }

        else if (mTotalWon >= Constants.WINNINGS_MEDIUM) {
            mDifficultyLevel = Constants.LEVEL_MEDIUM;
            difficultyLevel = "Medium";
        }

        else {
            mDifficultyLevel = Constants.LEVEL_EASY;
            difficultyLevel = "Easy";
        }

        // If the difficulty level has been changed, then show it to player
        if (oldLevel != mDifficultyLevel && !mGameIsMultiplayer) {
            // Show a small popup info box, telling that level has changed
            String title = "New Level";
            String msg = "Difficuly level is now set to: " + difficultyLevel;
            showInformation(title, msg);

            // The hint is recomputed because help visibility and colours depend on the difficulty
            // level.
            updatePlayerHint();
        }
    }

    /*
    User click bet button
     */
    private void handleBet() {
        // Buttons disappear at once so a second tap cannot act twice.
        hideButtons();

        // Show recent action, eyecatching fade
        if (mOpponentBets > mPlayerBets) {
            // Facing a larger bet the action is a raise; otherwise it opens the betting.
            mLastPlayerAction = RAISE;
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(5);
        }

        else {
            mLastPlayerAction = BET;
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(1);
        }
        // The opponent's old label is cleared so only the newest action shows.
        mLastOpponentAction = "";
        mOpponentActionView.setText(mLastOpponentAction);

        switch (mCurrentStreet) {
            case PREFLOP:
                // The amount is one bet plus what is needed to call. With a big blind of 10, an
                // opponent bet of 20 and our bet of 10, this adds 10 + 20 - 10 = 20, bringing us
                // to 30.
                playerBets(BB_SIZE + mOpponentBets - mPlayerBets);
                mFirstPlayerActed = true;
                opponentPreflop();
                break;

            case FLOP:
                playerBets(BB_SIZE + mOpponentBets - mPlayerBets);
                mFirstPlayerActed = true;
                opponentFlop();
                break;

            case TURN:
                // The turn and river use a double-size bet.
                playerBets((BB_SIZE * 2) + mOpponentBets - mPlayerBets);
                mFirstPlayerActed = true;
                opponentTurn();
                break;

            case RIVER:
                playerBets((BB_SIZE * 2) + mOpponentBets - mPlayerBets);
                mFirstPlayerActed = true;
                opponentRiver();
                break;

            default:
                break;
        }

        // After a bet it is always the other side's turn. Player 1 sets mIsPlayer1Turn to false
        // and player 2 sets it to true, then the new state is sent. The opponent methods above do
        // nothing in multiplayer except hide buttons.
        if (mGameIsMultiplayer) {
            // It's opponents turn now
            mIsPlayer1Turn = !mIsPlayer1;

            // Send full state of data to other player
            sendMultiplayerData();
        }
    }

    /*
    User press call button in gamescreen
     */
    private void handleCall() {
        Log.d(TAG, "handleCall");
        hideButtons();

        // Show recent action, eyecatching fade
        if (mOpponentBets > mPlayerBets) {
            // Facing a bet it is a call; with bets level it is a check, and playerBets below adds
            // 0.
            mLastPlayerAction = CALL;
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(1);
        }

        else {
            mLastPlayerAction = CHECK;
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(2);
        }
        mLastOpponentAction = "";
        mOpponentActionView.setText(mLastOpponentAction);

        Log.i(TAG, "mLastPlayerAction=" + mLastPlayerAction);

        // Act depending on the current street
        switch (mCurrentStreet) {
            case PREFLOP:
                // Calls the difference, which is 0 on a check. If the other side already acted,
                // the street closes. Otherwise this was the first action and the other player gets
                // to act: for example, the small blind completing preflop gives the big blind the
                // option.
                playerBets(mOpponentBets - mPlayerBets);
                if (mFirstPlayerActed) { // Both player have called, check advance street
                    prepareNextStreet();
                }

                // Only one player have acted, ask the other one now
                else {
                    mFirstPlayerActed = true;
                    opponentPreflop();

                    if (mGameIsMultiplayer) {
                        // It's opponents turn now
                        mIsPlayer1Turn = !mIsPlayer1;

                        // Send full state of data to other player
                        sendMultiplayerData();
                    }
                }
                break;

            case FLOP:
                playerBets(mOpponentBets - mPlayerBets);
                if (mFirstPlayerActed) { // Both player have called, check advance street
                    prepareNextStreet();
                }

                // Only one player have acted, ask the other one now
                else {
                    mFirstPlayerActed = true;
                    opponentFlop();

                    if (mGameIsMultiplayer) {
                        // It's opponents turn now
                        mIsPlayer1Turn = !mIsPlayer1;

                        // Send full state of data to other player
                        sendMultiplayerData();
                    }
                }
                break;

            case TURN:
                playerBets(mOpponentBets - mPlayerBets);
                if (mFirstPlayerActed) { // Both player have called, check advance street
                    prepareNextStreet();
                }

                // Only one player have acted, ask the other one now
                else {
                    mFirstPlayerActed = true;
                    opponentTurn();

                    if (mGameIsMultiplayer) {
                        // It's opponents turn now
                        mIsPlayer1Turn = !mIsPlayer1;

                        // Send full state of data to other player
                        sendMultiplayerData();
                    }
                }
                break;

            case RIVER:
                playerBets(mOpponentBets - mPlayerBets);
                if (mFirstPlayerActed) { // Both player have called, check advance street
                    prepareNextStreet();
                }

                // Only one player have acted, ask the other one now
                else {
                    mFirstPlayerActed = true;
                    opponentRiver();

                    if (mGameIsMultiplayer) {
                        // It's opponents turn now
                        mIsPlayer1Turn = !mIsPlayer1;

                        // Send full state of data to other player
                        sendMultiplayerData();
                    }
                }
                break;

            default:
                break;
        }
    }

    /*
    User press fold button in gamescreen
     */
    private void handleFold() {
        // The player's cards are hidden, and the win goes to the other side, expressed as player 1
        // or player 2 from our position. movePotToWinner then routes the payout by game mode.
        Log.d(TAG, "handleFold");
        hideButtons();

        // Show recent action, eyecatching fade
        mLastPlayerAction = FOLD;
        mPlayerActionView.setText(mLastPlayerAction);
        mLastOpponentAction = "";
        mOpponentActionView.setText(mLastOpponentAction);
        SoundManager.playSound(4);

        // Hide the players cards
        mCardViewPlayer1.hideCard();
        mCardViewPlayer2.hideCard();

        mHandWinner = mIsPlayer1 ? Constants.PLAYER2_WINS : Constants.PLAYER1_WINS;
        movePotToWinner();
    }

    /*
    A new game has been started by user in main screen.
    This method will:
    - Set up game
    - Call startNewHandNow()
    */
    private void startNewGame() {
        Log.d(TAG, "startNewGame");

        /*
        Reset variables
         */
        mPlayerChips = Constants.START_STACK_SIZE;
        // Stacks, the game-over flag and the blind level start from scratch; difficulty and the
        // start event are handled only in single-player.
        mOpponentChips = Constants.START_STACK_SIZE;
        mGameOver = false;

        /*
        Reset blind level
         */
        mBlindMultiplier = 1;
        mHandsPlayedThisLevel = 0;
        SB_SIZE = Constants.SB_SIZE_DEFAULT * mBlindMultiplier;
        BB_SIZE = Constants.BB_SIZE_DEFAULT * mBlindMultiplier;

        /*
        Single player settings
         */
        if (!mGameIsMultiplayer) {
            setDifficultyLevel();

            sendSinglePlayerEventStartGame();
        }

        // The new-game button stays hidden until the next game ends.
        mNewGameButton.setVisibility(View.GONE);
        startNewHandNow();
    }

    /*
    Starts the next hand after a short pause, keeping hands apart from
    each other and resetting a few variables/views on the way
     */
    private void startNewHandDelayed() {
        // Only the dealing side (single-player or player 1) schedules the next hand. Clearing the
        // hole cards at once keeps the finished hand from being resumed if the state is saved
        // during the three-second pause.
        if (!mGameIsMultiplayer || mIsPlayer1) {
            /*
            Reset cards for both players
             */
            mPlayerCard1 = null;
            mPlayerCard2 = null;
            mOpponentCard1 = null;
            mOpponentCard2 = null;

            hideButtons();

            // The three-second pause leaves the result on screen before the table is reset.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /*
                    Reset text views
                     */
                    mLastPlayerAction = "";
                    mLastOpponentAction = "";
                    updateActionText();

                    startNewHandNow();
                }
            }, 3000);
        }
    }

    /*
    Deal a hand to opponent and player - preflop
     */
    private void dealPreflop() {
        // Cards alternate starting with the player who is not the dealer, at 100 ms intervals. The
        // player's own cards are flipped at 600 ms, and the opponent's only in debug mode.
        if (mOpponentIsDealer) {
            // Order the cards (get images) to animate to players
            dealCard(mCardViewPlayer1, mPlayerCard1.getImageResource(), 100);
            dealCard(mCardViewOpponent1, mOpponentCard1.getImageResource(), 200);
            dealCard(mCardViewPlayer2, mPlayerCard2.getImageResource(), 300);
            dealCard(mCardViewOpponent2, mOpponentCard2.getImageResource(), 400);

            // Animate player hands so they are on top of opponent cards
            animateToFront(mCardViewPlayer1, 600);
            animateToFront(mCardViewPlayer2, 600);

            // Flip opponents cards (show them) if the game is currently in debug mode
            if (mDebugOpponentCards) {
                animateToFront(mCardViewOpponent1, 600);
                animateToFront(mCardViewOpponent2, 600);
            }
        }

        else {
            // Order the cards (get images) to animate to players
            dealCard(mCardViewOpponent1, mOpponentCard1.getImageResource(), 100);
            dealCard(mCardViewPlayer1, mPlayerCard1.getImageResource(), 200);
            dealCard(mCardViewOpponent2, mOpponentCard2.getImageResource(), 300);
            dealCard(mCardViewPlayer2, mPlayerCard2.getImageResource(), 400);

            // Animate player hands so they are on top of opponent cards
            animateToFront(mCardViewPlayer1, 600);
            animateToFront(mCardViewPlayer2, 600);

            // Flip opponents cards (show them) if the game is currently in debug mode
            if (mDebugOpponentCards) {
                animateToFront(mCardViewOpponent1, 600);
                animateToFront(mCardViewOpponent2, 600);
            }
        }
        // The strength label is blanked during the deal and refilled at 1900 ms, after the last
        // card has been flipped.
        mPlayerHandStrengthView.setText("");

        // Shows hand strength once the cards have been dealt
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePlayerHandStrength();
            }
        }, 1900);
    }

    /*
    Android may react different to player depending how good or bad
    android is doing in the current game
     */
    private void updateAndroidImage() {
        // The portrait depends on the difficulty level and the opponent's stack: more than 3250
        // shows the happy face, more than 1750 the neutral one, anything else the angry one. The
        // last branch covers pro and any other level value.
        if (mDifficultyLevel == Constants.LEVEL_EASY) {
            /*
            Android is ahead
             */
            if (mOpponentChips > 3250) {
                mAndroidImage.setImageResource(R.drawable.easy_happy);
            }

            /*
            Android is about even
             */
            else if (mOpponentChips > 1750) {
                mAndroidImage.setImageResource(R.drawable.easy_neutral);
            }

            /*
            Android is behind
             */
            else {
                mAndroidImage.setImageResource(R.drawable.easy_angry);
            }
        }

        else if (mDifficultyLevel == Constants.LEVEL_MEDIUM) {
            if (mOpponentChips > 3250) {
                mAndroidImage.setImageResource(R.drawable.medium_happy);
            }

            else if (mOpponentChips > 1750) {
                mAndroidImage.setImageResource(R.drawable.medium_neutral);
            }

            else {
                mAndroidImage.setImageResource(R.drawable.medium_angry);
            }

        }

        else if (mDifficultyLevel == Constants.LEVEL_HARD) {
            if (mOpponentChips > 3250) {
                mAndroidImage.setImageResource(R.drawable.hard_happy);
            }

            else if (mOpponentChips > 1750) {
                mAndroidImage.setImageResource(R.drawable.hard_neutral);
            }

            else {
                mAndroidImage.setImageResource(R.drawable.hard_angry);
            }
        }

        else {
            if (mOpponentChips > 3250) {
                mAndroidImage.setImageResource(R.drawable.pro_happy);
            }

            else if (mOpponentChips > 1750) {
                mAndroidImage.setImageResource(R.drawable.pro_neutral);
            }

            else {
                mAndroidImage.setImageResource(R.drawable.pro_angry);
            }

        }
    }

    private void startNewHandNow() {
        // Counted on both devices, even the one that does not deal, because total hands feed the
        // hand-count achievements.
        mTotalHands++;

        // Only the dealing side shuffles and deals; player 2 receives the hand through the
        // snapshot.
        if (!mGameIsMultiplayer || mIsPlayer1) {

            // count hands
            if (mGameIsMultiplayer || SaveManager.isIncreasingBlindsVsAi()){
                // Hands 1 to 5 play at the current level; the sixth raises the multiplier and
                // counts as hand 1 of the new level. Single-player without increasing blinds stays
                // at x1.
                mHandsPlayedThisLevel++;
                if (mHandsPlayedThisLevel > HANDS_PER_BLIND_LEVEL) {
                    mBlindMultiplier++;
                    mHandsPlayedThisLevel = 1;
                    toast("New blind level");
                }
            } else {
                Log.i(TAG, "Single player and player doesn't want increasing blinds");
                mBlindMultiplier = 1;
            }

            // Blinds are recomputed after any level change so both postings below use the new
            // level.
            SB_SIZE = Constants.SB_SIZE_DEFAULT * mBlindMultiplier;
            BB_SIZE = Constants.BB_SIZE_DEFAULT * mBlindMultiplier;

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
            mCurrentStreet = PREFLOP;
            mFirstPlayerActed = false;
            mHandWinner = Constants.DRAW;

            // The deck is reshuffled before every hand, so the cards depend only on this shuffle.
            mPokerDeck.shuffle();

            // Deal the cards
            mPlayerCard1 = mPokerDeck.getCard();
            mPlayerCard2 = mPokerDeck.getCard();
            mOpponentCard1 = mPokerDeck.getCard();
            mOpponentCard2 = mPokerDeck.getCard();

            // Always place the best card first
            if (mPlayerCard2.getRank() > mPlayerCard1.getRank()) {
                // New Card objects hold the higher-ranked card first, so the hole cards display
                // and hint in a stable order.
                final Card temp = new Card(mPlayerCard1.getCardNumber());
                mPlayerCard1 = new Card(mPlayerCard2.getCardNumber());
                mPlayerCard2 = temp;
            }

            if (mOpponentCard2.getRank() > mOpponentCard1.getRank()) {
                final Card temp = new Card(mOpponentCard1.getCardNumber());
                mOpponentCard1 = new Card(mOpponentCard2.getCardNumber());
                mOpponentCard2 = temp;
            }

            // The dealer alternates every hand. In multiplayer, player 1 sets mOpponentIsDealer to
            // true before the first hand, so this flip makes player 1 the first dealer.
            mOpponentIsDealer = !mOpponentIsDealer;
            // Preflop the dealer acts first. Player 1 whose opponent is not dealer is itself
            // dealer, so true ^ false gives player 1 the turn.
            mIsPlayer1Turn = (mIsPlayer1 ^ mOpponentIsDealer);

            // Take blinds automatically
            if (mOpponentIsDealer) {
                // The dealer posts the small blind and the other player the big blind, both capped
                // at the stack by the bet helpers.
                androidBets(SB_SIZE);
                playerBets(BB_SIZE);
            } else {
                playerBets(SB_SIZE);
                androidBets(BB_SIZE);
            }

            // In multiplayer the animation flag makes both devices deal on receipt; single-player
            // animates directly, which also starts the first decision.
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
        // Facing a bet the buttons read Raise and "Call (difference)": an opponent bet of 20
        // against our 10 shows "Call (10)". With bets level they read Bet and Check.
        if (mOpponentBets > mPlayerBets) {
            mBetButton.setText("Raise");
            mCallButton.setText("Call (" + (mOpponentBets - mPlayerBets) + ")");
        } else {
            mBetButton.setText("Bet");
            mCallButton.setText("Check");
        }
    }

    private void androidPerformBestAction(int bestAction) {

        // The computer opponent's chosen action is adjusted to the table before it is carried out.
        int betSize = BB_SIZE;

        if (mCurrentStreet == TURN || mCurrentStreet == RIVER) {
            betSize *= 2;
        }

        // No raise is allowed when one more bet would pass the cap or the opponent cannot cover
        // more than the call. With a bet size of 10 and a cap of 40, a player bet of 40 blocks
        // raising because 40 + 10 > 40, so a raise becomes a call.
        int maxBets = betSize * MAX_BETS_PER_STREET;

        // Cap the number of bets
        if (mPlayerBets + betSize > maxBets || mOpponentChips <= mPlayerBets - mOpponentBets) {

            // No more bets, only call/fold
            if (bestAction == Constants.ACTION_BET_OR_RAISE) bestAction = Constants.ACTION_CALL_OR_CHECK;
        }

        // If the player is all in and the amount to call is at most one bet, a fold becomes a
        // call. The next rule does the same whenever the opponent's own stack is one bet or less.
        if (mPlayerChips <= 0 && bestAction == Constants.ACTION_CHECK_OR_FOLD && (mPlayerBets - mOpponentBets <= betSize)) {

            // force call if player has no chips and the bet is just a call size
            bestAction = Constants.ACTION_CALL_OR_CHECK;
        }

        // Call instead of folding when short on chips
        if (mOpponentChips <= betSize && bestAction == Constants.ACTION_CHECK_OR_FOLD) bestAction = Constants.ACTION_CALL_OR_CHECK;

        // Check-or-fold and call continue the street when the other side has not acted yet, or
        // close it when it has. A fold ends the hand inside androidFolds. A bet or raise always
        // hands the action back to the player.
        switch (bestAction) {

            case Constants.ACTION_CHECK_OR_FOLD: {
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
            case Constants.ACTION_CALL_OR_CHECK: {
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
            case Constants.ACTION_BET_OR_RAISE:
                // BET or RAISE
                androidBetOrRaise();

                setButtonTexts();
                showButtons();

                break;
        }

        // Set only after the switch, so the tests above see whether the player had acted before
        // this decision.
        mFirstPlayerActed = true;
    }

    private void prepareNextStreet() {
        Log.d(TAG, "prepareNextStreet");
        hideButtons();

        if (mGameIsMultiplayer) {

            // An empty stack on either side means no more betting is possible, so an all-in runout
            // is requested instead of the next street.
            if (mPlayerChips == 0 || mOpponentChips == 0) {
                Log.i(TAG, "player2: Setting mShouldStartAllInShowdown");
                mShouldStartAllInShowdown = true;
            } else {
                Log.i(TAG, "player2: Setting mShouldStartAllInShowdown");
                mShouldStartNewStreet = true;
            }

            // Player 2 cannot deal, so the request goes out in the snapshot and player 1 carries
            // it out when the snapshot comes back to it.
            sendMultiplayerData();

        } else {
            // Single-player deals the next street directly.
            startNextStreet();
        }
    }

    private void startNextStreet() {
        Log.d(TAG, "startNextStreet");

        hideButtons();

        // With someone all in the remaining board is run out: player 1 deals and sends it in
        // multiplayer, and single-player deals and animates it locally.
        if (mPlayerChips == 0 || mOpponentChips == 0) {
            if (mGameIsMultiplayer) {
                Log.i(TAG, "Someone is All-in and I'm player1 -> sendMultiplayerAllinShowdown");
                sendMultiplayerAllinShowdown();
            } else {
                checkIfAllIn();
            }

        } else {
            // A decided winner means the hand already ended, for example by a fold, so no further
            // street is dealt.
            if (mHandWinner != Constants.DRAW) {
                Log.w(TAG, "*** mHandWinner != DRAW, returning from performNextStreet?? ***");

            } else {
                // After half a second the action labels are cleared and the street after the
                // current one starts; on the river that is the showdown.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mLastPlayerAction = "";
                        mLastOpponentAction = "";
                        updateActionText();

                        switch (mCurrentStreet) {
                            case PREFLOP: {
                                startFlop();
                                break;
                            }
                            case FLOP: {
                                startTurn();
                                break;
                            }
                            case TURN: {
                                startRiver();
                                break;
                            }
                            case RIVER: {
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
        // Cleared first, so later snapshots of this hand do not redeal the cards.
        mShouldAnimateUI = false;

        // The grey dimming from the last showdown is removed from every card.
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

        // A deal sound plays now and a second one after 600 ms, during the card animation.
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

        // In single-player the dealer acts first preflop. If that is the player, the buttons
        // appear after 600 + 2 * 650 = 1900 ms, when the deal and the strength label have
        // finished.
        if (!mGameIsMultiplayer) {

            if (mOpponentIsDealer) {

                // Let the opponent act first
                opponentPreflop();

            } else {

                setButtonTexts();
                showButtonsDelayed(600 + 2 * 650);
            }
        }
    }

    private void animateFlop() {
        Log.d(TAG, "animateFlop");
        mShouldAnimateUI = false;

        // The three flop cards are dealt 100 ms apart and flipped 100 ms apart, and the strength
        // label is updated once the last card is up.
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

        // The turn card is dealt at 100 ms and flipped at 300 ms; the label is updated at 600 ms.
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

        // Same timing as the turn.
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

        // Once the game is over a second payout is ignored. This is why handleOpponentLeftRoom
        // calls this method before setting mGameOver.
        if (mGameOver) {
            Log.w(TAG, "Ignoring animate pot to winner since game is over");
            return;
        }

        Log.d(TAG, "animatePotToWinner: mCurrentStreet=" + mCurrentStreet);
        // Reset for each hand; set below when the payout plays applause, so showGameOver does not
        // play it twice.
        mApplausePlayed = false;

        // Any unmatched part of a bet goes back to its owner before the sweep. If the player bet
        // 30 and the opponent was all in for 20, 10 returns to the player and 40 goes into the
        // pot.
        takeBackExtraBets();
        moveBetsToPot();

        // new biggest pot? The toast below compares with the record as it stood before this pot.
        int previousBiggestPot = mBiggestPot;
        // The record is raised here for any pot, whoever won it.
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
        if (mCurrentStreet == SHOWDOWN || mCurrentStreet == ALL_IN_SHOWDOWN) {

            // Only a showdown compares hands. After a fold mHandWinner was already set by the
            // folding path, and the hand name stays empty.
            int biggestScore;

            if (playerScore > opponentScore) {
                mHandWinner = mIsPlayer1 ? Constants.PLAYER1_WINS : Constants.PLAYER2_WINS; // All IN / shown hands, we have the best hand
                biggestScore = playerScore;

            } else if (opponentScore > playerScore) {
                mHandWinner = mIsPlayer1 ? Constants.PLAYER2_WINS : Constants.PLAYER1_WINS; // All IN / shown hands, opponent has the best hand
                biggestScore = opponentScore;

            } else {
                mHandWinner = Constants.DRAW; // Equal cards / tie / split pot / etc
                biggestScore = playerScore;
            }

            winnerHandText = PokerUtils.getHandName(biggestScore);
        }

        // The pot is copied because it is shown in the texts after the payout below.
        int pot = mPot;

        // We won
        if ((mHandWinner == Constants.PLAYER1_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER2_WINS && !mIsPlayer1)) {

            // Winnings towards difficulty change only in single-player, and only by half the pot,
            // which includes our own chips: a pot of 200 adds 100.
            if (!mGameIsMultiplayer) {
                mTotalWon += mPot / 2;
            }

            // The stat bankroll changes by half the pot, while the table stack takes the whole
            // pot.
            mChips += mPot / 2; // Add the pot change.
            mPlayerChips += mPot; // Collect all chips

            Log.i(TAG, "I won " + mPot + ", change=" + (mPot / 2));

            // play applause for a strong hand
            if (playerScore > PokerUtils.STRAIGHT) {
                mApplausePlayed = true;
                SoundManager.playSound(11);
            }

            // The opponent won
        } else if ((mHandWinner == Constants.PLAYER2_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER1_WINS && !mIsPlayer1)) {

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
            // A split gives each side half the pot.
            mOpponentChips += mPot / 2;
        }

        // Save the amount of chips we have.
        SaveManager.setChips(mChips);
        // The winner's stack, or both stacks on a split, counts up after a short delay.
        updateChips(true);

        // The result text is built up in steps: the winner, then the pot, then the hand or the
        // fold.
        String winnerText;

        if ((mHandWinner == Constants.PLAYER1_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER2_WINS && !mIsPlayer1)) {
            winnerText = "You win $";

        } else if ((mHandWinner == Constants.PLAYER2_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER1_WINS && !mIsPlayer1)) {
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
        // Hand-count and bankroll achievements are checked after every hand.
        checkAchievementNrHands(mTotalHands);
        checkAchievementChips(mChips);

        delaySound(9, 500);

        // At showdown, with a pot, the opponent's cards are revealed and the winning combination
        // is highlighted.
        if (mCurrentStreet == SHOWDOWN || mCurrentStreet == ALL_IN_SHOWDOWN) {

            // There is a pot
            if (pot > 0) {
                animateToFront(mCardViewOpponent1, 0);
                animateToFront(mCardViewOpponent2, 0);

                // Cards outside the winning hand are dimmed and the text names the winning hand.
                showWinningHand();

                winnerText += pot + " pot with " + winnerHandText;

                if (getAReadPlay) {
                    toast(winnerText);
                }
            }

            // One of the players folded
        } else {

            // After a fold the opponent's cards are shown only when the get-a-read setting is on;
            // otherwise they are hidden when they won by the player folding.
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

            // When the opponent folded, the text says who folded: the human opponent in
            // multiplayer, the computer in single-player.
            if ((mHandWinner == Constants.PLAYER1_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER2_WINS && !mIsPlayer1)) {

                if (!SaveManager.isGetARead()) {
                    mCardViewOpponent1.hideCard();
                    mCardViewOpponent2.hideCard();
                }

                if (mGameIsMultiplayer) {
                    winnerText = "Opponent folded. " + winnerText;

                } else {
                    winnerText = "Android folded. " + winnerText;
                }

            } else if ((mHandWinner == Constants.PLAYER2_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER1_WINS && !mIsPlayer1)) {
                winnerText = "You folded. " + winnerText;
            }
        }

        // The best-hand record uses our own score, even on a hand decided by a fold.
        if (playerScore > mBestHand) {
            mBestHand = playerScore;

            if (getAReadPlay) {
                toast("New best hand!");
            }
        }

        // We won the pot and it is a biggest pot stat
        if (pot > previousBiggestPot && ((mHandWinner == Constants.PLAYER1_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER2_WINS && !mIsPlayer1))) {
            // This compares against the record from before this hand, since mBiggestPot was
            // already raised above.
            mBiggestPot = pot;

            if (getAReadPlay) {
                toast("New biggest pot!");
            }
        }

        // Every finished hand is stored for the hand-history screen.
        PokerHand pokerhand =
         new PokerHand(winnerText, mHandWinner, mPlayerCard1, mPlayerCard2, mOpponentCard1,
          mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5);

        // Add the hand
        HandHistoryManager.addPokerHand(pokerhand);

        // If we have no chips
        if (mPlayerChips <= 0) {

            // Our stack is empty after the payout, so the match is lost. The buttons are removed,
            // the loss is recorded, and the game-over dialog is shown.
            hideButtons();

            mLastPlayerAction = "";
            mLastOpponentAction = "(Opponent won!)";
            updateActionText();

            // Setting the flag stops further snapshots and any later payout for this game.
            mGameOver = true;
            mBetButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.GONE);
            mFoldButton.setVisibility(View.GONE);

            if (mGameIsMultiplayer) {

                // Check Elo and WinsInARow
                PokerUtils.calcElo(SaveManager.getElo(), mOpponentRating, false);
                // A lost match resets the win streak; the Elo update uses the opponent's rating
                // taken from their snapshots.
                mWinsInARow = 0;
                SaveManager.setWinsInARow(mWinsInARow);

                mGaTracker.sendEvent(AnalyticsConstants.MULTIPLAYER, AnalyticsConstants.MATCHRESULT, AnalyticsConstants.MATCHRESULT_LOST, 1L);
                showGameOver(false);

            } else {
                sendSinglePlayerEventEndGame(false);
                showGameOver(false);
                mNewGameButton.setVisibility(View.VISIBLE);
            }

            // If the opponent has no chips
        } else if (mOpponentChips <= 0) {

            // The opponent's stack is empty, so the match is won: the streak and wins rise in
            // multiplayer, or a beat-the-computer achievement unlocks in single-player.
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

                // Wins and streak are saved at once so they survive if the fragment stops right
                // after the dialog.
                mWinsInARow++;
                SaveManager.setWinsInARow(mWinsInARow);

                mWins++;
                SaveManager.setWins(mWins);

                // Check achievements
                checkAchievementWins(mWins);
                checkAchievementWinsInARow(mWinsInARow);
                checkAchievementElo(SaveManager.getElo());

                mGaTracker.sendEvent(AnalyticsConstants.MULTIPLAYER, AnalyticsConstants.MATCHRESULT, AnalyticsConstants.MATCHRESULT_WON, 1L);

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

            // The game goes on. The next hand is scheduled only on a normal payout, not on the one
            // triggered when a player leaves.
            hideButtons();

            if (getAReadPlay) {
                startNewHandDelayed();
            }
        }
    }

    private void sendSinglePlayerEventEndGame(boolean wonTheHand) {
        Log.i(TAG, "sendSinglePlayerEventEndGame, " + "mDifficultyLevel=" + mDifficultyLevel + ", " + wonTheHand);

        // The event value is 1 for a won game and 0 for a lost one; a level outside the four cases
        // sends nothing.
        long value = wonTheHand ? 1 : 0;

        switch (mDifficultyLevel) {
            case Constants.LEVEL_EASY: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.EASY, AnalyticsConstants.END_GAME_EASY, value);
                break;
            }
            case Constants.LEVEL_MEDIUM: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.MEDIUM, AnalyticsConstants.END_GAME_MEDIUM, value);
                break;
            }
            case Constants.LEVEL_HARD: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.HARD, AnalyticsConstants.END_GAME_HARD, value);
                break;
            }
            case Constants.LEVEL_PRO: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.PRO, AnalyticsConstants.END_GAME_PRO, value);
                break;
            }
        }
    }

    private void sendSinglePlayerEventStartGame() {

        Log.i(TAG, "sendSinglePlayerEventStartGame, " + "mDifficultyLevel=" + mDifficultyLevel);

        // One start event per difficulty level, each with value 1.
        switch (mDifficultyLevel) {
            case Constants.LEVEL_EASY: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.EASY, AnalyticsConstants.START_GAME_EASY, 1L);
                break;
            }
            case Constants.LEVEL_MEDIUM: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.MEDIUM, AnalyticsConstants.START_GAME_MEDIUM, 1L);
                break;
            }
            case Constants.LEVEL_HARD: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.HARD, AnalyticsConstants.START_GAME_HARD, 1L);
                break;
            }
            case Constants.LEVEL_PRO: {
                mGaTracker.sendEvent(AnalyticsConstants.SINGLE_PLAYER, AnalyticsConstants.PRO, AnalyticsConstants.START_GAME_PRO, 1L);
                break;
            }
        }
    }

    private void movePotToWinner() {
        Log.d(TAG, "movePotToWinner");

        // In multiplayer the payout is requested through the snapshot so both devices run it;
        // single-player runs it directly.
        if (mGameIsMultiplayer) {
            mShouldAnimatePotToWinner = true;
            sendMultiplayerData();

        } else {
            animatePotToWinner(true);
        }
    }

    private void startFlop() {
        // Street state is reset and the bets are swept before dealing, so pot and bets are settled
        // when the new cards appear.
        mCurrentStreet = FLOP;
        mFirstPlayerActed = false;
        moveBetsToPot();

        // Three cards are drawn from the shuffled deck; only the dealing side reaches this code.
        mBoardCard1 = mPokerDeck.getCard();
        mBoardCard2 = mPokerDeck.getCard();
        mBoardCard3 = mPokerDeck.getCard();

        if (mGameIsMultiplayer) {
            mShouldAnimateUI = true;
            // After the flop the non-dealer acts first. For player 1 that is itself exactly when
            // the opponent is dealer, hence the equality.
            mIsPlayer1Turn = mIsPlayer1 == mOpponentIsDealer;
            sendMultiplayerData();

        } else {

            animateFlop();

            // In single-player the computer acts first when the player is the dealer; otherwise
            // the buttons appear after the flop animation.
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
        // Same sequence as startFlop with one card and the double bet size.
        mCurrentStreet = TURN;
        mFirstPlayerActed = false;
        moveBetsToPot();

        mBoardCard4 = mPokerDeck.getCard();

        if (mGameIsMultiplayer) {

            mShouldAnimateUI = true;
            // The non-dealer acts first, as on the flop.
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
     * Set in animatePotToWinner when a strong winning hand plays applause, and read by
     * showGameOver.
     */
    private boolean mApplausePlayed;

    private void startRiver() {
        // Same sequence as startTurn for the fifth board card.
        mCurrentStreet = RIVER;

        mFirstPlayerActed = false;
        moveBetsToPot();

        mBoardCard5 = mPokerDeck.getCard();

        if (mGameIsMultiplayer) {

            mShouldAnimateUI = true;
            mIsPlayer1Turn = mIsPlayer1 == mOpponentIsDealer;

            sendMultiplayerData();

        } else {

            animateRiver();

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
        // Short local names for the seven cards compared below.
        Card d1 = mOpponentCard1, d2 = mOpponentCard2;
        Card p1 = mPlayerCard1, p2 = mPlayerCard2;
        Card b1 = mBoardCard1, b2 = mBoardCard2, b3 = mBoardCard3;
        Card b4 = mBoardCard4, b5 = mBoardCard5;

        // Every filter is cleared first, so only this showdown's dimming remains.
        mCardViewOpponent1.setColorFilter(null);
        mCardViewOpponent2.setColorFilter(null);

        mCardViewPlayer1.setColorFilter(null);
        mCardViewPlayer2.setColorFilter(null);

        mCardViewBoard1.setColorFilter(null);
        mCardViewBoard2.setColorFilter(null);
        mCardViewBoard3.setColorFilter(null);
        mCardViewBoard4.setColorFilter(null);
        mCardViewBoard5.setColorFilter(null);

        // Both scores are recomputed here from the cards rather than taken from the winner field,
        // which only decides whose cards get dimmed.
        int dScore = PokerUtils.getHandScore(d1, d2, b1, b2, b3, b4, b5);
        int pScore = PokerUtils.getHandScore(p1, p2, b1, b2, b3, b4, b5);
        int bestHand = (dScore > pScore) ? dScore : pScore;

        boolean playerLost, playerWon;
        if (mIsPlayer1) {
            playerLost = mHandWinner == Constants.PLAYER2_WINS;
            playerWon = mHandWinner == Constants.PLAYER1_WINS;
        } else {
            playerLost = mHandWinner == Constants.PLAYER1_WINS;
            playerWon = mHandWinner == Constants.PLAYER2_WINS;
        }

        // The losing side's hole cards are greyed, and only the cards forming the winner's best
        // five-card hand stay bright; a score of zero highlights nothing.
        if (playerLost) {
            mCardViewPlayer1.setColorFilter(mButtonColorFilterGhosted);
            mCardViewPlayer2.setColorFilter(mButtonColorFilterGhosted);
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
            // On a split both hands' best cards are highlighted. The board is dimmed according to
            // the player's best hand, the second one computed.
            Card[] maxScoreHand = PokerUtils.getMaxScoreHand(d1, d2, b1, b2, b3, b4, b5, bestHand);
            mCardViewOpponent1.setColorFilter
                    (PokerUtils.isWinnerCard(d1, maxScoreHand) ? null : mButtonColorFilterGhosted);
            mCardViewOpponent2.setColorFilter
                    (PokerUtils.isWinnerCard(d2, maxScoreHand) ? null : mButtonColorFilterGhosted);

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
        // Setting SHOWDOWN makes animatePotToWinner compare the hands instead of treating the hand
        // as a fold.
        mCurrentStreet = SHOWDOWN;

        movePotToWinner();
    }

    /*
     Shows the action buttons, or only the new game button once the game is over.
    */
    private void showButtons() {
        Log.d(TAG, "showButtons: mGameOver=" + mGameOver);

        // The status text and new-game button are hidden first; only one of the branches below
        // shows anything again.
        mStatusTextView.setVisibility(View.GONE);
        mNewGameButton.setVisibility(View.GONE);

        // Once the game is over only the new-game button is offered.
        if (mGameOver) {
            Log.i(TAG, "Game is over - show new game button");
            mBetButton.setVisibility(View.GONE);
            mCallButton.setVisibility(View.GONE);
            mFoldButton.setVisibility(View.GONE);

            mNewGameButton.setVisibility(View.VISIBLE);

        } else if (mPlayerChips <= 0) {
            // With no chips left the player has no decision: multiplayer calls automatically so
            // the opponent gets the state, and single-player runs the board out.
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
            // The bet button appears only when one more bet stays within the cap and the player
            // has more chips than the amount needed to call.
            int minBet = BB_SIZE;
            if (mCurrentStreet == TURN || mCurrentStreet == RIVER) {
                minBet = minBet * 2;
            }
            int playerMaxBets = minBet * MAX_BETS_PER_STREET;
            // Is it possible to bet (raise)?
            isPossibleToBet = (mOpponentBets + minBet) <= playerMaxBets &&
                    mPlayerChips > (mOpponentBets - mPlayerBets);
            mBetButton.setVisibility(isPossibleToBet ? View.VISIBLE : View.INVISIBLE);

            mCallButton.setVisibility(View.VISIBLE);
            mFoldButton.setVisibility(View.VISIBLE);

            // The hint and button colours are refreshed for whatever options are now visible.
            updatePlayerHint(isPossibleToBet);
        }
    }

    /**
     * Possible to raise? Will compute.
     */
    private void updatePlayerHint() {
        // Computes the same can-raise test as showButtons for callers that have no button state at
        // hand.
        int minBet = BB_SIZE;
        if (mCurrentStreet == TURN || mCurrentStreet == RIVER) {
            minBet = minBet * 2;
        }
        int playerMaxBets = minBet * MAX_BETS_PER_STREET;
        updatePlayerHint((mOpponentBets + minBet) <= playerMaxBets &&
                mPlayerChips > (mOpponentBets - mPlayerBets));
    }

    /**
     * Updates the action hint and the button colors.
     *
     * @param isPossibleToBet true if the player may still raise (aka "bet")
     */
    private void updatePlayerHint(boolean isPossibleToBet) {
        // The raw hint is adjusted: with raising impossible a raise hint becomes a call, and when
        // not facing a bet a fold hint becomes a check, since checking is free.
        mPlayerActionHint = calculatePlayerHint();
        if (!isPossibleToBet) {
            if (mPlayerActionHint == Constants.ACTION_BET_OR_RAISE) {
                mPlayerActionHint = Constants.ACTION_CALL_OR_CHECK;
            }
        }
        if (mPlayerBets >= mOpponentBets) {
            if (mPlayerActionHint == Constants.ACTION_CHECK_OR_FOLD) {
                mPlayerActionHint = Constants.ACTION_CALL_OR_CHECK;
            }
        }
        // The help icon shows only in single-player at Easy or lower; the strength label and
        // coloured buttons need hints on, Easy level and single-player together.
        mHelp.setVisibility(!mGameIsMultiplayer && mDifficultyLevel <= Constants.LEVEL_EASY ? View.VISIBLE : View.GONE);
        mPlayerHandStrengthView.setVisibility((mShowHint && mDifficultyLevel == Constants.LEVEL_EASY && !mGameIsMultiplayer)
                ? View.VISIBLE : View.INVISIBLE);
        // All three buttons start red and the recommended one turns green. The bet button turns
        // yellow as an optional alternative when the opponent has nothing in.
        if (mShowHint && mDifficultyLevel == Constants.LEVEL_EASY && !mGameIsMultiplayer) {
            Log.i(TAG, "show color filters");
            mBetButton.getBackground().setColorFilter(buttonColorFilterRed);
            mCallButton.getBackground().setColorFilter(buttonColorFilterRed);
            mFoldButton.getBackground().setColorFilter(buttonColorFilterRed);
            switch (mPlayerActionHint) {
                case Constants.ACTION_CHECK_OR_FOLD:
                    mFoldButton.getBackground().setColorFilter(buttonColorFilterGreen);
                    if (mOpponentBets == 0) {
                        mBetButton.getBackground().setColorFilter(buttonColorFilterYellow);
                    }
                    break;
                case Constants.ACTION_CALL_OR_CHECK:
                    mCallButton.getBackground().setColorFilter(buttonColorFilterGreen);
                    if (mOpponentBets == 0) {
                        mBetButton.getBackground().setColorFilter(buttonColorFilterYellow);
                    }
                    break;
                case Constants.ACTION_BET_OR_RAISE:
                    mBetButton.getBackground().setColorFilter(buttonColorFilterGreen);
                    break;
            }
        } else {
            Log.i(TAG, "show default color");
            // Without hints the filters are removed so the buttons return to their normal colour.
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
        // INVISIBLE rather than GONE keeps the layout stable, and isMyTurn reads this as "not our
        // turn".
        mBetButton.setVisibility(View.INVISIBLE);
        mCallButton.setVisibility(View.INVISIBLE);
        mFoldButton.setVisibility(View.INVISIBLE);
    }

    private void opponentPreflop() {
        // In multiplayer this only hides the buttons; the opponent decides on their own device.
        hideButtons();

        if (!mGameIsMultiplayer) {
            // The two branches make the same decision and differ only in delay. With only the
            // small blind in, the extra PREFLOP_DELAY lets the deal finish: 1300 + 1100 = 2400 ms
            // instead of 1100 ms.
            if (mOpponentBets > SB_SIZE) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {

                        int action;

                        // The computer's position and the player's bet in big blinds are read when
                        // the runnable runs, not when it is posted.
                        boolean isFirst = mOpponentIsDealer;
                        int betsToPlayer = mPlayerBets / BB_SIZE;

                        action = CheckHandRanges.handlePreflop(mOpponentCard1, mOpponentCard2,
                                betsToPlayer, isFirst, mDifficultyLevel);

                        androidPerformBestAction(action);

                    }
                }, ANDROID_ACTION_DELAY_PREFLOP);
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
                }, PREFLOP_DELAY + ANDROID_ACTION_DELAY_PREFLOP);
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

                    // The pot in big blinds, current bets included, is the size the postflop logic
                    // works with.
                    int potSize = (mPot + mOpponentBets + mPlayerBets) / BB_SIZE;

                    // Easy ignores position, check availability and initiative; Medium, Hard and
                    // anything else (Pro) get them.
                    boolean isFirst = !mOpponentIsDealer;
                    boolean isPossibleToCheck = (mOpponentBets >= mPlayerBets);

                    if (mDifficultyLevel == Constants.LEVEL_EASY) {
                        action = PostflopActions.handleFlopEasy(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, potSize);
                    } else if (mDifficultyLevel == Constants.LEVEL_MEDIUM) {
                        action = PostflopActions.handleFlopMedium(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, potSize,
                                isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    } else if (mDifficultyLevel == Constants.LEVEL_HARD) {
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
            }, ANDROID_ACTION_DELAY_FLOP);
        }
    }

    private void opponentTurn() {
        hideButtons();

        if (!mGameIsMultiplayer) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int action;

                    // Same inputs and selection as the flop, with the turn card added.
                    int potSize = (mPot + mOpponentBets + mPlayerBets) / BB_SIZE;

                    boolean isFirst = !mOpponentIsDealer;
                    boolean isPossibleToCheck = (mOpponentBets >= mPlayerBets);

                    if (mDifficultyLevel == Constants.LEVEL_EASY) {
                        action = PostflopActions.handleTurnEasy(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, potSize);
                    } else if (mDifficultyLevel == Constants.LEVEL_MEDIUM) {
                        action = PostflopActions.handleTurnMedium(mOpponentCard1,
                                mOpponentCard2, mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4,
                                potSize, isFirst, isPossibleToCheck, mAndroidHasInitiative);
                    } else if (mDifficultyLevel == Constants.LEVEL_HARD) {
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
            }, ANDROID_ACTION_DELAY_TURN);
        }
    }
	
	private void opponentRiver() {
		hideButtons();
		
		if(!mGameIsMultiplayer) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Same inputs and selection as the flop, with all five board cards.
					int numberOfBetsInPot = (mPot + mOpponentBets + mPlayerBets) / BB_SIZE;
					boolean firstToAct = !mOpponentIsDealer;
					boolean possibleToCheck = (mOpponentBets >= mPlayerBets);
					
					int bestAction;
					
					if(mDifficultyLevel == Constants.LEVEL_EASY)
						bestAction = PostflopActions.handleRiverEasy(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot);
					else if(mDifficultyLevel == Constants.LEVEL_MEDIUM)
						bestAction = PostflopActions.handleRiverMedium(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot, firstToAct, possibleToCheck, mAndroidHasInitiative);
					else if(mDifficultyLevel == Constants.LEVEL_HARD)
						bestAction = PostflopActions.handleRiverHard(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot, firstToAct, possibleToCheck, mAndroidHasInitiative);
					else
						bestAction = PostflopActions.handleRiverPro(mOpponentCard1, mOpponentCard2,
							mBoardCard1, mBoardCard2, mBoardCard3, mBoardCard4, mBoardCard5,
							numberOfBetsInPot, firstToAct, possibleToCheck, mAndroidHasInitiative);
					
					androidPerformBestAction(bestAction);
				}
			}, ANDROID_ACTION_DELAY_RIVER);
		}
	}

	private void androidBets(int bet) {
		// After the winner is decided no more chips move, which keeps a late delayed action from
		// changing a finished hand.
		if(mHandWinner == Constants.DRAW) {
			// A bet larger than the stack becomes all in: a bet of 50 with 30 left adds 30 and
			// leaves 0.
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
	
	private void sendMultiplayerAllinShowdown() {
		Log.d(TAG, "sendMultiplayerAllinShowdown");
		
		// Clearing both flags keeps the outgoing snapshot from asking for the runout again.
		mShouldStartNewStreet = false;
		mShouldStartAllInShowdown = false;
		hideButtons();
		
		// Player 1 deals whatever the board still lacks: five cards from preflop, two from the
		// flop, one from the turn.
		switch(mCurrentStreet) {
		case PREFLOP:
			mBoardCard1 = mPokerDeck.getCard();
			mBoardCard2 = mPokerDeck.getCard();
			mBoardCard3 = mPokerDeck.getCard();
			mBoardCard4 = mPokerDeck.getCard();
			mBoardCard5 = mPokerDeck.getCard();
			break;
		case FLOP:
			mBoardCard4 = mPokerDeck.getCard();
			mBoardCard5 = mPokerDeck.getCard();
			break;
		case TURN:
			mBoardCard5 = mPokerDeck.getCard();
			break;
		}
		
		// The ALL_IN_SHOWDOWN snapshot makes both devices run animateAllin and then the payout.
		sendMultiplayerData(true);
	}

	private void checkIfAllIn() {
		Log.d(TAG, "checkIfAllIn");
		
		// This does nothing unless someone is actually all in.
		if(mPlayerChips <= 0 || mOpponentChips <= 0) {
			hideButtons();
			
			// The missing board cards are dealt exactly as in sendMultiplayerAllinShowdown.
			switch(mCurrentStreet) {
			case PREFLOP:
				mBoardCard1 = mPokerDeck.getCard();
			    mBoardCard2 = mPokerDeck.getCard();
			    mBoardCard3 = mPokerDeck.getCard();
			    mBoardCard4 = mPokerDeck.getCard();
			    mBoardCard5 = mPokerDeck.getCard();
				break;
			case FLOP:
				mBoardCard4 = mPokerDeck.getCard();
				mBoardCard5 = mPokerDeck.getCard();
				break;
			case TURN:
				mBoardCard5 = mPokerDeck.getCard();
				break;
			}
			
			// The showdown starts when the runout animation ends.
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
		// Saved or received labels may be null; they are normalised to empty strings before
		// display.
		if(mLastPlayerAction == null) mLastPlayerAction = "";
		if(mLastOpponentAction == null) mLastOpponentAction = "";
		mPlayerActionView.setText(mLastPlayerAction);
		mOpponentActionView.setText(mLastOpponentAction);
	}

	private void androidBetOrRaise() {
		// Betting gives the computer the initiative, which the postflop logic for Medium and above
		// takes into account.
		mAndroidHasInitiative = true;
		mLastPlayerAction = "";
		mPlayerActionView.setText(mLastPlayerAction);
		
		// The label is Raise when facing the player's bet and Bet otherwise.
		if(mPlayerBets > mOpponentBets) {
			mLastOpponentAction = RAISE;
			mOpponentActionView.setText(mLastOpponentAction);
			SoundManager.playSound(5);
		}
		else {
			mLastOpponentAction = BET;
			mOpponentActionView.setText(mLastOpponentAction);
			SoundManager.playSound(1);
		}
		
		// Preflop and flop bets are one big blind, turn and river bets two.
		int betSize = 0;
		switch(mCurrentStreet) {
			case PREFLOP:
			case FLOP:
				betSize = BB_SIZE;
				break;
			case TURN:
			case RIVER:
				betSize = BB_SIZE * 2;
				break;
			default:
				betSize = BB_SIZE;
				break;
		}
		
		// The amount is the bet to match plus one bet. With the player at 20, the opponent at 10
		// and a bet size of 10, this adds 20, bringing the opponent to 30.
		androidBets(mPlayerBets + betSize - mOpponentBets);
	}
	
	private void androidCallOrCheck() {
		// Calling or checking gives up the initiative.
		mAndroidHasInitiative = false;
		// Facing a bet the computer calls the difference; otherwise it checks.
		if(mPlayerBets > mOpponentBets) {
			androidBets(mPlayerBets - mOpponentBets);
			mLastPlayerAction = "";
			mLastOpponentAction = CALL;
			mPlayerActionView.setText(mLastPlayerAction);
			mOpponentActionView.setText(mLastOpponentAction);
			SoundManager.playSound(1);
		}
		else {
			androidChecks();
			SoundManager.playSound(2);
		}
	}

	private boolean androidCheckOrFold() {
		// Returns true on a check; a fold returns false after the pot has already been awarded.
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
		mLastOpponentAction = CHECK;
		mPlayerActionView.setText(mLastPlayerAction);
		mOpponentActionView.setText(mLastOpponentAction);
	}
	
	private void androidFolds() {
		mLastPlayerAction = "";
		mLastOpponentAction = FOLD;
		mPlayerActionView.setText(mLastPlayerAction);
		mOpponentActionView.setText(mLastOpponentAction);
		SoundManager.playSound(4);
		
		// In single-player the human is always player 1, so this marks the human as the winner and
		// pays out at once.
		mHandWinner = Constants.PLAYER1_WINS;
		animatePotToWinner(true);
	}
	
	private void playerBets(int bet) {
		// Same stack cap and open-hand rule as androidBets.
		if(mHandWinner == Constants.DRAW) {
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

	private void moveBetsToPot() {
		// Bets are evened before the sweep. A side that is short because it is all in gets the
		// excess returned to its owner; otherwise the short side is topped up.
		if(mOpponentBets > mPlayerBets) {
			int missingBet = mOpponentBets - mPlayerBets;
			// Opponent at 30, player at 20 with no chips: 10 goes back to the opponent and 40 is
			// swept.
			if(mPlayerChips == 0) {
				mOpponentBets -= missingBet;
				mOpponentChips += missingBet;
			}
			else
				playerBets(missingBet);
		}
		else if(mOpponentBets < mPlayerBets) {
			// Mirror case, with the player's excess returned or the opponent topped up.
			int missingBet = mPlayerBets - mOpponentBets;
			if(mOpponentChips == 0) {
				mPlayerBets -= missingBet;
				mPlayerChips += missingBet;
			}
			else
				androidBets(missingBet);
		}
		// Both bets go into the pot and reset to zero for the next street.
		mPot += mPlayerBets;
		mPot += mOpponentBets;
		mPlayerBets = 0;
		mOpponentBets = 0;
		
		updateChips(false);
	}

	private void takeBackExtraBets() {
		// Unlike moveBetsToPot, the unmatched excess is always returned and never topped up, so
		// the pot holds only what both sides matched.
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
		// Bet and pot chip views are always refreshed; stack views count up on a payout and are
		// set directly otherwise.
		mChipsViewOpponentBets.animateChips("$", mOpponentBets);
		mChipsViewPot.animateChips("Pot: $", mPot);
		
		// Animate number of chips at wallets
		if(animateWinningStack) {
			// On a payout only the winner's stack counts up; on a split both do.
			if((mHandWinner == Constants.PLAYER1_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER2_WINS && !mIsPlayer1)) {
				mPlayerChipsView.delayedAnimateNumbers("$", mPlayerChips, WON_POT_STACK_ANIMATION_DELAY);
				mPlayerChipsView.delayedAnimateTextSize(WON_POT_STACK_ANIMATION_DELAY);
			}
			else if((mHandWinner == Constants.PLAYER2_WINS && mIsPlayer1) || (mHandWinner == Constants.PLAYER1_WINS && !mIsPlayer1)) {
				mOpponentChipsView.delayedAnimateNumbers("$", mOpponentChips, WON_POT_STACK_ANIMATION_DELAY);
				mOpponentChipsView.delayedAnimateTextSize(WON_POT_STACK_ANIMATION_DELAY);
			}
			else {
				mPlayerChipsView.delayedAnimateNumbers("$", mPlayerChips, WON_POT_STACK_ANIMATION_DELAY);
				mPlayerChipsView.delayedAnimateTextSize(WON_POT_STACK_ANIMATION_DELAY);
				mOpponentChipsView.delayedAnimateNumbers("$", mOpponentChips, WON_POT_STACK_ANIMATION_DELAY);
				mOpponentChipsView.delayedAnimateTextSize(WON_POT_STACK_ANIMATION_DELAY);
			}
		}
		else {
			// Outside a payout the stacks are set without animation.
			mPlayerChipsView.setText("$" + mPlayerChips);
			mOpponentChipsView.setText("$" + mOpponentChips);
		}
	}
	
	private void updateSpeakerIcon() {
		// The icon follows SoundManager's current switch.
		if(SoundManager.getEnableSound())
			mSpeaker.setImageResource(R.drawable.sound_on);
		else
			mSpeaker.setImageResource(R.drawable.sound_off);
	}

	private String getLevelString() {
		String level;
		
		// LEVEL_NONE and any unknown value both read "None".
		switch(mDifficultyLevel) {
		case Constants.LEVEL_NONE:
			level = "None";
			break;
		case Constants.LEVEL_EASY:
			level = "Easy";
			break;
		case Constants.LEVEL_MEDIUM:
			level = "Medium";
			break;
		case Constants.LEVEL_HARD:
			level = "Hard";
			break;
		case Constants.LEVEL_PRO:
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
		case Constants.LEVEL_NONE:
			break;
		case Constants.LEVEL_EASY:
			// The message shows how much more must be won to reach the next level: with a
			// threshold of 1000 and 600 won it says 400. Pro has no next level.
			text += "\nNext level: Medium (win $" + (Constants.WINNINGS_MEDIUM - mTotalWon) + " more)";
			break;
		case Constants.LEVEL_MEDIUM:
			text += "\nNext level: Hard (win $" + (Constants.WINNINGS_HARD - mTotalWon) + " more)";
			break;
		case Constants.LEVEL_HARD:
			text += "\nNext level: Pro (win $" + (Constants.WINNINGS_PRO - mTotalWon) + " more)";
			break;
		case Constants.LEVEL_PRO:
			break;
		default:
			break;
		}

		showInformation("Current Level", text);
	}
	
	/**
	 * Uses >= so every tier at or below the Elo is unlocked, including tiers already unlocked
	 * before.
	 */
	private void checkAchievementElo(int elo) {
		// Elo
		if(elo >= Constants.ACHI_BRONZE)
			unlockAchievement(R.string.achievement_bronze, "Bronze");
		if(elo >= Constants.ACHI_SILVER)
			unlockAchievement(R.string.achievement_silver, "Silver");
		if(elo >= Constants.ACHI_GOLD)
			unlockAchievement(R.string.achievement_gold, "Gold");
		if(elo >= Constants.ACHI_MASTER)
			unlockAchievement(R.string.achievement_master, "Master");
		if(elo >= Constants.ACHI_GRAND_MASTER)
			unlockAchievement(R.string.achievement_grand_master, "Grand master");
	}
	
	/**
	 * Uses == so a tier unlocks only on the exact win count, once per reaching it.
	 */
	private void checkAchievementWins(int wins) {
		// Wins
		if(wins == Constants.ACHI_APPRENTICE)
			unlockAchievement(R.string.achievement_apprentice, "Apprentice");
		else if(wins == Constants.ACHI_CAPABLE)
			unlockAchievement(R.string.achievement_capable, "Capable");
		else if(wins == Constants.ACHI_EXPERIENCED)
			unlockAchievement(R.string.achievement_experienced, "Experienced");
		else if(wins == Constants.ACHI_VETERAN)
			unlockAchievement(R.string.achievement_veteran, "Veteran");
		else if(wins == Constants.ACHI_ELITE)
			unlockAchievement(R.string.achievement_elite, "Elite");
	}
	
	/**
	 * Same exact-match rule as the win tiers, counted on the current streak.
	 */
	private void checkAchievementWinsInARow(int winsinarow) {
		// Wins in a row
		if(winsinarow == Constants.ACHI_HOT_STREAK)
			unlockAchievement(R.string.achievement_hot_streak, "Hot streak");
		else if(winsinarow == Constants.ACHI_HOTTER_STREAK)
			unlockAchievement(R.string.achievement_hotter_streak, "Hotter streak");
		else if(winsinarow == Constants.ACHI_ON_FIRE)
			unlockAchievement(R.string.achievement_on_fire, "On fire");
	}
	
	/**
	 * Unlocks the achievement for beating the difficulty level currently being played.
	 */
	private void checkAchievementBeatAI() {
		// Beat AI
		switch(mDifficultyLevel) {
		case Constants.LEVEL_NONE:
			break;
		case Constants.LEVEL_EASY:
			unlockAchievement(R.string.achievement_this_is_easy, "This is easy");
			break;
		case Constants.LEVEL_MEDIUM:
			unlockAchievement(R.string.achievement_no_cigar_for_you, "No cigar for you");
			break;
		case Constants.LEVEL_HARD:
			unlockAchievement(R.string.achievement_this_is_hard, "This is hard");
			break;
		case Constants.LEVEL_PRO:
			unlockAchievement(R.string.achievement_pro, "Pro");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Cumulative like the Elo tiers: every threshold reached is unlocked.
	 */
	private void checkAchievementNrHands(int nr_of_hands) {
		// Number of hands played
		if(nr_of_hands >= Constants.ACHI_JUST_GOT_STARTED)
			unlockAchievement(R.string.achievement_just_got_started, "Just got started");
		if(nr_of_hands >= Constants.ACHI_STUDENT_OF_THE_GAME)
			unlockAchievement(R.string.achievement_student_of_the_game, "Student of the game");
		if(nr_of_hands >= Constants.ACHI_GRINDER)
			unlockAchievement(R.string.achievement_grinder, "Grinder");
		if(nr_of_hands >= Constants.ACHI_MACHINE)
			unlockAchievement(R.string.achievement_machine, "Machine");
	}
	
	/**
	 * Scores above a category constant unlock that category; the else-if chain picks only the
	 * highest one reached.
	 */
	private void checkAchievementHand(int score) {
		// Highest score (by getting a certain hand (straight, flush, full house, etc.))
		if(score > PokerUtils.STRAIGHT_FLUSH)
			unlockAchievement(R.string.achievement_straight_flush, "Straight flush");
		else if(score > PokerUtils.QUADS)
			unlockAchievement(R.string.achievement_four_of_a_kind, "Four of a kind");
		else if(score > PokerUtils.FULL_HOUSE)
			unlockAchievement(R.string.achievement_full_house, "Full house");
		else if(score > PokerUtils.FLUSH)
			unlockAchievement(R.string.achievement_flush, "Flush");
		else if(score > PokerUtils.STRAIGHT)
			unlockAchievement(R.string.achievement_straight, "Straight");
		else if(score > PokerUtils.TRIPS)
			unlockAchievement(R.string.achievement_three_of_a_kind, "Three of a kind");
		else if(score > PokerUtils.TWO_PAIR)
			unlockAchievement(R.string.achievement_two_pairs, "Two pair");
		else if(score > PokerUtils.ONE_PAIR)
			unlockAchievement(R.string.achievement_one_pair, "One pair");
	}
	
	/**
	 * Cumulative on the stat bankroll, like the hand-count tiers.
	 */
	private void checkAchievementChips(int nr_of_chips) {
		if(nr_of_chips >= Constants.ACHI_WINNER)
			unlockAchievement(R.string.achievement_winner, "Winner");
		if(nr_of_chips >= Constants.ACHI_BIG_WINNER)
			unlockAchievement(R.string.achievement_big_winner, "Big winner");
		if(nr_of_chips >= Constants.ACHI_HIGH_ROLLER)
			unlockAchievement(R.string.achievement_high_roller, "High roller");
		if(nr_of_chips >= Constants.ACHI_MILLIONAIRE)
			unlockAchievement(R.string.achievement_millionaire, "Millionaire");
	}
	
	void unlockAchievement(int achievementId, String fallbackString) {
		// Achievements are unlocked only while signed in; otherwise nothing happens.
		if (isSignedIn())
			getGamesClient().unlockAchievement(getString(achievementId));
	}
	
	private void showInformation(String title, String text) {
		showInformation(title, text, false);
	}
	
	private void hideInformation() {
		if(mInformationDialog != null && mInformationDialog.isVisible())
			mInformationDialog.dismiss();
	}
	
	private void showGameOver(boolean won) {
		// A new dialog is created each time, registered with this fragment as its game-over
		// listener.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		mGameOverDialog = new GameOverDialogFragment();
		mGameOverDialog.setGameOverData(this, won);
		mGameOverDialog.show(fm, "game_over");
		
		// Applause plays on a win unless the payout already played it this hand.
		if(won) {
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
	
	private void saveBitmap() throws Exception {
		// The table layout is rendered into its drawing cache and written as a PNG to the fixed
		// file in external storage.
		mContent.setDrawingCacheEnabled(true);
		mContent.buildDrawingCache(true);
		Bitmap bitmap = mContent.getDrawingCache();
		File file = new File(Environment.getExternalStorageDirectory(), WON_IMAGE_NAME);
		file.createNewFile();
		FileOutputStream ostream = new FileOutputStream(file);
		// The stream is closed even when compressing fails; any exception goes to the caller.
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
		} finally {
			ostream.close();
		}
	}
	
	@Override
	public void onGameOverBrag() {
		Log.d(TAG, "onGameOverBrag");
		
		// Called by the game-over dialog: the table is saved as an image and offered to any app
		// that can receive an image share.
		try {
			saveBitmap();
			File file = new File(Environment.getExternalStorageDirectory(), WON_IMAGE_NAME);
			Uri screenshotUri = Uri.fromFile(file);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, "Match won in Poker Heads Up: Fixed Limit.");
			intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			// The chooser opens only when some app can handle the share; otherwise a failure toast
			// is shown.
			if(intent.resolveActivity(getActivity().getPackageManager()) != null)
				startActivity(Intent.createChooser(intent, "Select how to share your win"));
			else
				Toast.makeText(getActivity(), "Failed to share image.", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			toast("Failed to share image.");
		}
	}
	
	private OkCancelDialog showOkCancelDialog(String title, String text, OkCancelDialog.OkCancelListener okCancelListener) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		
		// Each call shows a fresh dialog that reports its result to the given listener, and the
		// dialog is returned to the caller.
		OkCancelDialog okCancelDialog = new OkCancelDialog();
		okCancelDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_settings);
		okCancelDialog.setTitle(title);
		okCancelDialog.setText(text);
		okCancelDialog.setOkCancelListener(okCancelListener);
		okCancelDialog.show(fm, "ok_cancel_dialog");
		
		return okCancelDialog;
	}
	
	void keepScreenOn() {
		Log.d(TAG, "keepScreenOn");
		// The screen stays on while a room is open or being searched for; stopKeepingScreenOn
		// clears the flag when leaving.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void stopKeepingScreenOn() {
		Log.d(TAG, "stopKeepingScreenOn");
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

    /*
     * GAME CREATION METHODS
     */
    void startQuickGame() {
        Log.d(TAG, "startQuickGame");
        if (!isSignedIn()) {
            toast("Connection to Google failed.");
            finish();
        } else {
            // quick-start a game with 1 randomly selected opponent
            final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
            // Automatic matching for exactly one opponent, with 0 as the exclusive-role bitmask.
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS,
                    MAX_OPPONENTS, 0);

            // This fragment is the room, message and status listener, so every room callback below
            // comes here.
            RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
            rtmConfigBuilder.setMessageReceivedListener(this);
            rtmConfigBuilder.setRoomStatusUpdateListener(this);
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);

            // While single-player continues during the wait, the table stays on screen.
            if (!mPlayingWhileWaitingForOpponent) {
                showWaitingScreen();
            } else {
                Log.i(TAG, "No wait screen needed since we are already playing");
            }
            keepScreenOn();
            getGamesClient().createRoom(rtmConfigBuilder.build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);
        super.onActivityResult(requestCode, resultCode, intent);

        // Results of the three Play Games screens started from this fragment.
        switch (requestCode) {
            case RC_SELECT_PLAYERS:
                Log.i(TAG, "RC_SELECT_PLAYERS");
                // we got the result from the "select players" UI -- ready to create the room
                handleSelectPlayersResult(resultCode, intent);
                break;
            case RC_INVITATION_INBOX:
                Log.i(TAG, "RC_INVITATION_INBOX");
                // we got the result from the "select invitation" UI (invitation inbox) -- accept it
                handleInvitationInboxResult(resultCode, intent);
                break;
            case RC_WAITING_ROOM:
                // Whatever the result, the waiting room returned, so the give-up timer is
                // cancelled.
                mHandler.removeCallbacks(mCheckWaitingForGame);

                // ignore call if waiting room was dismissed due to connection problems etc.
                if (!mWaitRoomDismissedFromCode) {
                    // A waiting room closed by dismissWaitingRoom is ignored; only a user action
                    // starts the game or leaves.
                    Log.i(TAG, "RC_WAITING_ROOM");
                    // we got the result from the "waiting room" UI.
                    if (resultCode == Activity.RESULT_OK) {
                        // ready to start playing
                        Log.d(TAG, "Starting game because user requested via waiting room UI.");
                        startMultiplayerGame();
                    } else if (resultCode == 10005) {
                        // Leaving and cancelling both turn off reconnecting before leaving, so
                        // onLeftRoom does not start a new room.
                        Log.i(TAG, "RESULT_LEFT_ROOM");
                        // player indicated that they want to leave the room
                        mShouldReconnect = false;
                        leaveMultiplayerRoom();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Log.i(TAG, "RESULT_CANCELED");
                        // player pressed the back button in either the main game screen or the waiting room,
                        // which is treated as leaving.
                        mShouldReconnect = false;
                        leaveMultiplayerRoom();
                    }
                }
                break;
        }
    }

    void leaveMultiplayerRoom() {
        Log.d(TAG, "leaveMultiplayerRoom");
        // The give-up timer is always cancelled. The searching indicator stays while a reconnect
        // is planned.
        mHandler.removeCallbacks(mCheckWaitingForGame);
        if (!mShouldReconnect) {
            mSearchingForOpponentView.setVisibility(LinearLayout.GONE);
        }
        stopKeepingScreenOn();
        // leaveRoom triggers onLeftRoom, which may reconnect. Clearing mRoomId makes a second call
        // take the else branch instead of leaving again.
        if (isSignedIn() && mRoomId != null) {
            getGamesClient().leaveRoom(this, mRoomId);
            mRoomId = null;
            // During play-while-waiting the single-player table stays visible.
            if (mPlayingWhileWaitingForOpponent) {
                Log.i(TAG, "Keep playing single player when we failed to join multiplayer");
            } else {
                showWaitingScreen();
            }
        } else {
            Log.w(TAG, "Ignore leave room since roomId == null");
            // not in game or already left room - go to main screen
            if (mPlayingWhileWaitingForOpponent) {
                Log.i(TAG, "Keep playing single player");
            } else {
                showMainScreen();
            }
        }
    }

    void showWaitingRoom(Room room) {
        Log.d(TAG, "showWaitingRoom");
        // Cleared so a result from this waiting room is treated as the user's choice.
        mWaitRoomDismissedFromCode = false;
        // The waiting room can start the game only when both players are in.
        final int MIN_PLAYERS = 2;
        Intent i = getGamesClient().getRealTimeWaitingRoomIntent(room, MIN_PLAYERS);
        // show waiting room UI
        startActivityForResult(i, RC_WAITING_ROOM);
    }

    void dismissWaitingRoom() {
        Log.d(TAG, "dismissWaitingRoom");
        mHandler.removeCallbacks(mCheckWaitingForGame);
        // Marked as dismissed by code before closing, so onActivityResult ignores the returned
        // result.
        mWaitRoomDismissedFromCode = true;
        finishActivity(RC_WAITING_ROOM);
    }

    /*
     * COMMUNICATIONS SECTION. Methods that implement the game's network
     * protocol.
     */
    private void handleSelectPlayersResult(int response, Intent data) {
        // A cancelled picker goes back to the main screen without creating a room.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + response);
            showMainScreen();
            return;
        }

        Log.d(TAG, "Select players UI succeeded.");

        // get the invitee list
        mPlayersToInvite = data.getStringArrayListExtra(GamesClient.EXTRA_PLAYERS);
        // The list is kept in the field for reconnecting and used right away to create the room.
        Log.d(TAG, "Invitee count: " + mPlayersToInvite.size());

        for (int i = 0; i < mPlayersToInvite.size(); i++) {
            Log.i(TAG, mPlayersToInvite.get(i));
        }

        // invite friends
        inviteFriendsToPlay();
    }

    private void inviteFriendsToPlay() {
        if (!isSignedIn()) {
            toast("Connection to Google failed.");
            finish();
            return;
        }

        // An empty or missing list creates nothing; with a list the invitees are added and this
        // fragment registered as listener.
        if (mPlayersToInvite != null && mPlayersToInvite.size() > 0) {
            // create the room
            RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
            rtmConfigBuilder.addPlayersToInvite(mPlayersToInvite);
            rtmConfigBuilder.setMessageReceivedListener(this);
            rtmConfigBuilder.setRoomStatusUpdateListener(this);

            if (mPlayingWhileWaitingForOpponent) {
                Log.i(TAG, "Already playing, no need to show wait screen");
            } else {
                showWaitingScreen();
            }
            keepScreenOn();
            getGamesClient().createRoom(rtmConfigBuilder.build());
        } else {
            Log.e(TAG, "No players to invite - do nothing");
        }
    }

    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            showMainScreen();
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        // The chosen invitation from the inbox result is joined like an incoming one.
        Invitation inv = data.getExtras().getParcelable(GamesClient.EXTRA_INVITATION);

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }

    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        Log.d(TAG, "Accepting invitation: " + invId);
        // The room is joined by accepting the invitation, with this fragment as message and status
        // listener.
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        showWaitingScreen();
        keepScreenOn();
        getGamesClient().joinRoom(roomConfigBuilder.build());
    }

    @Override
    public void onConnectedToRoom(Room room) {

        Log.d(TAG, "onConnectedToRoom");
        // Room id, participants and our own participant id are taken here, and the network flag
        // and texts are reset. The same values are read again in onRoomConnected.
        if (room != null && getGamesClient() != null) {
            // get room ID, participants and my ID:
            mRoomId = room.getRoomId();
            mParticipants = room.getParticipants();
            mMyId = room.getParticipantId(getGamesClient().getCurrentPlayerId());
            Log.d(TAG, "Room ID: " + mRoomId);
            Log.d(TAG, "My ID " + mMyId);
            Log.d(TAG, "<< CONNECTED TO ROOM>>");
            // A fresh connection starts with no blame for earlier network problems.
            mInternetProblemDetected = false;
            mLastOpponentAction = "";
            mLastPlayerAction = "";
            timeText.setText("");
            opponentTimeText.setText("");
            keepScreenOn();
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.removeCallbacks(mCheckWaitingForGame);
            timeText.setText("");
            opponentTimeText.setText("");
        } else {
            Log.e(TAG, "Room is null - showing main screen");
            showMainScreen();
        }
    }

    @Override
    public void onPeerDeclined(Room room, List<String> arg1) {
        Log.d(TAG, "onPeerDeclined");
        // peer declined invitation -- return to main screen
        mHandler.removeCallbacks(mCheckWaitingForGame);
        // A declined invitation cancels the wait and returns to the menu with an explanation.
        showMainScreen();
        showInformation("Sorry", "Your opponent declined your invitation.");
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> arg1) {
        Log.d(TAG, "onPeerInvitedToRoom");

        // do nothing
    }

    @Override
    public void onPeerJoined(Room room, List<String> arg1) {
        Log.d(TAG, "onPeerJoined");

        // do nothing
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        Log.d(TAG, "onRoomAutoMatching");

        // do nothing
    }

    @Override
    public void onRoomConnecting(Room room) {
        Log.d(TAG, "onRoomConnecting");

        // do nothing
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        Log.d(TAG, "onPeersConnected");
        // A connected peer means a game is coming, so the give-up timer is cancelled.
        mHandler.removeCallbacks(mCheckWaitingForGame);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        Log.d(TAG, "onPeerLeft");
        // Leaving and disconnecting are both treated as the opponent quitting: before the game
        // starts the room is abandoned, and during the game we win.
        handleOpponentLeftRoom();
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        Log.d(TAG, "onPeersDisconnected");
        handleOpponentLeftRoom();
    }

    // Called when we have left the room.
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // we have left the room; reconnect once if requested.
        Log.d(TAG, "onLeftRoom");
        // Reconnecting happens at most once per request, since the flag is cleared first. Quick
        // games recreate an automatic match; invitations re-invite the saved players.
        if (mShouldReconnect) {
            mShouldReconnect = false;
            if (mIsQuickGame) {
                Log.i(TAG, "Reconnecting - quick game");
                startQuickGame();
            } else {
                Log.i(TAG, "Reconnecting - friend invitation");
                inviteFriendsToPlay();
            }
        }
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "onDisconnectedFromRoom");

        // A missing network on our side means we are the one who dropped out and the game is
        // forfeited; otherwise the opponent is blamed and we win.
        if (!isNetworkConnected()) {
            mInternetProblemDetected = true;
            Log.w(TAG, "Internet problem detected");
        }

        if (mInternetProblemDetected) {
            Log.i(TAG, "Blame connection loss on player");
            toast("You have been disconnected from the server.");
            handlePlayerLeftRoom();
        } else {
            // opponent lost connection
            Log.i(TAG, "Blame connection loss on opponent");
            handleOpponentLeftRoom();
        }
    }

    // Called when we receive a real-time message from the network.
    // The message bytes form a JSON string that is handed on for processing.
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        // Any message from the opponent proves the connection works, so the response watchdog is
        // cancelled.
        mWaitingForResponse = false;
        mHandler.removeCallbacks(mCheckResponseFromOpponent);

        byte[] buf = rtm.getMessageData();
        // The bytes are decoded with the platform default charset, matching the getBytes() call on
        // the sending side.
        String jsonString = new String(buf);

        getDataFromServer(jsonString);
    }

    // Called when we are connected to the room. We're not ready to play yet!
    // (maybe not everybody is
    // connected yet).
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        // A failed join shows the error, stops reconnecting and cancels the give-up timer.
        if (statusCode != GamesClient.STATUS_OK) {
            Log.e(TAG, "*** Error: onJoinedRoom, status " + statusCode);
            showGameError();
            mShouldReconnect = false;
            mHandler.removeCallbacks(mCheckWaitingForGame);
            return;
        }
        // show waiting room UI
        showWaitingRoom(room);
    }

    // Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != GamesClient.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            showGameError();
            mShouldReconnect = false;
            mHandler.removeCallbacks(mCheckWaitingForGame);
            return;
        }

        // The room id is stored now so leaving works even before the room fully connects, and the
        // three-minute give-up timer starts.
        mRoomId = room.getRoomId();
        Log.w(TAG, "*** Starting waiting for game timer ***");
        // give up waiting for an opponent after 3 minutes
        mHandler.postDelayed(mCheckWaitingForGame, CHECK_WAITING_FOR_GAME_DELAY);

        // Invitation was sent - show searching for opponent view
        mSearchingForOpponentView.setVisibility(LinearLayout.VISIBLE);
        // While waiting for an opponent the fragment switches to single-player, so the player can
        // keep playing against the computer until the room connects.
        mGameIsMultiplayer = false;
        if (!mPlayingWhileWaitingForOpponent) {
            mPlayingWhileWaitingForOpponent = true;
            handleSingleplayerStart();
            showInformation("In queue", "You can play while waiting for multiplayer to start");
        } else {
            Log.i(TAG, "Already playing while waiting for opponent so just keep playing");
        }
    }

    // Called when room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        // The game starts only on STATUS_OK; any other status shows the error and stops
        // reconnecting.
        if (statusCode == GamesClient.STATUS_OK) {

            // get room ID, participants and my ID:
            mRoomId = room.getRoomId();
            mParticipants = room.getParticipants();
            mMyId = room.getParticipantId(getGamesClient().getCurrentPlayerId());

            Log.d(TAG, "<< CONNECTED TO ROOM >>");
            Log.d(TAG, "Room ID: " + mRoomId);
            Log.d(TAG, "My ID " + mMyId);

            // determine who is Player 1 (and who is Player 2)
            int highestHashCode = Integer.MIN_VALUE;
            // Player 1 is the participant whose id has the highest String.hashCode(). Both devices
            // compute this from the same id list, so they agree on who deals.
            for (int i = 0; i < mParticipants.size(); i++) {
                Participant p = mParticipants.get(i);
                String participantId = p.getParticipantId();
                int hashCode = participantId.hashCode();
                Log.i(TAG, i + ", " + hashCode);
                if (hashCode > highestHashCode) {
                    highestHashCode = hashCode;
                }
            }

            int myHashCode = mMyId.hashCode();
            mIsPlayer1 = myHashCode == highestHashCode;

            Log.d(TAG, "myHashCode      " + myHashCode);
            Log.d(TAG, "highestHashCode " + highestHashCode);
            Log.d(TAG, "mIsPlayer1      " + mIsPlayer1);

            // identify opponent
            int oppIndex = 0;
            // The opponent index assumes exactly two participants: ours is either index 0 or the
            // other one.
            if (mMyId.equals(mParticipants.get(0).getParticipantId())) {
                oppIndex = 1;
            }

            mOpponentName = mParticipants.get(oppIndex).getDisplayName();

            if (mOpponentName != null && mOpponentName.length() > 0) {
                mOpponentNameTextView.setText(mOpponentName);
            } else {
                mOpponentNameTextView.setText("Android");
            }

            // If the play-while-waiting dialog is showing, it is dismissed and the game starts.
            if (mPlayWhileWaitingDialog != null && mPlayWhileWaitingDialog.isVisible()) {
                Log.w(TAG, "Dismissing dialog and starting game");
                mPlayWhileWaitingDialog.dismiss();
                startMultiplayerGame();
            } else if (mPlayingWhileWaitingForOpponent) {
                // Players already playing while waiting start at once, because no waiting room
                // will report a result.
                Log.w(TAG, "Starting game - no waiting screen was shown");
                startMultiplayerGame();
            }
        } else {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            mShouldReconnect = false;
            mHandler.removeCallbacks(mCheckWaitingForGame);
        }
    }

    private void handleOpponentLeftRoom() {
        Log.d(TAG, "handleOpponentLeftRoom");

        // Before a game starts, the opponent leaving just abandons the room.
        if (!mGameIsStarted) {
            // game has not started
            dismissWaitingRoom();
            leaveMultiplayerRoom();
            toast("Opponent left the game before it started.");
            Log.w(TAG, "Game is not started - ignore opponent left room");
        } else {
            // opponent left a running game - player wins
            if (!mGameOver) {

                // adjust elo
                PokerUtils.calcElo(SaveManager.getElo(), mOpponentRating, true);
                // During a running game their leaving counts as our win: Elo, win count and streak
                // are updated and the achievements checked.
                checkAchievementElo(SaveManager.getElo());

                // update & check statistics
                mWinsInARow++;
                SaveManager.setWinsInARow(mWinsInARow);
                mWins++;
                SaveManager.setWins(mWins);
                checkAchievementWins(mWins);
                checkAchievementWinsInARow(mWinsInARow);

                // The third argument is passed to InfoDialog; the two-argument showInformation
                // passes false instead.
                showInformation("Game Over", "You won since opponent left the game", true);

                // The payout marks us as winner. It runs without toasts or a next hand and must
                // come before mGameOver is set, because animatePotToWinner returns early once the
                // game is over.
                mHandWinner = mIsPlayer1 ? Constants.PLAYER1_WINS : Constants.PLAYER2_WINS;
                animatePotToWinner(false);
                updateTime();
                // From here on no snapshot is sent, and later payouts return early.
                mGameOver = true;
                // The game is over, so onLeftRoom must not start another room.
                mShouldReconnect = false;
                leaveMultiplayerRoom();
            }
        }
    }

    private void handlePlayerLeftRoom() {
        Log.d(TAG, "handlePlayerLeftRoom");

        // Before the game starts this is just a return to the menu.
        if (!mGameIsStarted) {
            Log.i(TAG, "Game not started - show main screen");
            showMainScreen();
        } else if (!mGameOver) {
            Log.i(TAG, "Adjusting rating and finishing activity");

            // A running game that we leave counts as a loss: the opponent is paid, Elo is updated
            // as a loss, and the streak resets.
            mHandWinner = mIsPlayer1 ? Constants.PLAYER2_WINS : Constants.PLAYER1_WINS;
            animatePotToWinner(false);
            PokerUtils.calcElo(SaveManager.getElo(), mOpponentRating, false);
            mWinsInARow = 0;
            SaveManager.setWinsInARow(mWinsInARow);

            // The game is closed before the fragment is popped, so nothing else is sent or paid
            // out.
            mGameOver = true;
            // The player has left for good, so onLeftRoom must not start another room.
            mShouldReconnect = false;
            finish();
        } else {
            Log.i(TAG, "Game is already over - no rating adjustment");
        }
    }

    // Show error message about game being cancelled and return to main screen.
    void showGameError() {
        Log.d(TAG, "showGameError");
        // The alert explains the failure and the menu replaces the waiting screen.
        showAlert("Error", "An error occurred while starting the game. Please try again.");
        showMainScreen();
    }

    // starts a new game
    private void startMultiplayerGame() {
        Log.d(TAG, "startMultiplayerGame");
        // Save game settings and stats
        saveStatsAndSettings();

        // change setting to multiplayer
        handleMultiplayerStart();

        // mark game as started and update GUI
        mGameIsStarted = true;

        // The analytics event records which matchmaking path led to the game.
        if (mIsQuickGame) {
            mGaTracker.sendEvent(AnalyticsConstants.MULTIPLAYER, AnalyticsConstants.QUICKGAME, AnalyticsConstants.QUICKGAME_SUCCESS, 1L);
        } else {
            mGaTracker.sendEvent(AnalyticsConstants.MULTIPLAYER, AnalyticsConstants.INVITEFRIENDS, AnalyticsConstants.INVITEFRIENDS_SUCCESS, 1L);
        }

        // The table replaces the searching indicator and any leftover info or game-over dialog,
        // and waits for the first snapshot.
        mSearchingForOpponentView.setVisibility(LinearLayout.GONE);
        showGameScreen();
        mStatusTextView.setVisibility(LinearLayout.VISIBLE);
        hideInformation();
        hideGameOver();
        mStatusTextView.setText("Starting game");
        toast("Starting multiplayer game");
        SoundManager.playSound(13);
        // Only player 1 starts the game; player 2 waits for the first snapshot.
        if (mIsPlayer1) {
            Log.i(TAG, "I'm player1 so I should start the game.");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set to true so the dealer flip in startNewHandNow makes player 1 the first
                    // dealer; startNewGame then deals and sends the opening snapshot.
                    mOpponentIsDealer = true;
                    startNewGame();
                    sendMultiplayerData();
                }
            }, 1000);
        } else {
            Log.i(TAG, "I'm not player1 so I'm waiting for game to start.");
        }
    }
}
