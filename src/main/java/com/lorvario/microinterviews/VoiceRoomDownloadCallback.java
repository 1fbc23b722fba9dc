/*
 * Callback for a voice file download. onStart marks the column as downloading and shows a loading
 * dialog. onResult hides the dialog and clears the flag, then plays the file from the voice cache
 * if the download succeeded.
 */
package com.lorvario.microinterviews;

import com.lorvario.R;
import com.lorvario.microinterviews.entity.ColumnEntity;
import com.lorvario.microinterviews.task.FetchTalkTask;
import com.lorvario.util.AppUtils;

class VoiceRoomDownloadCallback implements FetchTalkTask.Callback {

    final VoiceRoomActivity activity;
    final ColumnEntity entity;
    final String fileName;

    VoiceRoomDownloadCallback(VoiceRoomActivity activity, ColumnEntity entity, String fileName) {
        this.activity = activity;
        this.entity = entity;
        this.fileName = fileName;
    }

    @Override
    public void onStart() {
        entity.downloading = true;
        activity
                .showProgressDialog(activity
                                .getResources()
                                .getString(
                                        R.string.loading_date_message));
    }

    /**
     * Description:下载完成并开始播放voice
     */
    @Override
    public void onResult(String result, Exception error) {

        activity.dismissProgressDialog();
        // The flag is cleared before the result is checked, so it is reset on the failure path as
        // well.
        entity.downloading = false;
        AppUtils.logMessage(2, "下载完成" + fileName
                + "result is" + result);
        // A null result or a non-null error counts as failure, and playback is stopped rather than
        // left waiting.
        if (result == null || error != null) {
            // 异常处理
            activity.stopPlaying();
            return;
        }
        // The file is played from the cache, not from result, so a successful result with no
        // cached file plays nothing.
        if (activity.voiceFileCache.exists(fileName)) {
            activity
                    .playVoice(activity.voiceFileCache
                            .getFile(fileName)
                            .getPath());
        }
    }


}
