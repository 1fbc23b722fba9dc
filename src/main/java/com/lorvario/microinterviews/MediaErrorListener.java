/*
 * On a media player error, logs the what and extra codes and shows a short toast saying comment
 * audio playback failed.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;

import com.lorvario.util.AppUtils;

/**
 * 访谈专区播放状态监听
 *
 */
class MediaErrorListener implements MediaPlayer.OnErrorListener {

    final VoiceRoomActivity activity;
    
    MediaErrorListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        AppUtils.logMessage(2, "what is" + what + " extra" + extra);
        AppUtils.showShortToast("评论音频播放错误", activity);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }
}
