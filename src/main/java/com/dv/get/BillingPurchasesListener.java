package com.dv.get;

import com.android.billingclient.api.B;
import com.android.billingclient.api.F;
import com.android.billingclient.api.I;

import java.util.List;

final class BillingPurchasesListener implements I {
    @Override
    public void b(B billingResult, List<F> list) {
        // Ignores updates once the billing client is gone, or when the result code is nonzero.
        if (DebugFlags.billingClient == null || billingResult.b() != 0)
            return;
        DebugFlags.access$6100(list, false);
    }
}
