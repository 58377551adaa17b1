/*
 * Holds one snapshot of a two-player poker game as plain mutable fields: eight flags, the two
 * players' last actions, and eighteen ints for rating, blind multiplier, street, hand winner,
 * chips, bets, pot, two cards per player and five board cards. It can be built directly from all
 * 28 values, or parsed from JSON text or a JSONObject. toJSON writes every field back under the
 * same short key constants, so its output can be passed to the JSONObject constructor to rebuild
 * the same values. No value is checked against any range, and the accessors only read or replace
 * single fields.
 */
package com.evberel.pokerhu.model;

import com.evberel.pokerhu.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PokerInfo {

	/**
	 * Used only to label the log lines written when reading or writing JSON fails.
	 */
	private static final String TAG = PokerInfo.class.getSimpleName();
	
	private boolean isPlayer1Dealer;
	private boolean isPlayer1Turn;
	private boolean firstPlayerActed;
	private boolean gameOver;
	private boolean shouldStartNextStreet;
	private boolean shouldStartAllInShowdown;
	private boolean shouldAnimateUI;
	private boolean shouldAnimatePotToWinner;

	private String lastPlayer1Action;
	private String lastPlayer2Action;
	
	private int rating;
	private int blindMultiplier;
	private int currentStreet;
	private int handWinner;
	private int player1Chips;
	private int player2Chips;
	private int player1Bets;
	private int player2Bets;
	private int pot;
	private int player1Card1;
	private int player1Card2;
	private int player2Card1;
	private int player2Card2;
	private int boardCard1;
	private int boardCard2;
	private int boardCard3;
	private int boardCard4;
	private int boardCard5;

	/**
	 * These are the JSON keys for each field, and both the reading constructor and toJSON use
	 * them. Each key must stay unique within the class. Changing one makes JSON written under the
	 * old key fail to parse, because the required keys are read with get methods that throw when a
	 * key is missing.
	 */
	private static final String IS_PLAYER1_DEALER = "ab";
	private static final String IS_PLAYER1_TURN = "aa";
	private static final String FIRST_PLAYER_ACTED = "z";
	private static final String GAME_OVER = "y";
	private static final String SHOULD_START_NEXT_STREET = "x";
	private static final String SHOULD_START_ALL_IN_SHOWDOWN = "xa";
	private static final String SHOULD_ANIMATE_UI = "v";
	private static final String SHOULD_ANIMATE_POT_TO_WINNER = "u";
	
	private static final String RATING = "oa";
	private static final String BLIND_MULTIPLIER = "ob";
	private static final String CURRENT_STREET = "p";
	private static final String HAND_WINNER = "o";
	
	private static final String PLAYER1_CHIPS = "n";
	private static final String PLAYER2_CHIPS = "m";
	
	private static final String PLAYER1_BETS = "l";
	private static final String PLAYER2_BETS = "k";
	
	private static final String POT = "j";
	
	private static final String PLAYER1_CARD1 = "i";
	private static final String PLAYER1_CARD2 = "h";
	
	private static final String PLAYER2_CARD1 = "g";
	private static final String PLAYER2_CARD2 = "f";
	
	private static final String BOARD_CARD1 = "e";
	private static final String BOARD_CARD2 = "d";
	private static final String BOARD_CARD3 = "c";
	private static final String BOARD_CARD4 = "b";
	private static final String BOARD_CARD5 = "a";
	
	private static final String LAST_PLAYER1_ACTION = "r";
	private static final String LAST_PLAYER2_ACTION = "q";
	
	/**
	 * Copies every argument into its field as given, without validation. The two action strings
	 * may be null, and toJSON then leaves them out of its output.
	 */
	public PokerInfo(
			boolean isPlayer1Dealer,
			boolean isPlayer1Turn, 
			boolean firstPlayerActed,
			boolean gameOver,
			boolean shouldStartNextStreet, 
			boolean shouldStartAllInShowdown, 
			boolean shouldAnimateUI,
			boolean shouldAnimatePotToWinner,
			String lastPlayer1Action,
			String lastPlayer2Action,
			int rating,
			int blindMultiplier,
			int currentStreet,
			int handWinner,
			int player1Chips,
			int player2Chips,
			int player1Bets,
			int player2Bets, 
			int pot,
			int player1Card1,
			int player1Card2,
			int player2Card1,
			int player2Card2,
			int boardCard1,
			int boardCard2,
			int boardCard3,
			int boardCard4,
			int boardCard5) {

		this.isPlayer1Dealer = isPlayer1Dealer;
		this.isPlayer1Turn = isPlayer1Turn;
		this.firstPlayerActed = firstPlayerActed;
		this.gameOver = gameOver;
		this.shouldStartNextStreet = shouldStartNextStreet;
		this.shouldStartAllInShowdown = shouldStartAllInShowdown;
		this.shouldAnimateUI = shouldAnimateUI;
		this.shouldAnimatePotToWinner = shouldAnimatePotToWinner;

		this.lastPlayer1Action = lastPlayer1Action;
		this.lastPlayer2Action = lastPlayer2Action;

		this.rating = rating;
		this.blindMultiplier = blindMultiplier;
		this.currentStreet = currentStreet;
		this.handWinner = handWinner;
		this.player1Chips = player1Chips;
		this.player2Chips = player2Chips;
		this.player1Bets = player1Bets;
		this.player2Bets = player2Bets;
		this.pot = pot;
		this.player1Card1 = player1Card1;
		this.player1Card2 = player1Card2;
		this.player2Card1 = player2Card1;
		this.player2Card2 = player2Card2;
		this.boardCard1 = boardCard1;
		this.boardCard2 = boardCard2;
		this.boardCard3 = boardCard3;
		this.boardCard4 = boardCard4;
		this.boardCard5 = boardCard5;
	}

	/**
	 * Throws when the text is not valid JSON, or when the JSONObject constructor throws.
	 */
	public PokerInfo(String jsonStr) throws JSONException {
		// All field reading and the logging of failures happen in the JSONObject constructor
		// below.
		this(new JSONObject(jsonStr));
	}

	/**
	 * Fields are read top to bottom. The first missing or mistyped key is logged and thrown on to
	 * the caller.
	 */
	public PokerInfo(JSONObject json) throws JSONException {
		try {
			// getBoolean accepts a JSON boolean or the strings true and false in any case. It
			// throws for any other value or a missing key, so all eight flags are required.
			isPlayer1Dealer = json.getBoolean(IS_PLAYER1_DEALER);
			isPlayer1Turn = json.getBoolean(IS_PLAYER1_TURN);
			firstPlayerActed = json.getBoolean(FIRST_PLAYER_ACTED);
			gameOver = json.getBoolean(GAME_OVER);
			shouldStartNextStreet = json.getBoolean(SHOULD_START_NEXT_STREET);
			shouldStartAllInShowdown = json.getBoolean(SHOULD_START_ALL_IN_SHOWDOWN);
			shouldAnimateUI = json.getBoolean(SHOULD_ANIMATE_UI);
			shouldAnimatePotToWinner = json.getBoolean(SHOULD_ANIMATE_POT_TO_WINNER);
			
			// Both JSONObject variants drop the key when put() is given a null value, so a missing
			// action is read back as null.
			lastPlayer1Action = json.optString(LAST_PLAYER1_ACTION, null);
			lastPlayer2Action = json.optString(LAST_PLAYER2_ACTION, null);
			
			// Unlike the two actions, every int key is required. getInt also accepts a numeric
			// string or a fractional number, which it truncates, so 7.9 is read as 7.
			rating = json.getInt(RATING);
			blindMultiplier = json.getInt(BLIND_MULTIPLIER);
			currentStreet = json.getInt(CURRENT_STREET);
			handWinner = json.getInt(HAND_WINNER);
			player1Chips = json.getInt(PLAYER1_CHIPS);
			player2Chips = json.getInt(PLAYER2_CHIPS);
			player1Bets = json.getInt(PLAYER1_BETS);
			player2Bets = json.getInt(PLAYER2_BETS);
			
			pot = json.getInt(POT);
			
			player1Card1 = json.getInt(PLAYER1_CARD1);
			player1Card2 = json.getInt(PLAYER1_CARD2);
			
			player2Card1 = json.getInt(PLAYER2_CARD1);
			player2Card2 = json.getInt(PLAYER2_CARD2);
			
			boardCard1 = json.getInt(BOARD_CARD1);
			boardCard2 = json.getInt(BOARD_CARD2);
			boardCard3 = json.getInt(BOARD_CARD3);
			boardCard4 = json.getInt(BOARD_CARD4);
			boardCard5 = json.getInt(BOARD_CARD5);

		} catch (JSONException e) {
			// Because the exception leaves the constructor, the caller never receives an instance
			// with some fields read and the rest left at their defaults.
			Log.e(TAG, "JSONException " + e.toString());
			throw e;
		}
	}

	/**
	 * Builds a new JSONObject on every call. Later edits to the returned object never reach this
	 * instance, and later setter calls show up only in the result of a new call.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();

		try {
			// The reader looks keys up by name, so the order of these puts has no effect on
			// parsing.
			json.put(IS_PLAYER1_DEALER, isPlayer1Dealer);
			json.put(IS_PLAYER1_TURN, isPlayer1Turn);
			json.put(FIRST_PLAYER_ACTED, firstPlayerActed);
			json.put(GAME_OVER, gameOver);
			json.put(SHOULD_START_NEXT_STREET, shouldStartNextStreet);
			json.put(SHOULD_START_ALL_IN_SHOWDOWN, shouldStartAllInShowdown);
			json.put(SHOULD_ANIMATE_UI, shouldAnimateUI);
			json.put(SHOULD_ANIMATE_POT_TO_WINNER, shouldAnimatePotToWinner);
			
			json.put(LAST_PLAYER1_ACTION, lastPlayer1Action);
			json.put(LAST_PLAYER2_ACTION, lastPlayer2Action);
			
			// The ints are written as JSON numbers, which getInt reads back unchanged, so every
			// int value survives a round trip exactly.
			json.put(RATING, rating);
			json.put(BLIND_MULTIPLIER, blindMultiplier);
			json.put(CURRENT_STREET, currentStreet);
			json.put(HAND_WINNER, handWinner);
			json.put(PLAYER1_CHIPS, player1Chips);
			json.put(PLAYER2_CHIPS, player2Chips);
			json.put(PLAYER1_BETS, player1Bets);
			json.put(PLAYER2_BETS, player2Bets);
			
			json.put(POT, pot);
			
			json.put(PLAYER1_CARD1, player1Card1);
			json.put(PLAYER1_CARD2, player1Card2);
			
			json.put(PLAYER2_CARD1, player2Card1);
			json.put(PLAYER2_CARD2, player2Card2);
			
			json.put(BOARD_CARD1, boardCard1);
			json.put(BOARD_CARD2, boardCard2);
			json.put(BOARD_CARD3, boardCard3);
			json.put(BOARD_CARD4, boardCard4);
			json.put(BOARD_CARD5, boardCard5);
		} catch (JSONException e) {
			// The exception is only logged. The caller still receives the object holding the keys
			// written before the failure, with no sign that any are absent.
			Log.e(TAG, "JSONException " + e.toString());
		}

		return json;
	}

	/**
	 * Each accessor below reads or replaces one field, with no checks or side effects.
	 */
	public boolean isPlayer1Dealer() {
		return isPlayer1Dealer;
	}

	public void setPlayer1Dealer(boolean isPlayer1Dealer) {
		this.isPlayer1Dealer = isPlayer1Dealer;
	}

	public boolean isPlayer1Turn() {
		return isPlayer1Turn;
	}

	public void setPlayer1Turn(boolean isPlayer1Turn) {
		this.isPlayer1Turn = isPlayer1Turn;
	}
	
	public boolean isFirstPlayerActed() {
		return firstPlayerActed;
	}
	
	public void setFirstPlayerActed(boolean firstPlayerActed) {
		this.firstPlayerActed = firstPlayerActed;
	}
	
	public boolean isGameOver() {
		return gameOver;
	}

	/**
	 * The four flags from here through shouldAnimatePotToWinner have getters only, so after
	 * construction they change only by building a new instance.
	 */
	public boolean shouldStartNextStreet() {
		return shouldStartNextStreet;
	}

	public boolean shouldStartAllInShowdown() {
		return shouldStartAllInShowdown;
	}

	public boolean shouldAnimateUI() {
		return shouldAnimateUI;
	}
	
	public boolean shouldAnimatePotToWinner() {
		return shouldAnimatePotToWinner;
	}

	public void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
	}

	public String getLastPlayer1Action() {
		return lastPlayer1Action;
	}

	/**
	 * Null is accepted here and is written as an absent key by toJSON.
	 */
	public void setLastPlayer1Action(String lastPlayer1Action) {
		this.lastPlayer1Action = lastPlayer1Action;
	}

	public String getLastPlayer2Action() {
		return lastPlayer2Action;
	}

	public void setLastPlayer2Action(String lastPlayer2Action) {
		this.lastPlayer2Action = lastPlayer2Action;
	}

	public int getRating() {
		return rating;
	}
	
	public void setRating(int rating) {
		this.rating = rating;
	}
	
	public int getBlindMultiplier() {
		return blindMultiplier;
	}

	public void setBlindMultiplier(int blindMultiplier) {
		this.blindMultiplier = blindMultiplier;
	}

	public int getCurrentStreet() {
		return currentStreet;
	}
	
	/**
	 * No check relates this value to any other field.
	 */
	public void setCurrentStreet(int currentStreet) {
		this.currentStreet = currentStreet;
	}
	
	public int getHandWinner() {
		return handWinner;
	}

	public void setHandWinner(int handWinner) {
		this.handWinner = handWinner;
	}
	
	public int getPlayer1Chips() {
		return player1Chips;
	}

	public void setPlayer1Chips(int player1Chips) {
		this.player1Chips = player1Chips;
	}

	public int getPlayer2Chips() {
		return player2Chips;
	}

	public void setPlayer2Chips(int player2Chips) {
		this.player2Chips = player2Chips;
	}

	public int getPlayer1Bets() {
		return player1Bets;
	}

	public void setPlayer1Bets(int player1Bets) {
		this.player1Bets = player1Bets;
	}

	public int getPlayer2Bets() {
		return player2Bets;
	}

	public void setPlayer2Bets(int player2Bets) {
		this.player2Bets = player2Bets;
	}

	public int getPot() {
		return pot;
	}

	/**
	 * The pot is not recomputed from the bet or chip fields; each of these is set on its own.
	 */
	public void setPot(int pot) {
		this.pot = pot;
	}
	
	public int getPlayer1Card1() {
		return player1Card1;
	}

	/**
	 * Card values are stored as plain ints with no range or duplicate check, here or for any other
	 * card field.
	 */
	public void setPlayer1Card1(int player1Card1) {
		this.player1Card1 = player1Card1;
	}

	public int getPlayer1Card2() {
		return player1Card2;
	}

	public void setPlayer1Card2(int player1Card2) {
		this.player1Card2 = player1Card2;
	}

	public int getPlayer2Card1() {
		return player2Card1;
	}

	public void setPlayer2Card1(int player2Card1) {
		this.player2Card1 = player2Card1;
	}

	public int getPlayer2Card2() {
		return player2Card2;
	}

	public void setPlayer2Card2(int player2Card2) {
		this.player2Card2 = player2Card2;
	}

	public int getBoardCard1() {
		return boardCard1;
	}

	public void setBoardCard1(int boardCard1) {
		this.boardCard1 = boardCard1;
	}

	public int getBoardCard2() {
		return boardCard2;
	}

	public void setBoardCard2(int boardCard2) {
		this.boardCard2 = boardCard2;
	}

	public int getBoardCard3() {
		return boardCard3;
	}

	public void setBoardCard3(int boardCard3) {
		this.boardCard3 = boardCard3;
	}

	public int getBoardCard4() {
		return boardCard4;
	}

	public void setBoardCard4(int boardCard4) {
		this.boardCard4 = boardCard4;
	}

	public int getBoardCard5() {
		return boardCard5;
	}

	public void setBoardCard5(int boardCard5) {
		this.boardCard5 = boardCard5;
	}
	
}
