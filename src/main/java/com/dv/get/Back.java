/*
 * Runs as the app's long-lived background service. On creation it loads settings and saved data,
 * posts an ongoing foreground notification, inflates a floating overlay, registers a state
 * receiver and then starts MonitorTask. MonitorTask ticks once a second on a worker thread: it
 * saves links from time to time, counts idle time toward shutdown and watches the clipboard for
 * links. Each tick's publishProgress then redraws the overlay rows and the notification on the UI
 * thread. onStartCommand starts downloads chosen by a position extra, and the running flag stops
 * notification posting once onDestroy has torn everything down.
 */
package com.dv.get;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.dv.adm2.R;
import com.dv.get.all.CustomGraph;
import com.dv.get.all.ReceiverAdd;
import com.dv.get.all.ReceiverBrow;
import com.dv.get.all.ReceiverExit;
import com.dv.get.all.ReceiverPlan;
import com.dv.get.all.ReceiverPref;
import com.dv.get.all.ReceiverStart;
import com.dv.get.all.ReceiverStop;
import com.dv.get.download.Database;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.ArrayList;

public class Back extends Service {

    /**
     * Set in onCreate to an explicit Intent for this service; being public and static, it stays
     * readable elsewhere after creation.
     */
    public static Intent lastIntent;
    /**
     * Shared with the monitor loop, which sets it to null after any clipboard error; that turns
     * clipboard watching off until onCreate fetches the manager again.
     */
    public static ClipboardManager clipboard;

    /**
     * Seconds in a row with no main screen and no type-1 download; reaching Pref.servStop * 60
     * ends the run.
     */
    public static volatile int idleCount = 0;
    /**
     * Counts nine-tick save periods; every third one saves the whole list instead of one category.
     */
    public static volatile int cycleCount = 0;
    /**
     * Ticks since the last save, wrapping back to 0 at 9.
     */
    public static volatile int tickCounter = 0;

    /**
     * False means the overlay layout must be built on the next tick. It is set true once the
     * layout is applied or the overlay is hidden, and cleared again when a row has no bitmap.
     */
    public static boolean topWinHidden = false;
    /**
     * True from the end of onCreate until onDestroy; notifications are posted only while it is
     * set.
     */
    public static volatile boolean running = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; null if registration failed.
     */
    private Deep stateReceiver;
    /**
     * Kept so onDestroy can cancel the loop.
     */
    private MonitorTask monitorTask;
    /**
     * Both are loaded once in onCreate; the notification code compares its text against them to
     * tell the idle and default states apart.
     */
    private String idleText;
    private String appTitle;

    private WindowManager windowManager;
    private boolean topWinAttached;
    /**
     * Rebuilt each time the overlay layout is applied, then passed to addView or updateViewLayout.
     */
    private WindowManager.LayoutParams topParams;
    private ViewGroup topView;
    private RelativeLayout.LayoutParams rowParams;
    private NotificationCompat.Builder notifBuilder;
    /**
     * 1-based position of the download shown in the notification, kept between 1 and 4 and
     * advanced every five ticks.
     */
    private volatile int cursor;
    /**
     * Ticks spent on the current cursor. It is forced to 5 while not cycling, so the first cycling
     * tick overflows it and lands on item 1 at once.
     */
    private volatile int cycleStep;

    /**
     * Three overlay rows. Each row has a text line, a one-pixel-high progress bitmap drawn through
     * its canvas and shown in the bar view, and a row layout that is shown or hidden as a whole.
     */
    private TextView[] topTexts = new TextView[3];
    private ImageView[] topBars = new ImageView[3];
    private RelativeLayout[] topLayouts = new RelativeLayout[3];
    private Canvas[] topCanvases = new Canvas[3];
    private Bitmap[] topBitmaps = new Bitmap[3];
    /**
     * trackPaint paints the full bar background, fillPaint the downloaded share on top of it.
     */
    private Paint trackPaint = new Paint();
    private Paint fillPaint = new Paint();

    /**
     * Loops once a second until the app stops or the task is cancelled, and drives
     * onProgressUpdate on the UI thread each tick.
     */
    public class MonitorTask extends AsyncTask<Void, Void, Void> {

        /**
         * Scratch state reused across UI updates; status is cleared before every use, and index
         * walks both the overlay rows and the notification list.
         */
        private DownloadItem2 current;
        private String label;
        private StringBuilder status = new StringBuilder();
        private int index;
        private int itemCount;
        private int waitingCount, runningCount;

        @Override
        protected Void doInBackground(Void... params) {

            // Every run starts its save, idle and cycling periods from zero.
            cycleCount = 0; tickCounter = 0;
            cycleStep = 0; cursor = 0; idleCount = 0;
            CustomGraph.reset();

            // clip holds the clipboard text already seen. Seeding it with whatever is there at
            // start keeps an old copy from opening the editor.
            String clip = "", link;
            // Any clipboard failure drops the manager and turns watching off.
            if (clipboard != null) try {
                if (clipboard.hasText()) {
                    CharSequence seq = clipboard.getText();
                    if (seq != null) clip = seq.toString();
                }
            } catch (Throwable e) { clipboard = null; }

            // One tick per second. cancel(true) in onDestroy interrupts the sleep, which breaks
            // the loop at once.
            while (AppUtil.appRunning && !isCancelled()) {
                try { Thread.sleep(1000L); } catch (InterruptedException e) { break; }

                try {
                    // Queues a call to onProgressUpdate on the UI thread; errors are swallowed so
                    // one bad tick never ends the loop.
                    publishProgress();
                } catch (Throwable e) {
                }

                // Graph samples are taken each tick only while SGRAPH is on; CustomGraph was reset
                // at the start of the run.
                if (AppUtil.isEnabled("SGRAPH")) CustomGraph.update();

                // Saves every 9 ticks. The first two saves of each three write only category 1,
                // and the third writes the whole snapshot, so a full save happens about every 27
                // seconds.
                if (++tickCounter == 9) {
                    tickCounter = 0;
                    if (++cycleCount == 3) {
                        cycleCount = 0;
                        Database.saveLinks(DownloadList.snapshot());
                    } else Database.saveLinks(DownloadList.getByCategory(1));
                }

                // Stop the service after the configured idle time
                if (Pref.servStop != 0 && !Pref.schedFlag) {
                    // An open main screen or any type-1 download resets the count. For example,
                    // servStop 5 needs 300 quiet ticks in a row, about five minutes.
                    if (Main.active || DownloadList.countOfType(1) != 0)
                        idleCount = 0;
                    else if (++idleCount >= (Pref.servStop * 60)) AppUtils.appRunning = false;
                }

                // Watch the clipboard for newly copied links and open the editor for them
                if (Pref.interruptFlag && clipboard != null) try {
                    if (clipboard.hasText()) {
                        CharSequence seq = clipboard.getText();
                        // Text must be at least 7 characters before it is checked as a link.
                        if (seq != null && seq.length() >= 7) {
                            link = seq.toString();
                            // Text equal to clip, ignoring case, has already been handled and is
                            // skipped.
                            if (link.compareToIgnoreCase(clip) != 0) {
                                // clip gets a trailing space, and the clipboard is rewritten to
                                // that same value below. The next read then matches clip, so the
                                // same link is not opened twice.
                                clip = link + " ";
                                link = link.replace("\r", "");
                                // Only the first line is kept, and CRs are removed first so no
                                // stray character remains; a newline at position 0 leaves the text
                                // whole.
                                int pos = link.indexOf("\n");
                                if (pos > 0) link = link.substring(0, pos).trim();
                                // Accepts only a URL whose normalized form has a nonzero link
                                // kind.
                                if (AppUtil.isUrl(link) && AppUtil.linkKind(AppUtil.normalizeUrl(link)) != 0) {
                                    clipboard.setText(clip);
                                    // The editor opens only when neither the main screen nor the
                                    // editor is in front.
                                    if (!Main.active && !AEditor.resumed)
                                        AppUtil.startSafely(new Intent(AppUtil.appContext, AEditor.class)
                                                .putExtra(Intent.EXTRA_TEXT, link));
                                }
                            }
                        }
                    }
                } catch (Throwable e) { clipboard = null; }
            }

            // These run only when the app was told to stop; a cancel alone leaves the service and
            // the main screen as they are.
            if (!AppUtil.appRunning) Back.this.stopSelf();
            if (!AppUtil.appRunning) new MainCloseActivityRunnable().run(); // and an open main screen closes
            return null;
        }
        /**
         * Runs on the UI thread after each publishProgress and updates the overlay first, then the
         * notification.
         */
        @Override
        protected void onProgressUpdate(Void... nothing) {

            // If the overlay is off or was never inflated, it is hidden once and nothing more is
            // done with it.
            if (!Pref.topWindowFlag || topView == null) {
                if (!topWinHidden && topView != null) {
                    topWinHidden = true;
                    topView.setVisibility(View.GONE);
                }
            } else {

                // The layout is built only when flagged, not on every tick.
                if (!topWinHidden) {
                    topWinHidden = true;

                    index = 0;
                    for (; index != 3; ++index) {

                        trackPaint.setColor(Pref.topWindowBackColor);
                        fillPaint.setColor(Pref.topWindowPressColor);

                        // A text size of 0 means the rows show only the bar.
                        if (Pref.topWindowSize == 0)
                            topTexts[index].setVisibility(View.GONE);
                        else {
                            topTexts[index].setVisibility(View.VISIBLE);
                            topTexts[index].setTextSize(Pref.topWindowSize);
                            topTexts[index].setTextColor(Pref.topWindowTextColor);
                        }
                        // Each bar is one pixel tall and as wide as the overlay, and FIT_XY
                        // stretches it to the row height, so drawing a single line is enough.
                        topBitmaps[index] = Bitmap.createBitmap(Pref.topWindowWidth, 1, Bitmap.Config.ARGB_8888);
                        topCanvases[index] = new Canvas(topBitmaps[index]);
                        topBars[index].setScaleType(ImageView.ScaleType.FIT_XY);

                        // A width equal to the display width becomes MATCH_PARENT so the rows fill
                        // the window.
                        rowParams = new RelativeLayout.LayoutParams(Pref.topWindowWidth == Pref.getDisplayWidth() ?
                                ViewGroup.LayoutParams.MATCH_PARENT : Pref.topWindowWidth, Pref.topWindowHeight);

                        topTexts[index].setLayoutParams(rowParams);
                        topBars[index].setLayoutParams(rowParams);
                    }

                    topParams = new WindowManager.LayoutParams(
                            Pref.topWindowWidth == Pref.getDisplayWidth() ?
                                    ViewGroup.LayoutParams.MATCH_PARENT : Pref.topWindowWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY),
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            PixelFormat.TRANSLUCENT);

                    // The horizontal and vertical choices combine into one gravity, and x and y
                    // are offsets from that corner.
                    topParams.gravity = (Pref.topWindowHorizontal == 0 ? Gravity.LEFT : Gravity.RIGHT);
                    topParams.gravity |= (Pref.topWindowVertical == 0 ? Gravity.TOP : Gravity.BOTTOM);
                    // Alpha is stored as a percentage; for example, 80 gives 0.8.
                    topParams.alpha = Pref.topWindowAlpha / 100f;
                    topParams.x = Pref.topWindowX;
                    topParams.y = Pref.topWindowY;

                    try {
                        // The first build adds the view; later builds only update its layout.
                        if (!topWinAttached) {
                            topWinAttached = true;
                            windowManager.addView(topView, topParams);
                        } else windowManager.updateViewLayout(topView, topParams);
                    } catch (Throwable e) {
                        // If the window cannot be shown, the overlay setting is turned off and
                        // saved, so later ticks just hide it.
                        Pref.topWindowFlag = false;
                        AppUtil.setFlag("TOPW_FLAG", false);
                    }
                }

                index = 0;
                // Fills one row for each category-1 download, at most three.
                for (DownloadItem2 item : DownloadList.getByCategory(1)) {

                    // A row with no bitmap means the layout was never built. Clearing topWinHidden
                    // makes the next tick build it, and index 0 hides the overlay for now.
                    if (topBitmaps[index] == null || topCanvases[index] == null) {
                        topWinHidden = false; index = 0; break;
                    }
                    status.setLength(0);
                    // The track is repainted over the full width on every tick, which erases the
                    // previous fill.
                    topCanvases[index].drawRect(0f, 0f, Pref.topWindowWidth - 1, 1f, trackPaint);

                    // Only status 0 gets detail fields and a fill; other items show just the file
                    // name.
                    if (item.status == 0) {

                        if (Pref.cat3Opt1 && item.totalSize != 0) {
                            try {
                                status.append(" ");
                                status.append(AppUtil.percentOf(item));
                                status.append("%");
                            } catch (Throwable e) {}
                        }

                        if (Pref.cat3Opt2) {
                            status.append(" ");
                            status.append(AppUtil.formatSize(item.segmentList.downloadedBytes()));
                        }

                        if (Pref.cat3Opt3 && item.totalSize != 0) {
                            // When the downloaded size is shown, the total follows it as
                            // done/total; otherwise it appears as its own field.
                            status.append(Pref.cat3Opt2 ? "/" : " ");
                            status.append(AppUtil.formatSize(item.totalSize));
                        }

                        if (Pref.cat3Opt4) {
                            status.append(" ");
                            status.append(AppUtil.formatSpeed(item.lastDownloaded));
                        }

                        if (Pref.cat3Opt5) {
                            status.append(" ");
                            status.append(AppUtil.formatTime(item.chunkBytes));
                        }

                        if (Pref.cat3Opt6 && item.totalSize != 0) {
                            status.append(Pref.cat3Opt5 ? "/" : " ");
                            status.append(AppUtil.formatTime(item.speedBytes));
                        }

                        // The fill length scales with progress: with a width of 301 and half the
                        // bytes downloaded, it reaches 150.
                        if (item.totalSize != 0) try {
                            topCanvases[index].drawRect(0f, 0f,
                                    (Pref.topWindowWidth - 1) * item.downloaded / item.totalSize,
                                    1f, fillPaint);
                        } catch (Throwable e) {}
                    }

                    status.append(" ");
                    status.append(item.fileName);
                    topTexts[index].setText(status);
                    topBars[index].setImageBitmap(topBitmaps[index]);
                    topLayouts[index].setVisibility(View.VISIBLE);

                    // Stops after the third row; index then holds the number of rows filled.
                    if (++index == 3) break;
                }

                // No rows, or an open drawer on the main screen, hides the whole overlay.
                // Otherwise unused rows are cleared and hidden.
                if (index == 0 || (Main.active && Main.drawerOpen)) {
                    topView.setVisibility(View.GONE);
                }
                else {
                    while (index != 3) {
                        topTexts[index].setText(null);
                        topBars[index].setImageBitmap(null);
                        topLayouts[index++].setVisibility(View.GONE);
                    }
                    topView.setVisibility(View.VISIBLE);
                }
            }

            // The rest builds the notification. It is skipped when the notification is off or
            // could not be built in onCreate.
            if (!Pref.servFlag || notifBuilder == null) return;

            current = null;
            status.setLength(0);
            // label defaults to the app title and is replaced by a file name when a single
            // download is shown.
            label = appTitle.substring(0);
            // runningItems keeps the real count, because itemCount is zeroed below in summary
            // mode.
            final int runningItems = DownloadList.countOfType(1);
            itemCount = runningItems;

            // While a schedule is active, the text shows its start and stop times, and cycling
            // starts over.
            if (Pref.schedFlag) {
                cycleStep = 5; cursor = 0;
                status.append(AppUtil.formatClock(Pref.scheduleStart));
                status.append("  |  ");
                status.append(AppUtil.formatClock(Pref.scheduleStop));
            } else {
                // Summary mode, chosen by noteFlag or when nothing is active, shows the counts of
                // kind-0 and kind-1 downloads, or the idle text when both are zero.
                if (Pref.noteFlag || itemCount == 0) {
                    cycleStep = 5; cursor = 0; itemCount = 0;

                    waitingCount = DownloadList.getByKind(0).size();
                    runningCount = DownloadList.getByKind(1).size();
                    if (waitingCount == 0 && runningCount == 0) status.append(idleText);
                    if (waitingCount != 0) status.append(AppUtil.getRes(R.string.s027) + " " +
                            waitingCount);
                    if (runningCount != 0) {
                        if (waitingCount != 0) status.append("  |  ");
                        status.append(AppUtil.getRes(R.string.s028) + " " + runningCount);
                    }
                } else {
                    // Show each active download in turn, switching every five updates
                    if (++cycleStep > 5) {
                        cycleStep = 1; cursor++;
                    }
                    // Wraps back to the first item after the last one or after the fourth. With
                    // two active downloads, for example, the cursor goes 1, 2, 1, 2 and so on,
                    // every five ticks.
                    if (cursor > itemCount || cursor > 4) cursor = 1;

                    index = 0;
                    for (DownloadItem2 item : DownloadList.getByCategory(1)) {
                        // index is 1-based here to match cursor; the number prefixes the name only
                        // when several downloads are active.
                        if (++index == cursor) {
                            current = item;
                            label = item.fileName;
                            if (itemCount != 1) label = index + ". " + label;

                            // Status 2 shows readBytes against totalSize with a fixed message.
                            if (item.status == 2) {
                                // setProgress takes ints, so byte counts are passed in KiB. For
                                // example, 5 GiB (5,368,709,120 bytes) is too big for an int but
                                // becomes 5,242,880.
                                notifBuilder.setProgress((int) (current.totalSize / 1024),
                                        (int) (current.readBytes / 1024), false);
                                status.append(AppUtil.getRes(R.string.s059));
                            } else if (item.status == 0) {

                                // A nonzero queue position shows an indeterminate bar and a
                                // message for that position; position 1 also includes the item's
                                // lastStatus.
                                if (item.queuePosition != 0) {
                                    notifBuilder.setProgress(0, 0, true);
                                    switch (item.queuePosition) {
                                        case 4:
                                            status.append(AppUtil.getRes(R.string.s739));
                                            break;
                                        case 3:
                                            status.append(AppUtil.getRes(R.string.s738));
                                            break;
                                        case 2:
                                            status.append(AppUtil.getRes(R.string.s053));
                                            break;
                                        case 1:
                                            status.append(AppUtil.getRes(R.string.s206));
                                            status.append(" ");
                                            status.append(item.lastStatus);
                                            status.append(" ");
                                            status.append(AppUtil.getRes(R.string.s223));
                                            break;
                                    }
                                } else {
                                    // With no current segment, the item reports its own progress
                                    // and the chosen fields; with one, it shows an indeterminate
                                    // bar and a fixed message.
                                    if (item.currentSegment == null) {

                                        // An unknown total size gives an indeterminate bar.
                                        if (item.totalSize == 0)
                                            notifBuilder.setProgress(0, 0, true);
                                        else notifBuilder.setProgress((int) (current.totalSize / 1024),
                                                (int) (current.downloaded / 1024), false);

                                        // Each field sits in its own try block, so a failing
                                        // formatter drops only that field's value and the rest
                                        // still appear.
                                        if (Pref.cat1Opt1 && item.totalSize != 0) {
                                            try {
                                                status.append("  |  ");
                                                status.append(AppUtil.percentOf(item));
                                                status.append("%");
                                            } catch (Throwable e) {}
                                        }

                                        if (Pref.cat1Opt2) {
                                            try {
                                                status.append("  |  ");
                                                status.append(AppUtil.formatSize(item.segmentList.downloadedBytes()));
                                            } catch (Throwable e) {}
                                        }

                                        if (Pref.cat1Opt3 && item.totalSize != 0) {
                                            try {
                                                status.append(Pref.cat1Opt2 ? "/" : "  |  ");
                                                status.append(AppUtil.formatSize(item.totalSize));
                                            } catch (Throwable e) {}
                                        }

                                        if (Pref.cat1Opt4) {
                                            try {
                                                status.append("  |  ");
                                                status.append(AppUtil.formatSpeed(item.lastDownloaded));
                                            } catch (Throwable e) {}
                                        }

                                        if (Pref.cat1Opt5) {
                                            try {
                                                status.append("  |  ");
                                                status.append(AppUtil.formatTime(item.chunkBytes));
                                            } catch (Throwable e) {}
                                        }

                                        if (Pref.cat1Opt6 && item.totalSize != 0) {
                                            try {
                                                status.append(Pref.cat1Opt5 ? "/" : "  |  ");
                                                status.append(AppUtil.formatTime(item.speedBytes));
                                            } catch (Throwable e) {}
                                        }

                                        // Drop the leading separator
                                        status.delete(0, 5);

                                    } else {
                                        notifBuilder.setProgress(0, 0, true);
                                        status.append(AppUtil.getRes(R.string.s052));
                                    }
                                }
                            }
                            // Only the item at the cursor is used, so the loop ends once it is
                            // found.
                            break;
                        }

                        // The scan never goes past the fourth item, which matches the cursor's
                        // limit.
                        if (index > 3) break;
                    }
                }
            }

            // Before Android N, the title is the label, the text is the status, and the count is
            // the number. From N on, the status is the title and the label moves to the subtext
            // unless it is the app title. The idle text then appears as content only when nothing
            // runs and the title is not already the idle text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                notifBuilder.setContentTitle(label);
                notifBuilder.setContentText(status);
                notifBuilder.setNumber(itemCount);
            } else {
                notifBuilder.setSubText(label.compareTo(appTitle) != 0 ? label : null);
                notifBuilder.setContentTitle(status);
                notifBuilder.setContentText(label.compareTo(appTitle) == 0 && runningItems == 0 && status.toString()
                        .compareTo(idleText) != 0 ? idleText : "");
            }

            // Clears the progress bar whenever no single download is being shown.
            if (itemCount == 0 || Pref.noteFlag || Pref.schedFlag)
                notifBuilder.setProgress(0, 0, false);

            // running is false after onDestroy, so a late tick cannot repost the notification
            // onDestroy cancelled.
            if (running) try {
                AppUtil.ensureChannel();
                AppUtils.notificationManager.notify(AppUtils.notifId, notifBuilder.build());
            } catch (Throwable e) {}
        }
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // The pos extra picks what to start: -3 starts the main screen's edit selection and
            // then clears it, and -2 starts every item. -1 starts the list filtered by the type
            // extra, which defaults to 7, and 0 or more starts one item by index. A missing extra
            // (-5) or an out-of-range index starts nothing.
            int pos = intent.getIntExtra("pos", -5);
            ArrayList<DownloadItem2> list;

            if (pos == -3 && Main.editSelection != null) {
                DownloadList.startAll(Main.editSelection);
                Main.editSelection = null;
            } else if (pos == -2) {
                DownloadList.startAll(DownloadList.snapshot());
            } else if (pos == -1) {
                list = DownloadList.listFiltered(0, intent.getIntExtra("type", 7));
                DownloadList.startAll(list);
            } else if (pos >= 0 && pos < DownloadList.size()) {
                DownloadList.getAt(pos).start();
            }
        }

        // The base Service supplies the default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // A null context means the process started with this service, so the context and settings
        // are set up here.
        if (AppUtil.appContext == null) {
            AppUtil.appContext = getApplicationContext();
            AppUtil.appRunning = true;
            Pref.loadSettings();
        }
        AppUtil.appRunning = true;
        // Settings are loaded again if archiveType shows they are not loaded.
        if (Pref.archiveType == null)
            Pref.loadSettings();

        appTitle = AppUtil.getRes(R.string.app_main);
        idleText = AppUtil.getRes(R.string.s026);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        lastIntent = new Intent(AppUtils.appContext, Back.class);

        // The Wi-Fi, large-file and power settings are saved here and cleared in Pref before the
        // receiver is registered. The saved values are then handed to SettingsRestoreThread.
        boolean lwf = Pref.wifiFlag, lwa = Pref.wifiAuto,
                lwt = Pref.wifiAutoStart, lla = Pref.largeAutoStart;
        int llf = Pref.largeFlag;
        boolean lba = Pref.powerAutoStart;
        int lbs = Pref.powerStop;

        try {
            // With the notification off, notifBuilder stays null and onProgressUpdate skips all
            // notification work.
            if (!Pref.servFlag) notifBuilder = null;
            else {

                AppUtil.ensureChannel();

                Intent notifIntent = new Intent(AppUtil.appContext, Main.class);
                notifIntent.setAction(Intent.ACTION_MAIN);
                notifIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Tapping the notification opens Main as a launcher start.
                PendingIntent notifPending = PendingIntent.getActivity(AppUtil.appContext, 1,
                        notifIntent, 0);

                notifBuilder = new NotificationCompat.Builder(AppUtil.appContext, AppUtil.channelId);

                notifBuilder.setContentIntent(notifPending);
                notifBuilder.setSmallIcon(R.drawable.note_white);
                notifBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                notifBuilder.setOnlyAlertOnce(true);
                notifBuilder.setShowWhen(false);
                notifBuilder.setOngoing(true);
                notifBuilder.setWhen(0L);

                // Uses the same text layout as onProgressUpdate: title and text before N, and the
                // idle text as title from N on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    notifBuilder.setContentTitle(appTitle);
                    notifBuilder.setContentText(idleText);
                } else {
                    notifBuilder.setSubText(null);
                    notifBuilder.setContentTitle(idleText);
                    notifBuilder.setContentText("");
                }

                // Each enabled button gets its own receiver and request code, 10 to 16; its label
                // is set only when noteButton0 is on.
                if (Pref.noteComm) {
                    if (Pref.cat8Opt1)
                        notifBuilder.addAction(R.drawable.stat_start, Pref.noteButton0 ? AppUtil
                                        .getString(R.string.s019) : null,
                                PendingIntent.getBroadcast(AppUtil.appContext, 10,
                                        new Intent(AppUtil.appContext, ReceiverStart.class), 0));
                    if (Pref.cat8Opt2)
                        notifBuilder.addAction(R.drawable.stat_stop, Pref.noteButton0 ? AppUtil
                                        .getString(R.string.s020) : null,
                                PendingIntent.getBroadcast(AppUtil.appContext, 11,
                                        new Intent(AppUtil.appContext, ReceiverStop.class), 0));
                    if (Pref.cat8Opt3)
                        notifBuilder.addAction(R.drawable.menu_new, Pref.noteButton0 ? AppUtil
                                        .getString(R.string.s012) : null,
                                PendingIntent.getBroadcast(AppUtil.appContext, 12,
                                        new Intent(AppUtil.appContext, ReceiverAdd.class), 0));
                    if (Pref.cat8Opt4)
                        notifBuilder.addAction(R.drawable.menu_plan, Pref.noteButton0 ? AppUtil
                                        .getString(R.string.s250) : null,
                                PendingIntent.getBroadcast(AppUtil.appContext, 13,
                                        new Intent(AppUtil.appContext, ReceiverPlan.class), 0));
                    if (Pref.cat8Opt5)
                        notifBuilder.addAction(R.drawable.menu_pref, Pref.noteButton0 ? AppUtil
                                        .getString(R.string.s001) : null,
                                PendingIntent.getBroadcast(AppUtil.appContext, 14,
                                        new Intent(AppUtil.appContext, ReceiverPref.class), 0));
                    if (Pref.cat8Opt6)
                        notifBuilder.addAction(R.drawable.menu_brow, Pref.noteButton0 ? AppUtil
                                        .getString(R.string.s002) : null,
                                PendingIntent.getBroadcast(AppUtil.appContext, 15,
                                        new Intent(AppUtil.appContext, ReceiverBrow.class), 0));
                    if (Pref.cat8Opt7)
                        notifBuilder.addAction(R.drawable.menu_exit, Pref.noteButton0 ? AppUtil
                                        .getString(R.string.s103) : null,
                                PendingIntent.getBroadcast(AppUtil.appContext, 16,
                                        new Intent(AppUtil.appContext, ReceiverExit.class), 0));
                }

                // Moves the service to the foreground with this notification; any failure while
                // building it leaves notifBuilder null.
                startForeground(AppUtils.notifId, notifBuilder.build());
            }

        } catch (Throwable e) { notifBuilder = null; }

        // A fresh start must add the overlay view again and rebuild its layout.
        topWinAttached = false;
        topWinHidden = false;
        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Inflated without a parent and hidden until a tick builds its layout. If this fails,
            // topView is null and the overlay is never shown.
            topView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.back_topwin, null);
            topTexts[0] = topView.findViewById(R.id.topText1);
            topTexts[1] = topView.findViewById(R.id.topText2);
            topTexts[2] = topView.findViewById(R.id.topText3);
            topBars[0] = topView.findViewById(R.id.topBar1);
            topBars[1] = topView.findViewById(R.id.topBar2);
            topBars[2] = topView.findViewById(R.id.topBar3);
            topLayouts[0] = topView.findViewById(R.id.topLayout1);
            topLayouts[1] = topView.findViewById(R.id.topLayout2);
            topLayouts[2] = topView.findViewById(R.id.topLayout3);
            topView.setVisibility(View.GONE);
        } catch (Throwable e) { topView = null; }

        Pref.wifiFlag = false; Pref.wifiAuto = false;
        Pref.wifiAutoStart = false; Pref.largeAutoStart = false;
        Pref.largeFlag = 0; Pref.powerAutoStart = false;
        Pref.powerStop = 0;
        // Seeds the receiver's Wi-Fi and battery state before its first broadcast arrives.
        Deep.wifiConnected = AppUtil.isWifiConnected();
        Deep.batteryLow = Pref.powerStop != 0 && AppUtil.isBatteryLow();
        try {
            stateReceiver = new Deep();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppUtils.ACTION_WIDGET_UPDATE);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Listens for widget updates, battery, power and network changes until onDestroy
            // unregisters it.
            registerReceiver(stateReceiver, filter);
        } catch (Throwable e) { stateReceiver = null; }

        try {
            (new SettingsRestoreThread(lwf, lwa, lwt, lla, llf, lba, lbs)).start();
        } catch (Throwable e) {
        }

        // Storage is set up before the saved links, hosts and books are loaded.
        AppUtil.initStorage();

        Database.loadLinks();
        Database.loadHosts();
        Database.loadBooks();

        // running is set before the timers and the monitor start, so their first updates can post
        // the notification.
        running = true;
        AppUtils.restartTimers();

        AppUtils.sendLocalBroadcast(new Intent("tile-update"));

        // The thread pool executor keeps the monitor from waiting behind other AsyncTasks on the
        // default serial executor; if the monitor cannot start, the service stops.
        try {
            (monitorTask = new MonitorTask())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } catch (Throwable e) {
            monitorTask = null; this.stopSelf();
        }
    }

    @Override
    public void onDestroy() {

        // Cancelling with interrupt ends the monitor's sleep, so the loop exits.
        if (monitorTask != null) monitorTask.cancel(true);

        AppUtils.sendLocalBroadcast(new Intent("tile-update"));

        // Cleared before the downloads are cancelled, so no further notification is posted.
        running = false;
        DownloadList.cancelAll();
        DownloadList.refreshAll(DownloadList.snapshot());

        Database.startLinkUpdate();
        AppUtil.setServiceRunning(false);
        AppUtil.clearCaches();

        // Notification removal, overlay removal and receiver unregistering each swallow their own
        // error, so later steps still run.
        if (notifBuilder != null) try {
            AppUtil.notifManager.cancel(AppUtil.notifId);
        } catch (Throwable e) {}
        notifBuilder = null;

        if (topView != null) try {
            windowManager.removeView(topView);
        } catch (Throwable e) {}
        topView = null;
        if (stateReceiver != null) try {
            Back.this.unregisterReceiver(stateReceiver);
        } catch (Throwable e) {}
        stateReceiver = null;
        // The receiver's shared state is cleared along with it.
        Deep.wifiConnected = false;
        Deep.batteryLow = false;

        // A counter that goes up by one on each service stop, up to 8.
        int rateLimit = Pref.getRateLimit();

        // Skip ahead once the installed version is older than five days
        if (rateLimit > 0 && rateLimit < 7) try {
            PackageInfo self = AppUtil.appContext.getPackageManager().getPackageInfo(AppUtil.appContext.getPackageName(), 0);
            // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms and fits in an int. For example, a value
            // of 3 with an update six days old jumps to 7 and is stored as 8.
            if (System.currentTimeMillis() - self.lastUpdateTime > (5 * 24 * 60 * 60 * 1000))
                rateLimit = 7;
        } catch (Throwable e) {}

        if (rateLimit < 8) Pref.setRateLimit(rateLimit + 1);

        // The ads counter goes up the same way, capped at 8, but only when ads are enabled.
        if (DebugFlags.adsEnabled) {
            int adsRate = Pref.getAdsRate();
            if (adsRate < 8) Pref.setAdsRate(adsRate + 1);
        }

        super.onDestroy();
    }
}
