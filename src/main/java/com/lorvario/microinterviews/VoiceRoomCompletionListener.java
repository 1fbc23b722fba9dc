/*
 * Moves to the next voice clip when one ends. If clips remain after playIndex, the gallery is
 * reselected there and sent a right-key press. After the last clip, playback stops and the
 * progress bar and its runnable are reset.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;
import android.view.KeyEvent;

class VoiceRoomCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceRoomActivity activity;

    VoiceRoomCompletionListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        activity.playing = false;
        // For example, with 3 clips, indexes 0 and 1 move on to the next clip and index 2 stops.
        if (activity.playIndex < activity.voiceAdapter.getCount() - 1) {
            // 还有下一条，切到下一条继续播放
            activity.voiceGallery
                    .setSelection(activity.playIndex, false);
            activity.voiceGallery.onKeyDown(
                    KeyEvent.KEYCODE_DPAD_RIGHT, null);
        } else {
            activity.stopPlaying();
            activity.progressBar.setProgress(0);
            activity.handler.removeCallbacks(activity.progressRunnable);
        }
    }


}
