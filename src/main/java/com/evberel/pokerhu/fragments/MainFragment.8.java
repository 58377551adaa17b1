package com.evberel.pokerhu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.evberel.pokerhu.GameOverDialogFragment;
import com.evberel.pokerhu.OkCancelDialog;
import com.evberel.pokerhu.PokerUtils;
import com.evberel.pokerhu.SaveManager;
import com.evberel.pokerhu.SoundManager;
import com.evberel.pokerhu.util.Log;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements RoomUpdateListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener, GameOverDialogFragment.GameOverListener {
    private static final String TAG = MainFragment.class.getSimpleName();

    private Tracker mGaTracker;

    // Room control
    String mRoomId = null;
    ArrayList<Participant> mParticipants = null;
    // My participant ID in the currently active game
    String mMyId = null;
    // Set when the waiting room was closed by code rather than by the user.
    boolean mWaitRoomDismissedFromCode = false;
    boolean mIsQuickGame = false;

    private boolean mIsPlayer1 = false;
    private boolean mGameIsStarted;
    private boolean mGameIsMultiplayer = false;
    private boolean mInternetProblemDetected = false;
    private String mLastOpponentAction;
    private String mLastPlayerAction;

    // Handler to hold Runnables
    private Handler mHandler = new Handler();

    private boolean mShouldReconnect = true;
    private String mOpponentName;

    // Elo variables
    private int mOpponentRating;

    // Roles
    private boolean mOpponentIsDealer = false;

    // for statistics
    private int mWins;
    private int mWinsInARow;

    // Views
    private TextView timeText;
    private TextView opponentTimeText;
    private LinearLayout mSearchingForOpponentView;
    private TextView mStatusTextView;

    // Dialog with play while waiting choice
    private OkCancelDialog mPlayWhileWaitingDialog;
    private boolean mPlayingWhileWaitingForOpponent;
    private TextView mOpponentNameTextView;

    // Indicates if we are waiting for a response from opponent
    private boolean mWaitingForResponse;

    private boolean mGameOver = false;
    private int mHandWinner = 0;

    private ArrayList<String> mPlayersToInvite;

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
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS,
                    MAX_OPPONENTS, 0);

            RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
            rtmConfigBuilder.setMessageReceivedListener(this);
            rtmConfigBuilder.setRoomStatusUpdateListener(this);
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);

            // When the player is already in a single-player game during a retry, the waiting
            // screen is skipped so the hand is not interrupted.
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

        switch (requestCode) {
            case 10002:
                Log.i(TAG, "RC_SELECT_PLAYERS");
                // we got the result from the "select players" UI -- ready to create the room
                handleSelectPlayersResult(resultCode, intent);
                break;
            case 10003:
                Log.i(TAG, "RC_INVITATION_INBOX");
                // we got the result from the "select invitation" UI (invitation inbox) -- accept it
                handleInvitationInboxResult(resultCode, intent);
                break;
            // The give-up timer is cancelled whatever the result, because the waiting room has
            // closed either way.
            case 10004:
                mHandler.removeCallbacks(mCheckWaitingForGame);

                // ignore call if waiting room was dismissed due to connection problems etc.
                if (!mWaitRoomDismissedFromCode) {
                    Log.i(TAG, "RC_WAITING_ROOM");
                    // we got the result from the "waiting room" UI.
                    if (resultCode == Activity.RESULT_OK) {
                        // ready to start playing
                        Log.d(TAG, "Starting game because user requested via waiting room UI.");
                        startMultiplayerGame();
                    } else if (resultCode == 10005) {
                        Log.i(TAG, "RESULT_LEFT_ROOM");
                        // player indicated that they want to leave the room
                        leaveMultiplayerRoom();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Log.i(TAG, "RESULT_CANCELED");
                        // player pressed the back button in either the main game screen or the waiting room,
                        // which is treated as leaving.
                        leaveMultiplayerRoom();
                    }
                }
                break;
        }
    }

    void leaveMultiplayerRoom() {
        Log.d(TAG, "leaveMultiplayerRoom");
        mHandler.removeCallbacks(mCheckWaitingForGame);
        if (!mShouldReconnect) {
            mSearchingForOpponentView.setVisibility(LinearLayout.GONE);
        }
        stopKeepingScreenOn();
        // mRoomId is cleared after leaving, so a second call takes the else branch and does not
        // leave twice.
        if (isSignedIn() && mRoomId != null) {
            getGamesClient().leaveRoom(this, mRoomId);
            mRoomId = null;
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
        // The flag is reset for each new waiting room, so the user's own result from it is acted
        // on.
        mWaitRoomDismissedFromCode = false;
        // The waiting room needs two players, this player and one opponent, before it allows the
        // game to start.
        final int MIN_PLAYERS = 2;
        Intent i = getGamesClient().getRealTimeWaitingRoomIntent(room, MIN_PLAYERS);
        // show waiting room UI
        startActivityForResult(i, 10004);
    }

    void dismissWaitingRoom() {
        Log.d(TAG, "dismissWaitingRoom");
        mHandler.removeCallbacks(mCheckWaitingForGame);
        // The flag must be set before finishActivity, since closing the activity delivers a result
        // to onActivityResult.
        mWaitRoomDismissedFromCode = true;
        finishActivity(10004);
    }

    /*
     * COMMUNICATIONS SECTION. Methods that implement the game's network
     * protocol.
     */
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + response);
            showMainScreen();
            return;
        }

        Log.d(TAG, "Select players UI succeeded.");

        // get the invitee list
        mPlayersToInvite = data.getStringArrayListExtra("players");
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

        // An empty or null invitee list creates no room. This is also the path onLeftRoom uses to
        // retry an invitation.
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
        // The accepted invitation comes from the "invitation" extra of the inbox result.
        Invitation inv = data.getExtras().getParcelable("invitation");

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }

    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        Log.d(TAG, "Accepting invitation: " + invId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        // Unlike room creation, accepting an invite always shows the waiting screen, because no
        // single-player game is started on this path.
        showWaitingScreen();
        keepScreenOn();
        getGamesClient().joinRoom(roomConfigBuilder.build());
    }

    @Override
    public void onConnectedToRoom(Room room) {

        Log.d(TAG, "onConnectedToRoom");
        if (room != null && getGamesClient() != null) {
            // get room ID, participants and my ID:
            mRoomId = room.getRoomId();
            mParticipants = room.getParticipants();
            mMyId = room.getParticipantId(getGamesClient().getCurrentPlayerId());
            Log.d(TAG, "Room ID: " + mRoomId);
            Log.d(TAG, "My ID " + mMyId);
            Log.d(TAG, "<< CONNECTED TO ROOM>>");
            // Joining a room starts with clean connection state: no detected internet problem, no
            // last actions and empty timers.
            mInternetProblemDetected = false;
            mLastOpponentAction = "";
            mLastPlayerAction = "";
            timeText.setText("");
            opponentTimeText.setText("");
            keepScreenOn();
            // The time updater and give-up timer are stopped so no stale callback fires against
            // the new room.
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
        // The opponent is connected, so the 3-minute give-up timer is no longer needed.
        mHandler.removeCallbacks(mCheckWaitingForGame);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        Log.d(TAG, "onPeerLeft");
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
        // The flag is cleared before the retry, so the room is re-created at most once. A second
        // leave does not loop.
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

        // mInternetProblemDetected stays set until onConnectedToRoom clears it. A loss seen
        // earlier is still blamed on this player.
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
        // Any incoming message counts as the opponent's response, so the response timeout is
        // cancelled before the data is processed.
        mWaitingForResponse = false;
        mHandler.removeCallbacks(mCheckResponseFromOpponent);

        byte[] buf = rtm.getMessageData();
        // The bytes are decoded with the platform default charset, which must match the sender's
        // encoding.
        String jsonString = new String(buf);

        getDataFromServer(jsonString);
    }

    // Called when we are connected to the room. We're not ready to play yet!
    // (maybe not everybody is
    // connected yet).
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        // A status of 0 is treated as success. Any other value ends the attempt and turns off
        // reconnecting.
        if (statusCode != 0) {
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
        // A status of 0 is treated as success. On failure no waiting timer is started and
        // reconnecting is turned off.
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            showGameError();
            mShouldReconnect = false;
            mHandler.removeCallbacks(mCheckWaitingForGame);
            return;
        }

        mRoomId = room.getRoomId();
        Log.w(TAG, "*** Starting waiting for game timer ***");
        // give up waiting for an opponent after 3 minutes
        mHandler.postDelayed(mCheckWaitingForGame, 180000L);

        // Invitation was sent - show searching for opponent view
        mSearchingForOpponentView.setVisibility(LinearLayout.VISIBLE);
        // Single player runs while the room waits for an opponent. startMultiplayerGame switches
        // over once the room connects.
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
        if (statusCode == 0) {

            // get room ID, participants and my ID:
            mRoomId = room.getRoomId();
            mParticipants = room.getParticipants();
            mMyId = room.getParticipantId(getGamesClient().getCurrentPlayerId());

            Log.d(TAG, "<< CONNECTED TO ROOM >>");
            Log.d(TAG, "Room ID: " + mRoomId);
            Log.d(TAG, "My ID " + mMyId);

            // determine who is Player 1 (and who is Player 2)
            int highestHashCode = Integer.MIN_VALUE;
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
            // Whoever owns the highest hash is Player 1. Only Player 1 deals the first game in
            // startMultiplayerGame.
            mIsPlayer1 = myHashCode == highestHashCode;

            Log.d(TAG, "myHashCode      " + myHashCode);
            Log.d(TAG, "highestHashCode " + highestHashCode);
            Log.d(TAG, "mIsPlayer1      " + mIsPlayer1);

            // identify opponent
            int oppIndex = 0;
            if (mMyId.equals(mParticipants.get(0).getParticipantId())) {
                oppIndex = 1;
            }

            mOpponentName = mParticipants.get(oppIndex).getDisplayName();

            // A null or empty display name falls back to "Android".
            if (mOpponentName != null && mOpponentName.length() > 0) {
                mOpponentNameTextView.setText(mOpponentName);
            } else {
                mOpponentNameTextView.setText("Android");
            }

            // If the play-while-waiting dialog is still open, closing it counts as accepting the
            // game. Otherwise the game starts only when single player is already running while
            // waiting.
            if (mPlayWhileWaitingDialog != null && mPlayWhileWaitingDialog.isVisible()) {
                Log.w(TAG, "Dismissing dialog and starting game");
                mPlayWhileWaitingDialog.dismiss();
                startMultiplayerGame();
            } else if (mPlayingWhileWaitingForOpponent) {
                Log.w(TAG, "Starting game - no waiting screen was shown");
                startMultiplayerGame();
            }
        } else {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            // Clearing the flag stops onLeftRoom from retrying after a failed connection.
            mShouldReconnect = false;
            mHandler.removeCallbacks(mCheckWaitingForGame);
        }
    }

    private void handleOpponentLeftRoom() {
        Log.d(TAG, "handleOpponentLeftRoom");

        // If the opponent leaves before the game starts, there is no result to record. The waiting
        // room closes and the room is left.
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
                checkAchievementElo(SaveManager.getElo());

                // update & check statistics
                mWinsInARow++;
                SaveManager.setWinsInARow(mWinsInARow);
                mWins++;
                SaveManager.setWins(mWins);
                checkAchievementWins(mWins);
                checkAchievementWinsInARow(mWinsInARow);

                showInformation("Game Over", "You won since opponent left the game", true);

                // Hand winner is 1 or 2, the player number. Here this player wins.
                mHandWinner = mIsPlayer1 ? 1 : 2;
                animatePotToWinner(false);
                updateTime();
                mGameOver = true;
                leaveMultiplayerRoom();
            }
        }
    }

    private void handlePlayerLeftRoom() {
        Log.d(TAG, "handlePlayerLeftRoom");

        if (!mGameIsStarted) {
            Log.i(TAG, "Game not started - show main screen");
            showMainScreen();
        } else if (!mGameOver) {
            Log.i(TAG, "Adjusting rating and finishing activity");

            // This is the reverse of handleOpponentLeftRoom: the opponent gets the pot, a loss
            // goes into Elo, and the win streak resets to 0.
            mHandWinner = mIsPlayer1 ? 2 : 1;
            animatePotToWinner(false);
            PokerUtils.calcElo(SaveManager.getElo(), mOpponentRating, false);
            mWinsInARow = 0;
            SaveManager.setWinsInARow(mWinsInARow);

            mGameOver = true;
            finish();
        } else {
            Log.i(TAG, "Game is already over - no rating adjustment");
        }
    }

    // Show error message about game being cancelled and return to main screen.
    void showGameError() {
        Log.d(TAG, "showGameError");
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

        if (mIsQuickGame) {
            mGaTracker.sendEvent("multiplayer", "quickgame", "quickgame_success", (long) 1);
        } else {
            mGaTracker.sendEvent("multiplayer", "invitefriends", "invitefriends_success", (long) 1);
        }

        mSearchingForOpponentView.setVisibility(LinearLayout.GONE);
        showGameScreen();
        mStatusTextView.setVisibility(LinearLayout.VISIBLE);
        hideInformation();
        hideGameOver();
        mStatusTextView.setText("Starting game");
        toast("Starting multiplayer game");
        SoundManager.playSound(13);
        if (mIsPlayer1) {
            Log.i(TAG, "I'm player1 so I should start the game.");
            // The delay gives the other peer time to finish its own setup. Player 1 then makes the
            // opponent the dealer, deals, and sends the starting state. Player 2 only waits for
            // that message.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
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
