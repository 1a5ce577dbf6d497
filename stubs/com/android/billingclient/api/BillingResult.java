// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls.
package com.android.billingclient.api;

public final class BillingResult {
	static final int OK = 0;
	static final int BILLING_UNAVAILABLE = 3;

	private final int responseCode;

	BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
