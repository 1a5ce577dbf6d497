// Stand-in for the ad SDK of package com.appbrain, which is not on Maven Central: only the members
// the app calls. It contacts nothing and has no ads: no remote value is ever known, so get
// returns the default.
package com.appbrain;

public class RemoteSettings {
	RemoteSettings() {}

	public String get(String key, String defaultValue) {
		return defaultValue;
	}
}
