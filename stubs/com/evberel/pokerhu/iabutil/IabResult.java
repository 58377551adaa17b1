package com.evberel.pokerhu.iabutil;

/**
 * Part of the Play billing stand-in: the outcome of a billing call. Response 0 is success.
 */
public class IabResult {

	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// Kept as given; the sample's IabResult appends the response description.
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public String getMessage() {
		return mMessage;
	}
}
