package com.dv.get;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

/**
 * Opens the AEditor screen for the browser's pending text once the web dialog is dismissed. The
 * current page URL is passed as "Backup", and that URL's cookies from CookieManager are passed as
 * "Cookie".
 */
final class EditorLaunchClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Web.dismissDialog();
		Intent editIntent = new Intent(AppUtils.context, AEditor.class);
		editIntent.putExtra(Intent.EXTRA_TEXT, Web.pendingText);
		editIntent.putExtra("ModeEdit", 0);
		editIntent.putExtra("Backup", Web.currentUrl);
		editIntent.putExtra("Cookie", CookieManager.getInstance().getCookie(Web.currentUrl));
		AppUtils.startIntent(editIntent);
	}
	
}
