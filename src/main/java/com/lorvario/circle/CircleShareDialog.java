/*
 * A confirmation dialog that sends one share down one of six paths, picked by a fixed order of
 * checks.
 */
package com.lorvario.circle;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.util.AppUtils;

/**
 * "Share to this circle?" dialog. Confirm sends the share by its kind: a circle card (type 3) goes
 * into the open room or private chat, everything else into the picked circle.
 */
class CircleShareDialog extends BaseDialog {
	final CircleShareActivity activity;

	CircleShareDialog(Context context, CircleShareActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		dismiss();
		CircleShareActivity a = activity;
		// The tapped circle's id as text. It is the target of every path except the card path.
		String picked = String.valueOf(a.circleId);
		// Type 3 sends the card to circleNum through shareUserCard. The picked id only goes into
		// the card's params JSON; for example, id 88 gives {"circleNum":"88"}.
		if (a.shareType == 3) {
			// guess: the server builds the card of the picked circle (title, content, params, share
			// type "circle_card") and it is sent to circleNum, the room or the private chat topic
			a.shareUserCard(a, a.userId, a.circleName, a.circleName, "{\"circleNum\":\"" + picked + "\"}", "circle_card");
		} else if (a.shareType == 101) {
			try {
				// Reads the image at streamUri through the content resolver. Any exception, such
				// as a stream that can't be opened, shows a failure toast and nothing is sent.
				a.shareImage(picked, BitmapFactory.decodeStream(a.getContentResolver().openInputStream(a.streamUri)));
			} catch (Exception e) {
				AppUtils.showShortToast("分享失败", a);
			}
		} else if (a.shareType == 102) {
			a.shareTopic(a.shareText, picked);
		} else if (a.shareBitmap != null) {
			a.shareImage(picked, a.shareBitmap);
		} else if (a.stockFdm != null) {
			a.shareToCircle(a.stockFdm, picked);
		} else {
			a.shareStock(a.userId, picked, a.shareContent);
		}
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
