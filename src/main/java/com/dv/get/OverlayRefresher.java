package com.dv.get;

/**
 * Back zeroes the Wi-Fi, size and power settings before it registers Deep, so the sticky battery
 * and network broadcasts delivered on registration only record the current state. This thread
 * waits for them to pass, then puts the seven settings back.
 */
class OverlayRefresher extends Thread {

	final Back back;
	final boolean wifiFlag, wifiAuto, wifiAutoStart, largeAutoStart, powerAutoStart;
	final int largeFlag, powerStop;

	OverlayRefresher(Back back, boolean wifiFlag, boolean wifiAuto, boolean wifiAutoStart,
			boolean largeAutoStart, int largeFlag, boolean powerAutoStart, int powerStop) {
		this.back = back;
		this.wifiFlag = wifiFlag;
		this.wifiAuto = wifiAuto;
		this.wifiAutoStart = wifiAutoStart;
		this.largeAutoStart = largeAutoStart;
		this.largeFlag = largeFlag;
		this.powerAutoStart = powerAutoStart;
		this.powerStop = powerStop;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
		}
		Pref.wifiFlag = wifiFlag;
		Pref.wifiAuto = wifiAuto;
		Pref.wifiAutoStart = wifiAutoStart;
		Pref.largeAutoStart = largeAutoStart;
		Pref.largeFlag = largeFlag;
		Pref.powerAutoStart = powerAutoStart;
		Pref.powerStop = powerStop;
	}
}
