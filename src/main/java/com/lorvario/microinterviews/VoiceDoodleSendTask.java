/*
 * Send task for a doodle comment. When the base task finishes, the progress dialog is closed. On
 * success the task returns result code 1110 and finishes the activity. On failure it reports the
 * HTTP error and any server message. The doodle view's send flag is cleared on both paths.
 */
package com.lorvario.microinterviews;

import android.content.Intent;

import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.microinterviews.task.SendCommentTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;

class VoiceDoodleSendTask extends SendCommentTask {

    final VoiceDoodleActivity activity;

    VoiceDoodleSendTask(VoiceDoodleActivity activity, TJRBaseActionBarActivity context, String talkId, int floor, String replyTalkId, String issueid, String content, boolean isTouTu) {
        super(context, talkId, floor, replyTalkId, issueid, content, isTouTu);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object object) {
        // The result is cast to Boolean, so the base task's background step has to produce a
        // Boolean.
        handleResult((Boolean) object);
    }

    /**
     * Description:上传后的处理
     */
    protected void handleResult(Boolean b) {
        // The base class's onPostExecute runs first, before any activity state is changed.
        super.onPostExecute(b);
        activity.dismissProgressDialog();
        if (b) {
            activity.setResult(1110,
                    new Intent());
            activity.finish();
        } else {
            // 发送失败，提示用户失败原因
            if (getError() != null) {
                HttpErrorHandler.handleError(activity,
                        getError());
            }
            // Both checks can succeed, so one failed send can show both the error handler's
            // message and a toast with the server message.
            if (getRetCode() < 0 && getMsg() != null) {
                AppUtils.showShortToast(getMsg(), activity);
            }
        }
        // This sits after both branches, so setSend(false) is called whether the send succeeded or
        // failed.
        activity.doodleView.setSend(false);
    }


}
