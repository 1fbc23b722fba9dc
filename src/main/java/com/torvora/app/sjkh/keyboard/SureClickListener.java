/*
 * Confirm-button listener that passes the secure field's two outputs to the window's handler, then
 * closes the window.
 */
package com.torvora.app.sjkh.keyboard;

import android.view.View;

class SureClickListener implements View.OnClickListener {
    final SecurePasswordWindow securePasswordWindow;

    SureClickListener(SecurePasswordWindow popupWindow) {
        this.securePasswordWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        String text = securePasswordWindow.passGuardEdit.getOutput1();
        String cipher = securePasswordWindow.passGuardEdit.getOutput2();
        // The handler runs before dismiss, so it sees the window still shown.
        securePasswordWindow.onPasswordConfirmed(text, cipher);
        securePasswordWindow.dismiss();
    }
}
