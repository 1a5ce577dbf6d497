package com.dv.get;

import android.support.v4.media.session.MediaSessionCompat;

import com.dv.adm2.R;

class ServiceCheckThread extends Thread{
			ServiceCheckThread(ClickRunner clickRunner){
			}
			public void run(){
				boolean active=MediaSessionCompat.c();
				// A different message and toast call is chosen depending on the check result.
				if(active) AppUtils.toastLong(R.string.s358);
				else AppUtils.showToast(R.string.s360);
			}
		}
