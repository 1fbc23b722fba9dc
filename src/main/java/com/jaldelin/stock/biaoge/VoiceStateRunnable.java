/*
 * Applies a voice state, captured when the runnable is built, through the layout's
 * setVoiceStateOnUI when run.
 */
package com.jaldelin.stock.biaoge;

class VoiceStateRunnable implements Runnable {
    final IntelligentAnswerInputLayout layout;
    final int state;

    VoiceStateRunnable(IntelligentAnswerInputLayout layout, int state) {
        this.layout = layout;
        this.state = state;
    }

    @Override
    public void run() {
        layout.setVoiceStateOnUI(state);
    }
}
