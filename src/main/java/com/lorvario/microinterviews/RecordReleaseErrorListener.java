package com.lorvario.microinterviews;

import android.media.MediaPlayer;

import com.lorvario.util.AppUtils;

/**
 * For one-time players: an error releases the player for good, unlike the reset used by the
 * reusable player.
 */
final class RecordReleaseErrorListener implements MediaPlayer.OnErrorListener {
	final RecordActivity activity;

	RecordReleaseErrorListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.showShortToast("播放异常", activity);
		mp.release();
		return false;
	}
}
