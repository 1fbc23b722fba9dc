/*
 * Handles message 0 on SquareSendActivity's behalf by decoding the "bitmap" byte array from
 * intentExtras, saving it to a file and adding that file's name as an image.
 */
package com.lorvario.square;

import android.os.Handler;
import android.os.Message;

import com.lorvario.util.AppUtils;

import java.io.File;

class SquareSendImageHandler extends Handler {
    final SquareSendActivity activity;

    SquareSendImageHandler(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are ignored.
        if (msg.what == 0) {
            // Any exception while decoding, saving or adding is caught and dropped, so the image
            // is not added and pendingBitmap may already hold the decoded bitmap.
            try {
                byte[] bis = activity.intentExtras.getByteArray("bitmap");
                activity.pendingBitmap = AppUtils.bytesToBitmap(bis);
                File ifile = SquareSendActivity.saveBitmapToFile(activity, activity.pendingBitmap);
                SquareSendActivity.addImage(activity, ifile.getName());
            } catch (Exception e) {
            }
        }
    }
}
