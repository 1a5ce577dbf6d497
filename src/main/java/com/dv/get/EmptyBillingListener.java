package com.dv.get;

final class EmptyBillingListener implements com.android.billingclient.api.c {
	/**
	 * The result is ignored.
	 */
	public void a(com.android.billingclient.api.B billingResult) {}
}
