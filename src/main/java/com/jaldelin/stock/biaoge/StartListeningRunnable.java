/*
 * Prepares the layout for a new listening session and sets voice state 2.
 */
package com.jaldelin.stock.biaoge;

import android.view.View;

class StartListeningRunnable implements Runnable {

    final IntelligentAnswerInputLayout layout;

    StartListeningRunnable(IntelligentAnswerInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Volumes are cleared before the views are shown, so bars from an earlier session are not
        // drawn.
        layout.leftVolumeView.resetVolumes();
        layout.leftVolumeView.setVisibility(View.VISIBLE);
        layout.rightVolumeView.resetVolumes();
        layout.rightVolumeView.setVisibility(View.VISIBLE);
        layout.setVoiceState(2);
    }

}
