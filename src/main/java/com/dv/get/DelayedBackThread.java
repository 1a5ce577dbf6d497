/*
 * Waits three seconds off the calling thread, then starts the Back service with pos set to -2.
 */
package com.dv.get;

import android.content.Intent;

class DelayedBackThread extends Thread{
				DelayedBackThread(AEditor aeditor){
				}
				public void run(){
					AppUtils.sleep(3000);
					AppUtils.startService(new Intent(AppUtils.context, Back.class).putExtra("pos", -2));
				}
			}
