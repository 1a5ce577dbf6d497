/*
 * Handles purchase updates from the Play Billing client. Once a client exists and the response
 * code is 0 (OK), the purchase list is handed to DebugFlags.access$6100.
 */
package com.dv.get;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

final class BillingPurchasesListener implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Callbacks are dropped when no client is held or the result is not OK, so the list is
        // never processed on failure.
        if (DebugFlags.billingClient == null || billingResult.getResponseCode() != 0)
            return;
        DebugFlags.access$6100(list, false);
    }
}
