// Stand-in for the ad SDK of package com.appbrain, which is not on Maven Central: only the members
// the app calls. It contacts nothing and has no ads: init does nothing and getSettings answers every
// key with its default.
package com.appbrain;

import android.content.Context;

public final class AppBrain {
	private static final RemoteSettings settings = new RemoteSettings();

	private AppBrain() {}

	public static void init(Context context) {
	}

	public static RemoteSettings getSettings() {
		return settings;
	}
}
