/*
 * Watches the host field of the site form and, after each edit, looks for the matching saved site
 * among state 0 items before reloading the form; the other two callbacks do nothing.
 */
package com.dv.get;

import android.text.Editable;
import android.text.TextWatcher;

import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadStore;

class SiteTextWatcher implements TextWatcher {
	final ASite site;

	SiteTextWatcher(ASite site) {this.site = site;}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/**
	 * The typed host selects the saved site of the same name (case ignored, as in the site list),
	 * and the form is reloaded from it, or from the global settings when there is none.
	 */
	public void afterTextChanged(Editable e) {
		ASite.hostName = e.toString().trim();
		// Reset first, so a host with no match leaves currentSite null rather than keeping the
		// site found for the previous text.
		ASite.currentSite = null;
		for (DownloadEntry entry : DownloadStore.getItemsWithState(0)) {
			if (ASite.hostName.compareToIgnoreCase(entry.name) == 0) {
				ASite.currentSite = entry;
				break;
			}
		}
		site.loadSiteSettings();
	}
}
