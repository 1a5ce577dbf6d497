package com.dv.get;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

class WebDrawerToggle extends ActionBarDrawerToggle
{
    WebDrawerToggle(
        Web w, Activity act, DrawerLayout dl, int id1, int id2
    )
    {
        super(act, dl, id1, id2);
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
        // ready is true only while the drawer is idle.
        Web.ready = (newState == DrawerLayout.STATE_IDLE);

        // Selection is cleared when settling starts, unless drawerRight exists and
        // Web.drawerLayout.isDrawerOpen returns true for it.
        if (
            (newState == DrawerLayout.STATE_SETTLING) &&
            (
                (Web.drawerRight == null) ||
                (Web.drawerLayout.isDrawerOpen(Web.drawerRight) == false)
            )
        ) {
            Web.clearSelection();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button works the browser's drawer, which sits at the end, not the start.
        if (item.getItemId() != android.R.id.home)
            return false;
        if (Web.drawerLayout.isDrawerOpen(Web.drawerRight))
            Web.drawerLayout.closeDrawer(Web.drawerRight);
        else
            Web.drawerLayout.openDrawer(Web.drawerRight);
        return true;
    }
}
