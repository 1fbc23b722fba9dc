/*
 * Routes photo menu picks by position: one starts the camera, one opens the image gallery, and any
 * other opens the stock menu activity tagged with the position. The camera and gallery use
 * distinct request codes on the owner's activity.
 */
package com.lorvario.social.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.AppUtils;
import com.lorvario.social.view.TjrsocialStockMenuActivity;

import java.io.File;

class PhotoMenuClickListener implements AdapterView.OnItemClickListener {
    final ShareFragment owner;

    PhotoMenuClickListener(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        switch (i) {
            case 4:
                if (!AppUtils.isSdCardMounted()) {
                    AppUtils.showToastWithGravity(owner.activity, "SD卡不存在,请检查...", Gravity.BOTTOM);
                } else {
                    try {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        File photoFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        // The "output" extra asks the camera to write the full image to temp.jpg
                        // in the external storage root rather than return a thumbnail.
                        intent.putExtra("output", Uri.fromFile(photoFile));
                        owner.activity.startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        AppUtils.showToastWithGravity(owner.activity, "请确认是否有摄相功能!", Gravity.BOTTOM);
                    }
                }
                break;

            case 5:
                Intent pickIntent = new Intent("android.intent.action.PICK", null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                owner.activity.startActivityForResult(pickIntent, 1);
                break;

            default:
                if (!AppUtils.isSdCardMounted()) {
                    AppUtils.showToastWithGravity(owner.activity, "SD卡不存在,请检查...", Gravity.BOTTOM);
                } else {
                    if (owner.menuArgs != null) {
                        // The clicked position is written as "type" into the shared bundle,
                        // overwriting any earlier value; with no bundle the click does nothing.
                        owner.menuArgs.putInt("type", i);
                        AppUtils.pageJump(owner.activity, TjrsocialStockMenuActivity.class, false, false, owner.menuArgs);
                    }
                }
                break;
        }
    }
}
