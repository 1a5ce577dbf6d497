/*
 * Billing callback passed where a purchase acknowledgement needs a listener; it keeps no state and
 * returns nothing.
 */
package com.dv.get;

final class PurchaseAcknowledgeListener implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
	/**
	 * The result is ignored.
	 */
	public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {}
}
