/*
 * Posts every pending ".report" file in ReportConfig.reportDir to ReportConfig.reportUrl and
 * deletes each one after its request completes. sendAsync starts a ReportThread, which calls
 * sendPending, and sendPending holds a static lock so only one thread walks the directory at a
 * time. Each file is read whole, decoded with the report charset and sent as a form-encoded POST
 * body with data and project_id fields.
 */
package com.dv.get.all;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReportSender {

    private static FilenameFilter reportFilter = new ReportFilter();

    /**
     * Shared by every caller of sendPending, so two passes cannot send the same file before either
     * deletes it.
     */
    private static Object lock = new Object();
    
    public static void sendPending() {
        // Synchronized so that only one thread sends reports at a time
        synchronized(lock) {
            sendReports();
        }
    }
    
    public static void sendAsync() {
        try {
            new ReportThread().start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Any error, including a failed connection, ends the whole pass and is only printed; files not
     * yet sent stay on disk for the next pass.
     */
    private static void sendReports() {
        try {
            // Make sure directory exists
            ReportConfig.reportDir.mkdirs();
            // Get crash reports
            File[] reports = ReportConfig.reportDir.listFiles(reportFilter);
            if (reports == null || reports.length == 0) {
                return;
            }

            for (File report : reports) {
                // Read report
                FileInputStream in = new FileInputStream(report);
                long fileSize = report.length();
                // The buffer is sized from the file length, and the loop reads until it is full or
                // the stream ends early.
                byte[] reportBuffer = new byte[(int) fileSize];
                long pos = 0;
                int readCount = 0;
                while (pos < fileSize) {
                    readCount = in.read(reportBuffer, (int) pos,
                            reportBuffer.length - (int) pos);
                    if (readCount < 0) {
                        break;
                    }
                    pos += readCount;
                }
                in.close();
                String report_data = new String(reportBuffer, ReportConfig.charset);

                Log.d("Sender", "Sending report " + report.getName());
                URL url = new URL(ReportConfig.reportUrl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                // Timeouts of 15 s to connect and 10 s to read limit how long one report can hold
                // the sending thread.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Uri.Builder percent-encodes the report text and project id, and getEncodedQuery
                // yields the "data=...&project_id=..." body without a leading question mark.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("data", report_data)
                        .appendQueryParameter("project_id",
                                Long.toString(ReportConfig.projectId));
                String query = builder.build().getEncodedQuery();
                try {
                    OutputStream os = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    // Reading the response code waits for the server's reply; any status counts as
                    // sent, and the file is deleted below.
                    connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
                // Delete sent report from storage
                report.delete();
                Log.d("Sender", "Report sent " + report.getName());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
