/*
 * Closes the ASite screen, unless it is being edited with a host name that is not blank after
 * trimming; in that case picker 3 is shown instead.
 */
package com.dv.get;

class FinishOrSaveRunnable implements Runnable {
	final ASite site;
	
	FinishOrSaveRunnable(ASite site) {
		this.site = site;
	}

	@Override public void run() {
		if (ASite.editing && site.hostNameField.getText().toString().trim().length() != 0) {            
			site.showPicker(3);
		} else {
			site.resetEditing();
			site.finish();
		}
	}
}
