package com.dv.get;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap to a file as PNG on a background thread. Any failure while opening, compressing
 * or closing is silently dropped.
 */
class IconSaveThread2 extends Thread {

	final File outputFile;
	final Bitmap bitmap;

	IconSaveThread2(WebViewChromeClient owner, File outputFile, Bitmap bitmap) {
		this.outputFile = outputFile;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			FileOutputStream fos;
			fos = new FileOutputStream(outputFile);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Throwable err0) {
		}
	}

}
