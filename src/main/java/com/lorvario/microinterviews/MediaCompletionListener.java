/*
 * When the media player finishes a track, asks the activity to play the next issue, so playback
 * runs from one issue to the next.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;

/**
 * 访谈专区播放完成状态监听
 *
 */
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceRoomActivity activity;
    
    MediaCompletionListener(VoiceRoomActivity activity) {
        this.activity = activity;

    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playNextIssue();
    }
}
