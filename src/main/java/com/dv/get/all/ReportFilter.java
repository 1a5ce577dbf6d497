/*
 * Accepts only file names ending in ".report", the suffix CrashHandler gives each report.
 */
package com.dv.get.all;

import java.io.File;
import java.io.FilenameFilter;

final class ReportFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".report");
    }
}
