package com.dv.get;

/**
 * The shared helpers under the name Back and ShareClickListener use. Back's status line calls the
 * speed formatTime and the duration formatRate, so those two are turned round here.
 */
public class AppUtil extends AppUtils {

	/** Back shows lastDownloaded (bytes per second) through this name. */
	public static String formatTime(long bytesPerSecond) {
		return AppUtils.formatSpeed(bytesPerSecond);
	}

	/** Back shows chunkBytes and speedBytes (milliseconds) through this name. */
	public static String formatRate(long ms) {
		return AppUtils.formatTime(ms);
	}
}
