package com.lorvario.circle;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class UploadPartyImagePickClickListener
    implements View.OnClickListener {

    final UploadPartyImageActivity activity;

    UploadPartyImagePickClickListener(UploadPartyImageActivity paramUploadPartyImageActivity) {
        activity = paramUploadPartyImageActivity;
    }

    @Override
    public void onClick(View paramView) {
        // Without an SD card no picker opens and a toast is shown at the bottom instead.
        if (this.activity.getApp().hasSdCard()) {
            Intent localIntent = new Intent("android.intent.action.PICK", null);
            localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 0 identifies the picked image when it comes back.
            IntentUtil.startActivityForResult(this.activity, localIntent, 0);
        } else {
            AppUtils.showToastWithGravity(this.activity, "SD\u5361\u4e0d\u5b58\u5728!", 80);
        }
    }
}
