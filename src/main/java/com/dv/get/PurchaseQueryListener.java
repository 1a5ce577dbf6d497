package com.dv.get;

import java.util.List;

class PurchaseQueryListener implements com.android.billingclient.api.SkuDetailsResponseListener {
	PurchaseQueryListener(BillingPurchaseListener d) {}

	/**
	 * Stores entries only when the response code is 0 and the list is not null. A repeated SKU replaces
	 * the earlier entry.
	 */
	public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult b, List<com.android.billingclient.api.SkuDetails> s) {
		if (b.getResponseCode()==0 && s!=null) {
			for (com.android.billingclient.api.SkuDetails skuDetails : s) {
				DebugFlags.skuDetailsMap.put(skuDetails.getSku(),skuDetails);
			}
		}
	}
}
