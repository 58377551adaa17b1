/*
 * Becomes ready on load and shows at most once per load.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the MoPub interstitial ad. There is no ad to fetch: load() makes it ready, and
 * show() starts the screen where the ad network would show its ad, with the ad unit id.
 */
public class MoPubInterstitial {

	public static final String ACTION_SHOW = "com.mopub.mobileads.SHOW_INTERSTITIAL";
	public static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

	private final Activity mActivity;
	private final String mAdUnitId;
	private boolean mReady;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		mActivity = activity;
		mAdUnitId = adUnitId;
	}

	public void load() {
		mReady = true;
	}

	public boolean isReady() {
		return mReady;
	}

	public boolean show() {
		if (!mReady) {
			return false;
		}
		mReady = false;
		mActivity.startActivity(new Intent(ACTION_SHOW).putExtra(EXTRA_AD_UNIT_ID, mAdUnitId));
		return true;
	}

	public void destroy() {
		mReady = false;
	}
}
