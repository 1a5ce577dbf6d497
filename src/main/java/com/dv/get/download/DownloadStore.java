/*
 * Keeps a process-wide list of DownloadEntry host rules and resolves each download's settings in
 * layers. For each setting, a value stored on the task wins when its flag or field is set
 * (isHidden, isShared, isVerified, a nonzero count or a nonempty path). Some settings then fall
 * back to a host rule: findItem matches the task URL's host against each rule's comma-separated
 * name patterns, and the matching rule's field is used. If there is still no value, a global Pref
 * setting applies. Adding and removing lock the list and renumber every entry's order, while
 * lookups loop over copies.
 */
package com.dv.get.download;

import com.dv.get.AppSettings;
import com.dv.get.Pref;

import java.util.ArrayList;

public class DownloadStore {
	
	/**
	 * Every direct access locks on this list; readers loop over the snapshot from copyItems so
	 * they don't hold the lock while iterating.
	 */
	private static ArrayList<DownloadEntry> items = new ArrayList<DownloadEntry>();
	
	/**
	 * errorCode doubles as the filter key: findItem asks for 0 and findItemByPrefix for 1.
	 */
	public static ArrayList<DownloadEntry> getItemsWithState(int state) {
		ArrayList<DownloadEntry> result = new ArrayList<DownloadEntry>();
		
		for (DownloadEntry item: copyItems())
			if (item != null && item.errorCode == state)
				result.add(item);
		
		return result;
	}
	
	public static ArrayList<DownloadEntry> copyItems() {
		synchronized (items) {
			// ArrayList.clone is shallow, so the copy shares its DownloadEntry objects with the
			// live list.
			return (ArrayList<DownloadEntry>) items.clone();
		}
	}
	
	/**
	 * Sets each entry's order to its index; addItem and removeItem call it while already holding
	 * the same lock, which Java monitors allow.
	 */
	public static void updateIndices() {
		synchronized (items) {
			for (int i = 0; i < items.size(); i++)
			items.get(i).order = i;
		}
	}
	
	/**
	 * A hidden task uses its own flag; otherwise the global preference applies. The other
	 * finish-action methods follow the same rule.
	 */
	public static boolean isWifiOffOnFinish(DownloadItem2 task) {
		return task.isHidden ? task.isStarred : Pref.cat2Opt5;
	}   
    
    public static boolean isDataOffOnFinish(DownloadItem2 task) {
    	return task.isHidden ? task.isFavorite : Pref.cat2Opt6;
    }
    
    public static boolean isNoteOnFinish(DownloadItem2 task) {
    	return task.isHidden ? task.isArchived : Pref.cat2Opt2;
    }
    
    /**
     * The referrer string caches the answer by length: 4 (as in "true") returns true, 5 or more
     * (as in "false") returns false, and a shorter value is overwritten with the current
     * Pref.categoriesFlag, so later calls keep that answer.
     */
    public static boolean usesTypeFolders(DownloadItem2 task) {
    	if (task.referrer.length() == 4) return true;
    	if (task.referrer.length() >= 4) return false;
    	
		task.referrer = Pref.categoriesFlag ? "true" : "false";
    	return Pref.categoriesFlag;	
    }
    
    public static int getSplitAlgorithm(DownloadItem2 task) {
    	if (task.isShared)
    		return task.sortIndex;
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	return item != null ? item.priority : Pref.getAlgorithm();
    }    

    public static boolean isAutoRestart(DownloadItem2 task) {
    	if (task.isShared)
    		return task.isMetered;
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	return item != null ? item.paused : Pref.autoStart;
    } 
    
    public static boolean isWifiOnly(DownloadItem2 task) {
    	if (task.isShared)
    		return task.isNotified;
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	return item != null ? item.hidden : Pref.wifiFlag;
    }
    
    /**
     * A zero segmentCount means the task has no value of its own, so the host rule's state and
     * then Pref.getLoads are used.
     */
    public static int getMaxDownloads(DownloadItem2 task) {
    	if (task.segmentCount != 0)
    		return task.segmentCount;
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	return item != null ? item.state : Pref.getLoads();
    }   
    
    public static String getDownloadFolder(DownloadItem2 task) {
    	// Keeps the directory part of the saved file path, e.g. "/sdcard/Download/a.zip" gives
    	// "/sdcard/Download"; a path with no "/" makes lastIndexOf return -1 and substring throw.
    	if (task.path.length() != 0)
    		return task.path.substring(0, task.path.lastIndexOf("/"));
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	
    	if (item == null) {
    		if (Pref.path.length() != 0)
    			return Pref.path.substring(0);
    		
    		return AppSettings.getFolderPath(usesTypeFolders(task), Pref.downloadDirs, task.fileType, "/");
    	}
    	
    	return item.url.substring(0);
    }
    
    public static String getSchedStart(DownloadItem2 task) {
    	return task.isVerified ? task.title : Pref.scheduleStart;
    }
    
    public static String getSchedStop(DownloadItem2 task) {
    	return task.isVerified ? task.subtitle : Pref.scheduleStop;
    }
    
    public static boolean isSchedOn(DownloadItem2 task) {
    	return task.isVerified ? task.isQueued : Pref.schedFlag;
    }
    
    public static boolean isSchedMobile(DownloadItem2 task) {
    	return task.isVerified ? task.isSkipped : Pref.scheduleMobile;
    }
    
    public static boolean isSchedWifi(DownloadItem2 task) {
    	return task.isVerified ? task.isCancelled : Pref.schedWifi;
    }
    
    public static boolean isSchedMode(DownloadItem2 task) {
    	return task.isVerified ? task.isRetried : Pref.schedMode;
    }
    
    public static boolean isSchedRepeat(DownloadItem2 task) {
    	return task.isVerified ? task.isSeen : Pref.schedRepeat;
    }
    
    public static boolean isSchedExit(DownloadItem2 task) {
    	return task.isVerified ? task.isWaiting : Pref.schedExit;
    }
    
    public static boolean isSchedAlarm(DownloadItem2 task) {
    	return task.isVerified ? task.isUpdated : Pref.schedAlarm;
    }
    
    public static int getMaxSpeed(DownloadItem2 task) {
    	if (task.attempts != 0)
    		return task.attempts;
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	// A host rule whose retryCount is 0 is treated as having no limit of its own, so
    	// Pref.getSpeed applies.
    	return item == null || item.retryCount == 0 ? Pref.getSpeed() : item.retryCount;
    }
    
    public static int getConnectionCount(DownloadItem2 task) {
    	if (task.threadCount != 0)
    		return task.threadCount;
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	return item != null ? item.connections : Pref.getThreads();
    }
    
    public static String getTreeUri(DownloadItem2 task) {
    	if (task.folderUri.length() != 0)
    		return task.folderUri;
    	
    	DownloadEntry item = DownloadStore.findItem(AppSettings.getHost(task.url));
    	
    	if (item == null) {
    		// -1 is replaced by 0 on the task itself before it is used as the folder index.
    		if (task.fileType == -1)
    			task.fileType = 0;
    		
    		return AppSettings.getCardFolderPath(usesTypeFolders(task), Pref.getCardPath(), task.fileType, "/");
    	}
    		
    	return item.extra;
    }
    
    /**
     * Order of precedence: a fixed agent for one URL pattern, the task's cookies field, a random
     * agent for hosts that need one, the host rule's referer, and then the default agent.
     */
    public static String getUserAgent(DownloadItem2 task) {    	    	
    	if (task.url.contains("vendor.example"))
    		return "DVGet";
    	
    	if (task.cookies.length() != 0)
    		return task.cookies;
    	
    	String query = AppSettings.getHost(task.url);
    	
    	if (AppSettings.needsRandomAgent(query) && Pref.getUserAgent() == 0)
    		return AppSettings.getUserAgents()[new java.util.Random().nextInt(5) + 1];
    	
    	DownloadEntry item = DownloadStore.findItem(query);
    	
    	if (item != null)
    		return item.referer;
    	
    	// The first agent fills defaultAgent lazily, before getDefaultAgent reads it.
    	if (AppSettings.defaultAgent == null)
    		AppSettings.defaultAgent = AppSettings.getUserAgents()[0];
    	
    	return AppSettings.getDefaultAgent();
    }
    
    public static void addItem(DownloadEntry item) {
		synchronized (items) {
			items.add(item);
			updateIndices();
		}		
	}
	
	public static void clearItems() {
		synchronized (items) {
			items.clear();
		}
	}
	
	public static void removeItem(DownloadEntry item) {
		synchronized (items) {
			items.remove(item);
			updateIndices();
		}
	}
	
	public static int indexOfItem(DownloadEntry item) {
		synchronized (items) {
			return items.indexOf(item);
		}
	}
	
	// Patterns may start and/or end with "*" as a wildcard
	public static DownloadEntry findItem(String query) {
		// The first rule that matches any comma-separated part of the query wins. Example: for
		// query "dl.host.com", the pattern "*host.com" loses its star, has a leading wildcard, and
		// matches because the query ends with "host.com". Wildcard matches are case-sensitive;
		// only an exact match ignores case. A lone "*" becomes empty and matches every query.
		for (String keywords: query.split(",")) {
			for (DownloadEntry item: getItemsWithState(0)) {
				if (item != null) {
					for (String keyword: item.name.split(",")) {
						boolean isPrefix = keyword.startsWith("*");
						boolean isSuffix = keyword.endsWith("*");
						
						keyword = keyword.replace("*", "");
						
						if (isPrefix && isSuffix && keywords.contains(keyword))
							return item;
						if (isPrefix && keywords.endsWith(keyword))
							return item;
						if (isSuffix && keywords.startsWith(keyword))
							return item;
						if (keywords.compareToIgnoreCase(keyword) == 0)
							return item;
					}
				}
			}
		}
    	return null;
    }

    public static boolean isExitOnFinish(DownloadItem2 task) {
    	return task.isHidden ? task.isLocked : Pref.cat2Opt4;
    }
	    
    public static void addItems(ArrayList<DownloadEntry> items2) {
    	synchronized (items) {
    		items.addAll(items2);
    		updateIndices();
    	}
    }
    
    public static DownloadEntry findItemByPrefix(String prefix) {
    	// Only the prefix is lowercased, so a rule name containing capitals never matches.
    	prefix = prefix.toLowerCase();
    	
    	for (DownloadEntry item: getItemsWithState(1)) {
    		if (item != null && item.name.startsWith(prefix)) {
    			return item;
    		}
    	}
    	return null;
    }
    
    public static boolean isOpenOnFinish(DownloadItem2 task) {
    	return task.isHidden ? task.isSilent : Pref.cat2Opt1;
    }
    
    public static boolean isRemoveOnFinish(DownloadItem2 task) {
    	return task.isHidden ? task.isPrivate : Pref.cat2Opt3;
    }
}
