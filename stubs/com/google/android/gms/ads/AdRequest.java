// Stand-in for the mobile ads SDK 19.x (com.google.android.gms:play-services-ads-lite): only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
