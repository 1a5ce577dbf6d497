/*
 * Starts the given intent in a new task after a 150 ms pause off the calling thread, ignoring any
 * failure.
 */
package com.dv.get;

import android.content.Intent;

final class StartActivityThread extends Thread{
	final Intent intent;
	
	StartActivityThread(Intent intent){
		this.intent=intent;
	}
	
	public void run(){
		AppUtils.sleep(150);
		try{
			AppUtils.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}catch(Throwable e){}
	}
}
