/*
 * Closes the dialog and stores any rating through setMainApp. Only a rating above 3, such as 3.5,
 * also shows a toast.
 */
package com.dv.get;

import android.widget.RatingBar;

import com.dv.adm2.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final Main main;
	
	RatingChangeListener(Main main) {
		this.main = main;
	}

	@Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		main.closeDialog();
		Pref.setMainApp(rating);
		if (rating > 3)  AppUtils.toast(R.string.str03);
	}
}
