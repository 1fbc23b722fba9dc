/*
 * Abstract Activity base whose upload-result and upload-progress callbacks do nothing unless a
 * subclass overrides them. It also manages one lazily created spinner dialog, held in a public
 * field. showProgressDialog builds the dialog on first use, sets its message and shows it if
 * hidden, and dismissProgressDialog hides it.
 */
package com.torvora.app.sjkh.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 简介：文件上传完成回调
 */
public abstract class BaseFileUploadCallbackActivity extends Activity {

    /**
     * 进度提示框
     */
    public ProgressDialog progressDialog;

    /**
     * 文件上传结果回调
     * @param returnCode 返回码
     * @param fileId     文件fileId
     */
    public void onUploadResult(final int returnCode, final String fileId) {
    }

    /**
     * 文件上传进度回调
     * @param progressId 进度状态
     * @param fileId     文件fileId
     */
    public void onUploadProgress(int progressId, String fileId) {
    }

    public void showProgressDialog(Context context, String message) {
        // The dialog is built once and reused, so later calls only change the message and ignore
        // the context they pass.
        if (progressDialog == null) {
            createProgressDialog(context);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void createProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot close it and only dismissProgressDialog hides it.
        progressDialog.setCancelable(false);
    }

    public void dismissProgressDialog() {
        // Nothing is dismissed while the activity is finishing, or when the dialog was never
        // created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing() &&
                !BaseFileUploadCallbackActivity.this.isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
