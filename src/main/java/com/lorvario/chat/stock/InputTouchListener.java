/*
 * Forwards a touch-down on the panel's input field to its listener, only while the panel is in
 * mode 1 or 3.
 */
package com.lorvario.chat.stock;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
  final StockInputPanel panel;
  
  InputTouchListener(StockInputPanel panel) {
    this.panel = panel;
  }
  
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if ((panel.mode == 1 ||
        panel.mode == 3) && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      if (panel.listener != null) {
        panel.listener.onInputTouched(panel.inputField);
      }
    }
    // Returning false lets the field also handle the touch normally.
    return false;
  }
}
