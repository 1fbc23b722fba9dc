/*
 * Makes the input layout's hint view visible when this runnable is executed.
 */
package com.jaldelin.stock.biaoge;

import android.view.View;

class ShowHintRunnable implements Runnable {

    final IntelligentAnswerInputLayout layout;

    ShowHintRunnable(IntelligentAnswerInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.hintView.setVisibility(View.VISIBLE);
    }
}
