package com.lorvario.chat;

class FocusInputResetRunnable implements Runnable {
    final InputFocusChangeListener focusListener;

    FocusInputResetRunnable(InputFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void run() {
        focusListener.activity.resetInputState();
    }
}
