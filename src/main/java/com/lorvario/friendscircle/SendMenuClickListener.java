/*
 * Handles taps in the post screen's attachment menu. Positions 0 to 3 open the stock menu screen,
 * passing the position as the type and the talkie publish screen as the destination. Position 4
 * starts the camera writing to a new temp file, and position 5 opens an image picker; these two
 * use request codes 2 and 1. After a tap the talkie popup is dismissed if it is showing, except
 * when the camera path returns early.
 */
package com.lorvario.friendscircle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.social.view.TjrsocialStockMenuActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class SendMenuClickListener implements AdapterView.OnItemClickListener {

    final FriendCircleSendActivity sendActivity;


    SendMenuClickListener(FriendCircleSendActivity holder) {
        sendActivity = holder;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The tapped position, 0 to 3, is sent as the type value, along with the talkie
                // publish class name and resultType 1.
                bundle.putInt("type", position);
                bundle.putString("gotoActivity",
                        "com.lorvario.talkie.PublishTalkieActivity");
                bundle.putInt("resultType", 1);
                intent.putExtras(bundle);

                bundle.putLong("userId", sendActivity.userId);
                IntentUtil.startActivityWithIntent(sendActivity,
                        TjrsocialStockMenuActivity.class, intent);

                break;
            case 4:
                // 拍照操作
                if (!AppUtils.isSdCardMounted()) {
                    // Without a mounted SD card the method returns early after the toast, so the
                    // popup dismissal at the end is skipped.
                    AppUtils.showToastWithGravity(sendActivity, "SD卡不存在,您可以不上传图片创建",
                            Gravity.BOTTOM);
                    return;
                } else {
                    try {
                        // The file name is the current milliseconds followed by userId. For
                        // example, time 1000 and userId 42 give 100042.jpg.bm.
                        String filename = System
                                .currentTimeMillis()
                                + ""
                                + sendActivity.userId + ".jpg.bm";
                        // tempFile is kept on the activity so the image the camera writes can be
                        // found after the capture returns.
                        sendActivity.tempFile = sendActivity.fileManager
                                .getFile(filename);
                        Uri imageUri = Uri.fromFile(sendActivity.tempFile);
                        Intent captureIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra("orientation", 0);
                        // EXTRA_OUTPUT makes the camera save the full image to this Uri rather
                        // than returning a thumbnail.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // 启动拍照操作
                        IntentUtil.startActivityForResult(sendActivity,
                                captureIntent,
                                2);

                        // The popup is dismissed here and is checked again after the switch; by
                        // then isShowing is false, so the second dismiss is skipped.
                        if (sendActivity.talkiePopup != null
                                && sendActivity.talkiePopup.isShowing()) {
                            sendActivity.talkiePopup.dismiss();
                        }
                    } catch (Exception e) {
                        // Any exception while creating the file or starting the camera shows a
                        // toast instead of crashing.
                        AppUtils.showToastWithGravity(sendActivity, "参数错误",
                                Gravity.BOTTOM);
                    }
                }
                break;
            case 5:
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                innerIntent.setType("image/*");
                // The chooser lets the user pick which app supplies an openable image.
                Intent wrapperIntent = Intent.createChooser(innerIntent,
                        "选择图片");
                // Request code 1 marks a gallery pick, distinct from code 2 for the camera.
                IntentUtil
                        .startActivityForResult(sendActivity, wrapperIntent,
                                1);

                break;
        }
        // Runs for every position, including ones outside 0 to 5, but not after the SD card early
        // return.
        if (sendActivity.talkiePopup != null
                && sendActivity.talkiePopup.isShowing()) {
            sendActivity.talkiePopup.dismiss();
        }
    }
}
