// Stand-in for the mobile ads SDK 19.x (com.google.android.gms:play-services-ads-lite): only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdLoaded() {}
	public void onAdClicked() {}
}
