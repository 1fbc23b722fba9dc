/*
 * Handles the canvas board's save result for ChatCanvasActivity. The bitmap is compressed into the
 * activity's shared extras Bundle under "bitmap", replacing any earlier image. What follows
 * depends on the activity's shareMode: mode 0 broadcasts the extras and then jumps pages, mode 1
 * only closes the canvas, and other values do nothing more.
 */
package com.lorvario.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.util.AppUtils;
import com.lorvario.util.AppUtils;

class BitmapShareCallback implements DoodleLayout.SaveCallback {
	final ChatCanvasActivity activity;

	BitmapShareCallback(ChatCanvasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSave(Bitmap bitmap) {
		boolean bitmapAvailable = bitmap != null;
		// A null bitmap or an unmounted SD card ends the save at once, with no toast, and leaves
		// the canvas open.
		if (!bitmapAvailable || !AppUtils.isSdCardMounted()) {
			return;
		}
		try {
			// 去掉旧的图片数据后重新放入
			activity.extras.remove("bitmap");
			activity.extras.putByteArray("bitmap",
					AppUtils.compressBitmapScaled(bitmap));
			switch (activity.shareMode) {
			case 0:
				Intent intent = new Intent(
						"com.lorvario.NOTIFICATION_SHOWNEWANDREFRESH");
				intent.putExtra("notificationMsgType",
						"");
				intent.putExtras(activity.extras);
				activity.sendBroadcast(intent);
				AppUtils.pageJump(activity, null, false, true);
				break;
			case 1:
				activity.cancelCanvas();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			AppUtils.showToastWithGravity(activity,
					"发送失败,原因你可能取出sd card了,请检查", Gravity.CENTER);
			activity.sendView.setSend(false);
			activity.cancelCanvas();
		}
	}

	@Override
	public void onCancel() {
		activity.cancelCanvas();
	}

}
