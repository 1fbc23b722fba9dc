/*
 * Click listener that closes the given password window without reading or reporting the typed
 * input.
 */
package com.torvora.app.sjkh.keyboard;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SecurePasswordWindow securePasswordWindow;

    CancelClickListener(SecurePasswordWindow popupWindow) {
        this.securePasswordWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        securePasswordWindow.dismiss();
    }
}
