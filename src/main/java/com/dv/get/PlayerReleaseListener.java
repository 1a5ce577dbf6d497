/*
 * Frees each MediaPlayer once playback completes, ignoring any error that release throws.
 */
package com.dv.get;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            mp.release();
        } catch (Throwable e) {
        }
    }
}
