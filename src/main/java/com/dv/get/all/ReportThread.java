/*
 * Background thread that runs a single sendPending pass, started by ReportSender.sendAsync.
 */
package com.dv.get.all;

final class ReportThread extends Thread {
    @Override
    public void run() {
        ReportSender.sendPending();
    };
}
