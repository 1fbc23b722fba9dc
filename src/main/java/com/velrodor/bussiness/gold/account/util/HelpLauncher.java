/*
 * Opens the help page in the web dialog activity and turns a password into its MD5 hex digest.
 */
package com.velrodor.bussiness.gold.account.util;

import android.app.Activity;
import android.content.Intent;

import com.velrodor.bussiness.gold.account.activitys.UPGoldWebDialogActivity;
import com.velrodor.sdk.util.codec.Md5Utils;

/**
 * The account opening's help page, and the form in which a chosen password leaves the app.
 */
public class HelpLauncher {
    static final String HELP_URL = "https://open-account.example/gold/help";

    /** Shows the help page in the web dialog. */
    public static void openHelp(Activity activity) {
        Intent intent = new Intent(activity, UPGoldWebDialogActivity.class);
        // The address travels in the extra named url.
        intent.putExtra("url", HELP_URL);
        activity.startActivity(intent);
    }

    /** The password is never sent as typed: its MD5 digest, in hex. */
    public static String encrypt(String password) {
        // MD5 is deterministic, so equal passwords give equal strings.
        return Md5Utils.md5Hex(password);
    }
}
