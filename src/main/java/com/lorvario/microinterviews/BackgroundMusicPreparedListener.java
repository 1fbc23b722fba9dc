/*
 * Starts the player as soon as it reports it is prepared, after logging under the "music" tag,
 * because MediaPlayer cannot start before preparation completes.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 访谈专区背景音乐播放监听
 *
 */
class BackgroundMusicPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final VoiceRoomActivity activity;
    
    BackgroundMusicPreparedListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("music", "背景音乐启动.........");
        mp.start();
    }
}
