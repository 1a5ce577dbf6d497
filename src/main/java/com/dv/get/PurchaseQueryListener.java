package com.dv.get;

import java.util.List;

class PurchaseQueryListener implements com.android.billingclient.api.N {
	PurchaseQueryListener(BillingPurchaseListener d) {}

	/**
	 * Stores entries only when b.b() is 0 and the list is not null. A repeated a() key replaces
	 * the earlier entry.
	 */
	public void a(com.android.billingclient.api.B b, List<com.android.billingclient.api.K> s) {
		if (b.b()==0 && s!=null) {
			for (com.android.billingclient.api.K skuDetails : s) {
				DebugFlags.skuDetailsMap.put(skuDetails.a(),skuDetails);
			}
		}
	}
}
