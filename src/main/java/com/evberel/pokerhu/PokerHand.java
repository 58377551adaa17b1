/*
 * Records one played hand: a result string, an int winner value, two cards for each side and up to
 * five board cards, all set once by a constructor and read back through getters. The four
 * constructors cover boards of five, four, three or zero cards, and each board slot a constructor
 * does not receive is stored as null. Callers must null-check the board getters before using the
 * result.
 */
package com.evberel.pokerhu;

public class PokerHand {
	private String mHandResult;
	private int mHandWinner;
	private Card mPlayerCard1;
	private Card mPlayerCard2;
	private Card mAndroidCard1;
	private Card mAndroidCard2;
	private Card mBoardCard1;
	private Card mBoardCard2;
	private Card mBoardCard3;
	private Card mBoardCard4;
	private Card mBoardCard5;
	
	public PokerHand(String handResult, int handWinner, Card playerCard1, Card playerCard2, Card androidCard1,
			Card androidCard2, Card boardCard1, Card boardCard2, Card boardCard3, Card boardCard4, Card boardCard5) {
		mHandResult = handResult;
		mHandWinner = handWinner;
		mPlayerCard1 = playerCard1;
		mPlayerCard2 = playerCard2;
		mAndroidCard1 = androidCard1;
		mAndroidCard2 = androidCard2;
		mBoardCard1 = boardCard1;
		mBoardCard2 = boardCard2;
		mBoardCard3 = boardCard3;
		mBoardCard4 = boardCard4;
		mBoardCard5 = boardCard5;
	}
	/**
	 * Four-card board, so the fifth slot is null.
	 */
	public PokerHand(String handResult, int handWinner, Card playerCard1, Card playerCard2, Card androidCard1,
			Card androidCard2, Card boardCard1, Card boardCard2, Card boardCard3, Card boardCard4) {
		mHandResult = handResult;
		mHandWinner = handWinner;
		mPlayerCard1 = playerCard1;
		mPlayerCard2 = playerCard2;
		mAndroidCard1 = androidCard1;
		mAndroidCard2 = androidCard2;
		mBoardCard1 = boardCard1;
		mBoardCard2 = boardCard2;
		mBoardCard3 = boardCard3;
		mBoardCard4 = boardCard4;
		mBoardCard5 = null;
	}
	/**
	 * Three-card board, so slots four and five are null.
	 */
	public PokerHand(String handResult, int handWinner, Card playerCard1, Card playerCard2, Card androidCard1,
			Card androidCard2, Card boardCard1, Card boardCard2, Card boardCard3) {
		mHandResult = handResult;
		mHandWinner = handWinner;
		mPlayerCard1 = playerCard1;
		mPlayerCard2 = playerCard2;
		mAndroidCard1 = androidCard1;
		mAndroidCard2 = androidCard2;
		mBoardCard1 = boardCard1;
		mBoardCard2 = boardCard2;
		mBoardCard3 = boardCard3;
		mBoardCard4 = null;
		mBoardCard5 = null;
	}
	/**
	 * No board cards, so all five board slots are null and getBoardCard1 through getBoardCard5 all
	 * return null.
	 */
	public PokerHand(String handResult, int handWinner, Card playerCard1, Card playerCard2, Card androidCard1,
			Card androidCard2) {
		mHandResult = handResult;
		mHandWinner = handWinner;
		mPlayerCard1 = playerCard1;
		mPlayerCard2 = playerCard2;
		mAndroidCard1 = androidCard1;
		mAndroidCard2 = androidCard2;
		mBoardCard1 = null;
		mBoardCard2 = null;
		mBoardCard3 = null;
		mBoardCard4 = null;
		mBoardCard5 = null;
	}
	public String getHandResult() {
		return mHandResult;
	}
	public int getHandWinner() {
		return mHandWinner;
	}
	public Card getPlayerCard1() {
		return mPlayerCard1;
	}
	public Card getPlayerCard2() {
		return mPlayerCard2;
	}
	public Card getAndroidCard1() {
		return mAndroidCard1;
	}
	public Card getAndroidCard2() {
		return mAndroidCard2;
	}
	public Card getBoardCard1() {
		return mBoardCard1;
	}
	public Card getBoardCard2() {
		return mBoardCard2;
	}
	public Card getBoardCard3() {
		return mBoardCard3;
	}
	/**
	 * Null for hands built with the three- or zero-board-card constructors.
	 */
	public Card getBoardCard4() {
		return mBoardCard4;
	}
	/**
	 * Non-null only when the eleven-argument constructor was used.
	 */
	public Card getBoardCard5() {
		return mBoardCard5;
	}
}
