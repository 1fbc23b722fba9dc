/*
 * Save callback of the doodle layout. Cancelling closes the activity. Saving writes the bitmap to
 * a cached file and uploads it. The file is kept in doodleFile, so a later save reuses that file
 * and uploads it under the new name without writing the new bitmap.
 */
package com.lorvario.microinterviews;

import android.graphics.Bitmap;
import android.view.Gravity;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.util.AppUtils;

import java.io.IOException;

class VoiceDoodleUploadCallback implements DoodleLayout.SaveCallback {

    final VoiceDoodleActivity activity;

    VoiceDoodleUploadCallback(VoiceDoodleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    /**
     * Description:上传涂鸦到服务器
     */
    @Override
    public void onSave(Bitmap bmp) {
        // The name joins the current time in milliseconds, the user id and the issue id. For
        // example, time 1000, user 42 and issue 7 give "1000427.png.bm".
        String fileName = "" + System.currentTimeMillis()
                + activity.getApp().getCurrentUser().getUserId()
                + activity.issueId + ".png.bm";
        if (fileName == null || bmp == null) {
            return;
        }
        try {
            if (activity.doodleFile == null) {
                activity.doodleFile = activity.getApp().getFileCache()
                        .getFile(fileName);

                activity.getApp().getFileCache().writeBitmap(activity.doodleFile, bmp);
            }
            AppUtils.logMessage(2, "file "
                    + activity.doodleFile.getName()
                    + activity.doodleFile.length());
            activity.uploadDoodle(fileName,
                    activity.doodleFile);
        } catch (IOException e) {
            // An IOException from the cache write is reported as a storage problem. The send flag
            // is then cleared and the activity is closed.
            AppUtils.showToastWithGravity(activity,
                    "发送失败,原因你可能取出sd card了,请检查",
                    Gravity.CENTER);
            activity.doodleView.setSend(false);
            activity.finish();
        }
    }


}
