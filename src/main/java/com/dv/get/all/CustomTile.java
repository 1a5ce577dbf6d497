package com.dv.get.all;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.quicksettings.TileService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dv.get.Back;
import com.dv.get.AppUtils;

/**
 * Quick Settings tile showing whether the background service runs. Tapping it toggles the service.
 */
@SuppressLint("NewApi")

public class CustomTile extends TileService {
    
    private BroadcastReceiver tileReceiver = new TileReceiver(this);
    
    // Called when your app can update your tile.
    @Override
    public void onStartListening() {
        super.onStartListening();
        // Refreshes the tile once before waiting for "tile-update" broadcasts, so it is correct
        // from the start.
        tileReceiver.onReceive(getApplicationContext(), new Intent());
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(tileReceiver, new IntentFilter("tile-update"));
    }

    // Called when your app can no longer update your tile.
    @Override
    public void onStopListening() {
        // Unregisters first so that no broadcast updates the tile after this last refresh.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tileReceiver);
        tileReceiver.onReceive(getApplicationContext(), new Intent());
        super.onStopListening();
    }

    // Called when the user taps on your tile in an active or inactive state.
    @Override
    public void onClick() {
        super.onClick();
        // A tap while the service runs only clears appRunning; otherwise the service is started.
        if (Back.running) {
            AppUtils.appRunning = false;
        } else {
            AppUtils.startService(getApplicationContext());
        }
    }

}
