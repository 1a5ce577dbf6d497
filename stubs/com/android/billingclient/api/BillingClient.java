// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls. It reaches no store and answers that nothing is
// bought: the connection succeeds, each asked-for SKU is listed as on offer, and there are no purchases.
// Only a test may put purchases in, through setTestPurchases; they reach the purchases listener of each
// client, as purchases made outside the app do, and acknowledging one is remembered. Listeners are
// called on the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
	private static final List<Purchase> testPurchases = new ArrayList<>();
	private static final List<BillingClient> clients = new ArrayList<>();
	private static final Set<String> acknowledgedTokens = new HashSet<>();

	private final PurchasesUpdatedListener purchasesUpdatedListener;

	private BillingClient(PurchasesUpdatedListener listener) {
		purchasesUpdatedListener = listener;
	}

	/**
	 * Test hook, not part of the library: the purchases queryPurchases reports from now on; a
	 * non-empty list also goes to the purchases listener of every client built so far.
	 */
	public static void setTestPurchases(List<Purchase> purchases) {
		synchronized (testPurchases) {
			testPurchases.clear();
			acknowledgedTokens.clear();
			if (purchases != null) testPurchases.addAll(purchases);
		}
		if (purchases == null || purchases.isEmpty()) return;
		final List<Purchase> updated = new ArrayList<>(purchases);
		synchronized (clients) {
			for (final BillingClient client : clients) {
				if (client.purchasesUpdatedListener == null) continue;
				onMain(new Runnable() {
					@Override
					public void run() {
						client.purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResult.OK), updated);
					}
				});
			}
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

		/**
		 * Unlike the library, which throws IllegalArgumentException for a null context or
		 * listener, or when enablePendingPurchases was not called, this build checks nothing.
		 */
		public BillingClient build() {
			BillingClient client = new BillingClient(listener);
			synchronized (clients) {
				clients.add(client);
			}
			return client;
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

	public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		onMain(new Runnable() {
			@Override
			public void run() {
				// Each entry holds only productId and type; price, title and the other fields the
				// store supplies are absent.
				List<SkuDetails> details = new ArrayList<>();
				try {
					for (String sku : params.skusList)
						details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType).toString()));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onSkuDetailsResponse(new BillingResult(BillingResult.OK), details);
			}
		});
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		synchronized (testPurchases) {
			List<Purchase> purchases = new ArrayList<>();
			for (Purchase p : testPurchases) {
				try {
					purchases.add(acknowledgedTokens.contains(p.getPurchaseToken()) && !p.isAcknowledged()
							? new Purchase(new JSONObject(p.getOriginalJson()).put("acknowledged", true).toString(), "") : p);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			return new Purchase.PurchasesResult(new BillingResult(BillingResult.OK), purchases);
		}
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
		synchronized (testPurchases) {
			// The token is remembered whether or not any purchase carries it, and the answer is
			// always OK, where the library sends it to the store.
			acknowledgedTokens.add(params.purchaseToken);
		}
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
