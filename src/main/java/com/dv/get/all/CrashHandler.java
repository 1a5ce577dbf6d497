/*
 * Writes a crash report for a throwable to a timestamped file and then starts background sending;
 * it also serves as the uncaught-exception handler. The constructor captures the default handler
 * installed at that moment. uncaughtException writes a fatal report first and then passes the
 * thread and throwable on to that earlier handler. ReportBuilder produces the text, and
 * ReportConfig supplies the directory and charset.
 */
package com.dv.get.all;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Any failure while building, writing or scheduling is caught and only printed, so reporting
     * never throws back into the caller.
     */
    public static void report(Throwable exception, boolean fatal, String info) {
        try {
            String report = ReportBuilder.buildReport(exception, fatal, info);
            ReportConfig.reportDir.mkdirs();
            String timestamp = Long.toString(System.currentTimeMillis());
            // The name is the current time in milliseconds plus ".report", the suffix ReportFilter
            // selects when sending.
            String filename = timestamp + ".report";
            File crashReport = new File(ReportConfig.reportDir, filename);
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(crashReport), ReportConfig.charset));
            try {
                out.write(report);
                out.flush();
            } catch (Throwable t) {
                // A half-written report is not kept for sending.
                crashReport.delete();
                throw t;
            } finally {
                out.close();
            }
            // Sending starts only after the file is fully written and closed; if writing failed,
            // the rethrown exception skips this call.
            ReportSender.sendAsync();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        report(exception, true, null);
        defaultHandler.uncaughtException(thread, exception);
    }
}
