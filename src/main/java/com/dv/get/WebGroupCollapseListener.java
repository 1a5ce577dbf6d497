/*
 * Any group collapse, whichever group it is, resets catsMode to -1.
 */
package com.dv.get;

import android.widget.ExpandableListView;

class WebGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	WebGroupCollapseListener(Web web) {}

	@Override
	public void onGroupCollapse(int groupPos) {
		Web.catsMode = -1;
	}
}
