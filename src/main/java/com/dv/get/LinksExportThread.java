package com.dv.get;

import android.support.v4.media.session.MediaSessionCompat;

import com.dv.adm2.R;

class LinksExportThread extends Thread{
			LinksExportThread(FilterOkClickListener listener){
			}
			public void run(){
				boolean saved=MediaSessionCompat.c();
				// A different message and toast call is chosen depending on whether the file was written.
				if(saved) AppUtils.toastLong(R.string.s358);
				else AppUtils.showToast(R.string.s360);
			}
		}
