package com.lorvario.microinterviews;

import android.media.MediaPlayer;

import com.lorvario.util.AppUtils;

/**
 * On a playback error the player and any background music are reset; returning false leaves error
 * handling to the framework.
 */
final class RecordPlayerErrorListener implements MediaPlayer.OnErrorListener {
	final RecordActivity activity;

	RecordPlayerErrorListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.showShortToast("播放异常", activity);
		mp.reset();
		if (activity.bgMusicPlayer != null) {
			activity.bgMusicPlayer.reset();
		}
		return false;
	}
}
