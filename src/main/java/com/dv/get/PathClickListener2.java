package com.dv.get;

import android.view.View;

import com.dv.adm2.R;
import com.dv.get.download.BookList;

class PathClickListener2 implements View.OnClickListener {
    final APath path;

    PathClickListener2(APath path) {
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Closes the picker, then drops books of type 2 and shows a hint.
        APath.dismissPicker(path);
        BookList.clearBooksOfType(2);
        AppUtils.showHint(R.string.s075);
    }
}
