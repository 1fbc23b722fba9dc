package com.lorvario.microinterviews;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.microinterviews.task.SendCommentTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

import java.io.File;

/**
 * 语音直播涂鸦视图
 */
public class VoiceDoodleActivity extends TJRBaseActionBarSwipeBackActivity {
    DoodleLayout doodleView;

    private Bitmap bitmap;

    File doodleFile;

    String issueId;

    private Bundle extras;

    private SendCommentTask uploadTask;
    private boolean isGuest;

    public VoiceDoodleActivity() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is only built when onCreate did not finish early, so it can still be null here.
        if (doodleView != null) {
            doodleView.recycle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar.hide();
        extras = getIntent().getExtras();

        if (extras != null) {
            bitmap = (Bitmap) extras.getParcelable("data");
            // 获取issueId
            issueId = extras.getString("issueId");
            // 获取游客标识
            isGuest = extras.getBoolean("isGuest", false);
        }

        // Both extras are required; without either there is nothing to draw on or nowhere to send
        // it, so the activity closes at once.
        if (issueId == null || bitmap == null) {
            finish();
        } else {
            doodleView = new DoodleLayout(this, bitmap, true);
            doodleView.initView();
            doodleView.setBtnFinshText("发 送");
            setContentView(doodleView);

            // 完成涂鸦回调
            doodleView.setCallback(new VoiceDoodleUploadCallback(this));
        }
    }

    void uploadDoodle(String originBizId, File doodleFile) {
        // Any earlier send still running is cancelled first, so a repeated "send" leaves only one
        // live upload task.
        AppUtils.cancelTask(uploadTask);
        uploadTask = new VoiceDoodleSendTask(this, this, "img", -1, issueId, originBizId, doodleFile.getAbsolutePath(), isGuest);
        uploadTask.executeTask(new String[0]);
    }
}
