package com.dv.get;

import com.dv.adm2.R;

class ServiceCheckThread extends Thread{
			ServiceCheckThread(ClickRunner clickRunner){
			}
			public void run(){
				boolean active=DataTransfer.exportLinks();
				// A different message and toast call is chosen depending on the check result.
				if(active) AppUtils.toastLong(R.string.s358);
				else AppUtils.showToast(R.string.s360);
			}
		}
