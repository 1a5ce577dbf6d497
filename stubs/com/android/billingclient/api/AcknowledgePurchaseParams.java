// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
	String purchaseToken;

	private AcknowledgePurchaseParams() {}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private String purchaseToken;

		private Builder() {}

		public Builder setPurchaseToken(String purchaseToken) {
			this.purchaseToken = purchaseToken;
			return this;
		}

		/**
		 * Unlike the library, a missing token is not rejected with IllegalArgumentException.
		 */
		public AcknowledgePurchaseParams build() {
			AcknowledgePurchaseParams p = new AcknowledgePurchaseParams();
			p.purchaseToken = purchaseToken;
			return p;
		}
	}
}
