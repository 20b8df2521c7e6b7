/*
 * When a track finishes, this logs the event and starts another randomly chosen track, since the
 * player does not loop.
 */
package com.renmelix.five;

import android.media.MediaPlayer;

import com.cymemex.rec.util.DebugLog;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer player) {
		DebugLog.logInfo("onCompletion", "changeAndPlayMusic");
		SoundManager.playNextTrack();
	}
}
