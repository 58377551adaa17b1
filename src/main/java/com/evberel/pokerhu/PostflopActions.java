/*
 * Chooses a postflop action for a computer opponent at several levels (Easy, Medium, Hard, Pro,
 * and a set named Player) on the flop, turn and river. Each handle method scores the hand with
 * valueFlop, valueTurn or valueRiver on a 0 to 9 scale, maps that score to a target pot size in
 * bets, and compares the target with numberOfBetsInPot to decide whether to keep raising. Medium,
 * Hard and Pro then draw one random number from 0 to 99 and walk an ordered chain of check-raise,
 * slow-play, bluff, call and fold tests set by that level's constants. The value methods return 0
 * as soon as any needed card is null, and they depend on PokerUtils helpers for board and hand
 * patterns. All members are static and keep no state between calls, so the caller supplies all
 * table context on each call.
 */
package com.evberel.pokerhu;

import java.util.Random;

/**
 * All decision logic lives in static methods, with the tuning constants grouped by a level prefix.
 * Pot targets are counted in bets and compared with numberOfBetsInPot. Percentages are compared as
 * random < value with random in 0..99.
 */
public class PostflopActions
{
   /**
    * A *_PERCENTAGE value of N fires on N of the 100 possible draws, because the test is random <
    * N with random in 0..99. BLUFF values apply only when the hand is not building the pot and a
    * check is available. BLUFF_RAISE values apply later in the chain, when the hand has too little
    * value to call.
    */
   private static final int HARD_BLUFF_FLOP_PERCENTAGE = 5;
   private static final int HARD_BLUFF_RAISE_FLOP_PERCENTAGE = 15;
   private static final int HARD_BLUFF_RAISE_RIVER_PERCENTAGE = 4;
   private static final int HARD_BLUFF_RAISE_TURN_PERCENTAGE = 7;
   private static final int HARD_BLUFF_RIVER_PERCENTAGE = 10;
   private static final int HARD_BLUFF_TURN_PERCENTAGE = 10;
   /**
    * CHECK_RAISE values are read only when the hand wants a bigger pot, the bot acts first and can
    * check. On a hit the bot checks instead of raising. With Hard on the flop, draws 0 to 59 check
    * and draws 60 to 99 raise.
    */
   private static final int HARD_CHECK_RAISE_FLOP_PERCENTAGE = 60;
   private static final int HARD_CHECK_RAISE_RIVER_PERCENTAGE = 15;
   private static final int HARD_CHECK_RAISE_TURN_PERCENTAGE = 30;
   /**
    * Pot targets in bets for each street. The handler keeps raising while numberOfBetsInPot is
    * below the chosen target. MAX is used for hand value 8 or more and SMALL for the weakest
    * values, and each handler sets how the values in between map onto HUGE, BIG and MEDIUM.
    */
   private static final int HARD_FLOP_BIG_POT = 8;
   private static final int HARD_FLOP_HUGE_POT = 12;
   private static final int HARD_FLOP_MAX_POT = 16;
   private static final int HARD_FLOP_MEDIUM_POT = 6;
   private static final int HARD_FLOP_SMALL_POT = 2;
   /**
    * INITIATIVE variants are tested only when bluffInitiative is true, and always ahead of the
    * matching plain variant in the same chain. Because both tests read the same draw, the larger
    * of the two limits decides how often the action happens.
    */
   private static final int HARD_INITIATIVE_BLUFF_FLOP_PERCENTAGE = 70;
   private static final int HARD_INITIATIVE_BLUFF_RAISE_FLOP_PERCENTAGE = 25;
   private static final int HARD_INITIATIVE_BLUFF_RIVER_PERCENTAGE = 10;
   private static final int HARD_INITIATIVE_BLUFF_TURN_PERCENTAGE = 30;
   private static final int HARD_INITIATIVE_CHECK_RAISE_FLOP_PERCENTAGE = 3;
   private static final int HARD_INITIATIVE_CHECK_RAISE_RIVER_PERCENTAGE = 10;
   private static final int HARD_INITIATIVE_CHECK_RAISE_TURN_PERCENTAGE = 10;
   private static final int HARD_RIVER_BIG_POT = 20;
   private static final int HARD_RIVER_HUGE_POT = 26;
   private static final int HARD_RIVER_MAX_POT = 48;
   private static final int HARD_RIVER_MEDIUM_POT = 14;
   private static final int HARD_RIVER_SMALL_POT = 2;
   /**
    * Slow-play percentages are read only by the flop handlers. There a strong hand may check even
    * when it does not act first, as long as canCheck is true.
    */
   private static final int HARD_SLOW_PLAY_FLOP_PERCENTAGE = 10;
   private static final int HARD_TURN_BIG_POT = 14;
   private static final int HARD_TURN_HUGE_POT = 18;
   private static final int HARD_TURN_MAX_POT = 32;
   private static final int HARD_TURN_MEDIUM_POT = 10;
   private static final int HARD_TURN_SMALL_POT = 2;
   /**
    * The MEDIUM block has the same layout as the HARD block, and its bluff and check-raise rates
    * are lower or equal. For example, the flop check-raise rate is 30 against Hard's 60.
    */
   private static final int MEDIUM_BLUFF_FLOP_PERCENTAGE = 3;
   private static final int MEDIUM_BLUFF_RAISE_FLOP_PERCENTAGE = 10;
   private static final int MEDIUM_BLUFF_RAISE_RIVER_PERCENTAGE = 2;
   private static final int MEDIUM_BLUFF_RAISE_TURN_PERCENTAGE = 5;
   private static final int MEDIUM_BLUFF_RIVER_PERCENTAGE = 5;
   private static final int MEDIUM_BLUFF_TURN_PERCENTAGE = 5;
   private static final int MEDIUM_CHECK_RAISE_FLOP_PERCENTAGE = 30;
   private static final int MEDIUM_CHECK_RAISE_RIVER_PERCENTAGE = 10;
   private static final int MEDIUM_CHECK_RAISE_TURN_PERCENTAGE = 15;
   private static final int MEDIUM_FLOP_BIG_POT = 8;
   private static final int MEDIUM_FLOP_HUGE_POT = 10;
   private static final int MEDIUM_FLOP_MAX_POT = 16;
   private static final int MEDIUM_FLOP_MEDIUM_POT = 6;
   private static final int MEDIUM_FLOP_SMALL_POT = 2;
   private static final int MEDIUM_INITIATIVE_BLUFF_FLOP_PERCENTAGE = 50;
   private static final int MEDIUM_INITIATIVE_BLUFF_RAISE_FLOP_PERCENTAGE = 10;
   private static final int MEDIUM_INITIATIVE_BLUFF_RIVER_PERCENTAGE = 5;
   private static final int MEDIUM_INITIATIVE_BLUFF_TURN_PERCENTAGE = 20;
   private static final int MEDIUM_INITIATIVE_CHECK_RAISE_FLOP_PERCENTAGE = 2;
   private static final int MEDIUM_INITIATIVE_CHECK_RAISE_RIVER_PERCENTAGE = 5;
   private static final int MEDIUM_INITIATIVE_CHECK_RAISE_TURN_PERCENTAGE = 5;
   private static final int MEDIUM_RIVER_BIG_POT = 16;
   private static final int MEDIUM_RIVER_HUGE_POT = 20;
   private static final int MEDIUM_RIVER_MAX_POT = 48;
   private static final int MEDIUM_RIVER_MEDIUM_POT = 12;
   private static final int MEDIUM_RIVER_SMALL_POT = 2;
   private static final int MEDIUM_SLOW_PLAY_FLOP_PERCENTAGE = 5;
   private static final int MEDIUM_TURN_BIG_POT = 12;
   private static final int MEDIUM_TURN_HUGE_POT = 16;
   private static final int MEDIUM_TURN_MAX_POT = 32;
   private static final int MEDIUM_TURN_MEDIUM_POT = 8;
   private static final int MEDIUM_TURN_SMALL_POT = 2;
   /**
    * The PRO block has the highest bluff and check-raise rates. Its pot tables are also used,
    * without any random draw, by the Player handlers further down.
    */
   private static final int PRO_BLUFF_FLOP_PERCENTAGE = 10;
   private static final int PRO_BLUFF_RAISE_FLOP_PERCENTAGE = 20;
   private static final int PRO_BLUFF_RAISE_RIVER_PERCENTAGE = 5;
   private static final int PRO_BLUFF_RAISE_TURN_PERCENTAGE = 10;
   private static final int PRO_BLUFF_RIVER_PERCENTAGE = 20;
   private static final int PRO_BLUFF_TURN_PERCENTAGE = 20;
   private static final int PRO_CHECK_RAISE_FLOP_PERCENTAGE = 80;
   private static final int PRO_CHECK_RAISE_RIVER_PERCENTAGE = 30;
   private static final int PRO_CHECK_RAISE_TURN_PERCENTAGE = 50;
   private static final int PRO_FLOP_BIG_POT = 10;
   private static final int PRO_FLOP_HUGE_POT = 14;
   private static final int PRO_FLOP_MAX_POT = 16;
   private static final int PRO_FLOP_MEDIUM_POT = 6;
   private static final int PRO_FLOP_SMALL_POT = 2;
   private static final int PRO_INITIATIVE_BLUFF_FLOP_PERCENTAGE = 90;
   private static final int PRO_INITIATIVE_BLUFF_RAISE_FLOP_PERCENTAGE = 30;
   private static final int PRO_INITIATIVE_BLUFF_RIVER_PERCENTAGE = 20;
   private static final int PRO_INITIATIVE_BLUFF_TURN_PERCENTAGE = 40;
   private static final int PRO_INITIATIVE_CHECK_RAISE_FLOP_PERCENTAGE = 5;
   private static final int PRO_INITIATIVE_CHECK_RAISE_RIVER_PERCENTAGE = 20;
   private static final int PRO_INITIATIVE_CHECK_RAISE_TURN_PERCENTAGE = 20;
   private static final int PRO_RIVER_BIG_POT = 26;
   private static final int PRO_RIVER_HUGE_POT = 34;
   private static final int PRO_RIVER_MAX_POT = 48;
   private static final int PRO_RIVER_MEDIUM_POT = 14;
   private static final int PRO_RIVER_SMALL_POT = 2;
   private static final int PRO_SLOW_PLAY_FLOP_PERCENTAGE = 10;
   private static final int PRO_TURN_BIG_POT = 18;
   private static final int PRO_TURN_HUGE_POT = 24;
   private static final int PRO_TURN_MAX_POT = 32;
   private static final int PRO_TURN_MEDIUM_POT = 10;
   private static final int PRO_TURN_SMALL_POT = 2;

   /*
    *
    * Easy player
    */
   public static int handleFlopEasy(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, int numberOfBetsInPot)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // The Easy flop player draws no random number and never folds: the result is either raise
      // (2) or check/call (1).
      boolean wantToBuildPot=false;

      // Filled from valueFlop, which returns 0 when any of the five cards is null, so a missing
      // card leads to the smallest pot target.
      int handValue=0;
      int desiredPotSize=0;

      handValue = valueFlop(hole1, hole2, flop1, flop2, flop3);

      // Only three bands are used here. For example, value 6 gives a target of 6 bets: with 4 bets
      // in the pot, 4 < 6 means raise, and with 6 bets it means call.
      if (handValue >=8)
         desiredPotSize = 16;
      else if (handValue >=5)
         desiredPotSize = 6;
      else
         desiredPotSize = 2;

      // The comparison is strict, so once the pot equals the target the bot stops raising and only
      // checks or calls.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      if (wantToBuildPot==true)
         bestAction = 2;
      else
         bestAction = 1;

      // Holds 2 or 1; the initial -1 is always overwritten by one of the two branches.
      return bestAction;
   }

   /**
    * Medium flop decision, which adds one random draw and the flags ourActionFirst, canCheck and
    * bluffInitiative to the pot-target scheme. The chain tests pot building first, then free
    * bluffs when a check is possible, then calling with any hand value of 1 or more, then bluff
    * raises, and otherwise folds.
    */
   public static int handleFlopMedium(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Set only by comparing the pot with desiredPotSize. It splits the chain into a strong-hand
      // half (check-raise, slow play or raise) and a weak-hand half (bluff, call or fold).
      boolean wantToBuildPot=false;

      // Scale 0 to 9 from valueFlop. Here 1 is the lowest value that still calls a bet.
      int handValue=0;
      // Target pot in bets, taken from the MEDIUM_FLOP constants. Values 4 and 5 share the BIG
      // target, and values 0 to 2 share the SMALL target.
      int desiredPotSize=0;
      // A single draw is shared by every percentage test in the chain. The limits therefore
      // overlap: a draw of 1 passes every test whose limit is above 1.
      int postflopRandom=0;
      // A new Random is created on each call, and only one nextInt is taken from it.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // The hand is scored after the draw, but the two do not depend on each other.
      handValue = valueFlop(hole1, hole2, flop1, flop2, flop3);

      // Worked example: value 7 gives the HUGE target of 10 bets. With 8 bets in the pot, 8 < 10,
      // so the bot wants to build the pot.
      if (handValue >=8)
         desiredPotSize = MEDIUM_FLOP_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = MEDIUM_FLOP_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = MEDIUM_FLOP_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = MEDIUM_FLOP_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = MEDIUM_FLOP_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = MEDIUM_FLOP_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = MEDIUM_FLOP_SMALL_POT;
      else
         desiredPotSize = MEDIUM_FLOP_SMALL_POT;

      // A SMALL target of 2 still makes the bot raise into a pot of 0 or 1 bets, even with hand
      // value 0.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play postflop
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < MEDIUM_INITIATIVE_CHECK_RAISE_FLOP_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < MEDIUM_CHECK_RAISE_FLOP_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < MEDIUM_SLOW_PLAY_FLOP_PERCENTAGE && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
      // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < MEDIUM_INITIATIVE_BLUFF_FLOP_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < MEDIUM_BLUFF_FLOP_PERCENTAGE)
         bestAction = 2;
      // Call bet
      else if (handValue >=1)
         bestAction = 1;
      // Bluff raise
      else if (bluffInitiative == true && postflopRandom < MEDIUM_INITIATIVE_BLUFF_RAISE_FLOP_PERCENTAGE)
         bestAction = 2;
      // Bluff raise
      else if (postflopRandom < MEDIUM_BLUFF_RAISE_FLOP_PERCENTAGE)
         bestAction = 2;
      // Fold
      else
         bestAction = 0;

      // Returns 0, 1 or 2; each final else ensures that -1 never escapes.
      return bestAction;
   }

   /**
    * Hard flop decision. It has the same chain as handleFlopMedium, read against the HARD_
    * constants, so it checks strong hands more often and bluffs more often.
    */
   public static int handleFlopHard(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Decides between the strong-hand branches and the bluff, call and fold branches below.
      boolean wantToBuildPot=false;

      int handValue=0;
      // Taken from the HARD_FLOP table. Value 6 or 7 targets 12 bets here, against 10 for Medium.
      int desiredPotSize=0;
      // One draw from 0 to 99 that every percentage test reuses.
      int postflopRandom=0;
      // A new Random per decision; no seed is set.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // Returns 0 when any of the five cards is null, which leads to the SMALL target.
      handValue = valueFlop(hole1, hole2, flop1, flop2, flop3);

      // Example: value 8 or more targets 16 bets. With 15 in the pot the bot still raises, unless
      // the check-raise test checks instead.
      if (handValue >=8)
         desiredPotSize = HARD_FLOP_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = HARD_FLOP_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = HARD_FLOP_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = HARD_FLOP_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = HARD_FLOP_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = HARD_FLOP_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = HARD_FLOP_SMALL_POT;
      else
         desiredPotSize = HARD_FLOP_SMALL_POT;

      // Strictly below the target. At equality the chain moves on to the bluff and call branches.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play postflop
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < HARD_INITIATIVE_CHECK_RAISE_FLOP_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < HARD_CHECK_RAISE_FLOP_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < HARD_SLOW_PLAY_FLOP_PERCENTAGE && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
      // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < HARD_INITIATIVE_BLUFF_FLOP_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < HARD_BLUFF_FLOP_PERCENTAGE)
         bestAction = 2;
      // Call bet
      else if (handValue >=1)
         bestAction = 1;
      // Bluff raise
      else if (bluffInitiative == true && postflopRandom < HARD_INITIATIVE_BLUFF_RAISE_FLOP_PERCENTAGE)
         bestAction = 2;
      // Bluff raise
      else if (postflopRandom < HARD_BLUFF_RAISE_FLOP_PERCENTAGE)
         bestAction = 2;
      // Fold
      else
         bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Pro flop decision. It is the Medium chain read against the PRO_ constants. With
    * bluffInitiative and canCheck true and no reason to build the pot, it bets on draws 0 to 89.
    */
   public static int handleFlopPro(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Drives the first group of branches.
      boolean wantToBuildPot=false;

      int handValue=0;
      // Taken from the PRO_FLOP table, where value 4 or 5 targets 10 bets and value 6 or 7 targets
      // 14.
      int desiredPotSize=0;
      // Reused by every percentage test in the chain.
      int postflopRandom=0;
      // A new generator on each call.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // Hand value from 0 to 9; a null card gives 0.
      handValue = valueFlop(hole1, hole2, flop1, flop2, flop3);

      // Example: value 3 targets the MEDIUM pot of 6 bets. With 2 bets in the pot, the bot wants
      // to build.
      if (handValue >=8)
         desiredPotSize = PRO_FLOP_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = PRO_FLOP_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = PRO_FLOP_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = PRO_FLOP_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = PRO_FLOP_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = PRO_FLOP_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = PRO_FLOP_SMALL_POT;
      else
         desiredPotSize = PRO_FLOP_SMALL_POT;

      // The bot builds only while the pot is strictly below the target.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play postflop
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < PRO_INITIATIVE_CHECK_RAISE_FLOP_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < PRO_CHECK_RAISE_FLOP_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < PRO_SLOW_PLAY_FLOP_PERCENTAGE && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
      // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < PRO_INITIATIVE_BLUFF_FLOP_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < PRO_BLUFF_FLOP_PERCENTAGE)
         bestAction = 2;
      // Call bet
      else if (handValue >=1)
         bestAction = 1;
      // Bluff raise
      else if (bluffInitiative == true && postflopRandom < PRO_INITIATIVE_BLUFF_RAISE_FLOP_PERCENTAGE)
         bestAction = 2;
      // Bluff raise
      else if (postflopRandom < PRO_BLUFF_RAISE_FLOP_PERCENTAGE)
         bestAction = 2;
      // Fold
      else
         bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

//////////////////////// TURN


   public static int handleTurnEasy(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, int numberOfBetsInPot)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // The Easy turn player uses no randomness and, unlike the Easy flop player, can fold: a hand
      // below value 2 that is not building the pot returns 0.
      boolean wantToBuildPot=false;

      // Scored by valueTurn, which returns 0 when any of the six cards is null.
      int handValue=0;
      // Three bands: 32, 10 or 2 bets.
      int desiredPotSize=0;

      // The turn card is included, so board dangers such as four to a flush can cap the value.
      handValue = valueTurn(hole1, hole2, flop1, flop2, flop3, turn);

      // Example: value 5 gives 10 bets. With 12 bets in the pot the bot does not raise, and it
      // calls because 5 >= 2.
      if (handValue >=8)
         desiredPotSize = 32;
      else if (handValue >=5)
         desiredPotSize = 10;
      else
         desiredPotSize = 2;

      // Strict comparison, as on the flop.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Facing a bet, or able to check, with value 2 or more returns 1. Otherwise it returns 0,
      // even when a check would be free.
      if (wantToBuildPot == true)
          bestAction = 2;
      else if (handValue >= 2)
         bestAction = 1;
       else
          bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Medium turn decision. Compared with the flop, it has no slow-play branch and no initiative
    * bluff raise, and it needs value 2 rather than 1 to call.
    */
   public static int handleTurnMedium(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Splits the chain into its pot-building half and its bluff, call and fold half.
      boolean wantToBuildPot=false;

      // From valueTurn, which gives 0 for null input.
      int handValue=0;
      // Taken from the MEDIUM_TURN table. Values 3 and 4 share the 8-bet target, and 0 to 2 share
      // the 2-bet target.
      int desiredPotSize=0;
      // One draw from 0 to 99 shared by all the tests below.
      int postflopRandom=0;
      // A fresh generator per call.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // The six-card score decides both the pot target and the call threshold.
      handValue = valueTurn(hole1, hole2, flop1, flop2, flop3, turn);

      // Example: value 6 targets 16 bets. A pot of 14 leads to a raise, or to a check when the bot
      // acts first, can check and draws below 15.
      if (handValue >=8)
         desiredPotSize = MEDIUM_TURN_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = MEDIUM_TURN_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = MEDIUM_TURN_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = MEDIUM_TURN_MEDIUM_POT;
      else if (handValue >=3)
         desiredPotSize = MEDIUM_TURN_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = MEDIUM_TURN_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = MEDIUM_TURN_SMALL_POT;
      else
         desiredPotSize = MEDIUM_TURN_SMALL_POT;

      // Equality with the target stops further raising.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play on turn
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < MEDIUM_INITIATIVE_CHECK_RAISE_TURN_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < MEDIUM_CHECK_RAISE_TURN_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
       // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < MEDIUM_INITIATIVE_BLUFF_TURN_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < MEDIUM_BLUFF_TURN_PERCENTAGE)
         bestAction = 2;
       // Call bet
      else if (handValue >=2)
         bestAction = 1;
       // Bluff raise
      else if (postflopRandom < MEDIUM_BLUFF_RAISE_TURN_PERCENTAGE)
         bestAction = 2;
       // Fold
      else
          bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Hard turn decision. It is the Medium turn chain using HARD_ constants: 30 percent check-raise
    * when first to act, and 30 percent initiative bluff when checked to.
    */
   public static int handleTurnHard(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Drives the first three branches.
      boolean wantToBuildPot=false;

      // Value from valueTurn; null input yields 0.
      int handValue=0;
      // Taken from the HARD_TURN table. Value 5 targets 14 bets here, against 12 for Medium.
      int desiredPotSize=0;
      // Shared by every test in the chain.
      int postflopRandom=0;
      // A new Random per call.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // The turn score caps strong made hands on dangerous boards, which lowers the pot target
      // chosen below.
      handValue = valueTurn(hole1, hole2, flop1, flop2, flop3, turn);

      // Example: value 4 targets 10 bets. With 10 already in the pot, the bot calls because 4 >=
      // 2.
      if (handValue >=8)
         desiredPotSize = HARD_TURN_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = HARD_TURN_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = HARD_TURN_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = HARD_TURN_MEDIUM_POT;
      else if (handValue >=3)
         desiredPotSize = HARD_TURN_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = HARD_TURN_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = HARD_TURN_SMALL_POT;
      else
         desiredPotSize = HARD_TURN_SMALL_POT;

      // Strict comparison.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play on turn
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < HARD_INITIATIVE_CHECK_RAISE_TURN_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < HARD_CHECK_RAISE_TURN_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
       // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < HARD_INITIATIVE_BLUFF_TURN_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < HARD_BLUFF_TURN_PERCENTAGE)
         bestAction = 2;
       // Call bet
      else if (handValue >=2)
         bestAction = 1;
       // Bluff raise
      else if (postflopRandom < HARD_BLUFF_RAISE_TURN_PERCENTAGE)
         bestAction = 2;
       // Fold
      else
          bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Pro turn decision. It is the same chain with PRO_ values: 50 percent check-raise, 40 percent
    * initiative bluff, 20 percent plain bluff and 10 percent bluff raise.
    */
   public static int handleTurnPro(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Selects the pot-building branches.
      boolean wantToBuildPot=false;

      // Turn value from 0 to 9.
      int handValue=0;
      // Taken from the PRO_TURN table: 32, 24, 18, 10 or 2 bets.
      int desiredPotSize=0;
      // Reused by all the percentage tests.
      int postflopRandom=0;
      // A fresh generator per call.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // Returns 0 when any card is null.
      handValue = valueTurn(hole1, hole2, flop1, flop2, flop3, turn);

      // Example: value 5 targets 18 bets. With 20 in the pot the bot calls, because 5 >= 2.
      if (handValue >=8)
         desiredPotSize = PRO_TURN_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = PRO_TURN_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = PRO_TURN_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = PRO_TURN_MEDIUM_POT;
      else if (handValue >=3)
         desiredPotSize = PRO_TURN_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = PRO_TURN_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = PRO_TURN_SMALL_POT;
      else
         desiredPotSize = PRO_TURN_SMALL_POT;

      // The bot builds only while the pot is below the target.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play on turn
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < PRO_INITIATIVE_CHECK_RAISE_TURN_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < PRO_CHECK_RAISE_TURN_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
       // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < PRO_INITIATIVE_BLUFF_TURN_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < PRO_BLUFF_TURN_PERCENTAGE)
         bestAction = 2;
       // Call bet
      else if (handValue >=2)
         bestAction = 1;
       // Bluff raise
      else if (postflopRandom < PRO_BLUFF_RAISE_TURN_PERCENTAGE)
         bestAction = 2;
       // Fold
      else
          bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }



/////////////////////////////// RiveR


   public static int handleRiverEasy(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, Card river, int numberOfBetsInPot)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // The Easy river player has no randomness. Once not building the pot, it calls with value 1
      // or more and otherwise folds.
      boolean wantToBuildPot=false;

      // Scored by valueRiver, which returns 0 when any of the seven cards is null.
      int handValue=0;
      // Values 4 through 7 share the 14-bet target, 8 and above use 48, and the rest use 2.
      int desiredPotSize=0;

      // The river score uses all five board cards, so flags for a paired, flushed or straightened
      // board can lower it.
      handValue = valueRiver(hole1, hole2, flop1, flop2, flop3, turn, river);

      // Example: value 4 targets 14 bets. With 14 in the pot the bot calls, because 4 >= 1.
      if (handValue >=8)
         desiredPotSize = 48;
      else if (handValue >=5)
         desiredPotSize = 14;
      else if (handValue >=4)
         desiredPotSize = 14;
      else
         desiredPotSize = 2;

      // Strictly below the target means raise.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play on river
      // Build pot
      if (wantToBuildPot == true)
         bestAction = 2;
      // Call bet
      else if (handValue >=1)
         bestAction = 1;
      // Fold
      else
         bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Medium river decision. It has the same chain shape as the turn, but calls with value 1 or
    * more and uses MEDIUM_RIVER percentages.
    */
   public static int handleRiverMedium(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, Card river, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Controls the first three branches.
      boolean wantToBuildPot=false;

      // From valueRiver, which gives 0 on null input.
      int handValue=0;
      // Taken from the MEDIUM_RIVER table. Values 4 and 5 share 16 bets, and 0 to 2 share 2 bets.
      int desiredPotSize=0;
      // One draw that every percentage test compares against.
      int postflopRandom=0;
      // A new Random per call.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // The seven-card score; a dangerous board can cap even strong hands at 3.
      handValue = valueRiver(hole1, hole2, flop1, flop2, flop3, turn, river);

      // Example: value 3 targets 12 bets. A pot of 4 leads to a raise, or to a check when the bot
      // acts first, can check and draws below 10.
      if (handValue >=8)
         desiredPotSize = MEDIUM_RIVER_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = MEDIUM_RIVER_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = MEDIUM_RIVER_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = MEDIUM_RIVER_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = MEDIUM_RIVER_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = MEDIUM_RIVER_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = MEDIUM_RIVER_SMALL_POT;
      else
         desiredPotSize = MEDIUM_RIVER_SMALL_POT;

      // Strict comparison.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play on river
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < MEDIUM_INITIATIVE_CHECK_RAISE_RIVER_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < MEDIUM_CHECK_RAISE_RIVER_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
       // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < MEDIUM_INITIATIVE_BLUFF_RIVER_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < MEDIUM_BLUFF_RIVER_PERCENTAGE)
         bestAction = 2;
       // Call bet
      else if (handValue >=1)
         bestAction = 1;
       // Bluff raise
      else if (postflopRandom < MEDIUM_BLUFF_RAISE_RIVER_PERCENTAGE)
         bestAction = 2;
       // Fold
      else
          bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Hard river decision. It is the Medium river chain read against HARD_RIVER constants.
    */
   public static int handleRiverHard(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, Card river, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Decides whether the strong-hand branches apply.
      boolean wantToBuildPot=false;

      // River value from 0 to 9.
      int handValue=0;
      // Taken from the HARD_RIVER table: 48, 26, 20, 14 or 2 bets.
      int desiredPotSize=0;
      // Shared by all the tests.
      int postflopRandom=0;
      // A new generator per call.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // Null cards give 0 here.
      handValue = valueRiver(hole1, hole2, flop1, flop2, flop3, turn, river);

      // Example: value 6 targets 26 bets. With 30 in the pot the bot calls, because 6 >= 1.
      if (handValue >=8)
         desiredPotSize = HARD_RIVER_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = HARD_RIVER_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = HARD_RIVER_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = HARD_RIVER_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = HARD_RIVER_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = HARD_RIVER_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = HARD_RIVER_SMALL_POT;
      else
         desiredPotSize = HARD_RIVER_SMALL_POT;

      // Strictly below the target.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play on river
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < HARD_INITIATIVE_CHECK_RAISE_RIVER_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < HARD_CHECK_RAISE_RIVER_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
       // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < HARD_INITIATIVE_BLUFF_RIVER_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < HARD_BLUFF_RIVER_PERCENTAGE)
         bestAction = 2;
       // Call bet
      else if (handValue >=1)
         bestAction = 1;
       // Bluff raise
      else if (postflopRandom < HARD_BLUFF_RAISE_RIVER_PERCENTAGE)
         bestAction = 2;
       // Fold
      else
          bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Pro river decision. It uses the PRO_RIVER constants, which give the highest river bluff and
    * check-raise rates.
    */
   public static int handleRiverPro(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn, Card river, int numberOfBetsInPot, boolean ourActionFirst, boolean canCheck, boolean bluffInitiative)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Picks the pot-building branches.
      boolean wantToBuildPot=false;

      // River value from 0 to 9.
      int handValue=0;
      // Taken from the PRO_RIVER table, where value 4 or 5 targets 26 bets.
      int desiredPotSize=0;
      // Reused by the whole chain.
      int postflopRandom=0;
      // A fresh Random per call.
      Random generator = new Random();	// randomizer to simulate bluffs etc

      // Random number - 0 to 99 inclusive
      postflopRandom = generator.nextInt(100);

      // Returns 0 when any card is null.
      handValue = valueRiver(hole1, hole2, flop1, flop2, flop3, turn, river);

      // Example: value 8 targets 48 bets, so the bot raises unless the pot already holds 48 or
      // more.
      if (handValue >=8)
         desiredPotSize = PRO_RIVER_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = PRO_RIVER_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = PRO_RIVER_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = PRO_RIVER_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = PRO_RIVER_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = PRO_RIVER_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = PRO_RIVER_SMALL_POT;
      else
         desiredPotSize = PRO_RIVER_SMALL_POT;

      // Strict comparison.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Play on river
      // Build pot, sometimes by checking first
      if (wantToBuildPot == true && bluffInitiative == true && postflopRandom < PRO_INITIATIVE_CHECK_RAISE_RIVER_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true && postflopRandom < PRO_CHECK_RAISE_RIVER_PERCENTAGE && ourActionFirst == true && canCheck == true)
         bestAction = 1;
      else if (wantToBuildPot == true)
         bestAction = 2;
       // Bluff when no bet is made
      else if (canCheck == true && bluffInitiative == true && postflopRandom < PRO_INITIATIVE_BLUFF_RIVER_PERCENTAGE)
         bestAction = 2;
      else if (canCheck == true && postflopRandom < PRO_BLUFF_RIVER_PERCENTAGE)
         bestAction = 2;
       // Call bet
      else if (handValue >=1)
         bestAction = 1;
       // Bluff raise
      else if (postflopRandom < PRO_BLUFF_RAISE_RIVER_PERCENTAGE)
         bestAction = 2;
       // Fold
      else
          bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }



   /*
    *
    * Learning player
    */
   public static int handleFlopPlayer(Card hole1, Card hole2,
         Card flop1, Card flop2, Card flop3, int numberOfBetsInPot)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // The Player flop handler uses the PRO_FLOP pot targets but no random draw, so the same
      // cards and pot always give the same action.
      boolean wantToBuildPot=false;

      // Flop value; 0 when a card is null.
      int handValue=0;
      // Taken from the PRO_FLOP table.
      int desiredPotSize=0;

      // Scored by valueFlop.
      handValue = valueFlop(hole1, hole2, flop1, flop2, flop3);

      // Example: value 5 targets 10 bets.
      if (handValue >=8)
         desiredPotSize = PRO_FLOP_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = PRO_FLOP_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = PRO_FLOP_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = PRO_FLOP_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = PRO_FLOP_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = PRO_FLOP_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = PRO_FLOP_SMALL_POT;
      else
         desiredPotSize = PRO_FLOP_SMALL_POT;

      // Strictly below the target means raise.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Unlike handleFlopEasy, this handler folds when the value is 0 and the pot is already at or
      // above the 2-bet target.
      if (wantToBuildPot==true)
         bestAction = 2;
      else if (handValue >=1)
         bestAction = 1;
      else
         bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Deterministic turn handler that uses the PRO_TURN targets. It calls only with value 2 or
    * more, matching the other turn handlers.
    */
   public static int handleTurnPlayer(Card hole1, Card hole2,
         Card flop1, Card flop2, Card flop3, Card turn, int numberOfBetsInPot)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // The only input to the raise branch.
      boolean wantToBuildPot=false;

      // Turn value; 0 on null input.
      int handValue=0;
      // Taken from the PRO_TURN table.
      int desiredPotSize=0;

      // Scored by valueTurn.
      handValue = valueTurn(hole1, hole2, flop1, flop2, flop3, turn);

      // Example: value 3 targets 10 bets. With 10 in the pot the bot calls, because 3 >= 2.
      if (handValue >=8)
         desiredPotSize = PRO_TURN_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = PRO_TURN_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = PRO_TURN_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = PRO_TURN_MEDIUM_POT;
      else if (handValue >=3)
         desiredPotSize = PRO_TURN_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = PRO_TURN_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = PRO_TURN_SMALL_POT;
      else
         desiredPotSize = PRO_TURN_SMALL_POT;

      // Strict comparison.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Raise, then call with value 2 or more, otherwise fold.
      if (wantToBuildPot == true)
         bestAction = 2;
      else if (handValue >= 2)
         bestAction = 1;
      else
         bestAction = 0;

      // Always 0, 1 or 2.
      return bestAction;
   }

   /**
    * Deterministic river handler that uses the PRO_RIVER targets and calls with value 1 or more.
    */
   public static int handleRiverPlayer(Card hole1, Card hole2, Card flop1,
         Card flop2, Card flop3, Card turn, Card river, int numberOfBetsInPot)
   {
      // 0 == fold, 1 == check/call, 2 == raise
      int bestAction = -1;
      // Drives the raise branch.
      boolean wantToBuildPot=false;

      // River value; 0 on null input.
      int handValue=0;
      // Taken from the PRO_RIVER table.
      int desiredPotSize=0;

      // Scored by valueRiver.
      handValue = valueRiver(hole1, hole2, flop1, flop2, flop3, turn, river);

      // Example: value 2 targets 2 bets, so with 2 or more in the pot the bot calls.
      if (handValue >=8)
         desiredPotSize = PRO_RIVER_MAX_POT;
      else if (handValue >=6)
         desiredPotSize = PRO_RIVER_HUGE_POT;
      else if (handValue >=5)
         desiredPotSize = PRO_RIVER_BIG_POT;
      else if (handValue >=4)
         desiredPotSize = PRO_RIVER_BIG_POT;
      else if (handValue >=3)
         desiredPotSize = PRO_RIVER_MEDIUM_POT;
      else if (handValue >=2)
         desiredPotSize = PRO_RIVER_SMALL_POT;
      else if (handValue >=1)
         desiredPotSize = PRO_RIVER_SMALL_POT;
      else
         desiredPotSize = PRO_RIVER_SMALL_POT;

      // Strict comparison.
      if (numberOfBetsInPot < desiredPotSize)
         wantToBuildPot = true;
      else
         wantToBuildPot = false;

      // Raise, then call with value 1 or more, otherwise fold.
      if (wantToBuildPot == true)
         bestAction = 2;
      else if (handValue >=1)
         bestAction = 1;
      else
         bestAction = 0;
      // Always 0, 1 or 2.
      return bestAction;
   }






////////////////////   Value flop   ///////////////////////////////////////////

   public static int valueFlop(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3)
   {
      // Result on a 0 to 9 scale; the flop tiers below use values up to 8. The handlers read 8 as
      // the top band and 1 as the lowest calling value.
      int foundValue=0;
      // Draw strength from goodDrawOnFlop. Only the values 3, 2 and 1 are tested below: 3 scores
      // 6, and 2 scores 4 when no better pair tier matched.
      int possibilityValue=0;
      // True when has3Flush3 reports the flop as three of one suit. It lowers pair tiers, for
      // example top pair from 5 to 3.
      boolean has3FlushFlop=false;
      // Raises pair tiers instead of lowering them, for example top pair from 5 to 6.
      boolean suitFlopNeedHoleCard=false;	// hole card matches the suit of a suited flop - flush draw

      // need cards to find value
      if (flop1==null || flop2==null || flop3==null || hole1==null || hole2==null)
         foundValue=0;
      else
      {
         // Taken before the ladder so that the draw tiers can be placed between pair tiers, such
         // as a value-3 draw ranking above plain top pair.
         possibilityValue = PokerUtils.goodDrawOnFlop(hole1, hole2, flop1, flop2, flop3);

         // Get suited status of board
         if (PokerUtils.has3Flush3(flop1, flop2, flop3) == true)
         {
            // Only flop1's suit is compared with the hole cards, and the board suit is taken from
            // flop1 once has3Flush3 is true.
            has3FlushFlop = true;
            // Either hole card matching is enough.
            if (PokerUtils.isSuited(hole1, flop1) == true || PokerUtils.isSuited(hole2, flop1) == true)
               suitFlopNeedHoleCard = true;
         }

         // Best 5 card hands works with bigger, higher ranking hands first so no need to check each->see what's best

         if (PokerUtils.hasStraightFlush3(hole1, hole2, flop1, flop2, flop3) || PokerUtils.hasBoat3(hole1, hole2, flop1, flop2, flop3))
            foundValue = 8;
         else if (PokerUtils.hasTrips3(flop1,flop2,flop3) > 0)
         {
            // trips on board
            if ((hole1.getRank()==14 || hole2.getRank()==14))	// ace
            {
               // Both hole cards must be queen or higher with an ace among them, so A-Q and A-K
               // score 3 and A-5 scores 2. Without an ace the score is 0, whatever the kicker.
               if (hole1.getRank() >= 12 && hole2.getRank() >= 12)	// both queen or higher
                  foundValue= 3;
               else
                  foundValue= 2;
            }
            else
               foundValue= 0;
         }
         else if (PokerUtils.isFlush(hole1, hole2, flop1, flop2, flop3) || PokerUtils.isStraight(hole1, hole2, flop1, flop2, flop3) > 0 || PokerUtils.has2Pair3(hole1, hole2, flop1, flop2, flop3))
            foundValue = 8;
         else 	// possible over or top pair etc
         {
            // Pair tiers are checked from strongest to weakest. Each one scores higher with a
            // suited hole card and lower on a three-suit flop without one. An over pair scores 8,
            // 5 or 7 in those three cases.
            if (PokerUtils.hasOverPair3(hole1, hole2, flop1, flop2, flop3))
               if (suitFlopNeedHoleCard == true)
                  foundValue = 8;
               else if (has3FlushFlop == true)
                  foundValue= 5;
               else
                  foundValue= 7;
            else if (PokerUtils.hasTopPairTK3(hole1, hole2, flop1, flop2, flop3))
               if (suitFlopNeedHoleCard == true)
                  foundValue = 8;
               else if (has3FlushFlop == true)
                  foundValue= 5;
               else
                  foundValue= 6;
            else if (possibilityValue == 3)
               foundValue = 6;
            else if (PokerUtils.hasTopPair3(hole1, hole2, flop1, flop2, flop3))
               if (suitFlopNeedHoleCard == true)
                  foundValue = 6;
               else if (has3FlushFlop == true)
                  foundValue= 3;
               else
                  foundValue= 5;
            else if (PokerUtils.hasSecondPair3(hole1, hole2, flop1, flop2, flop3))
               if (suitFlopNeedHoleCard == true)
                  foundValue = 5;
               else if (possibilityValue == 2)
                  foundValue = 4;
               else if (has3FlushFlop == true)
                  foundValue= 2;
               else
                  foundValue= 3;
            else if (possibilityValue == 2)
               foundValue = 4;
            else if (PokerUtils.hasAnyPair3(hole1, hole2, flop1, flop2, flop3))
               if (suitFlopNeedHoleCard == true)
                  foundValue = 3;
               else if (has3FlushFlop == true)
                  foundValue= 1;
               else
                  foundValue = 2;
            else
            {
               // ace high
               if (hole1.getRank()==14 || hole2.getRank()==14)
                  foundValue = 2;
               else 
               {
                  // Over cards found
                  if (PokerUtils.hasOverCards3(hole1, hole2, flop1, flop2, flop3))
                     if (suitFlopNeedHoleCard == true)
                        foundValue = 3;
                     else if (has3FlushFlop == true)
                        foundValue= 0;
                     else
                        foundValue = 1;
                  else if (possibilityValue == 1)
                     foundValue= 1;
                  else
                     foundValue = 0;
               }
            }
         }
      }
      // Returns 0 immediately when any card is null; otherwise it returns the tier chosen by the
      // ladder.
      return foundValue;
   }

////////////////////   Value turn   ///////////////////////////////////////////


   public static int valueTurn(Card hole1, Card hole2, Card flop1, Card flop2, Card flop3, Card turn)
   {
      // Result on a 0 to 9 scale. A board with quads or a straight flush reaches 9.
      int foundValue=0;
      // Draw strength from goodDrawOnTurn. Values of 2 or more count as a good draw, and 1 counts
      // as a weak draw.
      int possibilityValue=0;
      // Drops to 2 on a four-flush board that no hole card matches, and to 3 or 2 on a board with
      // four to a straight. Later tiers then fall back to 2 or 3 instead of their full values.
      int maxValue=9;	// highest value allowed, lowered on dangerous boards

      // Any null card gives 0, and the ladder is skipped.
      if (flop1==null || flop2==null || flop3==null || turn==null || hole1==null || hole2==null)
         foundValue = 0;
      else
      {
         // Computed once and read in several later tiers.
         possibilityValue = PokerUtils.goodDrawOnTurn(hole1, hole2, flop1, flop2, flop3, turn);

         // Check board
         if (PokerUtils.hasQuads4(flop1,flop2,flop3,turn) > 0)
         {
            // With quads on the board, an ace in hand scores 9, a king in hand scores 3 and
            // anything else scores 0.
            if (hole1.getRank()==14 || hole2.getRank()==14)	// ace
               foundValue = 9;
            else if (hole1.getRank()==13 || hole2.getRank()==13)	// king - could have pocket KK
               foundValue = 3;
            else
               foundValue = 0;
         }
         else if (PokerUtils.hasStraightFlush4(hole1, hole2, flop1, flop2, flop3, turn))
            foundValue= 9;
         else if (PokerUtils.hasBoat4(hole1, hole2, flop1, flop2, flop3, turn) > 0)
            foundValue= 8;
         else if (PokerUtils.hasTrips4(flop1,flop2,flop3,turn) > 0)
         {
            // Same rule as the flop: an ace with both hole cards queen or higher scores 3, any
            // other ace scores 2, and no ace scores 0.
            if (hole1.getRank()==14 || hole2.getRank() == 14)	// Aces
            {
               if (hole1.getRank()>=12 && hole2.getRank()>=12)	// both queen or higher
                  foundValue= 3;
               else
                  foundValue = 2;
            }
            else
               foundValue = 0;
         }
         else if (PokerUtils.board2Pair4(flop1,flop2,flop3,turn) != null)
         {
            // A board with two pair leaves only an ace in hand worth 2; every other holding scores
            // 0.
            if (hole1.getRank()==14 || hole2.getRank()==14)	// Aces
               foundValue= 2;
            else
               foundValue = 0;
         }
         else
         {
            // four to a flush on board
            if (PokerUtils.has4Flush4(flop1, flop2, flop3, turn))
            {
               // The hole card's rank is compared with this value, returned by getSecondGap4. A
               // card of flop1's suit at or above it returns 8.
               int stopRank = PokerUtils.getSecondGap4(flop1,flop2,flop3,turn);
               // The early returns skip the straight and pair tiers entirely.
               if (PokerUtils.isSuited(hole1, flop1) && hole1.getRank()>=stopRank)
                  return 8;
               // Same test for the second hole card.
               if (PokerUtils.isSuited(hole2, flop1) && hole2.getRank()>=stopRank)
                  return 8;
               // A lower card of flop1's suit still returns 3.
               if (PokerUtils.isSuited(hole1, flop1) || PokerUtils.isSuited(hole2, flop1))
                  return 3;
               // No hole card of flop1's suit: maxValue drops to 2, and the ladder continues with
               // every later tier capped.
               maxValue = 2;
            }
            else if (PokerUtils.isFlush4(hole1, hole2, flop1, flop2, flop3, turn))
            {
               // Reached only when the board has no four-flush; maxValue is still 9 on this path,
               // so this returns 8.
               if (maxValue>=8)
                  return 8;
               else
                  return 4;
            }

            // check for straight
            int myStraight = PokerUtils.isStraight4(hole1, hole2, flop1, flop2, flop3, turn);
            // The bot's straight value is compared with the board's open value to separate a
            // higher straight from one shared with the board.
            int boardOpenStraight = PokerUtils.has4StraightOpen4(flop1,flop2,flop3,turn);
            if (myStraight > 0)
            {
               // Example: a straight valued 9 against a board value of 8 scores 8 when maxValue is
               // 9, or 2 after a four-flush lowered it.
               if (myStraight > boardOpenStraight)
               {
                  // Full value only when no board danger was found.
                  if (maxValue>=8)
                     foundValue = 8;
                  else
                     foundValue = 2;
               }
               else
               {
                  // A straight not above the board's open value scores 5, or 2 when capped.
                  if (maxValue>=8)
                     foundValue = 5;
                  else
                     foundValue = 2;
               }
            }
            else 
            {
               // four to a straight on board
               if (PokerUtils.has4Straight4(flop1,flop2,flop3,turn) > 0)
               {
                  // A good draw, with no cap set yet, returns 4 at once.
                  if (possibilityValue>=2 && maxValue >= 8)
                     return 4;
                  // Caps pair tiers at 3; an open four-straight on the board caps them at 2.
                  maxValue = 3;
                  // A nonzero result from has4StraightOpen4 is what lowers the cap further.
                  if (boardOpenStraight > 0)
                     maxValue = 2;
               }

               // Two pair scores 8 without a cap and 4 with one.
               if (PokerUtils.has2Pair4(hole1,hole2,flop1,flop2,flop3,turn))
               {
                  if (maxValue>=8)
                     foundValue = 8;
                  else
                     foundValue = 4;
               }
               else if (PokerUtils.hasOverPair4(hole1,hole2,flop1,flop2,flop3,turn))
               {
                  // Example: an over pair with cap 2 scores 2. With no cap, a flop pair rank of 10
                  // or higher scores 5, otherwise 7.
                  if (maxValue<=2)
                     foundValue = 2;
                  // dangerous board
                  else if (maxValue<8)
                     foundValue = 3;
                  else if (PokerUtils.hasPair3(flop1, flop2, flop3) >= 10)	// high pair on the flop
                     foundValue = 5;
                  else
                     foundValue = 7;

               }
               else if (PokerUtils.hasTopPairTK4(hole1,hole2,flop1,flop2,flop3,turn))
               {
                  // Same pattern for top pair, where an uncapped hand on a low flop scores 6.
                  if (maxValue<=2)
                     foundValue = 2;
                  // dangerous board
                  else if (maxValue<8)
                     foundValue = 3;
                  else if (PokerUtils.hasPair3(flop1, flop2, flop3) >= 10)	// high pair on the flop
                     foundValue = 5;
                  else
                     foundValue = 6;
               }
               else if (PokerUtils.hasTopPair4(hole1,hole2,flop1,flop2,flop3,turn))
               {
                  // Plain top pair scores 2, 3 or 5 depending on the cap.
                  if (maxValue<=2)
                     foundValue = 2;
                  // dangerous board
                  else if (maxValue<8)
                     foundValue = 3;
                  else 
                     foundValue = 5;
               }
               else if (possibilityValue>=2)
               {
                  // A good draw without a pair scores 4, or 2 once capped.
                  if (maxValue>=8)
                     foundValue = 4;
                  else
                     foundValue = 2;
               }
               else if (PokerUtils.hasSecondPair4(hole1,hole2,flop1,flop2,flop3,turn))
               {
                  // Second pair scores 0 on any capped board.
                  if (maxValue>=8)
                     foundValue = 3;
                  else
                     foundValue = 0;
               }
               else if (PokerUtils.hasAnyPair4(hole1,hole2,flop1,flop2,flop3,turn))
               {
                  // Any other pair scores 2 uncapped and 0 capped.
                  if (maxValue>=8)
                     foundValue = 2;
                  else
                     foundValue = 0;
               }
               // ace high
               else if (hole1.getRank()==14 || hole2.getRank()==14)
                  foundValue = 2;
               else if (possibilityValue == 1)
               {
                  // A weak draw scores 1 only on an uncapped board.
                  if (maxValue>=8)
                     foundValue = 1;
                  else 
                     foundValue = 0;
               }
               else if (PokerUtils.hasOverCards4(hole1,hole2,flop1,flop2,flop3,turn))
                  if (maxValue>=8)
                     foundValue = 1;
                  else 
                     foundValue = 0;
               else
                  foundValue = 0;
            }
         }
      }
      // Returns the tier found; the early returns above bypass this line.
      return foundValue;
   }

////////////////////   Value river   ///////////////////////////////////////////


   public static int valueRiver(Card hole1, Card hole2, Card flop1, Card flop2,
         Card flop3, Card turn, Card river)
   {
      // Starts at 9 once the cards are known, and tiers then lower it. Later checks of foundValue
      // >= 9 ask whether an earlier check already marked the board as dangerous by setting 3.
      int foundValue=0;
      // Read only in the over-pair and top-pair-with-kicker tiers.
      boolean scaryRiver=false;
      // Read in the straight and two-pair tiers.
      boolean boardStraighted=false;
      // Read together with boardStraighted in the two-pair tiers and in the straight branch.
      boolean boardFlushed=false;
      // Read only in the straight branch when the board has three of one suit or a pair.
      boolean boardPaired=false;

      // Any null card gives 0 without calling PokerUtils.
      if (flop1==null || flop2==null || flop3==null || turn==null || river==null || hole1==null || hole2==null)
         foundValue= 0;
      else
      {
         // start at the highest value, lowered by dangerous boards
         foundValue = 9;

         // The four board flags are computed before the ladder so that every tier can read them.
         scaryRiver = PokerUtils.scaryRiver(flop1, flop2, flop3, turn, river);
         boardPaired = PokerUtils.riverPaired(flop1, flop2, flop3, turn, river);
         boardFlushed = PokerUtils.riverFlushed(flop1, flop2, flop3, turn, river);
         boardStraighted = PokerUtils.riverStraighted(flop1, flop2, flop3, turn, river);

         // two pair on board
         int[] boardPairs = PokerUtils.board2Pair5(flop1,flop2,flop3,turn,river);

         // Check board
         if (PokerUtils.hasQuads5(flop1,flop2,flop3,turn,river) > 0)
         {
            // With quads on the board, an ace in hand or on the board scores 9, a king in hand
            // scores 3 and a king on the board scores 2.
            if (hole1.getRank()==14 || hole2.getRank()==14)	// ace
               foundValue = 9;
            else if (flop1.getRank()==14 || flop2.getRank()==14 || flop3.getRank()==14 || turn.getRank()==14 || river.getRank()==14)	// ace
               foundValue = 9;
            else if (hole1.getRank()==13 || hole2.getRank()==13)	// king - could have pocket KK
               foundValue = 3;
            else if (flop1.getRank()==13 || flop2.getRank()==13 || flop3.getRank()==13 || turn.getRank()==13 || river.getRank()==13)	// king
               foundValue = 2;
            else
               foundValue = 0;
         }
         else
         {
            // check for boat
            int boatVal = PokerUtils.hasBoat5(hole1, hole2, flop1,flop2,flop3,turn,river);
            // A straight flush scores 9. boatVal 3 scores 9, 2 scores 4 and 1 scores 3.
            if  (PokerUtils.hasStraightFlush5(hole1, hole2, flop1, flop2, flop3, turn, river))
               foundValue = 9;
            else if (boatVal == 3)
               foundValue= 9;
            else if (boatVal == 2)
               foundValue= 4;
            else if (boatVal == 1)
               foundValue= 3;
            // trips on board
            else if (PokerUtils.hasTrips5(flop1,flop2,flop3,turn,river) > 0)
            {
               // check hole cards
               if (PokerUtils.isPair(hole1,hole2)==true)
                  foundValue = 2;
               else if (hole1.getRank()==14 || hole2.getRank() == 14)	// Aces
                  foundValue = 1;
               else
                  foundValue = 0;
            }
            else if (boardPairs != null)
            {
               // check for over pair
               int firstPair = boardPairs[0];
               // Example: with firstPair 9 and secondPair 5, pocket sevens fail 7 > 9 but pass 7 >
               // 5, so they score 2. Only hole1's rank is compared, since a pocket pair has both
               // cards at that rank.
               int secondPair = boardPairs[1];

               // An ace without a pocket pair scores 1.
               if (PokerUtils.isPair(hole1,hole2)==true && hole1.getRank() > firstPair)
                  foundValue= 3;
               else if (PokerUtils.isPair(hole1,hole2)==true && hole1.getRank() > secondPair)
                  foundValue= 2;
               else if (hole1.getRank()==14 || hole2.getRank() == 14)	// Aces
                  foundValue = 1;
               else
                  foundValue = 0;
            }
            else
            {
               // four to a flush on board
               if (PokerUtils.has4Flush5(flop1, flop2, flop3, turn, river))
               {
                  // Two rank thresholds: a card of the board suit at or above the first returns 9
                  // on an unpaired board, and at or above the second it returns 8.
                  int stopRank = PokerUtils.getFirstGap5(flop1,flop2,flop3,turn,river);
                  // The lower bar, giving 8.
                  int stopRank2 = PokerUtils.getSecondGap5(flop1,flop2,flop3,turn,river);
                  // The board suit is taken from flop1 when it shares a suit with flop2 or flop3,
                  // and from flop2 otherwise.
                  Card checkSuit;
                  if (PokerUtils.isSuited(flop1,flop2)==true || PokerUtils.isSuited(flop1,flop3)==true)
                     checkSuit = flop1;
                  else
                     checkSuit = flop2;
                  // unpaired board
                  if (PokerUtils.hasPair5(flop1,flop2,flop3,turn,river) == 0)
                  {
                     // Unpaired board, so the top tier is 9.
                     if (PokerUtils.isSuited(hole1,checkSuit)==true && hole1.getRank()>=stopRank)
                        return 9;
                     // Same test for hole2.
                     if (PokerUtils.isSuited(hole2,checkSuit)==true && hole2.getRank()>=stopRank)
                        return 9;
                     // Second threshold, giving 8.
                     if (PokerUtils.isSuited(hole1,checkSuit)==true && hole1.getRank()>=stopRank2)
                        return 8;
                     // Same test for hole2.
                     if (PokerUtils.isSuited(hole2,checkSuit)==true && hole2.getRank()>=stopRank2)
                        return 8;
                     // A low card of the board suit returns 3.
                     if (PokerUtils.isSuited(hole1,checkSuit)==true || PokerUtils.isSuited(hole2,checkSuit)==true)
                        return 3;
                     // No card of the board suit: the value drops to 3 and the later tiers run
                     // with the danger mark set.
                     foundValue = 3;
                  }
                  else
                  {
                     // On a paired board the tier stops at 8, whichever threshold is met.
                     if (PokerUtils.isSuited(hole1,checkSuit)==true && hole1.getRank()>=stopRank)
                        return 8;
                     // Same test for hole2.
                     if (PokerUtils.isSuited(hole2,checkSuit)==true && hole2.getRank()>=stopRank)
                        return 8;
                     // The lower threshold also gives 8 here.
                     if (PokerUtils.isSuited(hole1,checkSuit)==true && hole1.getRank()>=stopRank2)
                        return 8;
                     // Same test for hole2.
                     if (PokerUtils.isSuited(hole2,checkSuit)==true && hole2.getRank()>=stopRank2)
                        return 8;
                     // Any card of the board suit returns 3.
                     if (PokerUtils.isSuited(hole1,checkSuit)==true || PokerUtils.isSuited(hole2,checkSuit)==true)
                        return 3;
                     // Marks the four-flush board as dangerous for the later tiers.
                     foundValue = 3;
                  }
               }

               // A flush with hole cards scores 9 on an unpaired board and 8 on a paired one, but
               // only when foundValue is still 9; otherwise it scores 3.
               if  (PokerUtils.isFlush5(hole1, hole2, flop1, flop2, flop3, turn, river))
               {
                  // hasPair5 returning 0 means no pair on the board.
                  if  (PokerUtils.hasPair5(flop1, flop2, flop3, turn, river) == 0)
                  {
                     // Still 9 means no danger mark was set above.
                     if (foundValue>=9)
                        foundValue= 9;
                     else
                        foundValue= 3;
                  }
                  else
                  {
                     // A paired board caps the flush at 8.
                     if (foundValue>=9)
                        foundValue= 8;
                     else
                        foundValue= 3;
                  }
               }
               else
               {
                  // check for straight and river straighted
                  int myStraight = PokerUtils.isStraight5(hole1, hole2, flop1, flop2, flop3, turn, river);
                  // Four to a straight on the board, read as a rank value.
                  int boardGutStraight = PokerUtils.has4Straight5(flop1,flop2,flop3,turn,river);
                  // The board's own five-card straight value, 0 when there is none.
                  int boardStraight = PokerUtils.isStraight(flop1,flop2,flop3,turn,river);
                  // Open-ended four to a straight; a straight exactly one above this value scores
                  // 8.
                  int boardOpenStraight = PokerUtils.has4StraightOpen5(flop1,flop2,flop3,turn,river);

                  // Straight tiers; the nested branches depend on the board's suits and pairs.
                  if (myStraight > 0)
                  {
                     // Cleanest board: no three of a suit and no pair.
                     if (PokerUtils.has3Flush5(flop1,flop2,flop3,turn,river)==false && PokerUtils.hasPair5(flop1, flop2, flop3, turn, river) <= 0)
                     {
                        // no 3 flush and no pair on board - check for higher straights
                        if (myStraight <= boardStraight && boardStraight != 14)	// board straighted - check for bigger
                           foundValue = 3;
                        else if (myStraight == 14)	// broadway
                        {
                           // Example: broadway (myStraight 14) scores 9 when foundValue is still
                           // 9.
                           if (foundValue>=9)
                              foundValue= 9;
                           else
                              foundValue= 3;
                        }
                        else if (boardOpenStraight == myStraight)
                        {
                           // A straight equal to the board's open value scores 4.
                           if (foundValue>=9)
                              foundValue= 4;
                           else
                              foundValue= 3;
                        }
                        else if ((boardOpenStraight+1) == myStraight)
                        {
                           // One rank above the open value scores 8.
                           if (foundValue>=9)
                              foundValue= 8;
                           else
                              foundValue= 3;
                        }
                        else if (boardGutStraight > 0)
                        {
                           // With a gutshot on the board, a straight at least one above it scores
                           // 9, and otherwise 8.
                           if (foundValue>=9)
                           {
                              // Example: boardGutStraight 9 with myStraight 10 gives 9.
                              if (myStraight >= boardGutStraight+1)
                                 foundValue = 9;
                              else
                                 foundValue = 8;
                           }
                           else
                              foundValue= 3;
                        }			
                        else
                        {
                           // No board straight pattern gives 9.
                           if (foundValue>=9)
                              foundValue= 9;
                           else
                              foundValue= 3;
                        }
                     }
                     else if (myStraight <= boardStraight && boardStraight != 14)	// board straighted
                        foundValue = 3;
                     else if (boardPaired == false && boardFlushed == false)
                     {
                        // Board not paired or flushed: equal to the open value scores 4, otherwise
                        // 8.
                        if (boardOpenStraight == myStraight)
                        {
                           // Still 9 gives 4.
                           if (foundValue>=9)
                              foundValue= 4;
                           else
                              foundValue= 3;
                        }
                        else
                        {
                           // A higher straight scores 8.
                           if (foundValue>=9)
                              foundValue= 8;
                           else
                              foundValue= 3;
                        }
                     }
                     else
                     {
                        // A paired or flushed board caps a straight at 4.
                        if (foundValue>=9)
                           foundValue= 4;
                        else
                           foundValue = 3;
                     }
                  }

                  else
                  {
                     // four to a straight on board
                     if (PokerUtils.has4Straight5(flop1,flop2,flop3,turn,river) > 0)
                        foundValue = 3;

                     // check for two pair
                     int twoPairValue = PokerUtils.has2Pair5(hole1, hole2, flop1, flop2, flop3, turn, river);
                     // twoPairValue 3 is the top two-pair tier: 9 on a quiet board, 8 or 6 when
                     // the board has three of one suit or a high three-straight, and 3 after a
                     // danger mark.
                     if (twoPairValue == 3)
                     {
                        // Splits the two-pair tier by board texture.
                        if (PokerUtils.has3Flush5(flop1,flop2,flop3,turn,river)==true || PokerUtils.hasHigh3Straight5(flop1,flop2,flop3,turn,river)==true)
                        {
                           // A completed flush or straight on the board lowers it to 6.
                           if (boardFlushed == true || boardStraighted == true)
                           {
                              // Still 9 gives 6.
                              if (foundValue>=9)
                                 foundValue = 6;
                              else
                                 foundValue = 3;
                           }
                           else
                           {
                              // Only a three-card threat gives 8.
                              if (foundValue>=9)
                                 foundValue= 8;
                              else
                                 foundValue = 3;
                           }
                        }
                        else if (foundValue >= 9)
                           foundValue = 9;
                        else
                           foundValue = 3;
                     }
                     else if (twoPairValue > 0)
                     {
                        // has3Flush5 or hasHigh3Straight5 marks a possible flush or straight on
                        // the board. boardFlushed and boardStraighted are the flags computed at
                        // the top of the method.
                        if (PokerUtils.has3Flush5(flop1,flop2,flop3,turn,river)==true || PokerUtils.hasHigh3Straight5(flop1,flop2,flop3,turn,river)==true)
                        {
                           // Lower two pair: 5 when the board flushed or straightened, 7 with only
                           // a three-card threat, 8 on a quiet board.
                           if (boardFlushed == true || boardStraighted == true)
                           {
                              // Still 9 gives 5.
                              if (foundValue>=9)
                                 foundValue = 5;
                              else
                                 foundValue = 3;
                           }
                           else
                           {
                              // Still 9 gives 7.
                              if (foundValue>=9)
                                 foundValue = 7;
                              else
                                 foundValue = 3;
                           }
                        }
                        else if (foundValue >= 9)
                           foundValue = 8;
                        else
                           foundValue = 3;
                     }
                     else if (PokerUtils.hasOverPair5(hole1,hole2,flop1,flop2,flop3,turn,river))
                        if (scaryRiver==true)
                        {
                           // A scary river lowers an over pair from 7 to 5.
                           if (foundValue>=9)
                              foundValue = 5;
                           else
                              foundValue = 3;
                        }
                        else if (foundValue>=9)
                           foundValue = 7;
                        else 
                           foundValue = 3;
                     else if (PokerUtils.hasTopPairTK5(hole1,hole2,flop1,flop2,flop3,turn,river))
                     {
                        // Top pair with a good kicker scores 5 on a scary river and 6 otherwise.
                        if (scaryRiver==true)
                        {
                           // Still 9 gives 5.
                           if (foundValue>=9)
                              foundValue = 5;
                           else
                              foundValue = 3;
                        }
                        else if (foundValue>=9)
                           foundValue = 6;
                        else 
                           foundValue = 3;
                     }
                     else if (PokerUtils.hasTopPair5(hole1,hole2,flop1,flop2,flop3,turn,river))
                     {
                        // Top pair scores 5 only when no danger mark was set; otherwise foundValue
                        // stays at 3.
                        if (foundValue>=9)
                           foundValue = 5;
                     }
                     else if (PokerUtils.hasSecondPair5(hole1,hole2,flop1,flop2,flop3,turn,river))
                     {
                        // Second pair scores 3, or 2 after a danger mark.
                        if (foundValue>=9)
                           foundValue = 3;
                        else
                           foundValue = 2;
                     }
                     else if (PokerUtils.hasAnyPair5(hole1,hole2,flop1,flop2,flop3,turn,river))
                        if (foundValue>=9)
                           foundValue = 2;
                        else
                           foundValue = 0;
                     else if (hole1.getRank()==14 || hole2.getRank()==14)
                        if (foundValue>=9)
                           foundValue = 1;
                        else
                           foundValue = 0;
                     else
                        foundValue = 0;
                  }
               }
            }	
         }
      }
      // Returns the tier found; the four-flush branch returns earlier.
      return foundValue;
   }



}
