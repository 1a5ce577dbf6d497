// Stand-in for the mobile ads SDK 19.x (com.google.android.gms:play-services-ads-lite): only the members the app calls.
// It contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private MobileAds() {}

	/**
	 * Both arguments are ignored here.
	 */
	public static void initialize(Context context, String applicationCode) {
	}
}
