/*
 * Sends recognised speech text to the layout's answer web view, then sets input mode 1 and voice
 * state 1.
 */
package com.jaldelin.stock.biaoge;

import android.text.TextUtils;

import com.jaldelin.stock.component.web.WebViewLifecycle;

class SpeechResultRunnable implements Runnable {

    final IntelligentAnswerInputLayout layout;
    final String text;

    SpeechResultRunnable(IntelligentAnswerInputLayout layout, String text) {
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void run() {
        // Null or empty text skips sending, but the mode and state are still reset.
        if(!TextUtils.isEmpty(text)){
            WebViewLifecycle.sendText(layout.answerWebView, text);
        }
        layout.switchInputMode(1);
        layout.setVoiceState(1);
    }
}
