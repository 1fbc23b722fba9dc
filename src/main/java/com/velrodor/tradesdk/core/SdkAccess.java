/*
 * Gives core classes one access point, bound to the application context, for the stored feature
 * code, string transformation, and saving or reading app-private files. getInstance stores the
 * application context of whatever context it receives before returning the single instance. Every
 * method therefore assumes getInstance has run at least once. The feature code is kept per
 * environment, chosen by TAFManager.isTestEnv.
 */
package com.velrodor.tradesdk.core;

import android.content.Context;

import com.tormetra.network.android.TAFManager;
import com.velrodor.tradesdk.db.GoldDbHelper;
import com.velrodor.tradesdk.util.CryptoUtil;

class SdkAccess {
    private static String TAG = GoldTradeClient.class.getSimpleName();
    private static Context appContext = null;

    private SdkAccess() {
    }

    public static SdkAccess getInstance(Context context) {
        // Each call overwrites the shared static context with the application context, so a
        // shorter-lived context passed in is not kept.
        appContext = context.getApplicationContext();
        return Holder.instance;
    }

    String getFeatureCode() {
        // Reads the row for the environment current at call time, so switching environments
        // changes which code is returned.
        return GoldDbHelper.getInstance(appContext).getFeatureCode(TAFManager.isTestEnv(appContext));
    }

    String transformString(String source) {
        return CryptoUtil.transformString(appContext, source);
    }

    void saveEncrypted(byte[] data, String filename) {
        CryptoUtil.saveEncrypted(data, appContext, filename);
    }

    /** Writes data as it is to the app's private file filename. */
    void saveFile(byte[] data, String filename) throws java.io.IOException {
        // MODE_PRIVATE replaces any existing content. The stream is closed even if write throws,
        // and the IOException reaches the caller.
        java.io.FileOutputStream out = appContext.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** The text of the app's private file filename, or "" when there is none. */
    String readFile(String filename) {
        try {
            java.io.InputStream in = appContext.openFileInput(filename);
            try {
                java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Collects all bytes before decoding, so a multi-byte UTF-8 character split across
                // two reads still decodes correctly.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            // Any failure to open or read, including a file that does not exist, gives an empty
            // string instead of an exception.
            return "";
        }
    }

    void setFeatureCode(String featureCode) {
        // Writes the row for the current environment, the same row getFeatureCode reads.
        GoldDbHelper.getInstance(appContext).updateFeatureCode(featureCode, TAFManager.isTestEnv(appContext));
    }

    private static class Holder {
        static SdkAccess instance = new SdkAccess();
    }
}
