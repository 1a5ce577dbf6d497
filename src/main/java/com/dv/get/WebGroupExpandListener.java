/*
 * Keeps one drawer group expanded: a different group recorded in Web.catsMode is collapsed, then
 * the new position is recorded. A catsMode of -1 means none is recorded.
 */
package com.dv.get;

import android.widget.ExpandableListView;

class WebGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final Web web;

    WebGroupExpandListener(Web web) {
        this.web = web;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if ((Web.catsMode != -1) && (Web.catsMode != groupPosition)) {
            web.drawerList.collapseGroup(Web.catsMode);
        }
        Web.catsMode = groupPosition;
    }
}
