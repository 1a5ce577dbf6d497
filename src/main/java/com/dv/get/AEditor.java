/*
 * Runs the screen that adds a new download or edits downloads already in the list. Its working
 * values live in static fields, so child dialogs, other activities and the helper listener classes
 * can read and change them. onCreate first handles intent actions that finish at once: start all,
 * stop all and import of a text list. Otherwise it fills the statics from the intent or from the
 * selected list item and builds the views. populateFields and updateFolderField turn those values
 * into summary fields. Many getters pick either an editor value or a preference or per-site store
 * default, depending on an override flag. onClick sends the add and load buttons to saveItem,
 * which updates a matching item, creates a new one, or rewrites a selected item and renames its
 * stored file.
 */
package com.dv.get;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.adm2.R;
import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;
import com.dv.get.download.DownloadStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

// Activity "Add/Edit"
public class AEditor extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener,
        SeekBar.OnSeekBarChangeListener {

    // values received from the previous Activity
    public static   String                       link;
    /**
     * link and fileName carry the current input between onCreate, onClick and saveItem. onClick
     * copies the text fields into them before any branch runs. saveItem returns false when either
     * is null or empty.
     */
    public static   String                       fileName;
    /**
     * The list item being edited, or null for a new link. resetDefaults clears it, loadFields
     * takes it from Main.editSelection at position, and saveItem sets it to the matched item or
     * the newly created one.
     */
    public static   DownloadItem2                currentItem;
    /**
     * An item tied to this editing session. releaseSession calls resetState on it and drops it.
     * updateButtons gives the load button a different label while it is running.
     */
    public static   DownloadItem2                sessionItem;
    /**
     * Items gathered for the import dialog. ImportDialog.clearSession empties the list and drops
     * it together with sessionItem.
     */
    public static   ArrayList<DownloadItem2>     sessionItems;
    /**
     * Set true in onResume and false in onPause, so other code can tell whether the editor is in
     * the foreground.
     */
    public static   boolean                      resumed;
    /**
     * Index into Main.editSelection. The left and right buttons keep it between 0 and size-1.
     * onCreate resets it to 0 when listHash shows that a different selection was opened.
     */
    public static   int                          position;
    /**
     * The sum of the hash codes of the first and last selected items, taken the last time a
     * selection was shown. onCreate compares it to tell a new selection from a reopened one.
     */
    public static   Long                         listHash       = 0L;
    /**
     * True when the selection holds more than one item. It shows navigation and the change-all and
     * start-all buttons. It also makes saveItem return false, so the editor stays open after
     * saving one item.
     */
    public static   boolean                      multiMode      = false;

    // values returned from child dialogs and activities
    private static  boolean     hasList         = false;
    /**
     * Read from the boolean "text" extra. It hides the name field and turns the load button into
     * the range generator for batch links.
     */
    static          boolean     batchMode       = false;
    static          boolean     ignoreChanges   = false;
    /**
     * Toggled by the preferences button. It shows every option row together with its check box,
     * regardless of the saved flags. resetSession turns it off.
     */
    private static  boolean     showAdvanced    = false;
    /**
     * The item's folder path. When it is non-empty, buildFullPath returns it unchanged and the
     * per-site and preference folders are skipped.
     */
    public static   String      customFolder    = "";
    /**
     * Copied into the item's referrer field. When non-empty and no custom folder or site entry
     * applies, categoryFlag returns it instead of "true" or "false".
     */
    public static   String      referrer        = "";
    public static   String      userAgent       = "";
    /**
     * Connection count. 0 means populateFields asks DownloadStore for the value. The thread seek
     * bar sets 1 to 9.
     */
    public static   int         threadCount     = 0;
    /**
     * Speed value. 0 means populateFields asks DownloadStore for the maximum. The seek bar sets 16
     * to 961, and 961 is shown as "MAX".
     */
    public static   int         speedLimit      = 0;
    /**
     * Index into the file type list. -1 makes getFileTypeIndex derive the type from the current
     * name each time.
     */
    public static   int         fileTypeIndex   = 0;
    /**
     * totalSize, openInWeb, connectionCount and errorValue are filled by helper classes. saveItem
     * copies them into a new item. applyLink in long-press mode zeroes them.
     */
    public static   long        totalSize       = 0L;
    /**
     * When set, the load button opens the link in the Web activity instead of saving it, then
     * clears the flag.
     */
    public static   boolean     openInWeb       = false;
    public static   int         connectionCount = 0;
    public static   int         errorValue      = 0;
    /**
     * Taken from the "Backup" extra. When non-empty, onCreate schedules EditorUrlBrowserRunnable
     * after 500 ms, and saveItem stores it as the new item's errorMessage.
     */
    public static   String      backupLink      = "";
    /**
     * Taken from the "Cookie" extra or the HTTP headers bundle. Import and saveItem store it in
     * the item's redirectUrl field.
     */
    public static   String      cookieText      = "";
    /**
     * Set by any settings edit. It enables the add button for an unchanged existing item and the
     * change-all button. Saving or switching items clears it.
     */
    public static   boolean     changed         = false;
    /**
     * A storage-access tree URI chosen for the item. When empty, getFolderUri asks DownloadStore
     * for the link's default.
     */
    public static   String      folderUri       = "";
    /**
     * When true, opt1Flag to opt6Flag are used. When false, the matching Pref.cat2Opt values are
     * used. resetDefaults sets it to the inverse of Pref.downNext0.
     */
    public static   boolean     overrideEnabled = false;
    /**
     * Per-item option flags. They take effect only through the optNEnabled getters while
     * overrideEnabled is true.
     */
    public static   boolean     opt1Flag        = false;
    public static   boolean     opt3Flag        = false;
    public static   boolean     opt4Flag        = false;
    public static   boolean     opt5Flag        = false;
    public static   boolean     opt6Flag        = false;
    public static   boolean     opt2Flag        = false;
    /**
     * Stored in the item's tag field by the list import and by saveItem.
     */
    public static   String      authText        = "";       // authentication
    public static   String      refererText     = "";       // referer link
    /**
     * Built from the "headers" extra. Names go here and values go in headerValues, newline-joined
     * in the same order. They end up in the item's note and owner fields.
     */
    public static   String      headerText      = "";       // http request header names
    public static   String      headerValues    = "";
    /**
     * When true, algorithm, restartFlag and wifiFlag apply. When false, getAlgorithm,
     * isRestartFlag and isWifiFlag ask DownloadStore for the link's defaults.
     */
    public static   boolean     downFlag        = false;
    public static   boolean     restartFlag     = false;
    public static   boolean     wifiFlag        = false;
    /**
     * Split setting. A value of 1 checks the split box and adds its label to the download summary.
     */
    public static   int         algorithm       = 0;
    /**
     * Hash texts from the hash dialog. New and edited items store them in category and parentId.
     */
    public static   String      editMd5         = "";
    public static   String      editSha1        = "";

    /**
     * When true, the sched fields and planStart and planStop apply. When false, the Pref schedule
     * values apply.
     */
    public static   boolean     planFlag        = false;    // schedule
    public static   boolean     schedOn         = false;
    public static   boolean     schedMobile     = false;
    public static   boolean     schedWifi       = false;
    public static   boolean     schedMode       = false;
    public static   boolean     schedRepeat     = false;
    public static   boolean     schedExit       = false;
    public static   boolean     schedAlarm      = false;
    /**
     * Times kept as "HH:MM" text. TimePickerDialog splits them on the colon. resetDefaults sets
     * 00:01 and 07:59.
     */
    public static   String      planStart       = "";
    public static   String      planStop        = "";

    /**
     * Set from the "secure_uri" extra or the item. It hides the link field and blocks the browser
     * and site buttons. When set, secureLoads and secureThreads are written over the item's
     * segment and thread counts.
     */
    public static   boolean     secureUri       = false;
    public static   int         secureLoads     = 0;
    public static   int         secureThreads   = 0;

    // fields
    private     TextView                positionText;
    /**
     * The handler and its refresh runnable exist only between onResume and onPause, outside batch
     * mode. onPause removes pending callbacks and nulls both.
     */
    Runnable                            refreshRunnable;
    Button                              addButton;
    Button                              loadButton;
    private     boolean                 canEdit;
    private     Button                  cancelButton;
    /**
     * Set while an old duplicate item is being removed. It keeps the add and load buttons
     * inactive.
     */
    boolean                             deleting;
    Button                              changeAllButton;
    /**
     * True when the link list was opened by a long press. applyLink then resets every per-link
     * value instead of only replacing the text.
     */
    boolean                             longPressMode;
    LinearLayout                        loadDupPanel;
    /**
     * Raised while populateFields moves the seek bars in code. onProgressChanged ignores those
     * events, so the stored values are not rewritten.
     */
    private     boolean                 updatingSeek;
    LinearLayout                        fileDupPanel;
    /**
     * True while the activity is paused or a seek bar is being dragged.
     */
    boolean                             busy;
    ProgressBar                         progressBar;
    /**
     * origFileName, origPath and origFolder hold the item's values at load time. saveItem compares
     * them with the new ones to decide whether the stored file must be renamed or moved.
     */
    String                              origFileName;
    private     TextView                hostText;
    String                              origPath;
    TextView                            sizeText;
    String                              origFolder;
    private     TextView                fineHostText;
    ImportDialog                        importDialog;
    ImageButton                         listLinkButton;
    /**
     * docFile and localFile point to an already downloaded file for the incoming link. They are
     * kept only when isDocReady or isLocalFileReady confirms the file exists. While set and no
     * existing item matches, the load button opens the file.
     */
    androidx.documentfile.provider.DocumentFile                           docFile;
    ImageButton                         listNameButton;
    File                                localFile;
    ImageButton                         siteButton;
    /**
     * Clipboard text, kept only when its first line is a link. It is the source of the link choice
     * dialog.
     */
    String                              clipLinks;
    ImageButton                         browseButton;
    /**
     * Newline-separated names for the name dialog. When empty, only the name derived from the link
     * is offered.
     */
    String                              nameChoices = "";
    ImageButton                         prefButton;
    /**
     * A list item whose file name equals the incoming one. saveItem updates it instead of creating
     * a new item.
     */
    DownloadItem2                       existingItem;
    private     EditText                fineFolderEdit;
    private     EditText                fineTypeEdit;
    private     EditText                fineUserEdit;
    private     EditText                fineDownEdit;
    /**
     * The one dialog the editor tracks. onPause and closeDialog dismiss it and null it.
     */
    AlertDialog                         dialog;
    private     EditText                finePlanEdit;
    private     EditText                fineAutoEdit;
    private     EditText                fineHashEdit;
    private     TextView                threadText;
    private     TextView                speedText;
    private     SeekBar                 threadSeek;
    private     SeekBar                 speedSeek;
    /**
     * Returned by AppSettings.watchScroll. While it is null, scheduleUpdate does nothing.
     */
    NestedScrollView.OnScrollChangeListener                scrollListener;
    /**
     * Ten option rows, each with a check box below. Each row and box is tied to one flag name that
     * AppSettings.toggleFlag and isFlagOn use.
     */
    private     LinearLayout            row618;
    private     LinearLayout            row6043;
    private     LinearLayout            row2153;
    private     LinearLayout            row2173;
    private     LinearLayout            row1163;
    private     LinearLayout            row7003;
    private     LinearLayout            row2703;
    private     LinearLayout            row2503;
    private     LinearLayout            row2003;
    private     LinearLayout            row7113;
    private     CheckBox                check618;
    private     CheckBox                check6043;
    private     CheckBox                check2153;
    private     CheckBox                check2173;
    private     CheckBox                check1163;
    private     CheckBox                check7003;
    private     CheckBox                check2703;
    private     CheckBox                check2503;
    private     CheckBox                check2003;
    private     CheckBox                check7113;
    AppCompatActivity                   hostActivity;
    private     RelativeLayout          batchLayout;
    private     LayoutInflater          inflater;
    LinearLayout                        expandAllPanel;
    EditText                            linkEdit;
    private     LinearLayout            expandPanel;
    AutoCompleteTextView                nameEdit;
    private     ImageView               expandIcon;
    private     TextView                titleText;
    Handler                             handler;
    /**
     * The "ModeEdit" value, saved across recreation. With value 2 the editor stays open even
     * without edit rights.
     */
    int                                 editMode        = 0;

    /**
     * The path and size receivers are registered in onCreate and unregistered in onDestroy. The
     * "editor-next" receiver is registered only between onResume and onPause.
     */
    private BroadcastReceiver sizeReceiver = new AEditorStateReceiver(this);
    private BroadcastReceiver pathReceiver = new AEditorIntentReceiver(this);
    private BroadcastReceiver nextReceiver = new AEditorQueueReceiver(this);
    /**
     * Cleared when openDialog shows a single-button message.
     */
    boolean dialogFlag = true;

    /**
     * Folder checks run in this order: the custom folder, then the site entry for the link's host,
     * then Pref.path, then the typed default directory. For example, with no custom folder and no
     * site entry, Pref.path "/data" and name "a.zip", the result is "/data/a.zip".
     */
    final String buildFullPath() {
        if (customFolder.length() != 0) return customFolder.substring(0);
        final DownloadEntry entry = DownloadStore.findItem(AppUtils.getHost(linkText()));
        if (entry == null) {
            if (Pref.path.length() != 0) return Pref.path.substring(0) + "/" + nameText();
            // The category choice depends on categoryFlag having length 4, which "true" has and
            // "false" does not.
            return AppSettings.typedPath(categoryFlag().length() == 4, Pref.downloadDirs, getFileTypeIndex(), "/")
                    + "/" + nameText();
        }
        // The site entry's url field supplies the folder.
        return entry.url.substring(0) + "/" + nameText();
    }

    // refresh the state and labels of the bottom buttons
    void updateButtons() {
        // Both buttons need a link and a name, and nothing may be in the middle of deleting.
        final boolean ready = linkText().length() != 0 && nameText().length() != 0 && !deleting;
        // The add button is inactive for an edited item whose name and link match the stored ones
        // while nothing has changed. Otherwise it follows ready.
        AppSettings.setActive(addButton, (currentItem != null && currentItem.fileName.compareTo(nameText()) == 0
                && currentItem.url.compareTo(linkText()) == 0 && !changed) ? false : ready);
        AppSettings.setActive(loadButton, ready);
        expandAllPanel.setVisibility((linkText().length() == 0 || nameText().length() == 0) ? View.GONE : View.VISIBLE);
        // A new link gets label s012, or s015 when a duplicate existingItem was found. An edited
        // item gets s013.
        if (currentItem == null && nameText().length() != 0 && linkText().length() != 0) {
            AppSettings.setLabel(addButton, existingItem == null ? R.string.s012 : R.string.s015);
        } else {
            AppSettings.setLabel(addButton, R.string.s013);
        }
        // Load labels are checked in priority order: a non-zero item state, then a running session
        // item, then an already downloaded local or tree file, and finally the default.
        if (currentItem != null && currentItem.state != 0) {
            AppSettings.setLabel(loadButton, R.string.s106);
        } else if (sessionItem != null && sessionItem.isRunning()) {
            AppSettings.setLabel(loadButton, R.string.s002);
        } else if (existingItem == null && (docFile != null || localFile != null)) {
            AppSettings.setLabel(loadButton, R.string.s111);
        } else {
            AppSettings.setLabel(loadButton, R.string.s106);
        }
        // Change-all is active only while there are unsaved changes.
        if (multiMode && changeAllButton != null) AppSettings.setActive(changeAllButton, changed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the folder picked through the storage access framework.
        if (resultCode != RESULT_OK) return;
        Uri treeUri = data.getData();
        if (treeUri != null) {
            try {
                // Only the read and write grant bits of the returned intent are kept, because
                // takePersistableUriPermission accepts only those.
                final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                // The picked tree is reported on "editor-path", the same channel the plain path
                // dialog uses, so one receiver handles both.
                AppSettings.sendLocal(new Intent("editor-path").putExtra("path", treeUri.toString()).putExtra("text", referrer).putExtra("name", "name"));
            } catch (Throwable e) { /**/ }
        }
    }

    @Override
    public void onBackPressed() {
        // The session item is reset and the selection state cleared before closing, so the next
        // editor starts clean.
        releaseSession();
        resetSession();
        try {
            super.onBackPressed();
        } catch (Throwable e) { /**/ }
    }

    @Override
    public void onClick(View view) {
        // The current field texts are copied into the statics first, so every branch below sees
        // what the user typed.
        link = linkText();
        fileName = nameText();
        final int id = view.getId();

        switch (id) {
            case R.id.edit_brow:
                // Secure items cannot be opened in the browser or on the site screen.
                if (secureUri) break;
                final String address;
                // An error message of at least 7 characters is opened instead of the link. For
                // example, a 6-character message still opens the link.
                if (currentItem == null || currentItem.errorMessage.length() < 7)
                    address = link;
                else
                    address = currentItem.errorMessage;
                final Intent intent = new Intent(AppSettings.context, Web.class).putExtra(Intent.EXTRA_TEXT, address).putExtra("ModeEdit", 2);
                AppSettings.open(intent);
                // The editor closes after handing the address to Web in mode 2.
                finish();
                break;
            case R.id.edit_site:
                if (secureUri) break;
                AppSettings.open(new Intent(AppSettings.context, ASite.class));
                break;
            case R.id.edit_pref:
                // The preferences button switches between all rows with check boxes and only the
                // rows whose flags are on.
                showAdvanced = !showAdvanced;
                clearFocusAll();
                updateExpandPanel();
                scheduleUpdate();
                break;
            case R.id.list_link:
                openDialog(1);
                longPressMode = false;
                break;
            case R.id.list_name:
                openDialog(2);
                break;
            case R.id.edit_left:
                // Stepping to another item clears changed, so unsaved edits of the current item
                // are dropped when loadFields replaces the values.
                if (position > 0) {
                    position--;
                    clearFocusAll();
                    changed = false;
                    loadFields();
                }
                break;
            case R.id.edit_right:
                // Right navigation needs a selection and a next index, so position never passes
                // the last item.
                if (Main.editSelection != null && position < Main.editSelection.size() - 1) {
                    position++;
                    clearFocusAll();
                    changed = false;
                    loadFields();
                }
                break;
            case R.id.edit_adds:
                link = linkText();
                fileName = nameText();
                // The session item is released before saving. A successful save closes the editor
                // after a short delay, and a failed one keeps it open.
                releaseSession();
                if (saveItem(false)) {
                    scheduleFinish();
                } else
                    clearFocusAll();
                break;
            case R.id.edit_canc:
                releaseSession();
                scheduleFinish();
                break;
            case R.id.edit_load:
                link = linkText();
                fileName = nameText();
                releaseSession();
                // Load checks three cases in order: open the link in Web, open an existing
                // downloaded file, or save and start through saveItem(true).
                if (openInWeb) {
                    final Intent i = new Intent(AppSettings.context, Web.class);
                    i.putExtra(Intent.EXTRA_TEXT, link).putExtra("ModeEdit", 2);
                    AppSettings.open(i);
                    openInWeb = false;
                    scheduleFinish();   // html-page import option
                } else if (existingItem == null && (docFile != null || localFile != null)) {
                    AppSettings.openFile(docFile, localFile);
                    scheduleFinish();
                } else if (saveItem(true)) {
                    scheduleFinish();
                } else
                    clearFocusAll();
                break;
            case R.id.load_rename_new:
                clearFocusAll();
                // The new name gets a date stamp before its last dot. For example, "clip.mp4" with
                // stamp T becomes "clipTmp4" preceded by "clip" and followed by ".mp4", i.e.
                // "clip" + T + ".mp4". With no dot, or a dot only at index 0, the stamp is
                // appended at the end.
                final String basename = fileName.substring(0);
                final int dotpos = basename.lastIndexOf(".");
                if (dotpos > 0) {
                    setNameText(basename.substring(0, dotpos)
                            + AppSettings.dateFormat.format((new Date()))
                            + basename.substring(dotpos, basename.length()));
                } else {
                    setNameText(basename + AppSettings.dateFormat.format((new Date())));
                }
                hidePanel(loadDupPanel);
                break;
            case R.id.load_rename_old:
                clearFocusAll();
                // The old list item may be renamed only when it is ready to start. Otherwise error
                // s077 is shown.
                if (existingItem == null || !existingItem.isReadyToStart()) {
                    AppSettings.showError(R.string.s077); break;
                } else {
                    hidePanel(loadDupPanel);
                    final String currentName = fileName.substring(0);
                    final int dotp = currentName.lastIndexOf(".");
                    // The existing item gets the stamped name, using the same rule as the new-name
                    // case. RenameTask then renames its stored file, keeping the old name for the
                    // background work.
                    final String newName = (dotp > 0) ? currentName.substring(0, dotp)
                            + AppSettings.dateFormat.format((new Date()))
                            + currentName.substring(dotp, currentName.length())
                            : currentName + AppSettings.dateFormat.format((new Date()));
                    final DownloadItem2 item = existingItem;
                    final String oldName = item.fileName;
                    final EditorAdapterHandler handler0 = new EditorAdapterHandler(this);
                    item.setUrlAndFile(item.url, newName);
                    new RenameTask(this, item, oldName, newName, handler0).start();
                }
                break;
            case R.id.load_remove_old:
                clearFocusAll();
                if (existingItem == null || !existingItem.isReadyToStart()) {
                    AppSettings.showError(R.string.s077); break;
                } else {
                    // The duplicate is stopped, and UpdateAdapterRunnable runs 500 ms later to
                    // finish the removal. Meanwhile, deleting keeps the buttons inactive.
                    deleting = true;
                    hidePanel(loadDupPanel);
                    final ArrayList<DownloadItem2> list = new ArrayList<>();
                    list.add(existingItem);
                    DownloadList.stopAll(list);
                    new Handler().postDelayed(new UpdateAdapterRunnable(this), 500);
                }
                break;
            case R.id.file_rename_new:
                clearFocusAll();
                // The same stamping rule as for the load duplicate, but this hides the file
                // duplicate panel.
                final String bname = fileName.substring(0);
                final int dpos = bname.lastIndexOf(".");
                if (dpos > 0) {
                    setNameText(bname.substring(0, dpos)
                            + AppSettings.dateFormat.format((new Date()))
                            + bname.substring(dpos, bname.length()));
                } else {
                    setNameText(bname + AppSettings.dateFormat.format((new Date())));
                }
                hidePanel(fileDupPanel);
                break;
            case R.id.file_rename_old:
                clearFocusAll();
                // The existing file on disk is renamed or deleted by a background thread that
                // reports back through its handler.
                final EditorHandler handler1 = new EditorHandler(this);
                new RenameWithDateThread(this, handler1).start();
                break;
            case R.id.file_remove_old:
                clearFocusAll();
                final AEditorHandler handler2 = new AEditorHandler(this);
                new FileDeleteThread(this, handler2).start();
                break;
            case R.id.edit_expa:
                (new Handler()).postDelayed(new EditorInitRunnable(this), 100);
                break;
            case R.id.change_all:
                // Every selected item gets the editor's settings. Its own URL is passed so the
                // store defaults for split, restart and Wi-Fi are looked up for each link.
                final ArrayList<DownloadItem2> selection = Main.editSelection;
                if (selection == null) break;
                for (DownloadItem2 item : selection) {
                    copyFieldsTo(item, item.url);
                }
                AppSettings.saveList();
                // The info message appears only when something was actually edited.
                if (changed) AppSettings.showInfo(R.string.s074);
                changed = false;
                break;
            case R.id.start_all:
                if (Main.editSelection == null)  break;
                DownloadList.startAll(Main.editSelection);
                scheduleFinish();
                break;
            case R.id.fine_path_edit:
                // If a tree URI applies, a folder is requested through the storage access
                // framework. Otherwise the plain path dialog opens in editor mode.
                if (getFolderUri().length() != 0) {
                    // storage access framework folder
                    AppSettings.requestFolder(hostActivity, 21);
                } else {
                    APath.isCardMode = false;
                    APath.isEditorMode = true;
                    // path dialog returns extras to the editor ("editor-path")
                    APath.currentPath = "";
                    AppSettings.open(new Intent(AppSettings.context, APath.class));
                }
                break;
            case R.id.fine_type_edit:
                openDialog(6);
                break;
            case R.id.fine_user_edit:
                openDialog(5);
                break;
            case R.id.fine_down_edit:
                @SuppressWarnings("unused")
                final DownloadDialog downloadDialog = new DownloadDialog();
                break;
            case R.id.fine_plan_edit:
                @SuppressWarnings("unused")
                final PlanDialog planDialog = new PlanDialog();
                break;
            case R.id.fine_auto_edit:
                @SuppressWarnings("unused")
                final FlagsDialog flagsDialog = new FlagsDialog();
                break;
            case R.id.fine_hash_edit:
                @SuppressWarnings("unused")
                final HashDialog hashDialog = new HashDialog();
                break;
            case R.id.edit_prop:
                // The position and selection hash are handed to AProp, and the editor closes
                // before that screen opens.
                AProp.position = position;
                AProp.listHash = listHash;
                changed = false;
                finish();
                AppSettings.open(new Intent(AppSettings.context, AProp.class));
                break;
            case R.id.c618:
                // Each check box toggles its own named flag. updateExpandPanel reads the flag to
                // show or hide the matching row.
                AppSettings.toggleFlag("S618");
                break;
            case R.id.c6043:
                AppSettings.toggleFlag("S6043");
                break;
            case R.id.c2153:
                AppSettings.toggleFlag("S2153");
                break;
            case R.id.c2173:
                AppSettings.toggleFlag("S2173");
                break;
            case R.id.c1163:
                AppSettings.toggleFlag("S1163");
                break;
            case R.id.c7003:
                AppSettings.toggleFlag("S7003");
                break;
            case R.id.c2703:
                AppSettings.toggleFlag("S2703");
                break;
            case R.id.c2503:
                AppSettings.toggleFlag("S2503");
                break;
            case R.id.c2003:
                AppSettings.toggleFlag("S2003");
                break;
            case R.id.c7113:
                AppSettings.toggleFlag("S7113");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Settings are loaded and the theme set before super.onCreate, and the title feature is
        // requested before any content is set. Any failure closes the activity.
        try {
            AppSettings.init(getApplicationContext());
            setTheme(AppSettings.themeId());
            super.onCreate(savedInstanceState);
            // FEATURE_NO_TITLE must be requested before setContentView.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            finish(); return;
        }
        // The host is registered with AppSettings, which dialogs and helpers use as their parent.
        hostActivity = this;
        AppSettings.attachActivity(hostActivity);
        inflater = getLayoutInflater();

        final Intent intent = getIntent();
        // preserve activity state
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getInt("ModeEdit");
        } else {
            try   { editMode = intent.getIntExtra("ModeEdit", 0); }
            catch (Throwable e) { editMode = 0; }
        }

        String action = null;
        try {
            action = intent.getAction();
        } catch (Throwable e) { /**/ }

        // start all downloads from launcher's long menu
        if (action != null && action.compareTo("com.dv.get.ACTION_START_ALL") == 0) {
            // The start-all action starts its work on a background thread and closes at once
            // without showing the editor.
            new DelayedBackThread(this).start();
            finish();
            return;
        }
        // stop all downloads from launcher's long menu
        if (action != null && action.compareTo("com.dv.get.ACTION_STOP_ALL") == 0) {
            // The stop-all action only clears the running flag and closes.
            AppUtils.appRunning = false;
            finish();
            return;
        }
        String links = null;

        // import links and files from a text list
        try {
            links = intent.getStringExtra("com.dv.get.ACTION_LIST_ADD");
        } catch (Throwable ignored0) { /**/ }

        // A list text longer than 7 characters is imported without showing the editor. Header
        // extras are read first so they can be copied into every item.
        if (links != null && links.length() > 7) {

            readIntentExtras(intent);

            final ArrayList<DownloadItem2> items = new ArrayList<>();
            final String path = intent.getStringExtra("com.dv.get.ACTION_LIST_PATH");
            links = links.replace("\r", "").replace("\n", "");
            final String[] strings = links.split("<line>");
            for (String string : strings) {
                // link plus optional file name
                final String[] parts = string.split("<info>");
                if (parts[0].length() > 7 && AppSettings.isLink(parts[0].trim())) {
                    DownloadItem2 item = new DownloadItem2();
                    item.begin(parts[0].trim(), (parts.length > 1 && parts[1].length() > 7) ? AppUtils.cleanFileName(parts[1].trim())
                                                              : AppSettings.nameFromLink(parts[0].trim()));
                    // A list path longer than 3 characters becomes the item's full path including
                    // its file name.
                    if (path != null && path.length() > 3) {
                        item.path = path + "/" + item.fileName;
                    }
                    // The header values read from the intent are copied into the same item fields
                    // that saveItem uses for new items.
                    item.redirectUrl = cookieText.substring(0);
                    item.cookies = userAgent.substring(0);
                    item.tag = authText.substring(0);
                    item.group = refererText.substring(0);
                    item.note = headerText.substring(0);
                    item.owner = headerValues.substring(0);
                    items.add(item);
                }
            }
            final boolean openAction = intent.getBooleanExtra("com.dv.get.ACTION_LIST_OPEN", false);
            // Items are saved on a background thread, and only when at least one valid link was
            // found. The activity closes either way.
            if (items.size() > 0) new ListSaveThread(this, items, openAction).start();
            finish();
            return;
        }

        // Per-link state from any earlier editor is cleared before the new intent is read.
        link = null;
        fileName = null;
        existingItem = null;
        sessionItem = null;
        try {
            batchMode = intent.getBooleanExtra("text", false);
        } catch (Throwable e) {
            batchMode = false;
        }
        try {
            // The link comes from the intent data, or from the shared text when there is no data.
            link = intent.getDataString();
            if (link == null) link = intent.getStringExtra(Intent.EXTRA_TEXT);
        } catch (Throwable e1) { /**/ }
        // An incoming link longer than 7 characters replaces any list selection, so a single new
        // link is edited.
        if (link != null && link.length() > 7) {
            Main.editSelection = null;
            multiMode = false;
        }

        hasList = (Main.editSelection != null && Main.editSelection.size() != 0);
        // Editing is allowed when the edit preference is off or a selection exists. Later steps
        // may grant it for duplicates or downloaded files.
        canEdit = (!Pref.editFlag || hasList);

        // Batch mode starts without a link or a selection.
        if (batchMode) {
            link = null;
            hasList = false;
            multiMode = false;
            Main.editSelection = null;
        }

        if (!hasList) {

            readIntentExtras(intent);

            // The name comes from the filename extra, then "song", then "title". The first
            // non-null one wins.
            try {
                fileName = intent.getStringExtra("com.android.extra.filename");
            } catch (Throwable e1) { /**/ }
            if (fileName == null) {
                try {
                    // music mode
                    fileName = intent.getStringExtra("song");
                } catch (Throwable e1) { /**/ }
            }
            if (fileName == null) {
                try {
                    fileName = intent.getStringExtra("title");
                } catch (Throwable e1) { /**/ }
            }
            // With no link the editor opens empty and editable.
            if (link == null) {
                link = "";
                fileName = "";
                canEdit = true;
            } else {
                link = AppSettings.normalizeLink(link.trim());
                if (fileName == null) fileName = AppSettings.nameFromLink(link);
                else fileName = AppSettings.cleanName(fileName.trim());
                // A name already in the list is handled by preference. With the edit preference
                // off, that item is edited. With it on, the new link gets a stamped name and stays
                // a separate item.
                existingItem = DownloadList.findByName(fileName);
                if (existingItem != null) {
                    if (!Pref.editFlag) {
                        canEdit = true;
                    } else {
                        final int dotpos = fileName.lastIndexOf(".");
                        if (dotpos > 0) fileName = fileName.substring(0, dotpos)
                                + AppSettings.dateFormat.format(new Date()) + fileName.substring(dotpos, fileName.length());
                        else fileName = fileName + AppSettings.dateFormat.format(new Date());
                        existingItem = null;
                    }
                }

                // A temporary item is built so DownloadStore can work out the tree URI or folder
                // for this link and name.
                DownloadItem2 item = new DownloadItem2();
                item.begin(link, fileName);

                // When the target file already exists, in the tree or in the local folder, editing
                // is allowed. The ready checks also clear the reference when the file is missing.
                final String uri = DownloadStore.getTreeUri(item);
                if (uri.length() != 0) {
                    try {
                        docFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(uri)).findFile(fileName);
                        if (isDocReady()) canEdit = true;
                    } catch (Throwable e) { docFile = null; }
                } else {
                    localFile = new File(new File(DownloadStore.getDownloadFolder(item)), fileName);
                    if (isLocalFileReady()) canEdit = true;
                }
                AppSettings.vibrate(Pref.vibrateAdd);
                AppSettings.playSound(Pref.soundAdd);
            }
            // A backup link schedules its runnable after 500 ms.
            if (backupLink.length() != 0) {
                new Handler().postDelayed(new EditorUrlBrowserRunnable(this), 500);
            }
            // Defaults are reset before the type is derived, because resetDefaults does not touch
            // fileTypeIndex.
            resetDefaults();
            fileTypeIndex = AppSettings.fileTypeOf(fileName);
        }

        // Without edit rights the editor closes, and in the first case the link is saved and announced
        // by a background thread; mode 2 keeps it open in both cases.
        if (!canEdit && !hasList && link.length() != 0 && Pref.editFlag && editMode != 2) {
            // The thread handles the saved link and its toast after the activity has finished.
            try {
                (new EditorDelayedToastThread(this)).start();
            } catch (Throwable e) { /**/ }
            finish();
            return;
        } else if (!canEdit && editMode != 2) {
            finish();
            return;
        }

        // Layout setup failures close the activity before any view field is used.
        try {
            setContentView(R.layout.activity_editor);
            setFinishOnTouchOutside(false);
            nameEdit = (AutoCompleteTextView) findViewById(R.id.edit_name);
            linkEdit = (EditText) findViewById(R.id.edit_link);
        } catch (Throwable e) {
            finish(); return;
        }

        // The shadow view is shown only for color theme 0.
        findViewById(R.id.edit_shadow).setVisibility((Pref.colorTheme == 0) ? View.VISIBLE : View.GONE);
        scrollListener = AppSettings.watchScroll((NestedScrollView) findViewById(R.id.scrollview));
        progressBar = (ProgressBar) findViewById(R.id.edit_prog);
        titleText = (TextView) findViewById(R.id.edit_tit);
        positionText = (TextView) findViewById(R.id.edit_pos);
        hostText = (TextView) findViewById(R.id.edit_host);
        sizeText = (TextView) findViewById(R.id.edit_size);
        fineHostText = (TextView) findViewById(R.id.fine_host);
        addButton = (Button) findViewById(R.id.edit_adds);
        cancelButton = (Button) findViewById(R.id.edit_canc);
        loadButton = (Button) findViewById(R.id.edit_load);
        AppSettings.setLabel(cancelButton, R.string.s017);
        AppSettings.setActive(cancelButton, true);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        loadButton.setOnClickListener(this);
        siteButton = (ImageButton) findViewById(R.id.edit_site);
        prefButton = (ImageButton) findViewById(R.id.edit_pref);
        browseButton = (ImageButton) findViewById(R.id.edit_brow);
        AppSettings.styleToolButton(siteButton);
        AppSettings.styleToolButton(browseButton);
        AppSettings.styleToolButton(prefButton);
        siteButton.setOnClickListener(this);
        prefButton.setOnClickListener(this);
        browseButton.setOnLongClickListener(this);
        browseButton.setOnClickListener(this);
        listLinkButton = (ImageButton) findViewById(R.id.list_link);
        listNameButton = (ImageButton) findViewById(R.id.list_name);
        AppSettings.tintIcon(listLinkButton);
        AppSettings.tintIcon(listNameButton);
        listLinkButton.setOnLongClickListener(this);
        listLinkButton.setOnClickListener(this);
        listNameButton.setOnClickListener(this);
        expandPanel = (LinearLayout) findViewById(R.id.expa_cont);
        expandAllPanel = (LinearLayout) findViewById(R.id.expa_cont_all);
        expandIcon = (ImageView) findViewById(R.id.expa_icon);
        final RelativeLayout layout0 = (RelativeLayout) findViewById(R.id.edit_expa);
        layout0.setOnClickListener(this);
        fineFolderEdit = (EditText) findViewById(R.id.fine_path_edit);
        fineTypeEdit = (EditText) findViewById(R.id.fine_type_edit);
        fineUserEdit = (EditText) findViewById(R.id.fine_user_edit);
        fineDownEdit = (EditText) findViewById(R.id.fine_down_edit);
        finePlanEdit = (EditText) findViewById(R.id.fine_plan_edit);
        fineAutoEdit = (EditText) findViewById(R.id.fine_auto_edit);
        fineHashEdit = (EditText) findViewById(R.id.fine_hash_edit);
        AppSettings.setDropIcon(fineFolderEdit, R.drawable.menu_folder);
        AppSettings.setDropIcon(fineTypeEdit, R.drawable.menu_drop);
        AppSettings.setDropIcon(fineUserEdit, R.drawable.menu_drop);
        AppSettings.setDropIcon(fineDownEdit, R.drawable.menu_drop);
        AppSettings.setDropIcon(finePlanEdit, R.drawable.menu_drop);
        AppSettings.setDropIcon(fineAutoEdit, R.drawable.menu_drop);
        AppSettings.setDropIcon(fineHashEdit, R.drawable.menu_drop);
        fineFolderEdit.setOnClickListener(this);
        fineTypeEdit.setOnClickListener(this);
        fineUserEdit.setOnClickListener(this);
        fineDownEdit.setOnClickListener(this);
        finePlanEdit.setOnClickListener(this);
        fineAutoEdit.setOnClickListener(this);
        fineHashEdit.setOnClickListener(this);
        threadText = (TextView) findViewById(R.id.fine_thrd_text);
        speedText = (TextView) findViewById(R.id.fine_sped_text);
        threadSeek = (SeekBar) findViewById(R.id.fine_thrd_seek);
        speedSeek = (SeekBar) findViewById(R.id.fine_sped_seek);
        // The thread bar runs 0 to 8, meaning 1 to 9 connections. The speed bar runs 0 to 945,
        // meaning values 16 to 961.
        threadSeek.setMax(8);
        speedSeek.setMax(961 - 16);
        threadSeek.setOnSeekBarChangeListener(this);
        speedSeek.setOnSeekBarChangeListener(this);
        // Panels offered when a duplicate download or file exists. Both groups share onClick.
        loadDupPanel = (LinearLayout) findViewById(R.id.dupl_load);
        fileDupPanel = (LinearLayout) findViewById(R.id.dupl_file);
        final Button loadBtn0 = (Button) findViewById(R.id.load_rename_new);
        final Button loadBtn1 = (Button) findViewById(R.id.load_rename_old);
        final Button loadBtn2 = (Button) findViewById(R.id.load_remove_old);
        final Button fileBtn0 = (Button) findViewById(R.id.file_rename_new);
        final Button fileBtn1 = (Button) findViewById(R.id.file_rename_old);
        final Button fileBtn2 = (Button) findViewById(R.id.file_remove_old);
        AppSettings.setLabel(loadBtn0, R.string.s083);
        AppSettings.setLabel(loadBtn1, R.string.s084);
        AppSettings.setLabel(loadBtn2, R.string.s085);
        AppSettings.setLabel(fileBtn0, R.string.s083);
        AppSettings.setLabel(fileBtn1, R.string.s086);
        AppSettings.setLabel(fileBtn2, R.string.s087);
        AppSettings.setActive(loadBtn0, true);
        AppSettings.setActive(loadBtn1, true);
        AppSettings.setActive(loadBtn2, true);
        AppSettings.setActive(fileBtn0, true);
        AppSettings.setActive(fileBtn1, true);
        AppSettings.setActive(fileBtn2, true);
        loadBtn0.setOnClickListener(this);
        loadBtn1.setOnClickListener(this);
        loadBtn2.setOnClickListener(this);
        fileBtn0.setOnClickListener(this);
        fileBtn1.setOnClickListener(this);
        fileBtn2.setOnClickListener(this);
        row618 = (LinearLayout) findViewById(R.id.l618);
        row6043 = (LinearLayout) findViewById(R.id.l6043);
        row2153 = (LinearLayout) findViewById(R.id.l2153);
        row2173 = (LinearLayout) findViewById(R.id.l2173);
        row1163 = (LinearLayout) findViewById(R.id.l1163);
        row7003 = (LinearLayout) findViewById(R.id.l7003);
        row2703 = (LinearLayout) findViewById(R.id.l2703);
        row2503 = (LinearLayout) findViewById(R.id.l2503);
        row2003 = (LinearLayout) findViewById(R.id.l2003);
        row7113 = (LinearLayout) findViewById(R.id.l7113);
        check618 = (CheckBox) findViewById(R.id.c618);
        check6043 = (CheckBox) findViewById(R.id.c6043);
        check2153 = (CheckBox) findViewById(R.id.c2153);
        check2173 = (CheckBox) findViewById(R.id.c2173);
        check1163 = (CheckBox) findViewById(R.id.c1163);
        check7003 = (CheckBox) findViewById(R.id.c7003);
        check2703 = (CheckBox) findViewById(R.id.c2703);
        check2503 = (CheckBox) findViewById(R.id.c2503);
        check2003 = (CheckBox) findViewById(R.id.c2003);
        check7113 = (CheckBox) findViewById(R.id.c7113);
        check618.setOnClickListener(this);
        check6043.setOnClickListener(this);
        check2153.setOnClickListener(this);
        check2173.setOnClickListener(this);
        check1163.setOnClickListener(this);
        check7003.setOnClickListener(this);
        check2703.setOnClickListener(this);
        check2503.setOnClickListener(this);
        check2003.setOnClickListener(this);
        check7113.setOnClickListener(this);

        if (hasList) {
            // navigator: a new selection starts from the first item
            final int firstHash = Main.editSelection.get(0).hashCode();
            // The hash codes are added as ints and the result widened to long, so the sum can
            // wrap. It is compared only for equality with the stored value.
            final long hash = Main.editSelection.get(Main.editSelection.size() - 1).hashCode() + firstHash;
            if (listHash.longValue() != hash) position = 0;
            listHash = hash;
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.edit_prop);
            final ImageButton propButton = (ImageButton) findViewById(R.id.edit_prop);
            AppSettings.styleToolButton(propButton);
            propButton.setVisibility(View.VISIBLE);
            propButton.setOnClickListener(this);

            // Navigation, change-all and start-all exist only when more than one item is selected.
            // Single-line fields keep long values from growing the layout.
            multiMode = (Main.editSelection.size() > 1);
            if (multiMode) {
                final ImageButton rightButton = (ImageButton) findViewById(R.id.edit_right);
                final ImageButton leftButton = (ImageButton) findViewById(R.id.edit_left);
                AppSettings.styleToolButton(rightButton);
                AppSettings.styleToolButton(leftButton);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(this);
                leftButton.setOnClickListener(this);
                findViewById(R.id.sele_multi).setVisibility(View.VISIBLE);
                changeAllButton = (Button) findViewById(R.id.change_all);
                final Button startAllButton = (Button) findViewById(R.id.start_all);
                AppSettings.setLabel(changeAllButton, R.string.s734);
                AppSettings.setLabel(startAllButton, R.string.s019);
                AppSettings.setActive(changeAllButton, true);
                AppSettings.setActive(startAllButton, true);
                changeAllButton.setOnClickListener(this);
                startAllButton.setOnClickListener(this);
                // change Editor appearance for mode "multiple links"
                linkEdit.setSingleLine();
                nameEdit.setSingleLine();
            }
        }

        // links from the clipboard for the link list
        clipLinks = "";
        // Clipboard text is offered only if it has at least 7 characters and its first line is a
        // link.
        final ClipboardManager clipboard = Back.clipboard;
        if (clipboard != null) {
            try {
                if (clipboard.hasText()) {
                    final CharSequence clip = Back.clipboard.getText();
                    if (clip != null && clip.length() >= 7) {
                        final String clipText = clip.toString().trim();
                        if (AppSettings.isLink(clipText.replace("\r", "").split("\n")[0].trim())) {
                            clipLinks = clipText;
                        }
                    }
                }
            } catch (Throwable e) { /**/ }
        }

        // Watchers and touch listeners are attached before the fields are filled, so the initial
        // text also goes through them.
        nameEdit.setOnKeyListener(new AppSettings.EnterKeyListener());
        // The name field suggests the names already in the download list.
        nameEdit.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, DownloadList.getNames()));
        nameEdit.setOnFocusChangeListener(new EditorFocusListener(this));
        linkEdit.setOnKeyListener(new AppSettings.EnterKeyListener());
        linkEdit.addTextChangedListener(new EditorLinkWatcher(this));
        nameEdit.addTextChangedListener(new EditorNameWatcher(this));
        linkEdit.setOnTouchListener(new EditorTouchListener(this));
        nameEdit.setOnTouchListener(new EditorLineTouchListener(this));

        if (batchMode) {
            // batch links and file names
            nameEdit.setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.edit_name_cont)).setVisibility(View.GONE);
            // In batch mode the link list button shows only when the clipboard held links.
            listLinkButton.setVisibility(clipLinks.length() != 0 ? View.VISIBLE : View.GONE);
            expandAllPanel.setVisibility(View.VISIBLE);
            batchLayout = (RelativeLayout) findViewById(R.id.batch_cont);
            batchLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.s683);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.edit_help);
            final ImageButton helpButton = (ImageButton) findViewById(R.id.edit_help);
            AppSettings.styleToolButton(helpButton);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(new EditorMenuClickListener(this));

            // Numeric range mode starts selected with 0 to 9 step 1. The letter range A to Z stays
            // disabled until its radio button is picked.
            final RadioButton numb = (RadioButton) findViewById(R.id.batch_numb_radio);
            final RadioButton symb = (RadioButton) findViewById(R.id.batch_symb_radio);
            final EditText numbFrom = (EditText) findViewById(R.id.batch_numb_from);
            final EditText numbTo = (EditText) findViewById(R.id.batch_numb_to);
            final EditText numbStep = (EditText) findViewById(R.id.batch_numb_step);
            final EditText symbFrom = (EditText) findViewById(R.id.batch_symb_from);
            final EditText symbTo = (EditText) findViewById(R.id.batch_symb_to);
            numb.setChecked(true);
            symb.setChecked(false);
            numbFrom.setEnabled(true);
            numbTo.setEnabled(true);
            numbStep.setEnabled(true);
            symbFrom.setEnabled(false);
            symbTo.setEnabled(false);
            numb.setOnClickListener(new EditorRadioClickListener(this, symb, numb,
                    numbFrom, numbTo, numbStep, symbFrom, symbTo));
            symb.setOnClickListener(new EditorRadioClickListener2(this, numb, symb,
                    numbFrom, numbTo, numbStep, symbFrom, symbTo));
            linkEdit.setText("");
            numbFrom.setText("0");
            numbTo.setText("9");
            numbStep.setText("1");
            symbFrom.setText("A");
            symbTo.setText("Z");
            // The load button becomes the generator, and its listener reads the range fields. The
            // add button is hidden.
            AppSettings.setLabel(loadButton, R.string.s688);
            AppSettings.setActive(loadButton, true);
            addButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new EditorFinishClickListener(this));
            loadButton.setOnClickListener(new RangeGenerateClickListener(this, numbFrom, numbTo, numbStep,
                    symbFrom, symbTo, numb, symb));
            // Batch mode only fills the summary fields. Otherwise loadFields shows the selected
            // item or the intent values.
            populateFields();
        } else
            loadFields();

        // expand settings panel
        updateExpandPanel();

        // results from the folder picker
        LocalBroadcastManager.getInstance(AppSettings.context).registerReceiver(pathReceiver, new IntentFilter("editor-path"));
        // results of the file size request
        LocalBroadcastManager.getInstance(AppSettings.context).registerReceiver(sizeReceiver, new IntentFilter("editor-size"));
        // set default colors
        AppSettings.attachActivity(hostActivity);
        // Billing setup runs every time; the ad hooks run only when ads are enabled.
        AdsManager.initBilling();
        if (AdsManager.adsEnabled) AdsManager.onActivityCreate(hostActivity);
    }

    @Override
    public void onDestroy() {
        // Only the receivers registered in onCreate are removed here. onPause handles the queue
        // receiver.
        if (AdsManager.adsEnabled) AdsManager.onActivityDestroy(hostActivity);
        AppSettings.unregister(pathReceiver);
        AppSettings.unregister(sizeReceiver);
        try {
            super.onDestroy();
        } catch (Throwable e) { /**/ }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the browser button copies the error message when it has at least 7
        // characters.
        switch (view.getId()) {
            case R.id.edit_brow:
                if (currentItem != null && currentItem.errorMessage.length() >= 7)
                    AppSettings.copyToClipboard(currentItem.errorMessage);
                break;
            case R.id.list_link:
                openDialog(1);
                // The link list opens in long-press mode, so picking a link resets every per-link
                // value through applyLink.
                longPressMode = true;
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Pausing stops queue broadcasts, closes the tracked dialog, hides the keyboard and
        // cancels the refresh loop.
        AppSettings.unregister(nextReceiver);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) { /**/ }
        }
        dialog = null;
        resumed = false;
        busy = true;
        clearFocusAll();
        if (handler != null) handler.removeCallbacks(refreshRunnable);
        handler = null;
        refreshRunnable = null;
        try {
            super.onPause();
        } catch (Throwable e) { /**/ }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Events caused by code in populateFields are skipped, so only real moves change the
        // stored values.
        if (updatingSeek) { /* do nothing*/ } else {
            switch (seekBar.getId()) {
                case R.id.fine_sped_seek:
                    // Progress maps to a value by adding 16. For example, 0 gives 16 and 945 gives
                    // 961, shown as "MAX".
                    speedLimit = progress + 16;
                     AppSettings.showText(speedText, " " + ((speedLimit == 961) ? "MAX" : AppSettings.formatSpeed(speedLimit)));
                     AppSettings.setActive(speedText, true);
                     break;
                case R.id.fine_thrd_seek:
                    // Progress maps to a count by adding 1. For example, 3 gives 4 connections.
                    threadCount = progress + 1;
                    AppSettings.showText(threadText, " " + threadCount);
                    AppSettings.setActive(threadText, true);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, and a failure there closes the activity.
        try {
            super.onResume();
        } catch (Throwable e) {
            finish(); return;
        }
        resumed = true;
        busy = false;
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        // The refresh loop starts at once outside batch mode, by running the runnable directly.
        if (!batchMode) {
            handler = new Handler();
            refreshRunnable = new EditorDelayedRunnable(this);
            refreshRunnable.run();
        }
        LocalBroadcastManager.getInstance(AppSettings.context).registerReceiver(nextReceiver, new IntentFilter("editor-next"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode is saved so a recreated activity restores it in onCreate.
        outState.putInt("ModeEdit", editMode);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging marks the editor busy and removes focus. Releasing counts as a change.
        busy = true;
        clearFocusAll();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        busy = false;
        changed = true;
    }

    /**
     * Each option getter returns the item flag while overrideEnabled is set, and the preference
     * otherwise.
     */
    private boolean opt5Enabled() {
        return overrideEnabled ? opt5Flag : Pref.cat2Opt5;
    }

    private boolean opt6Enabled() {
        return overrideEnabled ? opt6Flag : Pref.cat2Opt6;
    }

    private boolean opt2Enabled() {
        return overrideEnabled ? opt2Flag : Pref.cat2Opt2;
    }

    /**
     * Returns "true" or "false", or referrer when it is set. Only when there is no custom folder
     * and no site entry for the host is the category preference or referrer consulted.
     */
    private String categoryFlag() {
        String flag = "false";
        if (customFolder.length() == 0 && DownloadStore.findItem(AppUtils.getHost(linkText())) == null) {
            if (referrer.length() != 0) return referrer;
            if (Pref.categoriesFlag) flag = "true";
        }
        return flag;
    }

    /**
     * Labels are joined with "; ", and the trailing separator is removed. For example, restart and
     * Wi-Fi on with split off gives their two labels as "A; B". An empty result shows s076
     * instead.
     */
    private String buildDownloadSummary() {
        String string = "";
        final String link = linkText();
        if (getAlgorithm(link) == 1) {
            string = string + AppSettings.getString(R.string.s122) + "; ";
        }
        if (isRestartFlag(link)) {
            string = string + AppSettings.getString(R.string.s204) + "; ";
        }
        if (isWifiFlag(link)) {
            string = string + AppSettings.getString(R.string.s290) + "; ";
        }
        if (string.endsWith("; ")) string = string.substring(0, string.length() - 2);
        return (string.length() == 0) ? AppSettings.getString(R.string.s076) : AppSettings.formatSummary(string);
    }

    /**
     * For example, only MD5 "abc" gives "MD5: abc". Both hashes empty gives s076.
     */
    private String buildHashSummary() {
        String string = "";
        if (editMd5.length() != 0) {
            string = string + "MD5: " + editMd5 + "; ";
        }
        if (editSha1.length() != 0) {
            string = string + "SHA-1: " + editSha1 + "; ";
        }
        // Same joining rule as buildDownloadSummary.
        if (string.endsWith("; ")) string = string.substring(0, string.length() - 2);
        return (string.length() == 0) ? AppSettings.getString(R.string.s076) : AppSettings.formatSummary(string);
    }

    final String linkText() {
        // Returns "" if the field cannot be read, for example before the layout exists.
        try {
            return linkEdit.getText().toString().trim();
        } catch (Throwable e) {
            return "";
        }
    }

    final String nameText() {
        // The name is trimmed and passed through AppSettings.cleanName, so comparisons with stored
        // names use the same cleaned form.
        try {
            return AppSettings.cleanName(nameEdit.getText().toString().trim());
        } catch (Throwable e) {
            return "";
        }
    }

    private String buildFolderText() {
        // The full path gets category and type parts added, and the " + /" marker is passed to
        // typedPath as its separator.
        final String fullPath = buildFullPath();
        String pathText = AppSettings.categoryPath(categoryFlag().length() == 4, fullPath);
        pathText = AppSettings.typedPath(categoryFlag().length() == 4, pathText, getFileTypeIndex(), " + /");
        // mark a default path that is used without a custom folder
        return ((customFolder.length() == 0) && (Pref.path.length() != 0) && (pathText.startsWith(Pref.path)) ? "!!! " : "")
                + pathText;
    }

    private String buildPlanSummary() {
        // The summary lists the schedule times and options only while the schedule is on. For
        // example, start 00:01, stop 07:59 and repeat only gives "00:01/07:59; " plus the repeat
        // label, with the final separator removed.
        String string = "";
        if (isSchedOn()) {
            string = "" + getPlanStart() + "/" + getPlanStop() + "; ";
            if (isSchedMobile()) {
                string = string + AppSettings.getString(R.string.s255) + "; ";
            }
            if (isSchedWifi()) {
                string = string + AppSettings.getString(R.string.s256) + "; ";
            }
            if (isSchedMode()) {
                string = string + AppSettings.getString(R.string.s258) + "; ";
            }
            if (isSchedRepeat()) {
                string = string + AppSettings.getString(R.string.s260) + "; ";
            }
            if (isSchedExit()) {
                string = string + AppSettings.getString(R.string.s262) + "; ";
            }
            if (isSchedAlarm()) {
                string = string + AppSettings.getString(R.string.s715) + "; ";
            }
        }
        if (string.endsWith("; ")) string = string.substring(0, string.length() - 2);
        return (string.length() == 0) ? AppSettings.getString(R.string.s076) : AppSettings.formatSummary(string);
    }

    /**
     * This and the following schedule getters return the editor value when planFlag is set, and
     * the Pref value otherwise.
     */
    final String getPlanStart() {
        return (planFlag) ? planStart : Pref.scheduleStart;
    }

    final String getPlanStop() {
        return (planFlag) ? planStop : Pref.scheduleStop;
    }

    final boolean isSchedOn() {
        return (planFlag) ? schedOn : Pref.schedFlag;
    }

    private boolean isSchedMobile() {
        return (planFlag) ? schedMobile : Pref.scheduleMobile;
    }

    private boolean isSchedWifi() {
        return (planFlag) ? schedWifi : Pref.schedWifi;
    }

    private boolean isSchedMode() {
        return (planFlag) ? schedMode : Pref.schedMode;
    }

    private boolean isSchedRepeat() {
        return (planFlag) ? schedRepeat : Pref.schedRepeat;
    }

    private boolean isSchedExit() {
        return (planFlag) ? schedExit : Pref.schedExit;
    }

    private boolean isSchedAlarm() {
        return (planFlag) ? schedAlarm : Pref.schedAlarm;
    }

    // cached file type
    private int getFileTypeIndex() {
        // The type is worked out from the current name when no index is fixed.
        return (fileTypeIndex != -1) ? fileTypeIndex : AppSettings.fileTypeOf(nameText());
    }

    final String getFolderUri() {
        // A tree URI picked for this item wins. Otherwise DownloadStore decides for a temporary
        // item built from the current link and name.
        if (folderUri.length() != 0) return folderUri;
        DownloadItem2 item = new DownloadItem2();
        item.begin(linkText(), nameText());
        return DownloadStore.getTreeUri(item);
    }

    private String getUserAgent() {
        // An explicit agent wins. Otherwise the store's agent for the current link and name is
        // used.
        if (userAgent.length() != 0) return userAgent;
        DownloadItem2 item = new DownloadItem2();
        item.begin(linkText(), nameText());
        return DownloadStore.getUserAgent(item);
    }

    private void hideKeyboard() {
        // The keyboard is hidden only while the activity is not finishing. Any failure is ignored.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            try {
                ((InputMethodManager) AppSettings.context.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(linkEdit.getWindowToken(), 0);
            } catch (Throwable e) { /**/ }
        }
    }

    final void updateOptionsText() {
        // This and the other update methods mark the editor changed and refresh one summary field
        // after a dialog edits its values.
        changed = true;
        fineAutoEdit.setText(buildOptionsText());
    }

    final void resetDefaults() {
        // All per-item values go back to defaults. The three override flags start as the inverse
        // of their Pref flags, and the schedule starts at 00:01 to 07:59 with repeat on.
        currentItem = null;
        customFolder = "";
        referrer = "";
        threadCount = 0;
        speedLimit = 0;
        folderUri = "";
        editMd5 = "";
        editSha1 = "";
        changed = false;
        overrideEnabled = !Pref.downNext0;
        opt2Flag = false;
        opt6Flag = false;
        opt5Flag = false;
        opt4Flag = false;
        opt3Flag = false;
        opt1Flag = false;
        downFlag = !Pref.downFlag0;
        wifiFlag = false;
        restartFlag = false;
        algorithm = 0;
        planFlag = !Pref.planFlag0;
        planStart = "00:01";
        planStop = "07:59";
        schedAlarm = false;
        schedExit = false;
        schedMode = false;
        schedWifi = false;
        schedMobile = false;
        schedOn = false;
        schedRepeat = true;
    }

    final void updateDownloadText() {
        changed = true;
        fineDownEdit.setText(buildDownloadSummary());
    }

    final void scheduleFinish() {
        (new Handler()).postDelayed(new AEditorFinishRunnable(this), 50);
    }

    final void clearFocusAll() {
        // Both fields lose focus, and the keyboard is hidden.
        linkEdit.clearFocus();
        nameEdit.clearFocus();
        hideKeyboard();
    }

    final void updateHashText() {
        changed = true;
        fineHashEdit.setText(buildHashSummary());
    }

    void setNameText(String string) {
        try {
            nameEdit.setText(string);
            nameEdit.dismissDropDown();
            // In multi mode the cursor goes to the start so long names show their beginning.
            // Otherwise it goes to the end.
            nameEdit.setSelection(multiMode ? 0 : nameEdit.length());
        } catch (Throwable e2) { /**/ }
    }

    final void updatePlanText() {
        changed = true;
        finePlanEdit.setText(buildPlanSummary());
    }

    final void scheduleUpdate() {
        // Layout updates run after 50 ms, and only once the scroll listener exists.
        if (scrollListener != null) {
            (new Handler()).postDelayed(new AEditorUpdateRunnable(this), 50);
        }
    }

    final void updateExpandPanel() {
        // Batch mode shows the panel only when it is marked expanded. Otherwise the panel shows
        // while advanced mode is on, it is expanded, or flag S618 is off.
        final boolean open = AppSettings.isExpanded("SEDIT0");
        expandPanel.setVisibility((batchMode && open) || (!batchMode && (showAdvanced || open || !AppSettings.isFlagOn("S618"))) ? View.VISIBLE : View.GONE);
        expandIcon.setImageResource(open ? R.drawable.menu_expaopen : R.drawable.menu_expa);
        AppSettings.tintIcon(expandIcon);
        // Most rows hide only when not in batch mode, advanced mode is off and their flag is off,
        // so they stay visible in batch mode. Rows 1163 and 7113 show only outside batch mode, and
        // only when advanced mode is on or their flag is set.
        row618.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S618")) ? View.GONE : View.VISIBLE);
        row6043.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S6043")) ? View.GONE : View.VISIBLE);
        row2153.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S2153")) ? View.GONE : View.VISIBLE);
        row2173.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S2173")) ? View.GONE : View.VISIBLE);
        row1163.setVisibility((!batchMode && (showAdvanced || AppSettings.isFlagOn("S1163"))) ? View.VISIBLE : View.GONE);
        row7003.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S7003")) ? View.GONE : View.VISIBLE);
        row2703.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S2703")) ? View.GONE : View.VISIBLE);
        row2503.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S2503")) ? View.GONE : View.VISIBLE);
        row2003.setVisibility((!batchMode && !showAdvanced && !AppSettings.isFlagOn("S2003")) ? View.GONE : View.VISIBLE);
        row7113.setVisibility((!batchMode && (showAdvanced || AppSettings.isFlagOn("S7113"))) ? View.VISIBLE : View.GONE);
        // Check boxes appear only in advanced mode and mirror the current flags.
        check618.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check6043.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check2153.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check2173.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check1163.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check7003.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check2703.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check2503.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check2003.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check7113.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        check618.setChecked(AppSettings.isFlagOn("S618"));
        check6043.setChecked(AppSettings.isFlagOn("S6043"));
        check2153.setChecked(AppSettings.isFlagOn("S2153"));
        check2173.setChecked(AppSettings.isFlagOn("S2173"));
        check1163.setChecked(AppSettings.isFlagOn("S1163"));
        check7003.setChecked(AppSettings.isFlagOn("S7003"));
        check2703.setChecked(AppSettings.isFlagOn("S2703"));
        check2503.setChecked(AppSettings.isFlagOn("S2503"));
        check2003.setChecked(AppSettings.isFlagOn("S2003"));
        check7113.setChecked(AppSettings.isFlagOn("S7113"));
    }

    // show the selected item of the list or the values received by the intent
    private void loadFields() {
        // With several selected items, the title gives way to a counter. For example, position 0
        // of 3 shows "1/3".
        if (hasList && multiMode) {
            titleText.setVisibility(View.GONE);
            positionText.setVisibility(View.VISIBLE);
            positionText.setText((position + 1) + "/" + Main.editSelection.size());
        } else {
            titleText.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.GONE);
        }
        if (hasList) {
            // Every editor static is refilled from the selected item, so the values of the
            // previous item do not carry over.
            currentItem = Main.editSelection.get(position);
            final DownloadItem2 item = currentItem;
            link = item.url.substring(0);
            fileName = item.fileName.substring(0);
            customFolder = item.path.substring(0);
            referrer = item.referrer.substring(0);
            userAgent = item.cookies.substring(0);
            threadCount = item.threadCount;
            speedLimit = item.attempts;
            fileTypeIndex = item.fileType;
            folderUri = item.folderUri.substring(0);
            editMd5 = item.category.substring(0);
            editSha1 = item.parentId.substring(0);
            overrideEnabled = item.isHidden;
            opt1Flag = item.isSilent;
            opt3Flag = item.isPrivate;
            opt4Flag = item.isLocked;
            opt5Flag = item.isStarred;
            opt6Flag = item.isFavorite;
            opt2Flag = item.isArchived;
            downFlag = item.isShared;
            algorithm = item.sortIndex;
            restartFlag = item.isMetered;
            wifiFlag = item.isNotified;
            planFlag = item.isVerified;
            planStart = item.title;
            planStop = item.subtitle;
            schedOn = item.isQueued;
            schedMobile = item.isSkipped;
            schedWifi = item.isCancelled;
            schedMode = item.isRetried;
            schedRepeat = item.isSeen;
            schedExit = item.isWaiting;
            schedAlarm = item.isUpdated;
            secureUri = item.isFlagged;
            // Secure counts are read only for secure items. Otherwise the previous values remain.
            if (secureUri) {
                secureLoads = item.segmentCount;
                secureThreads = item.threadCount;
            }
            // The original name, path and folder are recorded so saveItem can tell whether a
            // rename or move is needed.
            origFileName = item.fileName.substring(0);
            origPath = item.path.substring(0);
            origFolder = item.folderUri.substring(0);
        }
        // The link is set before the name, and setLinkText hides the link for secure items.
        setLinkText(link);
        setNameText(fileName);
    }

    final void updateFolderField() {
        // The method returns early before the layout exists.
        if (fineFolderEdit == null) return;
        final String uriPath = getFolderUri();
        String hint = "";
        // With a tree URI, the field shows the URI's last path segment. If the tree cannot be
        // opened, the plain folder text is used instead.
        if (uriPath.length() != 0) {
            final Uri uri = Uri.parse(uriPath);
            String fullPath = uri.getLastPathSegment();
            androidx.documentfile.provider.DocumentFile doc = null;
            boolean resolved = true;
            try {
                doc = androidx.documentfile.provider.DocumentFile.fromTreeUri(AppUtils.appContext, uri);
            } catch (Throwable e) {
                // no access to the tree, show the plain folder text
                fullPath = buildFolderText();
                resolved = false;
            }
            // If a file with the current or stored name exists in the tree, the last "/" part is
            // cut off. For example, segment "X/a.zip" with a.zip present becomes "X".
            if (resolved && fullPath.lastIndexOf("/") != -1
                    && (fileName.length() != 0 && doc.findFile(fileName) != null
                    || nameText().length() != 0 && doc.findFile(nameText()) != null)) {
                // short path without file name (folder only)
                fullPath = fullPath.substring(0, fullPath.lastIndexOf("/"));
            }
            fineFolderEdit.setText(fullPath);
            if (fineFolderEdit != null) {
                final String pathText = fineFolderEdit.getText().toString();
                final DownloadEntry entry = DownloadStore.findItem(AppUtils.getHost(linkText()));
                // Hint s631 shows when the chosen tree URI matches the shown path. Otherwise s630
                // shows when the path lies under the card path and not under the site entry's
                // tree.
                if (folderUri.length() != 0 && Uri.parse(folderUri).getLastPathSegment().startsWith(pathText))
                    hint = AppSettings.getString(R.string.s631);
                else if (entry == null || entry.extra.length() == 0
                        || !pathText.startsWith(Uri.parse(entry.extra).getLastPathSegment())) {
                    final String cardPath = Pref.getCardPath();
                    if (cardPath.length() != 0 && pathText.startsWith(Uri.parse(cardPath).getLastPathSegment()))
                        hint = AppSettings.getString(R.string.s630);
                }
            }
        } else {
            // custom path from Preferences or site settings
            fineFolderEdit.setText(buildFolderText());
            if (fineFolderEdit != null) {
                final String pathText = fineFolderEdit.getText().toString();
                final DownloadEntry entry = DownloadStore.findItem(AppUtils.getHost(linkText()));
                // Hint s631 shows for a custom folder once the markers are stripped. Outside a
                // site folder, s632 marks a typed path, s633 a default Pref.path, and s630 the
                // download directories.
                if (customFolder.length() != 0 && customFolder.startsWith(pathText.replace(" + /", "").replace("!!! ", "")))
                    hint = AppSettings.getString(R.string.s631);
                else if (entry == null || entry.url.length() == 0 || !pathText.startsWith(entry.url)) {
                    if (pathText.contains(" + /"))
                        hint = AppSettings.getString(R.string.s632);
                    else if (pathText.contains("!!! "))
                        hint = AppSettings.getString(R.string.s633);
                    else if (pathText.startsWith(Pref.downloadDirs))
                        hint = AppSettings.getString(R.string.s630);
                }
            }
        }
        AppSettings.showText(fineHostText, hint.length() != 0 ? " " + hint : hint);
        AppSettings.setActive(fineHostText, true);
        // The type field shows the name at getFileTypeIndex in the type list.
        fineTypeEdit.setText(AppSettings.fileTypes()[getFileTypeIndex()]);
    }

    final void populateFields() {
        // The summaries are filled only when there is a link and a name, or in batch mode.
        if (linkText().length() != 0 && nameText().length() != 0 || batchMode) {
            // site settings
            final DownloadEntry entry = DownloadStore.findItem(AppUtils.getHost(linkText()));
            // A site entry for the link's host shows its name. Otherwise the host text is empty.
            AppSettings.showText(hostText, (entry == null) ? "" : " " + entry.name);
            AppSettings.setActive(hostText, true);
            updateFolderField();

            fineUserEdit.setText(getUserAgent());
            fineAutoEdit.setText(buildOptionsText());
            fineDownEdit.setText(buildDownloadSummary());
            fineHashEdit.setText(buildHashSummary());
            finePlanEdit.setText(buildPlanSummary());

            // The seek bars are moved with events suppressed, then the guard is lowered.
            updatingSeek = true;
            int seekValue = threadCount;
            // ask the download store if no value was given
            if (seekValue == 0) {
                final DownloadItem2 item2 = new DownloadItem2();
                item2.begin(linkText(), nameText());
                seekValue = DownloadStore.getConnectionCount(item2);
            }
            // For example, 3 connections sets progress 2.
            threadSeek.setProgress(seekValue - 1);      // start from zero
            AppSettings.showText(threadText, " " + seekValue);
            AppSettings.setActive(threadText, true);
            seekValue = speedLimit;
            if (seekValue == 0) {
                final DownloadItem2 item2 = new DownloadItem2();
                item2.begin(linkText(), nameText());
                seekValue = DownloadStore.getMaxSpeed(item2);     // start from 16
            }
            // A speed of 16 sets progress 0, and 961 is shown as "MAX".
            speedSeek.setProgress(seekValue - 16);
            AppSettings.showText(speedText, " " + ((seekValue == 961) ? "MAX" : AppSettings.formatSpeed(seekValue)));
            AppSettings.setActive(speedText, true);
            updatingSeek = false;
        }
    }

    final boolean canOverride() {       // advanced settings
        // The override box appears for new links. It also appears for items saved without override
        // while Pref.downNext0 is on.
        return (currentItem == null || (currentItem != null && !overrideEnabled && Pref.downNext0));
    }

    final boolean canOverrideDown() {   // download flags
        // The same rule as canOverride, using downFlag and Pref.downFlag0.
        return (currentItem == null || (currentItem != null && !downFlag && Pref.downFlag0));
    }

    final boolean isDocReady() {
        // A missing file clears the reference, so later checks of docFile being non-null mean the
        // file was found.
        boolean ready = (docFile != null && docFile.isFile() && docFile.exists());
        if (!ready) docFile = null;
        return ready;
    }

    final boolean isLocalFileReady() {
        boolean ready = (localFile != null && localFile.isFile() && localFile.exists());
        if (!ready) localFile = null;
        return ready;
    }

    final boolean canOverridePlan() {   // schedule
        // The same rule, using planFlag and Pref.planFlag0.
        return (currentItem == null || (currentItem != null && !planFlag && Pref.planFlag0));
    }

    final void resetSession() {
        // Advanced mode and changed are cleared. When a selection was being edited, it is dropped,
        // and multi mode and position are reset.
        showAdvanced = false;
        changed = false;
        if (hasList) {
            Main.editSelection = null;
            multiMode = false;
            position = 0;
        }
    }

    private void releaseSession() {
        // The session item is reset before the reference is dropped.
        if (sessionItem != null) sessionItem.resetState();
        sessionItem = null;
    }

    private String buildOptionsText() {
        // Each enabled option adds its label, using the same joining rule as the other summaries.
        String string = "";
        if (opt1Enabled()) string = string + AppSettings.getString(R.string.s111) + "; ";
        if (opt2Enabled()) string = string + AppSettings.getString(R.string.s110) + "; ";
        if (opt3Enabled()) string = string + AppSettings.getString(R.string.s104) + "; ";
        if (opt4Enabled()) string = string + AppSettings.getString(R.string.s103) + "; ";
        if (opt5Enabled()) string = string + AppSettings.getString(R.string.s273) + "; ";
        if (opt6Enabled()) string = string + AppSettings.getString(R.string.s274) + "; ";
        if (string.endsWith("; ")) string = string.substring(0, string.length() - 2);
        return (string.length() == 0) ? AppSettings.getString(R.string.s076) : AppSettings.formatSummary(string);
    }

    private boolean opt3Enabled() {
        return overrideEnabled ? opt3Flag : Pref.cat2Opt3;
    }

    private boolean opt4Enabled() {
        return overrideEnabled ? opt4Flag : Pref.cat2Opt4;
    }

    private void setLinkText(String string) {
        try {
            // Secure items hide the link row and field, but the text is still set for saving.
            if (secureUri) {
                findViewById(R.id.link_cont).setVisibility(View.GONE);
                linkEdit.setVisibility(View.GONE);
            }
            linkEdit.setText(string);
            linkEdit.setSelection(multiMode ? 0 : linkEdit.length());
        } catch (Throwable e1) { /**/ }
    }

    final void setFileTypeValue(int index) {
        // Picking a type fixes the index and refreshes the folder field, because typed paths
        // depend on the type.
        changed = true;
        fileTypeIndex = index;
        updateFolderField();
    }

    final void setUserChoice(int which) {
        changed = true;
        // Index 0 is the default agent and index 6 the custom preference agent. Other indexes read
        // the agent list directly. openDialog uses the inverse mapping to preselect.
        if (which == 0) { // default value
            userAgent = AppSettings.defaultAgent;
        } else if (which == 6) { // custom option
            userAgent = Pref.downCustom;
        } else
            userAgent = AppSettings.userAgents()[which];
        fineUserEdit.setText(userAgent);
    }

    private void readIntentExtras(Intent i) {
        // Every header value is reset first. Plain extras are read, then the HTTP headers bundle
        // overwrites any value it contains.
        backupLink = "";
        cookieText = "";
        try {
            String temp = i.getStringExtra("Backup");
            if (temp != null) backupLink = temp;
            temp = i.getStringExtra("Cookie");
            if (temp != null) cookieText = temp;
        } catch (Throwable e) { /* */ }
        userAgent = "";
        authText = "";
        refererText = "";
        try {
            String temp = i.getStringExtra("User-Agent");
            if (temp != null) userAgent = temp;
            temp = i.getStringExtra("Authorization");
            if (temp != null) authText = temp;
            temp = i.getStringExtra("Referer");
            if (temp != null) refererText = temp;
        } catch (Throwable e) { /* */ }
        headerText = "";
        headerValues = "";
        String[] headers = null;
        try {
            headers = i.getStringArrayExtra("headers");
        } catch (Throwable e) { /* */ }
        if (headers != null) {
            try {
                // Names and values alternate in the array. For example, {"Accept","x","Range","y"}
                // gives names "Accept\nRange\n" and values "x\ny\n".
                for (int x = 0; x < headers.length; x += 2) {
                    headerText += headers[x] + "\n";
                    headerValues += headers[x + 1] + "\n";
                }
            } catch (Throwable e) { /* */ }
        }
        Bundle httpHeaders = null;
        try {
            httpHeaders = i.getBundleExtra("android.media.intent.extra.HTTP_HEADERS");
        } catch (Throwable e) { /* */ }
        if (httpHeaders != null) {
            try {
                String temp = httpHeaders.getString("Cookie");
                if (temp != null) cookieText = temp;
                temp = httpHeaders.getString("User-Agent");
                if (temp != null) userAgent = temp;
                temp = httpHeaders.getString("Authorization");
                if (temp != null) authText = temp;
                temp = httpHeaders.getString("Referer");
                if (temp != null) refererText = temp;
            } catch (Throwable e) { /* */ }
        }
        try {
            // The secure counts are read only when the secure flag is present and true.
            secureUri = i.getBooleanExtra("secure_uri", false);
            if (secureUri) {
                secureLoads = i.getIntExtra("secure_loads", 0);
                secureThreads = i.getIntExtra("secure_threads", 0);
            }
        } catch (Throwable e) { /* */ }
    }

    private boolean isRestartFlag(String string) {
        // With downFlag set, the editor value is used. Otherwise the store is asked for an item
        // built from this link and its derived name.
        if (downFlag) return restartFlag;
        final DownloadItem2 item = new DownloadItem2();
        item.begin(string, AppSettings.nameFromLink(string));
        return DownloadStore.isAutoRestart(item);
    }

    // a new link was chosen: reset the values of the previous one
    void applyLink(String string) {
        // After a long press every per-link value, duplicate reference and found file is cleared,
        // and the name comes from the new link. A short press only replaces the link text.
        if (longPressMode) {
            hidePanel(loadDupPanel);
            hidePanel(fileDupPanel);
            resetDefaults();
            existingItem = null;
            sessionItem = null;
            docFile = null;
            localFile = null;
            fileName = AppSettings.nameFromLink(string);
            fileTypeIndex = AppSettings.fileTypeOf(fileName);
            userAgent = "";
            backupLink = "";
            cookieText = "";
            authText = "";
            refererText = "";
            headerText = "";
            headerValues = "";
            origFileName = "";
            origPath = "";
            origFolder = "";
            totalSize = 0L;
            connectionCount = 0;
            errorValue = 0;
            openInWeb = false;
            changed = false;
            setNameText(fileName);
        }
        setLinkText(string);
    }

    void closeDialog() {
        // Dismiss failures are ignored, and the field is cleared in every case.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) { /**/ }
        }
        dialog = null;
    }

    void hidePanel(LinearLayout layout) {
        // Hiding a panel changes the layout height, so an update is scheduled.
        layout.setVisibility(View.GONE);
        scheduleUpdate();
    }

    /**
     * Writes the editor values into item. Flags are stored as their effective values, so an item
     * saved while override is off keeps the preference defaults in force at that moment. The
     * string argument selects the per-link store defaults for split, restart and Wi-Fi.
     */
    void copyFieldsTo(DownloadItem2 item, String string) {
        item.path = customFolder.substring(0);
        item.referrer = referrer.substring(0);
        item.cookies = userAgent.substring(0);
        // threadCount may be overwritten below when the secure flag is set.
        item.threadCount = threadCount;
        item.attempts = speedLimit;
        item.folderUri = folderUri.substring(0);
        item.isHidden = overrideEnabled;
        item.isSilent = opt1Enabled();
        item.isPrivate = opt3Enabled();
        item.isLocked = opt4Enabled();
        item.isStarred = opt5Enabled();
        item.isFavorite = opt6Enabled();
        item.isArchived = opt2Enabled();
        item.isShared = downFlag;
        // These three use store defaults for the given link unless downFlag is set. That is why
        // change-all passes each item's own URL.
        item.sortIndex = getAlgorithm(string);
        item.isMetered = isRestartFlag(string);
        item.isNotified = isWifiFlag(string);
        item.isVerified = planFlag;
        item.title = getPlanStart();
        item.subtitle = getPlanStop();
        item.isQueued = isSchedOn();
        item.isSkipped = isSchedMobile();
        item.isCancelled = isSchedWifi();
        item.isRetried = isSchedMode();
        item.isSeen = isSchedRepeat();
        item.isWaiting = isSchedExit();
        item.isUpdated = isSchedAlarm();
        item.isFlagged = secureUri;
        if (item.isFlagged) {
            item.segmentCount = secureLoads;
            item.threadCount = secureThreads;
        }
    }

    private boolean opt1Enabled() {
        return overrideEnabled ? opt1Flag : Pref.cat2Opt1;
    }

    void openDialog(int kind) {
        // Dialogs open only while the host is alive. Each kind records the dialog it shows in the
        // dialog field.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hideKeyboard();
            int selected = -1;
            if (kind == 1) {
                // links from the clipboard
                final String[] links = clipLinks.replace("\r", "").split("\n");
                if (links.length == 0) return;
                final String current = linkText();
                for (int n = 0; n < links.length; n++) {
                    if (current.compareToIgnoreCase(links[n]) == 0) {
                        selected = n;
                        break;
                    }
                }
                dialog = AppUtils.ChoiceDialog.show(hostActivity, R.string.s010, links, selected, new ListItemClickListener2(this, links));
                return;
            }
            if (kind == 2) {
                // file names
                final String fromLink = AppSettings.nameFromLink(linkText());
                // The offered names are the given choices plus the link-derived name when it
                // differs. For example, choices "a.mp4\nb.mp4" and link name "v.bin" give three
                // entries.
                final String choices = (nameChoices.length() == 0) ? fromLink : nameChoices;
                final String[] names = (choices.compareTo(fromLink) != 0 ? choices + "\n" + fromLink : choices).split("\n");
                final String current = nameText();
                for (int n = 0; n < names.length; n++) {
                    if (current.compareToIgnoreCase(names[n]) == 0) {
                        selected = n;
                        break;
                    }
                }
                dialog = AppUtils.ChoiceDialog.show(hostActivity, R.string.s011, names, selected, new EditorItemClickListener3(this, names));
                return;
            }
            if (kind == 5) {
                final String agent = getUserAgent();
                // Index 0 means the default agent and 6 the custom one. Otherwise the list is
                // searched, and -1 is passed when nothing matches.
                int index = 0;
                if (agent.compareToIgnoreCase(AppSettings.defaultAgent) != 0) {
                    if (agent.compareToIgnoreCase(Pref.downCustom) != 0) {
                        final String[] agents = AppSettings.userAgents();
                        index = -1;
                        for (int n = 0; n < agents.length; n++) {
                            if (agent.compareToIgnoreCase(agents[n]) == 0) {
                                index = n;
                                break;
                            }
                        }
                    } else {
                        index = 6;
                    }
                }
                dialog = AppUtils.ChoiceDialog.show(hostActivity, R.string.s700, AppUtils.userAgentNames(), index, new EditorItemClickListener(this));
            } else if (kind == 6) {
                // The type list preselects the stored index as it is.
                dialog = AppUtils.ChoiceDialog.show(hostActivity, R.string.s116, AppUtils.fileTypes(), fileTypeIndex, new EditorItemClickListener2(this));
            } else if (kind == 7) {
                // ask to restart the download
                View contentView;
                TextView title;
                try {
                    contentView = inflater.inflate(R.layout.activity_dialog, null);
                    title = (TextView) contentView.findViewById(R.id.dialog_title);
                } catch (Throwable e) {
                    dialog = null;
                    return;
                }
                title.setText(R.string.s090);
                Button cancel = (Button) contentView.findViewById(R.id.dialog_canc);
                Button okay = (Button) contentView.findViewById(R.id.dialog_okay);
                AppSettings.setActive(cancel, true);
                AppSettings.setActive(okay, true);
                AppSettings.setLabel(cancel, R.string.s017);
                AppSettings.setLabel(okay, R.string.s016);
                cancel.setOnClickListener(new EditorClickListener(this));
                okay.setOnClickListener(new EditorRestartClick(this));
                try {
                    dialog = AppSettings.showDialog(hostActivity, contentView);
                } catch (Throwable e) {
                    dialog = null;
                }
            } else {
                // message with a single button
                dialogFlag = false;
                View contentView;
                TextView title;
                int titleId;
                try {
                    contentView = inflater.inflate(R.layout.activity_dialog, null);
                    title = (TextView) contentView.findViewById(R.id.dialog_title);
                    titleId = kind != 9 ? R.string.s390 : R.string.s682;
                } catch (Throwable e) {
                    dialog = null;
                    return;
                }
                title.setText(titleId);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
                TextView message = (TextView) contentView.findViewById(R.id.dialog_mess);
                message.setVisibility(View.VISIBLE);
                ((Button) contentView.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
                Button okay = (Button) contentView.findViewById(R.id.dialog_okay);
                AppSettings.setActive(okay, true);
                AppSettings.setLabel(okay, R.string.s018);
                if (kind == 3) {
                    message.setText(R.string.s395);
                    okay.setOnClickListener(new EditorBrowserClick(this));
                } else if (kind == 4) {
                    message.setText(R.string.s397);
                    okay.setOnClickListener(new EditorClickListener2(this));
                } else if (kind == 9) {
                    message.setText(R.string.s684);
                    okay.setOnClickListener(new EditorClickListenerSimple(this));
                }
                try {
                    dialog = AppSettings.showDialog(hostActivity, contentView);
                    dialog.setCancelable(false);
                } catch (Throwable e) {
                    dialog = null;
                }
            }
        }
    }

    private boolean isWifiFlag(String string) {
        // The same pattern as isRestartFlag, using wifiFlag and the store's Wi-Fi default.
        if (downFlag) return wifiFlag;
        final DownloadItem2 item = new DownloadItem2();
        item.begin(string, AppSettings.nameFromLink(string));
        return DownloadStore.isWifiOnly(item);
    }

    boolean saveItem(boolean loadFlag) {
        // Returns true when the editor may close. Returns false for missing input, errors, a
        // pending restart question, or multi mode.
        if (link == null || fileName == null ||
            link.length() == 0 || fileName.length() == 0) return false;
        androidx.documentfile.provider.DocumentFile sourceDoc = null;
        if (!hasList) {
            // A new link whose name matches an existing item updates that item, but only if it is
            // ready to start.
            if (existingItem != null) {
                currentItem = existingItem;
                if (currentItem.isReadyToStart()) {
                    currentItem.setUrlAndFile(link, fileName);
                    if (currentItem.fileType == -1) currentItem.fileType = AppSettings.fileTypeOf(fileName);
                    // Incoming header values replace stored ones only when they are non-empty and
                    // their hash codes differ. Empty values keep what the item had.
                    if ((cookieText.length() != 0) &&
                            (cookieText.hashCode() != currentItem.redirectUrl.hashCode()))
                        currentItem.redirectUrl = cookieText.substring(0);

                    if ((userAgent.length() != 0) &&
                            (userAgent.hashCode() != currentItem.cookies.hashCode()))
                        currentItem.cookies = userAgent.substring(0);

                    if ((authText.length() != 0) &&
                            (authText.hashCode() != currentItem.tag.hashCode()))
                        currentItem.tag = authText.substring(0);

                    if ((refererText.length() != 0) &&
                            (refererText.hashCode() != currentItem.group.hashCode()))
                        currentItem.group = refererText.substring(0);

                    if ((headerText.length() != 0) &&
                            (headerText.hashCode() != currentItem.note.hashCode()))
                        currentItem.note = headerText.substring(0);

                    if ((headerValues.length() != 0) &&
                            (headerValues.hashCode() != currentItem.owner.hashCode()))
                        currentItem.owner = headerValues.substring(0);

                    // State 4 is reset to 0. Loading starts the item unless it is in state 2.
                    if (currentItem.state == 4) currentItem.state = 0;
                    if (loadFlag && currentItem.state != 2) currentItem.start2();
                } else
                    AppSettings.showError(R.string.s077);
            } else {
                try {
                    // A new item takes every editor value. Fields copyFieldsTo does not write,
                    // such as hashes, sizes and headers, are set afterwards. Then the list is
                    // saved and the item handed to Main.pendingStart.
                    currentItem = new DownloadItem2(link, fileName);
                    copyFieldsTo(currentItem, link);
                    currentItem.fileType = fileTypeIndex;
                } catch (Throwable e) {
                    currentItem = null; return false;
                }
                currentItem.category = editMd5.substring(0);
                currentItem.parentId = editSha1.substring(0);
                currentItem.totalSize = totalSize;
                currentItem.connections = connectionCount;
                currentItem.errorCode = errorValue;
                currentItem.errorMessage = backupLink.substring(0);
                currentItem.redirectUrl = cookieText.substring(0);
                currentItem.tag = authText.substring(0);
                currentItem.group = refererText.substring(0);
                currentItem.note = headerText.substring(0);
                currentItem.owner = headerValues.substring(0);
                if (loadFlag) currentItem.start2();
                AppSettings.saveList();
                Main.pendingStart = currentItem;
            }
            // A note about power saving or low battery follows any non-list save.
            if (AppSettings.powerSaving()) {
                ANote.showNote("NOTE_POWERMD");
            } else if (AppSettings.batteryLow()) {
                ANote.showNote("NOTE_BATTERY");
            }
            return true;
        }

        // For a selected item, the edits are written and the list saved before any file work.
        if (currentItem == null) return false;

        currentItem.url = link.substring(0);
        currentItem.fileName = fileName.substring(0);
        copyFieldsTo(currentItem, link);
        currentItem.fileType = fileTypeIndex;
        currentItem.category = editMd5.substring(0);
        currentItem.parentId = editSha1.substring(0);
        AppSettings.saveList();
        if (changed) AppSettings.showInfo(R.string.s074);
        changed = false;
        // Tree-stored files are renamed through DocumentFile when the name changed. A folder
        // change is refused: s071 is shown and the original folder restored.
        if (currentItem.folderUri.length() != 0) {
            final boolean sameName = origFileName == null || origFileName.length() == 0
                    || currentItem.fileName.compareToIgnoreCase(origFileName) == 0;
            final boolean sameFolder = origFolder == null || origFolder.length() == 0
                    || currentItem.folderUri.compareToIgnoreCase(origFolder) == 0;
            if (!sameName || !sameFolder) {
                try {
                    sourceDoc = androidx.documentfile.provider.DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(origFolder)).findFile(origFileName);
                } catch (Throwable e) { /**/ }
                if (sourceDoc != null && sourceDoc.isFile() && sourceDoc.exists()) {
                    try {
                        // the folder of a stored file cannot be changed here
                        if (currentItem.folderUri.compareToIgnoreCase(origFolder) != 0)
                            throw new Throwable();
                    } catch (Throwable e) {
                        AppSettings.showError(R.string.s071);
                        currentItem.folderUri = origFolder.substring(0);
                        folderUri = currentItem.folderUri.substring(0);
                    }
                    if (currentItem.fileName.compareToIgnoreCase(origFileName) != 0) {
                        try {
                            // A successful rename stores the renamed document's URI and new
                            // originals. A failure restores the old name and folder with s072.
                            if (!sourceDoc.renameTo(currentItem.fileName)) throw new Throwable();
                            currentItem.folderUri = sourceDoc.getUri().toString();
                            folderUri = currentItem.folderUri.substring(0);
                            origFileName = currentItem.fileName.substring(0);
                            origFolder = currentItem.folderUri.substring(0);
                            AppSettings.showInfo(R.string.s635);
                        } catch (Throwable e) {
                            AppSettings.showError(R.string.s072);
                            currentItem.fileName = origFileName.substring(0);
                            fileName = currentItem.fileName.substring(0);
                            currentItem.folderUri = origFolder.substring(0);
                            folderUri = currentItem.folderUri.substring(0);
                        }
                    }
                }
            }
        }
        // For a path-stored file, a changed name or path is handed to FileMoveThread along with
        // loadFlag, and the method returns without starting here.
        if (currentItem.path.length() != 0) {
            final boolean sameName = origFileName == null || origFileName.length() == 0
                    || currentItem.fileName.compareToIgnoreCase(origFileName) == 0;
            final boolean samePath = origPath == null || origPath.length() == 0
                    || currentItem.path.compareToIgnoreCase(origPath) == 0;
            if (!sameName || !samePath) {
                // move or rename the stored file in the background
                new FileMoveThread(this, currentItem, loadFlag).start();
                return !multiMode;
            }
        }
        if (loadFlag) {
            // An item that is not in state 0 asks for confirmation first and keeps the editor
            // open.
            if (currentItem.state != 0) {
                openDialog(7); // ask to start again
                return false;
            }
            if (currentItem.state != 2)
                currentItem.start2();
        }
        return !multiMode;
    }

    private int getAlgorithm(String string) {
        // Returns the editor value with downFlag set, otherwise the store's split algorithm for
        // this link.
        if (downFlag) return algorithm;
        final DownloadItem2 item = new DownloadItem2();
        item.begin(string, AppSettings.nameFromLink(string));
        return DownloadStore.getSplitAlgorithm(item);
    }

    /**
     * Schedule dialog: shows start and stop times and option boxes, reading through the getters
     * and writing back through listener classes. Its single button closes it.
     */
    class PlanDialog {
        final AEditor editor = AEditor.this;
        public PlanDialog() {
            if (hostActivity == null || hostActivity.isFinishing()) {
                dialog = null;
                return;
            }

            View contentView;
            TextView titleText;
            try {
                contentView = inflater.inflate(R.layout.activity_dialog, null);
                titleText = (TextView) contentView.findViewById(R.id.dialog_title);
            } catch (Throwable e) {
                dialog = null; return;
            }
            titleText.setText(R.string.s250);
            ((Button) contentView.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
            Button singleButton = (Button) contentView.findViewById(R.id.dialog_okay);
            AppSettings.setActive(singleButton, true);
            AppSettings.setLabel(singleButton, R.string.s018);
            singleButton.setOnClickListener(new AEditorClickListener2(this, AEditor.this));
            final View view2 = inflater.inflate(R.layout.dialog_plan, null);
            final CheckBox planBox = (CheckBox) view2.findViewById(R.id.scheck0);
            // The override box and its divider appear only when canOverridePlan allows it.
            planBox.setVisibility(canOverridePlan() ? View.VISIBLE : View.GONE);
            view2.findViewById(R.id.sview0).setVisibility(canOverridePlan() ? View.VISIBLE : View.GONE);
            final EditText sched1Edit = (EditText) view2.findViewById(R.id.estart);
            final EditText sched2Edit = (EditText) view2.findViewById(R.id.estop);
            AppSettings.setDropIcon(sched1Edit, R.drawable.menu_drop);
            AppSettings.setDropIcon(sched2Edit, R.drawable.menu_drop);
            sched1Edit.setOnClickListener(new AEditorDialogClickListener(this, AEditor.this, sched1Edit));
            sched2Edit.setOnClickListener(new AddTextClickListener(this, AEditor.this, sched2Edit));
            sched1Edit.setText(getPlanStart());
            sched2Edit.setText(getPlanStop());
            final CheckBox schedOnBox = (CheckBox) view2.findViewById(R.id.scheck3);
            final CheckBox mobileBox = (CheckBox) view2.findViewById(R.id.scheck4);
            final CheckBox wifiBox = (CheckBox) view2.findViewById(R.id.scheck5);
            final CheckBox modeBox = (CheckBox) view2.findViewById(R.id.scheck6);
            final CheckBox repeatBox = (CheckBox) view2.findViewById(R.id.scheck7);
            final CheckBox exitBox = (CheckBox) view2.findViewById(R.id.scheck8);
            final CheckBox alarmBox = (CheckBox) view2.findViewById(R.id.scheck9);
            final int buildSdk = Build.VERSION.SDK_INT;
            // The mobile option stays hidden, but its state is still set and listened to.
            mobileBox.setVisibility(View.GONE);
            planBox.setText(R.string.s637);
            schedOnBox.setText(AppSettings.getLabel(R.string.s251) + "\n" + AppSettings.getLabel(R.string.s252));
            mobileBox.setText(AppSettings.getLabel(R.string.s255) + "\n" + AppSettings.getLabel(R.string.s257));
            wifiBox.setText(AppSettings.getLabel(R.string.s256) + "\n" + AppSettings.getLabel(R.string.s257));
            modeBox.setText(AppSettings.getLabel(R.string.s258) + "\n" + AppSettings.getLabel(R.string.s259));
            repeatBox.setText(AppSettings.getLabel(R.string.s260) + "\n" + AppSettings.getLabel(R.string.s261));
            exitBox.setText(AppSettings.getLabel(R.string.s262) + "\n" + AppSettings.getLabel(R.string.s261));
            alarmBox.setText(AppSettings.getLabel(R.string.s715) + "\n" + AppSettings.getLabel(R.string.s716));
            // The override box mirrors the preference flag, not planFlag.
            planBox.setChecked(Pref.planFlag0);
            schedOnBox.setChecked(isSchedOn());
            mobileBox.setChecked(isSchedMobile());
            wifiBox.setChecked(isSchedWifi());
            modeBox.setChecked(isSchedMode());
            repeatBox.setChecked(isSchedRepeat());
            exitBox.setChecked(isSchedExit());
            alarmBox.setChecked(isSchedAlarm());
            // Time fields and options are enabled only while the schedule is on;
            // ScheduleFlagToggleListener switches them later.
            AppSettings.setViewEnabled(sched1Edit, isSchedOn());
            AppSettings.setViewEnabled(sched2Edit, isSchedOn());
            AppSettings.setViewEnabled(mobileBox, isSchedOn());
            AppSettings.setViewEnabled(wifiBox, isSchedOn());
            AppSettings.setViewEnabled(modeBox, isSchedOn());
            AppSettings.setViewEnabled(repeatBox, isSchedOn());
            AppSettings.setViewEnabled(exitBox, isSchedOn());
            AppSettings.setViewEnabled(alarmBox, isSchedOn());
            planBox.setOnCheckedChangeListener(new ScheduleToggleListener(this, AEditor.this, sched1Edit, sched2Edit, schedOnBox, mobileBox, wifiBox, modeBox, repeatBox, exitBox, alarmBox));
            schedOnBox.setOnCheckedChangeListener(new ScheduleFlagToggleListener(this, AEditor.this, sched1Edit, sched2Edit, mobileBox, wifiBox, modeBox, repeatBox, exitBox, alarmBox));
            mobileBox.setOnCheckedChangeListener(new ScheduleMobileToggleListener(this, AEditor.this));
            wifiBox.setOnCheckedChangeListener(new WifiCheckListener(this, AEditor.this));
            modeBox.setOnCheckedChangeListener(new ModeCheckListener(this, AEditor.this));
            repeatBox.setOnCheckedChangeListener(new RepeatCheckListener(this, AEditor.this));
            exitBox.setOnCheckedChangeListener(new ExitCheckListener(this, AEditor.this));
            alarmBox.setOnCheckedChangeListener(new AlarmFlagListener(this, AEditor.this));

            try {
                hideKeyboard();
                // The dialog replaces the editor's tracked dialog, so onPause and closeDialog can
                // dismiss it.
                dialog = AppSettings.showDialogWithContent(hostActivity, contentView, view2);
                AppSettings.fitDialog(dialog);
            } catch (Throwable e) {
                dialog = null;
            }
        }

        /**
         * Time picker for one of the schedule fields. It parses the field's "HH:MM" text, shows a
         * 24-hour picker, and writes the chosen time back to the target field through
         * TimePickerClickListener.
         */
        class TimePickerDialog {
            final PlanDialog planDialog = PlanDialog.this;
            public TimePickerDialog(int id, String time, EditText target) {
                final TimePicker timeView = new TimePicker(hostActivity);
                timeView.setIs24HourView(true);
                String[] h_m = time.split(":");
                timeView.setCurrentHour(Integer.parseInt(h_m[0]));
                timeView.setCurrentMinute(Integer.parseInt(h_m[1]));
                View contentView;
                try {
                    contentView = inflater.inflate(R.layout.activity_dialog, null);
                    ((TextView) contentView.findViewById(R.id.dialog_title)).setText(id);
                } catch (Throwable e) {
                    dialog = null; return;
                }
                // The picker gets its own dialog instance and is not stored in the tracked field,
                // so the schedule dialog stays open underneath.
                AlertDialog dialog2 = AppSettings.showDialogWithContent(hostActivity, contentView, timeView);
                AppSettings.setPadding(timeView, -1, 0, -1, 0);
                Button cancelButton = (Button) contentView.findViewById(R.id.dialog_canc);
                Button okButton = (Button) contentView.findViewById(R.id.dialog_okay);
                AppSettings.setActive(cancelButton, true);
                AppSettings.setActive(okButton, true);
                AppSettings.setLabel(cancelButton, R.string.s017);
                AppSettings.setLabel(okButton, R.string.s016);
                cancelButton.setOnClickListener(new DialogDismissClickListener(this, PlanDialog.this, dialog2));
                okButton.setOnClickListener(new TimePickerClickListener(this, PlanDialog.this, dialog2, timeView, id, target));
            }
        }
    }

    /**
     * Hash dialog: edits the MD5 and SHA-1 texts. The save listener reads both fields, and the
     * cancel listener closes the dialog.
     */
    class HashDialog {
        final AEditor editor = AEditor.this;
        public HashDialog() {
            if (hostActivity == null || hostActivity.isFinishing()) {
                dialog = null; return;
            }
            View contentView;
            TextView titleText;
            try {
                contentView = inflater.inflate(R.layout.activity_dialog, null);
                titleText = (TextView) contentView.findViewById(R.id.dialog_title);
            } catch (Throwable e) {
                dialog = null; return;
            }
            titleText.setText(R.string.s711);
            EditText md5Edit = (EditText) contentView.findViewById(R.id.dialog_edit1);
            EditText sha1Edit = (EditText) contentView.findViewById(R.id.dialog_edit2);
            md5Edit.setOnKeyListener(new AppSettings.EnterKeyListener());
            sha1Edit.setOnKeyListener(new AppSettings.EnterKeyListener());
            md5Edit.setVisibility(View.VISIBLE);
            sha1Edit.setVisibility(View.VISIBLE);
            md5Edit.setText(editMd5);
            sha1Edit.setText(editSha1);
            md5Edit.setHint("MD5");
            sha1Edit.setHint("SHA-1");
            Button cancelButton = (Button) contentView.findViewById(R.id.dialog_canc);
            Button okButton = (Button) contentView.findViewById(R.id.dialog_okay);
            AppSettings.setLabel(cancelButton, R.string.s017);
            AppSettings.setLabel(okButton, R.string.s016);
            AppSettings.setActive(cancelButton, true);
            AppSettings.setActive(okButton, true);
            cancelButton.setOnClickListener(new EditorAccessClickListener(this, AEditor.this));
            okButton.setOnClickListener(new EditorSaveClickListener(this, AEditor.this, md5Edit, sha1Edit));

            try {
                hideKeyboard();
                dialog = AppSettings.showDialog(hostActivity, contentView);
                AppSettings.fitDialog(dialog);
            } catch (Throwable e) {
                dialog = null;
            }
        }
    }

    /**
     * Download flags dialog. Only split, restart and Wi-Fi are used; boxes 4 to 6 of the shared
     * layout are hidden.
     */
    class DownloadDialog {
        final AEditor editor = AEditor.this;
        public DownloadDialog() {
            if (hostActivity == null || hostActivity.isFinishing()) {
                dialog = null;
                return;
            }
            View contentView;
            TextView titleText;
            try {
                contentView = inflater.inflate(R.layout.activity_dialog, null);
                titleText = (TextView) contentView.findViewById(R.id.dialog_title);
            } catch (Throwable e) {
                dialog = null; return;
            }

            titleText.setText(R.string.s200);
            ((Button) contentView.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
            Button singleButton = (Button) contentView.findViewById(R.id.dialog_okay);
            AppSettings.setActive(singleButton, true);
            AppSettings.setLabel(singleButton, R.string.s018);
            singleButton.setOnClickListener(new EditorActionClickListener(this, AEditor.this));

            final View view2 = inflater.inflate(R.layout.dialog_check, null);
            final CheckBox downNextBox = (CheckBox) view2.findViewById(R.id.pcheck0);
            // The override box appears only when canOverrideDown allows it. It starts checked from
            // Pref.downFlag0.
            downNextBox.setVisibility(canOverrideDown() ? View.VISIBLE : View.GONE);
            view2.findViewById(R.id.pview0).setVisibility(canOverrideDown() ? View.VISIBLE : View.GONE);
            final CheckBox splitBox = (CheckBox) view2.findViewById(R.id.pcheck1);
            final CheckBox restartBox = (CheckBox) view2.findViewById(R.id.pcheck2);
            final CheckBox wifiBox = (CheckBox) view2.findViewById(R.id.pcheck3);
            ((CheckBox) view2.findViewById(R.id.pcheck4)).setVisibility(View.GONE);
            ((CheckBox) view2.findViewById(R.id.pcheck5)).setVisibility(View.GONE);
            ((CheckBox) view2.findViewById(R.id.pcheck6)).setVisibility(View.GONE);
            downNextBox.setText(R.string.s637);
            splitBox.setText(AppSettings.getLabel(R.string.s122));
            restartBox.setText(AppSettings.getLabel(R.string.s204));
            wifiBox.setText(AppSettings.getLabel(R.string.s290));
            downNextBox.setChecked(Pref.downFlag0);
            final String link = linkText();
            // The boxes show the effective values for the current link, which are editor values or
            // store defaults.
            splitBox.setChecked(getAlgorithm(link) == 1);
            restartBox.setChecked(isRestartFlag(link));
            wifiBox.setChecked(isWifiFlag(link));

            downNextBox.setOnCheckedChangeListener(new EditorFlagsCheckListener(this, AEditor.this, splitBox, restartBox, wifiBox));
            splitBox.setOnCheckedChangeListener(new EditorFlagListenerD(this, AEditor.this));
            restartBox.setOnCheckedChangeListener(new EditorDownRestartCheckListener(this, AEditor.this));
            wifiBox.setOnCheckedChangeListener(new EditorWifiCheckListener(this, AEditor.this));

            try {
                hideKeyboard();
                dialog = AppSettings.showDialogWithContent(hostActivity, contentView, view2);
            } catch (Throwable e) {
                dialog = null;
            }
        }
    }

    /**
     * Import dialog: lists the gathered items with editable names and check boxes. It offers OK,
     * load, and two add buttons whose handlers read items and the counts shown here.
     */
    class ImportDialog {
        final AEditor editor = AEditor.this;
        /**
         * This field is separate from the activity's dialog. The constructor stores the shown
         * dialog through AEditor.this.dialog.
         */
        AlertDialog                 dialog;
        int                         maxTags = 6;
        int                         selected;
        ArrayList<DownloadItem2>    items = new ArrayList<>();
        private     Button          okButton;
        private     Button          loadButton;
        private     Button          addFirstButton;
        private     Button          addSecondButton;
        private     ImportAdapter   adapter;

        public ImportDialog(ArrayList<DownloadItem2> itemx) {
            this.items = itemx;

            if (hostActivity == null || hostActivity.isFinishing()) {
                AEditor.this.dialog = null; return;
            }

            // An empty or missing list shows error s690 and opens nothing.
            if (items == null || items.size() == 0) {
                // failed to resolve a list of links
                AppSettings.showError(R.string.s690); AEditor.this.dialog = null; return;
            }

            View contentView;
            TextView titleText;
            try {
                contentView = inflater.inflate(R.layout.activity_dialog, null);
                titleText = (TextView) contentView.findViewById(R.id.dialog_title);
            } catch (Throwable e) {
                AEditor.this.dialog = null; return;
            }
            titleText.setText(R.string.s683);
            titleText.setSingleLine();
            Button cancelButton = (Button) contentView.findViewById(R.id.dialog_canc);
            okButton = (Button) contentView.findViewById(R.id.dialog_okay);
            AppSettings.setActive(cancelButton, true);
            AppSettings.setActive(okButton, true);
            AppSettings.setLabel(cancelButton, R.string.s017);
            AppSettings.setLabel(okButton, R.string.s016);
            cancelButton.setOnClickListener(new EditorActionClickListener2(this, AEditor.this));
            okButton.setOnClickListener(new CheckedItemsClickListener(this, AEditor.this));

            loadButton = (Button) contentView.findViewById(R.id.dialog_load);
            loadButton.setVisibility(View.VISIBLE);
            loadButton.setOnClickListener(new EditorNextClickListener(this, AEditor.this));
            contentView.findViewById(R.id.dialog_added).setVisibility(View.VISIBLE);
            addFirstButton = (Button) contentView.findViewById(R.id.dialog_add1);
            addSecondButton = (Button) contentView.findViewById(R.id.dialog_add2);
            AppSettings.setLabel(addFirstButton, R.string.s728);
            AppSettings.setLabel(addSecondButton, R.string.s117);
            AppSettings.setActive(addFirstButton, true);
            AppSettings.setActive(addSecondButton, true);
            addFirstButton.setOnClickListener(new EditorRemoveClickListener(this, AEditor.this));
            addSecondButton.setOnClickListener(new ChoiceClickListener(this, AEditor.this));

            ListView listView = (ListView) contentView.findViewById(R.id.dialog_list);
            listView.setVisibility(View.VISIBLE);
            AppSettings.styleList(listView);
            adapter = new ImportAdapter();
            listView.setItemsCanFocus(true);
            listView.setAdapter(adapter);
            listView.setDividerHeight(0);
            refreshList();

            try {
                hideKeyboard();
                AEditor.this.dialog = AppSettings.showDialog(hostActivity, contentView);
                // The import dialog cannot be canceled by tapping outside it. Its dismiss listener
                // handles cleanup.
                AEditor.this.dialog.setCancelable(false);
                AEditor.this.dialog.setOnDismissListener(new DialogDismissListener(this, AEditor.this));
                AppSettings.fitDialog(AEditor.this.dialog);
            } catch (Throwable e) {
                AEditor.this.dialog = null;
            }
        }

        final void clearSession() {
            // The session item is reset before both the single item and the list are dropped.
            if (sessionItem != null) sessionItem.resetState();
            sessionItem = null;
            if (sessionItems != null) sessionItems.clear();
            sessionItems = null;
        }

        final void refreshList() {
            // The load label depends on whether a session item exists. The add button shows how
            // many items are already in the list, for example "(2)".
            AppSettings.setLabel(loadButton, (sessionItem != null) ? R.string.s710 : R.string.s681);
            AppSettings.setActive(loadButton, AppSettings.canLoad());
            final int addSize = pendingItems().size();
            AppSettings.setActive(addFirstButton, addSize != 0);
            addFirstButton.setText(AppSettings.getString(R.string.s728)
                    + ((addSize == 0) ? "" : " (" + addSize + ")"));
            adapter.notifyDataSetChanged();
            adapter.updateButtons();
        }

        // items whose link or file name is already in the download list
        final ArrayList<DownloadItem2> pendingItems() {
            ArrayList<DownloadItem2> pendingList = new ArrayList<DownloadItem2>();
            // The original order is kept. An item is skipped only when neither its URL nor its
            // file name is found in the list.
            for (DownloadItem2 item : items) {
                if (DownloadList.findByKey(item.url) == null && DownloadList.findByName(item.fileName) == null) {
                    continue;
                }
                pendingList.add(item);
            }
            return pendingList;
        }

        /**
         * Writes the edited text back as the tagged item's file name, and derives the type from
         * it. The target must be an EditText whose tag is a DownloadItem2.
         */
        abstract class TextCell<T> implements TextWatcher {
            private T target;

            public TextCell(T t) {
                this.target = t;
            }

            @Override
            public void afterTextChanged(Editable s) {
                final EditText edit = (EditText) this.target;
                final DownloadItem2 item = (DownloadItem2) edit.getTag();
                item.fileName = edit.getText().toString();
                item.fileType = AppSettings.fileTypeOf(item.fileName);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int c, int a) { /**/ }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int c) { /**/ }
        }

        /**
         * Holds the views of one import row so recycled rows skip lookups.
         */
        private class ImportHolder {
            public EditText         nameEdit;
            public TextView         linkText;
            public CheckBox         flagBox;
            public TextView         sizeText;
            public ProgressBar      progressBar;
        }

        /**
         * Adapter over items. Each row shows the link, the editable name, the check box and the
         * size or progress.
         */
        class ImportAdapter extends BaseAdapter {
            final ImportDialog dialog = ImportDialog.this;

            public void updateButtons() {
                // OK, load and the second add button are active only while at least one item is
                // checked. OK shows the count.
                int checkedItems = 0;
                for (DownloadItem2 item : items) if (item.isEnabled) {
                    checkedItems++;
                }
                okButton.setText(AppSettings.getString(R.string.s016) + ((checkedItems == 0) ? "" : " (" + checkedItems + ")"));
                AppSettings.setActive(okButton, checkedItems != 0);
                AppSettings.setActive(loadButton, checkedItems != 0);
                AppSettings.setActive(addSecondButton, checkedItems != 0);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself rather than the item. Row data is read from items
                // directly.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImportHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_import, null);
                    holder = new ImportHolder();
                    holder.nameEdit = (EditText) convertView.findViewById(R.id.import_name);
                    holder.linkText = (TextView) convertView.findViewById(R.id.import_link);
                    holder.flagBox = (CheckBox) convertView.findViewById(R.id.import_flag);
                    holder.sizeText = (TextView) convertView.findViewById(R.id.import_size);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.import_prog);
                    convertView.setTag(holder);
                } else {
                    holder = (ImportHolder) convertView.getTag();
                }
                final DownloadItem2 item = items.get(position);

                holder.linkText.setText(item.url);
                // A parent in state 4 shows the link in the error color with the check box. State
                // 5 shows a spinner. Otherwise a known size shows in green, and an unknown size is
                // hidden.
                if (item.parentItem != null && item.parentItem.state == 4) {
                    holder.flagBox.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.sizeText.setVisibility(View.GONE);
                    holder.linkText.setTextColor(AppSettings.context.getResources().getColor(R.color.light_error));
                } else if (item.parentItem != null && item.parentItem.state == 5) {
                    holder.flagBox.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.sizeText.setVisibility(View.GONE);
                    holder.linkText.setTextColor(AppSettings.context.getResources().getColor(
                            Pref.colorTheme == 0 ? R.color.light_text : R.color.black_text));
                } else
                {
                    holder.flagBox.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.sizeText.setText(item.totalSize == 0 ? "" : AppSettings.formatSize(item.totalSize));
                    holder.sizeText.setVisibility(item.totalSize == 0 ? View.GONE : View.VISIBLE);
                    holder.sizeText.setTextColor(AppSettings.context.getResources().getColor(
                            (item.totalSize == 0) ? (Pref.colorTheme == 0 ? R.color.light_text : R.color.black_text) : R.color.green_main));
                    holder.linkText.setTextColor(AppSettings.context.getResources().getColor(
                            (item.totalSize == 0) ? (Pref.colorTheme == 0 ? R.color.light_text : R.color.black_text) : R.color.green_main));
                }
                // The tag is set before the text so the watcher finds the item. The check box gets
                // its tag and listener before setChecked, so the listener sees the item.
                holder.nameEdit.setTag(item);
                final EditText nameField = holder.nameEdit;
                nameField.addTextChangedListener(new com.dv.get.TextCell(this, nameField));
                holder.nameEdit.setText(item.fileName);
                holder.flagBox.setTag(item);
                holder.flagBox.setOnCheckedChangeListener(new CheckTagListener(this));
                holder.flagBox.setChecked(item.isEnabled);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        }
    }

    /**
     * Options dialog: shows option boxes read through the optNEnabled getters, and the override
     * box when canOverride allows it. Its single button closes it.
     */
    class FlagsDialog {
        final AEditor editor = AEditor.this;
        boolean suppressed;

        public FlagsDialog() {
            if (hostActivity == null || hostActivity.isFinishing()) {
                dialog = null;
                return;
            }

            View contentView;
            TextView titleText;
            try {
                contentView = inflater.inflate(R.layout.activity_dialog, null);
                titleText = (TextView) contentView.findViewById(R.id.dialog_title);
            } catch (Throwable e) {
                dialog = null; return;
            }

            titleText.setText(R.string.s270);
            ((Button) contentView.findViewById(R.id.dialog_canc)).setVisibility(View.GONE);
            Button singleButton = (Button) contentView.findViewById(R.id.dialog_okay);
            AppSettings.setActive(singleButton, true);
            AppSettings.setLabel(singleButton, R.string.s018);
            singleButton.setOnClickListener(new AEditorClickListener(this, AEditor.this));
            final View view2 = inflater.inflate(R.layout.dialog_check, null);
            final CheckBox downNextBox = (CheckBox) view2.findViewById(R.id.pcheck0);
            downNextBox.setVisibility(canOverride() ? View.VISIBLE : View.GONE);
            view2.findViewById(R.id.pview0).setVisibility(canOverride() ? View.VISIBLE : View.GONE);
            final CheckBox opt1Box = (CheckBox) view2.findViewById(R.id.pcheck1);
            final CheckBox opt2Box = (CheckBox) view2.findViewById(R.id.pcheck2);
            final CheckBox opt3Box = (CheckBox) view2.findViewById(R.id.pcheck3);
            final CheckBox opt4Box = (CheckBox) view2.findViewById(R.id.pcheck4);
            final CheckBox opt5Box = (CheckBox) view2.findViewById(R.id.pcheck5);
            final CheckBox opt6Box = (CheckBox) view2.findViewById(R.id.pcheck6);
            final int buildSdk = Build.VERSION.SDK_INT;
            // Option 5's box is hidden but still initialized and wired.
            opt5Box.setVisibility(View.GONE);
            downNextBox.setText(R.string.s637);
            opt1Box.setText(AppSettings.getLabel(R.string.s111));
            opt2Box.setText(AppSettings.getLabel(R.string.s110));
            opt3Box.setText(AppSettings.getLabel(R.string.s104));
            opt5Box.setText(AppSettings.getLabel(R.string.s273));
            opt6Box.setText(AppSettings.getLabel(R.string.s274));
            opt4Box.setText(AppSettings.getLabel(R.string.s103));
            downNextBox.setChecked(Pref.downNext0);
            opt1Box.setChecked(opt1Enabled());
            opt2Box.setChecked(opt2Enabled());
            opt3Box.setChecked(opt3Enabled());
            opt5Box.setChecked(opt5Enabled());
            opt6Box.setChecked(opt6Enabled());
            opt4Box.setChecked(opt4Enabled());
            // The override listener receives every option box. Options 1 and 2 each receive the
            // other's box.
            downNextBox.setOnCheckedChangeListener(new AEditorCheckListener(this, AEditor.this, opt1Box, opt2Box, opt3Box, opt5Box, opt6Box, opt4Box));
            opt1Box.setOnCheckedChangeListener(new AEditorDownNext1Listener(this, AEditor.this, opt2Box));
            opt2Box.setOnCheckedChangeListener(new AEditorDownNext6Listener(this, AEditor.this, opt1Box));
            opt3Box.setOnCheckedChangeListener(new AEditorDownNext2Listener(this, AEditor.this));
            opt5Box.setOnCheckedChangeListener(new EditorFlagListenerA(this, AEditor.this));
            opt6Box.setOnCheckedChangeListener(new EditorFlagListenerB(this, AEditor.this));
            opt4Box.setOnCheckedChangeListener(new EditorFlagListenerC(this, AEditor.this));

            try {
                hideKeyboard();
                dialog = AppSettings.showDialogWithContent(hostActivity, contentView, view2);
            } catch (Throwable e) {
                dialog = null;
            }
        }
    }
}
