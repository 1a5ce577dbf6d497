/*
 * Holds the state of one download: its address and target file, byte counters, segment list, user
 * flags, and two numeric codes, state and status. Items register in DownloadList and are stored
 * through Database as one line of fields joined by "<l>"; toRecord writes that line and
 * parseRecord reads it back by index. start2 checks the limits and launches a DownloadThread,
 * while stop, deleteFile and resetCounters undo or restart that work. Most methods synchronize on
 * the item, so they exclude one another.
 */
package com.dv.get.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dv.get.ANote;
import com.dv.get.AppUtils;
import com.dv.get.Back;
import com.dv.get.Pref;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import androidx.documentfile.provider.DocumentFile;

public class DownloadItem2 implements Comparable<Object> {

    public volatile String url, fileName, path = "", checksum = "";

    /**
     * For state, 1 (thread launched) and 3 (held back by the limits in start2) count as running,
     * and 0 and 4 count as idle.
     */
    volatile public int state = 0, fileType = -1;
    public volatile long timeStamp = -1, downloaded = 0, totalSize = 0, lastDownloaded = 0, chunkBytes = 0, speedBytes = 0, existingSize = 0;

    volatile public int retryCount = 0, priority = 0, errorCode = 0, connections = 0;
    volatile public String errorMessage = "", redirectUrl = "";
    volatile public boolean isReady = false, isFinished = false;
    /**
     * A status of 0 means the item is free for actions: BatchThread sets 4 or 5 while it works,
     * computeHash keeps reading only while it is 1, and markResuming turns 6 into 8. queuePosition
     * holds the code picked by updateCategory.
     */
    volatile public int status = 0, queuePosition = 0;
    volatile public long readBytes = 0;

    public volatile String referrer = "", cookies = "";
    public volatile int segmentCount = 0, threadCount = 0, attempts = 0;

    public volatile String label = "", description = "";
    // The name the server gave (Content-Disposition, URL); the probe copies it to label
    public volatile String serverFileName = "";
    public volatile int lastError = 0, lastStatus = 0;
    public volatile long startedAt = 0, createdAt = 0, finishedAt = 0, resumedAt = 0;

    /**
     * When this is non-empty, the file lives in a document tree at this URI and is found by
     * fileName; otherwise path is used (see getFilePath and deleteFile).
     */
    public volatile String folderUri = "";

    public volatile boolean isHidden = false, isSilent = false, isPrivate = false, isLocked = false;
    public volatile boolean isStarred = false, isFavorite = false, isArchived = false;
    public volatile boolean isShared = false, isMetered = false, isNotified = false;
    public volatile int sortIndex = 0;
    public volatile String tag = "", group = "";

    public volatile String note = "", owner = "";
    public volatile String category = "", parentId = "";
    public volatile boolean isVerified = false;

    public volatile boolean isQueued = false, isSkipped = false, isCancelled = false;
    public volatile boolean isRetried = false, isSeen = false, isWaiting = false, isUpdated = false;
    public volatile String title = "", subtitle = "";
    public volatile int version = 0;

    public volatile boolean isEnabled = true, isStarted = false;
    public volatile boolean isStopping = false, isPausing = false;
    public SegmentList segmentList = null;
    public Segment currentSegment = null;
    public androidx.core.app.NotificationCompat.Builder notification = null;
    /**
     * Taken from the shared AppUtils.idCounter; it also serves as the notification id in
     * cancelNotification.
     */
    volatile public int serial;

    public PendingIntent openIntent = null;
    public PendingIntent cancelIntent = null;

    public volatile boolean isFlagged = false;
    public DownloadItem2 parentItem = null;

    /**
     * Bare item that gets a serial and an empty segment list, but unlike the two-argument
     * constructor it is neither added to DownloadList nor inserted into the database. The segment
     * list must exist because parseRecord adds segments to it.
     */
    public DownloadItem2() {
        AppUtils.idCounter++;
        serial = AppUtils.idCounter;
        segmentList = new SegmentList(this);
    }

    /**
     * Registers the new item in DownloadList and passes it to Database.startLinkInsert as a
     * one-element list, which inserts the item's row.
     */
    public DownloadItem2(String url, String fileName) {
        Back.idleCount = 0;
        setUrlAndFile(url, fileName);
        createdAt = System.currentTimeMillis();
        AppUtils.idCounter++;
        serial = AppUtils.idCounter;
        segmentList = new SegmentList(this);
        // The item is in DownloadList before its row is queued, so the list already shows it while
        // the insert runs.
        DownloadList.add(this);
        ArrayList<DownloadItem2> temp = new ArrayList<DownloadItem2>();
        temp.add(this);
        Database.startLinkInsert(temp);
    }

    /**
     * Falls back in order: resumedAt if non-zero, else finishedAt, else createdAt. For example,
     * resumedAt 0 and finishedAt 5000 give 5000; a result of 0 means no time is set.
     */
    public synchronized long getLastActivity() {
        long ts = resumedAt;
        if (ts == 0) ts = finishedAt;
        if (ts == 0) ts = createdAt;
        return ts;
    }

    public synchronized boolean isRunning() {
        switch (state) {
            case 1:
                return true;
            case 3:
                return true;
            default:
                return false;
        }
    }

    public synchronized DownloadItem2 setUrlAndFile(String u, String f) {
        url = u;
        fileName = f;
        return this;
    }

    /**
     * Like setUrlAndFile, but it also derives fileType from the name and sets createdAt to the
     * current time; it returns this for chaining.
     */
    public synchronized DownloadItem2 begin(String u, String f) {
        setUrlAndFile(u, f);
        fileType = AppUtils.getFileType(f);
        createdAt = System.currentTimeMillis();
        return this;
    }

    /**
     * Changes only status 6, to 8, and reports whether it did. start2, open and stop call this
     * first, so a status of 6 ends up as 8, which still blocks start2 and open because they
     * require 0.
     */
    public synchronized boolean markResuming() {
        if (status == 6) {
            status = 8;
            return true;
        } else return false;
    }

    /**
     * Returns true only if the item was in state 1 or 3; BatchThread uses that to decide whether
     * to wait before deleting the file. The current segment's state is cleared either way.
     */
    public synchronized boolean resetState() {
        if (currentSegment != null) currentSegment.state = 0;
        if (isRunning()) {
            state = 0;
            return true;
        } else return false;
    }

    public synchronized boolean isOverSizeLimit() {
        // Pref.largeFlag is taken as megabytes: a value of 100 gives a limit of 104,857,600 bytes.
        // The L suffixes keep the multiplication in long.
        return totalSize > (Pref.largeFlag * 1024L * 1024L);
    }

    public synchronized int updateCategory() {
        // The checks run in a fixed order and the first failing one wins. Wi-Fi-only without Wi-Fi
        // gives 3, powerStop without charging gives 4, an oversize file without Wi-Fi gives 3, and
        // a refusal from canStart gives 2; otherwise the result is 0. The largeFlag != 0 guard
        // stops a zero limit from marking every file oversize.
        if (DownloadStore.isWifiOnly(this) && !AppUtils.isWifiConnected())
            queuePosition = 3;
        else if (Pref.powerStop != 0 && !AppUtils.isCharging())
            queuePosition = 4;
        else if (Pref.largeFlag != 0 && isOverSizeLimit() && !AppUtils.isWifiConnected())
            queuePosition = 3;
        else if (!AppUtils.canStart())
            queuePosition = 2;
        else queuePosition = 0;
        return queuePosition;
    }

    public int updateWaiting() {
        return updateCategory();
    }

    public boolean start() {
        return start2();
    }

    /**
     * The pause, stop and start flags are cleared before the checks. Only state 1 is refused, so
     * an item parked in state 3 is tested against the limits again. Any non-zero status, including
     * the 8 that markResuming may just have set, also refuses.
     */
    synchronized public boolean start2() {
        markResuming();
        isPausing = false;
        isStopping = false;
        isStarted = false;
        if (state == 1 || status != 0) return false;

        // Either limit is enough to stop the start. One compares DownloadList.countOfType(1) with
        // Pref.getLoads(), the other compares the count for this URL's host with the item's own
        // maximum. On refusal, state becomes 3, which isRunning still reports as running.
        if (DownloadList.countOfType(1) >= Pref.getLoads() ||
                DownloadList.countInFolder(AppUtils.hostOf(url)) >= DownloadStore.getMaxDownloads(this)) {
            state = 3;
            return false;
        }
        try {
            // State is set to 1 before the thread starts, so other callers already see the item as
            // running. If the thread cannot be created or started, state returns to 0 and false is
            // returned.
            state = 1;
            Thread t = new DownloadThread(this);
            t.start();
            return true;
        } catch (Throwable th) {
            state = 0;
            return false;
        }
    }

    synchronized public boolean isIdle() {
        switch (state) {
            case 0:
                return true;
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * The natural order is ascending priority, and PriorityDescComparator gives the reverse. After
     * toRecord runs, priority equals the item's index in DownloadList.
     */
    @Override
    public int compareTo(Object o) {
        DownloadItem2 thatItem = (DownloadItem2) o;
        if (this.priority > thatItem.priority) return 1;
        else if (this.priority < thatItem.priority) return -1;
        else return 0;
    }

    synchronized public boolean isReadyToStart() {
        return !isRunning() && status == 0;
    }

    synchronized public void showNote() {
        ANote.showPosition(DownloadList.indexOf(this));
    }

    synchronized public void open() {
        markResuming();
        if (status != 0) return;

        try {
            // With no dot in the name, lastIndexOf returns -1, so the whole name is taken as the
            // extension.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            String mime = null;
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mime = mimeTypeMap.getMimeTypeFromExtension(ext);
            if (mime == null) mime = "*/*";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                if (fileName.endsWith(".apk"))
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri content_url = FileProvider.getUriForFile(AppUtils.context, AppUtils.context.getPackageName() + ".fileprovider", new File(getFilePath()));
                intent.setDataAndType(content_url, mime);
            } else {
                intent.setDataAndType(Uri.parse("file://" + getFilePath()), mime);
            }
            // NEW_TASK lets startActivity work when the context used is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.context.startActivity(intent);
        } catch (Throwable t) {
            AppUtils.showToast(com.dv.adm2.R.string.s066);
        }
    }

    /**
     * Writes the fields joined by "<l>" in the fixed order that parseRecord reads by index: url at
     * 0, the segment list at 9, isFlagged at 54. Saving also stores the item's current list index
     * in priority. New fields have to go at the end so that older, shorter records still parse.
     */
    synchronized public String toRecord() {
        priority = DownloadList.indexOf(this);
        return url + "<l>" +
                fileName + "<l>" +
                path + "<l>" +
                state + "<l>" +
                downloaded + "<l>" +
                totalSize + "<l>" +
                lastDownloaded + "<l>" +
                chunkBytes + "<l>" +
                speedBytes + "<l>" +
                segmentList.serialize() + "<l>" +
                referrer + "<l>" +
                cookies + "<l>" +
                segmentCount + "<l>" +
                threadCount + "<l>" +
                priority + "<l>" +
                checksum + "<l>" +
                retryCount + "<l>" +
                errorCode + "<l>" +
                errorMessage + "<l>" +
                connections + "<l>" +
                redirectUrl + "<l>" +
                attempts + "<l>" +
                folderUri + "<l>" +
                createdAt + "<l>" +
                finishedAt + "<l>" +
                resumedAt + "<l>" +
                fileType + "<l>" +
                isHidden + "<l>" +
                isSilent + "<l>" +
                isPrivate + "<l>" +
                isLocked + "<l>" +
                isStarred + "<l>" +
                isFavorite + "<l>" +
                isArchived + "<l>" +
                tag + "<l>" +
                group + "<l>" +
                isShared + "<l>" +
                sortIndex + "<l>" +
                isMetered + "<l>" +
                isNotified + "<l>" +
                note + "<l>" +
                owner + "<l>" +
                category + "<l>" +
                parentId + "<l>" +
                isVerified + "<l>" +
                title + "<l>" +
                subtitle + "<l>" +
                isQueued + "<l>" +
                isSkipped + "<l>" +
                isCancelled + "<l>" +
                isRetried + "<l>" +
                isSeen + "<l>" +
                isWaiting + "<l>" +
                isUpdated + "<l>" +
                isFlagged;
    }

    /**
     * Rebuilds the item from a toRecord line. It returns false when there is no second field or
     * the url is empty. Fields 2 to 8 must be present, while fields from 10 on are optional, and
     * missing trailing fields keep their defaults. Non-numeric text in a numeric field throws
     * NumberFormatException out of the method.
     */
    synchronized public boolean parseRecord(String rec) {
        String[] arr = rec.split("<l>");
        if (arr.length <= 1 || arr[0].length() == 0) return false;
        setUrlAndFile(arr[0], arr[1]);

        path = arr[2];
        state = Integer.parseInt(arr[3]);//possible exception
        downloaded = Long.parseLong(arr[4]);
        totalSize = Long.parseLong(arr[5]);
        lastDownloaded = Long.parseLong(arr[6]);
        chunkBytes = Long.parseLong(arr[7]);
        speedBytes = Long.parseLong(arr[8]);
        // A record saved while running is loaded as idle, so the item does not appear to run
        // without a thread.
        if (isRunning()) state = 0;
        // Segments are separated by <t> and each segment's five numbers by <i>, in the order
        // state, type, start, position, end. For example, 0<i>0<i>0<i>512<i>1023 gives start 0,
        // position 512 and end 1023. Segments are added to the existing list, so a fresh item is
        // expected.
        if (arr.length >= 10 && arr[9].length() != 0) {
            String segText = arr[9];
            String[] tokens = segText.split("<t>");
            for (String segDesc : tokens) {
                String[] parts = segDesc.split("<i>");
                Segment seg = new Segment();
                seg.state = Integer.parseInt(parts[0]);
                seg.type = Integer.parseInt(parts[1]);
                seg.start = Long.parseLong(parts[2]);
                seg.position = Long.parseLong(parts[3]);
                seg.end = Long.parseLong(parts[4]);
                // A segment stored in state 1 is reset to 0, in the same way as the item's own
                // state above.
                if (seg.state == 1) seg.state = 0;
                segmentList.addSegment(seg);
            }
        }
        if (arr.length >= 11) referrer = arr[10];
        if (arr.length >= 12) cookies = arr[11];
        if (arr.length >= 13) segmentCount = Integer.parseInt(arr[12]);
        if (arr.length >= 14) threadCount = Integer.parseInt(arr[13]);
        if (arr.length >= 15) priority = Integer.parseInt(arr[14]);
        if (arr.length >= 16) checksum = arr[15];
        if (arr.length >= 17) retryCount = Integer.parseInt(arr[16]);
        if (arr.length >= 18) errorCode = Integer.parseInt(arr[17]);
        if (arr.length >= 19) errorMessage = arr[18];
        if (arr.length >= 20) connections = Integer.parseInt(arr[19]);
        if (arr.length >= 21) redirectUrl = arr[20];
        if (arr.length >= 22) attempts = Integer.parseInt(arr[21]);
        if (arr.length >= 23) folderUri = arr[22];
        if (arr.length >= 24) createdAt = Long.parseLong(arr[23]);
        if (arr.length >= 25) finishedAt = Long.parseLong(arr[24]);
        if (arr.length >= 26) resumedAt = Long.parseLong(arr[25]);
        // Records with no timestamp get a creation time 32 days back (32 × 86,400,000 ms =
        // 2,764,800,000 ms), so they sort as old by date.
        if (getLastActivity() == 0) createdAt = System.currentTimeMillis() - (32L * 24L * 60L * 60L * 1000L);
        if (arr.length >= 27) fileType = Integer.parseInt(arr[26]);
        // A record without a type, or with -1, gets the type derived from the file name.
        if (fileType == -1) fileType = AppUtils.getFileType(fileName);
        if (arr.length >= 28) isHidden = Boolean.parseBoolean(arr[27]);
        if (arr.length >= 29) isSilent = Boolean.parseBoolean(arr[28]);
        if (arr.length >= 30) isPrivate = Boolean.parseBoolean(arr[29]);
        if (arr.length >= 31) isLocked = Boolean.parseBoolean(arr[30]);
        if (arr.length >= 32) isStarred = Boolean.parseBoolean(arr[31]);
        if (arr.length >= 33) isFavorite = Boolean.parseBoolean(arr[32]);
        if (arr.length >= 34) isArchived = Boolean.parseBoolean(arr[33]);
        if (arr.length >= 35) tag = arr[34];
        if (arr.length >= 36) group = arr[35];
        if (arr.length >= 37) isShared = Boolean.parseBoolean(arr[36]);
        if (arr.length >= 38) sortIndex = Integer.parseInt(arr[37]);
        if (arr.length >= 39) isMetered = Boolean.parseBoolean(arr[38]);
        if (arr.length >= 40) isNotified = Boolean.parseBoolean(arr[39]);
        if (arr.length >= 41) note = arr[40];
        if (arr.length >= 42) owner = arr[41];
        if (arr.length >= 43) category = arr[42];
        if (arr.length >= 44) parentId = arr[43];
        if (arr.length >= 45) isVerified = Boolean.parseBoolean(arr[44]);
        if (arr.length >= 46) title = arr[45];
        if (arr.length >= 47) subtitle = arr[46];
        if (arr.length >= 48) isQueued = Boolean.parseBoolean(arr[47]);
        if (arr.length >= 49) isSkipped = Boolean.parseBoolean(arr[48]);
        if (arr.length >= 50) isCancelled = Boolean.parseBoolean(arr[49]);
        if (arr.length >= 51) isRetried = Boolean.parseBoolean(arr[50]);
        if (arr.length >= 52) isSeen = Boolean.parseBoolean(arr[51]);
        if (arr.length >= 53) isWaiting = Boolean.parseBoolean(arr[52]);
        if (arr.length >= 54) isUpdated = Boolean.parseBoolean(arr[53]);
        if (arr.length >= 55) isFlagged = Boolean.parseBoolean(arr[54]);
        return true;
    }

    /**
     * Stops the item, then hands it to Database.startLinkDelete as a one-element list, which
     * deletes its row.
     */
    synchronized public void deleteFromList() {
        // stop removes the item from DownloadList before its row delete is queued.
        stop();
        ArrayList<DownloadItem2> temp = new ArrayList<DownloadItem2>();
        temp.add(this);
        Database.startLinkDelete(temp);
    }

    /**
     * Rewrites this item's row, on the calling thread (not under the item's lock: the list save
     * takes the database lock first and then each item's).
     */
    public void updateRecord() {
        ArrayList<DownloadItem2> temp = new ArrayList<DownloadItem2>();
        temp.add(this);
        Database.saveLinks(temp);
    }

    /**
     * Drops the running state, cancels the notification, informs AppUtils and removes the item
     * from DownloadList. It deletes neither the file nor the database row.
     */
    synchronized public void stop() {
        markResuming();
        resetState();
        cancelNotification();
        AppUtils.onItemStopped(this);
        DownloadList.remove(this);
    }

    /**
     * Exceptions from hiding or cancelling are swallowed, so the builder reference is still
     * cleared afterwards.
     */
    synchronized public void cancelNotification() {
        try {
            AppUtils.hideNotifications();
            AppUtils.notifier.cancel(serial);
        } catch (Throwable t) {
        }
        notification = null;
    }

    /**
     * Zeroes progress and sizes, empties the segment list and calls start2 straight away. The
     * restart only happens if status is already 0 and the limits allow it.
     */
    synchronized public void resetCounters() {
        downloaded = 0;
        totalSize = 0;
        lastDownloaded = 0;
        chunkBytes = 0;
        speedBytes = 0;
        segmentList.clearSegments();
        start2();
    }

    /**
     * With folderUri set, the file is deleted through the document tree and any failure, such as a
     * missing file, is ignored. Otherwise path is deleted, and only a successful delete calls
     * AppUtils.persistItem(this, false). An item with neither value set is left alone.
     */
    synchronized public void deleteFile() {
        if (folderUri.length() != 0) {
            try {
                DocumentFile.fromTreeUri(AppUtils.appContext, Uri.parse(folderUri)).findFile(fileName).delete();
            } catch (Throwable ignored) {
            }
        } else if (path.length() != 0) {
            if (new File(path).delete()) {
                AppUtils.persistItem(this, false);
            }
        }
    }

    synchronized public String getFilePath() {
        // For a tree folder, the result is the converted folder path plus "/" plus fileName;
        // otherwise it is the stored path.
        return folderUri.length() != 0 ? (AppUtils.uriToPath(Uri.parse(folderUri)) + "/" + fileName) : path;
    }

    /**
     * Hashes the file with the named MessageDigest algorithm in 8 KB reads, counting bytes in
     * readBytes, and returns lowercase hex. It returns an empty string on any error or if status
     * leaves 1 partway through. The method is not synchronized, so other threads can change status
     * while it reads. The local checksum hides the field, which is never updated here.
     */
    public String computeHash(String algorithm) {
        String checksum = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(getFilePath());
            MessageDigest md = MessageDigest.getInstance(algorithm);
            int numRead = 0;
            byte[] buffer = new byte[8192];
            readBytes = 0;
            // keeps reading only while the hashing status (1) is still set
            do {
                numRead = fis.read(buffer, 0, buffer.length);
                if (numRead > 0) md.update(buffer, 0, numRead);
                readBytes += numRead;
            } while ((numRead > 0) && status == 1);
            byte[] b = md.digest();
            if (fis != null) fis.close();
            // If reading stopped early, the partial digest is discarded.
            if (status != 1) return "";
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                // Masking gives 0 to 255, so negative bytes are not sign-extended; a single digit
                // gets a leading zero, so 0x0A becomes "0a".
                String x = Integer.toHexString(b[i] & 0xff);
                if (x.length() == 1) result.append('0');
                result.append(x);
            }
            checksum = result.toString();
        } catch (Throwable t) {
            try {
                if (fis != null) fis.close();
            } catch (Throwable ignored) {
            }
            return "";
        }
        return checksum;
    }
}
