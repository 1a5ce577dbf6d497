/*
 * Generates a batch of links from the link field. The '$' characters mark where a counter goes and
 * how wide it is, and a numeric range (from, to, step) or a character range (first to last)
 * supplies the values. The value list is built here, then ListBuilderThread makes a link from each
 * value and fills results for an EditorMessageHandler.
 */
package com.dv.get;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dv.adm2.R;


import java.util.ArrayList;

class RangeGenerateClickListener implements View.OnClickListener {
	final AEditor editor;
	final EditText fromEdit;
	final EditText field1;
	final EditText field2;
	final EditText field3;
	final EditText field4;
	final RadioButton numericRadio;
	final RadioButton charRadio;

	RangeGenerateClickListener(AEditor ae, EditText p, EditText a, EditText b, EditText c, EditText d, RadioButton e, RadioButton f) {
		editor=ae;fromEdit=p;field1=a;field2=b;field3=c;field4=d;numericRadio=e;charRadio=f;
	}

	public void onClick(View v) {
		String base=editor.linkEdit.getText().toString();
		String fromText=fromEdit.getText().toString();
		String toText=field1.getText().toString();
		String stepText=field2.getText().toString();
		String firstChar=field3.getText().toString();
		String lastChar=field4.getText().toString();
		int beginCountInt=0; int endCountInt=0; int spanCountInt=0;

		StringBuilder builder=new StringBuilder();
		StringBuilder suffix=new StringBuilder();
		boolean numeric=numericRadio.isChecked();
		boolean alpha=charRadio.isChecked();
		char marker="$".charAt(0);

		// text before the '$' run becomes the prefix, text after it the suffix
		char[] chars=base.toCharArray();
		int width=0; char ch;
		// Each '$' adds one to width wherever it appears. Other characters go to the prefix before
		// the first '$' and to the suffix after it, so "a$$b" gives a, 2, b, and "a$b$c" gives a,
		// 2, bc.
		for (int dw : chars) {
			ch=(char)dw;
			if (ch==marker) {width++;}
			else {
				if (width==0) {builder.append(ch);}
				else {suffix.append(ch);}
			}
		}
		if (width==0) {
			AppUtils.showToast(R.string.s690);
			return;
		}

		ArrayList items=new ArrayList();

		// A bad number or an empty character field throws and is swallowed, leaving spanCountInt
		// at 0 so the check below rejects it. With neither radio checked the step also stays 0.
		try {
			if (numeric) {
				beginCountInt=Integer.parseInt(fromText);
				endCountInt=Integer.parseInt(toText);
				spanCountInt=Integer.parseInt(stepText);
			} else if (alpha) {beginCountInt=firstChar.charAt(0);endCountInt=lastChar.charAt(0);spanCountInt=1;}
		} catch (Throwable e) {}

		if (spanCountInt<=0) {
			AppUtils.showToast(R.string.s690);
			return;
		}

		// Counts up when begin is below end and down otherwise: 1 to 10 step 3 gives 1, 4, 7, 10,
		// and 10 to 1 step 4 gives 10, 6, 2. Equal bounds give one value.
		if (beginCountInt<endCountInt) {
			while (beginCountInt<=endCountInt) {items.add(beginCountInt);beginCountInt+=spanCountInt;}
		} else {
			while (beginCountInt>=endCountInt) {items.add(beginCountInt);beginCountInt-=spanCountInt;}
		}
		if (items.size()==0) {
			AppUtils.showToast(R.string.s690);
			return;
		}

		ArrayList results=new ArrayList();
		EditorMessageHandler handler=new EditorMessageHandler(this,results);
		// alpha is passed as padded and numeric as useValue; these choose character or number
		// output in the thread.
		new ListBuilderThread(this,items,builder,alpha,width,numeric,suffix,results,handler).start();
	}
}
