/*
 * Renames the editor's current file by adding a formatted date before its extension. It uses the
 * document file if one is set and otherwise the local file, and on success clears that reference
 * and sends message 1 to the handler.
 */
package com.dv.get;

import android.os.Handler;

import java.io.File;
import java.util.Date;

class RenameWithDateThread extends Thread{
			final AEditor editor;
			final Handler handler;
			RenameWithDateThread(AEditor owner, Handler handler){
				editor=owner;
				this.handler=handler;
			}
			public void run(){
				String name=AEditor.fileName.substring(0);
				String file;
				int pos=name.lastIndexOf(".");
				// For example, "a.zip" becomes "a" + date + ".zip". A name with no dot, or one
				// whose only dot is at position 0, gets the date appended at the end.
				if(pos > 0) file=name.substring(0, pos) + AppUtils.dateFormat.format(new Date()) + name.substring(pos, name.length());
				else file=name + AppUtils.dateFormat.format(new Date());
				// If the rename fails, or neither file is set, no message is sent.
				if(editor.docFile != null){
					if(editor.docFile.renameTo(file)){
						editor.docFile=null;
						AppUtils.sleep(100);
						handler.sendEmptyMessage(1);
					}
				}else if(editor.localFile != null){
					File newFile=new File(editor.localFile.getAbsolutePath().substring(0, editor.localFile.getAbsolutePath().lastIndexOf("/")) + "/" + file);
					if(editor.localFile.renameTo(newFile)){
						editor.localFile=null;
						AppUtils.sleep(100);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
