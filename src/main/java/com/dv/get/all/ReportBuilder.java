/*
 * Turns a throwable and its cause chain into one report string in a JSON-like text with unquoted
 * keys. A first pass over every frame of every cause decides whether app classes are involved and
 * picks a one-letter tag from library class-name prefixes. A second pass writes each cause with
 * its frames, and the result is wrapped in a package, device and timing record. CrashHandler
 * writes this string to a file that ReportSender later posts.
 */
package com.dv.get.all;

import android.os.Build;

import com.dv.get.DebugFlags;

public class ReportBuilder {

    public static String buildReport(Throwable exception, boolean fatal,
            String info) {
        
        String tag = "";
        boolean appException = false;
        
        // look for app, ads and billing classes in the stack traces
        Throwable cause = exception;
        // appException becomes true once any frame's class name contains "com.dv.". The tag is
        // fixed by the first frame that matches a library prefix, since the check is skipped once
        // tag is non-empty.
        do {
            StackTraceElement[] stackTraces = cause.getStackTrace();
            int size = stackTraces.length;
            for (int i = 0; i < size; i++) {
                StackTraceElement stackTrace = stackTraces[i];
                String className = stackTrace.getClassName();
                if (appException==false) {
                    appException = className.contains("com.dv.");
                }
                if (tag.length()==0) {
                    // The two ads prefixes are checked only when DebugFlags.adsEnabled is on; the
                    // billing prefix is always checked.
                    if (DebugFlags.adsEnabled) {
                        if (className.contains("com.google.android.gms")) {
                            tag = "a";
                        } else if (className.contains("com.appbrain")) {
                            tag = "b";
                        }
                    }
                    if (className.contains("com.android.billingclient.api")) {
                        tag = "m";
                    }
                }
            }
            cause = cause.getCause();
        } while (cause!=null);
    
        // exceptions passing through the app's own classes are reported as non-fatal
        if (appException) { 
            fatal = false;
        }
        // A tagged fatal report without caller info gets info "n", which also makes the tag appear
        // in package_version below.
        if (tag.length()!=0 && fatal && info==null) {
            info = "n";
        }
        // Caller info exactly equal to "i" with no library tag gets tag "a", so such reports
        // always carry a version suffix.
        if (info!=null && info.compareTo("i")==0 && tag.length()==0) {
            tag = "a";
        }

        // build report
        StringBuilder report = new StringBuilder(300);
        cause = exception;

        // Causes are written outermost first, separated by commas, each as class name, escaped
        // message and a list of frames.
        do {
            StackTraceElement[] stackTraces = cause.getStackTrace();
            report.append("{name:\"");
            report.append(cause.getClass().getName());
            report.append("\",message:\"");
            appendEscaped(cause.getMessage(), report);
            report.append("\",stacktrace:[");
            int size = stackTraces.length;
            for (int i = 0; i < size; i++) {
                StackTraceElement stackTrace = stackTraces[i];
                report.append("{method_name:\"");
                report.append(stackTrace.getMethodName());
                report.append("\",file_name:\"");
                report.append(stackTrace.getFileName());
                report.append("\",class_name:\"");
                report.append(stackTrace.getClassName());
                report.append("\",line_number:\"");
                // Line numbers are written as quoted strings; method and file names are not
                // escaped, and a null file name appears as the text null.
                report.append(stackTrace.getLineNumber());
                report.append("\"}");
                if (i != size - 1) {
                    report.append(',');
                }
            }
            report.append("]}");
            cause = cause.getCause();
            if (cause != null)
                report.append(',');
        } while (cause!=null);

        StringBuilder packageInfo = new StringBuilder(300);
        packageInfo.append("{package_name:\"");
        packageInfo.append(ReportConfig.packageName);
        packageInfo.append("\",package_version:\"");
        // The tag is appended only when info is non-null; for example, version "V" with tag "m"
        // and info "n" gives "Vm".
        packageInfo.append(ReportConfig.version + (info!=null ? tag : ""));
        packageInfo.append("\",model:\"");
        packageInfo.append(Build.MODEL);
        packageInfo.append("\",version:\"");
        packageInfo.append(Build.VERSION.RELEASE);
        // protocol_version, force_close and date are written as bare numbers, and info appears
        // only when non-null.
        packageInfo.append("\",protocol_version:1,");
        if (info!=null) {
            packageInfo.append("info:\"");
            appendEscaped(info, packageInfo);
            packageInfo.append("\",");
        }
        packageInfo.append("force_close:");
        packageInfo.append(fatal ? "1" : "0");
        packageInfo.append(",date:");
        // This timestamp is taken separately from the one CrashHandler uses in the file name, so
        // the two can differ.
        packageInfo.append(System.currentTimeMillis());
        packageInfo.append(",exceptions:[");
        packageInfo.append(report);
        packageInfo.append("]}");
        return packageInfo.toString();
    }

    /**
     * Escapes quotes, backslashes and the backspace, tab, carriage-return and newline characters;
     * other characters are copied unchanged. Null or empty input appends nothing, so a null
     * message yields message:"".
     */
    private static void appendEscaped(String toEscape, StringBuilder builder) {
        if (toEscape == null || toEscape.length() == 0) {
            return;
        }
        int length = toEscape.length();
        for (int i = 0; i < length; i++) {
            char chr = toEscape.charAt(i);
            switch (chr) {
            case '"':
            case '\\':
                builder.append('\\');
                builder.append(chr);
                break;
            case '\b':
                builder.append("\\b");
                break;
            case '\t':
                builder.append("\\t");
                break;
            case '\r':
                builder.append("\\r");
                break;
            case '\n':
                builder.append("\\n");
                break;
            default:
                builder.append(chr);
            }
        }
    }
}
