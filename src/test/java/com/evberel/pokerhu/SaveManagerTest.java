/*
 * Checks SaveManager's store. Values must survive a fresh init without appearing in plain text in
 * the secure preferences, and an old plain value must move over once. Chips must default from the
 * total won, and a JSON snapshot must restore every value and report whether it holds more hands
 * than the current store.
 */
package com.evberel.pokerhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveManagerTest {

	/**
	 * The test application context is the one context that every init and preferences read here
	 * uses.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void init() {
		// init runs before every test, so each test reads the store through a freshly set-up
		// SaveManager.
		SaveManager.init(mContext);
	}

	@Test
	public void valuesAreKeptEncryptedAcrossAnInit() {
		SaveManager.setElo(1450);
		SaveManager.setLastPlayerAction("(Raise)");
		SaveManager.setGameOver(true);
		// A second init reads everything back from the preferences, so the checks below cannot be
		// met by values merely held in memory.
		SaveManager.init(mContext);
		assertEquals(1450, SaveManager.getElo());
		assertEquals("(Raise)", SaveManager.getLastPlayerAction());
		assertTrue(SaveManager.isGameOver());

		String stored = mContext.getSharedPreferences("pokerhu-secureprefs", Context.MODE_PRIVATE).getAll().toString();
		// The raw preferences map may contain neither the key name "elo" nor the values 1450 and
		// "Raise" as text.
		assertFalse(stored.contains("elo") || stored.contains("1450") || stored.contains("Raise"));
	}

	@Test
	public void anOldPlainValueMovesToTheSecureStore() {
		SharedPreferences plain = mContext.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		plain.edit().putInt("wins", 7).putInt("TOTAL_WON", 12345).commit();
		// Reading wins pulls 7 over from the plain "MainActivity" file and removes the old keys.
		// TOTAL_WON is removed too, yet reads as 0, so it is not carried over.
		assertEquals(7, SaveManager.getWins());
		assertEquals(0, SaveManager.getTotalWon());
		assertFalse(plain.contains("wins") || plain.contains("TOTAL_WON"));
		plain.edit().putInt("wins", 9).commit();
		// A value written to the plain file after the move is ignored, so the move happens only
		// once.
		assertEquals(7, SaveManager.getWins());
	}

	@Test
	public void chipsStartAtTenThousandPlusTheTotalWon() {
		// The default is 10000 plus the total won; an explicit setChips replaces it, even with 0.
		assertEquals(10000, SaveManager.getChips());
		SaveManager.setTotalWon(3000);
		assertEquals(13000, SaveManager.getChips());
		SaveManager.setChips(0);
		assertEquals(0, SaveManager.getChips());
	}

	@Test
	public void theJsonSnapshotRestoresEveryValue() {
		SaveManager.setTotalHands(120);
		SaveManager.setChips(4200);
		SaveManager.setElo(1410);
		SaveManager.setLoginBonusTime(1700000000000L);
		SaveManager.setLastOpponentAction("(Bet)");
		SaveManager.setIncreasingBlindsVsAi(false);
		String json = SaveManager.toJsonString();
		// The snapshot holds the same 120 hands as the store, so it does not count as having more.
		assertFalse(SaveManager.hasMoreHands(json.getBytes()));

		SaveManager.setTotalHands(3);
		SaveManager.setChips(100);
		SaveManager.setElo(1300);
		SaveManager.setLastOpponentAction("");
		SaveManager.setIncreasingBlindsVsAi(true);
		// With the store down to 3 hands, the 120-hand snapshot now has more; fromJsonString then
		// restores every value, including the empty action and the flipped flag.
		assertTrue(SaveManager.hasMoreHands(json.getBytes()));
		SaveManager.fromJsonString(json);
		assertEquals(120, SaveManager.getTotalHands());
		assertEquals(4200, SaveManager.getChips());
		assertEquals(1410, SaveManager.getElo());
		assertEquals(1700000000000L, SaveManager.getLoginBonusTime());
		assertEquals("(Bet)", SaveManager.getLastOpponentAction());
		assertFalse(SaveManager.isIncreasingBlindsVsAi());
	}
}
