/*
 * Replays the backup interstitial queue on resume, but only while Main is active, the queue is
 * idle and INTER_RESUME is enabled.
 */
package com.dv.get;

final class ResumeAdRunnable implements Runnable{
	public void run(){
		if(!Main.active)return;
		if(AdsManager.interQueueBusy)return;
		if(AppUtils.prefs().getBoolean("INTER_RESUME",false))DebugFlags.logBannerEvent("09 Main - resume");
		else return;
		AdsManager.processInterQueue(AdsManager.interQueueBackup);
	}
}
