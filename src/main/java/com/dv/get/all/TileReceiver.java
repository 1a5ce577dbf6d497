/*
 * Sets the quick-settings tile to active or inactive from Back.running and pushes the change.
 * CustomTile calls it directly and registers it for "tile-update" broadcasts, and any error while
 * updating is ignored.
 */
package com.dv.get.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.quicksettings.Tile;

import com.dv.get.Back;

class TileReceiver extends BroadcastReceiver {
    /**
     * The owning tile service, asked for its current Tile on each update.
     */
    final CustomTile tile;

    TileReceiver(CustomTile customTile) {
        tile = customTile;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Tile t = tile.getQsTile();
            t.setState(Back.running ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
            t.updateTile();
        } catch (Throwable ignore) { }
    }
};
