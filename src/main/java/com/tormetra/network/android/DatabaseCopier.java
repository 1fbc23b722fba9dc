/*
 * Copies one file to another through StreamUtils and reports the outcome as a boolean instead of
 * throwing.
 */
package com.tormetra.network.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database file, for looking at it off the device; a failure leaves no copy.
 */
final class DatabaseCopier {

    static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            StreamUtils.copy(in, out);
            return true;
        } catch (Exception e) {
            // The target is deleted on any failure, including when the source cannot be opened;
            // the result of delete is ignored.
            to.delete();
            return false;
        } finally {
            // Both streams are closed whatever the outcome; closeQuietly is handed null for a
            // stream that was never opened.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }
}
