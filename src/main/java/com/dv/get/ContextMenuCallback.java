/*
 * Action-mode callback for multi-selection in the Web download list, where all state lives in
 * Web's static fields. On creation it inflates a short or full menu depending on whether a bottom
 * bar exists, animates that bar in, and schedules the share submenu to be filled later. Item
 * clicks act on the shared Web.selected list through BookList and then refresh the list.
 * Destroying the mode clears the selection, hides the bar and drops Web.actionCallback.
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
import com.dv.get.download.BookList;
import com.dv.get.download.DownloadItem;

import java.util.ArrayList;
import java.util.Collections;

final class ContextMenuCallback implements androidx.appcompat.view.ActionMode.Callback{

		public boolean onCreateActionMode(androidx.appcompat.view.ActionMode actionMode, Menu menu){
			// If inflation throws, returning false cancels the action mode before any bar or menu
			// work is done.
			try{
				Web.activity.getMenuInflater().inflate(Web.bottomBar!=null?R.menu.context:R.menu.fullcontext,menu);
			}catch(Throwable e){return false;}
			if(Web.bottomBar != null){
				// If the bar is already showing, it is made visible only when the animation ends.
				// Otherwise it is marked shown and made visible before the animation starts.
				if(Web.bottomShown){
					Web.bottomAnim.setAnimationListener(new ShowOnAnimEnd(this));
				}else{
					Web.bottomShown=true;
					Web.bottomBar.setVisibility(View.VISIBLE);
				}
				Web.bottomBar.startAnimation(Web.bottomAnim);
			}
			AppUtils.tintMenu(menu);
			// Start, stop and properties are removed from the overflow submenu; the null checks
			// skip this step when the inflated menu has no such submenu.
			if(menu.findItem(R.id.menu_over) != null && menu.findItem(R.id.menu_over).getSubMenu() != null){
				SubMenu over=menu.findItem(R.id.menu_over).getSubMenu();
				over.removeItem(R.id.menu_start);
				over.removeItem(R.id.menu_stop);
				over.removeItem(R.id.menu_prop);
				AppUtils.tintSubMenu(over);
			}
			SubMenu shareMenu=menu.findItem(R.id.menu_share).getSubMenu();
			// The share submenu is filled 550 ms later through a handler on the current thread's
			// looper, not while the menu is being created.
			new Handler().postDelayed(new ActionShareMenuPopulator(this, shareMenu), 550);
			return true;
		}

		public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode actionMode, Menu menu){
			Web.BookAdapter.tickCount=24;
			Web.ready=false;
			return false;
		}

		@SuppressWarnings("unchecked")
		public boolean onActionItemClicked(androidx.appcompat.view.ActionMode actionMode, MenuItem mi){
			int id=mi.getItemId();
			// Negative ids stand for share targets: -1 maps to shareTargets index 0, -2 to index
			// 1, and so on.
			if(id < 0){
				int index=-id - 1;
				if(Web.selected.size() != 0){
					try{
						// Only the first selected item's URL is sent, to the chosen target's
						// explicit component; any failure shows a toast instead.
						Intent sendIntent=new Intent(Intent.ACTION_SEND).setType("*/*").setClassName(Web.shareTargets.get(index).packageName, Web.shareTargets.get(index).className).putExtra(Intent.EXTRA_TEXT, Web.selected.get(0).url);
						Web.activity.startActivity(sendIntent);
					}catch(Throwable e){
						AppUtils.showToast(R.string.s063);
					}
				}
				Web.clearSelection();
				return false;
			}
			switch(id){
				case R.id.menu_begin:
					// Shares moveBooksUp with menu_up and differs only by the final flag, which is
					// true here.
					BookList.moveBooksUp(Web.fullMode,Web.selected,true);
					break;
					
				case R.id.menu_anew:
					Web.reopenSelected();
					break;
					
				case R.id.menu_open:
					if(Web.selected.size() != 0) AppUtils.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(Web.selected.get(0).url)));
					Web.clearSelection();
					break;
					
				case R.id.menu_up:
					BookList.moveBooksUp(Web.fullMode,Web.selected,false);
					break;
					
				case R.id.menu_down:
					BookList.moveBooksDown(Web.fullMode,Web.selected,false);
					break;
					
				case R.id.menu_theend:
					BookList.moveBooksDown(Web.fullMode,Web.selected,true);
					break;
					
				case R.id.menu_select:
					// Replaces the selection with every book of the current mode, sorted.
					Web.selected=BookList.getBooksOfType(Web.fullMode);
					Collections.sort(Web.selected);
					Web.updateSelectionCount();
					break;
					
				case R.id.menu_invert:
					// Inverts by starting from all books and removing the selected ones; an empty
					// result clears the selection instead of updating the count.
					ArrayList<DownloadItem> inv=BookList.getBooksOfType(Web.fullMode);
					for(DownloadItem di: Web.selected) inv.remove(di);
					Web.selected=inv;
					Collections.sort(Web.selected);
					if(Web.selected.size() == 0){
						Web.clearSelection();
						break;
					}
					Web.updateSelectionCount();
					break;
			
				case R.id.menu_interval:
					Web.selected=BookList.expandSelection(Web.fullMode, Web.selected);
					Collections.sort(Web.selected);
					Web.updateSelectionCount();
					break;
							
				case R.id.menu_edit:
					if(Web.selected.size() != 0){
						Web.showEditDialog(2,Web.selected.get(0));
					}
					Web.clearSelection();
					break;
					
				case R.id.menu_remove:
					BookList.removeBooks(Web.selected);
					Web.clearSelection();
					AppUtils.toastLong(R.string.s075);
					break;
			}
			// Every id other than a share target ends here, including ids no case matches.
			Web.refreshList();
			return false;
		}
 
		public void onDestroyActionMode(androidx.appcompat.view.ActionMode actionMode){
			Web.selected.clear();
			if(Web.bottomBar != null) Web.bottomBar.setVisibility(View.GONE);
			Web.actionCallback=null;
			Web.refreshList();
		}

	}
