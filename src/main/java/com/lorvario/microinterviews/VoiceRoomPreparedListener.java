/*
 * Starts playback as soon as the player is prepared. The progress display is then driven from the
 * length stored on the column at playIndex.
 */
package com.lorvario.microinterviews;

import android.media.MediaPlayer;
import android.util.Log;

import com.lorvario.microinterviews.entity.ColumnEntity;

class VoiceRoomPreparedListener implements MediaPlayer.OnPreparedListener {

    final VoiceRoomActivity activity;


    VoiceRoomPreparedListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        ColumnEntity column = activity.voiceAdapter
                .getEntity(activity.playIndex);
        if (column != null) {
            // This logs the player's duration next to the entity's second field, the value used
            // for progress below.
            Log.d("getDuration", "mp.getDuration()=="
                    + mp.getDuration() + "   entity.getSecond()=="
                    + column.second);
            // The progress span comes from column.second, not getDuration, converted to
            // milliseconds: 12 seconds gives 12000.
            activity.startPlayProgress(column.second * 1000);
        }

    }


}
