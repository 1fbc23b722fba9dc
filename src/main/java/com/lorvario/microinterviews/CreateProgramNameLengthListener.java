/*
 * A listener type that a TextLengthWatcher can call with the remaining character count. It keeps
 * the CreateNewProgramActivity it was built for.
 */
package com.lorvario.microinterviews;

import com.lorvario.util.TextLengthWatcher;

/**
 * 创建新节目程度监听
 *
 */
class CreateProgramNameLengthListener implements TextLengthWatcher.RemainingLengthListener {

    /**
     * Set once in the constructor and never reassigned.
     */
    final CreateNewProgramActivity activity;
    
    CreateProgramNameLengthListener(CreateNewProgramActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Does nothing. Changes in remaining text length are ignored by this listener.
     */
    @Override
    public void onRemainingChanged(int remainingLength) {
    }
}
