package com.evberel.pokerhu.iabutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play in-app billing. Setup succeeds, and every purchase answers unpaid unless a
 * test's own call to setPaid marked its sku paid. Answers are posted to the main looper.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static final Set<String> sPaidSkus = new HashSet<String>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: marks a sku paid or unpaid. */
	public static void setPaid(String sku, boolean paid) {
		if (paid) {
			sPaidSkus.add(sku);
		} else {
			sPaidSkus.remove(sku);
		}
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		// Answers directly through the handler; the Play sample's IabHelper opens Play's purchase
		// screen and answers only in handleActivityResult.
		mHandler.post(() -> {
			if (sPaidSkus.contains(sku)) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
			} else {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "The purchase was not paid."), null);
			}
		});
	}

	public void dispose() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}
}
