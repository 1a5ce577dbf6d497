/*
 * Folder picker dialog for a download's save location, used by the editor, by site settings, or,
 * in card mode, for the default download directory. onCreate reads AEditor's static state
 * (currentItem, or its link and fileName) and derives editorText, editorPath and currentPath;
 * onResume and each tap then call updateFolderList to list the subfolders of currentPath.
 * isEditorMode, isCardMode and currentPath are static, so they are shared with other classes and
 * outlive one dialog. The choice leaves by an "editor-path" or "site-path" broadcast or as saved
 * preferences, and a picked Uri from another activity arrives through onActivityResult.
 */
package com.dv.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dv.adm2.R;
import com.dv.get.download.BookList;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;


public class APath extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Comparator<File>{

	private LayoutInflater inflater;
	private ListView folderList;
	private Button okButton, cancButton, homeButton, loadButton;
	private TextView titleView;
	
	private CheckBox remeCheck, catsCheck;
	
	/**
	 * Set to this in onCreate; showPickerDialog opens nothing while it is null or the activity is
	 * finishing.
	 */
	AppCompatActivity hostActivity;
	/**
	 * The one dialog opened by showPickerDialog; onPause and dismissPicker dismiss it and clear
	 * the field.
	 */
	AlertDialog pickerDialog;
	
	/**
	 * link and fileName are copies taken from AEditor.currentItem or from AEditor's own fields;
	 * host is the link's host, used to look up savedSite.
	 */
	private String host, link, fileName;
	private int fileType;
	
	/**
	 * A non-null entry sends onCreate to the branch with the checkboxes disabled, and it sets the
	 * starting folder in editor mode.
	 */
	private com.dv.get.download.DownloadEntry savedSite;
	
	/**
	 * The full target path, folder plus "/" plus fileName, as buildPath returns it.
	 */
	String editorPath;
	/**
	 * Holds "true", "false" or a referrer; only a length of exactly 4 counts as categories on, so
	 * "true" enables them, "false" (5 characters) does not, and any 4-character referrer also
	 * enables them.
	 */
	String editorText;
	/**
	 * Decides whether the result goes out as "editor-path" or "site-path".
	 */
	public static boolean isEditorMode = true;
    public static boolean isCardMode;
    /**
     * Kept across openings; in the new-item editor branch, onCreate recomputes it only when it is
     * still empty.
     */
    public static String currentPath = "";
    
    
    /**
     * Dismisses any open picker while ignoring errors, and always clears the field so the next
     * showPickerDialog starts fresh.
     */
    static void dismissPicker(APath path){
    	AlertDialog dialog = path.pickerDialog;
    	if(dialog != null)
    		try{dialog.dismiss();}catch(Throwable e){}
    	path.pickerDialog = null;
    }
    
    
    void updateFolderList(){
    	// Creates the folder if possible, so a remembered path that no longer exists can still be
    	// listed and tested.
    	File cur = new File(currentPath);
    	// make if possible
    	cur.mkdirs();
    	
    	// The first argument is true when categories are on (editorText has length 4).
    	titleView.setText(AppUtils.joinPath(editorText.length() != 0 && editorText.length() == 4, currentPath, fileType, " + /"));
    	
		List<HashMap<String, String>> content = new Vector<HashMap<String, String>>();
		HashMap<String, String> item = new HashMap<String, String>();

		// place ..
		String up;
		// Example: "/sdcard/Download" gives a ".." row pointing to "/sdcard", while "/a" has its
		// slash at index 0 and gives "/".
		int pos = currentPath.lastIndexOf("/");
		if(pos > 0) up = currentPath.substring(0, pos);
		else up = "/";
		item.put("name", "..");
		item.put("path", up);
		content.add(item);
		
		// place folders only
		File[] files = cur.listFiles();
		// listFiles returns null for an unreadable folder or one that is not a directory, and then
		// only the ".." row is shown.
		if(files != null){
			// Sorted by name, ignoring case, through compare below.
			Arrays.sort(files, this);
			for(int i = 0; i < files.length; i++){
				File file = files[i];
				if(file.isDirectory()){
					item = new HashMap<String, String>();
					item.put("name", file.getName());
					item.put("path", file.getAbsolutePath());
					content.add(item);
				}
			}
		}
		
		// view of parent folder FS
		if(homeButton != null)
			homeButton.setVisibility(currentPath.compareTo(AppUtils.rootPath) == 0 ? View.GONE : View.VISIBLE);
		// view of confirm
		try{
			// test write permission
			File test = new File(currentPath, "123456.789");
			// Write test: creates and deletes a file named 123456.789 in currentPath; if any step
			// throws, OK is disabled, so a folder that cannot be written cannot be confirmed.
			RandomAccessFile fb = new RandomAccessFile(test, "rw");
			fb.close();
			test.delete();
			
			// disabled only in editor mode with an empty link
			boolean canOK = !isCardMode && fileName.length() == 0 && link.length() == 0 && isEditorMode ? false : true;
			AppUtils.setButtonEnabled(okButton, canOK);
		}catch(Throwable e){
			AppUtils.setButtonEnabled(okButton, false);
		}
		
		// view
		SimpleAdapter adapter = new SimpleAdapter(this, content,
				R.layout.item_path, new String[]{"name", "path"}, new int[]{R.id.folder_item1, R.id.folder_item2});
		// A new adapter is built on every call, so the list always reflects the current folder.
		folderList.setAdapter(adapter);
    }
    
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
    	
    	// Only RESULT_OK with a non-null data Uri is acted on.
    	boolean ok = resultCode == RESULT_OK;
    	if(ok == false){ return; }
    	
    	Uri uri = i.getData();
    	if(uri != null){
    		try{
				// Only the read and write grant bits are passed to takePersistableUriPermission.
				// If it fails, an error toast shows and the activity stays open.
				int flags = i.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				getContentResolver().takePersistableUriPermission(uri, flags);
				
				// Card mode stores the Uri string as CARD_PATH; editor mode broadcasts it with
				// editorText; otherwise it goes out as "site-path".
				if(isCardMode == true){
					AppUtils.saveString("CARD_PATH", uri.toString());
				}else if(isEditorMode == true){
	    			AppUtils.broadcastIntent(new Intent("editor-path").putExtra("path", uri.toString()).putExtra("text", editorText).putExtra("name", "name"));
	    		}else{
	    			AppUtils.broadcastIntent(new Intent("site-path").putExtra("path", uri.toString()).putExtra("name", "name"));
	    		}
	    		finish();
			}catch(Throwable e){
				AppUtils.showToast(R.string.s063);
			}
    	}
    }
	
	
	public void onClick(View v) {
		
		int id = v.getId();
		
		switch(id){
			// Card mode saves currentPath as the download directory and clears CARD_PATH; the
			// other modes broadcast the choice instead.
			case R.id.dialog_okay:
				{
					if(isCardMode == true){
						Pref.downloadDirs = currentPath.substring(0);
						AppUtils.saveString("DOWN_DIRS", Pref.downloadDirs);
						AppUtils.saveString("CARD_PATH", "");
					}else{
					
						// Only for a new editor item with no saved site: the remembered path is
						// replaced only when one is already remembered and editorText is not
						// empty.
						if(savedSite == null && isEditorMode == true && AEditor.currentItem == null){	//For editor & no items
							if(Pref.path.length() != 0 && editorText.length() != 0) 
								Pref.setPath(currentPath.substring(0));
						}
						
						if(isEditorMode == true){
				    		// The editor receives editorPath, which includes the file name, while
				    		// the site receives the bare folder currentPath.
				    		AppUtils.broadcastIntent(new Intent("editor-path").putExtra("path", editorPath).putExtra("text", editorText));
				    	}else{
				    		AppUtils.broadcastIntent(new Intent("site-path").putExtra("path", currentPath));
				    	}
					}
			    	
			    	// Folder bookmarks (type 2) are kept for folders other than the download
			    	// directory: an existing bookmark for currentPath, or else the one at index 32
			    	// when more than 32 exist, is removed from the list and the database; e.g.
			    	// with 40 bookmarks and a new folder, the 33rd is dropped.
			    	if(currentPath.length() != 0 && currentPath.compareToIgnoreCase(Pref.downloadDirs) != 0){
			    	
				    	// book item for folder
						DownloadItem item = BookList.findBook(2, currentPath);
						if(item == null){
							ArrayList<DownloadItem> books = BookList.getBooksOfType(2);
							if(books.size() > 32)
								item = books.get(32);
						}
						if(item != null){
							BookList.removeBook(item);
							Database.startBookDelete(item);
						}
						item = new DownloadItem(2, currentPath, "");
			    	}
					
					// The finish runs after 50 ms; when rooted and the download directory equals
					// rootPath, a KitKatNoteRunnable follows at 250 ms, after the finish is
					// posted.
					new Handler().postDelayed(new PathFinishRunnableAlt(APath.this), 50L);
					
					Runnable rt;
					if(AppUtils.hasRoot() && AppUtils.rootPath.compareTo(Pref.downloadDirs) == 0) {
						rt = new KitKatNoteRunnable(this);
						new Handler().postDelayed(rt, 250L);
					}
				}
				break;
			case R.id.dialog_canc:	
				Runnable rt = new PathFinishRunnable(this);
				new Handler().postDelayed(rt, 50L);
				break;
			// Remember stores currentPath or clears it; the categories box stays usable only while
			// nothing is remembered, and editorPath and currentPath are rebuilt from the
			// remembered path or the download directory.
			case R.id.path_reme:
				Pref.setPath(remeCheck.isChecked() == true ? currentPath.substring(0) : "");
		    	catsCheck.setEnabled(Pref.path.length() == 0 ? true : false);
		    	editorPath = buildPath(Pref.path.length() != 0 ? Pref.path : Pref.downloadDirs);
		    	currentPath = AppUtils.joinPath(editorText.length() != 0 && editorText.length() == 4, editorPath);
		    	updateFolderList();
		    	// The editor is told about the change only for a new item.
		    	if(isEditorMode == true && AEditor.currentItem == null)
		    		AppUtils.sendLocalBroadcast(new Intent("editor-path"));
		    	break;
			// Sets editorText to "true" or "false", whose length (4 or 5) decides whether joinPath
			// adds categories, then saves the flag.
			case R.id.path_cats:
				Pref.categoriesFlag = catsCheck.isChecked();
		    	editorText = Pref.categoriesFlag ? "true" : "false";
		    	editorPath = buildPath(currentPath);
		    	currentPath = AppUtils.joinPath(editorText.length() != 0 && editorText.length() == 4, editorPath);
		    	updateFolderList();
		    	AppUtils.saveFlag("CATS_FLAG", Pref.categoriesFlag);
		    	if(isEditorMode == true && AEditor.currentItem == null)
		    		AppUtils.sendLocalBroadcast(new Intent("editor-path"));
		    	break;
			case R.id.path_adds:
				// Mode 3 opens the new-folder dialog; mode 1 opens the list of known folders.
				showPickerDialog(3);
				break;
			case R.id.path_list:
				showPickerDialog(1);
				break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
    	try{
			AppUtils.initAppContext(this.getApplicationContext());
			// The theme must be set before super.onCreate; any failure here closes the activity.
			setTheme(AppUtils.getThemeResId());
		}catch(Throwable e){finish(); return;}
		
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		hostActivity = this;

		inflater = getLayoutInflater();

		// view
		try{setContentView(R.layout.activity_dialog);}catch(Throwable e){ finish(); return; }
		
		// Outside card mode, AEditor must supply both fileName and link, or the picker closes.
		if(isCardMode == false){
			if(AEditor.fileName == null || AEditor.link == null){finish(); return;}
		}
		
		View addopts = findViewById(R.id.dialog_path);
		titleView = (TextView) findViewById(R.id.dialog_title);
		okButton = (Button) findViewById(R.id.dialog_okay);
		cancButton = (Button) findViewById(R.id.dialog_canc);
		
		AppUtils.setButtonText(okButton, R.string.s016);
		AppUtils.setButtonText(cancButton, R.string.s017);
		AppUtils.setButtonEnabled(okButton, true);
		AppUtils.setButtonEnabled(cancButton, true);
		okButton.setOnClickListener(this);
		cancButton.setOnClickListener(this);
		
		remeCheck = (CheckBox) addopts.findViewById(R.id.path_reme);
		catsCheck = (CheckBox) addopts.findViewById(R.id.path_cats);
		remeCheck.setOnClickListener(this);
		catsCheck.setOnClickListener(this);
		
		AppUtils.applyStyles();
		
		loadButton = (Button) findViewById(R.id.dialog_load);
		AppUtils.setButtonText(loadButton, R.string.s501);
		AppUtils.setButtonEnabled(loadButton, true);
		loadButton.setVisibility(View.VISIBLE);
		loadButton.setOnClickListener(new PathClickListener(this));
		
		ImageButton addsButton = (ImageButton) addopts.findViewById(R.id.path_adds);
		ImageButton listButton = (ImageButton) addopts.findViewById(R.id.path_list);
		AppUtils.styleView(addsButton);
		AppUtils.styleView(listButton);
		addsButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		
		// view of folders
		folderList = (ListView) findViewById(R.id.dialog_list);
		folderList.setVisibility(View.VISIBLE);
		AppUtils.applyListStyle(folderList);
		folderList.setOnItemClickListener(this);
		folderList.setDividerHeight(0);
		
		
		// Card mode hides the editor options, and editorText "false" keeps categories off.
		if(isCardMode == true){
			addopts.setVisibility(View.GONE);
			editorText = "false";
		}else{
			addopts.setVisibility(View.VISIBLE);
		
			View head = findViewById(R.id.dialog_header);
			AppUtils.setPaddingDims(head, R.dimen.dialog_margin, R.dimen.dialog_margin, R.dimen.dialog_margin, R.dimen.dialog_bottom);
			
			// values
			DownloadItem2 downItem = AEditor.currentItem;
			
			
			// The editor's current item takes precedence over AEditor's link and fileName.
			if(downItem != null){
				link = downItem.url.substring(0);
				fileName = downItem.fileName.substring(0);
			}else{
				link = AEditor.link.substring(0);
				fileName = AEditor.fileName.substring(0);
			}
			// Sites are found by the link's host, as the editor finds them.
			host = AppUtils.getHost(link);
			savedSite = DownloadStore.findItem(host);
			
			// New editor item without a saved site: the file type comes from AEditor.fileTypeIndex
			// unless it is -1, then from the file name; editorText prefers the referrer over the
			// categories flag; editorPath prefers AEditor's custom folder.
			if(savedSite == null && isEditorMode == true && AEditor.currentItem == null){
				fileType = AEditor.fileTypeIndex == -1 ? AppUtils.getFileType(fileName) : AEditor.fileTypeIndex;
				editorText = AEditor.referrer.length() != 0
						? AEditor.referrer.substring(0) : (Pref.categoriesFlag ? "true" : "false");
				editorPath = AEditor.customFolder.length() != 0
						? AEditor.customFolder.substring(0) : buildPath(Pref.path.length() != 0 ? Pref.path : Pref.downloadDirs);
				// Only an empty currentPath is recomputed, so a folder left from an earlier
				// opening is kept.
				if(currentPath.length() == 0)
					currentPath = AppUtils.joinPath(editorText.length() != 0 && editorText.length() == 4, editorPath);
				
				// forbid Check's if link is empty
				if(fileName.length() == 0 && link.length() == 0){
					catsCheck.setEnabled(false);
					remeCheck.setEnabled(false);
					catsCheck.setChecked(false);
					remeCheck.setChecked(false);
				}else{
					// Categories can be toggled only while no path is remembered; Remember starts
					// checked when one is.
					catsCheck.setEnabled(Pref.path.length() == 0 ? true : false);
					remeCheck.setEnabled(true);
					catsCheck.setChecked(editorText.length() != 0 && editorText.length() == 4);
					remeCheck.setChecked(Pref.path.length() == 0 ? false : true);
				}
			}else{
				// Existing item, saved site, or site mode: both boxes end up disabled and
				// unchecked.
				editorText = "";
				if(downItem != null){
					fileType = downItem.fileType != -1 ? downItem.fileType : AppUtils.fileTypeFor(fileName);
					// An item with no stored path uses its referrer or the categories flag; one
					// with a stored path gets "false", so categories are not added to it.
					editorText = downItem.path.length() == 0 ? (downItem.referrer.length() != 0
							? downItem.referrer.substring(0) : (Pref.categoriesFlag ? "true" : "false")) : "false";
					editorPath = downItem.path.length() != 0
							? downItem.path.substring(0) : buildPath(Pref.path.length() != 0 ? Pref.path : Pref.downloadDirs);
					currentPath = AppUtils.joinPath(editorText.length() != 0 && editorText.length() == 4, editorPath);
				}else if(isEditorMode == false)
					currentPath = ASite.defaultPath.length() == 0 ? Pref.downloadDirs : ASite.defaultPath.substring(0);
				else if(savedSite != null){
					currentPath = savedSite.url.length() == 0 ? Pref.downloadDirs : savedSite.url.substring(0);
				}
				catsCheck.setEnabled(false);
				remeCheck.setEnabled(false);
				catsCheck.setChecked(false);
				remeCheck.setChecked(false);
				
				// The load button is hidden when the item already has a stored path.
				if(loadButton != null && downItem != null && downItem.path.length() != 0)
					loadButton.setVisibility(View.GONE);
			}
		}
	}
	

	@Override
	public int compare(File file1, File file2) {
		String name1 = file1.getName();
		String name2 = file2.getName();
		return name1.compareToIgnoreCase(name2);
	}

	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int i, long id) {
		
		// The row's second text view holds the full path (the parent for ".."), which becomes
		// currentPath before editorPath is rebuilt and the list refreshed.
		TextView val = (TextView) v.findViewById(R.id.folder_item2);
		currentPath = val.getText().toString();

		editorPath = buildPath(currentPath);
		updateFolderList();
	}
	
	
	@Override
	protected void onPause() {
		// The picker is dismissed whenever the activity pauses, so it is never left attached to a
		// paused window.
		if(pickerDialog != null)
			try{pickerDialog.dismiss();}catch(Throwable e){}
		pickerDialog = null;
		
		super.onPause();
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		// The list, the title and the write test are refreshed on every resume.
		updateFolderList();
	}
	
	
	/**
	 * Mode 1 shows a single-choice list, mode 2 a bookmark dialog and mode 3 a new-folder dialog;
	 * any other mode opens nothing.
	 */
	final void showPickerDialog(int mode){
		if(hostActivity == null || hostActivity.isFinishing()) return;

		View root = inflater.inflate(R.layout.activity_dialog, null);
		TextView title = (TextView) root.findViewById(R.id.dialog_title);
		Button canc = (Button) root.findViewById(R.id.dialog_canc);
		Button okay = (Button) root.findViewById(R.id.dialog_okay);

		AppUtils.setButtonText(canc, R.string.s017);
		AppUtils.setButtonText(okay, R.string.s016);
		AppUtils.setButtonEnabled(canc, true);
		AppUtils.setButtonEnabled(okay, true);

		canc.setOnClickListener(new PathAccessClickListener(this));
		int index = 0;
		
		if(mode == 1){
			// fill items
			String[] items = null;
			// The list holds the download directory, rootPath when rooted and different from it,
			// then each folder bookmark's url, newline-joined and split back into items.
			StringBuilder builder = new StringBuilder(Pref.downloadDirs);
			if(AppUtils.hasRoot() && AppUtils.rootPath.compareTo(Pref.downloadDirs) != 0)
				builder.append(new StringBuilder("\n").append(AppUtils.rootPath).toString());
			ArrayList<DownloadItem> books = BookList.getBooksOfType(2);
			for(DownloadItem book : books) {
				builder.append(new StringBuilder("\n").append(book.url).toString());
			}
			// Past 128 characters, a header line from s021 is inserted as the first item, shifting
			// the others down by one.
			if(builder.length() > 128)
				builder.insert(0, AppUtils.getResString(R.string.s021) + "\n");
			items = builder.toString().split("\n");
			
			// The entry equal to currentPath, ignoring case, is preselected; it stays -1 when none
			// matches.
			int item = -1;
			for(index = 0; index < items.length; index++){
				String iten = items[index];
				if(currentPath.compareToIgnoreCase(iten) == 0){
					item = index; break;
				}
			}

			pickerDialog = AppUtils.DialogHelper.showSingleChoice(hostActivity, R.string.s604, items, item, new PathItemClickListener(this, items));
		}else if(mode == 2){
			// With no folder bookmarks, mode 2 returns without a dialog.
			if(BookList.getBooksOfType(2).size() == 0) return;
			title.setText(R.string.s088);
			okay.setOnClickListener(new PathClickListener2(this));
			try{
				pickerDialog = AppUtils.showCustomDialog(hostActivity, root);
			}catch(Throwable e){pickerDialog = null;}
		}else if(mode == 3){
			// new folder
			EditText edit = (EditText) root.findViewById(R.id.dialog_edit1);
			edit.setOnKeyListener(new AppUtils.BackKeyListener());
			edit.setVisibility(View.VISIBLE);
			// The watcher receives the okay button, and NewFolderClick reads the typed name from
			// edit.
			edit.addTextChangedListener(new PathTextWatcher(this, okay));
			edit.setText("");
			title.setText(R.string.s124);
			okay.setOnClickListener(new NewFolderClick(this, edit));
			try{
				pickerDialog = AppUtils.showCustomDialog(hostActivity, root);
				AppUtils.styleDialog(pickerDialog);
			}catch(Throwable e){pickerDialog = null;}
		}
	}


	/**
	 * Appends "/" and fileName to the joined folder, e.g. fileName "a.zip" gives ".../a.zip". A
	 * 4-character editorText turns categories on.
	 */
	String buildPath(String path){
		return AppUtils.joinPath(editorText.length() == 4, path, fileType, "/") + "/" + fileName;
	}
}
