/*
 * Shows a small dialog activity in one of two forms, chosen by its intent extras. showPosition
 * passes a download list position and gets a list of the apps that accept an ACTION_SEND of any
 * type; the click listener receives the download at that position. showNote passes a note key and
 * gets a titled message with a single okay button. The static allowNote gate lets showNote start
 * the activity at most once per process, and the key's flag is saved as false before that start.
 */
package com.dv.get;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ANote extends AppCompatActivity{

	/**
	 * Once showNote launches a note this becomes false, and nothing in this class sets it back, so
	 * later notes in the same process are dropped even for other keys.
	 */
	private static boolean allowNote = true;
	
	public static void showNote(String key){
		if(allowNote == true && AppUtils.isValidNote(key)){
			
			allowNote = false;
			
			// The key's flag is stored as false before the activity starts, even if the start
			// itself fails later.
			AppUtils.saveFlag(key, false);
			
			AppUtils.startIntent(new Intent(AppUtils.appContext, ANote.class).putExtra("name", key));
		}
	}
	
	
	/**
	 * No range check here: onCreate builds the share list only when pos indexes an existing
	 * download, and with no "name" extra any other pos ends in finish at the empty-key test.
	 */
	public static void showPosition(int pos){
		AppUtils.startIntent(new Intent(AppUtils.appContext, ANote.class).putExtra("pos", pos));
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		// The theme must be applied before super.onCreate; if the context setup or the theme
		// lookup throws, the activity closes without drawing anything.
		try{
			AppUtils.initAppContext(this.getApplicationContext());
			setTheme(AppUtils.getThemeResId());
		}catch(Throwable e){finish(); return;}
		
		super.onCreate(savedInstanceState);
		
		// FEATURE_NO_TITLE has to be requested before setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent i = getIntent();
		if(i == null){ finish(); return; }
		
		String key = i.getStringExtra("name");
		// The default of -1 means "no position" and fails the pos >= 0 test, so the share branch
		// needs an explicit position.
		int pos = i.getIntExtra("pos", -1);
		// Share mode runs only when no key came and pos is in range; e.g. with 3 downloads, pos 2
		// passes, while pos 3 falls through to the note path and finishes there for lack of a key.
		if(key == null && pos >= 0 && pos < DownloadList.size()){
			
			final DownloadItem2 downItem = DownloadList.getAt(pos);
			
			try{setContentView(R.layout.activity_dialog);}catch(Throwable e){ finish(); return; }
			TextView title1 = (TextView) findViewById(R.id.dialog_title);
			title1.setText(R.string.s110);
			((RelativeLayout) findViewById(R.id.dialog_butts)).setVisibility(View.GONE);
			
			
			ArrayList<ShareItem> items = new ArrayList<ShareItem>();
			// Any failure while querying the package manager leaves items empty or partly filled,
			// and the dialog still opens with whatever was collected.
			try{
				PackageManager pm = AppUtils.appContext.getPackageManager();
				Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*");
				List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
				for(ResolveInfo resInfo : resInfos){
					ShareItem item = new ShareItem();
					item.icon = resInfo.loadIcon(pm);
					item.label = resInfo.loadLabel(pm);
					item.packageName = resInfo.activityInfo.packageName;
					item.activityName = resInfo.activityInfo.name;
					items.add(item);
				}
			}catch(Throwable e){}
			
			ArrayList<HashMap<String, Object>> content = new ArrayList<HashMap<String, Object>>(items.size());
			HashMap<String, Object> item = new HashMap<String, Object>();
			
			for(ShareItem shareItem : items){
				
				// Each row maps "name" to the icon Drawable and "path" to the label, whatever the
				// keys are called; the binder below puts them into the image view and the label
				// view.
				item = new HashMap<String, Object>();
				item.put("name", shareItem.icon);
				item.put("path", shareItem.label);
				content.add(item);
			}
			
			SimpleAdapter adapter = new SimpleAdapter(ANote.this, content,
					R.layout.item_share, new String[]{"name", "path"}, new int[]{R.id.share_image, R.id.share_label});
			
			// Without this binder, SimpleAdapter would treat the Drawable as text or an image URI;
			// the binder sets it on the image view directly.
			adapter.setViewBinder(new ShareViewBinder());
			
			ListView shareList = (ListView) findViewById(R.id.dialog_list);
			shareList.setVisibility(View.VISIBLE);
			
			AppUtils.applyListStyle(shareList);
			AppUtils.setPaddingDims(shareList, 0, 0, 0, R.dimen.dialog_norm);
			
			shareList.setAdapter(adapter);
			shareList.setDividerHeight(0);
			// The listener gets the same items list the rows were built from, so row i stands for
			// items.get(i).
			ShareClickListener listener = new ShareClickListener(ANote.this, items, downItem);
			shareList.setOnItemClickListener(listener);
			
			// Share mode ends here, and the note setup below is skipped.
			return;
		}
		
		if(key == null || key.length() == 0){finish(); return;}
		
		// Touches outside are ignored, so the note stays open until okay is pressed.
		try{setContentView(R.layout.activity_dialog); setFinishOnTouchOutside(false);}catch(Throwable e){ finish(); return; }

		int messid = 0;

        // A key not listed leaves messid at 0, and the next check closes the activity.
        switch (key) {
            case "NOTE_BIGSIZE":
				messid = R.string.s391;
				break;
            case "NOTE_BADLINK":
				messid = R.string.s392;
				break;
            case "NOTE_SMARTDL":
				messid = R.string.s393;
				break;
            case "NOTE_KITKATE":
				messid = R.string.s394;
				break;
            case "NOTE_POWERMD":
				messid = R.string.s660;
				break;
            case "NOTE_BATTERY":
				messid = R.string.s661;
				break;
		}
		if(messid == 0){finish(); return;}
		
		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
		title.setText(R.string.s390);
		TextView mess = (TextView) findViewById(R.id.dialog_mess);
		mess.setVisibility(View.VISIBLE);
		mess.setText(messid);
		
		// Only the okay button is shown, and its listener receives the key that chose the message.
		Button canc = (Button) findViewById(R.id.dialog_canc); canc.setVisibility(View.GONE);
		Button okay = (Button) findViewById(R.id.dialog_okay);
		AppUtils.setButtonText(okay, R.string.s018);
		AppUtils.setButtonEnabled(okay, true);
		
		NoteActionClick clickListener = new NoteActionClick(this, key);
		okay.setOnClickListener(clickListener);
	}
	
	
	/**
	 * Returns true for the two share views, so SimpleAdapter skips its own binding for them; any
	 * other view id returns false, and the default binding runs.
	 */
	private class ShareViewBinder implements SimpleAdapter.ViewBinder{
		
		@Override
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			
			switch(view.getId()){
				case R.id.share_image : ((ImageView) view).setImageDrawable((android.graphics.drawable.Drawable) data); return true;
				case R.id.share_label : ((TextView) view).setText((CharSequence) data); return true;
			}
			
			return false;
		}
	}
	
	
	/**
	 * One share target per resolved activity; packageName and activityName reach the click
	 * listener through the items list.
	 */
	class ShareItem{
		public CharSequence label;
		public android.graphics.drawable.Drawable icon;
		public String packageName;
		public String activityName;
	}
}
