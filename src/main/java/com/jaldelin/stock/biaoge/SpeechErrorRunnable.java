/*
 * Reacts to a speech recognition error on the input layout. It hides both volume views and moves
 * the layout to voice state 4.
 */
package com.jaldelin.stock.biaoge;

import android.view.View;

import com.iflytek.cloud.SpeechError;

class SpeechErrorRunnable implements Runnable {

    final IntelligentAnswerInputLayout layout;
    final SpeechError error;

    SpeechErrorRunnable(IntelligentAnswerInputLayout layout, SpeechError error) {
        this.layout = layout;
        this.error = error;
    }

    @Override
    public void run() {
        int errorCode = error.getErrorCode();
        // Every error code currently reaches the default branch, so all errors get the same
        // handling whatever their code.
        switch (errorCode) {

            default:
                layout.leftVolumeView.setVisibility(View.INVISIBLE);
                layout.rightVolumeView.setVisibility(View.INVISIBLE);
                layout.setVoiceState(4);
                break;
        }
    }
}
