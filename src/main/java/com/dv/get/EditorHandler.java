package com.dv.get;

import android.os.Handler;
import android.os.Message;

	class EditorHandler extends Handler{
			final AEditor editor;
			EditorHandler(AEditor owner){
				editor=owner;
			}
			public void handleMessage(Message msg){
				// Every message, whatever its what value, reapplies autoEdit.
				editor.applyEditAuto(editor.autoEdit);
			}
		}
