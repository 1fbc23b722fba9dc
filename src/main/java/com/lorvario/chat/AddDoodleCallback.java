/*
 * Bridges the doodle board to ChatAddDoodleActivity. A saved drawing is encoded as PNG bytes and
 * handed to ChatShareActivity as a "bitmap" share, and then the board closes. Cancelling passes to
 * the activity's own cancel handler.
 */
package com.lorvario.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class AddDoodleCallback implements DoodleLayout.SaveCallback {
	final ChatAddDoodleActivity activity;

	AddDoodleCallback(ChatAddDoodleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSave(Bitmap bitmap) {
		Bundle bundle = new Bundle();
		bundle.putString("shareType", "bitmap");
		bundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(bitmap));
		IntentUtil.startActivity((Context) activity, ChatShareActivity.class, bundle);
		activity.finish();// 分享后就关闭画板
	}

	@Override
	public void onCancel() {
		activity.cancelDoodle();
	}

}
