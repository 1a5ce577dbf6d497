/*
 * Static forwards into DebugFlags under the names the ad listeners call. Showing a banner,
 * processing the interstitial queue, reloading the queue and logging a click each map to exactly
 * one DebugFlags method.
 */
package com.dv.get;

import android.view.View;

import java.util.ArrayList;

/**
 * The ad code's second name: it is DebugFlags, so its callers reach the same static state and
 * methods. The four members below are the names those callers use for DebugFlags' own.
 */
class AdsManager extends DebugFlags {
	static void showBanner(View v) {
		showBannerView(v);
	}

	static void processInterQueue(ArrayList<String> queue) {
		processQueue(queue);
	}

	static void flushBannerQueue(ArrayList<String> queue) {
		reloadQueueConfig(queue);
	}

	static void logBannerShown(String label) {
		logGaEvent(label);
	}
}
