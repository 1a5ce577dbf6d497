package com.dv.get.all;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class ReportConfig {
    
    public static long projectId;
    
    // Server URL
    public static String reportUrl = "http://crash-reports.example/errors/report.ashx";

    // Application version number
    public static String version = "unknown";

    // Application's package name
    public static String packageName = "unknown";

    // Character set of crash reports
    public static String charset = "UTF-8";

    // Directory where reports will be stored.
    public static File reportDir;
	
	/**
	 * Must run before any report is written. Until then reportDir is null, and report and
	 * sendReports fail inside their catch-all.
	 */
	public static void init(Context context, long projectId) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the installed versionCode or package name differs, the prefix is changed and the
            // real value appended. For example, versionCode 70800 gives "08899970728_x_70800".
            version = "08999970728_x";
            packageName = "com.dv.adm";
            if (pi.versionCode!=70728) {
                version = version.replace("089999", "088999") + "_" + pi.versionCode;
            }
            if (pi.packageName.compareToIgnoreCase("com.dv.adm")!=0) {
                version = version.replace("089999", "088999") + "_" + pi.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, version and packageName stay "unknown", because the exception
            // comes before they are set.
            e.printStackTrace();
        }
        reportDir = new File(context.getFilesDir(), "crash_reports");
        // The system property "report.url" points reports at another server (for example a local one)
        reportUrl = System.getProperty("report.url", reportUrl);
        ReportConfig.projectId = projectId;
	}
}
