/*
 * Both methods create the shared list on first use, and getPokerHands returns that same list, so
 * changes made by callers alter the stored history.
 */
package com.evberel.pokerhu;

import java.util.ArrayList;

/**
 * Static store of the played poker hands.
 */
public class HandHistoryManager {

	private static ArrayList<PokerHand> sPokerHands;
	
	public static void addPokerHand(PokerHand pokerHand) {
		if (sPokerHands == null) {
			sPokerHands = new ArrayList<PokerHand>();
		}
		sPokerHands.add(pokerHand);
	}
	
	public static ArrayList<PokerHand> getPokerHands() {
		if (sPokerHands == null) {
			sPokerHands = new ArrayList<PokerHand>();
		}
		return sPokerHands;
	}
	
}
