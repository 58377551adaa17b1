/*
 * Drives the start screen end to end through App's static helpers. Each test seeds SaveManager,
 * PokerManager or IabHelper's paid skus, starts a fresh MainActivity, clicks views and waits. It
 * then checks view texts, visibilities, dialogs and the stored values. IabHelper decides every
 * purchase from a static set of paid skus, so that set outlives each activity and each test. The
 * timed waits come between a click and the checks that depend on the work it starts.
 */
package com.evberel.pokerhu;

import static com.evberel.pokerhu.App.click;
import static com.evberel.pokerhu.App.dialogText;
import static com.evberel.pokerhu.App.dialogView;
import static com.evberel.pokerhu.App.idle;
import static com.evberel.pokerhu.App.saved;
import static com.evberel.pokerhu.App.screen;
import static com.evberel.pokerhu.App.shown;
import static com.evberel.pokerhu.App.start;
import static com.evberel.pokerhu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evberel.pokerhu.fragments.RulesFragment;
import com.evberel.pokerhu.fragments.StartFragment;
import com.evberel.pokerhu.iabutil.IabHelper;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	/**
	 * Seconds, not milliseconds, matching offsets such as 3601 (an hour and a second) and 4 * 24 *
	 * 3600 (four days) below. It is fixed once when the class loads.
	 */
	private static final long NOW = System.currentTimeMillis() / 1000;
	/**
	 * Every sku a test may mark paid, so that unpay() can clear them all.
	 */
	private static final String[] SKUS = { StartFragment.KEY_PREFS_PREMIUM_UPGRADE, StartFragment.KEY_PREFS_GET_A_READ,
			StartFragment.KEY_PREFS_SMALL_STACK, "big_stack" };

	/**
	 * IabHelper's paid set is static, so without this a test that marks skus paid would make
	 * purchases in later tests succeed.
	 */
	@After
	public void unpay() {
		for (String sku : SKUS) {
			IabHelper.setPaid(sku, false);
		}
	}

	@Test
	public void newPlayerSeesChipsRatingAndThePlayMenu() {
		MainActivity activity = start();
		// These are the values a start shows when no chips or rating have been seeded.
		assertEquals("10000", text(activity, R.id.chipsTextAnim));
		assertEquals("1300", text(activity, R.id.ratingTextAnim));
		assertTrue(shown(activity, R.id.single_player) && shown(activity, R.id.multi_player) && shown(activity, R.id.settings));
		// The leaderboard button belongs to the stats menu, so it stays GONE while the play menu
		// is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.leaderboard).getVisibility());
	}

	@Test
	public void statsAndHelpSwapsTheMenusAndBackReturns() {
		MainActivity activity = start();
		click(activity, R.id.statsAndHelp);
		// The wait lets the menu swap finish before the button label and the visibilities are
		// read.
		idle(500);
		assertEquals("Main menu", text(activity, R.id.statsAndHelp));
		assertTrue(shown(activity, R.id.leaderboard) && shown(activity, R.id.achievements) && shown(activity, R.id.rules));
		assertEquals(View.GONE, activity.findViewById(R.id.single_player).getVisibility());

		// The first back only swaps the menus back; the activity is not finishing yet.
		activity.onBackPressed();
		idle(500);
		assertEquals("Stats and help", text(activity, R.id.statsAndHelp));
		assertTrue(shown(activity, R.id.single_player));
		assertFalse(activity.isFinishing());

		// A second back, now from the play menu, finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rulesShowAllSevenAndBackReturnsToTheStart() {
		MainActivity activity = start();
		click(activity, R.id.statsAndHelp);
		idle(500);
		click(activity, R.id.rules);
		assertTrue(screen(activity) instanceof RulesFragment);
		String rules = text(activity, R.id.rules_text);
		assertTrue(rules.startsWith(activity.getString(R.string.rules_1)));
		assertTrue(rules.endsWith(activity.getString(R.string.rules_7)));
		// The rules text is rules_1 to rules_7 joined by blank lines, so splitting on a blank line
		// gives exactly 7 parts. An extra blank line inside a rule would change the count.
		assertEquals(7, rules.split("\n\n").length);

		activity.onBackPressed();
		idle(100);
		assertTrue(screen(activity) instanceof StartFragment);
	}

	@Test
	public void settingsShowTheSavedChoicesOkSavesAndCancelKeeps() {
		saved();
		SaveManager.setShowHint(false);
		MainActivity activity = start();
		click(activity, R.id.settings);
		View settings = dialogView(activity, "settings_dialog");
		CheckBox sound = (CheckBox) settings.findViewById(R.id.settings_chkSound);
		CheckBox hint = (CheckBox) settings.findViewById(R.id.settings_chkHelp);
		CheckBox blinds = (CheckBox) settings.findViewById(R.id.settings_chkIncBlinds);
		// Sound and increasing blinds are expected on, while the hint box reflects the
		// setShowHint(false) made before start.
		assertTrue(sound.isChecked() && !hint.isChecked() && blinds.isChecked());

		sound.setChecked(false);
		blinds.setChecked(false);
		settings.findViewById(R.id.settings_ok).performClick();
		// OK writes both unticked boxes to SaveManager and also turns SoundManager's sound off at
		// once.
		assertFalse(SaveManager.isSoundOn() || SaveManager.isIncreasingBlindsVsAi() || SoundManager.getEnableSound());

		click(activity, R.id.settings);
		settings = dialogView(activity, "settings_dialog");
		((CheckBox) settings.findViewById(R.id.settings_chkHelp)).setChecked(true);
		settings.findViewById(R.id.settings_cancel).performClick();
		// Cancel drops the ticked hint box, so the stored false survives.
		assertFalse(SaveManager.isShowHint());
	}

	private static View shop(MainActivity activity) {
		click(activity, R.id.shop);
		return dialogView(activity, "shop_dialog");
	}

	/** Each label the shop shows, on a button or not, is laid out whole on one line. Needs native graphics, which measure and wrap text as a device does. */
	private static void assertLabelsOnOneLine(View shop) {
		// The labels are every child of the no-ads button's parent, so each sibling there must be
		// a TextView, as Buttons are, or the cast fails.
		ViewGroup labels = (ViewGroup) shop.findViewById(R.id.no_ads_button).getParent();
		for (int i = 0; i < labels.getChildCount(); i++) {
			TextView label = (TextView) labels.getChildAt(i);
			if (label.getVisibility() == View.VISIBLE) {
				// The label's own text is the failure message, naming the label that wrapped.
				assertEquals(label.getText().toString(), 1, label.getLineCount());
			}
		}
	}

	@Test
	public void anUnpaidPurchaseChangesNothingAndSaysSo() {
		MainActivity activity = start();
		// The shop is reopened on each round, since a purchase answer closes or replaces it.
		// unpay() left no sku paid, so all four answers are unpaid.
		for (int button : new int[] { R.id.no_ads_button, R.id.get_a_read_button, R.id.small_stack_button, R.id.big_stack_button }) {
			shop(activity).findViewById(button).performClick();
			idle(100);
			// The expected text is the shop's "Nothing was bought: " prefix followed by
			// IabHelper's message for an unpaid sku.
			assertEquals("Nothing was bought: The purchase was not paid.", dialogText(activity, "info_dialog"));
		}
		assertFalse(SaveManager.isPremiumUpgrade() || SaveManager.isGetARead());
		// Both failed stack purchases leave the starting 10000 chips.
		assertEquals(10000, SaveManager.getChips());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void paidPurchasesAreBoughtAndAdded() {
		for (String sku : SKUS) {
			IabHelper.setPaid(sku, true);
		}
		MainActivity activity = start();
		View shop = shop(activity);
		assertEquals(View.GONE, shop.findViewById(R.id.no_ads_bought).getVisibility());
		// The native graphics mode set on this test gives the real line counts that this check
		// needs.
		assertLabelsOnOneLine(shop);
		shop.findViewById(R.id.small_stack_button).performClick();
		idle(100);
		// The small stack adds 10000: from 10000 to 20000.
		assertEquals(20000, SaveManager.getChips());
		shop.findViewById(R.id.big_stack_button).performClick();
		idle(100);
		// The big stack adds 50000: from 20000 to 70000.
		assertEquals(70000, SaveManager.getChips());
		shop.findViewById(R.id.no_ads_button).performClick();
		shop.findViewById(R.id.get_a_read_button).performClick();
		// Both clicks come before one wait, so both posted purchase answers are handled before the
		// shop is reopened.
		idle(100);

		// The reopened shop shows the bought labels in place of the two one-time buttons.
		shop = shop(activity);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.no_ads_bought).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.no_ads_button).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.get_a_read_bought).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.get_a_read_button).getVisibility());
		assertLabelsOnOneLine(shop);
	}

	@Test
	public void tooFewChipsOpenTheShopAndTheAlert() {
		saved();
		// 2000 chips with a bonus time of now gives no top-up at start, so the bankroll stays too
		// small to play.
		SaveManager.setChips(2000);
		SaveManager.setLoginBonusTime(NOW);
		MainActivity activity = start();
		click(activity, R.id.single_player);
		idle(300);
		// The game screen is not entered; the shop and a "Not enough chips" alert open over the
		// start screen.
		assertTrue(screen(activity) instanceof StartFragment);
		assertNotNull(dialogView(activity, "shop_dialog"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not enough chips", shadowOf(alert).getTitle().toString());
	}

	@Test
	public void freeChipsTopUpALowBankrollAfterAnHour() {
		saved();
		SaveManager.setChips(1000);
		// The last bonus was 3601 s ago, just over an hour, so start tops the 1000 chips up to
		// 2500.
		SaveManager.setLoginBonusTime(NOW - 3601);
		MainActivity activity = start();
		assertEquals(2500, SaveManager.getChips());
		assertEquals("Your bankroll is topped up to 2500 chips.", dialogText(activity, "info_dialog"));

		SaveManager.setChips(1000);
		// 1800 s ago is half an hour. The free-chips button refuses, reports the remaining 3600 -
		// 1800 = 1800 s as 30 minutes, and leaves the 1000 chips.
		SaveManager.setLoginBonusTime(NOW - 1800);
		shop(activity).findViewById(R.id.get_free_chips).performClick();
		idle(100);
		assertEquals(1000, SaveManager.getChips());
		assertEquals("Your next free chips come in 30 minutes.", dialogText(activity, "info_dialog"));
	}

	private static View rateDialog(MainActivity activity) {
		return dialogView(activity, "apprater_dialog");
	}

	@Test
	public void theRateDialogAsksAfterSevenLaunchesAndThreeDays() {
		saved();
		// The first launch was four days back, past the three-day wait. From a stored count of 5,
		// the first start shows no dialog and the second one, the seventh launch, does.
		SaveManager.setLaunchCount(5);
		SaveManager.setDateFirstLaunch(NOW - 4 * 24 * 3600);
		assertNull(rateDialog(start()));
		MainActivity activity = start();
		rateDialog(activity).findViewById(R.id.laterButton).performClick();
		idle(100);
		// Later defers the question, so the very next start asks nothing.
		assertNull(rateDialog(start()));

		// The count is set back to 6 so the next start is a seventh launch again.
		SaveManager.setLaunchCount(6);
		SaveManager.setDateFirstLaunch(NOW - 4 * 24 * 3600);
		activity = start();
		rateDialog(activity).findViewById(R.id.rateButton).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Rate opens this package's store listing through a market: VIEW intent.
		assertEquals("market://details?id=com.evberel.pokerhu", store.getDataString());
		SaveManager.setLaunchCount(6);
		// Even at the threshold again, a start after Rate shows no dialog.
		assertNull(rateDialog(start()));
	}

	@Test
	public void noThanksNeverAsksAgain() {
		saved();
		SaveManager.setLaunchCount(6);
		SaveManager.setDateFirstLaunch(NOW - 4 * 24 * 3600);
		rateDialog(start()).findViewById(R.id.noThanksButton).performClick();
		SaveManager.setLaunchCount(6);
		// After No thanks, a start at the threshold asks nothing.
		assertNull(rateDialog(start()));
	}

	@Test
	public void theInterstitialShowsOnceAfterAHandUnlessPremium() {
		PokerManager.setHandPlayedSinceAd(true);
		MainActivity activity = start();
		// A hand played since the last ad makes the start launch MoPub's interstitial activity.
		assertEquals(MoPubInterstitial.ACTION_SHOW, shadowOf(activity).getNextStartedActivity().getAction());
		activity = start();
		// The second start launches nothing, so the first one cleared the flag.
		assertNull(shadowOf(activity).getNextStartedActivity());

		SaveManager.setPremiumUpgrade(true);
		PokerManager.setHandPlayedSinceAd(true);
		activity = start();
		// Premium suppresses the interstitial even with the flag set.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void getAReadShowsTheComputersCardsAfterItFolds() {
		IabHelper.setPaid(StartFragment.KEY_PREFS_GET_A_READ, true);
		App.hand(new int[] { 12, 25 }, new int[] { 5, 13 }, null, 1, 2475, 25, 2450, 50, 0, false);
		// Get a Read is bought through the shop first, with its sku already marked paid.
		MainActivity activity = start();
		shop(activity).findViewById(R.id.get_a_read_button).performClick();
		idle(100);
		click(activity, R.id.single_player);
		click(activity, R.id.bet);
		// The long wait lets the computer answer the bet; with this seeded hand it folds.
		idle(2000);
		assertEquals("(Fold)", text(activity, R.id.textViewOppToast));
		// With Get a Read bought, the folded computer's first card shows its front.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.opponent_card1).findViewById(R.id.cardFront).getVisibility());
	}
}
