/*
 * Runs off the UI thread. It turns each value in items into prefix, zero padding, the number or
 * character, and suffix, adds a DownloadItem2 for each to results, then sends message 5.
 */
package com.dv.get;

import android.os.Handler;

import com.dv.get.download.DownloadItem2;

import java.util.ArrayList;

class ListBuilderThread extends Thread {
	final RangeGenerateClickListener editor;
	final ArrayList items;
	final StringBuilder builder;
	final boolean padded;
	final int width;
	final boolean useValue;
	final StringBuilder suffix;
	final ArrayList results;
	final Handler handler;

	ListBuilderThread(RangeGenerateClickListener d, ArrayList li, StringBuilder p, boolean c, int f, boolean u, StringBuilder s, ArrayList l, Handler h) {
		editor=d;items=li;builder=p;padded=c;width=f;useValue=u;suffix=s;results=l;handler=h;
	}

	public void run() {
		char zero="0".charAt(0);
		DownloadItem2 item;
		int length;
		StringBuilder b=new StringBuilder();
		for (int num : (ArrayList<Integer>)items) {
			b.append(builder);
			// count the decimal digits of num
			length=1;
			// limit grows 9, 99, 999 until it reaches num, so 42 gives length 2. Zero and
			// character mode keep length 1, and a negative num gives 0.
			if (num!=0 && !padded) {
				int limit=0;
				length=0;
				while (num>limit) {
					limit=limit*10+9;
					length++;
				}
			}
			// Zeros are added up to width, so width 3 with 42 gives "042".
			while (width>length) {
				b.append(zero);
				length++;
			}
			// With useValue set the digits are appended; otherwise, with padded set, num is
			// appended as the character with that code.
			if (useValue) {b.append(num);}
			else if (padded) {b.append((char)num);}
			b.append(suffix);

			length=b.toString().length();
			if (length==0) {
				b.setLength(0);
				continue;
			}

			item=new DownloadItem2();
			item.begin(b.toString(),AppUtils.getFileName(b.toString()));
			editor.editor.copyFieldsTo(item,b.toString());
			results.add(item);

			b.setLength(0);
		}
		// Sent once after the loop, even when results is empty.
		handler.sendEmptyMessage(5);
	}
}
