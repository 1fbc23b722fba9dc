package com.lorvario.microinterviews;

import com.lorvario.util.TextLengthWatcher;

/**
 * 创建访谈
 *
 */
class CreateColumnProgressListener implements TextLengthWatcher.RemainingLengthListener {

    final CreateColumnActivity activity;
    
    CreateColumnProgressListener(CreateColumnActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Does nothing. Changes in remaining text length are ignored here.
     */
    @Override
    public void onRemainingChanged(int remainingLength) {
    }
}
