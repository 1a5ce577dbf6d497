/*
 * Fills a share submenu with the activities that accept ACTION_SEND of any type. The query runs
 * only while the shared Main.menuItems is empty. Later runs just add the cached entries to the new
 * submenu. Entries get negative ids, which onActionItemClicked treats as share targets.
 */
package com.dv.get;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.SubMenu;

import java.util.Iterator;
import java.util.List;

class ShareMenuPopulator implements Runnable {
    final MainActionModeCallback owner;
    final SubMenu menu;

    ShareMenuPopulator(MainActionModeCallback owner, SubMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public void run() {
        // If the query throws partway, the entries added so far stay. Because the list is no
        // longer empty, the query is not retried.
        if (Main.menuItems.size() == 0) {
            try {
                final PackageManager pm = AppUtils.context.getPackageManager();
                List<ResolveInfo> resolveInfo = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("*/*"), 0);
                ResolveInfo app;
                Iterator it = resolveInfo.iterator();
                int eIndex = -1;
                while (it.hasNext()) {
                    app = (ResolveInfo) it.next();
                    Main.MenuItemInfo info = owner.main.new MenuItemInfo();
                    info.icon = app.loadIcon(pm);
                    info.label = app.loadLabel(pm);
                    info.packageName = app.activityInfo.packageName;
                    info.className = app.activityInfo.name;
                    // Ids count down: the first entry gets -1 and the next -2, so a list position
                    // equals -itemId - 1.
                    info.itemId = eIndex;    // negative index
                    Main.menuItems.add(info);
                    eIndex--;
                }
            } catch (Throwable e) {
            }
        }
        // Runs even after a failed query. An empty cache leaves the submenu empty.
        for (Main.MenuItemInfo info : Main.menuItems)
            menu.add(0, info.itemId, 0, info.label).setIcon(info.icon);
    }
}
