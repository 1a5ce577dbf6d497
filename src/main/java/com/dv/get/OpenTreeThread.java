/*
 * After a 100 ms pause, asks the activity to let the user pick a document tree with advanced
 * storage shown. The result arrives under requestCode, and a failed launch is ignored.
 */
package com.dv.get;

import android.app.Activity;
import android.content.Intent;

final class OpenTreeThread extends Thread{
	final Activity activity;
	final int requestCode;

	OpenTreeThread(Activity activity, int requestCode){
		this.activity=activity;
		this.requestCode=requestCode;
	}

	public void run(){
		AppUtils.sleep(100);
		try{
			activity.startActivityForResult(
				new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
					.putExtra("android.content.extra.SHOW_ADVANCED", true), requestCode);
		}catch(Throwable e){}

	}

}
