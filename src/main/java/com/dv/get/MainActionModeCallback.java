/*
 * Runs selection mode for the main download list. On entry it inflates a short or full context
 * menu, animates the bottom bar when one is used, and hides the ordering actions. It also
 * schedules the share submenu to be filled 550 ms later. Clicks act on the shared
 * Main.selectedItems. Share targets carry the negative ids that ShareMenuPopulator gives the
 * cached Main.menuItems. Several actions copy the selection into Main.editSelection before
 * starting a screen or service, then clear it. Leaving the mode resets the shared selection and
 * the action button.
 */
package com.dv.get;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.ArrayList;
import java.util.Collections;

class MainActionModeCallback implements androidx.appcompat.view.ActionMode.Callback {
    final Main main;

    MainActionModeCallback(Main main) {
        this.main = main;
    }

    @SuppressWarnings("deprecation")
	@Override
    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        try {
            // The short menu goes with the bottom bar and is not used when the list button setting
            // is on. If inflating fails, returning false cancels the mode.
            main.hostActivity.getMenuInflater().inflate((main.bottomBar != null) && !Pref.listButton ? R.menu.context : R.menu.fullcontext, menu);
        } catch (Throwable e) {
            return false;
        }
        // While sorted or searching, the ordering items (up, down, begin, end, interval) are
        // removed from both the bar and the menu.
        boolean orderFixed = (Main.sortMode != 0) || (Main.searchText != null);
        if ((main.bottomBar != null) && !Pref.listButton) {
            main.bottomBar.findViewById(R.id.contex_down).setVisibility(orderFixed ? View.GONE : View.VISIBLE);
            main.bottomBar.findViewById(R.id.contex_up).setVisibility(orderFixed ? View.GONE : View.VISIBLE);
            // If the bar is already shown, the animation gets a MenuAnimationListener for this
            // callback instead of the bar being shown again. Either way, the same animation is
            // started.
            if (main.barShown) main.barAnimation.setAnimationListener(new MenuAnimationListener(this));
            else {
                main.barShown = true;
                main.bottomBar.setVisibility(View.VISIBLE);
            }
            main.bottomBar.startAnimation(main.barAnimation);
        }
        if (orderFixed) {
            menu.removeItem(R.id.menu_down);
            menu.removeItem(R.id.menu_up);
            menu.removeItem(R.id.menu_theend);
            menu.removeItem(R.id.menu_begin);
            if ((menu.findItem(R.id.menu_over) != null) && (menu.findItem(R.id.menu_over).getSubMenu() != null)) {
                menu.findItem(R.id.menu_over).getSubMenu().removeItem(R.id.menu_theend);
                menu.findItem(R.id.menu_over).getSubMenu().removeItem(R.id.menu_begin);
                menu.findItem(R.id.menu_over).getSubMenu().removeItem(R.id.menu_interval);
            }
        }
        // With the list button setting, remove moves from the menu to the floating button. It gets
        // the remove icon and tag false, which onDestroyActionMode sets back to the add icon and
        // true.
        if (Pref.listButton) {
            menu.removeItem(R.id.menu_remove);
            main.actionButton.setImageResource(R.drawable.menu_remove);
            main.actionButton.setTag(false);
            main.actionButton.show();
        }
        AppUtils.styleMenu(menu);
        if ((menu.findItem(R.id.menu_over) != null) && (menu.findItem(R.id.menu_over).getSubMenu() != null))
            AppUtils.styleSubMenu(menu.findItem(R.id.menu_over).getSubMenu());
        // Both menu resources must contain menu_share, because its submenu is fetched without a
        // null check.
        SubMenu sm = menu.findItem(R.id.menu_share).getSubMenu();
        // The submenu is filled on this thread's handler after 550 ms, so the mode appears before
        // the package query runs.
        new Handler().postDelayed(new ShareMenuPopulator(this, sm), 550);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        // Each prepare sets the adapter's pending state to 52 and marks the list not ready.
        // Returning false reports the menu as unchanged.
        Main.DownloadAdapter.pendingState = 52;
        Main.listReady = false;
        return false;
    }

    @Override
    public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
        final int itemId = item.getItemId();
        // Negative ids are share targets: id -1 uses menuItems entry 0, id -2 entry 1. Each
        // selected item is sent by its folder uri if set, else by its path: one item as the
        // single stream of ACTION_SEND, more as the list of ACTION_SEND_MULTIPLE.
        if (itemId < 0) {
            int mi = -itemId - 1;
            try {
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (DownloadItem2 file : Main.selectedItems)
                    files.add(Uri.parse((file.folderUri.length() != 0) ? file.folderUri : file.path));
                // The intent goes to the chosen activity by package and class name. If that start
                // throws, a toast is shown instead, and the selection is cleared either way.
                main.hostActivity.startActivity((files.size() == 1 ? new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, files.get(0))
                    : new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)).
                    setType("*/*").
                    setClassName(Main.menuItems.get(mi).packageName, Main.menuItems.get(mi).className));
            } catch (Throwable e) {
            	AppUtils.showToast(R.string.s063);
            }
            main.clearSelection();
            return false;
        }
        switch (itemId) {
        case R.id.menu_open:
            // Only the first selected item is opened.
            if (Main.selectedItems.size() != 0) {
                Main.selectedItems.get(0).open();
            }
            main.clearSelection();
            break;
        case R.id.menu_select:
            // Select all replaces the selection with every item of the current mode and type
            // filter, sorted, then retitles the bar.
            Main.selectedItems = DownloadList.listFiltered(Main.fullMode, Main.typeFilter);
            Collections.sort(Main.selectedItems);
            main.updateActionTitle();
            break;
        case R.id.menu_up:
            // The last argument is false for the up and down items and true for the begin and end
            // items.
            DownloadList.moveUp(Main.fullMode, Main.typeFilter, Main.selectedItems, false);
            break;
        case R.id.menu_down:
            DownloadList.moveDown(Main.fullMode, Main.typeFilter, Main.selectedItems, false);
            break;
        case R.id.menu_theend:
            DownloadList.moveDown(Main.fullMode, Main.typeFilter, Main.selectedItems, true);
            break;
        case R.id.menu_begin:
            DownloadList.moveUp(Main.fullMode, Main.typeFilter, Main.selectedItems, true);
            break;
        case R.id.menu_remove:
            main.showDialog(1);
            break;
        case R.id.menu_anew:
            main.showDialog(2);
            break;
        case R.id.menu_prop:
            // clone gives a separate list, so later emptying selectedItems leaves editSelection
            // intact. The items themselves are shared.
            Main.editSelection = (ArrayList<DownloadItem2>) Main.selectedItems.clone();
            AppUtils.startActivity(new Intent(AppUtils.context, AProp.class));
            main.clearSelection();
            break;
        case R.id.menu_start:
            Main.editSelection = (ArrayList<DownloadItem2>) Main.selectedItems.clone();
            AppUtils.startService(new Intent(AppUtils.context, Back.class).putExtra("pos", -3));
            main.clearSelection();
            break;
        case R.id.menu_edit:
            Main.editSelection = (ArrayList<DownloadItem2>) Main.selectedItems.clone();
            AppUtils.startActivity(new Intent(AppUtils.context, AEditor.class));
            main.clearSelection();
            break;
        case R.id.menu_stop:
            DownloadList.refreshAll(Main.selectedItems);
            main.clearSelection();
            break;
        case R.id.menu_interval:
            // Interval and invert rebuild the selection from the current mode and filter. If
            // invert leaves nothing, the selection is cleared instead of retitled.
            Main.selectedItems = DownloadList.spanBetween(Main.fullMode, Main.typeFilter, Main.selectedItems);
            Collections.sort(Main.selectedItems);
            main.updateActionTitle();
            break;
        case R.id.menu_invert:
            Main.selectedItems = DownloadList.excludeFrom(Main.fullMode, Main.typeFilter, Main.selectedItems);
            Collections.sort(Main.selectedItems);
            if (Main.selectedItems.size() == 0) {
                main.clearSelection();
                break;
            }
            main.updateActionTitle();
            break;
        }
        // Reached after every case, including unmatched ids. Share targets return earlier without
        // this refresh.
        Main.refreshAllPanels();
        return false;
    }

    @Override
    public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
        // On exit the selection is emptied, the bar hidden and the mode dropped. The action button
        // returns to add, and it is hidden only while searching.
        Main.selectedItems.clear();
        if (main.bottomBar != null)
            main.bottomBar.setVisibility(View.GONE);
        // Dropping the reference marks that no mode is active.
        main.actionMode = null;
        Main.refreshAllPanels();
        if (Pref.listButton) {
            main.actionButton.setImageResource(R.drawable.menu_add);
            main.actionButton.setTag(true);
            if (Main.searchText != null)
                main.actionButton.hide();
        }
    }
}
