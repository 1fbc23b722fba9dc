/*
 * Handles taps in the compose screen's popup menu by row position. Rows 0–3 open the stock menu
 * activity with the row index as "type". Row 4 launches the camera into a new file, and row 5
 * opens a chooser to pick an image. Results come back to the activity with request code 2 for the
 * camera and 1 for the picker. Afterwards the popup is dismissed if it is showing.
 */
package com.lorvario.square;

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

class SquareSendItemClickListener implements AdapterView.OnItemClickListener {

	final SquareSendActivity activity;
	
	SquareSendItemClickListener(SquareSendActivity activity) {
		this.activity = activity;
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
			// The tapped position becomes the "type" extra, so rows 0–3 map directly to types 0–3;
			// the gotoActivity string and resultType 1 travel with it.
			bundle.putInt("type", position);
			bundle.putString("gotoActivity", "com.lorvario.talkie.PublishTalkieActivity");
			bundle.putInt("resultType", 1);
			intent.putExtras(bundle);
			IntentUtil.startActivityWithIntent(activity, TjrsocialStockMenuActivity.class, intent);
			break;
		case 4:
			// With no mounted SD card the camera is not launched, and the early return skips the
			// popup dismiss at the end.
			if (!AppUtils.isSdCardMounted()) {
				AppUtils.showToastWithGravity(activity, "SD卡不存在,您可以不上传图片创建", Gravity.BOTTOM);
				return;
			} else {
				try {
					// The name joins the current time and userId; e.g. time 1700 and user 42 give
					// "170042.jpg.bm". The resulting file is kept in activity.cameraFile.
					String cameraFileName = "" + System.currentTimeMillis() + activity.userId + ".jpg.bm";
					activity.cameraFile = activity.fileStore.getFile(cameraFileName);
					Uri capturedImageUri = Uri.fromFile(activity.cameraFile);
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra("orientation", 0);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
					// 指定照相机拍照完后的图片的Uri，并返回拍照后的图像
					IntentUtil.startActivityForResult(activity, cameraIntent, 2);
					if (activity.talkiePopup != null && activity.talkiePopup.isShowing()) {
						activity.talkiePopup.dismiss();
					}
				} catch (Exception e) {
					// Any exception while building the file or launching the camera ends in a
					// bottom toast rather than propagating.
					AppUtils.showToastWithGravity(activity, "参数错误", Gravity.BOTTOM);
				}
			}
			break;
		case 5:
			Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
			pickIntent.setType("image/*");
			// Request code 1 marks an image pick, distinct from the camera's 2.
			IntentUtil.startActivityForResult(activity, Intent.createChooser(pickIntent, "选择图片"), 1);
			break;
		}
		// Runs for every position, including ones that match no case; only the row-4 SD card check
		// returns before it.
		if (activity.talkiePopup != null && activity.talkiePopup.isShowing()) {
			activity.talkiePopup.dismiss();
		}
	}

}
