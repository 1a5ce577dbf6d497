// Stand-in for the ad SDK of package com.appbrain, which is not on Maven Central: only the members
// the app calls. It contacts nothing and has no ads: the listener of InterstitialBuilder.
package com.appbrain;

public interface InterstitialListener {
	enum InterstitialError {
		NO_FILL,
		ERROR
	}

	void onPresented();

	void onClick();

	void onDismissed(boolean isAdClicked);

	void onAdLoaded();

	void onAdFailedToLoad(InterstitialError error);
}
