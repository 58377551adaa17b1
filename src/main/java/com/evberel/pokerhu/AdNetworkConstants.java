/*
 * Holds ad-network identifiers as compile-time constants. The interstitial unit ID and the sandbox
 * flag both follow BuildConfig.DEBUG, so they switch together.
 */
package com.evberel.pokerhu;

public class AdNetworkConstants {

	public static final String MOPUB_AD_UNIT_ID_PRODUCTION = "YOUR_MOPUB_PRODUCTION_AD_UNIT_ID";
	
	public static final String MOPUB_AD_UNIT_ID_SANDBOX = "YOUR_MOPUB_SANDBOX_AD_UNIT_ID";
		
	/**
	 * Debug builds get the sandbox unit and release builds the production unit, which keeps this
	 * in step with USE_MOPUB_SANDBOX.
	 */
	public static final String MOPUB_INTERSTITIAL_AD_UNIT_ID = BuildConfig.DEBUG ? MOPUB_AD_UNIT_ID_SANDBOX : MOPUB_AD_UNIT_ID_PRODUCTION;
	
	public static final boolean USE_MOPUB_SANDBOX = BuildConfig.DEBUG;
	
	public static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	public static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	public static final String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";
	
	public static final String PLAYHAVEN_TOKEN = "YOUR_PLAYHAVEN_TOKEN";
	public static final String PLAYHAVEN_SECRET = "YOUR_PLAYHAVEN_SECRET";

}
