// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls. It reaches no store and answers that nothing is
// bought: the connection succeeds, there are no SKU details and no purchases. Only a test may put
// purchases in, through setTestPurchases. Listeners are called on the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	private static final List<Purchase> testPurchases = new ArrayList<>();

	private final PurchasesUpdatedListener purchasesUpdatedListener;

	private BillingClient(PurchasesUpdatedListener listener) {
		purchasesUpdatedListener = listener;
	}

	/** Test hook, not part of the library: the purchases queryPurchases reports from now on. */
	public static void setTestPurchases(List<Purchase> purchases) {
		synchronized (testPurchases) {
			testPurchases.clear();
			if (purchases != null) testPurchases.addAll(purchases);
		}
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		private Builder() {}

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void startConnection(final BillingClientStateListener listener) {
		onMain(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(new BillingResult(BillingResult.OK));
			}
		});
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		onMain(new Runnable() {
			@Override
			public void run() {
				listener.onSkuDetailsResponse(new BillingResult(BillingResult.OK), new ArrayList<SkuDetails>());
			}
		});
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		synchronized (testPurchases) {
			return new Purchase.PurchasesResult(new BillingResult(BillingResult.OK), new ArrayList<>(testPurchases));
		}
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
		onMain(new Runnable() {
			@Override
			public void run() {
				listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.OK));
			}
		});
	}

	/** Nothing can be bought here: answers BILLING_UNAVAILABLE (3) and never calls the purchases listener. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		return new BillingResult(BillingResult.BILLING_UNAVAILABLE);
	}
}
