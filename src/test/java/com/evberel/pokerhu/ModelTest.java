/*
 * Checks that a PokerInfo comes back unchanged after being written to JSON text and parsed again,
 * and that a PokerInfo parsed from text missing its values is refused. Also checks how card
 * numbers map to a card's text and image, and that a deck deals every card once and never deals a
 * card after it has been removed.
 */
package com.evberel.pokerhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evberel.pokerhu.model.PokerInfo;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Test
	public void pokerInfoSurvivesItsJsonMessage() throws Exception {
		// Two action strings and many distinct integers go in, so a field read back under the
		// wrong key would likely show up as a wrong value. The closing -1 is read back by
		// getBoardCard5, which shows that a negative number survives the trip.
		PokerInfo sent = new PokerInfo(true, false, true, false, true, false, true, false, "(Bet)", "(Call)",
				1350, 2, 3, 1, 2400, 2300, 100, 50, 400, 0, 1, 2, 3, 10, 11, 12, 13, -1);
		// toJSON and then toString give the message text, and the String constructor parses that
		// same text back into a new object.
		PokerInfo got = new PokerInfo(sent.toJSON().toString());
		assertTrue(got.isPlayer1Dealer());
		assertFalse(got.isPlayer1Turn());
		assertTrue(got.shouldStartNextStreet());
		assertEquals("(Call)", got.getLastPlayer2Action());
		assertEquals(1350, got.getRating());
		assertEquals(2, got.getBlindMultiplier());
		assertEquals(2300, got.getPlayer2Chips());
		assertEquals(50, got.getPlayer2Bets());
		assertEquals(400, got.getPot());
		assertEquals(3, got.getPlayer2Card2());
		assertEquals(13, got.getBoardCard4());
		assertEquals(-1, got.getBoardCard5());

		// An action not yet taken travels as null, and a message that lacks a value is refused.
		got = new PokerInfo(new PokerInfo(true, false, true, false, true, false, true, false, null, null,
				1350, 2, 3, 1, 2400, 2300, 100, 50, 400, 0, 1, 2, 3, 10, 11, 12, 13, -1).toJSON().toString());
		assertNull(got.getLastPlayer1Action());
		assertEquals(1350, got.getRating());
		assertEquals(400, got.getPot());
		try {
			// "{}" has none of the keys, so parsing must throw JSONException instead of filling in
			// defaults; fail() breaks the test if the constructor returns.
			new PokerInfo("{}");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void cardsHaveTheirTextAndImage() {
		// The expected texts follow a numbering that runs suit by suit from the deuce. 0 is 2s, 21
		// is 13 + 8 (the ten of hearts), 37 is 26 + 11 (the king of diamonds) and 51 is 39 + 12
		// (the ace of clubs).
		assertEquals("2s", new Card(0).getCardText());
		assertEquals("Th", new Card(21).getCardText());
		assertEquals("Kd", new Card(37).getCardText());
		assertEquals("Ac", new Card(51).getCardText());
		assertEquals(R.drawable.simple10h, new Card(21).getImageResource());
		assertEquals(R.drawable.simpleac, new Card(51).getImageResource());
		// 52 is one past the last card, and it maps to the card back.
		assertEquals(R.drawable.cardback, new Card(52).getImageResource());
	}

	@Test
	public void deckDealsFiftyTwoDistinctCardsAndRemovesOne() {
		PokerDeck deck = new PokerDeck();
		Set<Integer> dealt = new HashSet<Integer>();
		// Fifty-two draws from a fresh deck fill the set to 52 only if no card number repeats.
		for (int i = 0; i < 52; i++) {
			dealt.add(deck.getCard().getCardNumber());
		}
		assertEquals(52, dealt.size());

		deck.shuffle();
		// After the shuffle, card 7 is taken out, so none of the remaining 51 draws may return it.
		deck.removeCard(7);
		for (int i = 0; i < 51; i++) {
			assertFalse(deck.getCard().getCardNumber() == 7);
		}
	}
}
