// Stand-in for the analytics SDK (com.google.android.gms:play-services-analytics): only the members
// the app calls. send() drops the hit; nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	Tracker() {}

	public void send(Map<String, String> params) {
	}
}
