// Stand-in for the in-app billing library 2.x/3.x (com.android.billingclient.api), which Maven Central
// does not serve: only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
	String skuType;
	List<String> skusList;

	private SkuDetailsParams() {}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private String skuType;
		private List<String> skusList;

		private Builder() {}

		public Builder setSkusList(List<String> skusList) {
			this.skusList = new ArrayList<>(skusList);
			return this;
		}

		public Builder setType(String type) {
			this.skuType = type;
			return this;
		}

		public SkuDetailsParams build() {
			SkuDetailsParams p = new SkuDetailsParams();
			p.skuType = skuType;
			p.skusList = skusList;
			return p;
		}
	}
}
