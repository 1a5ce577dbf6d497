/*
 * Shows the properties of one entry of the shared Main.editSelection list at a time, with paging
 * when the list holds more than one entry. onCreate binds the views and routes every button and
 * checkbox click to onClick. refresh reads the entry at the static position and, for each of the
 * 24 properties, either fills its row through setRow or hides it, depending on showAdvanced and on
 * a per-property setting read through Utils.isEnabled. The static listHash, position and
 * showAdvanced outlive the activity, so a new instance for the same selection keeps its place.
 * Edit hands the place to AEditor, and Close clears the selection.
 */
package com.dv.get;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadStore;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Registered as the click listener for its own buttons and for every checkbox, so all clicks
 * arrive in onClick and are told apart only by view id.
 */
public class AProp extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each row is toggled between GONE and VISIBLE by refresh. For all 24 properties the row id,
     * checkbox id, text id and setting key share one suffix, as l601, c601, t601 and "S601" do for
     * the type row.
     */
    private LinearLayout typeRow, nameRow, categoryRow, pathRow, urlRow, sizeRow, downloadedRow, remainingRow,
        speedRow, progressRow, elapsedRow, timeLeftRow, threadsRow, speedLimitRow, commentRow, flagsRow,
        scheduleRow, optionsRow, stateRow, addedRow, modifiedRow, completedRow, infoRow, hashRow;
    /**
     * Only one of these is visible at a time: the title for a single entry, the position counter
     * for several.
     */
    private TextView titleText, positionText;
    private TextView typeText, nameText, categoryText, pathText, urlText, sizeText, downloadedText, remainingText,
        speedText, progressText, elapsedText, timeLeftText, threadsText, speedLimitText, commentText, flagsText,
        scheduleText, optionsText, stateText, addedText, modifiedText, completedText, infoText, hashText;
    /**
     * Visible only in advanced mode. Their checked state is re-read from the settings on every
     * refresh, so it always mirrors Utils.isEnabled.
     */
    private CheckBox typeCheck, nameCheck, categoryCheck, pathCheck, urlCheck, sizeCheck, downloadedCheck, remainingCheck,
        speedCheck, progressCheck, elapsedCheck, timeLeftCheck, threadsCheck, speedLimitCheck, commentCheck, flagsCheck,
        scheduleCheck, optionsCheck, stateCheck, addedCheck, modifiedCheck, completedCheck, infoCheck, hashCheck;
	/**
	 * Holds the sum of the hashCodes of the first and last entries of the selection, set in
	 * onCreate and passed on to AEditor. Being static, it survives across instances of this
	 * activity.
	 */
	public static Long listHash = 0L;
	/**
	 * Zero-based index into Main.editSelection. It is reset to 0 for a new selection or on Close,
	 * and the left and right buttons keep it between 0 and size - 1.
	 */
	public static int position = 0;

	/**
	 * While true, every row and checkbox is shown whatever the settings say. It is cleared for a
	 * new selection and on Close.
	 */
	private static boolean showAdvanced = false;

	/**
	 * Both are created in onResume and set back to null in onPause, so they are non-null only
	 * while the activity is resumed.
	 */
	Runnable refreshTask;
	Handler refreshHandler;

	/**
	 * Redraws every row for the entry at position. It needs the views bound by onCreate, and it
	 * returns without change when the selection is null or empty. Close sets the selection to null
	 * while the activity still lives, so this guard matters there. Each property block decides on
	 * its own: it shows the row when showAdvanced is set, or when its setting is on and its value
	 * passes the extra test some blocks add. Otherwise it hides the row.
	 */
	final void refresh() {
        if (Main.editSelection == null || Main.editSelection.size() == 0) {
            return;
        }
		// position must be a valid index here. onCreate resets it to 0 whenever the selection's
		// hash changes.
		DownloadItem2 downloadItem = Main.editSelection.get(position);

        // With several entries the title gives way to a one-based counter. For example, position 2
        // in a list of 5 shows "3/5".
        if (Main.editSelection.size() > 1) {
            titleText.setVisibility(View.GONE);
            positionText.setVisibility(View.VISIBLE);
            Utils.setText(positionText, (position + 1) + "/" + Main.editSelection.size());
        } else {
            titleText.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.GONE);
        }

        typeCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        nameCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        categoryCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        pathCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        urlCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        sizeCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        downloadedCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        remainingCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        speedCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        progressCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        elapsedCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        timeLeftCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        threadsCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        speedLimitCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        commentCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        flagsCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        scheduleCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        optionsCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        stateCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        addedCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        modifiedCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        completedCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        infoCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        hashCheck.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        // Re-reading the settings here makes each checkbox match the setting that its onClick case
        // toggled.
        typeCheck.setChecked(Utils.isEnabled("S601"));
        nameCheck.setChecked(Utils.isEnabled("S011"));
        categoryCheck.setChecked(Utils.isEnabled("S116"));
        pathCheck.setChecked(Utils.isEnabled("S604"));
        urlCheck.setChecked(Utils.isEnabled("S010"));
        sizeCheck.setChecked(Utils.isEnabled("S119"));
        downloadedCheck.setChecked(Utils.isEnabled("S234"));
        remainingCheck.setChecked(Utils.isEnabled("S608"));
        speedCheck.setChecked(Utils.isEnabled("S236"));
        progressCheck.setChecked(Utils.isEnabled("S233"));
        elapsedCheck.setChecked(Utils.isEnabled("S237"));
        timeLeftCheck.setChecked(Utils.isEnabled("S238"));
        threadsCheck.setChecked(Utils.isEnabled("S2152"));
        speedLimitCheck.setChecked(Utils.isEnabled("S2172"));
        commentCheck.setChecked(Utils.isEnabled("S617"));
        flagsCheck.setChecked(Utils.isEnabled("S270"));
        scheduleCheck.setChecked(Utils.isEnabled("S2502"));
        optionsCheck.setChecked(Utils.isEnabled("S200"));
        stateCheck.setChecked(Utils.isEnabled("S616"));
        addedCheck.setChecked(Utils.isEnabled("S613"));
        modifiedCheck.setChecked(Utils.isEnabled("S614"));
        completedCheck.setChecked(Utils.isEnabled("S615"));
        infoCheck.setChecked(Utils.isEnabled("S700"));
        hashCheck.setChecked(Utils.isEnabled("S711"));

        // The name row has no extra test: its setting alone decides whether it shows outside
        // advanced mode.
        if (showAdvanced || (Utils.isEnabled("S011"))) {
            setRow(nameRow, nameText, downloadItem.fileName);
        } else {
            nameRow.setVisibility(View.GONE);
        }

		// path
		if (showAdvanced || (Utils.isEnabled("S604"))) {
            // The folder text comes from folderUri, or from DownloadStore.getTreeUri when
            // folderUri is empty.
            String path = (downloadItem.folderUri.length() != 0) ? downloadItem.folderUri :
                    DownloadStore.getTreeUri(downloadItem);
            // A non-empty value is parsed as a Uri, its last path segment is kept and "/" plus the
            // file name is removed from it. A last segment of "dir/sub/a.zip" with file name
            // "a.zip" gives "dir/sub". An empty value falls back to
            // DownloadStore.getDownloadFolder.
            path = (path.length() != 0) ? Uri.parse(path).getLastPathSegment().replace("/" + downloadItem.fileName, "") :
                    DownloadStore.getDownloadFolder(downloadItem);
            setRow(pathRow, pathText, path);
		} else {
			pathRow.setVisibility(View.GONE);
		}

		// url
		if (showAdvanced || (Utils.isEnabled("S010"))) {
            // For a flagged entry the URL row stays hidden even in advanced mode.
            if (downloadItem.isFlagged)
                urlRow.setVisibility(View.GONE);
            else setRow(urlRow, urlText, downloadItem.url);
		} else {
			urlRow.setVisibility(View.GONE);
		}
		// size
		if (showAdvanced || (Utils.isEnabled("S119") && (downloadItem.totalSize != 0))) {
            String fs = Utils.formatSize(downloadItem.totalSize) + " (" + Utils.formatCount(downloadItem.totalSize) + ")";
            setRow(sizeRow, sizeText, fs);
		} else {
			sizeRow.setVisibility(View.GONE);
		}
        // downloaded
        long downloaded = downloadItem.segmentList.downloadedBytes();
        // Outside advanced mode this row shows only for a partial download: downloaded is neither
        // 0 nor equal to totalSize.
        if (showAdvanced || Utils.isEnabled("S234") && downloaded != downloadItem.totalSize && downloaded != 0) {
            String fs = Utils.formatSize(downloaded) + " (" + Utils.formatCount(downloaded) + ")";
            setRow(downloadedRow, downloadedText, fs);
        } else {
            downloadedRow.setVisibility(View.GONE);
        }
        // remaining
        long remaining = downloadItem.totalSize - downloaded;
        if (showAdvanced || Utils.isEnabled("S608") && remaining != downloadItem.totalSize && remaining != 0) {
            String fs = Utils.formatSize(remaining) + " (" + Utils.formatCount(remaining) + ")";
            setRow(remainingRow, remainingText, fs);
        } else {
            remainingRow.setVisibility(View.GONE);
        }
        // speed
        if (showAdvanced || Utils.isEnabled("S236") && downloadItem.lastDownloaded != 0) {
            // lastDownloaded is shown twice, as a byte speed and, in parentheses, as a bit speed.
            String fs = Utils.formatSpeed(downloadItem.lastDownloaded) + " (" + Utils.formatSpeedBits(downloadItem.lastDownloaded) + ")";
            setRow(speedRow, speedText, fs);
        } else {
            speedRow.setVisibility(View.GONE);
        }
        // progress
        if (showAdvanced || Utils.isEnabled("S233") && remaining != downloadItem.totalSize && remaining != 0) {
            // When totalSize is 0 the text is a literal "0%" and Utils.percentOf is not called.
            String fs = ((downloadItem.totalSize == 0) ? "0" : Utils.percentOf(downloadItem)) + "%";
            setRow(progressRow, progressText, fs);
        } else {
            progressRow.setVisibility(View.GONE);
        }
        // The elapsed row formats chunkBytes, and the time-left row below formats speedBytes, each
        // through Utils.formatTime. Outside advanced mode a value of 0 hides the row.
        if (showAdvanced || Utils.isEnabled("S237") && downloadItem.chunkBytes != 0) {
            setRow(elapsedRow, elapsedText, Utils.formatTime(downloadItem.chunkBytes).toString());
        } else {
            elapsedRow.setVisibility(View.GONE);
        }
        if (showAdvanced || Utils.isEnabled("S238") && downloadItem.speedBytes != 0) {
            setRow(timeLeftRow, timeLeftText, Utils.formatTime(downloadItem.speedBytes).toString());
        } else {
            timeLeftRow.setVisibility(View.GONE);
        }

        // One Calendar is reused for three timestamps, so each setTimeInMillis must come just
        // before the format call that reads it. It runs even when the row then stays hidden.
        Calendar ts = Calendar.getInstance();

        // added
        ts.setTimeInMillis(downloadItem.createdAt);
        // Outside advanced mode a createdAt of 0 hides the row. In advanced mode 0 is still
        // formatted and shows the epoch.
        if (showAdvanced || (Utils.isEnabled("S613") && downloadItem.createdAt != 0)) {
            setRow(addedRow, addedText, DateFormat.getDateTimeInstance().format(ts.getTime()));
        } else {
            addedRow.setVisibility(View.GONE);
        }
        // modified
        ts.setTimeInMillis(downloadItem.finishedAt);
        if (showAdvanced || (Utils.isEnabled("S614") && downloadItem.finishedAt != 0)) {
            setRow(modifiedRow, modifiedText, DateFormat.getDateTimeInstance().format(ts.getTime()));
        } else {
            modifiedRow.setVisibility(View.GONE);
        }
        // completed
        ts.setTimeInMillis(downloadItem.resumedAt);
        if (showAdvanced || (Utils.isEnabled("S615") && downloadItem.resumedAt != 0)) {
            setRow(completedRow, completedText, DateFormat.getDateTimeInstance().format(ts.getTime()));
        } else {
            completedRow.setVisibility(View.GONE);
        }

        // state
        if (showAdvanced || (Utils.isEnabled("S616"))) {
            // The text is resource s626 when retryCount is 0 and s627 for any other count.
            String fs = Utils.resString((downloadItem.retryCount == 0) ? R.string.s626 : R.string.s627);
            setRow(stateRow, stateText, fs);
        } else {
            stateRow.setVisibility(View.GONE);
        }

        // category
        if (showAdvanced || (Utils.isEnabled("S116"))) {
            // fileType is used as an index into Utils.fileTypes(), so it must be within that
            // array.
            setRow(categoryRow, categoryText, Utils.capitalize(Utils.fileTypes()[downloadItem.fileType]));
        } else {
            categoryRow.setVisibility(View.GONE);
        }

        // site
        if (showAdvanced || (Utils.isEnabled("S700"))) {
            // The info row shows the value from DownloadStore.getUserAgent for the entry.
            setRow(infoRow, infoText, DownloadStore.getUserAgent(downloadItem));
        } else {
            infoRow.setVisibility(View.GONE);
        }

        // threads
        if (showAdvanced || (Utils.isEnabled("S2152"))) {
            // This counts the entry's segments when a non-empty segment list exists, and otherwise
            // uses the stored connection count. Four segments give "4 " followed by resource s216.
            int segments = ((downloadItem.segmentList != null) && (downloadItem.segmentList.size() != 0)) ?
                    downloadItem.segmentList.size() : DownloadStore.getConnectionCount(downloadItem);
            String fs = new StringBuilder().append(segments).append(" ").append(Utils.string(R.string.s216)).toString();
            setRow(threadsRow, threadsText, fs);
        } else {
            threadsRow.setVisibility(View.GONE);
        }

        // speed limit
        int speedLimit = DownloadStore.getMaxSpeed(downloadItem);
        if (showAdvanced || (Utils.isEnabled("S2172"))) {
            // A value of 961 displays as "MAX". Any other value is converted to bytes per second and is
            // shown both as a speed and in bits.
            String fs = (speedLimit == 961) ? "MAX" : Utils.formatSpeed(Utils.toKilobytes(speedLimit)) + " (" + Utils.formatSpeedBits(Utils.toKilobytes(speedLimit)) + ")";
            setRow(speedLimitRow, speedLimitText, fs);
        } else {
            speedLimitRow.setVisibility(View.GONE);
        }

        // type
        if (showAdvanced || (Utils.isEnabled("S601"))) {
            // Like the category row, this indexes an array: state must be a valid index into
            // Utils.states().
            setRow(typeRow, typeText, Utils.capitalize(Utils.states()[downloadItem.state]));
        } else {
            typeRow.setVisibility(View.GONE);
        }

        // comment
        if (showAdvanced || (Utils.isEnabled("S617") && !downloadItem.checksum.isEmpty())) {
            setRow(commentRow, commentText, downloadItem.checksum);
        } else {
            commentRow.setVisibility(View.GONE);
        }

		// flags
        String fs = "";
        if (DownloadStore.isOpenOnFinish(downloadItem)) {
            fs = fs + Utils.string(R.string.s111) + "; ";
        }
        if (DownloadStore.isNoteOnFinish(downloadItem)) {
            fs = fs + Utils.string(R.string.s110) + "; ";
        }
        if (DownloadStore.isRemoveOnFinish(downloadItem)) {
            fs = fs + Utils.string(R.string.s104) + "; ";
        }
        if (DownloadStore.isExitOnFinish(downloadItem)) {
            fs = fs + Utils.string(R.string.s103) + "; ";
        }
        if (DownloadStore.isWifiOffOnFinish(downloadItem)) {
            fs = fs + Utils.string(R.string.s273) + "; ";
        }
        if (DownloadStore.isDataOffOnFinish(downloadItem)) {
            fs = fs + Utils.string(R.string.s274) + "; ";
        }
        // Drops the last separator, so "A; B; " becomes "A; B".
        if (fs.endsWith("; ")) {
            fs = fs.substring(0, fs.length() - 2);
        }
        // An empty list becomes the placeholder s076. Utils.capitalize is applied only to a real
        // list, never to the placeholder.
        if (fs.length() == 0) {
            fs = Utils.string(R.string.s076);
        } else fs = Utils.capitalize(fs);
        // The row shows outside advanced mode only when the setting is on and the text differs
        // from the placeholder. So a row holding only the placeholder appears in advanced mode
        // alone.
        if (showAdvanced || (Utils.isEnabled("S270") && fs.compareTo(Utils.string(R.string.s076)) != 0)) {
            setRow(flagsRow, flagsText, fs);
        } else {
            flagsRow.setVisibility(View.GONE);
        }

        // settings
        fs = "";
        // Only a split algorithm of exactly 1 adds a label. Other values add nothing.
        if (DownloadStore.getSplitAlgorithm(downloadItem) == 1) {
            fs = fs + Utils.string(R.string.s122) + "; ";
        }
        if (DownloadStore.isAutoRestart(downloadItem)) {
            fs = fs + Utils.string(R.string.s204) + "; ";
        }
        if (DownloadStore.isWifiOnly(downloadItem)) {
            fs = fs + Utils.string(R.string.s290) + "; ";
        }
        if (fs.endsWith("; ")) {
            fs = fs.substring(0, fs.length() - 2);
        }
        if (fs.length() == 0) {
            fs = Utils.string(R.string.s076);
        } else fs = Utils.capitalize(fs);
        if (showAdvanced || (Utils.isEnabled("S200") && fs.compareTo(Utils.string(R.string.s076)) != 0)) {
            setRow(optionsRow, optionsText, fs);
        } else {
            optionsRow.setVisibility(View.GONE);
        }

        // checksum
        fs = "";
        // The category field is labelled MD5 and parentId is labelled SHA-1. Both set give "MD5:
        // x; SHA-1: y", which is then passed through Utils.capitalize.
        if (!downloadItem.category.isEmpty()) {
            fs = fs + "MD5: " + downloadItem.category + "; ";
        }
        if (!downloadItem.parentId.isEmpty()) {
            fs = fs + "SHA-1: " + downloadItem.parentId + "; ";
        }
        if (fs.endsWith("; ")) {
            fs = fs.substring(0, fs.length() - 2);
        }

        if (fs.length() == 0) {
            fs = Utils.string(R.string.s076);
        } else fs = Utils.capitalize(fs);
        if (showAdvanced || (Utils.isEnabled("S711") && fs.compareTo(Utils.string(R.string.s076)) != 0)) {
            setRow(hashRow, hashText, fs);
        } else {
            hashRow.setVisibility(View.GONE);
        }

        // connection
        fs = "";
        // Nothing is added unless the schedule is on. When it is on, the text always begins with
        // start and stop joined by "/", so it can never be the placeholder.
        if (DownloadStore.isSchedOn(downloadItem)) {
            fs = DownloadStore.getSchedStart(downloadItem) + "/" + DownloadStore.getSchedStop(downloadItem) + "; ";
            if (DownloadStore.isSchedMobile(downloadItem)) {
                fs = fs + Utils.string(R.string.s255) + "; ";
            }
            if (DownloadStore.isSchedWifi(downloadItem)) {
                fs = fs + Utils.string(R.string.s256) + "; ";
            }
            if (DownloadStore.isSchedMode(downloadItem)) {
                fs = fs + Utils.string(R.string.s258) + "; ";
            }
            if (DownloadStore.isSchedRepeat(downloadItem)) {
                fs = fs + Utils.string(R.string.s260) + "; ";
            }
            if (DownloadStore.isSchedExit(downloadItem)) {
                fs = fs + Utils.string(R.string.s262) + "; ";
            }
            if (DownloadStore.isSchedAlarm(downloadItem)) {
                fs = fs + Utils.string(R.string.s715) + "; ";
            }
        }
        if (fs.endsWith("; ")) {
            fs = fs.substring(0, fs.length() - 2);
        }
        if (fs.length() == 0) {
            fs = Utils.string(R.string.s076);
        } else fs = Utils.capitalize(fs);
        if (showAdvanced || (Utils.isEnabled("S2502") && fs.compareTo(Utils.string(R.string.s076)) != 0)) {
            setRow(scheduleRow, scheduleText, fs);
        } else {
            scheduleRow.setVisibility(View.GONE);
        }
    }

    /**
     * Every click handled by this activity arrives here and is dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prop_left:
                // Paging moves one step at a time and redraws only when position actually changes,
                // keeping it within the list.
                if (position > 0) {
                    position--;
                    refresh();
                }
                break;
            case R.id.prop_right:
                if (position < Main.editSelection.size() - 1) {
                    position++;
                    refresh();
                }
                break;
            case R.id.prop_pref:
                // Only the mode flips here. The refresh then shows or hides every row and checkbox
                // to match it.
                showAdvanced = !showAdvanced;
                refresh();
                break;
            case R.id.prop_edit:
                // These statics must be set before AEditor starts so that it gets the current
                // entry and selection hash. This activity finishes first.
                AEditor.position = position;
                AEditor.listHash = listHash;
                finish();
                Utils.startActivity(new Intent(Utils.appContext, AEditor.class));
                break;
            case R.id.prop_canc:
                // Clears all static state, including the shared selection and AEditor.multiMode,
                // so the next opening starts fresh. A PropFinishTask for this activity is then
                // posted to run after 50 ms.
                position = 0;
                showAdvanced = false;
                Main.editSelection = null;
                AEditor.multiMode = false;
                new Handler().postDelayed(new PropFinishTask(this), 50);
                break;

            // Each checkbox toggles only its matching setting and does not redraw. The checkbox
            // already shows its new state, and the next refresh reads the setting again through
            // Utils.isEnabled.
            case R.id.c011:
                Utils.toggleSetting("S011");
                break;
            case R.id.c601:
                Utils.toggleSetting("S601");
                break;
            case R.id.c010:
                Utils.toggleSetting("S010");
                break;
            case R.id.c604:
                Utils.toggleSetting("S604");
                break;
            case R.id.c119:
                Utils.toggleSetting("S119");
                break;
            case R.id.c234:
                Utils.toggleSetting("S234");
                break;
            case R.id.c608:
                Utils.toggleSetting("S608");
                break;
            case R.id.c236:
                Utils.toggleSetting("S236");
                break;
            case R.id.c233:
                Utils.toggleSetting("S233");
                break;
            case R.id.c237:
                Utils.toggleSetting("S237");
                break;
            case R.id.c238:
                Utils.toggleSetting("S238");
                break;
            case R.id.c2152:
                Utils.toggleSetting("S2152");
                break;
            case R.id.c2172:
                Utils.toggleSetting("S2172");
                break;
            case R.id.c617:
                Utils.toggleSetting("S617");
                break;
            case R.id.c270:
                Utils.toggleSetting("S270");
                break;
            case R.id.c2502:
                Utils.toggleSetting("S2502");
                break;
            case R.id.c116:
                Utils.toggleSetting("S116");
                break;
            case R.id.c200:
                Utils.toggleSetting("S200");
                break;
            case R.id.c613:
                Utils.toggleSetting("S613");
                break;
            case R.id.c614:
                Utils.toggleSetting("S614");
                break;
            case R.id.c615:
                Utils.toggleSetting("S615");
                break;
            case R.id.c616:
                Utils.toggleSetting("S616");
                break;
            case R.id.c700:
                Utils.toggleSetting("S700");
                break;
            case R.id.c711:
                Utils.toggleSetting("S711");
                break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Utils is initialised and the theme is set before super.onCreate, since Android applies a
        // theme only when it is set before the views are created. Any failure here finishes the
        // activity before it shows.
        try {
            Utils.initialize(getApplicationContext());
            setTheme(Utils.currentTheme());
        } catch (Throwable e) {
            finish();
            return;
        }
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // the layout inflation.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a selection there is nothing to show, so the activity finishes before building
        // any views.
        if (Main.editSelection == null || Main.editSelection.size() == 0) {
            finish();
            return;
        }
        try {
		    setContentView(R.layout.activity_prop);
        } catch (Throwable e) {
            finish();
            return;
        }
		
		// identifies the current selection by its first and last entries; a new selection resets the view
		long tryHash = Main.editSelection.get(Main.editSelection.size() - 1).hashCode() + Main.editSelection.get(0).hashCode();
		// A matching hash keeps the position and mode left by the last instance, since both are
		// static.
		if (listHash != tryHash) {
			position = 0;
            showAdvanced = false;
        }
        listHash = tryHash;
		Utils.styleScroll(((NestedScrollView)findViewById(R.id.scrollview)));

        // The close button gets resource s018 as its label and routes to the Close case of
        // onClick.
        Button button = findViewById(R.id.prop_canc);
        Utils.setButtonText(button, R.string.s018);
        Utils.styleButton(button, true);
        button.setOnClickListener(this);

        ImageButton ibutton = findViewById(R.id.prop_pref);
        ImageButton ibutton2 = findViewById(R.id.prop_edit);
        Utils.styleImageButton(ibutton);
        Utils.styleImageButton(ibutton2);
        ibutton.setOnClickListener(this);
        ibutton2.setOnClickListener(this);
        // The paging buttons are shown and wired only for a selection of more than one entry. With
        // a single entry they are never listened to.
        if (Main.editSelection.size() > 1) {
            ImageButton ibutton3 = findViewById(R.id.prop_right);
            ImageButton ibutton4 = findViewById(R.id.prop_left);
            Utils.styleImageButton(ibutton3);
            Utils.styleImageButton(ibutton4);
            ibutton3.setVisibility(View.VISIBLE);
            ibutton4.setVisibility(View.VISIBLE);

            ibutton3.setOnClickListener(this);
            ibutton4.setOnClickListener(this);
        }

        // Every field that refresh touches is bound here. The first refresh comes from onResume,
        // which runs after onCreate.
        titleText = (TextView) findViewById(R.id.prop_tit);
        positionText = (TextView) findViewById(R.id.prop_pos);
        typeRow = (LinearLayout) findViewById(R.id.l601);
        nameRow = (LinearLayout) findViewById(R.id.l011);
        categoryRow = (LinearLayout) findViewById(R.id.l116);
        pathRow = (LinearLayout) findViewById(R.id.l604);
        urlRow = (LinearLayout) findViewById(R.id.l010);
        sizeRow = (LinearLayout) findViewById(R.id.l119);
        downloadedRow = (LinearLayout) findViewById(R.id.l234);
        remainingRow = (LinearLayout) findViewById(R.id.l608);
        speedRow = (LinearLayout) findViewById(R.id.l236);
        progressRow = (LinearLayout) findViewById(R.id.l233);
        elapsedRow = (LinearLayout) findViewById(R.id.l237);
        timeLeftRow = (LinearLayout) findViewById(R.id.l238);
        threadsRow = (LinearLayout) findViewById(R.id.l2152);
        speedLimitRow = (LinearLayout) findViewById(R.id.l2172);
        commentRow = (LinearLayout) findViewById(R.id.l617);
        flagsRow = (LinearLayout) findViewById(R.id.l270);
        scheduleRow = (LinearLayout) findViewById(R.id.l2502);
        optionsRow = (LinearLayout) findViewById(R.id.l200);
        stateRow = (LinearLayout) findViewById(R.id.l616);
        addedRow = (LinearLayout) findViewById(R.id.l613);
        modifiedRow = (LinearLayout) findViewById(R.id.l614);
        completedRow = (LinearLayout) findViewById(R.id.l615);
        infoRow = (LinearLayout) findViewById(R.id.l700);
        hashRow = (LinearLayout) findViewById(R.id.l711);

        typeCheck = (CheckBox) findViewById(R.id.c601);
        nameCheck = (CheckBox) findViewById(R.id.c011);
        categoryCheck = (CheckBox) findViewById(R.id.c116);
        pathCheck = (CheckBox) findViewById(R.id.c604);
        urlCheck = (CheckBox) findViewById(R.id.c010);
        sizeCheck = (CheckBox) findViewById(R.id.c119);
        downloadedCheck = (CheckBox) findViewById(R.id.c234);
        remainingCheck = (CheckBox) findViewById(R.id.c608);
        speedCheck = (CheckBox) findViewById(R.id.c236);
        progressCheck = (CheckBox) findViewById(R.id.c233);
        elapsedCheck = (CheckBox) findViewById(R.id.c237);
        timeLeftCheck = (CheckBox) findViewById(R.id.c238);
        threadsCheck = (CheckBox) findViewById(R.id.c2152);
        speedLimitCheck = (CheckBox) findViewById(R.id.c2172);
        commentCheck = (CheckBox) findViewById(R.id.c617);
        flagsCheck = (CheckBox) findViewById(R.id.c270);
        scheduleCheck = (CheckBox) findViewById(R.id.c2502);
        optionsCheck = (CheckBox) findViewById(R.id.c200);
        stateCheck = (CheckBox) findViewById(R.id.c616);
        addedCheck = (CheckBox) findViewById(R.id.c613);
        modifiedCheck = (CheckBox) findViewById(R.id.c614);
        completedCheck = (CheckBox) findViewById(R.id.c615);
        infoCheck = (CheckBox) findViewById(R.id.c700);
        hashCheck = (CheckBox) findViewById(R.id.c711);

        typeText = (TextView) findViewById(R.id.t601);
        nameText = (TextView) findViewById(R.id.t011);
        categoryText = (TextView) findViewById(R.id.t116);
        pathText = (TextView) findViewById(R.id.t604);
        urlText = (TextView) findViewById(R.id.t010);
        sizeText = (TextView) findViewById(R.id.t119);
        downloadedText = (TextView) findViewById(R.id.t234);
        remainingText = (TextView) findViewById(R.id.t608);
        speedText = (TextView) findViewById(R.id.t236);
        progressText = (TextView) findViewById(R.id.t233);
        elapsedText = (TextView) findViewById(R.id.t237);
        timeLeftText = (TextView) findViewById(R.id.t238);
        threadsText = (TextView) findViewById(R.id.t2152);
        speedLimitText = (TextView) findViewById(R.id.t2172);
        commentText = (TextView) findViewById(R.id.t617);
        flagsText = (TextView) findViewById(R.id.t270);
        scheduleText = (TextView) findViewById(R.id.t2502);
        optionsText = (TextView) findViewById(R.id.t200);
        stateText = (TextView) findViewById(R.id.t616);
        addedText = (TextView) findViewById(R.id.t613);
        modifiedText = (TextView) findViewById(R.id.t614);
        completedText = (TextView) findViewById(R.id.t615);
        infoText = (TextView) findViewById(R.id.t700);
        hashText = (TextView) findViewById(R.id.t711);

        // Every checkbox reports to onClick, where its id selects the setting to toggle.
        typeCheck.setOnClickListener(this);
        nameCheck.setOnClickListener(this);
        categoryCheck.setOnClickListener(this);
        pathCheck.setOnClickListener(this);
        urlCheck.setOnClickListener(this);
        sizeCheck.setOnClickListener(this);
        downloadedCheck.setOnClickListener(this);
        remainingCheck.setOnClickListener(this);
        speedCheck.setOnClickListener(this);
        progressCheck.setOnClickListener(this);
        elapsedCheck.setOnClickListener(this);
        timeLeftCheck.setOnClickListener(this);
        threadsCheck.setOnClickListener(this);
        speedLimitCheck.setOnClickListener(this);
        commentCheck.setOnClickListener(this);
        flagsCheck.setOnClickListener(this);
        scheduleCheck.setOnClickListener(this);
        optionsCheck.setOnClickListener(this);
        stateCheck.setOnClickListener(this);
        addedCheck.setOnClickListener(this);
        modifiedCheck.setOnClickListener(this);
        completedCheck.setOnClickListener(this);
        infoCheck.setOnClickListener(this);
        hashCheck.setOnClickListener(this);
	}

    // Back closes as the Close button does: the selection ends with the screen.
    @Override
    public void onBackPressed() {
        onClick(findViewById(R.id.prop_canc));
    }

    @Override
    protected void onPause() {
        // Removes any callbacks still pending for refreshTask and drops both references, so no
        // refresh task from this handler runs while the activity is paused.
        if (refreshHandler != null) {
            if (refreshTask != null)
                refreshHandler.removeCallbacks(refreshTask);
        }
        refreshHandler = null;
        refreshTask = null;

        super.onPause();
    }

    @Override
	protected void onResume() {
		super.onResume();
		
		// A new handler and task are made on every resume, and the task runs once at once, which
		// gives the screen its first refresh after onCreate.
		refreshHandler = new Handler();
		refreshTask = new PropRefreshTask(this);
		refreshTask.run();
	}

   /**
    * Shows the row and sets its text. A row hidden by an earlier refresh stays GONE until this is
    * called for it again.
    */
   private void setRow(LinearLayout row, TextView rowText, String text) {
        row.setVisibility(View.VISIBLE);
        Utils.setText(rowText, text);
    }
}
