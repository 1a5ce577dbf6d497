/*
 * Opens the store page for an app id in a new task, after a 150 ms pause off the calling thread.
 */
package com.dv.get;

import android.content.Intent;
import android.net.Uri;

final class OpenMarketThread extends Thread{
	final int appId;

	OpenMarketThread(int appId){
		this.appId=appId;
	}

	public void run(){
		String marketAddr=AppUtils.getStoreUrl(appId);
		AppUtils.sleep(150);
		try{
			AppUtils.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketAddr)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}catch(Throwable e){
			try{
				marketAddr=marketAddr.replace("market://", "https://play.google.com/store/apps/");
				AppUtils.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketAddr)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}catch(Throwable ex){}
		}

	}

}
