/*
 * Holds static state shared across the app: two hand-played flags, a new-user flag and four price
 * strings. Each value is read and written only through plain static accessors, and nothing here is
 * saved, so every value lasts only as long as the loaded class.
 */
package com.evberel.pokerhu;

public class PokerManager {
	private static boolean handPlayedSinceAd = false;
	private static boolean handPlayedSinceSave = false;
	/**
	 * Starts false, the Java default for an unset static boolean.
	 */
	private static boolean newUser;
	/**
	 * All four price strings start null; ShopDialog keeps a button's current text when its price
	 * is null or empty.
	 */
	private static String pricePremiumUpgrade;
	private static String priceGetARead;
	private static String priceSmallStack;
	private static String priceBigStack;
	
	public static boolean isHandPlayedSinceAd() {
		return handPlayedSinceAd;
	}

	public static void setHandPlayedSinceAd(boolean handPlayed) {
		handPlayedSinceAd = handPlayed;
	}

	public static boolean isHandPlayedSinceSave() {
		return handPlayedSinceSave;
	}

	public static void setHandPlayedSinceSave(boolean handPlayed) {
		handPlayedSinceSave = handPlayed;
	}

	public static boolean isNewUser() {
		return newUser;
	}

	public static void setNewUser(boolean userStatus) {
		PokerManager.newUser = userStatus;
	}
	
	public static String getPricePremiumUpgrade() {
		return pricePremiumUpgrade;
	}

	public static void setPricePremiumUpgrade(String price) {
		PokerManager.pricePremiumUpgrade = price;
	}

	public static String getPriceGetARead() {
		return priceGetARead;
	}

	public static void setPriceGetARead(String price) {
		PokerManager.priceGetARead = price;
	}

	public static String getPriceSmallStack() {
		return priceSmallStack;
	}

	public static void setPriceSmallStack(String price) {
		PokerManager.priceSmallStack = price;
	}

	public static String getPriceBigStack() {
		return priceBigStack;
	}

	public static void setPriceBigStack(String price) {
		PokerManager.priceBigStack = price;
	}
}
