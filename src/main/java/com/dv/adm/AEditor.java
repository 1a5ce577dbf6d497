/*
 * Relays the launching intent, with its extras and data, to the editor activity in the com.dv.get
 * package, then finishes at once so this activity never shows a screen.
 */
package com.dv.adm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dv.get.AppUtils;

public class AEditor extends Activity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppUtils.appContext == null)
        	AppUtils.appContext = getApplicationContext();
        AppUtils.startIntent(new Intent(getIntent()).setComponent(new ComponentName(AppUtils.appContext, com.dv.get.AEditor.class)));
        finish();
    }    
}
