/*
 * Animates the visualizer with a random level every 150 ms, reposting itself on the activity's
 * handler until that callback is removed.
 */
package com.lorvario.microinterviews;

import android.util.Log;

/**
 * 访谈专区播放时动画效果监听
 *
 */
class VisualizerUpdater implements Runnable {

    final VoiceRoomActivity activity;
    
    VisualizerUpdater(VoiceRoomActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Math.random() is in [0, 1), so the level falls in 30 to 49; e.g. 0.5 gives 10 + 30 = 40.
        int visualizerNum = (int) (Math.random() * 20) + 30;
        Log.d("visualizerNum", "visualizerNum==" + visualizerNum);
        activity.visualizerView.setLevel(visualizerNum);
        activity.handler.postDelayed(this, 150);
    }
}
