/*
 * Decodes the image file on this thread into holder.icon and caches it in Web.iconCache under key;
 * checked stays true while decoding, and also stays true if decoding throws.
 */
package com.dv.get;

import android.graphics.BitmapFactory;

import com.dv.get.download.DownloadItem;

import java.io.File;

final class BitmapLoadThread extends Thread {
	final DownloadItem holder;
	final File file;
	final String key;

	BitmapLoadThread(DownloadItem p, File f, String d) {
		holder=p;file=f;key=d;
	}

	public void run() {
		try {
			holder.checked=true;
			holder.icon=BitmapFactory.decodeFile(file.getAbsolutePath());
			Web.iconCache.put(key,holder.icon);
			holder.checked=false;
		} catch (Throwable dd) {}
	}
}
