// Stand-in for the ad SDK of package com.appbrain, which is not on Maven Central: only the members
// the app calls. It contacts nothing and has no ads: an empty view that, once attached,
// reports to its listener that no ad is available.
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {
	private BannerListener bannerListener;

	public AppBrainBanner(Context context) {
		super(context);
	}

	public void setBannerListener(BannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				if (bannerListener != null) bannerListener.onAdRequestDone(false);
			}
		});
	}
}
