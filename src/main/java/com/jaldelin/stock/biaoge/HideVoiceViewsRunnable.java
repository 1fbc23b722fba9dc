/*
 * Hides both volume animation views of an input layout when run. INVISIBLE keeps their space in
 * the layout.
 */
package com.jaldelin.stock.biaoge;

import android.view.View;

class HideVoiceViewsRunnable implements Runnable {

    final IntelligentAnswerInputLayout layout;

    HideVoiceViewsRunnable(IntelligentAnswerInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.leftVolumeView.setVisibility(View.INVISIBLE);
        layout.rightVolumeView.setVisibility(View.INVISIBLE);
    }
}
