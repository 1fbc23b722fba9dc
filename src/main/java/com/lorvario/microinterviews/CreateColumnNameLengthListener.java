/*
 * A listener type that a TextLengthWatcher can call with the remaining character count. It keeps
 * the CreateColumnActivity it was built for.
 */
package com.lorvario.microinterviews;

import com.lorvario.util.TextLengthWatcher;

/**
 * 创建访谈
 *
 */
class CreateColumnNameLengthListener implements TextLengthWatcher.RemainingLengthListener {

    /**
     * Set once in the constructor and never reassigned.
     */
    final CreateColumnActivity activity;
    
    CreateColumnNameLengthListener(CreateColumnActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Does nothing. Changes in remaining text length are ignored here.
     */
    @Override
    public void onRemainingChanged(int remainingLength) {
    }
}
