// Stand-in for the ad SDK of package com.appbrain, which is not on Maven Central: only the members
// the app calls. It contacts nothing and has no ads: the listener of AppBrainBanner.
package com.appbrain;

public interface BannerListener {
	void onAdRequestDone(boolean isAdAvailable);

	void onClick();
}
