/*
 * Runs one download item on its own thread, reading and writing the item's fields as its shared
 * state. run() takes Wi-Fi and wake locks, opens the target either as a document under a tree Uri
 * (ParcelFileDescriptor and FileChannel) or as a plain File (RandomAccessFile), and may first run
 * a probe segment to learn the size and may preallocate the file. It then starts SegmentWorker
 * threads that hand their bytes to writeSegment, which writes under a lock on whichever of raf or
 * channel is open. A loop then polls every second for progress, speed, waiting states and
 * auto-restart, and afterwards checks hashes, posts the result and runs the finish actions.
 * begin() sets the item up so that run() only probes the item and returns.
 */
package com.dv.get.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;

import com.dv.adm2.R;
import com.dv.get.AEditor;
import com.dv.get.ANote;
import com.dv.get.AppUtils;
import com.dv.get.Back;
import com.dv.get.Main;
import com.dv.get.Pref;
import com.dv.get.all.ReceiverOpen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class DownloadThread extends Thread
{
    /**
     * The item being downloaded; its state, status, queuePosition and checksum fields drive both
     * the control flow here and the notification text.
     */
    private DownloadItem2 task;
    /**
     * Builder reused for the start and running notifications, so each progress update changes one
     * builder instead of building a new one every second.
     */
    private NotificationCompat.Builder builder;
    /**
     * At most one of raf and channel is meant to be open: raf for plain files, channel for tree
     * documents. writeSegment tries raf first, and a null in both means nothing can be written.
     */
    public RandomAccessFile raf;
    public FileChannel channel;
    /**
     * Descriptor behind channel; it is closed and nulled together with channel in closeStreams.
     */
    public ParcelFileDescriptor pfd;
    private DocumentFile docFile;
    private File file;
    private File dir;
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    /**
     * Reused text buffer, cleared at the start of every notification update.
     */
    private StringBuilder statusText;

    public DownloadThread(DownloadItem2 paramDownloadItem)
    {
        this.statusText = new StringBuilder();
        this.task = paramDownloadItem;
    }

    /**
     * Each close has its own try block so that a failure on one stream does not skip the others.
     * Nulling the fields afterwards is what run() and writeSegment test to decide whether a file
     * is still open, so after this call writeSegment returns false.
     */
    private void closeStreams()
    {
        if (this.raf != null)
            try
            {
                this.raf.close();
            }
            catch (Throwable localThrowable2)
            {
            }

        if (this.channel != null)
            try
            {
                this.channel.close();
            }
            catch (Throwable localThrowable1)
            {
            }

        if (this.pfd != null)
            try
            {
                this.pfd.close();
            }
            catch (Throwable localThrowable)
            {
            }

        this.raf = null;
        this.channel = null;
        this.pfd = null;
    }

    /**
     * Chooses the icon, progress style and text from the item in a fixed priority order: status 1
     * or 2, a waiting queuePosition, a running size probe, error (state 4), done (state 2), and
     * plain running (state 1). It posts nothing when notifications are off or the scheduler mode
     * is on.
     */
    private void updateNotification()
    {
        if (!Pref.noteFlag || (Pref.schedFlag && Pref.schedMode))
            return;

        // On the first update the start builder is created and also kept in builder for later
        // running updates.
        if (this.task.notification == null)
            this.task.notification = (this.builder = createNotification(R.drawable.stat_start));

        // While the main screen is active with its drawer open, the item's notification is dropped
        // and nothing is posted on this call.
        if ((Main.active) && (Main.drawerOpen))
            this.task.notification = null;

        if (this.task.notification == null)
            return;

        this.statusText.setLength(0);

        // run() sets status 1 while hashing the finished file and status 2 while preallocating it;
        // both show an indeterminate ongoing bar.
        if ((this.task.status == 1) || (this.task.status == 2))
        {
            this.task.notification = createNotification(R.drawable.stat_card);
            if (this.task.notification != null)
            {
                this.task.notification.setOngoing(true);
                this.task.notification.setProgress(0, 0, true);
            }
            this.statusText.append(AppUtils.getString(this.task.status == 1 ? R.string.s712 : R.string.s059));
        }
        else if (this.task.state == 1 && this.task.queuePosition != 0)
        {
            if (this.builder == null)
                this.builder = createNotification(R.drawable.stat_start);

            this.task.notification = this.builder;
            if (this.task.notification != null)
            {
                this.task.notification.setOngoing(true);
                this.task.notification.setProgress(0, 0, true);
            }

            switch (this.task.queuePosition)
            {
                case 1:
                    this.statusText.append(AppUtils.getString(R.string.s206));
                    this.statusText.append(" ");
                    this.statusText.append(this.task.lastStatus);
                    this.statusText.append(" ");
                    this.statusText.append(AppUtils.getString(R.string.s223));
                    break;
                case 2:
                    this.statusText.append(AppUtils.getString(R.string.s053));
                    break;
                case 3:
                    this.statusText.append(AppUtils.getString(R.string.s738));
                    break;
                case 4:
                    this.statusText.append(AppUtils.getString(R.string.s739));
                    break;
            }
        }
        else if (this.task.state == 1 && this.task.currentSegment != null)
        {
            this.task.notification = createNotification(R.drawable.menu_prop);
            if (this.task.notification != null)
            {
                this.task.notification.setOngoing(true);
                this.task.notification.setProgress(0, 0, true);
            }
            this.statusText.append(AppUtils.getString(R.string.s052));
        }
        else if (this.task.state == 4)
        {
            this.task.notification = createNotification(R.drawable.stat_error);
            if (this.task.notification != null)
            {
                this.task.notification.setColor(-1754827);
                this.task.notification.setShowWhen(true);
                this.task.notification.setWhen(System.currentTimeMillis());
                this.task.notification.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            }
            this.statusText.append(this.task.checksum);
        }
        else if (this.task.state == 2)
        {
            this.task.notification = createNotification(R.drawable.stat_success);
            if (this.task.notification != null)
            {
                this.task.notification.setShowWhen(true);
                this.task.notification.setWhen(System.currentTimeMillis());
                try
                {
                    Intent localIntent = new Intent(AppUtils.context, ReceiverOpen.class).putExtra("name", this.task.fileName);
                    this.task.notification.setContentIntent(PendingIntent.getBroadcast(AppUtils.appContext, this.task.serial, localIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    this.task.notification.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                    this.task.notification.setAutoCancel(true);
                }
                catch (Throwable localThrowable3)
                {
                }
            }
            // Each optional field is prefixed with a five-character separator that is removed at
            // the end. If no option adds anything, delete(0, 5) clamps to the empty length and the
            // text stays empty.
            if (Pref.cat1Opt2 || Pref.cat1Opt3)
            {
                this.statusText.append("  |  ");
                // When the size was never known, the bytes counted by the segment list are shown
                // instead.
                this.statusText.append(AppUtils.formatSize(this.task.totalSize != 0L ? this.task.totalSize : this.task.segmentList.downloadedBytes()));
            }
            if (Pref.cat1Opt4)
            {
                this.statusText.append("  |  ");
                this.statusText.append(AppUtils.formatSpeed(this.task.lastDownloaded));
            }
            if (Pref.cat1Opt5 || Pref.cat1Opt6)
            {
                this.statusText.append("  |  ");
                // chunkBytes is the elapsed download time in milliseconds, accumulated by the
                // run() loop.
                this.statusText.append(AppUtils.formatTime(this.task.chunkBytes));
            }
            // drop the leading separator
            this.statusText.delete(0, 5);
        }
        else if (this.task.state == 1)
        {
            if (this.builder == null)
                this.builder = createNotification(R.drawable.stat_start);
            this.task.notification = this.builder;
            if (this.task.notification != null)
            {
                this.task.notification.setOngoing(true);
                // Unknown total size gives an indeterminate bar.
                if (this.task.totalSize == 0L)
                {
                    this.task.notification.setProgress(0, 0, true);
                }
                else
                {
                    try
                    {
                        // Progress is given in KiB so it fits an int: 5 GiB is 5,242,880 KiB,
                        // while 5,368,709,120 bytes would exceed 2,147,483,647.
                        this.task.notification.setProgress((int)(this.task.totalSize / 1024L), (int)(this.task.downloaded / 1024L), false);
                    }
                    catch (Throwable localThrowable4)
                    {
                    }
                }
            }
            if (Pref.cat1Opt1 && this.task.totalSize != 0L)
            {
                try
                {
                    this.statusText.append("  |  ");
                    this.statusText.append(AppUtils.getPercent(this.task));
                    this.statusText.append("%");
                }
                catch (Throwable localThrowable5)
                {
                }
            }
            if (Pref.cat1Opt2)
            {
                this.statusText.append("  |  ");
                this.statusText.append(AppUtils.formatSize(this.task.segmentList.downloadedBytes()));
            }
            if (Pref.cat1Opt3 && this.task.totalSize != 0L)
            {
                // With the downloaded field also on, the total joins it as "downloaded/total";
                // otherwise it stands as its own field.
                this.statusText.append(Pref.cat1Opt2 ? "/" : "  |  ");
                this.statusText.append(AppUtils.formatSize(this.task.totalSize));
            }
            if (Pref.cat1Opt4)
            {
                this.statusText.append("  |  ");
                this.statusText.append(AppUtils.formatSpeed(this.task.lastDownloaded));
            }
            if (Pref.cat1Opt5)
            {
                this.statusText.append("  |  ");
                this.statusText.append(AppUtils.formatTime(this.task.chunkBytes));
            }
            if (Pref.cat1Opt6 && this.task.totalSize != 0L)
            {
                // speedBytes is the remaining-time estimate from run(), shown as
                // "elapsed/remaining" when elapsed time is also on.
                this.statusText.append(!Pref.cat1Opt5 ? "  |  " : "/");
                this.statusText.append(AppUtils.formatTime(this.task.speedBytes));
            }
            // drop the leading separator
            this.statusText.delete(0, 5);
        }

        // Posts only while Back.running. Below API 24 the file name is the title and the status is
        // the text. From 24 on, the name goes to the subtext and the status becomes the title.
        // Using serial as the id means each item keeps one notification that is replaced on every
        // update.
        if (Back.running && this.task.notification != null)
        {
            try
            {
                AppUtils.initNotifications();
                NotificationCompat.Builder notification = this.task.notification;
                if (Build.VERSION.SDK_INT < 24)
                {
                    notification.setContentTitle(this.task.fileName);
                    notification.setContentText(this.statusText);
                }
                else
                {
                    notification.setSubText(this.task.fileName);
                    notification.setContentTitle(this.statusText);
                    notification.setContentText("");
                }
                AppUtils.notificationManager.notify(this.task.serial, this.task.notification.build());
            }
            catch (Throwable localThrowable6)
            {
            }
        }
    }

    /**
     * Each lock's tag includes the item's serial, so every item holds its own locks. If creating
     * or acquiring a lock fails, the field is set to null and releaseLocks skips it.
     */
    private void acquireLocks()
    {
        try
        {
            this.wifiLock = ((WifiManager)AppUtils.context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "com.dv.adm" + this.task.serial);
            this.wifiLock.acquire();
        }
        catch (Throwable localThrowable1)
        {
            this.wifiLock = null;
        }
        try
        {
            this.wakeLock = ((PowerManager)AppUtils.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dv.adm" + this.task.serial);
            this.wakeLock.acquire();
        }
        catch (Throwable localThrowable2)
        {
            this.wakeLock = null;
        }
    }

    /**
     * Checking isHeld first avoids the runtime exception that releasing an unheld counted lock
     * throws; any other failure is ignored.
     */
    private void releaseLocks()
    {
        if (this.wifiLock != null)
            try
            {
                if (this.wifiLock.isHeld())
                    this.wifiLock.release();
            }
            catch (Throwable localThrowable1)
            {
            }

        if (this.wakeLock != null)
            try
            {
                if (this.wakeLock.isHeld())
                    this.wakeLock.release();
            }
            catch (Throwable localThrowable2)
            {
            }
    }

    /**
     * State 5 and isFinished make run() take its probe-only path; start() then runs run() on this
     * new thread.
     */
    public void begin()
    {
        this.task.state = 5;
        this.task.isFinished = true;
        start();
    }

    @Override
    public void run() {
        String name;
        acquireLocks();
        // A missing or empty URL or file name sets state 0 and ends the thread before any file or
        // notification work.
        if (task.url == null || task.fileName == null || task.url.length() == 0
                || task.fileName.length() == 0) {
            task.state = 0;
            releaseLocks();
            return;
        }
        // Clears per-run values; checksum is reused below as the text for errors and the final
        // log.
        task.checksum = "";
        task.retryCount = 0;
        task.isReady = false;
        task.notification = null;
        task.version = 0;
        long lastWriteTime = 0L;

        // Probe-only path: a 256-byte segment (0 to 255) in state 5 runs synchronously on this
        // thread through run() rather than start(). The server's file name is then copied to
        // label, and whichever screen holds this item gets a broadcast so it can go on.
        if (task.isFinished) {
            task.currentSegment = new Segment();
            task.currentSegment.state = 5;
            task.currentSegment.type = 0;
            task.currentSegment.start = 0L;
            task.currentSegment.position = 0L;
            task.currentSegment.end = 255L;
            new SegmentWorker(task, this, task.currentSegment).run();
            task.label = task.serverFileName;

            task.currentSegment = null;
            task.isFinished = false;

            if (AEditor.sessionItem == task)
                AppUtils.sendLocalBroadcast(new Intent(
                        (AEditor.sessionItems != null) ? "editor-next" : "editor-size"));
            else if (Main.contextItem == task)
                AppUtils.sendLocalBroadcast(new Intent("main-next"));

            releaseLocks();
            return;
        }

        // name keeps the fixed file name; the check after the size probe compares it with
        // task.fileName to see whether the probe renamed the item.
        name = AppUtils.fixFileName(task.fileName.trim());
        if (task.fileName.compareTo(name) != 0) {
            task.fileName = name.substring(0);
        }
        channel = null;
        pfd = null;
        // When a tree Uri is set, the document is found or created and opened "rw" through the
        // content resolver. task.path is cleared because the location is then the document Uri.
        String treeUri = DownloadStore.getTreeUri(task);
        if (treeUri.length() != 0) {
            try {
                task.path = "";
                DocumentFile tree = DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(treeUri));
                docFile = tree.findFile(task.fileName);
                if (docFile == null) {
                    String mimeType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(task.fileName.substring(task.fileName.lastIndexOf(".") + 1));
                    docFile = tree.createFile(mimeType == null ? "*/*" : mimeType, task.fileName);
                }
                pfd = AppUtils.appContext.getContentResolver().openFileDescriptor(docFile.getUri(), "rw");
                channel = new FileOutputStream(pfd.getFileDescriptor()).getChannel();
                task.folderUri = docFile.getUri().toString();
                task.existingSize = docFile.length();
            } catch (Throwable throwable) {
                task.folderUri = "";
                closeStreams();
            }
        }
        // Plain-file path; the result of mkdirs is not checked, so a folder that cannot be made
        // shows up as a failure to open the file below.
        if (task.folderUri.length() == 0) {
            dir = new File(DownloadStore.getDownloadFolder(task));
            dir.mkdirs();
            file = new File(dir, task.fileName);
            task.path = file.getAbsolutePath();
            task.existingSize = file.length();
        }
        raf = null;
        int renamed = 0;
        // on failure, try once more with a safer file name
        while (task.state == 1 && channel == null) {
            try {
                raf = new RandomAccessFile(file, "rw");
                // The retry with the safe name worked, so that name becomes the item's file name
                // and path.
                if (renamed == 1 && raf != null) {
                    task.fileName = name.substring(0);
                    task.path = file.getAbsolutePath();
                    task.existingSize = file.length();
                }
            } catch (Throwable throwable) {
                String message = throwable.getMessage();
                if (renamed == 0) {
                    name = AppUtils.safeFileName(task.fileName);
                    if (task.fileName.compareTo(name) != 0) {
                        file = new File(dir, name);
                        renamed = 1;
                        continue;
                    }
                }
                task.checksum = AppUtils.getString(R.string.s035);
                if (message != null && message.length() != 0) {
                    // Keeps only the text inside the last parentheses of the exception message:
                    // "open failed: EACCES (Permission denied)" adds " (Permission denied)" to the
                    // error text, and a message without a closing parenthesis adds nothing.
                    int open = message.lastIndexOf("(");
                    int close;
                    if (open >= 0) {
                        close = message.indexOf(")", open);
                    } else {
                        close = -1;
                    }
                    task.checksum = new StringBuilder().append(task.checksum)
                            .append(close > open
                                    ? " (" + message.substring(open + 1, close) + ")"
                                    : "").toString();
                }
                task.state = 4;
                raf = null;
            }
            break;
        }

        if (raf != null || channel != null) {
            // -1 means the file type has not been worked out yet.
            if (task.fileType == -1) {
                task.fileType = AppUtils.getFileType(task.fileName);
            }
            // When the size is unknown, a 256-byte probe segment runs on its own thread. It is
            // polled every 250 ms until it leaves state 5 or currentSegment is cleared. If the
            // item stops running meanwhile, the probe is set to state 0, the size is reset and the
            // streams are closed.
            if (task.totalSize == 0L) {
                task.currentSegment = new Segment();
                task.currentSegment.state = 5;
                task.currentSegment.type = 0;
                task.currentSegment.start = 0L;
                task.currentSegment.position = 0L;
                task.currentSegment.end = 255L;
                updateNotification();
                try {
                    new SegmentWorker(task, this, task.currentSegment).start();
                } catch (Throwable throwable) {
                    task.checksum = AppUtils.getString(R.string.s063);
                    task.state = 4;
                    task.currentSegment = null;
                    closeStreams();
                }
                if (task.currentSegment != null) {
                    Segment current;
                    do {
                        AppUtils.sleep(250L);
                        if (task.state != 1) {
                            Segment segment = task.currentSegment;
                            if (segment != null) {
                                segment.state = 0;
                            }
                            task.totalSize = 0L;
                            closeStreams();
                            break;
                        }
                        task.updateWaiting();
                        current = task.currentSegment;
                    } while (current != null && current.state == 5);
                    task.queuePosition = 0;
                    task.currentSegment = null;
                }
            }
            updateNotification();
            // 0x100000000 is 4 GiB; files at or above it trigger a one-time note.
            if (task.totalSize >= 0x100000000L) {
                ANote.showNote("NOTE_BIGSIZE");
            }

            // If the probe changed the file name (compared without case), the empty file opened
            // under the old name is closed and deleted, and the file is reopened under the new
            // name. Only plain files are reopened; a tree document keeps its name.
            if (raf != null && name.compareToIgnoreCase(task.fileName) != 0) {
                try {
                    raf.close();
                    if (file.exists() && file.length() == 0L) {
                        file.delete();
                    }
                    task.path = "";
                    dir = new File(DownloadStore.getDownloadFolder(task));
                    dir.mkdirs();
                    file = new File(dir, task.fileName);
                    raf = new RandomAccessFile(file, "rw");
                    task.path = file.getAbsolutePath();
                    task.existingSize = file.length();
                } catch (Throwable ioexception) {
                    task.checksum = AppUtils.getString(R.string.s035);
                    task.state = 4;
                    raf = null;
                }
            }

            // Preallocation runs only for a new download over 0xa00000 bytes (10 MiB), with more
            // than one connection, the preference on, no saved segments and nothing on disk yet.
            if ((raf != null || channel != null) && task.totalSize > 0xa00000L && DownloadStore.getConnectionCount(task) > 1
                    && Pref.downFileNew && task.segmentList.size() == 0 && task.existingSize == 0L) {
                // The free space at the target must cover the whole size; otherwise the item fails
                // before anything is written.
                if (raf == null && channel == null
                        || AppUtils.freeSpace(task.folderUri, task.path) >= task.totalSize) {
                    // preallocate the file by writing single bytes at growing steps
                    byte[] abyte0 = {0};
                    task.readBytes = 0L;
                    task.status = 2;
                    updateNotification();
                    // Writes one zero byte at growing offsets up to the last byte. The step starts
                    // at 0x48000 (288 KiB) and grows by 0x8000 (32 KiB) after each write that took
                    // under 8 ms, stopping at 0x2d8000 (2912 KiB) after 82 increases.
                    // lastWriteTime starts at 0, so the first step is already 320 KiB.
                    long last = task.totalSize - 1L;
                    long step = 0x48000;
                    while (task.readBytes != last) {
                        if (lastWriteTime < 8L && step < 0x2d8000L) {
                            step += 0x8000;
                        }
                        task.readBytes += step;
                        // Clamping to the last byte makes readBytes equal last exactly, which ends
                        // the loop.
                        if (task.readBytes > last) {
                            task.readBytes = last;
                        }
                        try {
                            lastWriteTime = SystemClock.elapsedRealtime();
                            if (raf != null) {
                                raf.seek(task.readBytes);
                                raf.write(abyte0, 0, 1);
                            } else if (channel != null) {
                                channel.position(task.readBytes);
                                channel.write(ByteBuffer.wrap(abyte0, 0, 1));
                            }
                            lastWriteTime = SystemClock.elapsedRealtime() - lastWriteTime;
                        } catch (Throwable throwable3) {
                            task.checksum = AppUtils.getString(R.string.s035);
                            task.state = 4;
                        }
                        // Each write is followed by a 12 ms pause. A failed write or a stopped
                        // item deletes the partial file or document and closes the streams, which
                        // skips the segment start below.
                        if (task.state == 1) {
                            AppUtils.sleep(12L);
                            continue;
                        }
                        task.status = 4;
                        if (file != null) {
                            file.delete();
                        } else if (docFile != null) {
                            docFile.delete();
                        }
                        closeStreams();
                        break;
                    }
                    // status goes back to 0 whether preallocation ended normally or by break, so
                    // the notification stops showing it.
                    task.status = 0;
                } else {
                    task.checksum = AppUtils.getString(R.string.s057);
                    task.state = 4;
                    closeStreams();
                }
            }
        }

        // With nothing saved, one open-ended segment (end -1) starts at the bytes already on disk
        // so that an existing file is resumed. Otherwise the saved segments are restarted, and if
        // none starts the item fails.
        if ((raf != null) || (channel != null)) {
            if (task.segmentList.size() == 0) {
                Segment seg0 = new Segment();
                seg0.state = 1;
                seg0.type = 0;
                seg0.start = 0L;
                seg0.position = task.existingSize;
                seg0.end = -1L;
                task.downloaded = task.existingSize;
                task.segmentList.addSegment(seg0);
                try {
                    new SegmentWorker(task, this, seg0).start();
                } catch (Throwable throwable1) {
                    task.checksum = AppUtils.getString(R.string.s063);
                    task.state = 4;
                    task.segmentList.clearSegments();
                    closeStreams();
                }
            } else {
                if (task.segmentList.startAll(this) == 0) {
                    task.checksum = AppUtils.getString(R.string.s063);
                    task.state = 4;
                    closeStreams();
                }
            }
        }

        // Monitoring baseline: prevDownloaded is the count at the last tick, while startElapsed
        // and startDownloaded mark this run's start for the averages. startedAt and lastError are
        // reused as the auto-restart progress mark and its retry counter.
        if ((raf != null) || (channel != null)) {
            task.finishedAt = System.currentTimeMillis();
            long lastTick = SystemClock.elapsedRealtime();
            long prevDownloaded = task.downloaded;
            long startElapsed = task.chunkBytes;
            long startDownloaded = task.downloaded;
            task.startedAt = 0L;
            task.lastError = 2;

            ArrayList<Long> osList = new ArrayList<>();

            // Each one-second pass updates the notification, lets the segment list rebalance and
            // measures progress. When Back.running is false, the segments stop and the thread
            // returns without the finish handling.
            while (true) {
                updateNotification();
                AppUtils.sleep(1000L);
                DownloadList.onModeChanged();
                task.segmentList.rebalance(this);
                if (!Back.running) {
                    task.segmentList.stopAll();
                    closeStreams();
                    releaseLocks();
                    return;
                }

                long now = SystemClock.elapsedRealtime();
                long tick = now - lastTick;
                // chunkBytes accumulates elapsed milliseconds across passes and is shown as
                // elapsed time.
                task.chunkBytes += tick;
                task.downloaded = task.segmentList.downloadedBytes();
                long current = task.downloaded;
                // A drop in the downloaded count means the segments were reset, so both baselines
                // go to 0 to keep the differences from turning negative.
                if (current < prevDownloaded) {
                    prevDownloaded = 0L;
                    startDownloaded = 0L;
                }
                long tickBytes = current - prevDownloaded;
                long totalBytes = task.downloaded - startDownloaded;
                long totalTime = task.chunkBytes - startElapsed;

                // With an unknown size, the speed is the average over this run. With a known size,
                // it is the last tick's speed: 500,000 bytes in 1,000 ms gives 500,000 B/s.
                // Remaining time is remaining bytes times elapsed time over bytes so far: 60 MB
                // left after 40 MB in 20,000 ms gives 30,000 ms.
                if (task.totalSize == 0L) {
                    if (totalTime != 0L) {
                        task.lastDownloaded = 1000L * totalBytes / totalTime;
                    }
                } else {
                    if (tick != 0L) {
                        task.lastDownloaded = tickBytes * 1000L / tick;
                    }
                    if (totalBytes != 0L) {
                        task.speedBytes = (task.totalSize - task.downloaded) * totalTime / totalBytes;
                    }
                }

                // average over the last readings
                if (Pref.averageSpeed) {
                    // Keeps the last nine readings; the tenth is added before the oldest is
                    // dropped, and the shown speed is their mean.
                    osList.add(task.lastDownloaded);
                    if (osList.size() > 9)
                        osList.remove(0);
                    long sum = 0L;
                    for (Long p : osList) {
                        sum += p;
                    }
                    task.lastDownloaded = sum / osList.size();
                }

                // Waits while updateWaiting reports a waiting reason. After 60 s at queuePosition
                // 3 or 4 with a matching auto-start option, the flag for the condition that still
                // holds is set and state becomes 0, which ends both this wait and the download.
                long waitStart = SystemClock.elapsedRealtime();
                while (task.state == 1 && task.updateWaiting() != 0) {
                    if ((task.queuePosition == 3 || task.queuePosition == 4)
                            && (Pref.wifiAutoStart && DownloadStore.isWifiOnly(task)
                            || Pref.powerAutoStart && Pref.powerStop != 0
                            || Pref.largeAutoStart && Pref.largeFlag != 0)
                            && SystemClock.elapsedRealtime() - waitStart > 60000L) {
                        if (Pref.wifiAutoStart && DownloadStore.isWifiOnly(task) && !AppUtils.isWifiConnected()) {
                            task.isStarted = true;
                        } else if (Pref.powerAutoStart && Pref.powerStop != 0 && !AppUtils.isCharging()) {
                            task.isStopping = true;
                        } else if (Pref.largeAutoStart && Pref.largeFlag != 0 && task.isOverSizeLimit()
                                && !AppUtils.isWifiConnected()) {
                            task.isPausing = true;
                        }
                        task.state = 0;
                    }
                    updateNotification();
                    DownloadList.onModeChanged();
                    AppUtils.sleep(1000L);
                    now = SystemClock.elapsedRealtime();
                }

                // Auto-restart only applies to an error with a known size and some data. New
                // progress since the last restart resets the counter to 2 and logs it. lastError
                // then goes 3, 4, 5, giving countdowns of 8, 16 and 32 seconds. At 5 no further
                // restart happens until the downloaded count changes.
                if (DownloadStore.isAutoRestart(task) && task.state == 4 && task.totalSize != 0L
                        && task.downloaded != 0L) {
                    if (task.startedAt != task.downloaded) {
                        task.startedAt = task.downloaded;
                        task.lastError = 2;
                        AppUtils.addLog(AppUtils.getString(R.string.s206)
                                        + " 8 "
                                        + AppUtils.getString(R.string.s223) + " " + task.fileName,
                                false);
                    }
                    // retry after an exponentially growing countdown
                    if (task.lastError != 5) {
                        task.lastError++;
                        task.lastStatus = (int) Math.pow(2.0, task.lastError);
                        task.queuePosition = 1;
                        task.state = 1;
                        // The countdown is shown through queuePosition 1 and ends early if the
                        // item leaves state 1. lastTick moves forward every second so the
                        // countdown is not added to the elapsed time.
                        do {
                            updateNotification();
                            DownloadList.onModeChanged();
                            AppUtils.sleep(1000L);
                            lastTick = SystemClock.elapsedRealtime();
                            task.lastStatus--;
                        } while ((task.lastStatus != 0) && (task.state == 1));
                        task.queuePosition = 0;
                        if ((task.state == 1) && (task.segmentList.startAll(this) == 0)) {
                            task.checksum = AppUtils.getString(R.string.s063);
                            task.state = 4;
                        }
                    } else {
                        lastTick = now;
                    }
                } else {
                    lastTick = now;
                }

                // When the item stops for any reason, the shown speed becomes the run's average,
                // and all segments and streams are closed.
                if (task.state != 1) {
                    task.queuePosition = 0;
                    if (task.totalSize != 0L && totalTime != 0L) {
                        task.lastDownloaded = totalBytes * 1000L / totalTime;
                    }
                    task.segmentList.stopAll();
                    closeStreams();
                    break;
                }
                prevDownloaded = current;
            }
        }

        // A finished file is checked against an expected MD5 in category and an expected SHA-1 in
        // parentId. status 1 shows the hashing notification, an empty hash result skips the
        // comparison, and a mismatch turns the item into an error.
        if (task.state == 2) {
            int savedStatus = task.status;
            if (task.category.length() != 0) {
                task.status = 1;
                updateNotification();
                String s3 = task.computeHash("MD5");
                if (s3.length() != 0 && task.category.compareToIgnoreCase(s3) != 0) {
                    task.checksum = AppUtils.getString(R.string.s713);
                    task.state = 4;
                }
            }
            if (task.parentId.length() != 0) {
                task.status = 1;
                updateNotification();
                String s4 = task.computeHash("SHA-1");
                if (s4.length() != 0 && task.parentId.compareToIgnoreCase(s4) != 0) {
                    task.checksum = AppUtils.getString(R.string.s713);
                    task.state = 4;
                }
            }
            task.status = savedStatus;
        }
        task.updateRecord();
        // For done or error, the final notification is posted and checksum is logged with the file
        // name, flagged as an error for state 4. Sound and vibration are skipped only when all
        // three item flags are set.
        if (task.state == 2 || task.state == 4) {
            updateNotification();
            AppUtils.addLog(task.checksum + " " + task.fileName, task.state == 4);
            if (!task.isVerified || !task.isQueued || !task.isRetried) {
                if (task.state == 2) {
                    AppUtils.vibrate(Pref.vibrateFull);
                    AppUtils.playSound(Pref.soundFull);
                } else {
                    AppUtils.vibrate(Pref.vibrateError);
                    AppUtils.playSound(Pref.soundError);
                }
            }
            if (Pref.pendingToStart) {
                Main.pendingStart = task;
            } else {
                Main.pendingStop = task;
            }
        }
        // On success: the counter grows, a plain file is registered, then the item is opened or
        // given a note, may be removed from the list, and the finish actions follow.
        if (task.state == 2) {
            Pref.setFoadFull(1 + Pref.getFoadFull());
            if (task.folderUri.length() == 0) {
                AppUtils.registerFile(task, true);
            }
            if (DownloadStore.isOpenOnFinish(task)) {
                task.open();
            } else if (DownloadStore.isNoteOnFinish(task)) {
                task.showNote();
            }
            if (DownloadStore.isRemoveOnFinish(task)) {
                task.deleteFromList();
            }
            if (DownloadStore.isWifiOffOnFinish(task) || DownloadStore.isDataOffOnFinish(task)
                    || DownloadStore.isExitOnFinish(task)) {
                int runningCount = DownloadList.countOfType(1);
                int waitingCount = DownloadList.countOfType(3);
                // Wi-Fi, data and the app (Exit) are only turned off when no items of type 1 or 3
                // remain in the list.
                if (runningCount + waitingCount == 0) {
                    if (DownloadStore.isWifiOffOnFinish(task)) {
                        AppUtils.setWifiEnabled(false);
                    }
                    if (DownloadStore.isDataOffOnFinish(task)) {
                        AppUtils.setDataEnabled(false);
                    }
                    if (DownloadStore.isExitOnFinish(task)) {
                        AppUtils.appRunning = false; // the Exit option: the service ends
                    }
                }
            }
        }
        // Sets the background counters, and unless status is 5 the first queued item is resumed.
        // Empty leftover files or documents are then deleted.
        Back.tickCounter = 8;
        Back.cycleCount = 2;
        if (task.status != 5) {
            DownloadList.resumeFirst();
        }
        if (file != null && file.exists() && file.length() == 0L) {
            file.delete();
        }
        if (docFile != null && docFile.exists()
                && docFile.length() == 0L) {
            docFile.delete();
        }
        task.resumedAt = System.currentTimeMillis();
        releaseLocks();
    }

    /**
     * Called for each received buffer. The seek and write pair is done under a lock on the open
     * raf or channel, so concurrent segments cannot interleave their positions. It returns false
     * without moving the position when nothing is open or the write fails. end is inclusive: with
     * end 999, position 990 and count 10, the position becomes 1000, is clamped to 999 and the
     * segment is marked state 2. Open-ended segments (end -1) never complete here.
     */
    public boolean writeSegment(Segment segment, byte[] buffer, int count)
    {
        try
        {
            if (raf != null) {
                synchronized (raf) {
                    raf.seek(segment.position);
                    raf.write(buffer, 0, count);
                }
            }
            else {
                if (channel == null) {
                    return false;
                }
                synchronized (channel) {
                    channel.position(segment.position);
                    channel.write(ByteBuffer.wrap(buffer, 0, count));
                }
            }
        } catch (Throwable throwable) {
            return false;
        }

        segment.position += count;
        if (segment.end != -1L && (segment.position - 1L) >= segment.end) {
            segment.position = segment.end;
            segment.state = 2;
            task.checksum = AppUtils.getString(R.string.s058);
        }
        return true;
    }

    /**
     * Builds a default-priority notification that alerts only once and opens the app's content
     * intent. Any failure returns null, which every caller checks.
     */
    private NotificationCompat.Builder createNotification(int icon) {
        try {
            AppUtils.initNotifications();
            NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(AppUtils.context,
                    AppUtils.channelId);
            localBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            localBuilder.setContentIntent(AppUtils.contentIntent);
            localBuilder.setOnlyAlertOnce(true);
            localBuilder.setColor(-10049007);
            localBuilder.setShowWhen(false);
            localBuilder.setSmallIcon(icon);
            return localBuilder;
        } catch (Throwable t) {
            return null;
        }
    }
}
