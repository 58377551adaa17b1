/*
 * Sorts two hole cards into percentile buckets (5, 10, 15, 20, then steps of 10 up to 90,
 * otherwise 100) and turns the bucket into a preflop bot action. Each isRangeN test first calls
 * preparerange, which stores the two ranks, the pair, suited or offsuit type and a false sPlayIt
 * in static fields. It then makes a list of range calls, any of which may set sPlayIt to true, and
 * returns that flag. getHandStrength runs the tests from tightest to widest and keeps the first
 * hit, and handlePreflop compares a level-dependent desired bet with the opponent's preflop total.
 * Because the shared fields carry state between these calls, two evaluations must not interleave.
 */
package com.evberel.pokerhu;

import com.evberel.pokerhu.util.Log;

import java.util.Random;

public class CheckHandRanges {

	public static final int SB_RANGE_TO_PLAY = 90; // 90% hand to play heads-up from SB.
	public static final int BB_RANGE_TO_PLAY = 80; // 80% hand to play heads-up from BB.
	/**
	 * Hand type codes that preparerange stores in sType and that range receives as its third
	 * argument.
	 */
	public static final int PAIR = 1;
	public static final int SUITED = 2;
	public static final int OFFSUIT = 3;
	
	private static final String TAG = CheckHandRanges.class.getSimpleName();
	/**
	 * Ranks of the first and second card in the order they were passed, not sorted; range treats
	 * sRank1 as the higher card.
	 */
	private static int sRank1, sRank2;
	/**
	 * Result of the current isRangeN test: preparerange resets it to false, any matching range
	 * call sets it to true, and nothing clears it again within the test.
	 */
	private static boolean sPlayIt;
    private static int sType;
	
	/**
	 * Returns one of the Constants.ACTION_* codes. Level-specific thresholds map the hand's bucket
	 * to a desired preflop bet level of 4, 3 or 2. Hands up to SB_RANGE_TO_PLAY get a fallback
	 * level when the bot acts first, and every other hand gets 0. totalOpponentBetPreflop is
	 * compared directly with that level.
	 */
	public static int handlePreflop(Card holeCard1, Card holeCard2, int totalOpponentBetPreflop, boolean aiActsFirst, int botLevel) {
		int handStrength = CheckHandRanges.getHandStrength(holeCard1, holeCard2);
		int desiredTotalbetPreflop = 0;
		int bestAction;
		// getHandStrength returns only 5, 10, 15, 20, 30 and so on, so each threshold selects
		// whole buckets: for LEVEL_EASY a strength of 5 gives 3, 10 to 20 give 2, and 30 to 90
		// give 1 only when acting first.
		if (botLevel == Constants.LEVEL_EASY) {
			if (handStrength <= 4) {
				desiredTotalbetPreflop = 4;
			} else if (handStrength <= 8) {
				desiredTotalbetPreflop = 3;
			} else if (handStrength <= 20) {
				desiredTotalbetPreflop = 2;
			} else if (aiActsFirst && handStrength <= SB_RANGE_TO_PLAY) {
				desiredTotalbetPreflop = 1;
			}
		} else if (botLevel == Constants.LEVEL_MEDIUM) {
			if (handStrength <= 6) {
				desiredTotalbetPreflop = 4;
			} else if (handStrength <= 12) {
				desiredTotalbetPreflop = 3;
			} else if (handStrength <= 26) {
				desiredTotalbetPreflop = 2;
			} else if (aiActsFirst && handStrength <= SB_RANGE_TO_PLAY) {
        		// Outside the raising buckets, a medium bot that acts first picks 2 or 1 with
        		// equal chance on each call, so its play varies from hand to hand.
        		Random rand = new Random();
        		boolean raiseIt = rand.nextBoolean();
        		if (raiseIt) {
        			desiredTotalbetPreflop = 2;
        		} else {
        			desiredTotalbetPreflop = 1;
        		}
			}
		} else if (botLevel == Constants.LEVEL_HARD) {
			if (handStrength <= 8) {
				desiredTotalbetPreflop = 4;
			} else if (handStrength <= 16) {
				desiredTotalbetPreflop = 3;
			} else if (handStrength <= 32) {
				desiredTotalbetPreflop = 2;
			} else if (aiActsFirst && handStrength <= SB_RANGE_TO_PLAY) {
				desiredTotalbetPreflop = 2;
			}
		} else {
			if (handStrength <= 10) {
				desiredTotalbetPreflop = 4;
			} else if (handStrength <= 20) {
				desiredTotalbetPreflop = 3;
			} else if (handStrength <= 40) {
				desiredTotalbetPreflop = 2;
			} else if (aiActsFirst && handStrength <= SB_RANGE_TO_PLAY) {
				desiredTotalbetPreflop = 2;
			}
		}
		// Pick best action:
		if (desiredTotalbetPreflop > totalOpponentBetPreflop) {
			// Raise whenever the desired level exceeds the opponent's preflop total. For example,
			// a hard bot with strength 30 wants 2, so it raises against 1 and falls through to the
			// call checks against 2 or more.
			bestAction = Constants.ACTION_BET_OR_RAISE;
		} else if (aiActsFirst && handStrength <= SB_RANGE_TO_PLAY) {
			// When not raising, the first-acting seat calls with any bucket up to SB_RANGE_TO_PLAY
			// (90) and the other seat up to BB_RANGE_TO_PLAY (80). A strength of 100, or 90 from
			// the second seat, gets ACTION_CHECK_OR_FOLD.
			bestAction = Constants.ACTION_CALL_OR_CHECK;
		} else if (!aiActsFirst && handStrength <= BB_RANGE_TO_PLAY) {
			bestAction = Constants.ACTION_CALL_OR_CHECK;
		} else {
			bestAction = Constants.ACTION_CHECK_OR_FOLD;
		}
		return bestAction;
	}
	
	/**
	 * Returns the smallest bucket whose test accepts the hand, or 100 when none does. For example,
	 * a pair of 7s fails isRange5 (pairs need rank 9 or more) but passes isRange10, giving 10.
	 * First card 14 with an offsuit 5 fails every test up to isRange20 and first matches in
	 * isRange30, giving 30.
	 */
	public static int getHandStrength(Card holeCard1, Card holeCard2) {
		return isRange5(holeCard1, holeCard2)?5
				:isRange10(holeCard1, holeCard2)?10
				:isRange15(holeCard1, holeCard2)?15
				:isRange20(holeCard1, holeCard2)?20
				:isRange30(holeCard1, holeCard2)?30
				:isRange40(holeCard1, holeCard2)?40
				:isRange50(holeCard1, holeCard2)?50
				:isRange60(holeCard1, holeCard2)?60
				:isRange70(holeCard1, holeCard2)?70
				:isRange80(holeCard1, holeCard2)?80
				:isRange90(holeCard1, holeCard2)?90
				:100;
	}
	
	/**
	 * Rounds range up to the next bucket and runs only that test, so range 25 uses isRange30 and a
	 * range of 0 or less uses isRange5. Anything above 90 accepts every hand without looking at
	 * the cards.
	 */
	public static boolean isHandInRange(Card holeCard1, Card holeCard2, int range) {
		return range <= 5?isRange5(holeCard1, holeCard2)
				:range <= 10?isRange10(holeCard1, holeCard2)
				:range <= 15?isRange15(holeCard1, holeCard2)
				:range <= 20?isRange20(holeCard1, holeCard2)
				:range <= 30?isRange30(holeCard1, holeCard2)
				:range <= 40?isRange40(holeCard1, holeCard2)
				:range <= 50?isRange50(holeCard1, holeCard2)
				:range <= 60?isRange60(holeCard1, holeCard2)
				:range <= 70?isRange70(holeCard1, holeCard2)
				:range <= 80?isRange80(holeCard1, holeCard2)
				:range <= 90?isRange90(holeCard1, holeCard2)
				:true;
	}
	
	/**
	 * Pairs of rank 9 and up, plus first card 14 with a second card of 12 or 13, suited or not.
	 */
	private static boolean isRange5(Card holeCard1, Card holeCard2) {
		preparerange(holeCard1, holeCard2);
        range(9,9,CheckHandRanges.PAIR);
        range(14,12,CheckHandRanges.OFFSUIT);
        range(14,12,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange10(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(6,6,CheckHandRanges.PAIR);
        range(14,11,CheckHandRanges.OFFSUIT);
        range(13,12,CheckHandRanges.OFFSUIT);
        range(14,10,CheckHandRanges.SUITED);
        range(13,10,CheckHandRanges.SUITED);
        range(12,10,CheckHandRanges.SUITED);
        range(11,10,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange15(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        // range(2,2,PAIR) accepts every pair, so from here on no pair scores worse than 15.
        range(2,2,PAIR);
        range(14,10,CheckHandRanges.OFFSUIT);
        range(13,11,CheckHandRanges.OFFSUIT);
        range(14,7,CheckHandRanges.SUITED);
        range(13,10,CheckHandRanges.SUITED);
        range(12,10,CheckHandRanges.SUITED);
        range(11,10,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange20(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,CheckHandRanges.PAIR);
        range(14,9,CheckHandRanges.OFFSUIT);
        range(13,11,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,9,CheckHandRanges.SUITED);
        range(12,9,CheckHandRanges.SUITED);
        range(11,9,CheckHandRanges.SUITED);
        range(10,9,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange30(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,CheckHandRanges.PAIR);
        // From this bucket on, first card 14 with any lower second card qualifies offsuit as well
        // as suited.
        range(14,2,CheckHandRanges.OFFSUIT);
        range(13,10,CheckHandRanges.OFFSUIT);
        range(12,10,CheckHandRanges.OFFSUIT);
        range(11,10,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,6,CheckHandRanges.SUITED);
        range(12,8,CheckHandRanges.SUITED);
        range(11,8,CheckHandRanges.SUITED);
        range(10,8,CheckHandRanges.SUITED);
        range(9,8,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange40(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,CheckHandRanges.PAIR);
        range(14,2,CheckHandRanges.OFFSUIT);
        range(13,9,CheckHandRanges.OFFSUIT);
        range(12,9,CheckHandRanges.OFFSUIT);
        range(11,9,CheckHandRanges.OFFSUIT);
        range(10,9,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,2,CheckHandRanges.SUITED);
        range(12,5,CheckHandRanges.SUITED);
        range(11,6,CheckHandRanges.SUITED);
        range(10,6,CheckHandRanges.SUITED);
        range(9,6,CheckHandRanges.SUITED);
        range(8,6,CheckHandRanges.SUITED);
        range(7,6,CheckHandRanges.SUITED);
        range(6,5,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange50(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,CheckHandRanges.PAIR);
        range(14,2,CheckHandRanges.OFFSUIT);
        range(13,3,CheckHandRanges.OFFSUIT);
        range(12,8,CheckHandRanges.OFFSUIT);
        range(11,8,CheckHandRanges.OFFSUIT);
        range(10,8,CheckHandRanges.OFFSUIT);
        range(9,8,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,2,CheckHandRanges.SUITED);
        range(12,2,CheckHandRanges.SUITED);
        range(11,2,CheckHandRanges.SUITED);
        range(10,6,CheckHandRanges.SUITED);
        range(9,6,CheckHandRanges.SUITED);
        range(8,6,CheckHandRanges.SUITED);
        range(7,6,CheckHandRanges.SUITED);
        range(6,5,CheckHandRanges.SUITED);
        range(5,4,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange60(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,CheckHandRanges.PAIR);
        range(14,2,CheckHandRanges.OFFSUIT);
        range(13,2,CheckHandRanges.OFFSUIT);
        range(12,7,CheckHandRanges.OFFSUIT);
        range(11,7,CheckHandRanges.OFFSUIT);
        range(10,7,CheckHandRanges.OFFSUIT);
        range(9,7,CheckHandRanges.OFFSUIT);
        range(8,7,CheckHandRanges.OFFSUIT);
        range(7,6,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,2,CheckHandRanges.SUITED);
        range(12,2,CheckHandRanges.SUITED);
        range(11,2,CheckHandRanges.SUITED);
        range(10,5,CheckHandRanges.SUITED);
        range(9,5,CheckHandRanges.SUITED);
        range(8,5,CheckHandRanges.SUITED);
        range(7,5,CheckHandRanges.SUITED);
        range(6,4,CheckHandRanges.SUITED);
        range(5,3,CheckHandRanges.SUITED);
        range(4,3,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange70(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,PAIR);
        range(14,2,CheckHandRanges.OFFSUIT);
        range(13,2,CheckHandRanges.OFFSUIT);
        range(12,2,CheckHandRanges.OFFSUIT);
        range(11,5,CheckHandRanges.OFFSUIT);
        range(10,6,CheckHandRanges.OFFSUIT);
        range(9,6,CheckHandRanges.OFFSUIT);
        range(8,6,CheckHandRanges.OFFSUIT);
        range(7,6,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,2,CheckHandRanges.SUITED);
        range(12,2,CheckHandRanges.SUITED);
        range(11,2,CheckHandRanges.SUITED);
        range(10,2,CheckHandRanges.SUITED);
        range(9,5,CheckHandRanges.SUITED);
        range(8,5,CheckHandRanges.SUITED);
        range(7,5,CheckHandRanges.SUITED);
        range(6,4,CheckHandRanges.SUITED);
        range(5,3,CheckHandRanges.SUITED);
        range(4,3,CheckHandRanges.SUITED);
        return sPlayIt;
    }

    private static boolean isRange80(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,CheckHandRanges.PAIR);
        range(14,2,CheckHandRanges.OFFSUIT);
        range(13,2,CheckHandRanges.OFFSUIT);
        range(12,2,CheckHandRanges.OFFSUIT);
        range(11,2,CheckHandRanges.OFFSUIT);
        range(10,4,CheckHandRanges.OFFSUIT);
        range(9,5,CheckHandRanges.OFFSUIT);
        range(8,5,CheckHandRanges.OFFSUIT);
        range(7,5,CheckHandRanges.OFFSUIT);
        range(6,5,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,2,CheckHandRanges.SUITED);
        range(12,2,CheckHandRanges.SUITED);
        range(11,2,CheckHandRanges.SUITED);
        range(10,2,CheckHandRanges.SUITED);
        range(9,2,CheckHandRanges.SUITED);
        range(8,2,CheckHandRanges.SUITED);
        range(7,2,CheckHandRanges.SUITED);
        range(6,2,CheckHandRanges.SUITED);
        range(5,2,CheckHandRanges.SUITED);
        range(4,2,CheckHandRanges.SUITED);
        range(3,2,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    private static boolean isRange90(Card holeCard1, Card holeCard2) {
        preparerange(holeCard1, holeCard2);
        range(2,2,CheckHandRanges.PAIR);
        // Offsuit hands pass this widest list only when the first card is 10 or higher, or 5 to 9
        // with a second card of at least 4.
        range(14,2,CheckHandRanges.OFFSUIT);
        range(13,2,CheckHandRanges.OFFSUIT);
        range(12,2,CheckHandRanges.OFFSUIT);
        range(11,2,CheckHandRanges.OFFSUIT);
        range(10,2,CheckHandRanges.OFFSUIT);
        range(9,4,CheckHandRanges.OFFSUIT);
        range(8,4,CheckHandRanges.OFFSUIT);
        range(7,4,CheckHandRanges.OFFSUIT);
        range(6,4,CheckHandRanges.OFFSUIT);
        range(5,4,CheckHandRanges.OFFSUIT);
        range(14,2,CheckHandRanges.SUITED);
        range(13,2,CheckHandRanges.SUITED);
        range(12,2,CheckHandRanges.SUITED);
        range(11,2,CheckHandRanges.SUITED);
        range(10,2,CheckHandRanges.SUITED);
        range(9,2,CheckHandRanges.SUITED);
        range(8,2,CheckHandRanges.SUITED);
        range(7,2,CheckHandRanges.SUITED);
        range(6,2,CheckHandRanges.SUITED);
        range(5,2,CheckHandRanges.SUITED);
        range(4,2,CheckHandRanges.SUITED);
        range(3,2,CheckHandRanges.SUITED);

        return sPlayIt;
    }

    /**
     * Must run at the start of each test because it resets sPlayIt. With a null card it only logs,
     * so the ranks, type and flag from the previous evaluation stay in place.
     */
    private static void preparerange(Card holeCard1, Card holeCard2) {
    	if (holeCard1 != null && holeCard2 != null) {
            sRank1 = holeCard1.getRank();
            sRank2 = holeCard2.getRank();
            if (sRank1 == sRank2) {
                sType = PAIR;
            } else if (PokerUtils.isSuited(holeCard1, holeCard2)) {
                sType = SUITED;
            } else {
                sType = OFFSUIT;
            }
            sPlayIt = false;
    	} else {
    		Log.e(TAG, "preparerange, cards are null");
    	}
    }

    /**
     * Adds one rule to the current test, and the hand's type must match handType. For pairs only
     * r1 counts: the pair qualifies at rank r1 or higher, so range(9,9,PAIR) takes 9s through 14s.
     * For suited or offsuit hands the first card must equal r1 and the second must lie in [r2,
     * r1), so range(13,10,SUITED) takes suited 13-10, 13-11 and 13-12.
     */
    private static void range(int r1, int r2, int handType) {
        if (sType == handType) {
            if (sType == PAIR) {
                if (sRank1 >= r1) {
                	sPlayIt = true;
                }
            } else if (sType == SUITED || sType == OFFSUIT) {
                // A match needs the first card to be the higher one. Cards given as 12 then 14 set
                // sRank1 to 12, fail every rule and score 100.
                if (sRank1 == r1 && sRank2 < r1 && sRank2 >= r2) {
                	sPlayIt = true;
                }
            }
        }
    }
}
