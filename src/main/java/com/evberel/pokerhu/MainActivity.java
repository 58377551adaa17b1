/*
 * Hosts every screen in one fragment container and connects the screens to the services around
 * them. onCreate first initialises the static SaveManager and SoundManager and brings sound in
 * line with the saved setting. It then wires the invitation popup, creates the game and app-state
 * clients, billing and an interstitial, and finally counts the launch and checks for free chips.
 * Screens register a MainActivityCallback to hear the sign-in result passed on by onConnected and
 * onConnectionFailed. Purchases, free chips and the rating prompt all keep their state in
 * SaveManager, with times as seconds since the epoch.
 */
package com.evberel.pokerhu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evberel.pokerhu.fragments.MainFragment;
import com.evberel.pokerhu.fragments.StartFragment;
import com.evberel.pokerhu.iabutil.IabHelper;
import com.evberel.pokerhu.iabutil.IabResult;
import com.evberel.pokerhu.iabutil.Purchase;
import com.evberel.pokerhu.util.Log;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionCallbacks;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * The one activity. It holds the screens in fragment_holder, and owns the Google Play game
 * services clients, billing, the interstitial ad, the rate dialog and the free chips.
 */
public class MainActivity extends FragmentActivity implements ConnectionCallbacks, OnInvitationReceivedListener {

	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Bit flags for googleReconnectClients. A caller can OR them together to reconnect both
	 * clients at once.
	 */
	private static final int CLIENT_GAMES = 1;
	private static final int CLIENT_APPSTATE = 4;
	/**
	 * Request code handed to the purchase flow.
	 */
	private static final int RC_PURCHASE = 10001;
	private static final String SKU_BIG_STACK = "big_stack";
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	/**
	 * One hour, in seconds, between free chip top-ups.
	 */
	private static final long FREE_CHIPS_INTERVAL = 60 * 60;
	/**
	 * The rating prompt needs both this many launches and SECONDS_UNTIL_PROMPT (three days) since
	 * the first launch.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	private static final long SECONDS_UNTIL_PROMPT = 3 * 24 * 60 * 60;

	private GamesClient mGamesClient;
	private AppStateClient mAppStateClient;
	private IabHelper mHelper;
	private MoPubInterstitial mInterstitial;
	/**
	 * Set by the current screen. While it is null, sign-in results are only logged.
	 */
	private MainActivityCallback mMainActivityCallback;
	private View mInvitationPopup;
	/**
	 * Holds only the latest invitation. A newer one overwrites it before the popup is answered.
	 */
	private String mIncomingInvitationId;

	public interface MainActivityCallback {
		void handleOnSignInFailed();

		void handleOnSignInSucceeded();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SaveManager must be ready first, because the sound check, countLaunch and checkFreeChips
		// below all read it.
		SaveManager.init(this);
		SoundManager.init(this);
		// SoundManager starts enabled, so a single toggle is enough to match the saved setting
		// either way.
		if (SoundManager.getEnableSound() != SaveManager.isSoundOn()) {
			SoundManager.toggleSound();
		}

		setContentView(R.layout.activity_main);
		// This runs only on a fresh start. After recreation the fragment manager restores the
		// screen, and adding here would stack a second StartFragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, new StartFragment()).commit();
		}
		mInvitationPopup = findViewById(R.id.invitation_popup);
		findViewById(R.id.button_accept_popup_invitation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acceptInvitation();
			}
		});
		findViewById(R.id.button_decline_popup_invitation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInvitationPopup.setVisibility(View.GONE);
				// Declines the id stored by onInvitationReceived.
				mGamesClient.declineRoomInvitation(mIncomingInvitationId);
			}
		});

		// The activity is passed as the connection callbacks, so its onConnected and
		// onConnectionFailed receive the outcome of connect().
		mGamesClient = new GamesClient(this, this);
		mAppStateClient = new AppStateClient(this, null);
		mHelper = new IabHelper(this, BASE64_PUBLIC_KEY);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.i(TAG, "Billing setup: " + result.getMessage());
			}
		});
		mInterstitial = new MoPubInterstitial(this, AdNetworkConstants.MOPUB_INTERSTITIAL_AD_UNIT_ID);
		// Loaded at once so that an ad can be ready by the time showInterstitial first runs.
		mInterstitial.load();

		countLaunch();
		// Passing false means a start with nothing due shows no dialog.
		checkFreeChips(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A player who has signed in before is signed in again silently.
		if (!SaveManager.isFirstLogin()) {
			googleBeginUserInitiatedSignIn();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both clients drop their connections on stop. onStart reconnects them for a player who
		// has signed in before.
		mGamesClient.disconnect();
		mAppStateClient.disconnect();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.dispose();
		mInterstitial.destroy();
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		// The current screen gets the back press first. Only when its handler returns false does
		// the activity pop the back stack or finish.
		if (fragment instanceof StartFragment && ((StartFragment) fragment).handleBackPress()) {
			return;
		}
		if (fragment instanceof MainFragment && ((MainFragment) fragment).handleBackPress()) {
			return;
		}
		super.onBackPressed();
	}

	public void setMainActivityCallback(MainActivityCallback callback) {
		mMainActivityCallback = callback;
	}

	public void changeMainFragment(Fragment fragment) {
		// Adding to the back stack lets back return to the screen that was replaced.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).addToBackStack(null)
				.commit();
	}

	public void showInformation(String title, String info, boolean finish) {
		InfoDialog infoDialog = new InfoDialog();
		infoDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_settings);
		infoDialog.setTitle(title);
		infoDialog.setText(info);
		infoDialog.setFinishOnDismiss(finish);
		infoDialog.show(getSupportFragmentManager(), "info_dialog");
	}

	public void showShopDialog() {
		ShopDialog shopDialog = new ShopDialog();
		shopDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_settings);
		shopDialog.show(getSupportFragmentManager(), "shop_dialog");
	}

	/************************************************************************
	 * GOOGLE PLAY GAME SERVICES                                            *
	 ************************************************************************/

	@Override
	public void onConnected() {
		Log.i(TAG, "Signed in as " + mGamesClient.getCurrentPlayerId());
		// Invitations are listened for only once connected. Until then onInvitationReceived is not
		// called.
		mGamesClient.registerInvitationListener(this);
		if (mMainActivityCallback != null) {
			mMainActivityCallback.handleOnSignInSucceeded();
		}
	}

	@Override
	public void onConnectionFailed() {
		Log.w(TAG, "Sign-in failed");
		if (mMainActivityCallback != null) {
			mMainActivityCallback.handleOnSignInFailed();
		}
	}

	public boolean googleIsSignedIn() {
		return mGamesClient.isConnected();
	}

	public GamesClient googleGetGamesClient() {
		return mGamesClient;
	}

	public AppStateClient googleGetAppStateClient() {
		return mAppStateClient;
	}

	public void googleShowAlert(String message) {
		// Shows an empty title with the message.
		googleShowAlert("", message);
	}

	public void googleShowAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null)
				.create().show();
	}

	public void googleBeginUserInitiatedSignIn() {
		mGamesClient.connect();
		mAppStateClient.connect();
	}

	public void googleSignOut() {
		// Signs out first, then closes both connections, so onStart will not reconnect silently
		// only if SaveManager also reports a first login.
		mGamesClient.signOut();
		mGamesClient.disconnect();
		mAppStateClient.disconnect();
	}

	public void googleReconnectClients(int whichClients) {
		// For example, whichClients 5 reconnects both clients, and 1 reconnects only the games
		// client.
		if ((whichClients & CLIENT_GAMES) != 0) {
			mGamesClient.disconnect();
			mGamesClient.connect();
		}
		if ((whichClients & CLIENT_APPSTATE) != 0) {
			mAppStateClient.disconnect();
			mAppStateClient.connect();
		}
	}

	public void googleFinishActivity(int requestCode) {
		finishActivity(requestCode);
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		// The id is stored before the popup shows, so accept and decline both act on this
		// invitation.
		mIncomingInvitationId = invitation.getInvitationId();
		((TextView) findViewById(R.id.incoming_invitation_text)).setText(invitation.getInviterName()
				+ " is inviting you to a game");
		mInvitationPopup.setVisibility(View.VISIBLE);
	}

	private void acceptInvitation() {
		mInvitationPopup.setVisibility(View.GONE);
		// The invitation is answered by opening a multiplayer table that carries the invitation id
		// in its arguments.
		MainFragment frag = new MainFragment();
		Bundle args = new Bundle();
		args.putBoolean(MainFragment.KEY_ARG_MULTIPLAYER, true);
		args.putString(MainFragment.KEY_ARG_INVITATION_ID, mIncomingInvitationId);
		frag.setArguments(args);
		changeMainFragment(frag);
	}

	/************************************************************************
	 * SHOP, FREE CHIPS, RATING AND ADS                                     *
	 ************************************************************************/

	public void purchasePremiumUpgrade() {
		// The upgrade SKUs reuse StartFragment's preference key strings, and handlePurchase
		// compares against the same constants.
		purchase(StartFragment.KEY_PREFS_PREMIUM_UPGRADE);
	}

	public void purchaseGetARead() {
		purchase(StartFragment.KEY_PREFS_GET_A_READ);
	}

	public void purchaseSmallStack() {
		purchase(StartFragment.KEY_PREFS_SMALL_STACK);
	}

	public void purchaseBigStack() {
		purchase(SKU_BIG_STACK);
	}

	private void purchase(String sku) {
		// The result arrives through the listener. On failure nothing is saved and the player sees
		// the billing message.
		mHelper.launchPurchaseFlow(this, sku, RC_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isSuccess()) {
					handlePurchase(purchase.getSku());
				} else {
					showInformation("Purchase", "Nothing was bought: " + result.getMessage(), false);
				}
			}
		});
	}

	/**
	 * Maps a SKU to its reward: two one-time flags, or 10000 or 50000 chips added to the current
	 * bankroll. An unknown SKU grants nothing but still gets the thank-you dialog.
	 */
	private void handlePurchase(String sku) {
		if (StartFragment.KEY_PREFS_PREMIUM_UPGRADE.equals(sku)) {
			SaveManager.setPremiumUpgrade(true);
		} else if (StartFragment.KEY_PREFS_GET_A_READ.equals(sku)) {
			SaveManager.setGetARead(true);
		} else if (StartFragment.KEY_PREFS_SMALL_STACK.equals(sku)) {
			SaveManager.setChips(SaveManager.getChips() + 10000);
		} else if (SKU_BIG_STACK.equals(sku)) {
			SaveManager.setChips(SaveManager.getChips() + 50000);
		}
		showInformation("Purchase", "Thank you for your purchase!", false);
	}

	public void selectGetFreeChips() {
		checkFreeChips(true);
	}

	/**
	 * An hour after the last free chips, a bankroll below the start stack is topped up to it.
	 * Times are seconds since the epoch.
	 */
	private void checkFreeChips(boolean fromButton) {
		long now = System.currentTimeMillis() / 1000;
		// For example, a last bonus at 1000 gives next = 4600. A press at 4000 then reports (600 +
		// 59) / 60 = 10 minutes, because the +59 rounds any part of a minute up.
		long next = SaveManager.getLoginBonusTime() + FREE_CHIPS_INTERVAL;
		// Both conditions must hold. The bonus time moves only when chips are granted, so a player
		// above the start stack keeps the hour already waited.
		if (now >= next && SaveManager.getChips() < Constants.START_STACK_SIZE) {
			SaveManager.setChips(Constants.START_STACK_SIZE);
			SaveManager.setLoginBonusTime(now);
			showInformation("Free chips", "Your bankroll is topped up to " + Constants.START_STACK_SIZE + " chips.", false);
		} else if (fromButton) {
			showInformation("Free chips", now < next
					? "Your next free chips come in " + ((next - now + 59) / 60) + " minutes."
					: "Free chips come when your bankroll is below " + Constants.START_STACK_SIZE + ".", false);
		}
	}

	private void countLaunch() {
		long now = System.currentTimeMillis() / 1000;
		// The launch is counted before the check, so the seventh launch itself can show the
		// prompt.
		SaveManager.setLaunchCount(SaveManager.getLaunchCount() + 1);
		// A zero means no first launch has been recorded yet.
		if (SaveManager.getDateFirstLaunch() == 0) {
			SaveManager.setDateFirstLaunch(now);
		}
		// For example, with the first launch at time T, the dialog shows from the seventh launch
		// on once now is at least T + 259200, until one of the rate answers stops it.
		if (!SaveManager.isDontShowAppraterAgain() && SaveManager.getLaunchCount() >= LAUNCHES_UNTIL_PROMPT
				&& now >= SaveManager.getDateFirstLaunch() + SECONDS_UNTIL_PROMPT) {
			AppraterDialog appraterDialog = new AppraterDialog();
			appraterDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_settings);
			appraterDialog.setAppTitle(getString(R.string.app_name));
			appraterDialog.show(getSupportFragmentManager(), "apprater_dialog");
		}
	}

	public void rateAppYes() {
		SaveManager.setDontShowAppraterAgain(true);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	public void rateAppLater() {
		// Restarts both counters, so the prompt waits for another seven launches and three days.
		SaveManager.setLaunchCount(0);
		SaveManager.setDateFirstLaunch(System.currentTimeMillis() / 1000);
	}

	public void rateAppNo() {
		SaveManager.setDontShowAppraterAgain(true);
	}

	public void showInterstitial() {
		// At most one ad per played hand, and never after the premium upgrade. Loading again
		// straight after show prepares the next one.
		if (PokerManager.isHandPlayedSinceAd() && !SaveManager.isPremiumUpgrade() && mInterstitial.isReady()) {
			mInterstitial.show();
			PokerManager.setHandPlayedSinceAd(false);
			mInterstitial.load();
		}
	}
}
