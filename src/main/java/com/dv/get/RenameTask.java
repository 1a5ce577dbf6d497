/*
 * Renames a download's file on a background thread, either inside a document tree or at a local
 * path, keeping the item's record in step. It then sends message 1 to the handler whether or not
 * the rename worked.
 */
package com.dv.get;

import android.net.Uri;
import android.os.Handler;

import com.dv.get.download.DownloadItem2;

import java.io.File;

class RenameTask extends Thread{
				final DownloadItem2 item;
				final String name, newName; final Handler handler;
				
				RenameTask(AEditor owner, DownloadItem2 item, String name, String newName, Handler handler){
					this.item=item;
					this.name=name;
					this.newName=newName;
					this.handler=handler;
				}
				
				public void run(){
					// A non-empty folderUri means the file lives in a document tree. Any failure
					// there, including a missing old file, resets the item to the old name.
					if(item.folderUri.length()!=0){
						try{
							androidx.documentfile.provider.DocumentFile f=androidx.documentfile.provider.DocumentFile.fromTreeUri(AppUtils.appContext,Uri.parse(item.folderUri));
							if(f.findFile(name).renameTo(newName))
								item.folderUri=f.findFile(newName).getUri().toString();
							else throw new Throwable();
						}
						catch(Throwable e){
							item.setUrlAndFile(item.url,name);
						}
					}else{
						if(item.path.length()!=0){
							// The parent folder comes from the part of path before its last slash,
							// so path must contain a "/".
							String parent=item.path.substring(0,item.path.lastIndexOf("/"));
							String oldFile=parent+"/"+name;
							String newFile=parent+"/"+newName;
							File of=new File(oldFile);
							File nf=new File(newFile);
							item.path=newFile;
							// On success the record is saved twice, first under the old path with
							// false and then under the new path with true.
							if(of.isFile()&&of.exists()&&of.renameTo(nf)){
								item.path=oldFile.substring(0);
								AppUtils.saveItem(item,false);
								item.path=newFile.substring(0);
								AppUtils.saveItem(item,true);
							}else if(of.exists()){
								item.path=oldFile;
								item.setUrlAndFile(item.url,name);
							}
						}
					}
					AppUtils.sleep(100);
					handler.sendEmptyMessage(1);	
				}
			}
