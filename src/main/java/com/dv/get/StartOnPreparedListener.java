/*
 * Starts playback as soon as the media player is prepared, ignoring any error.
 */
package com.dv.get;

import android.media.MediaPlayer;

final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener{
	public void onPrepared(MediaPlayer mp){
			try{ mp.start(); }catch(Throwable e){}
	}
}
