package com.dv.get;

import android.app.Application;
import android.util.Log;

import com.dv.get.all.CrashHandler;
import com.dv.get.all.ReportConfig;
import com.dv.get.all.ReportSender;

public class AApp extends Application{

	@Override
	public void onCreate() {
		
		// Report setup, handler registration and sending come before super.onCreate, so a crash
		// later in startup still reaches the handler.
		Log.i("ErrorAgent", "Registering custom exceptions handler");
		
		ReportConfig.init(this, 54L);
		
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		
		ReportSender.sendAsync();
		
		super.onCreate();
		// The context the helpers read under this name is there from process start.
		AppUtils.context = getApplicationContext();
	}
}
