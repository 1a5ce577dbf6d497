// App helper (its own code, kept under the package its callers import).
package com.android.tools.r8;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.get.AppUtils;

/** Local broadcast registration and sending, and string joining, for the site screen and browser. */
public final class GeneratedOutlineSupport {
	private GeneratedOutlineSupport() {}

	/** Registers a local receiver for one action. */
	public static void a(String action, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(AppUtils.appContext).registerReceiver(receiver, new IntentFilter(action));
	}

	/** Sends an action-only local broadcast. */
	public static void b(String action) {
		AppUtils.sendLocalBroadcast(new Intent(action));
	}

	public static StringBuilder a(String s) {
		return new StringBuilder(s);
	}

	/** Appends the string resource and the separator. */
	public static String a(int resId, StringBuilder sb, String separator) {
		return sb.append(AppUtils.getString(resId)).append(separator).toString();
	}

	public static String b(String a, String b) {
		return a + b;
	}
}
