package com.dv.get;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	final SearchView searchView;
	SearchQueryListener(Main m, SearchView s) {searchView=s;}

	public boolean onQueryTextChange(String newText) {
		// The filter is set only while searchText is not null, and it is stored in lower case.
		if (Main.searchText!=null) {Main.searchText=newText.toLowerCase();}
		return true;
	}

	public boolean onQueryTextSubmit(String query) {
		InputMethodManager m=(InputMethodManager)AppUtils.appContext
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard, then applies the query just as a text change would.
		m.hideSoftInputFromWindow(searchView.getWindowToken(),0);
		onQueryTextChange(query);
		return true;
	}
}
