/*
 * Plays single-player hands against the computer through the real table UI. Most tests first fix
 * the cards, board, stacks, bets and pot with App.hand, open the table, click a button and idle,
 * then check the stacks, the stored chips, the hand history, the dialogs and the button tints. The
 * expected numbers come from the arithmetic of each fixed hand, traced in the comments below. The
 * remaining tests cover the level and blind rules, the hint, sound, resuming a hand, game over and
 * bragging.
 */
package com.evberel.pokerhu;

import static com.evberel.pokerhu.App.click;
import static com.evberel.pokerhu.App.dialogText;
import static com.evberel.pokerhu.App.hand;
import static com.evberel.pokerhu.App.idle;
import static com.evberel.pokerhu.App.saved;
import static com.evberel.pokerhu.App.shown;
import static com.evberel.pokerhu.App.table;
import static com.evberel.pokerhu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evberel.pokerhu.views.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

	// Cards are numbered suit by suit from the deuce: spades 0-12, hearts 13-25, diamonds 26-38,
	// clubs 39-51.
	private static final int AS = 12, AH = 25, SEVEN_S = 5, TWO_H = 13, TWO_S = 0, THREE_D = 27, FIVE_C = 42,
			NINE_D = 33, JACK_C = 48, KING_H = 24, KING_D = 37, FOUR_H = 15, FOUR_S = 2;
	/**
	 * The board has no pair and no three cards of one suit, and A-K-Q-4 cards do not complete a
	 * straight with it, so every hand here is decided by its hole cards.
	 */
	private static final int[] BOARD = { TWO_S, THREE_D, FIVE_C, NINE_D, JACK_C };

	/**
	 * Reads the text of the chip stack inside the given chips view.
	 */
	private static String bets(MainActivity activity, int chipsView) {
		return ((android.widget.TextView) activity.findViewById(chipsView).findViewById(R.id.chips_text)).getText()
				.toString();
	}

	/**
	 * A card counts as face up when its front view is visible.
	 */
	private static boolean faceUp(MainActivity activity, int cardView) {
		CardView card = (CardView) activity.findViewById(cardView);
		return card.findViewById(R.id.cardFront).getVisibility() == View.VISIBLE;
	}

	@Test
	public void singlePlayerDealsAHandAndPostsTheBlinds() {
		MainActivity activity = table();
		// Sets are compared because the dealer is random, so either side may hold the $25 small
		// blind.
		assertEquals(new HashSet<String>(Arrays.asList("$25", "$50")), new HashSet<String>(Arrays.asList(
				bets(activity, R.id.chips_view_player_bets), bets(activity, R.id.chips_view_opponent_bets))));
		idle(500);
		assertTrue(faceUp(activity, R.id.player_card1) && faceUp(activity, R.id.player_card2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.opponent_card1).findViewById(R.id.cardBack).getVisibility());
		assertTrue(!faceUp(activity, R.id.opponent_card1) && !faceUp(activity, R.id.opponent_card2));
		// Exactly one of the two dealer buttons is scaled differently; the last check ties scale 1
		// on the computer's button to the computer having acted.
		assertTrue(activity.findViewById(R.id.dealerPlayer).getScaleX() != activity.findViewById(R.id.dealerAndroid).getScaleX());
		// The dealer acts first: the computer has acted only when it deals.
		idle(2500);
		// The computer's choice on a random deal varies, so both outcomes are accepted.
		if (text(activity, R.id.textViewOppToast).equals("(Fold)")) {
			// The computer folded the deal, so the player takes the blinds.
			idle(1000);
			// The player posted the 50 big blind and takes the computer's 25 small blind: 2500 +
			// 25 = 2525.
			assertEquals("$2525", text(activity, R.id.textViewYourStack_nr));
		} else {
			assertTrue(shown(activity, R.id.fold));
		}
		assertEquals(activity.findViewById(R.id.dealerAndroid).getScaleX() == 1, text(activity, R.id.textViewOppToast).length() > 0);
	}

	@Test
	public void theBetterHandTakesThePotAtTheShowdown() {
		// History is counted first, so the check does not depend on hands already stored.
		int hands = HandHistoryManager.getPokerHands().size();
		// After the board, the numbers are the player's stack and bet, the computer's stack and
		// bet, and the pot; the expected stacks below bear this out.
		hand(new int[] { AS, AH }, new int[] { SEVEN_S, TWO_H }, BOARD, 4, 2400, 0, 2400, 0, 200, true);
		MainActivity activity = table();
		click(activity, R.id.call);
		idle(3000);
		// The player takes the 200 pot: 2400 + 200 = 2600, and stored chips rise by the 100 net
		// gain to 10100.
		assertEquals("$2600", text(activity, R.id.textViewYourStack_nr));
		assertEquals("$2400", text(activity, R.id.textViewOppStack_nr));
		assertEquals(10100, SaveManager.getChips());
		assertEquals(hands + 1, HandHistoryManager.getPokerHands().size());
		assertEquals(Constants.PLAYER1_WINS, HandHistoryManager.getPokerHands().get(hands).getHandWinner());
	}

	@Test
	public void aTieSplitsThePot() {
		hand(new int[] { KING_H, FOUR_H }, new int[] { KING_D, FOUR_S }, BOARD, 4, 2400, 0, 2400, 0, 200, true);
		MainActivity activity = table();
		click(activity, R.id.call);
		idle(3000);
		// Both sides play K J 9 5 4, so each gets 100 back: 2400 + 100 = 2500, and stored chips
		// stay at 10000.
		assertEquals("$2500", text(activity, R.id.textViewYourStack_nr));
		assertEquals("$2500", text(activity, R.id.textViewOppStack_nr));
		assertEquals(10000, SaveManager.getChips());
	}

	@Test
	public void theComputerFoldsAndThePlayerTakesThePot() {
		// The player raises from the small blind, and the computer folds seven-deuce.
		hand(new int[] { AS, AH }, new int[] { SEVEN_S, TWO_H }, null, 1, 2475, 25, 2450, 50, 0, false);
		MainActivity activity = table();
		click(activity, R.id.bet);
		idle(3000);
		assertEquals("(Fold)", text(activity, R.id.textViewOppToast));
		// The player's raise comes back, and the player gains the computer's 50 blind: 2475 + 25 +
		// 50 = 2550, and chips rise to 10050.
		assertEquals("$2550", text(activity, R.id.textViewYourStack_nr));
		assertEquals(10050, SaveManager.getChips());
	}

	@Test
	public void thePlayerFoldsAndTheComputerTakesThePot() {
		hand(new int[] { AS, AH }, new int[] { SEVEN_S, TWO_H }, null, 1, 2475, 25, 2450, 50, 0, false);
		MainActivity activity = table();
		click(activity, R.id.fold);
		idle(2500);
		// The computer gets its 50 back and takes the player's 25: 2450 + 50 + 25 = 2525, and
		// stored chips drop by 25.
		assertEquals("$2525", text(activity, R.id.textViewOppStack_nr));
		assertEquals(9975, SaveManager.getChips());
	}

	@Test
	public void theLevelFollowsTheTotalWon() {
		saved();
		SaveManager.setTotalWon(3000);
		MainActivity activity = table();
		assertEquals("Difficuly level is now set to: Medium", dialogText(activity, "info_dialog"));
		click(activity, R.id.imageAndroid);
		// A total won of 3000 puts the player at Medium; the next level, Hard, is another 4500
		// away.
		assertEquals("Difficulty level: Medium\nNext level: Hard (win $4500 more)", dialogText(activity, "info_dialog"));
	}

	@Test
	public void theBlindsRiseAfterFiveHandsWhenIncreasingBlindsIsOn() {
		saved();
		// Five hands played at this level make the blinds double from 25/50 to 50/100 when the
		// next hand is dealt, and a toast announces it.
		SaveManager.setHandsPlayedThisLevel(5);
		MainActivity activity = table();
		assertEquals("New blind level", ShadowToast.getTextOfLatestToast());
		assertEquals(new HashSet<String>(Arrays.asList("$50", "$100")), new HashSet<String>(Arrays.asList(
				bets(activity, R.id.chips_view_player_bets), bets(activity, R.id.chips_view_opponent_bets))));
	}

	@Test
	public void theBlindsStayWhenIncreasingBlindsIsOff() {
		saved();
		SaveManager.setHandsPlayedThisLevel(5);
		SaveManager.setIncreasingBlindsVsAi(false);
		MainActivity activity = table();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(new HashSet<String>(Arrays.asList("$25", "$50")), new HashSet<String>(Arrays.asList(
				bets(activity, R.id.chips_view_player_bets), bets(activity, R.id.chips_view_opponent_bets))));
	}

	private static int tint(MainActivity activity, int button) {
		LightingColorFilter filter = (LightingColorFilter) ((NinePatchDrawable) activity.findViewById(button).getBackground()
				.getCurrent()).getPaint().getColorFilter();
		// Reads the colour multiply of the LightingColorFilter on the button's current nine-patch
		// background, or 0 when the button has no filter.
		return filter == null ? 0 : filter.getColorMultiply();
	}

	@Test
	public void theHintAtEasyColoursTheSuggestedButton() {
		// Aces facing the big blind: the hint is to raise.
		hand(new int[] { AS, AH }, new int[] { SEVEN_S, TWO_H }, null, 1, 2475, 25, 2450, 50, 0, false);
		MainActivity activity = table();
		assertEquals(0x00ff00, tint(activity, R.id.bet));
		assertEquals(0xff0000, tint(activity, R.id.call));
		assertEquals(0xff0000, tint(activity, R.id.fold));
		assertTrue(shown(activity, R.id.playerHandRanking));
		assertEquals("(Top 5%)", text(activity, R.id.playerHandRanking));

		// Help turns the hint off, which removes the tints and hides the ranking text.
		click(activity, R.id.help);
		assertEquals(0, tint(activity, R.id.bet));
		assertEquals(0, tint(activity, R.id.fold));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.playerHandRanking).getVisibility());
	}

	@Test
	public void theSpeakerTogglesTheSound() {
		MainActivity activity = table();
		click(activity, R.id.speaker);
		assertEquals(false, SoundManager.getEnableSound());
		assertEquals(R.drawable.sound_off, shadowOf(((ImageView) activity.findViewById(R.id.speaker)).getDrawable()).getCreatedFromResId());
		click(activity, R.id.speaker);
		assertEquals(true, SoundManager.getEnableSound());
		assertEquals(R.drawable.sound_on, shadowOf(((ImageView) activity.findViewById(R.id.speaker)).getDrawable()).getCreatedFromResId());
	}

	private static int face(MainActivity activity, int cardView) {
		ImageView front = (ImageView) activity.findViewById(cardView).findViewById(R.id.cardFront);
		return shadowOf(front.getDrawable()).getCreatedFromResId();
	}

	/** The stacks, bets, pot and the cards that show. */
	private static List<Object> tableState(MainActivity activity) {
		List<Object> state = new ArrayList<Object>(Arrays.asList(text(activity, R.id.textViewYourStack_nr),
				text(activity, R.id.textViewOppStack_nr), bets(activity, R.id.chips_view_pot),
				bets(activity, R.id.chips_view_player_bets), bets(activity, R.id.chips_view_opponent_bets)));
		for (int card : new int[] { R.id.player_card1, R.id.player_card2, R.id.board_card1, R.id.board_card2,
				R.id.board_card3, R.id.board_card4, R.id.board_card5 }) {
			state.add(faceUp(activity, card) ? face(activity, card) : 0);
		}
		return state;
	}

	@Test
	public void aHandLeftOnTheStartScreenIsResumed() {
		hand(new int[] { AS, AH }, new int[] { SEVEN_S, TWO_H }, BOARD, 2, 2300, 50, 2400, 50, 200, false);
		MainActivity activity = table();
		click(activity, R.id.bet);
		idle(3000);
		List<Object> before = tableState(activity);

		// Going back to the start screen and opening single player again must restore exactly the
		// same stacks, bets, pot and cards.
		activity.onBackPressed();
		idle(500);
		click(activity, R.id.single_player);
		idle(500);
		assertEquals(before, tableState(activity));
	}

	@Test
	public void aStackAtZeroEndsTheGameAndNewGameStartsAgain() {
		// The player is all in on the river and loses to a pair of deuces.
		hand(new int[] { KING_H, FOUR_H }, new int[] { SEVEN_S, TWO_H }, BOARD, 4, 0, 100, 2300, 100, 2300, false);
		MainActivity activity = table();
		idle(3000);
		GameOverDialogFragment gameOver = (GameOverDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("game_over");
		assertEquals("You have lost the match!", ((android.widget.TextView) gameOver.getView().findViewById(R.id.game_over_text)).getText());
		assertTrue(shown(activity, R.id.new_game));
		assertEquals(8750, SaveManager.getChips());

		// A new game deals again with fresh stacks and posted blinds, so the stacks are 2475 and
		// 2450 in either order.
		click(activity, R.id.new_game);
		assertEquals(new HashSet<String>(Arrays.asList("$2475", "$2450")), new HashSet<String>(Arrays.asList(
				text(activity, R.id.textViewYourStack_nr), text(activity, R.id.textViewOppStack_nr))));
	}

	@Test
	public void aWonGameCanBeBraggedAbout() throws Exception {
		// The computer is all in on the river and loses to a pair of aces.
		hand(new int[] { AS, AH }, new int[] { SEVEN_S, KING_D }, BOARD, 4, 2300, 100, 0, 100, 2300, true);
		MainActivity activity = table();
		click(activity, R.id.call);
		idle(3000);
		GameOverDialogFragment gameOver = (GameOverDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("game_over");
		View brag = gameOver.getView().findViewById(R.id.game_over_brag);
		assertEquals(View.VISIBLE, brag.getVisibility());

		brag.performClick();
		assertEquals("Failed to share image.", ShadowToast.getTextOfLatestToast());

		App.shareTarget(activity, "image/*");
		brag.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", sent.getType());
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void bettingStopsAtFourBetsAStreet() {
		// On the flop the computer, holding quads, re-raised to three bets.
		hand(new int[] { AS, AH }, new int[] { TWO_H, 39 }, new int[] { TWO_S, 26, FIVE_C }, 2, 2250, 100, 2200, 150, 100, true);
		MainActivity activity = table();
		assertTrue(shown(activity, R.id.bet));
		click(activity, R.id.bet);
		assertEquals("$200", bets(activity, R.id.chips_view_player_bets));
		idle(1500);
		// A fourth bet caps the street, so the computer only calls.
		assertEquals("(Call)", text(activity, R.id.textViewOppToast));

		// Preflop, the computer's bet of 200 already caps the street, so the player can only call
		// the 100 difference.
		hand(new int[] { AS, AH }, new int[] { SEVEN_S, TWO_H }, null, 1, 2300, 100, 2300, 200, 0, true);
		activity = table();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bet).getVisibility());
		assertEquals("Call (100)", text(activity, R.id.call));
	}
}
