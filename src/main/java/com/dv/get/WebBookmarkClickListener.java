/*
 * Button that closes Web's dialog and opens Web.showEditDialog in mode 2 with no item to edit.
 */
package com.dv.get;

import android.view.View;
import android.view.View.OnClickListener;

final class WebBookmarkClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		Web.dismissDialog();
		// Cleared before showEditDialog, which therefore always receives null.
		Web.editItem = null;
		Web.showEditDialog(2, Web.editItem);
	}

}
