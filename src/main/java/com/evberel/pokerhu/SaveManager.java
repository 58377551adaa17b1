/*
 * Keeps the game's persistent state (hand in progress, statistics, settings and launch
 * bookkeeping) as static key/value pairs, and can export and import all of it as one JSON
 * snapshot. Every value is written as a string to a SecurePreferences store. Each read first looks
 * there, and if the key is absent it takes the value (or the default) from the plain
 * SharedPreferences, copies it into the secure store and deletes the plain entry, so keys migrate
 * one by one on first read. init must run before any getter or setter, because both static stores
 * are null until then. toJsonString and toByteArray build the snapshot from the getters, and
 * fromJsonString and fromByteArray write it back through the setters.
 */
package com.evberel.pokerhu;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberel.pokerhu.fragments.StartFragment;
import com.evberel.pokerhu.util.Log;
import com.evberel.pokerhu.util.SecurePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All data that requires persistence should be stored in this class.
 */
public class SaveManager
{
      /* **** ATTRIBUTES **** */

   private static final String TAG = SaveManager.class.getSimpleName();

   /**
    * Shared preferences
    */
   private static SharedPreferences sPrefs;

   /**
    * Secure shared preferences
    */
   private static SecurePreferences sSecurePreferences;

   /**
    * Stores last action as String
    */
   private static final String KEY_LAST_PLAYER_ACTION = "KEY_LAST_PLAYER_ACTION";


   /**
    * Stores last computer action as String
    */
   private static final String KEY_LAST_OPPONENT_ACTION = "KEY_LAST_ANDROID_ACTION";


   /**
    * Stores chips of computer in current game
    */
   private static final String KEY_OPPONENT_CHIPS = "KEY_ANDROID_CHIPS";


   /**
    * Stores chips of player in current game
    */
   private static final String KEY_PLAYER_CHIPS = "KEY_PLAYER_CHIPS";


   /**
    * Stores bets of computer in current game
    */
   private static final String KEY_OPPONENT_BETS = "KEY_ANDROID_BETS";


   /**
    * Stores computer's first card
    */
   private static final String KEY_OPPONENT_CARD1 = "KEY_ANDROID_CARD1";


   /**
    * Stores computer's second card
    */
   private static final String KEY_OPPONENT_CARD2 = "KEY_ANDROID_CARD2";


   /**
    * Stores a boolean indicating whether the computer has initiative
    */
   private static final String KEY_ANDROID_HAS_INITIATIVE = "KEY_ANDROID_HAS_INITIATIVE";


   /**
    * Stores the current street
    */
   private static final String KEY_CURRENT_STREET = "KEY_CURRENT_STREET";


   /**
    * Stores player's first card
    */
   private static final String KEY_PLAYER_CARD1 = "KEY_PLAYER_CARD1";


   /**
    * Stores player's second card
    */
   private static final String KEY_PLAYER_CARD2 = "KEY_PLAYER_CARD2";


   /**
    * Stores board card 1
    */
   private static final String KEY_BOARD_CARD1 = "KEY_BOARD_CARD1";


   /**
    * Stores board card 2
    */
   private static final String KEY_BOARD_CARD2 = "KEY_BOARD_CARD2";


   /**
    * Stores board card 3
    */
   private static final String KEY_BOARD_CARD3 = "KEY_BOARD_CARD3";


   /**
    * Stores board card 4
    */
   private static final String KEY_BOARD_CARD4 = "KEY_BOARD_CARD4";


   /**
    * Stores board card 5
    */
   private static final String KEY_BOARD_CARD5 = "KEY_BOARD_CARD5";


   /**
    * Stores a boolean indicating whether the game is over
    */
   private static final String KEY_GAME_OVER = "KEY_GAME_OVER";


   /**
    * Stores the size of the current pot
    */
   private static final String KEY_POT = "KEY_POT";


   /**
    * Stores the amount of chips the player has bet
    */
   private static final String KEY_PLAYER_BETS = "KEY_PLAYER_BETS";


   /**
    * Stores the result of the current hand after it's over
    */
   private static final String KEY_HAND_WINNER = "KEY_HAND_WINNER";


   /**
    * Stores winnings of best hand.
    */
   private static final String KEY_BEST_HAND = "BEST_HAND";


   /**
    * Stores total winnings as player
    */
   private static final String KEY_TOTAL_WON = "TOTAL_WON";


   /**
    * Stores size of biggest pot player has won
    */
   private static final String KEY_BIGGEST_POT = "BIGGEST_POT";


   /**
    * Stores total hands played
    */
   private static final String KEY_TOTAL_HANDS = "TOTAL_HANDS";


   /**
    * Stores how many wins the player has
    */
   private static final String KEY_WINS = "wins";


   /**
    * Stores how many wins the player has in a row
    */
   private static final String KEY_WINS_IN_A_ROW = "wins_in_a_row";


   /**
    * Stores type of action hinted by betting indicator
    */
   private static final String KEY_PLAYER_ACTION_HINT = "KEY_PLAYER_ACTION_HINT";


   /**
    * Stores int representing difficulty level
    */
   private static final String KEY_DIFFICULTY_LEVEL = "DIFFICULTY_LEVEL";


   /**
    * Stores elo
    */
   private static final String KEY_ELO = "elo";


   /**
    * Stores chips
    */
   private static final String KEY_CHIPS = "chips";


   /**
    * Stores the number of launches
    */
   private static final String KEY_LAUNCH_COUNT = "launch_count";


   /**
    * Stores time of first launch
    */
   private static final String KEY_DATE_FIRST_LAUNCH = "date_firstlaunch";


   /**
    * Stores login bonus time
    */
   private static final String KEY_LOGIN_BONUS_TIME = "login_time_bonus";


   /**
    * Stores boolean indicating first login
    */
   private static final String KEY_FIRST_LOGIN = "first_login";


   /**
    * Stores rating dialog state
    */
   private static final String KEY_DONT_SHOW_APPRATER_AGAIN = "dontshowagain";


   /**
    * Stores state of sound pref
    */
   private static final String KEY_SOUND_ON = "SOUND_ON";


   /**
    * Stores boolean indicating if player has acted first this hand
    */
   private static final String KEY_FIRST_PLAYER_ACTED = "KEY_FIRST_PLAYER_ACTED";


   /**
    * Stores boolean indicating if opponent is dealer this hand
    */
   private static final String KEY_OPPONENT_IS_DEALER = "KEY_ANDROID_IS_DEALER";


   /**
    * Stores blinds multiplier.
    */
   private static final String KEY_BLIND_MULTIPLIER = "blind_multiplier";


   /**
    * Stores hands played since blinds were last increased.
    */
   private static final String KEY_HANDS_PLAYED_THIS_LEVEL = "hands_played_this_level";


   /**
    * Stores boolean indicating whether blinds increase against the AI.
    */
   private static final String KEY_INCREASING_BLINDS_VS_AI = "increasing_blinds_vs_ai";


   /**
    * Stores show hint setting.
    */
   private static final String KEY_SHOW_HINT = "KEY_SHOW_HINT";


   /* **** METHODS **** */

   /**
    * Initializes save manager.
    */
   public static void init(Context context) {

      Log.d(TAG, "init");

      // Secure preferences
      sSecurePreferences = new SecurePreferences(context,
            "pokerhu-secureprefs", "SECURE_PREFS_PASSWORD", true);

      // The plain preferences file is named after MainActivity's simple name; it is the older
      // store that the load methods drain key by key into the secure store.
      sPrefs = context.getSharedPreferences(MainActivity.class.getSimpleName(),
            Context.MODE_PRIVATE);
   }


   /**
    * Compares save data with given save data to decide if you have more hands played.
    */
   public static boolean hasMoreHands(byte[] data) {

      // Decodes with the platform default charset, the same one toByteArray uses through
      // getBytes(), so both ends must run with matching charsets.
      String json = new String(data);
      // Stays 0 when parsing fails or the key is absent, so with a local count of 0 or more the
      // method then returns false.
      int totalHands = 0;

      try {
         JSONObject obj = new JSONObject(json);
         // getInt throws JSONException when the key is absent or not numeric; that is caught below
         // and leaves totalHands at 0.
         totalHands = obj.getInt(KEY_TOTAL_HANDS);

      } catch (JSONException e) {
         Log.e(TAG, "Failed to create json object from string: " + e);
      }
      // Strictly greater, so equal counts return false; reading the local count may also migrate
      // it from the plain store.
      return totalHands > getTotalHands();
   }


   /**
    * Converts a byte array into an object containing state info,
    * subsequently restored by this method.
    *
    * @param data saved state
    */
   public static void fromByteArray(byte[] data) {
      // Uses the default charset, matching toByteArray.
      fromJsonString(new String(data));
   }


   /**
    * Converts a json string into an object containing current state info,
    * subsequently restored by this method.
    *
    * @param json saved state
    */
   public static void fromJsonString(String json) {

      Log.d(TAG, "fromJsonString");
      Log.i(TAG, "json");

      try {

         JSONObject obj = new JSONObject(json);

         // Each setter writes to storage at once, and the getX calls throw JSONException at the
         // first absent or mistyped key. Keys before that point are already overwritten and the
         // rest keep their local values, so a snapshot without the three blind keys at the end
         // still restores everything above them.
         setAndroidHasInitiative(obj.getBoolean(KEY_ANDROID_HAS_INITIATIVE));
         setBestHand(obj.getInt(KEY_BEST_HAND));
         setBiggestPot(obj.getInt(KEY_BIGGEST_POT));
         setBoardCard1(obj.getInt(KEY_BOARD_CARD1));
         setBoardCard2(obj.getInt(KEY_BOARD_CARD2));
         setBoardCard3(obj.getInt(KEY_BOARD_CARD3));
         setBoardCard4(obj.getInt(KEY_BOARD_CARD4));
         setBoardCard5(obj.getInt(KEY_BOARD_CARD5));
         // setChips turns a negative value into 0, so a snapshot holding -1 for chips is stored as
         // 0.
         setChips(obj.getInt(KEY_CHIPS));
         setCurrentStreet(obj.getInt(KEY_CURRENT_STREET));
         setDateFirstLaunch(obj.getLong(KEY_DATE_FIRST_LAUNCH));
         setDifficultyLevel(obj.getInt(KEY_DIFFICULTY_LEVEL));
         setDontShowAppraterAgain(obj.getBoolean(KEY_DONT_SHOW_APPRATER_AGAIN));
         setElo(obj.getInt(KEY_ELO));
         setFirstLogin(obj.getBoolean(KEY_FIRST_LOGIN));
         setFirstPlayerActed(obj.getBoolean(KEY_FIRST_PLAYER_ACTED));
         setGameOver(obj.getBoolean(KEY_GAME_OVER));
         setHandWinner(obj.getInt(KEY_HAND_WINNER));
         setLastOpponentAction(obj.getString(KEY_LAST_OPPONENT_ACTION));
         setLastPlayerAction(obj.getString(KEY_LAST_PLAYER_ACTION));
         setLaunchCount(obj.getInt(KEY_LAUNCH_COUNT));
         setLoginBonusTime(obj.getLong(KEY_LOGIN_BONUS_TIME));
         setOpponentBets(obj.getInt(KEY_OPPONENT_BETS));
         setOpponentCard1(obj.getInt(KEY_OPPONENT_CARD1));
         setOpponentCard2(obj.getInt(KEY_OPPONENT_CARD2));
         setOpponentChips(obj.getInt(KEY_OPPONENT_CHIPS));
         setOpponentIsDealer(obj.getBoolean(KEY_OPPONENT_IS_DEALER));
         setPlayerActionHint(obj.getInt(KEY_PLAYER_ACTION_HINT));
         setPlayerBets(obj.getInt(KEY_PLAYER_BETS));
         setPlayerCard1(obj.getInt(KEY_PLAYER_CARD1));
         setPlayerCard2(obj.getInt(KEY_PLAYER_CARD2));
         setPlayerChips(obj.getInt(KEY_PLAYER_CHIPS));
         setPot(obj.getInt(KEY_POT));
         setShowHint(obj.getBoolean(KEY_SHOW_HINT));
         setSoundOn(obj.getBoolean(KEY_SOUND_ON));
         setTotalHands(obj.getInt(KEY_TOTAL_HANDS));
         setTotalWon(obj.getInt(KEY_TOTAL_WON));
         setWins(obj.getInt(KEY_WINS));
         setWinsInARow(obj.getInt(KEY_WINS_IN_A_ROW));
         // Stored as given; getBlindsMultiplier lifts anything below 1 back to 1 on read.
         setBlindMultiplier(obj.getInt(KEY_BLIND_MULTIPLIER));
         setHandsPlayedThisLevel(obj.getInt(KEY_HANDS_PLAYED_THIS_LEVEL));
         setIncreasingBlindsVsAi(obj.getBoolean(KEY_INCREASING_BLINDS_VS_AI));

      } catch (JSONException e) {
         Log.e(TAG, "Failed to create json object from string: " + e);
      }
   }


   /**
    * Returns a JSON string representation of this object state info.
    */
   public static String toJsonString() {

      Log.d(TAG, "toJsonString");

      JSONObject obj = new JSONObject();

      try {
         // Each getter may migrate its key from the plain store on the way, so building a snapshot
         // can also write to storage.
         obj.put(KEY_ANDROID_HAS_INITIATIVE, isAndroidHasInitiative());
         obj.put(KEY_BEST_HAND, getBestHand());
         obj.put(KEY_BIGGEST_POT, getBiggestPot());
         obj.put(KEY_BOARD_CARD1, getBoardCard1());
         obj.put(KEY_BOARD_CARD2, getBoardCard2());
         obj.put(KEY_BOARD_CARD3, getBoardCard3());
         obj.put(KEY_BOARD_CARD4, getBoardCard4());
         obj.put(KEY_BOARD_CARD5, getBoardCard5());
         // getChips never returns the -1 sentinel, so a fresh install exports a computed value
         // such as 10000 rather than -1.
         obj.put(KEY_CHIPS, getChips());
         obj.put(KEY_CURRENT_STREET, getCurrentStreet());
         obj.put(KEY_DATE_FIRST_LAUNCH, getDateFirstLaunch());
         obj.put(KEY_DIFFICULTY_LEVEL, getDifficultyLevel());
         obj.put(KEY_DONT_SHOW_APPRATER_AGAIN, isDontShowAppraterAgain());
         obj.put(KEY_ELO, getElo());
         obj.put(KEY_FIRST_LOGIN, isFirstLogin());
         obj.put(KEY_FIRST_PLAYER_ACTED, isFirstPlayerActed());
         obj.put(KEY_GAME_OVER, isGameOver());
         obj.put(KEY_HAND_WINNER, getHandWinner());
         obj.put(KEY_LAST_OPPONENT_ACTION, getLastOpponentAction());
         obj.put(KEY_LAST_PLAYER_ACTION, getLastPlayerAction());
         obj.put(KEY_LAUNCH_COUNT, getLaunchCount());
         obj.put(KEY_LOGIN_BONUS_TIME, getLoginBonusTime());
         obj.put(KEY_OPPONENT_BETS, getOpponentBets());
         obj.put(KEY_OPPONENT_CARD1, getOpponentCard1());
         obj.put(KEY_OPPONENT_CARD2, getOpponentCard2());
         obj.put(KEY_OPPONENT_CHIPS, getOpponentChips());
         obj.put(KEY_OPPONENT_IS_DEALER, isOpponentDealer());
         obj.put(KEY_PLAYER_ACTION_HINT, getPlayerActionHint());
         obj.put(KEY_PLAYER_BETS, getPlayerBets());
         obj.put(KEY_PLAYER_CARD1, getPlayerCard1());
         obj.put(KEY_PLAYER_CARD2, getPlayerCard2());
         obj.put(KEY_PLAYER_CHIPS, getPlayerChips());
         obj.put(KEY_POT, getPot());
         // The get-a-read and premium-upgrade flags are not written to the snapshot, so restoring
         // one leaves those two flags as they are locally.
         obj.put(KEY_SHOW_HINT, isShowHint());
         obj.put(KEY_SOUND_ON, isSoundOn());
         obj.put(KEY_TOTAL_HANDS, getTotalHands());
         obj.put(KEY_TOTAL_WON, getTotalWon());
         obj.put(KEY_WINS, getWins());
         obj.put(KEY_WINS_IN_A_ROW, getWinsInARow());
         obj.put(KEY_BLIND_MULTIPLIER, getBlindsMultiplier());
         obj.put(KEY_HANDS_PLAYED_THIS_LEVEL, getHandsPlayedThisLevel());
         obj.put(KEY_INCREASING_BLINDS_VS_AI, isIncreasingBlindsVsAi());

      } catch (JSONException e) {
         Log.e(TAG, "Failed to create json object from SaveManager: " + e);
      }

      // Logs the whole snapshot, including the cards in play, at info level.
      Log.i(TAG, obj.toString());
      return obj.toString();
   }


   /**
    * Returns a byte array representation of this object state info.
    */
   public static byte[] toByteArray() {
      // Encodes with the platform default charset; hasMoreHands and fromByteArray decode with the
      // same one.
      return toJsonString().getBytes();
   }


   public static int getBestHand() {
      return loadInt(KEY_BEST_HAND, 0);
   }


   public static int getBiggestPot() {
      return loadInt(KEY_BIGGEST_POT, 0);
   }


   /**
    * Card getters return -1 when nothing is stored, unlike the pot, bet and counter getters, which
    * return 0.
    */
   public static int getBoardCard1() {
      return loadInt(KEY_BOARD_CARD1, -1);
   }


   public static int getBoardCard2() {
      return loadInt(KEY_BOARD_CARD2, -1);
   }


   public static int getBoardCard3() {
      return loadInt(KEY_BOARD_CARD3, -1);
   }


   public static int getBoardCard4() {
      return loadInt(KEY_BOARD_CARD4, -1);
   }


   public static int getBoardCard5() {
      return loadInt(KEY_BOARD_CARD5, -1);
   }


   public static int getChips() {
      // -1 marks "never stored". Because loadInt copies that default into the secure store, later
      // reads keep returning -1 until setChips runs, and the fallback below is recomputed on each
      // read without being saved.
      int chips = loadInt(KEY_CHIPS, -1);

      if (chips < 0) {

         // No chips stored yet, start from the default plus total winnings
         int totalWon = SaveManager.getTotalWon();

         // Example: with totalWon 2500 the result is 12500; with totalWon 0 or negative it is the
         // flat 10000.
         if (totalWon > 0) {
            chips = 10000 + totalWon;
         } else {
            chips = 10000;
         }
      }

      return chips;
   }


   public static int getCurrentStreet() {
      return loadInt(KEY_CURRENT_STREET, 0);
   }


   public static long getDateFirstLaunch() {
      return loadLong(KEY_DATE_FIRST_LAUNCH, 0);
   }


   public static int getDifficultyLevel() {
      return loadInt(KEY_DIFFICULTY_LEVEL, 0);
   }


   public static int getElo() {
      // A player with no stored rating starts at 1300, and that value is persisted by the
      // migration in loadInt.
      return loadInt(KEY_ELO, 1300);
   }


   public static int getHandWinner() {
      return loadInt(KEY_HAND_WINNER, 0);
   }


   public static String getLastOpponentAction() {
      // The empty-string default is what gets copied into the secure store the first time this key
      // is read.
      return loadString(KEY_LAST_OPPONENT_ACTION, "");
   }


   public static String getLastPlayerAction() {
      return loadString(KEY_LAST_PLAYER_ACTION, "");
   }


   public static long getLaunchCount() {
      return loadLong(KEY_LAUNCH_COUNT, 0);
   }


   public static long getLoginBonusTime() {
      return loadLong(KEY_LOGIN_BONUS_TIME, 0);
   }


   public static int getOpponentBets() {
      return loadInt(KEY_OPPONENT_BETS, 0);
   }


   public static int getOpponentCard1() {
      return loadInt(KEY_OPPONENT_CARD1, -1);
   }


   public static int getOpponentCard2() {
      return loadInt(KEY_OPPONENT_CARD2, -1);
   }


   public static int getOpponentChips() {
      // Defaults to Constants.START_STACK_SIZE, whereas getChips uses its own literal 10000.
      return loadInt(KEY_OPPONENT_CHIPS, Constants.START_STACK_SIZE);
   }


   public static int getPlayerActionHint() {
      return loadInt(KEY_PLAYER_ACTION_HINT, 0);
   }


   public static int getPlayerBets() {
      return loadInt(KEY_PLAYER_BETS, 0);
   }


   public static int getPlayerCard1() {
      return loadInt(KEY_PLAYER_CARD1, -1);
   }


   public static int getPlayerCard2() {
      return loadInt(KEY_PLAYER_CARD2, -1);
   }


   public static int getPlayerChips() {
      // Same default as the opponent's stack, so both sides start even when nothing is stored.
      return loadInt(KEY_PLAYER_CHIPS, Constants.START_STACK_SIZE);
   }


   public static int getPot() {
      return loadInt(KEY_POT, 0);
   }


   public static int getTotalHands() {
      return loadInt(KEY_TOTAL_HANDS, 0);
   }


   /**
    * Reads the secure store directly instead of through loadInt so that a value taken from the
    * plain store can be checked before it is migrated.
    */
   public static int getTotalWon() {
      int totalWon;

      String secureTotalWonString = sSecurePreferences.getString(KEY_TOTAL_WON);

      if (secureTotalWonString == null) {

         totalWon = sPrefs.getInt(KEY_TOTAL_WON, 0);

         // A legacy total that is not a multiple of 25 is reset to 0; for example 1010 leaves
         // remainder 10 and becomes 0.
         if (totalWon % 25 != 0) {
            totalWon = 0;
         }
         // A legacy total above 100000 is capped; for example 130050 passes the multiple-of-25
         // check (25 × 5202) and is stored as 100000. Negative multiples of 25 pass both checks
         // unchanged.
         if (totalWon > 100000) {
            totalWon = 100000;
         }

         // Once written, the secure entry makes later calls take the else branch, so the checks
         // above run only once per install.
         SaveManager.saveValue(KEY_TOTAL_WON, totalWon);
         sPrefs.edit().remove(KEY_TOTAL_WON).commit();
         Log.i(TAG, "Convert totalWon to secure: " + totalWon);

      } else {
         // Integer.valueOf throws NumberFormatException if the stored string is not an integer;
         // loadInt parses the same way.
         totalWon = Integer.valueOf(secureTotalWonString);
      }
      return totalWon;
   }


   public static int getWins() {
      return loadInt(KEY_WINS, 0);
   }


   public static int getWinsInARow() {
      return loadInt(KEY_WINS_IN_A_ROW, 0);
   }


   public static int getBlindsMultiplier() {
      // setBlindMultiplier does not clamp, so the stored value can be 0 or negative while this
      // getter reports 1.
      int multiplier = loadInt(KEY_BLIND_MULTIPLIER, 1);

      if (multiplier < 1) {
         multiplier = 1;
      }
      return multiplier;
   }


   public static int getHandsPlayedThisLevel() {
      return loadInt(KEY_HANDS_PLAYED_THIS_LEVEL, 0);
   }


   public static boolean isAndroidHasInitiative() {
      return loadBoolean(KEY_ANDROID_HAS_INITIATIVE, false);
   }


   public static boolean isDontShowAppraterAgain() {
      return loadBoolean(KEY_DONT_SHOW_APPRATER_AGAIN, false);
   }


   public static boolean isFirstLogin() {
      // Defaults to true, like the hint, sound and increasing-blinds flags; the other boolean
      // getters default to false.
      return loadBoolean(KEY_FIRST_LOGIN, true);
   }


   public static boolean isFirstPlayerActed() {
      return loadBoolean(KEY_FIRST_PLAYER_ACTED, false);
   }


   public static boolean isGameOver() {
      return loadBoolean(KEY_GAME_OVER, false);
   }


   public static boolean isGetARead() {
      // The key comes from StartFragment, but it migrates and is stored exactly like the keys
      // defined here.
      return loadBoolean(StartFragment.KEY_PREFS_GET_A_READ, false);
   }


   public static boolean isOpponentDealer() {
      return loadBoolean(KEY_OPPONENT_IS_DEALER, false);
   }


   public static boolean isPremiumUpgrade() {
      // Read through the same migrating loadBoolean, so the flag moves to the secure store on its
      // first read.
      return loadBoolean(StartFragment.KEY_PREFS_PREMIUM_UPGRADE, false);
   }


   public static boolean isShowHint() {
      return loadBoolean(KEY_SHOW_HINT, true);
   }


   public static boolean isSoundOn() {
      return loadBoolean(KEY_SOUND_ON, true);
   }


   public static boolean isIncreasingBlindsVsAi() {
      // Defaults to true, so blinds increase unless the setting has been switched off.
      return loadBoolean(KEY_INCREASING_BLINDS_VS_AI, true);
   }


   public static void setAndroidHasInitiative(boolean androidHasInitiative) {
      saveValue(KEY_ANDROID_HAS_INITIATIVE, androidHasInitiative);
   }


   public static void setBestHand(int bestHand) {
      saveValue(KEY_BEST_HAND, bestHand);
   }


   public static void setBiggestPot(int biggestPot) {
      saveValue(KEY_BIGGEST_POT, biggestPot);
   }


   public static void setBoardCard1(int boardCard1) {
      saveValue(KEY_BOARD_CARD1, boardCard1);
   }


   public static void setBoardCard2(int boardCard2) {
      saveValue(KEY_BOARD_CARD2, boardCard2);
   }


   public static void setBoardCard3(int boardCard3) {
      saveValue(KEY_BOARD_CARD3, boardCard3);
   }


   public static void setBoardCard4(int boardCard4) {
      saveValue(KEY_BOARD_CARD4, boardCard4);
   }


   public static void setBoardCard5(int boardCard5) {
      saveValue(KEY_BOARD_CARD5, boardCard5);
   }


   public static void setChips(int chips) {
      // Example: setChips(-300) stores 0. Since this never stores a negative value, getChips'
      // derived fallback applies only before the first call to this method.
      if (chips < 0) {
         chips = 0;
      }
      saveValue(KEY_CHIPS, chips);
   }


   public static void setCurrentStreet(int currentStreet) {
      saveValue(KEY_CURRENT_STREET, currentStreet);
   }


   public static void setDateFirstLaunch(long dateFirstLaunch) {
      saveValue(KEY_DATE_FIRST_LAUNCH, dateFirstLaunch);
   }


   public static void setDifficultyLevel(int level) {
      saveValue(KEY_DIFFICULTY_LEVEL, level);
   }


   public static void setDontShowAppraterAgain(boolean state) {
      saveValue(KEY_DONT_SHOW_APPRATER_AGAIN, state);
   }


   public static void setElo(int elo) {
      saveValue(KEY_ELO, elo);
   }


   public static void setFirstLogin(boolean firstLogin) {
      saveValue(KEY_FIRST_LOGIN, firstLogin);
   }


   public static void setFirstPlayerActed(boolean firstPlayerActed) {
      saveValue(KEY_FIRST_PLAYER_ACTED, firstPlayerActed);
   }


   public static void setGameOver(boolean gameOver) {
      saveValue(KEY_GAME_OVER, gameOver);
   }


   public static void setGetARead(boolean getARead) {
      saveValue(StartFragment.KEY_PREFS_GET_A_READ, getARead);
   }


   public static void setHandWinner(int winner) {
      saveValue(KEY_HAND_WINNER, winner);
   }


   public static void setLastOpponentAction(String lastOpponentAction) {
      saveValue(KEY_LAST_OPPONENT_ACTION, lastOpponentAction);
   }


   public static void setLastPlayerAction(String lastPlayerAction) {
      saveValue(KEY_LAST_PLAYER_ACTION, lastPlayerAction);
   }


   public static void setLaunchCount(long launchCount) {
      saveValue(KEY_LAUNCH_COUNT, launchCount);
   }


   public static void setLoginBonusTime(long bonusTime) {
      saveValue(KEY_LOGIN_BONUS_TIME, bonusTime);
   }


   public static void setOpponentBets(int opponentBets) {
      saveValue(KEY_OPPONENT_BETS, opponentBets);
   }


   public static void setOpponentCard1(int opponentCard1) {
      saveValue(KEY_OPPONENT_CARD1, opponentCard1);
   }


   public static void setOpponentCard2(int opponentCard2) {
      saveValue(KEY_OPPONENT_CARD2, opponentCard2);
   }


   public static void setOpponentChips(int opponentChips) {
      // Unlike setChips, no lower bound is enforced, so a negative stack is stored as given.
      saveValue(KEY_OPPONENT_CHIPS, opponentChips);
   }


   public static void setOpponentIsDealer(boolean opponentIsDealer) {
      saveValue(KEY_OPPONENT_IS_DEALER, opponentIsDealer);
   }


   public static void setPlayerActionHint(int action) {
      saveValue(KEY_PLAYER_ACTION_HINT, action);
   }


   public static void setPlayerBets(int playerBets) {
      saveValue(KEY_PLAYER_BETS, playerBets);
   }


   public static void setPlayerCard1(int playerCard1) {
      saveValue(KEY_PLAYER_CARD1, playerCard1);
   }


   public static void setPlayerCard2(int playerCard2) {
      saveValue(KEY_PLAYER_CARD2, playerCard2);
   }


   public static void setPlayerChips(int playerChips) {
      saveValue(KEY_PLAYER_CHIPS, playerChips);
   }


   public static void setPot(int pot) {
      saveValue(KEY_POT, pot);
   }


   public static void setPremiumUpgrade(boolean premiumUpgrade) {
      saveValue(StartFragment.KEY_PREFS_PREMIUM_UPGRADE, premiumUpgrade);
   }


   public static void setShowHint(boolean showHint) {
      saveValue(KEY_SHOW_HINT, showHint);
   }


   public static void setSoundOn(boolean soundOn) {
      saveValue(KEY_SOUND_ON, soundOn);
   }


   public static void setTotalHands(int hands) {
      saveValue(KEY_TOTAL_HANDS, hands);
   }


   public static void setTotalWon(int totalWon) {
      // Writes directly, so the multiple-of-25 and 100000 checks in getTotalWon do not apply to
      // values set here.
      saveValue(KEY_TOTAL_WON, totalWon);
   }


   public static void setWins(int wins) {
      saveValue(KEY_WINS, wins);
   }


   public static void setWinsInARow(int winsInARow) {
      saveValue(KEY_WINS_IN_A_ROW, winsInARow);
   }


   public static void setBlindMultiplier(int multiplier) {
      // Kept unclamped; the lower bound of 1 is applied only in getBlindsMultiplier.
      saveValue(KEY_BLIND_MULTIPLIER, multiplier);
   }


   public static void setHandsPlayedThisLevel(int handsPlayed) {
      saveValue(KEY_HANDS_PLAYED_THIS_LEVEL, handsPlayed);
   }


   public static void setIncreasingBlindsVsAi(boolean state) {
      saveValue(KEY_INCREASING_BLINDS_VS_AI, state);
   }


   /**
    * Loads a string from secure preferences, moving it over from the plain
    * preferences if it is not stored securely yet.
    */
   private static String loadString(String key, String defaultValue) {

      // The secure store returns null for a key it has never held, which is what triggers the
      // one-time copy from the plain store below.
      String value = sSecurePreferences.getString(key);

      if (value == null) {
         // Falls back to the caller's default when the plain store lacks the key too.
         value = sPrefs.getString(key, defaultValue);

         // The default is persisted as well as real values, so a later change to a default in the
         // getters has no effect on devices that have already read that key.
         saveValue(key, value);
         // commit() writes synchronously; removing the plain entry keeps this migration from
         // running again for the key.
         sPrefs.edit().remove(key).commit();
         Log.i(TAG, "Convert to secure: " + value + "   (" + key + ")");
      }
      return value;
   }


   private static int loadInt(String key, int defaultValue) {

      int value;
      String valueString = sSecurePreferences.getString(key);

      if (valueString == null) {
         // SharedPreferences.getInt throws ClassCastException if the plain store holds this key
         // with a different type.
         value = sPrefs.getInt(key, defaultValue);

         saveValue(key, value);
         sPrefs.edit().remove(key).commit();
         Log.i(TAG, "Convert to secure: " + value + "   (" + key + ")");

      } else {
         // Secure values are strings and are parsed here; loadString, loadLong and loadBoolean
         // follow the same check-then-migrate pattern.
         value = Integer.valueOf(valueString);
      }
      return value;
   }


   private static long loadLong(String key, long defaultValue) {

      long value;
      String valueString = sSecurePreferences.getString(key);

      if (valueString == null) {
         value = sPrefs.getLong(key, defaultValue);

         saveValue(key, value);
         sPrefs.edit().remove(key).commit();
         Log.i(TAG, "Convert to secure: " + value + "   (" + key + ")");

      } else {
         // Long.valueOf throws NumberFormatException on a non-numeric stored string.
         value = Long.valueOf(valueString);
      }
      return value;
   }


   private static boolean loadBoolean(String key, boolean defaultValue) {

      boolean value;
      String valueString = sSecurePreferences.getString(key);

      if (valueString == null) {
         value = sPrefs.getBoolean(key, defaultValue);

         saveValue(key, value);
         sPrefs.edit().remove(key).commit();
         Log.i(TAG, "Convert to secure: " + value + "   (" + key + ")");

      } else {
         // Boolean.valueOf gives true only for "true", ignoring case; any other stored text reads
         // as false.
         value = Boolean.valueOf(valueString);
      }
      return value;
   }


   private static void saveValue(String key, int value) {
      String valueString = String.valueOf(value);
      // All values are stored as strings with no type tag, so the type a key has is decided only
      // by which load method reads it.
      sSecurePreferences.put(key, valueString);
   }


   private static void saveValue(String key, long value) {
      String valueString = String.valueOf(value);
      sSecurePreferences.put(key, valueString);
   }


   private static void saveValue(String key, String value) {
      // Strings are stored unchanged, without the String.valueOf conversion the other overloads
      // apply.
      sSecurePreferences.put(key, value);
   }


   private static void saveValue(String key, boolean value) {
      String valueString = String.valueOf(value);
      sSecurePreferences.put(key, valueString);
   }
}
