package com.lorvario.circle;

/**
 * When run, this resets the room's input state. It does not scroll by itself.
 */
class ScrollToBottomRunnable implements Runnable {
    final ChatFocusListener focusListener;
    ScrollToBottomRunnable(ChatFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void run() {
        focusListener.activity.resetInputState();
    }
}
