/*
 * Scores, names and classifies poker hands for a game with two hole cards and a board of three to
 * five cards, and also updates an Elo-style rating. getHandScore reduces up to seven cards to the
 * best getHandScore5 value. That value is an int whose category is a multiple of
 * BASE_HAND_STRENGTH and whose remainder weights the ranks, which run 2 to 14 with 14 the ace.
 * getHandName turns that int back into words, and getMaxScoreHand searches the same cards for a
 * five-card subset with exactly that score. The other helpers take cards by position, usually hole
 * cards c1, c2 then board cards, and report pairs, full houses, flushes, straights, draws, kickers
 * and board texture, mostly by testing every smaller subset. The only shared mutable state is
 * sTwoPairKicker, which board2Pair5 writes and its callers read straight afterwards, so no other
 * call reaching board2Pair5 may come in between.
 */
package com.evberel.pokerhu;

import com.evberel.pokerhu.util.Log;

public class PokerUtils
{
    /**
     * Category bases sit 10,000,000 apart. The largest in-category offset getHandScore5 builds is
     * the high-card or flush weighting, at most 14*160000+13*8000+12*400+11*20+9 = 2,349,029, so a
     * hand of a higher category outscores every hand of a lower one. The top score, STRAIGHT_FLUSH
     * plus an ace, is 80,000,014 and fits in an int.
     */
    public static final int    BASE_HAND_STRENGTH = 10000000, ONE_PAIR = BASE_HAND_STRENGTH,
                               TWO_PAIR = BASE_HAND_STRENGTH * 2, TRIPS = BASE_HAND_STRENGTH * 3, STRAIGHT = BASE_HAND_STRENGTH * 4,
                               FLUSH = BASE_HAND_STRENGTH * 5, FULL_HOUSE = BASE_HAND_STRENGTH * 6, QUADS = BASE_HAND_STRENGTH * 7,
                               STRAIGHT_FLUSH = BASE_HAND_STRENGTH * 8;
	
	/**
	 * Log tag used by calcElo and testHandValues.
	 */
	private static final String TAG = PokerUtils.class.getSimpleName();
	
	/**
	 * Rank of the card left over by the two pair that board2Pair5 last found, or 0 when that call
	 * found none. hasOnePairBool and the one-pair kicker helpers call board2Pair5 too, so they
	 * also reset it; read it only directly after the board2Pair5 call that set it.
	 */
	static int sTwoPairKicker = 0;
	
  /**<p>
      
Calculates, stores and returns the updated player rating.<br>
<br>
Formula:
<ul>
  <li>Ea = 1 / (1 + 10^((rating(b) - rating(a)) / 400))</li>
  <li>Eb = 1 / (1 + 10^((rating(a) - rating(b)) / 400))</li>
</ul>
<br>
After round with winner and loser:
<ul>
  <li>Ra' = Ra + K * (1 - Ea)</li>
  <li>Rb' = Rb + K * (0 - Eb)</li>
</ul>
<br>
See <a href="https://en.wikipedia.org/wiki/Elo_rating_system#Theory">https://en.wikipedia.org/wiki/Elo_rating_system#Theory</a> 
<br>
    
  */
  public static int calcElo(int player, int opp, boolean playerWin)
  {
      // K factor: a single result can move the rating by at most 32 points.
      double k = 32;
      double playerD = player;
      // Expected score of the player; for 1600 against 1400 the exponent is -0.5, 10^-0.5 is about
      // 0.316, and the expectation is about 0.760.
      double eScoreA = 1 / (1 + Math.pow(10, ((opp-playerD)/400)));

      double playerNew;
      
      // A win adds K times the part of the win that was not expected, and a loss subtracts K times
      // the expected score. Equal ratings give +16 or -16, while 1600 beating 1400 gains only
      // 32*0.240 ≈ 7.7, giving 1608, and losing costs about 24.3, giving 1576.
      if (playerWin) {
          playerNew = player + k * (1-eScoreA);
      } else {
          playerNew = player + k * (0-eScoreA);                
      }
      
      // Math.round on a double returns a long, hence the cast; halves round up.
      int playerNewRating = (int)Math.round(playerNew);
      // The rounded rating goes to SaveManager.setElo before it is logged and returned, so every
      // call both computes and hands on a new rating.
      SaveManager.setElo(playerNewRating);
      Log.i(TAG, "calcElo: " + player + " ---> " + playerNewRating);
      
      return playerNewRating;
  }
  
  /**
   * Finds the highest category base that the score exceeds and splits the remainder with that
   * category's rank weights. The branches run from strongest to weakest, so each one can assume
   * the score lies below the next base.
   */
  public static String getHandName(int score)
  {
	  String result = "", rank1 = "", rank2 = "";
	  
      // For a straight flush the remainder is just the high card, 5 for the wheel and 14 for the
      // ace-high straight flush.
      if (score>STRAIGHT_FLUSH) {
          rank1 = getRankName(score-STRAIGHT_FLUSH);
      	  result = "a straight flush " + rank1 + " high";
      } else if (score > QUADS) {
          // The remainder is quadRank*100 plus the sum of all five ranks, at most 4*14+13 = 69, so
          // dropping the last two digits leaves the rank. Four nines with a king give 900+49 =
          // 949, and (949-49)/100 = 9.
          int temp = score - QUADS;
          int trip = (temp - temp % 100)/100;
          rank1 = getRankName(trip);  
          if ("six".equals(rank1)) {
              rank1 = "sixe";
          }
      	  result = "quad " + rank1 + "s";                
      } else if (score > FULL_HOUSE) {
          // The remainder is trips*100 + pair. Kings full of sevens leave 1307, giving trip 13,
          // pair 7 and "a full house kings over sevens".
          int temp = score - FULL_HOUSE;
          int trip = (temp - temp % 100)/100;
          rank1 = getRankName(trip);
          int pair = temp % 100;
          rank2 = getRankName(pair);  
          if ("six".equals(rank1)) {
              rank1 = "sixe";
          }
          if ("six".equals(rank2)) {
              rank2 = "sixe";
          }
      	  result = "a full house " + rank1 + "s over " + rank2 + "s";                
      } else if (score > FLUSH) {
          int temp = score - FLUSH;
          // Only the top card is named; it sits in the 160000 slot, so an ace-high flush remainder
          // of 2,240,000 or more gives 14.
          int top = (temp - temp % 160000)/160000;
          rank1 = getRankName(top);
	      result = "a flush " + rank1 + " high";
      } else if (score > STRAIGHT) {
          // The straight's remainder is its high card, 5 for the wheel.
          int top = score - STRAIGHT;
          rank1 = getRankName(top);
      	  result = "a straight " + rank1 + " high";
      } else if (score > TRIPS) {
          int temp = score - TRIPS;
          // The trips rank sits at 400 with the two side cards at 20 and 1. Since
          // kicker*20+kicker2 is at most 14*20+13 = 293, which is below 400, the division isolates
          // the trips rank.
          int trip = (temp - temp % 400)/400;
          rank1 = getRankName(trip);
          if ("six".equals(rank1)) {
              rank1 = "sixe";
          }
      	  result = "three of a kind " + rank1 + "s";                
      } else if (score > TWO_PAIR) {
          int temp = score - TWO_PAIR;
          // The higher pair sits at 400, the lower at 20 and the kicker at 1. Aces and eights with
          // a king leave 5600+160+13 = 5773; 5773 % 400 = 173, so the first pair is 14, and
          // (173-13)/20 = 8 is the second.
          int pair = (temp - temp % 400)/400;
          rank1 = getRankName(pair);
          int pair2 = (temp % 400 - temp % 20)/20;
          rank2 = getRankName(pair2);  
          if ("six".equals(rank1)) {
              rank1 = "sixe";
          }
          if ("six".equals(rank2)) {
              rank2 = "sixe";
          }
      	  result = "two pairs " + rank1 + "s and " + rank2 + "s";                
      } else if (score > ONE_PAIR) {
          int temp = score - ONE_PAIR;
          // The pair rank sits at 8000, and the three kickers add at most 14*400+13*20+12 = 5872,
          // which stays below 8000. Jacks with A,9,4 leave 93,784, and 88,000/8000 = 11.
          int pair = (temp - temp % 8000)/8000;
          rank1 = getRankName(pair);
          if ("six".equals(rank1)) {
              rank1 = "sixe";
          }
      	  result = "a pair of " + rank1 + "s";      
      } else {
          // Below ONE_PAIR only high-card scores remain, so the top rank is the 160000 digit:
          // A,J,8,5,3 scores 2,331,303 and reads "ace high".
          int high = (score - score % 160000)/160000;
          rank1 = getRankName(high);
	      result = rank1 + " high";
      }
      	  
	  return result;
  }
  
  /**
   * Packs the five cards, in argument order, into a new array for the getMaxScoreHand variants.
   */
  private static Card[] makeCardArray(Card cA, Card cB, Card cC, Card cD, Card cE)
  {
	Card[] cards = {cA, cB, cC, cD, cE};
	return cards;
  }
  
  /**
   * Returns the five cards when they score exactly maxScore; otherwise it returns an array of five
   * nulls, never null itself.
   */
  public static Card[] getMaxScoreHand5(Card c1, Card c2, Card c3, Card c4, Card c5, int maxScore)
  {
      Card[] maxScoreHand = new Card[5];
      
	  if (getHandScore5(c1, c2, c3, c4, c5) == maxScore) {
		maxScoreHand = makeCardArray(c1, c2, c3, c4, c5);
	  }

      return maxScoreHand;
  }
  
  public static Card[] getMaxScoreHand6(Card c1, Card c2, Card c3, Card c4, Card c5, Card c6, int maxScore)
{
    // A null sixth card means only five cards are known, so the one five-card hand is tested.
    if (c6 == null) {
      return getMaxScoreHand5(c1, c2, c3, c4, c5, maxScore);
    } else {
      
        // Tries the six ways to leave one card out in a fixed order and returns the first subset
        // whose getHandScore5 equals maxScore, so when several subsets tie, the earliest in this
        // order wins.
        if (getHandScore5(c1, c2, c3, c4, c5) == maxScore) {
      	  return makeCardArray(c1, c2, c3, c4, c5);                     
        } else if (getHandScore5(c1, c2, c3, c4, c6) == maxScore) { 
      	  return makeCardArray(c1, c2, c3, c4, c6);               
        } else if (getHandScore5(c1, c2, c3, c5, c6) == maxScore) { 
      	  return makeCardArray(c1, c2, c3, c5, c6);               
        } else if (getHandScore5(c1, c2, c4, c5, c6) == maxScore) { 
      	  return makeCardArray(c1, c2, c4, c5, c6);               
        } else if (getHandScore5(c1, c3, c4, c5, c6) == maxScore) { 
      	  return makeCardArray(c1, c3, c4, c5, c6);               
        } else if (getHandScore5(c2, c3, c4, c5, c6) == maxScore) { 
      	  return makeCardArray(c2, c3, c4, c5, c6);               
        } else {
        	// Reached when maxScore was not produced by these cards; the caller gets five nulls.
        	return new Card[5];
        }
    }
}
  
  /**
   * Recovers a five-card subset of the given cards that scores maxScore, normally the value
   * getHandScore returned for the same cards; a null c7 narrows the search to six cards.
   */
  public static Card[] getMaxScoreHand(Card c1, Card c2, Card c3, Card c4, Card c5, Card c6, Card c7, int maxScore)
  {
      if (c7 == null) {
        return getMaxScoreHand6(c1, c2, c3, c4, c5, c6, maxScore);
      } else {
              // All 21 five-card subsets of seven are listed: the six without c7, the five with c7
              // but not c6, and the ten that keep both c6 and c7. When maxScore is getHandScore's
              // result for the same seven non-null cards, one of them matches.
              if (getHandScore5(c1, c2, c3, c4, c5) == maxScore) {
            	  return makeCardArray(c1, c2, c3, c4, c5);                     
              } else if (getHandScore5(c1, c2, c3, c4, c6) == maxScore) { 
            	  return makeCardArray(c1, c2, c3, c4, c6);               
              } else if (getHandScore5(c1, c2, c3, c5, c6) == maxScore) { 
            	  return makeCardArray(c1, c2, c3, c5, c6);               
              } else if (getHandScore5(c1, c2, c4, c5, c6) == maxScore) { 
            	  return makeCardArray(c1, c2, c4, c5, c6);               
              } else if (getHandScore5(c1, c3, c4, c5, c6) == maxScore) { 
            	  return makeCardArray(c1, c3, c4, c5, c6);               
              } else if (getHandScore5(c2, c3, c4, c5, c6) == maxScore) { 
            	  return makeCardArray(c2, c3, c4, c5, c6);               
              } else if (getHandScore5(c1, c2, c3, c4, c7) == maxScore) { 
            	  return makeCardArray(c1, c2, c3, c4, c7);               
              } else if (getHandScore5(c1, c2, c3, c5, c7) == maxScore) { 
            	  return makeCardArray(c1, c2, c3, c5, c7);               
              } else if (getHandScore5(c1, c2, c4, c5, c7) == maxScore) { 
            	  return makeCardArray(c1, c2, c4, c5, c7);               
              } else if (getHandScore5(c1, c3, c4, c5, c7) == maxScore) { 
            	  return makeCardArray(c1, c3, c4, c5, c7);               
              } else if (getHandScore5(c2, c3, c4, c5, c7) == maxScore) { 
            	  return makeCardArray(c2, c3, c4, c5, c7);               
              } else if (getHandScore5(c1, c2, c3, c6, c7) == maxScore) { 
            	  return makeCardArray(c1, c2, c3, c6, c7);               
              } else if (getHandScore5(c1, c2, c4, c6, c7) == maxScore) { 
            	  return makeCardArray(c1, c2, c4, c6, c7);               
              } else if (getHandScore5(c1, c3, c4, c6, c7) == maxScore) { 
            	  return makeCardArray(c1, c3, c4, c6, c7);               
              } else if (getHandScore5(c2, c3, c4, c6, c7) == maxScore) { 
            	  return makeCardArray(c2, c3, c4, c6, c7);               
              } else if (getHandScore5(c1, c2, c5, c6, c7) == maxScore) { 
            	  return makeCardArray(c1, c2, c5, c6, c7);               
              } else if (getHandScore5(c1, c3, c5, c6, c7) == maxScore) { 
            	  return makeCardArray(c1, c3, c5, c6, c7);               
              } else if (getHandScore5(c2, c3, c5, c6, c7) == maxScore) { 
            	  return makeCardArray(c2, c3, c5, c6, c7);               
              } else if (getHandScore5(c1, c4, c5, c6, c7) == maxScore) { 
            	  return makeCardArray(c1, c4, c5, c6, c7);               
              } else if (getHandScore5(c2, c4, c5, c6, c7) == maxScore) { 
            	  return makeCardArray(c2, c4, c5, c6, c7);               
              } else if (getHandScore5(c3, c4, c5, c6, c7) == maxScore) { 
            	  return makeCardArray(c3, c4, c5, c6, c7);               
              } else {
            	  return new Card[5];
              }
      }
  }
  
  /**
   * Compares references, not rank and suit, so c must be the very Card object that went into
   * winnerCards, and the array needs at least five entries. Against the all-null array of a failed
   * search, a null c also gives true.
   */
  public static boolean isWinnerCard(Card c, Card[] winnerCards)
  {
      return c == winnerCards[0] || c == winnerCards[1] || c == winnerCards[2] || 
                      c == winnerCards[3] || c == winnerCards[4];
  }
  

  /**
   * Scores a five card hand. The hand category adds a multiple of BASE_HAND_STRENGTH, the ranks inside
   * the category are weighted 160000, 8000, 400, 20 and 1 (100 and 1 for quads and full house).
   * Returns 0 if any card is null.
   */
  public static int getHandScore5(Card c1, Card c2, Card c3, Card c4, Card c5)
  {
      int result = 0;
      
      if (c1 == null || c2 == null || c3 == null || c4 == null || c5 == null)
          return result;
      
      // Categories are tested from strongest to weakest, and each later test relies on the earlier
      // ones having failed. For example, hasTripsBool is also true for a full house or quads, so
      // it must come after hasBoat3 and hasQuadsBool5.
      if (hasStraightFlush3(c1, c2, c3, c4, c5)) {
          // The straight's high card is added: 5 for the wheel, 14 for ace high.
          result = STRAIGHT_FLUSH + isStraight(c1, c2, c3, c4, c5);
      }
      else if (hasQuadsBool5(c1, c2, c3, c4, c5)) {
          // Quads add rank*100 plus the sum of all five ranks. With four equal cards that sum
          // differs only by the fifth card, so the kicker still separates hands: four nines with a
          // king score 70,000,949, with a four 70,000,940.
          result = QUADS + hasQuads5(c1, c2, c3, c4, c5)*100 + c1.getRank() + c2.getRank() + 
                          c3.getRank() + c4.getRank() + c5.getRank();
      }
      else if (hasBoat3(c1, c2, c3, c4, c5)) {
          // hasBoat3 treats the first two arguments as hole cards and the last three as board;
          // getHandScore5 uses it on any five cards.
          int tripsRank = hasTrips5(c1, c2, c3, c4, c5);
          // The pair rank is the first card whose rank differs from the trips: K,7,K,K,7 gives
          // trips 13, pair 7 and a score of 60,001,307.
          int pairRank = tripsRank;
          if (c1.getRank() != pairRank)
              pairRank = c1.getRank();
          else if (c2.getRank() != pairRank)
              pairRank = c2.getRank();
          else if (c3.getRank() != pairRank)
              pairRank = c3.getRank();
          else if (c4.getRank() != pairRank)
              pairRank = c4.getRank();
          else if (c5.getRank() != pairRank)
              pairRank = c5.getRank();
          result = FULL_HOUSE + tripsRank*100 + pairRank;
      }
      else if (isFlush(c1, c2, c3, c4, c5)) {
          // Flush and high card share one weighting. The weights 160000, 8000, 400, 20 and 1 step
          // by a factor of 20, and every rank is below 20, so the first differing rank from the
          // top decides between two hands.
          result = FLUSH + 
                          hiCard5(c1, c2, c3, c4, c5)*160000 + secondCard5(c1, c2, c3, c4, c5)*8000 + 
                          thirdCard5(c1, c2, c3, c4, c5)*400 + fourthCard5(c1, c2, c3, c4, c5)*20 + 
                          lowCard5(c1, c2, c3, c4, c5);
      }
      else if (isStraightBool(c1, c2, c3, c4, c5)) {
          result = STRAIGHT + isStraight(c1, c2, c3, c4, c5);
      }
      else if (hasTripsBool(c1, c2, c3, c4, c5)) {
          // The trips rank goes at 400 and the side cards at 20 and 1, taken from kickerTrips5 and
          // kicker2Trips5; 9,9,9,K,4 gives 30,000,000+3600+260+4.
          result = TRIPS + 
                          hasTrips5(c1, c2, c3, c4, c5)*400 + kickerTrips5(c1, c2, c3, c4, c5)*20 + kicker2Trips5(c1, c2, c3, c4, c5);
      }
      else if (board2Pair5(c1, c2, c3, c4, c5) != null) {
          // This second call rebuilds the array and writes sTwoPairKicker again with the same
          // value right before the next line reads it.
          int[] pairs = board2Pair5(c1, c2, c3, c4, c5);
          // board2Pair5 also stores the fifth card in sTwoPairKicker
          result = TWO_PAIR + pairs[0]*400 + pairs[1]*20 + sTwoPairKicker;
      }
      else if (hasOnePairBool(c1, c2, c3, c4, c5)){
          // The pair rank goes at 8000 and the kickers at 400, 20 and 1. J,4 with J,A,9 gives
          // 10,000,000+88,000+5,600+180+4 = 10,093,784, which getHandName reads as "a pair of
          // jacks".
          result = ONE_PAIR + 
                          hasPair5(c1, c2, c3, c4, c5)*8000 + kickerOnePair5(c1, c2, c3, c4, c5)*400 + kicker2OnePair5(c1, c2, c3, c4, c5)*20 + 
                          kicker3OnePair5(c1, c2, c3, c4, c5);
      } else {
          result = hiCard5(c1, c2, c3, c4, c5)*160000 + secondCard5(c1, c2, c3, c4, c5)*8000 + 
                          thirdCard5(c1, c2, c3, c4, c5)*400 + fourthCard5(c1, c2, c3, c4, c5)*20 + 
                          lowCard5(c1, c2, c3, c4, c5);
      }

      return result;
  }

  /**
   * Returns the best score among the six five-card subsets; with c6 null only the first five cards
   * are scored.
   */
  public static int getHandScore6(Card c1, Card c2, Card c3, Card c4, Card c5, Card c6) 
  {
      if (c6 == null) {
          return getHandScore5(c1, c2, c3, c4, c5);
      } else {
          // getHandScore5 returns 0 for a subset holding a null card, so starting from 0 lets such
          // subsets drop out instead of failing.
          int max = 0;
          
          // A subset that beats the running best is scored twice, once for the test and once to
          // store it.
          if (getHandScore5(c1, c2, c3, c4, c5) > max)
              max = getHandScore5(c1, c2, c3, c4, c5);
          if (getHandScore5(c1, c2, c3, c4, c6) > max)
              max = getHandScore5(c1, c2, c3, c4, c6);
          if (getHandScore5(c1, c2, c3, c5, c6) > max)
              max = getHandScore5(c1, c2, c3, c5, c6);
          if (getHandScore5(c1, c2, c4, c5, c6) > max)
              max = getHandScore5(c1, c2, c4, c5, c6);
          if (getHandScore5(c1, c3, c4, c5, c6) > max)
              max = getHandScore5(c1, c3, c4, c5, c6);
          if (getHandScore5(c2, c3, c4, c5, c6) > max)
              max = getHandScore5(c2, c3, c4, c5, c6);
          
          return max;
      }
  }

  /**
   * Returns the best five card score of up to seven cards. Null is only handled in the last positions,
   * i.e. when fewer than seven cards are known.
   */
  public static int getHandScore(Card c1, Card c2, Card c3, Card c4, Card c5, Card c6, Card c7) 
  {
      if (c7 == null) {
          return getHandScore6(c1, c2, c3, c4, c5, c6);
      } else {
          int max = 0;
          
          // Takes the best of the seven six-card subsets, each the best of its own six five-card
          // subsets, so every one of the 21 five-card hands is scored, several of them more than
          // once.
          if (getHandScore6(c1, c2, c3, c4, c5, c6) > max)
              max = getHandScore6(c1, c2, c3, c4, c5, c6);
          if (getHandScore6(c1, c2, c3, c4, c5, c7) > max)
              max = getHandScore6(c1, c2, c3, c4, c5, c7);
          if (getHandScore6(c1, c2, c3, c4, c6, c7) > max)
              max = getHandScore6(c1, c2, c3, c4, c6, c7);
          if (getHandScore6(c1, c2, c3, c5, c6, c7) > max)
              max = getHandScore6(c1, c2, c3, c5, c6, c7);
          if (getHandScore6(c1, c2, c4, c5, c6, c7) > max)
              max = getHandScore6(c1, c2, c4, c5, c6, c7);
          if (getHandScore6(c1, c3, c4, c5, c6, c7) > max)
              max = getHandScore6(c1, c3, c4, c5, c6, c7);
          if (getHandScore6(c2, c3, c4, c5, c6, c7) > max)
              max = getHandScore6(c2, c3, c4, c5, c6, c7);
          
          return max;
      }
  }
  
  public static String getRankName(int nr)
{
      String r = "";
      
      // Maps rank values 2 to 14 to words, 14 being the ace; any other value leaves the empty
      // string, which getHandName then prints as it is.
      switch (nr) {
          case (2):
              r = "duece";
              break;
          case (3):
              r = "three";
              break;
          case (4):
              r = "four";
              break;
          case (5):
              r = "five";
              break;
          case (6):
              r = "six"; // getHandName turns "six" into "sixe" for plurals.
              break;
          case (7):
              r = "seven";
              break;
          case (8):
              r = "eight";
              break;
          case (9):
              r = "nine";
              break;
          case (10):
              r = "ten";
              break;
          case (11):
              r = "jack";
              break;
          case (12):
              r = "queen";
              break;
          case (13):
              r = "king";
              break;
          case (14):
              r = "ace";
              break;
              
              default:
      }
      
      return r;
}
  
	public static boolean hasStraightFlush3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		// True only when all five cards share c1's suit and isStraight finds a straight; a null
		// card gives false.
		return (c1 != null && c2 != null && b1 != null && b2 != null && b3 != null && isFlush(c1, c2, b1, b2, b3) && isStraight(c1, c2, b1, b2, b3) > 0);
	}
	
	public static boolean hasStraightFlush4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
	    if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null || b4 == null)
	        return false;
	    
	    // The first four subsets keep both hole cards and drop one board card, and the last two
	    // keep one hole card with all four board cards, together covering the six five-card
	    // subsets of six cards.
	    if (hasStraightFlush3(c1, c2, b1, b2, b3) || hasStraightFlush3(c1, c2, b1, b2, b4)
	                    || hasStraightFlush3(c1, c2, b1, b3, b4) || hasStraightFlush3(c1, c2, b2, b3, b4)) {
	        return true;
	    } else {
	        if (hasStraightFlush3(c1, b1, b2, b3, b4) || hasStraightFlush3(c2, b1, b2, b3, b4)) {
	            return true;
	        } else {
	            return false;
	        }
	    }
    }

	public static boolean hasStraightFlush5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
        if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null || b4 == null || b5 == null)
            return false;
        
        // Each six-card subset keeps both hole cards and drops one board card; hasStraightFlush4
        // then also covers the hands using a single hole card.
        return (hasStraightFlush4(c1, c2, b1, b2, b3, b4) || hasStraightFlush4(c1, c2, b1, b2, b3, b5)
                        || hasStraightFlush4(c1, c2, b1, b2, b4, b5) || hasStraightFlush4(c1, c2, b1, b3, b4, b5)
                        || hasStraightFlush4(c1, c2, b2, b3, b4, b5));                
	}

	public static boolean hasStraightFlush(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
        if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null || b4 == null || b5 == null)
            return false;
        
        // Besides the five subsets of hasStraightFlush5, two more keep a single hole card with all
        // five board cards.
        return (hasStraightFlush4(c1, c2, b1, b2, b3, b4) || hasStraightFlush4(c1, c2, b1, b2, b3, b5)
                        || hasStraightFlush4(c1, c2, b1, b2, b4, b5) || hasStraightFlush4(c1, c2, b1, b3, b4, b5)
                        || hasStraightFlush4(c1, c2, b2, b3, b4, b5) 
                        || hasStraightFlush4(c1, b1, b2, b3, b4, b5) || hasStraightFlush4(c2, b1, b2, b3, b4, b5));                
	}
	
	public static boolean hasBoat3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
        if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null){
			return false;
		}
		
	    if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null) {
	        return false;
	    }

	    // A full house needs either trips or a pair on the three board cards, so a board with
	    // neither returns false further down.
	    int r1 = c1.getRank(), r2 = c2.getRank(), boardTrips = hasTrips3(b1, b2, b3), boardPair;
	    
	    // With trips on the board, a pocket pair or a hole card of the trips rank is enough.
	    if (boardTrips > 0) {
	        if (isPair(c1, c2) || r1 == boardTrips || r2 == boardTrips) {
	      	  return true;
	        } else {
	      	  return false;
	        }
	    } else {
	        // On a paired board the hole cards must supply the rest: a pocket pair matching a
	        // board card, or one hole card on the pair rank with the other pairing some board
	        // card.
	        boardPair = hasPair3(b1, b2, b3);
	        
	        if (boardPair == 0) {
	      	  return false;
	        } else {
	          // Example: hole 7,7 on 7,K,K. hasPair3 reports K, the pocket sevens match a board
	          // seven, and the result is true.
	          if (r1 == r2) {
	              if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3)) {
	                  return true;
	              } else {
	                  return false;
	              }
	          }
	          // cardPaired3 returns the rank of the card it tests, or 0, hence the > 0 checks.
	          if (r1 == boardPair) {
	              if (cardPaired3(c2, b1, b2, b3) > 0) {
	                  return true;
	              } else {
	                  return false;
	              }
	          } else if (r2 == boardPair) {
	              if (cardPaired3(c1, b1, b2, b3) > 0) {
	                  return true;
	              } else {
	                  return false;
	              }
	              
	          } else {
	              return false;
	          }
	        }
	    }
	}
	
	/**
	 * @return 2 for a full house made with the hole cards, 1 for one made only on the lower board pair, 0 for none.
	 */
	public static int hasBoat4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
        if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null || b4 == null)
		return 0;
	    
	    // kickerForTrips is the rank of the one board card beside board trips, and 0 when the
	    // board has no trips.
	    int r1 = c1.getRank(), r2 = c2.getRank(), boardTrips = hasTrips4(b1, b2, b3, b4), boardPair, kickerForTrips = kickerTrips4(b1, b2, b3, b4);
	    int[] has2PairVal;
	    
	    // With trips on the board, a hole card matching the trips or the fourth board card scores
	    // 2, and a pocket pair scores 2 when it is at least as high as that fourth card.
	    if (boardTrips > 0) {
	    	if (r1 == boardTrips) {
	    		return 2;
	    	} else if (r2 == boardTrips) {
	    		return 2;
	    	} else if (isPair(c1, c2)) {
	    		if (r1 >= kickerForTrips) {
	    			return 2;
	    		}
	    		return 0;
	    	} else if (r1 == kickerForTrips || r2 == kickerForTrips) {
	    		return 2;
	    	} else {
	    		return 0;
	    	}
	    } else {
	        // board2Pair4 returns the two board pair ranks high first, or null for any other
	        // board.
	        has2PairVal = board2Pair4(b1, b2, b3, b4);
	        
	        if (has2PairVal != null) {
	        	int firstBoardPair = has2PairVal[0];
	        	int secondBoardPair = has2PairVal[1];
	        	// On a two-pair board a hole card of the higher pair scores 2 and one of the lower
	        	// pair scores 1: on K,K,6,6 a king makes kings full, a six sixes full.
	        	if (r1  == firstBoardPair || r2 == firstBoardPair) { 
	        		return 2;
	        	} else if (r1  == secondBoardPair || r2 == secondBoardPair) { 
	        		return 1;
	        	} else {
	        		return 0;
	        	}
	        } else {
	        	
		        boardPair = hasPair4(b1, b2, b3, b4);
		        
		        if (boardPair == 0) {
		      	  return 0;
		        } else {
		          // With a single board pair the rules match hasBoat3, applied to four board
		          // cards.
		          if (r1 == r2) {
		              if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3) || isPair(c1, b4)) {
		                  return 2;
		              } else {
		                  return 0;
		              }
		          }
		          if (r1 == boardPair && cardPaired4(c2, b1, b2, b3, b4) > 0) {
	                  return 2;
		          } else if (r2 == boardPair && cardPaired4(c1, b1, b2, b3, b4) > 0) {
                      return 2;
		          } else {
		              return 0;
		          }
		        }
	        }
	    }
	}
	
	/**
	 * @return 3 for a strong full house made with the hole cards, 2 or 1 for weaker ones, 0 for none.
	 */
   public static int hasBoat5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5)
   {      
           if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null || b4 == null || b5 == null)
           return 0;
           
       // boardKicker and boardKicker2 are the higher and lower board cards beside board trips,
       // both 0 without trips.
       int r1 = c1.getRank(), r2 = c2.getRank(), boardTrips = hasTrips5(b1, b2, b3, b4, b5), 
                       boardKicker = kickerTrips5(b1, b2, b3, b4, b5), boardKicker2 = kicker2Trips5(b1, b2, b3, b4, b5), boardPair;
       int[] has2PairVal;
       
       if (boardTrips > 0) {
       	if (r1 == boardTrips) {
       		return 3;
       	} else if (r2 == boardTrips) {
       		return 3;
       	} else if (isPair(c1, c2)) {
       		if (r1 >= boardKicker) {
       			return 3;
       		}
       		if (r1 == boardKicker && boardKicker > boardTrips) {
       			return 3;
       		}
       		if (r1 == boardKicker2 && boardKicker2 > boardTrips) {
       			return 3;
       		}
       		if (r1 >= boardKicker2) {
       			return 1;
       		}
       		return 0;
       	} else if (r1 == boardKicker || r2 == boardKicker) {
       		return 3;
       	} else if (r1 == boardKicker2 || r2 == boardKicker2) {
 	    		return 1;
       	} else if (hasBoat3(b1, b2, b3, b4, b5)) {
	    		return 1;
       	} else {
       		return 0;
       	}
       } else {
           // This call also sets sTwoPairKicker, which the third test below reads.
           has2PairVal = board2Pair5(b1, b2, b3, b4, b5);
           
           if (has2PairVal != null) {
           	int firstBoardPair = has2PairVal[0];
           	int secondBoardPair = has2PairVal[1];
           	if (r1  == firstBoardPair || r2 == firstBoardPair) { 
           		return 3;
           	} else if (r1  == secondBoardPair || r2 == secondBoardPair) { 
           		return 2;
           	} else if (r1 == r2 && r1 == sTwoPairKicker && r1 > secondBoardPair) { 
           		return 2;
           	} else {
           		return 0;
           	}
           } else {
           	
	        // With a single board pair the rules follow hasBoat4, now over five board cards, and a
	        // hit scores 3.
	        boardPair = hasPair5(b1, b2, b3, b4, b5);
	        
	        if (boardPair == 0) {
	      	  return 0;
	        } else {
	          if (r1 == r2) {
	              if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3) || isPair(c1, b4) || isPair(c1, b5)) {
	                  return 3;
	              } else {
	                  return 0;
	              }
	          }
	          if (r1 == boardPair && cardPaired5(c2, b1, b2, b3, b4, b5) > 0) {
                  return 3;
	          } else if (r2 == boardPair && cardPaired5(c1, b1, b2, b3, b4, b5) > 0) {
                  return 3;
	          } else {
	              return 0;
	          }
	        }
           }
       }
   }
   
	/**
	 * Dereferences all four cards, so none may be null.
	 */
	public static boolean hasQuadsBool4(Card c1, Card c2, Card b1, Card b2) {
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank(), r4 = b2.getRank();
        return (r1 == r2 && r1 == r3 && r1 == r4);
	}
	
	public static boolean hasQuadsBool5(Card c1, Card c2, Card b1, Card b2, Card b3) {
	    // Tests the five four-card subsets; hasQuadsBool6 and hasQuads repeat the pattern over six
	    // and seven cards.
	    return (hasQuadsBool4(c1, c2, b1, b2) || hasQuadsBool4(c1, c2, b1, b3) 
	                    || hasQuadsBool4(c1, c2, b2, b3) || hasQuadsBool4(c1, b1, b2, b3) 
	                    || hasQuadsBool4(c2, b1, b2, b3));
	}
	
	public static boolean hasQuadsBool6(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
	    return (hasQuadsBool5(c1, c2, b1, b2, b3) || hasQuadsBool5(c1, c2, b1, b2, b4) 
	                    || hasQuadsBool5(c1, c2, b1, b3, b4) || hasQuadsBool5(c1, c2, b2, b3, b4) 
	                    || hasQuadsBool5(c1, b1, b2, b3, b4) || hasQuadsBool5(c2, b1, b2, b3, b4));
	}
	
	public static boolean hasQuads(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
	    return (hasQuadsBool6(c1, c2, b1, b2, b3, b4) || hasQuadsBool6(c1, c2, b1, b2, b3, b5) 
	                    || hasQuadsBool6(c1, c2, b1, b2, b4, b5) || hasQuadsBool6(c1, c2, b1, b3, b4, b5) 
	                    || hasQuadsBool6(c1, c2, b2, b3, b4, b5) || hasQuadsBool6(c1, b1, b2, b3, b4, b5) 
	                    || hasQuadsBool6(c2, b1, b2, b3, b4, b5));
	}
	
	/**
	 * Every card is compared with c1's suit; any null gives false.
	 */
	public static boolean isFlush(Card c1, Card c2, Card b1, Card b2, Card b3) {
		return (c1 != null && c2 != null && b1 != null && b2 != null && b3 != null && isSuited(c1, c2) && isSuited(c1, b1) 
		                && isSuited(c1, b2) && isSuited(c1, b3));
	}
	
	public static boolean isFlush4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		// Each tested subset keeps both c1 and c2, so only flushes that use both of them are
		// reported; isFlush5 follows the same rule.
		return (isFlush(c1, c2, b1, b2, b3) || isFlush(c1, c2, b1, b2, b4) || isFlush(c1, c2, b1, b3, b4) || isFlush(c1, c2, b2, b3, b4));
	}
	
	public static boolean isFlush5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		if (isFlush4(c1, c2, b1, b2, b3, b4)) {
			return true;
		} else if (isFlush4(c1, c2, b1, b2, b3, b5)) {
			return true;
		} else if (isFlush4(c1, c2, b1, b2, b4, b5)) {
			return true;
		} else if (isFlush4(c1, c2, b1, b3, b4, b5)) {
			return true;
		}
		return (isFlush4(c1, c2, b2, b3, b4, b5));
	}
	
	/**
	 * isSuited gives false on a null card, so a missing card simply fails the test.
	 */
	public static boolean has4Flush4(Card c1, Card c2, Card b1, Card b2) {
	    return (isSuited(c1, c2) && isSuited(c1, b1) && isSuited(c1, b2));
	        }

	public static boolean has4Flush5(Card c1, Card c2, Card b1, Card b2, Card b3) {
	    // The first three patterns are both hole cards with two board cards, and the last two are
	    // one hole card with all three board cards.
	    return (isSuited(c1, c2) && isSuited(c1, b1) && isSuited(c1, b2) || 
	                    isSuited(c1, c2) && isSuited(c1, b1) && isSuited(c1, b3) || 
	                    isSuited(c1, c2) && isSuited(c1, b2) && isSuited(c1, b3) || 
	                    isSuited(c1, b1) && isSuited(c1, b2) && isSuited(c1, b3) || 
	                    isSuited(c2, b1) && isSuited(c2, b2) && isSuited(c2, b3));

	}

	public static boolean has3Flush3(Card b1, Card b2, Card b3) {
	    return isSuited(b1, b2) && isSuited(b1, b3);
	        }

	/**
	 * True when any three of the four cards share a suit.
	 */
	public static boolean has3Flush4(Card b1, Card b2, Card b3, Card b4) {
	    return (has3Flush3(b1, b2, b3) || has3Flush3(b1, b2, b4) || has3Flush3(b1, b3, b4) || has3Flush3(b2, b3, b4));
	}
	
	public static boolean has3Flush5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    return (has3Flush4(b1, b2, b3, b4) || has3Flush4(b1, b2, b3, b5) || has3Flush4(b1, b2, b3, b5) || has3Flush4(b1, b3, b4, b5) || has3Flush4(b2, b3, b4, b5));
	}
	
	/**
		Returns the rank of the highest possible card (A/K/Q/J/T/9/8/7/6/5/4/3) that is not already on the board (does not
		check if the player has the card in hand).
	*/
	public static int getFirstGap3(Card b1, Card b2, Card b3) {
	    if (b1 == null || b2 == null || b3 == null)
	        return 0;
	    
	    int result = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank();

	    // The scan runs from 14 down to 3, so rank 2 is never returned. Three board cards cannot
	    // cover twelve ranks, so a non-null board always yields a rank: K,8,3 gives 14 and A,K,5
	    // gives 13.
	    for (int i=14; i>2; --i) {
	        if (r1 != i && r2 != i && r3 != i) {
	            return i;
	        }
	    }
	    return result;
	}
	
	/**
		Returns the rank of the highest possible card (A/K/Q/J/T/9/8/7/6/5/4/3) that is not already on the board (does not
		check if the player has the card in hand).
	*/
	public static int getFirstGap4(Card b1, Card b2, Card b3, Card b4) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null)
	        return 0;
	    
	    int result = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();

	    // Four board cards cannot cover the twelve ranks either, so non-null input always returns
	    // a rank from 14 down to 3.
	    for (int i=14; i>2; --i) {
	        if (r1 != i && r2 != i && r3 != i && r4 != i) {
	            return i;
	        }
	    }
		return result;
	}
	
	/**
		Returns the rank of the highest possible card (A/K/Q/J/T/9/8/7/6/5/4/3) that is not already on the board (does not
		check if the player has the card in hand).
	*/
	public static int getFirstGap5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null)
	        return 0;
	    
	    int result = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank(), r5 = b5.getRank();

	    // Same scan over five board cards; non-null input always finds a free rank.
	    for (int i=14; i>2; --i) {
	        if (r1 != i && r2 != i && r3 != i && r4 != i && r5 != i) {
	            return i;
	        }
	    }
		return result;
	}
	
	/**
		Returns the rank of the second highest possible card (A/K/Q/J/T/9/8/7/6/5/4/3) that is not already on 
		the board (does not check if the player has the card in hand).
	*/
	public static int getSecondGap4(Card b1, Card b2, Card b3, Card b4) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null)
	        return 0;
	    
	    int result = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
	    int first = 0;

	    // The first free rank is skipped and the next one returned: on A,K,Q,5 the first is 11, so
	    // the result is 10.
	    for (int i=14; i>2; --i) {
	        if (r1 != i && r2 != i && r3 != i && r4 != i) {
	            if (first == 0) {
	                first = i;
	            } else {
	                return i;
	            }
	        }
	    }
	    
		return result;
	}
	
	/**
		Returns the rank of the second highest possible card (A/K/Q/J/T/9/8/7/6/5/4/3) that is not already on 
		the board (does not check if the player has the card in hand).
	*/
	public static int getSecondGap5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null)
	        return 0;
	    
	    int result = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank(), r5 = b5.getRank();
	    int first = 0;

	    // Same two-step scan over five board cards.
	    for (int i=14; i>2; --i) {
	        if (r1 != i && r2 != i && r3 != i && r4 != i && r5 != i) {
	            if (first == 0) {
	                first = i;
	            } else {
	                return i;
	            }
	        }
	    }
	    
		return result;
	}

	/**
		@return high card of straight or 0 for no straight
	*/
	public static int isStraight(Card c1, Card c2, Card b1, Card b2, Card b3) {
	    if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null) {
	        return 0;
	    }
	    
	    // Any repeated rank rules out a five-card straight. With five distinct ranks, a spread of
	    // exactly four (max == min + 4) means they are consecutive: 9,8,7,6,5 gives 9.
	    if (hasPair5(c1, c2, b1, b2, b3) > 0)
	        return 0;
	    
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank(), r4 = b2.getRank(), r5 = b3.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	    	max = r2;
	    if (r3 > max)
	    	max = r3;
	    if (r4 > max)
	    	max = r4;
	    if (r5 > max)
	    	max = r5;
	    if (r2 < min)
        	min = r2;
        if (r3 < min)
        	min = r3;
        if (r4 < min)
        	min = r4;
        if (r5 < min)
        	min = r5;
	    
	    // An ace may play low, needing every other card at 5 or below, or high, where five
	    // distinct ranks with a minimum of 10 can only be T,J,Q,K,A.
	    if (max < 14) {
	      if (max == min + 4) {
	          return max;
	      } else {
	          return 0;
	      }
	    } else {
	        // One of the cards is an ace: wheel or broadway
	        if (r1 == 14 && r2 <=5 && r3 <= 5 && r4 <= 5 && r5 <= 5) {
	            return 5;
	        } else if (r2 == 14 && r1 <=5 && r3 <= 5 && r4 <= 5 && r5 <= 5) {
	            return 5;
	        } else if (r3 == 14 && r1 <=5 && r2 <= 5 && r4 <= 5 && r5 <= 5) {
	            return 5;
	        } else if (r4 == 14 && r1 <=5 && r2 <= 5 && r3 <= 5 && r5 <= 5) {
	            return 5;
	        } else if (r5 == 14 && r1 <=5 && r2 <= 5 && r3 <= 5 && r4 <= 5) {
	            return 5;
	        } else if (min == 10) {
	            return 14;
	        } else {
	            return 0;
	        }
	    }
	    
	}

	/**
	 * Same test as isStraight but returns a boxed Boolean, which getHandScore5 unboxes in its
	 * condition.
	 */
	public static Boolean isStraightBool(Card c1, Card c2, Card b1, Card b2, Card b3) {
	    if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null) {
	        return false;
	    }
	    
	    if (hasPair5(c1, c2, b1, b2, b3) > 0)
	        return false;
	    
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank(), r4 = b2.getRank(), r5 = b3.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	    	max = r2;
	    if (r3 > max)
	    	max = r3;
	    if (r4 > max)
	    	max = r4;
	    if (r5 > max)
	    	max = r5;
	    if (r2 < min)
        	min = r2;
        if (r3 < min)
        	min = r3;
        if (r4 < min)
        	min = r4;
        if (r5 < min)
        	min = r5;
	    
	    if (max < 14) {
	      if (max == min + 4) {
	          return true;
	      } else {
	          return false;
	      }
	    } else {
	        // One of the cards is an ace: wheel or broadway
	        if (r1 == 14 && r2 <=5 && r3 <= 5 && r4 <= 5 && r5 <= 5) {
	            return true;
	        } else if (r2 == 14 && r1 <=5 && r3 <= 5 && r4 <= 5 && r5 <= 5) {
	            return true;
	        } else if (r3 == 14 && r1 <=5 && r2 <= 5 && r4 <= 5 && r5 <= 5) {
	            return true;
	        } else if (r4 == 14 && r1 <=5 && r2 <= 5 && r3 <= 5 && r5 <= 5) {
	            return true;
	        } else if (r5 == 14 && r1 <=5 && r2 <= 5 && r3 <= 5 && r4 <= 5) {
	            return true;
	        } else if (min == 10) {
	            return true;
	        } else {
	            return false;
	        }
	    }
	    
	}
	
	/**
		@return the rank that completes an inside straight draw with these four cards, or 0.
	*/
	public static int hasGutshot4(Card c1, Card c2, Card b1, Card b2) {
	    
		if (c1 == null || c2 == null || b1 == null || b2 == null){
			return 0;
		}

		// Pairs among the four cards return 0 before any range test.
		if (hasPair4(c1, c2, b1, b2) > 0) {
	        return 0;
	    }
		
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank(), r4 = b2.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	    	max = r2;
	    if (r3 > max)
	    	max = r3;
	    if (r4 > max)
	    	max = r4;

	    if (r2 < min)
        	min = r2;
        if (r3 < min)
        	min = r3;
        if (r4 < min)
        	min = r4;

	    if (max < 14) {
	      // Four distinct ranks spanning exactly five leave one inside rank missing, which the
	      // loop returns: 5,6,8,9 yields 7. Four in a row such as 5,6,7,8 span only four and give
	      // 0.
	      if (max == min + 4) {
	    	  for (int i=0; i<5; ++i) {
			        if (r1 != min+i && r2 != min+i && r3 != min+i && r4 != min+i) {
			            	return min+i;
			        }
			      }
	      } else {
					return 0;
	      }
	      
	    } else {
	      // One of the cards is an ace
	      if (r1 == 14 && r2 <=5 && r3 <= 5 && r4 <= 5) {
	          // Draw to the wheel
	    	  for (int i=2; i<=5; ++i) {
	        	  // The ace plays low, and the first of 2..5 not held is returned: A,2,3,5 gives
	        	  // 4, and A,2,3,4 gives 5.
	        	  if (r1 != i && r2 != i && r3 != i && r4 != i) {
	        		  return i;
	        	  }
	          }
	      } else if (r2 == 14 && r1 <=5 && r3 <= 5 && r4 <= 5) {
	    	  for (int i=2; i<=5; ++i) {
	        	  if (r1 != i && r2 != i && r3 != i && r4 != i) {
	        		  return i;
	        	  }
	          }
	      } else if (r3 == 14 && r1 <=5 && r2 <= 5 && r4 <= 5) {
	    	  for (int i=2; i<=5; ++i) {
	        	  if (r1 != i && r2 != i && r3 != i && r4 != i) {
	        		  return i;
	        	  }
	          }
	      } else if (r4 == 14 && r1 <=5 && r2 <= 5 && r3 <= 5) {
	    	  for (int i=2; i<=5; ++i) {
	        	  if (r1 != i && r2 != i && r3 != i && r4 != i) {
	        		  return i;
	        	  }
	          }
	      } else if (min >= 10) {
	          // Gutshot for a straight to the Ace
	    	  for (int i=10; i<=14; ++i) {
	        	  // With all four cards 10 or higher, the missing rank among 10..14 is returned:
	        	  // A,K,J,T gives 12.
	        	  if (r1 != i && r2 != i && r3 != i && r4 != i) {
	        		  return i;
	        	  }
	          }
	      } else {
	          return 0;
	      }
	    }
		return 0;
	}


	/**
		@return the high card of a four card straight draw (open or inside), or 0.
	*/
	public static int has4Straight4(Card c1, Card c2, Card b1, Card b2) {
		
		if (c1 == null || c2 == null || b1 == null || b2 == null){
			return 0;
		}

		if (hasPair4(c1, c2, b1, b2) > 0) {
	        return 0;
	    }
		
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank(), r4 = b2.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	    	max = r2;
	    if (r3 > max)
	    	max = r3;
	    if (r4 > max)
	    	max = r4;

	    if (r2 < min)
        	min = r2;
        if (r3 < min)
        	min = r3;
        if (r4 < min)
        	min = r4;

	    if (max < 14) {
	      // Four distinct ranks within a window of five form an open-ended or inside draw, and the
	      // top card is returned: 6,7,8,9 and 5,6,8,9 both give 9.
	      if (max > min + 4) {
	            return 0;
	      } else {
	    	  return max;
	      }
	    } else {
	        // One of the cards is an ace
	        if (r1 == 14 && r2 <=5 && r3 <= 5 && r4 <= 5) {
	            return 5;
	        } else if (r2 == 14 && r1 <=5 && r3 <= 5 && r4 <= 5) {
	            return 5;
	        } else if (r3 == 14 && r1 <=5 && r2 <= 5 && r4 <= 5) {
	            return 5;
	        } else if (r4 == 14 && r1 <=5 && r2 <= 5 && r3 <= 5) {
	            return 5;
	        } else if (min >= 10) {
	            return 14;
	        } else {
	            return 0;
	        }
	    }
	    
	}
	
	/**
		@return the highest value of has4Straight4 over all four card subsets, or 0.
	*/
	public static int has4Straight5(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null){
			return 0;
		}

		
		// Scores the five four-card subsets and keeps the highest, so a draw found in several
		// subsets counts once.
		int sv1 = has4Straight4(c1, c2, b1, b2);
		int sv2 = has4Straight4(c1, c2, b1, b3);
		int sv3 = has4Straight4(c1, c2, b2, b3);
		int sv4 = has4Straight4(c1, b1, b2, b3);
		int sv5 = has4Straight4(c2, b1, b2, b3);
		
		int max = 0;
		
		if (sv1 > max)
			max = sv1;
		if (sv2 > max)
			max = sv2;
		if (sv3 > max)
			max = sv3;
		if (sv4 > max)
			max = sv4;
		if (sv5 > max)
			max = sv5;
		
		return max;

	}
	
	/**
		@return the high card of four connected cards without an ace (open ended draw), or 0.
	*/
	public static int has4StraightOpen4(Card c1, Card c2, Card b1, Card b2) {
		
		if (c1 == null || c2 == null || b1 == null || b2 == null){
			return 0;
		}

		if (hasPair4(c1, c2, b1, b2) > 0) {
	        return 0;
	    }
		
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank(), r4 = b2.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	    	max = r2;
	    if (r3 > max)
	    	max = r3;
	    if (r4 > max)
	    	max = r4;

	    if (r2 < min)
        	min = r2;
        if (r3 < min)
        	min = r3;
        if (r4 < min)
        	min = r4;

	    if (max < 14) {
	      // Four distinct ranks spread over at most three are four in a row, so 5,6,7,8 gives 8;
	      // any hand holding an ace falls through to 0.
	      if (max > min + 3) {
	            return 0;
	      } else {
	    	  return max;
	      }
	    } 
	    
	    return 0;
	    
	}

	/**
		@return the highest value of has4StraightOpen4 over all four card subsets, or 0.
	*/
	public static int has4StraightOpen5(Card b1, Card b2, Card b3, Card b4, Card b5) {
		// Takes the highest result over the five four-card subsets; all five arguments are treated
		// alike.
		return Math.max(Math.max(Math.max(has4StraightOpen4(b1, b2, b3, b4), has4StraightOpen4(b1, b2, b3, b5)),
				Math.max(has4StraightOpen4(b1, b2, b4, b5), has4StraightOpen4(b1, b3, b4, b5))),
				has4StraightOpen4(b2, b3, b4, b5));
	}

	/**
		@return the high card of the best straight in the six cards, or 0 for no straight.
	*/
	public static int isStraight4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		// Takes the highest straight over the six five-card subsets; isStraight gives 0 for a
		// subset with a null card.
		return Math.max(Math.max(Math.max(isStraight(c1, c2, b1, b2, b3), isStraight(c1, c2, b1, b2, b4)),
				Math.max(isStraight(c1, c2, b1, b3, b4), isStraight(c1, c2, b2, b3, b4))),
				Math.max(isStraight(c1, b1, b2, b3, b4), isStraight(c2, b1, b2, b3, b4)));
	}

	/**
		@return the high card of the best straight in the seven cards, or 0 for no straight.
	*/
	public static int isStraight5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		// Takes the best of the seven six-card subsets, each already the best of its five-card
		// subsets, so all 21 five-card hands are covered.
		return Math.max(Math.max(Math.max(isStraight4(c1, c2, b1, b2, b3, b4), isStraight4(c1, c2, b1, b2, b3, b5)),
				Math.max(isStraight4(c1, c2, b1, b2, b4, b5), isStraight4(c1, c2, b1, b3, b4, b5))),
				Math.max(Math.max(isStraight4(c1, c2, b2, b3, b4, b5), isStraight4(c1, b1, b2, b3, b4, b5)),
						isStraight4(c2, b1, b2, b3, b4, b5)));
	}

	
	/**
	 	@return the high card of a three card straight draw, or 0.
	*/
	public static int has3Straight3(Card c1, Card c2, Card b1) {
		
		if (c1 == null || c2 == null || b1 == null){
			return 0;
		}

		if (hasPair3(c1, c2, b1) > 0) {
	        return 0;
	    }
		
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	    	max = r2;
	    if (r3 > max)
	    	max = r3;

	    if (r2 < min)
        	min = r2;
        if (r3 < min)
        	min = r3;

	    if (max < 14) {
	      // Three distinct ranks within a window of five can still become a straight with two more
	      // cards: 5,7,9 gives 9, but 5,7,10 gives 0.
	      if (max > min + 4) {
	          return 0;
	      } else {
	    	  return max;
	      }
	    } else {
	        // One of the cards is an ace
	        if (r1 == 14 && r2 <=5 && r3 <= 5) {
	            return 5;
	        } else if (r2 == 14 && r1 <=5 && r3 <= 5) {
	            return 5;
	        } else if (r3 == 14 && r1 <=5 && r2 <= 5) {
	            return 5;
	        } else if (min >= 10) {
	            return 14;
	        } else {
	            return 0;
	        }
	    }
	    
	}

	/**
		@return the high card of three connected cards, or 0.
	*/
	public static int hasOpen3Straight3(Card c1, Card c2, Card b1) {
		
		if (c1 == null || c2 == null || b1 == null){
			return 0;
		}

		if (hasPair3(c1, c2, b1) > 0) {
	        return 0;
	    }
		
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	    	max = r2;
	    if (r3 > max)
	    	max = r3;

	    if (r2 < min)
        	min = r2;
        if (r3 < min)
        	min = r3;

	    // Three distinct ranks with max two above min are in a row: 7,8,9 gives 9. The ace counts
	    // only as 14 here, so Q,K,A gives 14 and A,2,3 gives 0.
	    if (max == min + 2) {
	    	return max;
	    }
	    
        return 0;
		
	}

	
	/**
		@return the high card of a three card straight draw with all cards eight or higher, or 0.
	 */
	public static int hasHigh3Straight3(Card c1, Card c2, Card b1) {
	    
	    if (c1 == null || c2 == null || b1 == null){
	        return 0;
	    }

	    if (hasPair3(c1, c2, b1) > 0) {
	        return 0;
	    }
	    
	    int r1 = c1.getRank(), r2 = c2.getRank(), r3 = b1.getRank();
	    int max = r1, min = r1;
	    
	    if (r2 > max)
	        max = r2;
	    if (r3 > max)
	        max = r3;

	    if (r2 < min)
	        min = r2;
	    if (r3 < min)
	        min = r3;

	    if (max < 14) {
	        // Same window test as has3Straight3, but every card must be 8 or higher: 8,10,Q gives
	        // 12, while 7,9,10 gives 0.
	        if (max > min + 4 || min < 8) {
	            return 0;
	        } else {
	              return max;
	        }
	    } else {
	        // One of the cards is an ace
	        if (min >= 10) {
	                // With an ace, the other two cards must be 10 or higher, so A,Q,T gives 14.
	                return 14;
	            } else {
	                return 0;
	            }
	    }
	    
	}
	
	public static boolean hasHigh3Straight4(Card b1, Card b2, Card b3, Card b4) {
	    
	    if (b1 == null || b2 == null || b3 == null || b4 == null){
	        return false;
	    }
	    
		// True when any three of the four cards form such a high draw.
		if (hasHigh3Straight3(b1, b2, b3) > 0) {
			return true;
		} else if (hasHigh3Straight3(b1, b2, b4) > 0) {
			return true;
		} else if (hasHigh3Straight3(b1, b3, b4) > 0) {
			return true;
		} else if (hasHigh3Straight3(b2, b3, b4) > 0) {
			return true;
		} else {
			return false;
		}
	    
	}
	
	public static boolean hasHigh3Straight5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    
	    if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null){
	        return false;
	    }
	    
	    // True when any four-card subset contains a high three-card draw.
	    return(hasHigh3Straight4(b1, b2, b3, b4) ||
	                    hasHigh3Straight4(b1, b2, b3, b5) ||
	                    hasHigh3Straight4(b1, b2, b4, b5) ||
	                    hasHigh3Straight4(b1, b3, b4, b5) ||
	                    hasHigh3Straight4(b2, b3, b4, b5));
	    
	}
	
	public static boolean has2Pair3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (c1 == null || c2 == null || b1 == null|| b2 == null|| b3 == null){
			return false;
		}
		
		boolean result = false;

		// A pocket pair counts here as soon as it matches a board card.
		if (c1.getRank() == c2.getRank()) {
			if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3)) {
				result = true;
			}
		} else {
		        // A hole card equal to the board's pair rank also counts.
		        int boardPair = hasPair3(b1, b2, b3);
		        if (boardPair > 0 && (c1.getRank() == boardPair || c2.getRank() == boardPair)) {
		        	result = true;
		        } else {
					// Otherwise each hole card that matches some board card adds one, and only a
					// count of two can give true.
					int paired = 0;
					if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3)) {
						paired++;
					}
					if (isPair(c2, b1) || isPair(c2, b2) || isPair(c2, b3)) {
						paired++;
					}
					if (paired == 2) {
						// Both hole cards are paired; the board pair must not be higher
						if (boardPair <= c1.getRank()) {
							if (boardPair <= c2.getRank()) {
								result = true;
							}
						}
					
					}
		           
		        }
			
		}

		return result;

	}
	
	public static boolean has2Pair4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		// There is no null check here, so all six cards must be present.
		boolean result = false;
		
		if (c1.getRank() == c2.getRank()) {
			if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3) || isPair(c1, b4)) {
				result = true;
			}
		} else {
	        int boardPair = hasPair4(b1, b2, b3, b4);
	        // hiCard is the top board rank; when the board is paired, the test below also needs a
	        // hole card at least as high as it.
	        int hiCard = hiCard4(b1, b2, b3, b4);
	        
	        if (boardPair > 0 && (c1.getRank() == boardPair || c2.getRank() == boardPair)) {
	        	result = true;
	        } else {
				int paired = 0;
				if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3) || isPair(c1, b4)) {
					paired++;
				}
				if (isPair(c2, b1) || isPair(c2, b2) || isPair(c2, b3) || isPair(c2, b4)) {
					paired++;
				}
				if (paired == 2) {
					// Both hole cards are paired; the board pair must not be higher
					if (boardPair <= c1.getRank()) {
						if (boardPair <= c2.getRank()) {
							// An unpaired board, where boardPair is 0, passes at once; a paired
							// board needs one hole card at or above the top board card.
							if (boardPair <= 0 || hiCard <= c1.getRank() || hiCard <= c2.getRank()) {
								result = true;
							}
						}
					}
				
				}
	           
	        }
		
		}
		
		return result;

	}
	
	/**
		@return 3 for a strong two pair, 1 for a weaker one, 0 for none.
	*/
	public static int has2Pair5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		
		int result = 0;
		
		// A pocket pair matching a board card returns 3. The method has no null check, so all
		// seven cards must be present.
		if (c1.getRank() == c2.getRank()) {
			if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3) || isPair(c1, b4) || isPair(c1, b5)) {
				result = 3;
			}
		} else {
	        int boardPair = hasPair5(b1, b2, b3, b4, b5);
	        int hiCard = hiCard5(b1, b2, b3, b4, b5);
	        
	        // On a paired board, a hole card of the pair rank scores 3 when the other hole card is
	        // a king or ace, else 1; these early returns skip the count below.
	        if (boardPair > 0) {
		        if (c1.getRank() == boardPair && c2.getRank() >= 13) {
		        	return 3;
		        } else if (c2.getRank() == boardPair && c1.getRank() >= 13) {
		        	return 3;
		        } else if (c1.getRank() == boardPair) {
		        	return 1;
		        } else if (c2.getRank() == boardPair) {
		        	return 1;
		        }
	        }
        	
				// Both hole cards matching board cards give 1, under the same paired-board limits
				// as has2Pair4.
				int paired = 0;
				if (isPair(c1, b1) || isPair(c1, b2) || isPair(c1, b3) || isPair(c1, b4) || isPair(c1, b5)) {
					paired++;
				}
				if (isPair(c2, b1) || isPair(c2, b2) || isPair(c2, b3) || isPair(c2, b4) || isPair(c2, b5)) {
					paired++;
				}
				if (paired == 2) {
					// Both hole cards are paired; the board pair must not be higher
					if (boardPair <= c1.getRank()) {
						if (boardPair <= c2.getRank()) {
							if (boardPair <= 0 || hiCard <= c1.getRank() || hiCard <= c2.getRank()) {
								result = 1;
							}
						}
					}
				
				}
	           
	        
		
		}
		
		return result;

	}

	public static boolean hasOverPair3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (b1 == null || b2 == null || b3 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		// Needs a pocket pair strictly above the top board card; a pocket pair equal to it gives
		// false.
		int hiCard = hiCard3(b1, b2, b3), r1 = c1.getRank();
				
		if (isPair(c1, c2)) {
			if (r1 > hiCard)
				result = true;
			else 
				result = false;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasOverPair4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		// Same rule over four board cards.
		int hiCard = hiCard4(b1, b2, b3, b4), r1 = c1.getRank();
				
		if (isPair(c1, c2)) {
			if (r1 > hiCard)
				result = true;
			else 
				result = false;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasOverPair5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		// Same rule over five board cards.
		int hiCard = hiCard5(b1, b2, b3, b4, b5), r1 = c1.getRank();
				
		if (isPair(c1, c2)) {
			if (r1 > hiCard)
				result = true;
			else 
				result = false;
		} else {
			result = false;
		}
		
		return result;

	}
	
	/**
		Top pair with a king kicker, or a queen kicker when the top card is a king or an ace.
	*/
	public static boolean hasTopPairTK3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (b1 == null || b2 == null || b3 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard3(b1, b2, b3), bestKicker;
		
		// Against a king or ace on top, the kicker must be a queen or better, otherwise a king or
		// better: A,Q on A,7,2 is true, J,Q on J,7,2 is false.
		if (hiCard >= 13)
			bestKicker = 12;
		else
			bestKicker = 13;
		
		if ((r1 == hiCard && r2 >= bestKicker) || (r2 == hiCard && r1 >= bestKicker))
			result = true;
		else 
			result = false;
		
		return result;

	}
	
	/**
		Top pair with a king kicker, or a queen kicker when the top card is a king or an ace.
	*/
	public static boolean hasTopPairTK4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard4(b1, b2, b3, b4);
		
		int bestKicker;
		
		// Same kicker rule against the top of four board cards.
		if (hiCard >= 13)
			bestKicker = 12;
		else
			bestKicker = 13;
		
		if ((r1 == hiCard && r2 >= bestKicker) || (r2 == hiCard && r1 >= bestKicker))
			result = true;
		else 
			result = false;
		
		return result;

	}
	
	/**
		Top pair with a king kicker, or a queen kicker when the top card is a king or an ace.
	*/
	public static boolean hasTopPairTK5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| b5 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard5(b1, b2, b3, b4, b5);
		
		int bestKicker;
		
		// Same kicker rule against the top of five board cards.
		if (hiCard >= 13)
			bestKicker = 12;
		else
			bestKicker = 13;
		
		if ((r1 == hiCard && r2 >= bestKicker) || (r2 == hiCard && r1 >= bestKicker))
			result = true;
		else 
			result = false;
		
		return result;

	}
	
	public static boolean hasTopPair3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (b1 == null || b2 == null || b3 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = false;
		
		// Either hole card equal to the top board rank is enough; the other card is not examined.
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard3(b1, b2, b3);
		
		// Check for pair of top card..
		if (r1 == hiCard){
			result = true;
		} else if (r2 == hiCard){
			result = true;
		}
		
		return result;

	}
	
	public static boolean hasTopPair4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| c2 == null || c1 == null){
			return false;
		}

		boolean result = false;
		
		// Same test against the top of four board cards.
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard4(b1, b2, b3, b4);
		
		// Check for pair of top card..
		if (r1 == hiCard){
			result = true;
		} else if (r2 == hiCard){
			result = true;
		}
		
		return result;

	}
	
	public static boolean hasTopPair5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| b5 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = false;
		
		// Same test against the top of five board cards.
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard5(b1, b2, b3, b4, b5);
		
		// Check for pair of top card..
		if (r1 == hiCard){
			result = true;
		} else if (r2 == hiCard){
			result = true;
		}
		
		return result;

	}
	
	public static boolean hasSecondPair3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (b1 == null || b2 == null || b3 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		// Any of four patterns gives true: a hole card on the second board rank; on a board whose
		// top two ranks are equal, a hole card on the third rank; a pocket pair above the second
		// rank; or, on such a board, a pocket pair above the third. On K,9,4 a nine or pocket
		// queens qualify, and on K,K,4 a four does.
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard3(b1, b2, b3), secondCard = secondCard3(b1, b2, b3), thirdCard = thirdCard3(b1, b2, b3);
		
		// Check for pair of the second board card, or a pocket pair above it
		if ((r1 == secondCard || r2 == secondCard) || (hiCard == secondCard && (r1 == thirdCard || r2 == thirdCard))
				|| ((r1 == r2) && r1 > secondCard) || (hiCard == secondCard && r1 == r2 && r1 > thirdCard)){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasSecondPair4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		// Same patterns, with the ranks taken from the four board cards.
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard4(b1, b2, b3, b4), secondCard = secondCard4(b1, b2, b3, b4), 
						thirdCard = thirdCard4(b1, b2, b3, b4);
		
		// Check for pair of the second board card, or a pocket pair above it
		if ((r1 == secondCard || r2 == secondCard) || (hiCard == secondCard && (r1 == thirdCard || r2 == thirdCard))
				|| ((r1 == r2) && r1 > secondCard) || (hiCard == secondCard && r1 == r2 && r1 > thirdCard)){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasSecondPair5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| b5 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		// Same patterns, with the ranks taken from the five board cards.
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard5(b1, b2, b3, b4, b5), secondCard = secondCard5(b1, b2, b3, b4, b5), 
					thirdCard = thirdCard5(b1, b2, b3, b4, b5);
		
		// Check for pair of the second board card, or a pocket pair above it
		if ((r1 == secondCard || r2 == secondCard) || (hiCard == secondCard && (r1 == thirdCard || r2 == thirdCard))
				|| ((r1 == r2) && r1 > secondCard) || (hiCard == secondCard && r1 == r2 && r1 > thirdCard)){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasAnyPair3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (b1 == null || b2 == null || b3 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), rb1 = b1.getRank(), rb2 = b2.getRank(), rb3 = b3.getRank();
		
		// True for a pocket pair or any hole card matching any board card, so stronger made hands
		// count as well.
		if ((r1 == rb1 || r1 == rb2 || r1 == rb3) || (r2 == rb1 || r2 == rb2 || r2 == rb3) || r1 == r2){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasAnyPair4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), rb1 = b1.getRank(), rb2 = b2.getRank(), rb3 = b3.getRank(), rb4 = b4.getRank();
		
		// Same test over four board cards.
		if ((r1 == rb1 || r1 == rb2 || r1 == rb3 || r1 == rb4) || (r2 == rb1 || r2 == rb2 || r2 == rb3 || r2 == rb4) || r1 == r2){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}

	public static boolean hasAnyPair5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| b5 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), rb1 = b1.getRank(), rb2 = b2.getRank(), rb3 = b3.getRank(), rb4 = b4.getRank(), rb5 = b5.getRank();
		
		// Same test over five board cards.
		if ((r1 == rb1 || r1 == rb2 || r1 == rb3 || r1 == rb4 || r1 == rb5) 
				|| (r2 == rb1 || r2 == rb2 || r2 == rb3 || r2 == rb4 || r2 == rb5)
				|| r1 == r2){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasOverCards3(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (b1 == null || b2 == null || b3 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard3(b1, b2, b3);
		
		// Both hole cards must be strictly above the top board card; a tie with it gives false.
		if (r1 > hiCard && r2 > hiCard){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasOverCards4(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard4(b1, b2, b3, b4);
		
		// Same test against four board cards.
		if (r1 > hiCard && r2 > hiCard){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}
	
	public static boolean hasOverCards5(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4, Card b5) {
		
		if (b1 == null || b2 == null || b3 == null || b4 == null|| b5 == null || c2 == null || c1 == null){
			return false;
		}

		boolean result = true;
		
		int r1 = c1.getRank(), r2 = c2.getRank(), hiCard = hiCard5(b1, b2, b3, b4, b5);
		
		// Same test against five board cards.
		if (r1 > hiCard && r2 > hiCard){
			result = true;
		} else {
			result = false;
		}
		
		return result;

	}

	/**
		@return 3 for a strong draw, 2 for a good draw, 1 for a weak draw, 0 for none.
	*/
	public static int goodDrawOnFlop(Card c1, Card c2, Card b1, Card b2, Card b3) {
		
		if (c1 == null || c2 == null || b1 == null || b2 == null || b3 == null){
			return 0;
		}

		int result; 
		// str1..str3 are open-ended runs of four using both hole cards and two flop cards, and
		// str4 and str5 use one hole card with the whole flop; each holds the run's top rank or 0.
		int str1 = has4StraightOpen4(c1, c2, b1, b2), str2 = has4StraightOpen4(c1, c2, b1, b3), str3 = has4StraightOpen4(c1, c2, b2, b3), 
						str4 = has4StraightOpen4(c1, b1, b2, b3), str5 = has4StraightOpen4(c2, b1, b2, b3);
		// Gutshots are counted only when both hole cards are in the draw.
		int gut1 = hasGutshot4(c1, c2, b1, b2), gut2 = hasGutshot4(c1, c2, b1, b3), gut3 = hasGutshot4(c1, c2, b2, b3);
		int max;

		int r1 = c1.getRank(), r2 = c2.getRank(), rb1 = b1.getRank(), rb2 = b2.getRank(), rb3 = b3.getRank();
			
		// Because all three flop cards share a suit, suit checks below compare with b1 alone.
		if (has3Flush3(b1, b2, b3)) {
			// Monotone flop
			int firstGap = getFirstGap3(b1, b2, b3);
			// getFirstGap3 gives the highest rank not on the board. A suited hole card at or above
			// it plus the other hole card pairing the board scores 3, and either one alone scores
			// 2: on a king, eight, three flop of one suit, the ace of that suit with an eight
			// scores 3.
			if (isSuited(c1, b1) && r1 >= firstGap  && cardPaired3(c2, b1, b2, b3) > 0) {
				result = 3;
			} else if (isSuited(c2, b1) && r2 >= firstGap  && cardPaired3(c1, b1, b2, b3) > 0) {
				result = 3;
			} else if (isSuited(c1, b1) && (r1 >= firstGap || cardPaired3(c2, b1, b2, b3) > 0)) {
				result = 2;
			} else if (isSuited(c2, b1) && (r2 >= firstGap  || cardPaired3(c1, b1, b2, b3) > 0)) {
				result = 2;
			} else {
				result = 0;
			}
		} else if (has4Flush5(c1, c2, b1, b2, b3)) {
		    // Reached only when the flop has no three of one suit, so the four-flush uses both
		    // hole cards. With a pair or any straight draw as well it scores 3; a bare flush draw
		    // scores 3 with two overcards and 2 otherwise.
		    if (cardPaired3(c1, b1, b2, b3) > 0 || cardPaired3(c2, b1, b2, b3) > 0) {
		        // Flush draw plus a pair
		        result = 3;
		    } else if (str1 <= 0 && str2 <= 0 && str3 <= 0 && str4 <= 0 && str5 <= 0) {
		        if (gut1 <= 0 && gut2 <= 0 && gut3 <= 0) {
		            // No straight draw either
				if (r1 > rb1 && r1 > rb2 && r1 > rb3 && r2 > rb1 && r2 > rb2 && r2 > rb3) {
					// Flush draw with two overcards
					result = 3;
				} else {
					result = 2;
				}
		        } else {
		            result = 3;
		        }
		    } else {
		        result = 3;
		    }

		} else {
			// Straight draws only. A run using one hole card scores 2 when its top rank is above
			// any three-in-a-row already on the flop, else 0: on 7,8,9 a ten makes top 10 and
			// scores 2, while a six makes top 9 and scores 0.
			if (str4 > 0 || str5 > 0) {
				max = str4;
				if (str5 > max) {
					max = str5;
				}
				if (hasOpen3Straight3(b1, b2, b3) < max) {
					result = 2;
				} else {
					result = 0;
				}
			} else {
				// Runs using both hole cards score 2 when their top rank beats has3Straight3 of
				// the flop, else 1.
				if (str1 > 0 || str2 > 0 || str3 > 0) {
					max = str1;
					if (str2 > max) {
						max = str2;
					}
					if (str3 > max) {
						max = str3;
					}
					if (has3Straight3(b1, b2, b3) < max) {
						result = 2;
					} else {
						result = 1;
					}
					
				} else if (gut1 > 0 || gut2 > 0 || gut3 > 0) {
					
					// A gutshot with both hole cards above every flop card scores 2, as do two
					// gutshots needing different ranks; otherwise it scores 1.
					if (r1 > rb1 && r1 > rb2 && r1 > rb3 && r2 > rb1 && r2 > rb2 && r2 > rb3) {
						result = 2;
					} else if ((gut1 > 0 && gut2 > 0 && gut1 != gut2) 
							|| (gut1 > 0 && gut3 > 0 && gut1 != gut3)
							|| (gut2 > 0 && gut3 > 0 && gut2 != gut3)) {
						// Two different gutshots
						result = 2;
					} else {
						result = 1;
					}
					
				} else {
					result = 0;
				}
				
			}

		}
		
		return result;
	}

	/**
		@return 3 for a strong draw, 2 for a good draw, 1 for a weak draw, 0 for none.
	*/
	public static int goodDrawOnTurn(Card c1, Card c2, Card b1, Card b2, Card b3, Card b4) {
		
		// There is no null check: the rank reads below dereference all six cards. str1..str6 use
		// both hole cards with two of the four board cards; str41..str44 and str51..str54 use only
		// c1 or only c2 with three board cards.
		int str1 = has4StraightOpen4(c1, c2, b1, b2), str2 = has4StraightOpen4(c1, c2, b1, b3), str3 = has4StraightOpen4(c1, c2, b1, b4),
						str4 = has4StraightOpen4(c1, c2, b2, b3), str5 = has4StraightOpen4(c1, c2, b2, b4), str6 = has4StraightOpen4(c1, c2, b3, b4);
		int str41 = has4StraightOpen4(c1, b1, b2, b3), str42 = has4StraightOpen4(c1, b1, b2, b4),  str43 = has4StraightOpen4(c1, b1, b3, b4),  
						str44 = has4StraightOpen4(c1, b2, b3, b4);
		int str51 = has4StraightOpen4(c2, b1, b2, b3), str52 = has4StraightOpen4(c2, b1, b2, b4),  str53 = has4StraightOpen4(c2, b1, b3, b4),  
						str54 = has4StraightOpen4(c2, b2, b3, b4);
		// As on the flop, gutshots count only when both hole cards take part.
		int gut1 = hasGutshot4(c1, c2, b1, b2), gut2 = hasGutshot4(c1, c2, b1, b3), gut3 = hasGutshot4(c1, c2, b1, b4), 
						gut4 = hasGutshot4(c1, c2, b2, b3), gut5 = hasGutshot4(c1, c2, b2, b4), gut6 = hasGutshot4(c1, c2, b3, b4);
		
		int nrGutShots = 0, firstCardMissing = 0;
		
		// Counts gutshots by the rank they need, comparing each with the rank last recorded:
		// needing 7, 7, then 9 counts two. gut6 is compared but not recorded, since nothing
		// follows it.
		if (gut1 > 0 && gut1 != firstCardMissing) {
			++nrGutShots;
			firstCardMissing = gut1;
		} if (gut2 > 0 && gut2 != firstCardMissing) {
			++nrGutShots;
			firstCardMissing = gut2;
		} if (gut3 > 0 && gut3 != firstCardMissing) {
			++nrGutShots;
			firstCardMissing = gut3;
		} if (gut4 > 0 && gut4 != firstCardMissing) {
			++nrGutShots;
			firstCardMissing = gut4;
		} if (gut5 > 0 && gut5 != firstCardMissing) {
			++nrGutShots;
			firstCardMissing = gut5;
		} if (gut6 > 0 && gut6 != firstCardMissing) {
			++nrGutShots;
		}
		
		
		int result; 
		int max;

		int r1 = c1.getRank(), r2 = c2.getRank(), rb1 = b1.getRank(), rb2 = b2.getRank(), rb3 = b3.getRank(), rb4 = b4.getRank();
			
		if (has3Flush3(b1, b2, b3) || has3Flush3(b1, b2, b4) || has3Flush3(b1, b3, b4) || has3Flush3(b2, b3, b4)) {
			// Three suited cards on the board
			Card cardSuited = (isSuited(b1, b4)) ? b1 : b2;
			// cardSuited is b1 when b1 matches b4's suit, else b2; in each of the four ways three
			// of four board cards can share a suit, this picks a card of that suit. Unlike the
			// flop version, only an ace of that suit counts as the top flush card.
			if (isSuited(c1, cardSuited) && r1 == 14  && cardPaired4(c2, b1, b2, b3, b4) > 0) {
				result = 3;
			} else if (isSuited(c2, cardSuited) && r2 == 14  && cardPaired4(c1, b1, b2, b3, b4) > 0) {
				result = 3;
			} else if (isSuited(c1, cardSuited) && (r1 == 14  || cardPaired4(c2, b1, b2, b3, b4) > 0)) {
				result = 2;
			} else if (isSuited(c2, cardSuited) && (r2 == 14  || cardPaired4(c1, b1, b2, b3, b4) > 0)) {
				result = 2;
			} else {
				result = 0;
			}
		} else if (has4Flush5(c1, c2, b1, b2, b3) || has4Flush5(c1, c2, b1, b2, b4) || has4Flush5(c1, c2, b1, b3, b4) || has4Flush5(c1, c2, b2, b3, b4)) {
        		if (cardPaired4(c1, b1, b2, b3, b4) > 0 || cardPaired4(c2, b1, b2, b3, b4) > 0) {
        		    // Flush draw plus a pair
        		    result = 3;
        		} else if (str1 <= 0 && str2 <= 0 && str3 <= 0 && str4 <= 0 && str5 <= 0 && str6 <= 0 && str41 <= 0 && str42 <= 0 && str43 <= 0 && 
        		    str44 <= 0 && 
        		    str51 <= 0 && str52 <= 0 && str53 <= 0 && str54 <= 0) {
        			if (gut1 <= 0 && gut2 <= 0 && gut3 <= 0 && gut4 <= 0 && gut5 <= 0 && gut6 <= 0) {
        				// No straight draw either
        				if (r1 > rb1 && r1 > rb2 && r1 > rb3 && r1 > rb4 
        								&& r2 > rb1 && r2 > rb2 && r2 > rb3 && r2 > rb4) {
        					// Flush draw with two overcards
        					result = 3;
        				} else {
        					result = 2;
        				}
        			} else {
        			    // Flush draw plus gutshot
        			    result = 3;
        			}
        		} else {
        		    result = 3;
        		}

        	} else {
        		// Straight draws are checked in order: open-enders with both hole cards first,
        		// then open-enders with one hole card, then gutshots.
        		if (str1 <= 0 && str2 <= 0 && str3 <= 0 && str4 <= 0 && str5 <= 0 && str6 <= 0) {
        			if (str41 <= 0 && str42 <= 0 && str43 <= 0 && str44 <= 0 && str51 <= 0 && str52 <= 0 && str53 <= 0 && str54 <= 0) {
        				// Two or more distinct gutshot ranks score 2; a single one scores 2 only
        				// with two overcards to the turn board, else 1.
        				if (nrGutShots >= 2) {
        				    result = 2;
        				} else if (nrGutShots == 1) {
        					if (r1 > rb1 && r1 > rb2 && r1 > rb3 && r1 > rb4 
        									&& r2 > rb1 && r2 > rb2 && r2 > rb3 && r2 > rb4) {
        						result = 2;
        					} else {
        						result = 1;
        					}
        				} else {
        					result = 0;
        				}
        			} else {
        				// Open ender using one hole card
        				max = str41;
        				if (str42 > max) {
        					max = str42;
        				}
        				if (str43 > max) {
        					max = str43;
        				}
        				if (str44 > max) {
        					max = str44;
        				}
        				
        				if (str51 > max) {
        					max = str51;
        				}
        				if (str52 > max) {
        					max = str52;
        				}
        				if (str53 > max) {
        					max = str53;
        				}
        				if (str54 > max) {
        					max = str54;
        				}
        				
        				// A one-hole-card open-ender scores 2 only if its top rank beats
        				// three-in-a-row in every board triple, else 0.
        				if (hasOpen3Straight3(b1, b2, b3) < max 
        				        && hasOpen3Straight3(b1, b2, b4) < max 
        				        && hasOpen3Straight3(b1, b3, b4) < max 
        				        && hasOpen3Straight3(b2, b3, b4) < max) {
        					result = 2;
        				} else {
        					result = 0;
        				}
        			}
        		} else {
        			// Open ender using both hole cards
        			max = str1;
        			if (str2 > max) {
        				max = str2;
        			}
        			if (str3 > max) {
        				max = str3;
        			}
        			if (str4 > max) {
        				max = str4;
        			}
        			if (str5 > max) {
        				max = str5;
        			}
        			if (str6 > max) {
        				max = str6;
        			}
        			
        			// A both-hole-card open-ender scores 2 when its top rank beats has3Straight3
        			// of every board triple, else 1.
        			if (has3Straight3(b1, b2, b3) < max 
        			        && has3Straight3(b1, b2, b4) < max 
        			        && has3Straight3(b1, b3, b4) < max 
        			        && has3Straight3(b2, b3, b4) < max) {
        				result = 2;
        			} else {
        				result = 1;
        			}
        		}

        	}
		
		return result;
	}

	/**
		@return the rank of the trips, or 0
	*/
	public static int hasTrips3(Card b1, Card b2, Card b3) {
		// No null check; all three cards are dereferenced.
		int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank();
		if (r1 == r2 && r1 == r3)
			return r1;
		else
			return 0;
	}

	/**
		@return the rank of the trips, or 0
	*/
	public static int hasTrips4(Card b1, Card b2, Card b3, Card b4) {
		int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
		// The first three tests cover every triple containing b1 and return b1's rank, and the
		// last covers b2,b3,b4. Four equal ranks also return that rank.
		if ((r1 == r2 && r1 == r3) || (r1 == r2 && r1 == r4) || (r1 == r3 && r1 == r4)) {
			return r1;
		} else if (r2 == r3 && r2 == r4) {
		    return r2;
		} else {
			return 0;
		}
	}

	/**
		@return the rank of the trips, or 0
	*/
	public static int hasTrips5(Card b1, Card b2, Card b3, Card b4, Card b5) {
		// Returns the trips rank of the first four-card subset holding trips, calling each
		// matching subset twice; 0 when none does.
		return hasTrips4(b1, b2, b3, b4) > 0 ? hasTrips4(b1, b2, b3, b4) : hasTrips4(b1, b2, b3, b5) > 0 ? hasTrips4(b1, b2, b3, b5) : 
						hasTrips4(b1, b2, b4, b5) > 0 ? hasTrips4(b1, b2, b4, b5) : hasTrips4(b1, b3, b4, b5) > 0 ? hasTrips4(b1, b3, b4, b5) :
										hasTrips4(b2, b3, b4, b5) > 0 ? hasTrips4(b2, b3, b4, b5) : 0;
	}

        /**
		@return true if the five cards contain trips
	*/
	public static Boolean hasTripsBool(Card b1, Card b2, Card b3, Card b4, Card b5) {
		// True for any three equal ranks, so a full house or quads qualify as well; getHandScore5
		// tests those categories first.
		return hasTrips4(b1, b2, b3, b4) > 0 ? true : hasTrips4(b1, b2, b3, b5) > 0 ? true : 
						hasTrips4(b1, b2, b4, b5) > 0 ? true : hasTrips4(b1, b3, b4, b5) > 0 ? true :
										hasTrips4(b2, b3, b4, b5) > 0 ? true : false;
	}

        /**
		@return the rank of the quads, or 0
	*/
        public static int hasQuads4(Card b1, Card b2, Card b3, Card b4) {
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
	    // All four ranks must match; no null check is made.
	    if (r1 == r2 && r1 == r3 && r1 == r4) { 
		    return r1;
	    } else {
		    return 0;
	    }
	}

        /**
		@return the rank of the quads, or 0
	*/
	public static int hasQuads5(Card b1, Card b2, Card b3, Card b4, Card b5) {
		// Returns the quads rank from the first four-card subset that holds it, or 0.
		return hasQuads4(b1, b2, b3, b4) > 0 ? hasQuads4(b1, b2, b3, b4) : hasQuads4(b1, b2, b3, b5) > 0 ? hasQuads4(b1, b2, b3, b5) : 
			hasQuads4(b1, b2, b4, b5) > 0 ? hasQuads4(b1, b2, b4, b5) : hasQuads4(b1, b3, b4, b5) > 0 ? hasQuads4(b1, b3, b4, b5) :
			hasQuads4(b2, b3, b4, b5) > 0 ? hasQuads4(b2, b3, b4, b5) : 0;
	}
	
    /**
    Returns the rank of the card beside trips among four cards, or 0 if there are no trips.
    */
    public static int kickerTrips4(Card b1, Card b2, Card b3, Card b4) {
        int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
        
        // Returns the card outside the trips: 9,9,K,9 gives 13. Four equal ranks match the first
        // test and return r4.
        if (r1 == r2 && r1 == r3) {
            return r4;
        } else if (r1 == r2 && r1 == r4) {
            return r3;
        } else if (r1 == r3 && r1 == r4) {
            return r2;
        } else if (r2 == r3 && r2 == r4) {
            return r1;
        } else {
            return 0;
        }
    }

    /**
    Returns the highest rank accompanying trips among five cards, or 0.
    */
    public static int kickerTrips5(Card b1, Card b2, Card b3, Card b4, Card b5)  {
        // Each four-card subset holding trips yields the card beside them. result5 ends as the
        // largest of the five values, which is returned: 9,9,9,K,4 gives 13 from the subset
        // without the four. With no trips every value is 0.
        int result5 = 0, result4 = 0, tempResult = kickerTrips4(b1, b2, b3, b4);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b1, b2, b3, b5);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b1, b2, b4, b5);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b1, b3, b4, b5);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b2, b3, b4, b5);

        if (tempResult > result5) {
            result5 = tempResult;
        }
        
        
        return result5;
        
    }

    /**
    Returns the second highest rank accompanying trips among five cards, or 0.
    */
    public static int kicker2Trips5(Card b1, Card b2, Card b3, Card b4, Card b5) {
        // Keeps the largest value in result5 and the next distinct one in result4, which is
        // returned: 9,9,9,K,4 yields 13 and then 4, so the result is 4.
        int result5 = 0, result4 = 0, tempResult = kickerTrips4(b1, b2, b3, b4);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b1, b2, b3, b5);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b1, b2, b4, b5);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b1, b3, b4, b5);

        if (tempResult > result5) {
            result4 = result5;
            result5 = tempResult;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }
        tempResult = kickerTrips4(b2, b3, b4, b5);

        // result5 is not updated at this last step because only result4 is returned.
        if (tempResult > result5) {
            result4 = result5;
        } else if (tempResult > result4 && tempResult < result5) {
            result4 = tempResult;
        }

        return result4;
    }

	/**
		@return {higher pair rank, lower pair rank}, or null if the four cards are not two pair.
	*/
	public static int[] board2Pair4(Card b1, Card b2, Card b3, Card b4) {
		int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
		int pair1 = 0, pair2 = 0;

		// The three branches are the three ways to split four cards into two pairs; the != tests
		// stop four equal ranks from counting, so quads give null.
		if (r1 == r2 && r3 == r4 && r1 != r3) {
			pair1 =  r1;
			pair2 =  r3;
		} else if (r1 == r3 && r1 != r2 & r2 == r4) {
			pair1 =  r1;
			pair2 =  r2;
		} else if (r1 == r4 && r2 == r3 && r1 != r2) {
			pair1 =  r1;
			pair2 =  r2;
		}
		
		int tempPair;
		// Orders the result high first: 4,9,4,9 matches the second branch as 4 and 9 and is
		// swapped to {9, 4}.
		if (pair2 > pair1) {
			tempPair = pair1;
			pair1 = pair2;
			pair2 = tempPair;
		}
		
		// pair1 stays 0 only when no branch matched, given that ranks run from 2 to 14.
		if (pair1 == 0) {
			return null;
		} else {
			int[] result = new int[2];
			result[0] = pair1;
			result[1] = pair2;
			return result;
		}
	}

	/**
		@return {higher pair rank, lower pair rank} of the first two pair found among five cards, or null.
		The rank of the remaining card is stored in sTwoPairKicker (0 if no two pair).
	*/
	public static int[] board2Pair5(Card b1, Card b2, Card b3, Card b4, Card b5) {
		// Reset first so that a failed search leaves 0.
		sTwoPairKicker = 0;
		
		int[] result;

		// Each test leaves one card out and, on a match, records that card's rank. 8,3,8,Q,3 fails
		// without b5, then matches without b4 as {8,3} and stores 12.
		if (board2Pair4(b1, b2, b3, b4) != null) {
		    sTwoPairKicker = b5.getRank();
		    result = board2Pair4(b1, b2, b3, b4);
		} else if (board2Pair4(b1, b2, b3, b5) != null) {
		    sTwoPairKicker = b4.getRank();
			result = board2Pair4(b1, b2, b3, b5);
		} else if (board2Pair4(b1, b2, b4, b5) != null) {
		    sTwoPairKicker = b3.getRank();
			result = board2Pair4(b1, b2, b4, b5);
		} else if (board2Pair4(b1, b3, b4, b5) != null) {
		    sTwoPairKicker = b2.getRank();
			result = board2Pair4(b1, b3, b4, b5);
		} else if (board2Pair4(b2, b3, b4, b5) != null) {
		    sTwoPairKicker = b1.getRank();
			result = board2Pair4(b2, b3, b4, b5);
		} else  {
		        // No two pair!
		        result = null;
		        sTwoPairKicker = 0;
		}

		return result;
	}

	/**
		@return the rank of the first pair found, or 0
	*/
	public static int hasPair3(Card c1, Card c2, Card b1) {
		// Returns the first match in the order c1-c2, c1-b1, c2-b1.
		if (isPair(c1, c2)) {
			return c1.getRank();
		} else if (isPair(c1, b1)) {
			return c1.getRank();
                } else if (isPair(c2, b1)) {
                        return c2.getRank();
		} else {
			return 0;
		}
	}

	/**
		@return the rank of the first pair found, or 0
	*/
	public static int hasPair4(Card c1, Card c2, Card b1, Card b2) {
	    int boardPair = 0;
		// Returns the rank of the first match in checking order, with hole-card matches before
		// b1-b2, which need not be the highest pair: 3,K with 3,K returns 3.
		if (isPair(c1, c2)) {
			boardPair = c1.getRank();
		} else if (isPair(c1, b1)) {
			boardPair = c1.getRank();
                } else if (isPair(c1, b2)) {
                        boardPair = c1.getRank();
                } else if (isPair(c2, b1)) {
                        boardPair = c2.getRank();
                } else if (isPair(c2, b2)) {
                        boardPair = c2.getRank();
                } else if (isPair(b1, b2)) {
                	if (b1.getRank() > boardPair) {
                    		boardPair = b1.getRank();
                	}
                }
		
		return boardPair;
	}

	/**
		@return the rank of the first pair found, or 0
	*/
	public static int hasPair5(Card c1, Card c2, Card b1, Card b2, Card b3) {
	    int boardPair = 0;
		// Same first-match rule over five cards; isStraight and isStraightBool only test whether
		// the result is above 0.
		if (isPair(c1, c2)) {
			boardPair = c1.getRank();
		} else if (isPair(c1, b1)) {
			boardPair = c1.getRank();
                } else if (isPair(c1, b2)) {
                        boardPair = c1.getRank();
                } else if (isPair(c1, b3)) {
                        boardPair = c1.getRank();
                } else if (isPair(c2, b1)) {
                        boardPair = c2.getRank();
                } else if (isPair(c2, b2)) {
                        boardPair = c2.getRank();
                } else if (isPair(c2, b3)) {
                        boardPair = c2.getRank();
                } else if (isPair(b1, b2)) {
                        boardPair = b1.getRank();
                } else if (isPair(b1, b3)) {
                        boardPair = b1.getRank();
                } else if (isPair(b2, b3)) {
                        boardPair = b2.getRank();
                }
		
		return boardPair;
	}

	
	/**
		@return the rank of c if it pairs a board card, else 0
	*/
	public static int cardPaired3(Card c, Card b1, Card b2, Card b3) {
		// Returns c's rank instead of true, so callers test > 0; a null card only fails its own
		// isPair test.
		if (isPair(c, b1) || isPair(c, b2) || isPair(c, b3)) {
			return c.getRank();
		} else {
			return 0;
		}
	}

	/**
		@return the rank of c if it pairs a board card, else 0
	*/
	public static int cardPaired4(Card c, Card b1, Card b2, Card b3, Card b4) {
		if (isPair(c, b1) || isPair(c, b2) || isPair(c, b3) || isPair(c, b4)) {
			return c.getRank();
		} else {
			return 0;
		}
	}

	/**
		@return the rank of c if it pairs a board card, else 0
	*/
	public static int cardPaired5(Card c, Card b1, Card b2, Card b3, Card b4, Card b5) {
		if (isPair(c, b1) || isPair(c, b2) || isPair(c, b3) || isPair(c, b4) || isPair(c, b5)) {
			return c.getRank();
		} else {
			return 0;
		}
	}	
	
	/**
	 * @return the highest rank of the cards
	 */
	public static int hiCard3(Card b1, Card b2, Card b3) {
	    // No null checks; every card is dereferenced.
	    int hiCard = b1.getRank();
	    if (b2.getRank() > hiCard) {
	        hiCard = b2.getRank();
	    }
	    if (b3.getRank() > hiCard) {
	        hiCard = b3.getRank();
	    }
	    return hiCard;
	}
	
	/**
	 * @return the highest rank of the cards
	 */
	public static int hiCard4(Card b1, Card b2, Card b3, Card b4) {
	    int hiCard = b1.getRank();
	    if (b2.getRank() > hiCard) {
	        hiCard = b2.getRank();
	    }
	    if (b3.getRank() > hiCard) {
	        hiCard = b3.getRank();
	    }
	    if (b4.getRank() > hiCard) {
	        hiCard = b4.getRank();
	    }
	    return hiCard;
	}
	
	/**
	 * @return the highest rank of the cards
	 */
	public static int hiCard5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    int hiCard = b1.getRank();
	    if (b2.getRank() > hiCard) {
	        hiCard = b2.getRank();
	    }
	    if (b3.getRank() > hiCard) {
	        hiCard = b3.getRank();
	    }
	    if (b4.getRank() > hiCard) {
	        hiCard = b4.getRank();
	    }
	    if (b5.getRank() > hiCard) {
	        hiCard = b5.getRank();
	    }
	    return hiCard;
	}
	
	/**
         * @return the lowest rank of the cards
         */
        public static int lowCard5(Card b1, Card b2, Card b3, Card b4, Card b5) {
            int lowCard = b1.getRank();
            if (b2.getRank() < lowCard) {
                lowCard = b2.getRank();
            }
            if (b3.getRank() < lowCard) {
                lowCard = b3.getRank();
            }
            if (b4.getRank() < lowCard) {
                lowCard = b4.getRank();
            }
            if (b5.getRank() < lowCard) {
                lowCard = b5.getRank();
            }
            return lowCard;
        }
	
	/**
	 * @return the 2nd highest rank of the cards
	 */
	public static int secondCard3(Card b1, Card b2, Card b3) {
	    // The variable named second tracks the highest rank seen and third the next one, which is
	    // returned: 5,K,9 gives 9. Equal ranks count separately, so K,K,5 gives 13.
	    int second = 0, third = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank();
	    
	    if (r1 > r2) {
	        second = r1;
	        third = r2;
	    } else {
	        second = r2;
	        third = r1;
	    }
	    if (r3 > second) {
	        third = second;
	        second = r3;
	    } else {
	        if (r3 > third) {
	            third = r3;
	        }
	    }
	    
	    return third;
	}
	
	/**
	 * @return the 2nd highest rank of the cards
	 */
	public static int secondCard4(Card b1, Card b2, Card b3, Card b4) {
	    int second = 0, third = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
	    
	    if (r1 > r2) {
	        second = r1;
	        third = r2;
	    } else {
	        second = r2;
	        third = r1;
	    }
	    if (r3 > second) {
	        third = second;
	        second = r3;
	    } else {
	        if (r3 > third) {
	            third = r3;
	        }
	    }
	    // The last card needs no update of second, since only third is returned: when r4 tops the
	    // current highest, the old highest becomes the second rank.
	    if (r4 > second) {
            third = second;
        } else {
            if (r4 > third) {
                third = r4;
            }
        }
	    
	    return third;
	}
	
	/**
	 * @return the 2nd highest rank of the cards
	 */
	public static int secondCard5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    int second = 0, third = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank(), r5 = b5.getRank();
	    
	    if (r1 > r2) {
	        second = r1;
	        third = r2;
	    } else {
	        second = r2;
	        third = r1;
	    }
	    if (r3 > second) {
	        third = second;
	        second = r3;
	    } else {
	        if (r3 > third) {
	            third = r3;
	        }
	    }
	    if (r4 > second) {
            third = second;
            second = r4;
        } else {
            if (r4 > third) {
                third = r4;
            }
        }
	    // Same last-card rule as in secondCard4.
	    if (r5 > second) {
            third = second;
        } else {
            if (r5 > third) {
                third = r5;
            }
        }
	    
	    return third;
	}
	
	/**
	 * @return the lowest rank of the three cards.
	 */
	public static int thirdCard3(Card b1, Card b2, Card b3) {
	    int second = 0, third = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank();
	    
	    // Returns the lowest of the three: the smaller of r1 and r2 is compared with r3, so 9,K,5
	    // gives 5.
	    if (r1 > r2) {
	        second = r2;
	    } else {
	        second = r1;
	    }
	    if (r3 > second) {
	        third = second;
	    } else {
	        third = r3;
	    }
	    
	    return third;
	}
	
	/**
	 * @return the 3rd highest rank of the cards
	 */
	public static int thirdCard4(Card b1, Card b2, Card b3, Card b4) {
	    int first = 0, second = 0, third = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
	    
	    if (r1 > r2) {
	        first = r1;
	        second = r2;
	    } else {
	        first = r2;
	        second = r1;
	    }
	    // first, second and third hold the three highest ranks seen so far; third starts at 0
	    // until a third card reaches it.
	    if (r3 > first) {
	        third = second;
	        second = first;
	        first = r3;
	    } else if (r3 > second) {
	        third = second;
	        second = r3;
	    } else if (r3 > third) {
	        third= r3;
	    }
	    // For the last card only third matters: a new top or second card pushes the old second
	    // down, so 9,5,K,Q ends with third 9.
	    if (r4 > first) {
	            third = second;
		} else if (r4 > second) {
			third = second;
	    } else if (r4 > third) {
	        third= r4;
	    }
	    
	    return third;
	}
	
	/**
	 * @return the 3rd highest rank of the cards
	 */
	public static int thirdCard5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    int first = 0, second = 0, third = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank(), r5 = b5.getRank();
	    
	    if (r1 > r2) {
	        first = r1;
	        second = r2;
	    } else {
	        first = r2;
	        second = r1;
	    }
	    if (r3 > first) {
	        third = second;
	        second = first;
	        first = r3;
	    } else if (r3 > second) {
	        third = second;
	        second = r3;
	    } else if (r3 > third) {
	        third= r3;
	    }
	    if (r4 > first) {
	        third = second;
	        second = first;
	        first = r4;
		} else if (r4 > second) {
			third = second;
	        second = r4;
	    } else if (r4 > third) {
	        third= r4;
	    }
	    // Same last-card rule as thirdCard4: A,J,8,5,3 gives 8.
	    if (r5 > first) {
	        third = second;
	    } else if (r5 > second) {
	        third = second;
        } else if (r5 > third) {
            third= r5;
        }
	    
	    return third;
	}
	
	/**
	 * @return the 4th highest rank of the cards
	 */
	public static int fourthCard5(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    // min holds the lowest rank so far and fourthCard the second lowest, which among five
	    // cards is the fourth highest: A,J,8,5,3 gives 5.
	    int min = 0, fourthCard = 0;
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank(), r5 = b5.getRank();
	    
	    if (r1 < r2) {
	        min = r1;
	        fourthCard = r2;
	    } else {
	        min = r2;
	        fourthCard = r1;
	    }
	    if (r3 < min) {
	        fourthCard = min;
	        min = r3;
	    } else {
	        if (r3 < fourthCard) {
	            fourthCard = r3;
	        }
	    }
	    if (r4 < min) {
            fourthCard = min;
            min = r4;
        } else {
            if (r4 < fourthCard) {
                fourthCard = r4;
            }
        }
	    if (r5 < min) {
          fourthCard = min;
        } else {
            if (r5 < fourthCard) {
                fourthCard = r5;
            }
        }
	    return fourthCard;
	}
	
	public static boolean turnPaired(Card b1, Card b2, Card b3, Card b4) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null){
			return false;
		}
	    boolean result = false;
	    
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank();
	    
	    // Only the fourth board card is tested against the first three, so a pair already on the
	    // flop gives false on its own.
	    if (r4 == r1 || r4 == r2 || r4 == r3) {
	        result = true;
	    }
	    
	    return result;
	}
	
	public static boolean scaryRiver(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null){
			return false;
		}
	    
	    // True when the fifth board card pairs the board, makes three of a suit, or makes a high
	    // three-card straight draw.
	    return (riverPaired(b1, b2, b3, b4, b5) || 
	                    riverFlushed(b1, b2, b3, b4, b5) 
	                    || riverStraighted(b1, b2, b3, b4, b5));
	}
	
	public static boolean riverPaired(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    boolean result = false;
	    if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null){
			return false;
		}
	    
	    int r1 = b1.getRank(), r2 = b2.getRank(), r3 = b3.getRank(), r4 = b4.getRank(), r5 = b5.getRank();
	    
	    // Only the fifth card is tested against the first four.
	    if (r5 == r1 || r5 == r2 || r5 == r3 || r5 == r4) {
	        result = true;
	    }
	    
	    return result;
	}
	
	/**
	 * True if the river card completes three suited cards on the board.
	 */
	public static boolean riverFlushed(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null){
			return false;
		}
	    
	    // The six triples are b5 with each pair from b1..b4, so three suited cards already present
	    // before b5 do not count on their own.
	    return (has3Flush3(b1, b2, b5) || has3Flush3(b1, b3, b5) || has3Flush3(b1, b4, b5) || 
	                    has3Flush3(b2, b3, b5) || has3Flush3(b2, b4, b5) || has3Flush3(b3, b4, b5));
	}
	
	/**
	 * True if the river card completes a high three card straight draw on the board.
	 */
	public static boolean riverStraighted(Card b1, Card b2, Card b3, Card b4, Card b5) {
	    if (b1 == null || b2 == null || b3 == null || b4 == null || b5 == null){
			return false;
		}
	    
	    boolean result = false;
	    
	    // Like riverFlushed, every triple includes b5 plus two of the first four cards.
	    if (hasHigh3Straight3(b1, b2, b5) > 0 || hasHigh3Straight3(b1, b3, b5) > 0 || hasHigh3Straight3(b1, b4, b5) > 0 ||
	            hasHigh3Straight3(b2, b3, b5) > 0 || hasHigh3Straight3(b2, b4, b5) > 0 || hasHigh3Straight3(b3, b4, b5) > 0) {
	        result = true;
	    }
	    
	    return result;
	}
	
	public static boolean isPair(Card c1, Card c2) {
		// Null on either side gives false, so missing cards never match.
		return (c1 != null && c2 != null && c1.getRank() == c2.getRank());
	}
	
	public static boolean isSuited(Card c1, Card c2) {
		// Null on either side gives false; suits are compared with ==.
		return (c1 != null && c2 != null && c1.getSuit() == c2.getSuit());
	}
	
	public static boolean hasOnePairBool(Card c1, Card c2, Card b1, Card b2, Card b3) {
		// Means exactly one pair: no three equal ranks, no two pairs, and some pair. The
		// board2Pair5 call rewrites sTwoPairKicker, so calling this between board2Pair5 and a read
		// of that field loses the value.
		if (hasTripsBool(c1, c2, b1, b2, b3) || board2Pair5(c1, c2, b1, b2, b3) != null || hasPair5(c1, c2, b1, b2, b3) <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public static int kickerOnePair5(Card c1, Card c2, Card b1, Card b2, Card b3) {
		int result = 0;
		
		if (hasOnePairBool(c1, c2, b1, b2, b3)) {
			// Finds the pair in the same order as hasPair5 and returns the highest of the other
			// three cards. J,4 with J,A,9 pairs c1 with b1 and gives hiCard3(4,A,9) = 14. It
			// returns 0 unless there is exactly one pair.
			if (isPair(c1, c2)) {
				result = hiCard3(b1, b2, b3);
			} else if (isPair(c1, b1)) {
				result = hiCard3(c2, b2, b3);
			} else if (isPair(c1, b2)) {
				result = hiCard3(c2, b1, b3);
			} else if (isPair(c1, b3)) {
				result = hiCard3(c2, b1, b2);
			} else if (isPair(c2, b1)) {
				result = hiCard3(c1, b2, b3);
			} else if (isPair(c2, b2)) {
				result = hiCard3(c1, b1, b3);
			} else if (isPair(c2, b3)) {
				result = hiCard3(c1, b1, b2);
			} else if (isPair(b1, b2)) {
				result = hiCard3(c1, c2, b3);
			} else if (isPair(b1, b3)) {
				result = hiCard3(c1, c2, b2);
			} else if (isPair(b2, b3)) {
				result = hiCard3(c1, c2, b1);
			}
		}
		return result;
	}
	
	public static int kicker2OnePair5(Card c1, Card c2, Card b1, Card b2, Card b3) {
		int result = 0;
		
		if (hasOnePairBool(c1, c2, b1, b2, b3)) {
			// Same pair search, returning the middle of the other three cards: 9 in that example.
			if (isPair(c1, c2)) {
				result = secondCard3(b1, b2, b3);
			} else if (isPair(c1, b1)) {
				result = secondCard3(c2, b2, b3);
			} else if (isPair(c1, b2)) {
				result = secondCard3(c2, b1, b3);
			} else if (isPair(c1, b3)) {
				result = secondCard3(c2, b1, b2);
			} else if (isPair(c2, b1)) {
				result = secondCard3(c1, b2, b3);
			} else if (isPair(c2, b2)) {
				result = secondCard3(c1, b1, b3);
			} else if (isPair(c2, b3)) {
				result = secondCard3(c1, b1, b2);
			} else if (isPair(b1, b2)) {
				result = secondCard3(c1, c2, b3);
			} else if (isPair(b1, b3)) {
				result = secondCard3(c1, c2, b2);
			} else if (isPair(b2, b3)) {
				result = secondCard3(c1, c2, b1);
			}
		}
		return result;
	}
	
	public static int kicker3OnePair5(Card c1, Card c2, Card b1, Card b2, Card b3) {
		int result = 0;
		
		if (hasOnePairBool(c1, c2, b1, b2, b3)) {
			// Same pair search, returning the lowest of the other three cards: 4 in that example.
			if (isPair(c1, c2)) {
				result = thirdCard3(b1, b2, b3);
			} else if (isPair(c1, b1)) {
				result = thirdCard3(c2, b2, b3);
			} else if (isPair(c1, b2)) {
				result = thirdCard3(c2, b1, b3);
			} else if (isPair(c1, b3)) {
				result = thirdCard3(c2, b1, b2);
			} else if (isPair(c2, b1)) {
				result = thirdCard3(c1, b2, b3);
			} else if (isPair(c2, b2)) {
				result = thirdCard3(c1, b1, b3);
			} else if (isPair(c2, b3)) {
				result = thirdCard3(c1, b1, b2);
			} else if (isPair(b1, b2)) {
				result = thirdCard3(c1, c2, b3);
			} else if (isPair(b1, b3)) {
				result = thirdCard3(c1, c2, b2);
			} else if (isPair(b2, b3)) {
				result = thirdCard3(c1, c2, b1);
			}
		}
		return result;
	}
	
	
        /**
         * Builds two pairs of hole cards and a shared five-card board from fixed card numbers. It
         * scores both seven-card hands, then logs the cards, the two scores and each hand's best
         * five cards.
         */
        public static void testHandValues () {
                    Card p1 = new Card(12);
                    Card p2 = new Card(10);
                    Card o1 = new Card(25);
                    Card o2 = new Card(7);
                    Card b1 = new Card(24);
                    Card b2 = new Card(4);
                    Card b3 = new Card(17);
                    Card b4 = new Card(30);
                    Card b5 = new Card(1);

                    // Both hands share the same five board objects, so only the hole cards differ
                    // between the two scores.
                    int opponentScore = getHandScore(o1, o2, b1, b2, b3, b4, b5);
                    int playerScore = getHandScore(p1, p2, b1, b2, b3, b4, b5);
                    Log.i(
                                    TAG,
                                    p1.getCardText() + p2.getCardText() + " vs " + o1.getCardText() + o2.getCardText() + " on "
                                                    + b1.getCardText() + b2.getCardText() + b3.getCardText() + b4.getCardText() + b5.getCardText());
                    Log.i(TAG, "opponentScore=" + opponentScore);
                    Log.i(TAG, "playerScore=" + playerScore);

                    // Each search gets its own hand's score, so a matching subset exists and the
                    // getCardText calls below receive real cards, not the nulls of a failed
                    // search.
                    Card[] opponentHand = getMaxScoreHand(o1, o2, b1, b2, b3, b4, b5, opponentScore);
                    Card[] playerHand = getMaxScoreHand(p1, p2, b1, b2, b3, b4, b5, playerScore);

                    Log.i(TAG, "opponentHand=" + 
                                    opponentHand[0].getCardText() + 
                                    opponentHand[1].getCardText() + 
                                    opponentHand[2].getCardText() + 
                                    opponentHand[3].getCardText() + 
                                    opponentHand[4].getCardText());
                    Log.i(TAG, "playerHand=" + 
                                    playerHand[0].getCardText() +
                                    playerHand[1].getCardText() +
                                    playerHand[2].getCardText() + 
                                    playerHand[3].getCardText() + 
                                    playerHand[4].getCardText());
        }
}
