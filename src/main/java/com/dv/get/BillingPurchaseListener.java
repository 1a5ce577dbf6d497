package com.dv.get;

import java.util.Arrays;

final class BillingPurchaseListener implements com.android.billingclient.api.x {

	/**
	 * Drops the stored client so later callbacks skip the query.
	 */
	public void a() {
		DebugFlags.billingClient=null;
	}

	public void b(com.android.billingclient.api.B billingResult) {
		// Queries "ads_disable" as an "inapp" item and restores purchases, only while a client is
		// held and b() is 0.
		if (DebugFlags.billingClient!=null && billingResult.b()==0) {
			com.android.billingclient.api.g client=DebugFlags.billingClient;
			com.android.billingclient.api.M.a_2 params=com.android.billingclient.api.M.c();
			params.a(Arrays.asList(new String[]{"ads_disable"}));
			params.a("inapp");
			client.a(params.a(),new PurchaseQueryListener(this));
			DebugFlags.restorePurchases(
				DebugFlags.billingClient.a("inapp").a(), true);
		}
	}
}
