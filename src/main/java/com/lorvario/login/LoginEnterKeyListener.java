/*
 * Starts login when Enter is pressed in the watched view.
 */
package com.lorvario.login;

import android.view.KeyEvent;
import android.view.View;

/** 键盘Enter键的监听 */
class LoginEnterKeyListener implements View.OnKeyListener {
    final LoginActivity owner;

    LoginEnterKeyListener(final LoginActivity loginActivity) {
        owner = loginActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN, so one press triggers one login instead of one per down and
        // up.
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.login();
        }
        // Returning false lets the view keep handling the key.
        return false;
    }
}
