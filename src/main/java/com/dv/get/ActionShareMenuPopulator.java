/*
 * When run, loads the share targets and then adds one submenu item per target, using the target's
 * id, label and icon, in the order Web.shareTargets holds them.
 */
package com.dv.get;

import android.view.SubMenu;

class ActionShareMenuPopulator implements Runnable{
					final SubMenu subMenu;
					ActionShareMenuPopulator(ContextMenuCallback contextMenuCallback, SubMenu shareMenu){
						this.subMenu=shareMenu;
					}
					public void run(){
						Web.loadShareTargets();
						for(Web.ShareTarget target:Web.shareTargets){
							// Each item takes the target's id; clicks map negative ids back
							// through index -id-1.
							subMenu.add(0,target.id,0,target.label).setIcon(target.icon);
						}
					}
				}
