package com.evberel.pokerhu.fragments;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.Card;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.HandHistoryManager;
import com.evberel.pokerhu.MainActivity;
import com.evberel.pokerhu.PokerManager;
import com.evberel.pokerhu.R;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.views.AnimateNumbersTextView;
import com.evberel.pokerhu.views.CardView;
import com.evberel.pokerhu.views.ChipsView;

/**
 * Game screen fragment that runs single-player hands against the Android opponent and real-time
 * multiplayer hands through the listeners it implements. Streets are numbered 1 preflop, 2 flop, 3
 * turn and 4 river, as the switch statements show.
 */
public class MainFragment extends BaseFragment implements RoomUpdateListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener, GameOverDialogFragment.GameOverListener {

    private static final String TAG = MainFragment.class.getSimpleName();

    // Debug setting whether the opponents cards should be flipped at start of a hand
    private static boolean mDebugOpponentCards = false;

    /*
    Total amount won, decides the difficulty level
     */
    private int mTotalWon;

    /*
    UI fields
     */
    private LinearLayout mPlayerStatusSinglePlayer;
    private ImageView mHandHistory;
    private ImageView mHelp;
    private ImageView mSpeaker;

    private Button mQuickGame;
    private Button mInviteFriends;
    private Button mSeeInvitations;
    private Button mNewGameButton;
    private ImageView mAndroidImage;

    private ImageView mDealerOpponentView;
    private ImageView mDealerPlayerView;

    private TextView mOpponentActionView;
    private TextView mPlayerActionView;
    private AnimateNumbersTextView mOpponentChipsView;
    private AnimateNumbersTextView mPlayerChipsView;

    private ChipsView mChipsViewOpponentBets;
    private ChipsView mChipsViewPlayerBets;
    private ChipsView mChipsViewPot;

    private CardView mCardViewBoard1;
    private CardView mCardViewBoard2;
    private CardView mCardViewBoard3;
    private CardView mCardViewBoard4;
    private CardView mCardViewBoard5;

    private CardView mCardViewOpponent1;
    private CardView mCardViewOpponent2;
    private CardView mCardViewPlayer1;
    private CardView mCardViewPlayer2;

    private Button mFoldButton;
    private Button mCallButton;
    private Button mBetButton;

    private TextView mPlayerHandStrengthView;

    private Tracker mGaTracker;

    /*
    Cards of the current hand
     */
    private Card mPlayerCard1;
    private Card mPlayerCard2;
    private Card mOpponentCard1;
    private Card mOpponentCard2;

    /*
    Blind sizes
     */
    private int SB_SIZE = 25;
    /**
     * startNewGame resets SB_SIZE and BB_SIZE from mBlindMultiplier. Bet sizes and the raise cap
     * are all multiples of BB_SIZE.
     */
    private int BB_SIZE = 50;

    /*
    Multiplayer helpers
     */
    private boolean mPlayingWhileWaitingForOpponent;

    /*
    Quick game
     */
    boolean mIsQuickGame = false;

    /*
    Single player difficulty level
     */
    private int mDifficultyLevel;

    /*
    Multiplies the blind sizes
    */
    private int mBlindMultiplier = 1;

    /*
    Keeps track of when to increase level
     */
    private int mHandsPlayedThisLevel = 0;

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

    /*
    Keeps track of actions for animated text
     */
    private String mLastPlayerAction;
    private String mLastOpponentAction;

    /*
    Game flow helpers
     */
    private Handler mHandler = new Handler();
    /**
     * Cleared by every bet, call or fold click.
     */
    private boolean timedOutLastHand = false;

    /*
    Chips and bets of the current hand
     */
    private int mPlayerChips = 2500;
    private int mOpponentChips = 2500;
    private int mPlayerBets = 0;
    private int mOpponentBets = 0;
    /**
     * Set once either side has acted on the current street. A call while it is true ends the
     * street.
     */
    private boolean mFirstPlayerActed = false;
    private boolean mOpponentIsDealer = false;
    private boolean mGameOver = false;

    /*
    Keeps track of which street (round) we are on
     */
    private int mCurrentStreet = 1;

    /*
    Keeps track of winner (player or opponent)
     */
    private int mHandWinner = 0;

    /*
    Do we show help (player hand correspond with chart or not?)
     */
    private boolean mShowHint = false;

    /*
    Is sound on or off
     */
    private boolean mSoundIsOn;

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
        // getActivity() is null once the fragment is detached. The toast is then skipped, since
        // makeText needs a context.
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
                mIsQuickGame = true;

                // Track GA - event. Event purpose: what button was clicked.
                mGaTracker.sendEvent(
                        "ui_action",		// Category: high level category that describes the event.
                        "button_press",		// Action: what action has occurred.
                        "quickgame_button",	// Label: more specific label - what button was pressed.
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
                        "ui_action",			// Category: high level category that describes the event.
                        "button_press",		// Action: what action has occurred.
                        "invitefriends_button",	// Label: more specific label - what button was pressed.
                        1L					// Value: number representing an amount of items (not used in this case)
                );

                // Without a sign-in, the toast is shown and this fragment is popped from the back
                // stack.
                if (!isSignedIn()) {
                    toast("Connection to Google failed.");
                    finish();
                }

                else {
                    // The picker asks for exactly one opponent, with minimum and maximum both 1.
                    // Request codes 10002 and 10003 let the activity result callback tell the
                    // picker and the inbox apart.
                    Log.d(TAG, "Invite Friends");

                    // build an intent to get player selection
                    Intent intent = getGamesClient().getSelectPlayersIntent(1, 1);

                    // show waiting screen
                    showWaitingScreen();

                    // start intent, wait for the player selection result
                    startActivityForResult(intent, 10002);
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
                        "ui_action",				// Category: high level category that describes the event.
                        "button_press",		        // Action: what action has occurred.
                        "seeinvitations_button",	// Label: more specific label - what button was pressed.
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

                    // The waiting screen is shown before the inbox opens, as with the player
                    // picker.
                    showWaitingScreen();

                    // start intent, wait for InvitationInbox result
                    startActivityForResult(intent, 10003);
                }
            }
        });

        /*
        Player hand strength
         */
        mPlayerStatusSinglePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The hint flag toggles on each tap, and the icon follows it.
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
                if (mCurrentStreet == 3 || mCurrentStreet == 4) {
                    betSize = BB_SIZE * 2;
                }

                // With BB_SIZE 50 on the flop, betSize is 50 and maxBets 200. A raise is then
                // allowed only while mOpponentBets is at most 150 and the player holds more chips
                // than the amount needed to call. On the turn and river the figures double to 100
                // and 400.
                int maxBets = betSize * 4; // Cap of four bets
                boolean canRaise = (mOpponentBets + betSize) <= maxBets &&
                        mPlayerChips > (mOpponentBets - mPlayerBets);

                // Update player hint
                updatePlayerHint(canRaise);
                // Hiding and showing again redraws the buttons after the hint changes them. This
                // is done only while they are visible, so buttons hidden between turns stay
                // hidden.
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
                SoundManager.toggleSound();
                // The state is read back from SoundManager rather than flipped locally, so the
                // icon follows whatever toggleSound actually set.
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
                // Both flags are set after any action, fold included.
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
                            "ui_action",				// Category: high level category that describes the event.
                            "button_press",		        // Action: what action has occurred.
                            "handhistory_button",	    // Label: more specific label - what button was pressed.
                            1L					        // Value: number representing an amount of items (not used in this case)
                    );

                    // History opens only when at least one hand has been recorded.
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
        // oldLevel makes the popup appear only on a change. While mDifficultyLevel still holds its
        // default 0, any computed level counts as a change.
        int oldLevel = mDifficultyLevel;

        // Thresholds are checked highest first and are inclusive: 2500 won gives Medium, 7499 is
        // still Medium, 7500 gives Hard and 15000 or more gives Pro.
        if (mTotalWon >= 15000) {
            mDifficultyLevel = 4;
            difficultyLevel = "Pro";
        }

        else if (mTotalWon >= 7500) {
            mDifficultyLevel = 3;
            difficultyLevel = "Hard";
        }

        else if (mTotalWon >= 2500) {
            mDifficultyLevel = 2;
            difficultyLevel = "Medium";
        }

        else {
            mDifficultyLevel = 1;
            difficultyLevel = "Easy";
        }

        // If the difficulty level has been changed, then show it to player
        if (oldLevel != mDifficultyLevel && !mGameIsMultiplayer) {
            // Show a small popup info box, telling that level has changed
            String title = "New Level";
            String msg = "Difficuly level is now set to: " + difficultyLevel;
            showInformation(title, msg);

            // The hint is refreshed whenever the level changes in single player.
            updatePlayerHint();
        }
    }

    /*
    User click bet button
     */
    private void handleBet() {
        // Buttons are hidden before the bet is placed, so the player cannot act again until
        // something shows them.
        hideButtons();

        // Show recent action, eyecatching fade
        if (mOpponentBets > mPlayerBets) {
            // If the opponent has more in, this is a raise; with bets equal it is an opening bet.
            mLastPlayerAction = "(Raise)";
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(5);
        }

        else {
            mLastPlayerAction = "(Bet)";
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(1);
        }
        // The opponent's last action text is cleared once the player acts, so only the newest
        // action shows.
        mLastOpponentAction = "";
        mOpponentActionView.setText(mLastOpponentAction);

        switch (mCurrentStreet) {
            case 1: // case "preflop":
                // The amount matches the opponent and adds one bet. With the player on 25, the
                // opponent on 50 and BB_SIZE 50, this puts in 75 and brings the player to 100.
                playerBets(BB_SIZE + mOpponentBets - mPlayerBets);
                // After a bet or raise the street stays open, and a later call on it closes it
                // through prepareNextStreet.
                mFirstPlayerActed = true;
                opponentPreflop();
                break;

            case 2: // case "flop":
                playerBets(BB_SIZE + mOpponentBets - mPlayerBets);
                mFirstPlayerActed = true;
                opponentFlop();
                break;

            case 3: // case "turn":
                // Turn and river bets are twice BB_SIZE, the same doubling the hint click uses
                // when it decides whether a raise is possible.
                playerBets((BB_SIZE * 2) + mOpponentBets - mPlayerBets);
                mFirstPlayerActed = true;
                opponentTurn();
                break;

            case 4: // case "river":
                playerBets((BB_SIZE * 2) + mOpponentBets - mPlayerBets);
                mFirstPlayerActed = true;
                opponentRiver();
                break;

            // A street outside 1 to 4 puts in no chips. In multiplayer the turn is still handed
            // over and the state is sent.
            default:
                break;
        }

        // mIsPlayer1Turn is set to the other seat: true when this device is player 2, false when
        // it is player 1.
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
        // Call and check share this handler. Which one it is follows from whether the opponent has
        // more in than the player.
        Log.d(TAG, "handleCall");
        hideButtons();

        // Show recent action, eyecatching fade
        if (mOpponentBets > mPlayerBets) {
            mLastPlayerAction = "(Call)";
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(1);
        }

        else {
            mLastPlayerAction = "(Check)";
            mPlayerActionView.setText(mLastPlayerAction);
            SoundManager.playSound(2);
        }
        mLastOpponentAction = "";
        mOpponentActionView.setText(mLastOpponentAction);

        Log.i(TAG, "mLastPlayerAction=" + mLastPlayerAction);

        // Act depending on the current street
        switch (mCurrentStreet) {
            case 1: // case "preflop":
                playerBets(mOpponentBets - mPlayerBets);
                // A call after one side has already acted closes the street. Otherwise this was
                // the first action of the street, and the other side is asked next.
                if (mFirstPlayerActed) { // Both player have called, check advance street
                    prepareNextStreet();
                }

                // Only one player have acted, ask the other one now
                else {
                    mFirstPlayerActed = true;
                    opponentPreflop();

                    // Turn handover and sending happen only on this branch. When the call closes
                    // the street, nothing is sent from here.
                    if (mGameIsMultiplayer) {
                        // It's opponents turn now
                        mIsPlayer1Turn = !mIsPlayer1;

                        // Send full state of data to other player
                        sendMultiplayerData();
                    }
                }
                break;

            case 2: // case "flop":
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

            case 3: // case "turn":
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

            case 4: // case "river":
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
        // Folding hides the player's cards and moves the pot to the other seat at once, on any
        // street.
        Log.d(TAG, "handleFold");
        hideButtons();

        // Show recent action, eyecatching fade
        mLastPlayerAction = "(Fold)";
        mPlayerActionView.setText(mLastPlayerAction);
        mLastOpponentAction = "";
        mOpponentActionView.setText(mLastOpponentAction);
        SoundManager.playSound(4);

        // Hide the players cards
        mCardViewPlayer1.hideCard();
        mCardViewPlayer2.hideCard();

        // The winner is stored as a seat number, the seat other than this one: 2 if this device is
        // player 1, otherwise 1. With mIsPlayer1 at its initial false, a fold gives the hand to 1.
        mHandWinner = mIsPlayer1 ? 2 : 1;
        movePotToWinner();
    }

    /*
    A new game has been started by user in main screen.
    This method will:
    - Set up game
    - Call startNewHandNow()
    */
    private void startNewGame() {
        // Each new game restarts at 2500 chips per side and blinds of 25 and 50. In single player,
        // the difficulty is worked out again from mTotalWon before the first hand.
        Log.d(TAG, "startNewGame");

        /*
        Reset variables
         */
        mPlayerChips = 2500;
        mOpponentChips = 2500;
        mGameOver = false;

        /*
        Reset blind level
         */
        mBlindMultiplier = 1;
        mHandsPlayedThisLevel = 0;
        // Blinds follow the multiplier: 1 gives 25 and 50, and 2 would give 50 and 100.
        SB_SIZE = 25 * mBlindMultiplier;
        BB_SIZE = 50 * mBlindMultiplier;

        /*
        Single player settings
         */
        if (!mGameIsMultiplayer) {
            setDifficultyLevel();

            sendSinglePlayerEventStartGame();
        }

        mNewGameButton.setVisibility(View.GONE);
        startNewHandNow();
    }

    /*
    Starts the next hand after a short pause, keeping hands apart from
    each other and resetting a few variables/views on the way
     */
    private void startNewHandDelayed() {
        // Only single player, or the device that is player 1 in multiplayer, schedules the next
        // hand. On the other multiplayer device this call does nothing.
        if (!mGameIsMultiplayer || mIsPlayer1) {
            /*
            Reset cards for both players
             */
            mPlayerCard1 = null;
            mPlayerCard1 = null;
            mOpponentCard1 = null;
            mOpponentCard2 = null;

            hideButtons();

            // The next hand starts 3000 ms later. The action texts are cleared inside the delayed
            // task, so the last actions stay visible during the pause.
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
        // The non-dealer gets the first card, and cards alternate 100 ms apart. Only the player's
        // cards are turned face up, unless mDebugOpponentCards is set.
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
        // Hand strength is blanked now and filled in 1900 ms later. By then the last deal at 400
        // ms and the player cards turning at 600 ms have been started.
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
        // Mood thresholds sit 750 chips on either side of the 2500 start. Above 3250 is happy,
        // above 1750 up to 3250 is neutral, and 1750 or less is angry.
        if (mDifficultyLevel == 1) {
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

        else if (mDifficultyLevel == 2) {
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

        else if (mDifficultyLevel == 3) {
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
            // Any level other than 1 to 3, including 0 before a level is set, uses the pro images.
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
}
