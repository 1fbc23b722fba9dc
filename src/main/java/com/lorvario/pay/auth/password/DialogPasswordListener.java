/*
 * Starts server verification each time the dialog's grid is fully entered.
 */
package com.lorvario.pay.auth.password;

import com.lorvario.pay.password.widget.GridPasswordView;
import com.lorvario.util.AppUtils;

class DialogPasswordListener implements GridPasswordView.OnPasswordChangedListener {
    final PasswordDialog dialog;

    DialogPasswordListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPasswordChanged(String psw) {
    }

    @Override
    public void onPasswordFinished(String psw) {
        // Clearing the grid and the old message readies the dialog for a retry; any earlier verify
        // task is cancelled before a new one starts.
        this.dialog.passwordView.clear();
        this.dialog.messageView.setText("");
        AppUtils.cancelTask(this.dialog.verifyTask);
        this.dialog.verifyTask = (PasswordDialog.VerifyTask) this.dialog.new VerifyTask(psw).executeTask(new Void[0]);
    }
}
