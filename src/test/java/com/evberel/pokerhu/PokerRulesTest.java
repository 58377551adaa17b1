/*
 * Checks the pure poker rules: seven-card hand scores and their names, scoring with cards not yet
 * dealt, choosing the best five cards, the Elo update, the preflop tables per difficulty level,
 * draw counting on the turn, and the easy computer's flop choices.
 */
package com.evberel.pokerhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PokerRulesTest {

	/** A card from its text, for example "Td". */
	private static Card c(String text) {
		// The index is the suit position times 13 plus the rank position. For example, "Td" is 2 *
		// 13 + 8 = 34, which is the numbering Card itself uses.
		return new Card("shdc".indexOf(text.charAt(1)) * 13 + "23456789TJQKA".indexOf(text.charAt(0)));
	}

	private static int score(String hand) {
		String[] t = hand.split(" ");
		// The hand text must hold exactly seven cards separated by spaces; fewer makes the index
		// out of bounds.
		return PokerUtils.getHandScore(c(t[0]), c(t[1]), c(t[2]), c(t[3]), c(t[4]), c(t[5]), c(t[6]));
	}

	@Test
	public void handsRankByCategoryThenByCards() {
		String[] ascending = {
				"Ah Kd 9s 7c 4h 3d 2c", // ace high
				"Ah Kd 9s 7c 4h 4d 2c", // a pair of fours
				"Ah Qd 9s 9c 4h Jd 2c", // nines with ace-queen-jack are beaten by...
				"Ah Kd 9s 9c 4h Qd 2c", // ...nines with ace-king-queen
				"Ah Kd 9s 9c 4h 4d 2c", // two pairs
				"Ah Kd 9s 9c 9h 4d 2c", // three of a kind
				"Ah 2d 3s 4c 5h Kd Kc", // the wheel, five high
				"6h 2d 3s 4c 5h Kd Kc", // a six-high straight
				"Ah Kh 9h 7h 4h 4d 2c", // a flush
				"Ah Ad 9s 9c 9h 4d 2c", // a full house
				"9d Kd 9s 9c 9h 4d 2c", // four of a kind
				"5h 6h 7h 8h 9h 9d 2c", // a straight flush
		};
		// Each score must be strictly above the one before, so the array order is the required
		// ranking. This also places the ace-to-five wheel below the six-high straight.
		for (int i = 1; i < ascending.length; i++) {
			assertTrue(ascending[i], score(ascending[i]) > score(ascending[i - 1]));
		}
		// Both hands play 9 9 A K Q as their best five. The 2c and the 3c fall outside it, and
		// suits do not count, so the scores are equal.
		assertEquals(score("Ah Kd 9s 9c 4h Qd 2c"), score("As Kc 9d 9h 4s Qc 3c"));
		assertEquals("a straight five high", PokerUtils.getHandName(score("Ah 2d 3s 4c 5h Kd Kc")));
		assertEquals("two pairs nines and fours", PokerUtils.getHandName(score("Ah Kd 9s 9c 4h 4d 2c")));
		assertEquals("a full house nines over aces", PokerUtils.getHandName(score("Ah Ad 9s 9c 9h 4d 2c")));
	}

	@Test
	public void cardsNotYetDealtScoreAsAShorterHand() {
		Card[] h = { c("Ah"), c("Ad"), c("9s"), c("9c"), c("4h") };
		int flop = PokerUtils.getHandScore5(h[0], h[1], h[2], h[3], h[4]);
		// Nulls for undealt cards give the same score as the five-card scorer, while two cards
		// alone score 0.
		assertEquals(flop, PokerUtils.getHandScore(h[0], h[1], h[2], h[3], h[4], null, null));
		assertEquals(flop, PokerUtils.getHandScore6(h[0], h[1], h[2], h[3], h[4], null));
		assertEquals(0, PokerUtils.getHandScore(h[0], h[1], null, null, null, null, null));
		assertEquals("two pairs aces and nines", PokerUtils.getHandName(flop));
	}

	@Test
	public void theWinningFiveAreTheCardsOfTheBestScore() {
		Card a1 = c("Ah"), a2 = c("Kd"), b1 = c("As"), b2 = c("7c"), b3 = c("2d"), b4 = c("Kh"), b5 = c("Qs");
		// The best five are Ah As Kd Kh Qs (aces and kings with a queen), so 7c and 2d must be
		// left out.
		int best = PokerUtils.getHandScore(a1, a2, b1, b2, b3, b4, b5);
		Card[] five = PokerUtils.getMaxScoreHand(a1, a2, b1, b2, b3, b4, b5, best);
		assertTrue(PokerUtils.isWinnerCard(a1, five) && PokerUtils.isWinnerCard(a2, five) && PokerUtils.isWinnerCard(b1, five)
				&& PokerUtils.isWinnerCard(b4, five) && PokerUtils.isWinnerCard(b5, five));
		assertTrue(!PokerUtils.isWinnerCard(b2, five) && !PokerUtils.isWinnerCard(b3, five));
		// A score that no five cards make selects nothing.
		assertTrue(!PokerUtils.isWinnerCard(a1, PokerUtils.getMaxScoreHand(a1, a2, b1, b2, b3, b4, b5, best + 1)));
	}

	@Test
	public void theRatingMovesByTheEloRuleAndIsSaved() {
		// calcElo also stores the new rating, which the getElo check right after it shows, so
		// SaveManager is initialised first. Equal ratings move by 16 either way; the 1600
		// favourite against 1400 gains only 8 but loses 24.
		SaveManager.init(RuntimeEnvironment.getApplication());
		assertEquals(1316, PokerUtils.calcElo(1300, 1300, true));
		assertEquals(1316, SaveManager.getElo());
		assertEquals(1284, PokerUtils.calcElo(1300, 1300, false));
		assertEquals(1608, PokerUtils.calcElo(1600, 1400, true));
		assertEquals(1576, PokerUtils.calcElo(1600, 1400, false));
	}

	@Test
	public void preflopTablesDependOnTheLevel() {
		// Lower is stronger: aces get 5, which matches the "(Top 5%)" hint shown for them, and
		// seven-deuce gets 100.
		assertEquals(5, CheckHandRanges.getHandStrength(c("As"), c("Ah")));
		assertEquals(100, CheckHandRanges.getHandStrength(c("7s"), c("2h")));
		// Each level raises a hand further: ace-jack against two bets, ace-ten against two, and
		// ace-jack against three.
		assertEquals(10, CheckHandRanges.getHandStrength(c("As"), c("Jd")));
		assertEquals(15, CheckHandRanges.getHandStrength(c("As"), c("Td")));
		assertEquals(Constants.ACTION_CALL_OR_CHECK, CheckHandRanges.handlePreflop(c("As"), c("Jd"), 2, false, Constants.LEVEL_EASY));
		assertEquals(Constants.ACTION_BET_OR_RAISE, CheckHandRanges.handlePreflop(c("As"), c("Jd"), 2, false, Constants.LEVEL_MEDIUM));
		assertEquals(Constants.ACTION_CALL_OR_CHECK, CheckHandRanges.handlePreflop(c("As"), c("Td"), 2, false, Constants.LEVEL_MEDIUM));
		assertEquals(Constants.ACTION_BET_OR_RAISE, CheckHandRanges.handlePreflop(c("As"), c("Td"), 2, false, Constants.LEVEL_HARD));
		assertEquals(Constants.ACTION_CALL_OR_CHECK, CheckHandRanges.handlePreflop(c("As"), c("Jd"), 3, false, Constants.LEVEL_HARD));
		assertEquals(Constants.ACTION_BET_OR_RAISE, CheckHandRanges.handlePreflop(c("As"), c("Jd"), 3, false, Constants.LEVEL_PRO));
		// Even at the top level, seven-deuce with a count of 1 and true checks or folds.
		assertEquals(Constants.ACTION_CHECK_OR_FOLD, CheckHandRanges.handlePreflop(c("7s"), c("2h"), 1, true, Constants.LEVEL_PRO));
	}

	@Test
	public void anOpenEnderOnTheTurnCountsWithOneHoleCard() {
		// The nine alone draws to either end of 8-7-6.
		assertEquals(2, PokerUtils.goodDrawOnTurn(c("9h"), c("2c"), c("8d"), c("7s"), c("6c"), c("Kd")));
	}

	@Test
	public void theEasyComputerNeverFoldsOnTheFlop() {
		// Seven-deuce that misses the board still gets 1, and a set of kings gets 2; the test name
		// holds that neither of these is a fold.
		assertEquals(1, PostflopActions.handleFlopEasy(c("7s"), c("2h"), c("Kd"), c("Qc"), c("9s"), 12));
		assertEquals(2, PostflopActions.handleFlopEasy(c("Ks"), c("Kh"), c("Kd"), c("Qc"), c("9s"), 4));
	}
}
