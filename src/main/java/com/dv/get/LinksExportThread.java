package com.dv.get;

import com.dv.adm2.R;

class LinksExportThread extends Thread{
			LinksExportThread(FilterOkClickListener listener){
			}
			public void run(){
				boolean saved=DataTransfer.exportLinks();
				// A different message and toast call is chosen depending on whether the file was written.
				if(saved) AppUtils.toastLong(R.string.s358);
				else AppUtils.showToast(R.string.s360);
			}
		}
