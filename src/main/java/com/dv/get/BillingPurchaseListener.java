package com.dv.get;

import java.util.Arrays;

final class BillingPurchaseListener implements com.android.billingclient.api.BillingClientStateListener {

	/**
	 * Drops the stored client so later callbacks skip the query.
	 */
	public void onBillingServiceDisconnected() {
		DebugFlags.billingClient=null;
	}

	public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
		// Queries "ads_disable" as an "inapp" item and restores purchases, only while a client is
		// held and the response code is 0.
		if (DebugFlags.billingClient!=null && billingResult.getResponseCode()==0) {
			com.android.billingclient.api.BillingClient client=DebugFlags.billingClient;
			com.android.billingclient.api.SkuDetailsParams.Builder params=com.android.billingclient.api.SkuDetailsParams.newBuilder();
			params.setSkusList(Arrays.asList(new String[]{"ads_disable"}));
			params.setType("inapp");
			client.querySkuDetailsAsync(params.build(),new PurchaseQueryListener(this));
			DebugFlags.restorePurchases(
				DebugFlags.billingClient.queryPurchases("inapp").getPurchasesList(), true);
		}
	}
}
