package com.dv.get;

import android.os.Handler;
import android.os.Message;

	class EditorHandler extends Handler{
			final AEditor editor;
			EditorHandler(AEditor owner){
				editor=owner;
			}
			public void handleMessage(Message msg){
				// Every message, whatever its what value, hides the file-exists panel.
				editor.hidePanel(editor.fileDupPanel);
			}
		}
