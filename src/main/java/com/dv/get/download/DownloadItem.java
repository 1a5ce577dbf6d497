/*
 * Holds one saved entry (id, url, title and list position) and converts it to and from a text
 * record whose fields are joined by "<l>". The three-argument constructor also puts the new item
 * at the front of BookList and passes it to Database.startBookSave in a one-element list. The
 * no-argument constructor pairs with deserialize to rebuild an item from a record. serialize first
 * refreshes order from BookList.indexOfBook, so the stored order follows the item's current place
 * in that list.
 */
package com.dv.get.download;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;

public class DownloadItem implements Comparable<Object> {
    
	public volatile int itemId = 0;
	public volatile String url = "";    
    public volatile String title = "";
    
    public volatile long size = -1;
    public volatile int order = 0;
    
    public boolean checked = false;
    
    public Bitmap icon;
    
    public WebView webView;
    
    public DownloadItem() {}
    
    public synchronized DownloadItem setUrlAndTitle(String url, String title){
        this.url = url;
        this.title = title;
        
        return this;
    }  
    
    @Override
    public int compareTo(Object o) {
        // Sorts by order ascending; the cast means any argument that is not a DownloadItem throws
        // ClassCastException.
        return this.order > ((DownloadItem)o).order ? 1 : (this.order < ((DownloadItem)o).order ? -1 : 0);
    }
    
    public synchronized void deserialize(String oneItem) {
    	// split drops the trailing empty field, so "5<l>u<l>t<l>2<l>" yields four parts; fewer
    	// than four parts, or a non-numeric id or order, throws.
    	String[] params = oneItem.split("<l>");
    	
    	this.itemId = Integer.parseInt(params[0]);
    	this.url = params[1];
    	this.title = params[2];
    	this.order = Integer.parseInt(params[3]);
    }
    
    public DownloadItem(int itemId, String url, String title) {
    	this.itemId = itemId;
    	setUrlAndTitle(url, title);
    	
    	BookList.addBookFirst(this);   	
    	
    	ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
    	items.add(this);
    	Database.startBookSave(items);
	}
    
    public synchronized String serialize() { 
    	order = BookList.indexOfBook(this);
    	return itemId + "<l>" + url + "<l>" + title + "<l>" + order + "<l>";
    }
}
