/*
 * Does nothing unless ads are enabled. It may process the backup interstitial queue and reloads
 * the main banner queue configuration. Then, if interReady is set, it schedules a delayed
 * TimedPostThread; otherwise it shows the next queue entry now.
 */
package com.dv.get;

import com.dv.get.all.CrashHandler;

final class MainTickRunnable implements Runnable {

	public void run() {
		if (!DebugFlags.adsEnabled) {return;}

		if (Main.active && !DebugFlags.interQueueBusy && !AppUtils
			.prefs().getBoolean("INTER_RESUME",false))
		{
			DebugFlags.logBannerEvent("02 Main - focus");
			DebugFlags.processQueue(DebugFlags.interQueueBackup);
		}

		DebugFlags.reloadQueueConfig(DebugFlags.bannerQueueMain);

		if (DebugFlags.interReady) {
			try {
				// The wait is 9 s if showBackAd() returns true and 6 s otherwise; any failure is
				// reported to CrashHandler.
				long delay=DebugFlags.showBackAd() ? 9000L : 6000L;
				new TimedPostThread(delay).start();
			} catch (Throwable dd) {CrashHandler.report(dd,false,"i");}
		} else {
			if (DebugFlags.uiHandler!=null) {DebugFlags.logBannerEvent("05 Main - next");}
			DebugFlags.isBannerReloadThrottled(false);
			DebugFlags.showNextFromQueue(false);
		}
	}
}
