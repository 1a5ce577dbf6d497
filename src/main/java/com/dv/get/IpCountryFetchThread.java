/*
 * Looks up the user's country once on a background thread and saves it to preferences. Before any
 * network access, the start timestamp is written under A_IPC, so it is recorded even if the lookup
 * fails.
 */
package com.dv.get;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

final class IpCountryFetchThread extends Thread {
    final long timestamp;

    IpCountryFetchThread(long timestamp) {
        super();
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        AppUtils.prefsEditor().putLong("A_IPC", timestamp).commit();
        // Waits three seconds before connecting.
        AppUtils.sleep(3000L);
        HttpURLConnection uc = null;
        try {
            uc = (HttpURLConnection) (new URL("http://ip-api.com/line").openConnection());
            BufferedReader reader = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            ArrayList<String> lines = new ArrayList<String>();
            String line;
            while ((line = reader.readLine()) != null)
                lines.add(line);
            // Saves only when the first reply line starts with success and the third line is
            // exactly two characters. A reply with fewer than three lines makes get(2) throw; the
            // empty catch then drops it, so nothing is saved.
            if (lines.size() != 0 && lines.get(0).startsWith("success") && lines.get(2).length() == 2)
                AppUtils.prefsEditor().putString("USER_COUNTRY_6", lines.get(2)).commit();
        } catch (Throwable e) {
        } finally {
            // Closing the connection releases its socket and the reply stream read above.
            if (uc != null) uc.disconnect();
        }
    }
}
