// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls. The stand-in client never returns one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		json = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return json.optString("productId");
	}
}
