// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
