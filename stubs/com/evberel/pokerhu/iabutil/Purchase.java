package com.evberel.pokerhu.iabutil;

/**
 * Part of the Play billing stand-in: a completed purchase of one sku.
 */
public class Purchase {

	private final String mSku;

	public Purchase(String sku) {
		// Only the sku; the sample's Purchase parses purchase JSON.
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
