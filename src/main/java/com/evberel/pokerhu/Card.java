/*
 * Models one playing card from a number where 0–51 are real cards and 52 selects the card back
 * image. The constructor derives rank and suit from that number once. getCardText turns them into
 * two-character text, and getImageResource maps the raw number straight to a drawable.
 */
package com.evberel.pokerhu;

public class Card {
    
    /**
     * Suit codes equal cardNumber / 13, so numbers 0–12 are spades, 13–25 hearts, 26–38 diamonds
     * and 39–51 clubs, the same order as the drawable table below.
     */
    public static final int CLUB = 3;
    public static final int DIAMOND = 2;
    public static final int HEART = 1;
    public static final int SPADE = 0;
    
    /**
     * Ace is 14 so it ranks above the king. Ranks 2 to 9 have no named constant and are just their
     * face value.
     */
    public static final int ACE = 14;
    public static final int KING = 13;
    public static final int QUEEN = 12;
    public static final int JACK = 11;
    public static final int TEN = 10;
    
    /**
     * The only input: rank and suit are derived from it and never changed afterwards.
     */
    private int mCardNumber;
    private int mRank;
    private int mSuit;
    
    
    /**
     * Example: 38 gives rank 38 % 13 + 2 = 14 (ace) and suit 38 / 13 = 2 (diamond), so the text is
     * "Ad". Number 52 gives suit 4, which matches no suit constant.
     */
    public Card(int cardNumber)  {
    	this.mCardNumber = cardNumber;
    	this.mRank = mCardNumber%13 + 2;
    	this.mSuit = mCardNumber/13;
    }
   
    
    
    public int getCardNumber(){
    	return mCardNumber;
    }

    public int getRank() {
		return mRank;
	}
    
    public int getSuit() {
		return mSuit;
	}
    
  
    /**
     * Builds text such as "Th" or "7c": ten and the face cards use letters, and the other ranks
     * use their digits.
     */
    public String getCardText() {
    	
    	String cardtext = null;

		switch ( mRank ) {
			case TEN:  cardtext = "T"; break;
			case JACK:  cardtext = "J"; break;
			case QUEEN: cardtext = "Q"; break;
			case KING: cardtext = "K"; break;
			case ACE: cardtext = "A"; break;
			// Concatenating with "" turns the numeric rank into its digit text, for example 7
			// becomes "7".
			default: cardtext = "" + mRank; 
		}
		
		// With no default case, a suit outside 0–3 (such as card 52) adds no letter, leaving text
		// like "2".
		switch ( mSuit ) {
			case SPADE: cardtext += "s"; break;
			case HEART: cardtext += "h"; break;
			case DIAMOND: cardtext += "d"; break;
			case CLUB: cardtext += "c"; break;
										
		}
		
		return cardtext;
	}
    
    

    
    /**
     * Delegates to the simple image set, so card images come only from getSimpleImageResource.
     */
    public int getImageResource(){
      return getSimpleImageResource();
    }
    
    
    
    public int getSimpleImageResource() {
      // Stays -1 for any number outside 0–52, since the switch has no default.
      int imageResource = -1;
      
      switch ( this.mCardNumber ) {
      
      case 0: imageResource = R.drawable.simple2s; break;
      case 1: imageResource = R.drawable.simple3s; break;
      case 2: imageResource = R.drawable.simple4s; break;
      case 3: imageResource = R.drawable.simple5s; break;
      case 4: imageResource = R.drawable.simple6s; break;
      case 5: imageResource = R.drawable.simple7s; break;
      case 6: imageResource = R.drawable.simple8s; break;
      case 7: imageResource = R.drawable.simple9s; break;
      // Ten images are named with "10", while getCardText uses "T" for the same rank.
      case 8: imageResource = R.drawable.simple10s; break;
      case 9: imageResource = R.drawable.simplejs; break;
      case 10: imageResource = R.drawable.simpleqs; break;
      case 11: imageResource = R.drawable.simpleks; break;
      case 12: imageResource = R.drawable.simpleas; break;
      case 13: imageResource = R.drawable.simple2h; break;
      case 14: imageResource = R.drawable.simple3h; break;
      case 15: imageResource = R.drawable.simple4h; break;
      case 16: imageResource = R.drawable.simple5h; break;
      case 17: imageResource = R.drawable.simple6h; break;
      case 18: imageResource = R.drawable.simple7h; break;
      case 19: imageResource = R.drawable.simple8h; break;
      case 20: imageResource = R.drawable.simple9h; break;
      case 21: imageResource = R.drawable.simple10h; break;
      case 22: imageResource = R.drawable.simplejh; break;
      case 23: imageResource = R.drawable.simpleqh; break;
      case 24: imageResource = R.drawable.simplekh; break;
      case 25: imageResource = R.drawable.simpleah; break;
      case 26: imageResource = R.drawable.simple2d; break;
      case 27: imageResource = R.drawable.simple3d; break;
      case 28: imageResource = R.drawable.simple4d; break;
      case 29: imageResource = R.drawable.simple5d; break;
      case 30: imageResource = R.drawable.simple6d; break;
      case 31: imageResource = R.drawable.simple7d; break;
      case 32: imageResource = R.drawable.simple8d; break;
      case 33: imageResource = R.drawable.simple9d; break;
      case 34: imageResource = R.drawable.simple10d; break;
      case 35: imageResource = R.drawable.simplejd; break;
      case 36: imageResource = R.drawable.simpleqd; break;
      case 37: imageResource = R.drawable.simplekd; break;
      case 38: imageResource = R.drawable.simplead; break;
      case 39: imageResource = R.drawable.simple2c; break;
      case 40: imageResource = R.drawable.simple3c; break;
      case 41: imageResource = R.drawable.simple4c; break;
      case 42: imageResource = R.drawable.simple5c; break;
      case 43: imageResource = R.drawable.simple6c; break;
      case 44: imageResource = R.drawable.simple7c; break;
      case 45: imageResource = R.drawable.simple8c; break;
      case 46: imageResource = R.drawable.simple9c; break;
      case 47: imageResource = R.drawable.simple10c; break;
      case 48: imageResource = R.drawable.simplejc; break;
      case 49: imageResource = R.drawable.simpleqc; break;
      case 50: imageResource = R.drawable.simplekc; break;
      case 51: imageResource = R.drawable.simpleac; break;
      // The card back: rank and suit derived for this number do not describe a real card.
      case 52: imageResource = R.drawable.cardback; break;
      
      }
     
      return imageResource;
    }
    
    
}
