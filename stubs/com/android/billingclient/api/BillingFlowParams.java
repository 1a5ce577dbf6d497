// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls.
package com.android.billingclient.api;

public class BillingFlowParams {
	private SkuDetails skuDetails;

	private BillingFlowParams() {}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private SkuDetails skuDetails;

		private Builder() {}

		public Builder setSkuDetails(SkuDetails skuDetails) {
			this.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build() {
			BillingFlowParams p = new BillingFlowParams();
			p.skuDetails = skuDetails;
			return p;
		}
	}
}
