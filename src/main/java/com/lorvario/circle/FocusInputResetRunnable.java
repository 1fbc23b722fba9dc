/*
 * Holds only the focus listener and goes through that listener's activity field to call
 * resetInputState on the room when run.
 */
package com.lorvario.circle;

/**
 * When run, this resets the room's input state.
 */
class FocusInputResetRunnable implements Runnable {
    final ChatFocusListener focusListener;
    FocusInputResetRunnable(ChatFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void run() {
        focusListener.activity.resetInputState();
    }
}
