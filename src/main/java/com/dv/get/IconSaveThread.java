/*
 * Writes a bitmap to a file as PNG at quality 100 on its own thread. Any failure, such as an
 * unwritable path, is swallowed.
 */
package com.dv.get;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

class IconSaveThread extends Thread
{
    final File file;
    final Bitmap bitmap;

    IconSaveThread(WebIconChromeClient wc, File f, Bitmap b)
    {
        super();
        file = f;
        bitmap = b;
    }

    @Override
    public void run()
    {
        try {
            // Opening the stream creates the file or truncates an existing one.
            FileOutputStream fso = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fso);
            fso.flush();
            fso.close();
        } catch (Throwable ignored) {}
    }
}
