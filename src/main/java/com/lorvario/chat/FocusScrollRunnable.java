package com.lorvario.chat;

class FocusScrollRunnable implements Runnable {
    final InputFocusChangeListener focusListener;

    FocusScrollRunnable(InputFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void run() {
        focusListener.activity.resetInputState();
    }
}
