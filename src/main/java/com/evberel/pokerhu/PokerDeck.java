/*
 * Keeps a shuffled list of 52 cards: shuffle rebuilds it from card numbers 0 to 51, getCard deals
 * from the front, and removeCard drops a given number.
 */
package com.evberel.pokerhu;

import java.util.ArrayList;
import java.util.Collections;

public class PokerDeck {
	private ArrayList<Card> mPokerCards;

	public PokerDeck() {
		
		this.shuffle();
	}
	
	public void shuffle() {
		// Create and shuffle the cards
		mPokerCards = new ArrayList<Card>();
		for(int i = 0; i < 52; i++) {
			mPokerCards.add(new Card(i));
		}
		Collections.shuffle(mPokerCards);
	}
	
	public Card getCard() {
		// Throws IndexOutOfBoundsException once all cards are dealt, until shuffle refills the
		// list.
		return mPokerCards.remove(0);
	}
	
	public void removeCard(int cardNr) {
		for (int i = 0; i < mPokerCards.size(); i++) {
			if(cardNr == mPokerCards.get(i).getCardNumber()) {
				mPokerCards.remove(i);
			}
		}
	}
}
