// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls. Built from the purchase JSON as in the library
// (keys productId, purchaseState, purchaseToken, acknowledged); only a test makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
	private final JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		json = new JSONObject(jsonPurchaseInfo);
	}

	/** 1 = purchased, 2 = pending (JSON purchaseState 4), as in the library. */
	public int getPurchaseState() {
		return json.optInt("purchaseState", 0) == 4 ? 2 : 1;
	}

	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged", true);
	}

	public String getPurchaseToken() {
		return json.optString("token", json.optString("purchaseToken"));
	}

	/**
	 * The library returns the exact string passed in; this gives the parsed JSON re-serialized, so
	 * key order and spacing can differ.
	 */
	public String getOriginalJson() {
		return json.toString();
	}

	public String getSku() {
		return json.optString("productId");
	}

	public static class PurchasesResult {
		private final BillingResult billingResult;
		private final List<Purchase> purchaseList;

		PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
			this.billingResult = billingResult;
			this.purchaseList = purchaseList;
		}

		public List<Purchase> getPurchasesList() {
			return purchaseList;
		}
	}
}
