/*
 * Reacts to the voice controller's proximity sensor by switching the activity's volume stream: far
 * selects the music stream and near selects the voice-call stream. While the player is playing,
 * each switch resets it and posts a runnable on the activity's handler for one second later. onFar
 * also shows a switch tip.
 */
package com.lorvario.microinterviews;

import android.media.AudioManager;
import android.view.View;

import com.lorvario.microinterviews.util.ui.MVVoiceControler;
import com.lorvario.util.AppUtils;

class VoiceRoomControlListener implements MVVoiceControler.SensorStateListener {

    final VoiceRoomActivity activity;

    VoiceRoomControlListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    // 远离听筒：切回媒体音量播放
    @Override
    public void onFar() {
        // The stream is set before any early return, so the hardware volume keys follow the sensor
        // even when nothing is playing.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            // The tip is made visible together with posting a delayed runnable, so while it shows
            // this returns without queuing another reset.
            if (activity.switchTipView.getVisibility() == View.VISIBLE) {
                return;
            }

            activity.switchTipView.setVisibility(View.VISIBLE);
            AppUtils.resetMediaPlayer(activity.mediaPlayer);
            Runnable runnable = new VoiceRoomHideTipThenPlayRunnable(this);
            activity.handler.postDelayed(runnable, 1000L);
        }
        if (activity.mediaPlayer != null
                && activity.mediaPlayer.isPlaying()) {
            if (activity.switchTipView.getVisibility() == View.VISIBLE) {
                return;
            }
            activity.switchTipView.setVisibility(View.VISIBLE);
            AppUtils.resetMediaPlayer(activity.mediaPlayer);
            Runnable runnable = new VoiceRoomPlayThenHideTipRunnable(this);
            activity.handler.postDelayed(runnable, 1000L);

        }
    }

    // 贴近听筒：切到通话音量播放
    @Override
    public void onNear() {
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {

            // The progress runnable is removed before the reset, so the progress bar stops
            // updating during the one-second delay.
            activity.handler.removeCallbacks(activity.progressRunnable);
            AppUtils.resetMediaPlayer(activity.mediaPlayer);
            // After the delay, VoiceRoomRestoreRunnable replays the activity's audioPath.
            Runnable runnable = new VoiceRoomRestoreRunnable(this);
            activity.handler.postDelayed(runnable, 1000L);
        }
        if (activity.mediaPlayer != null
                && activity.mediaPlayer.isPlaying()) {
            activity.handler.removeCallbacks(activity.progressRunnable);
            AppUtils.resetMediaPlayer(activity.mediaPlayer);
            Runnable runnable = new VoiceRoomPlayAudioRunnable(this);
            activity.handler.postDelayed(runnable, 1000L);
        }

    }


}
