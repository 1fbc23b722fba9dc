/*
 * Refreshes the newest sticker on the top layer. It recaptures a bitmap of the bottom LinearLayout
 * paired with it by index and sets that as its image. It then resizes the sticker to that layout's
 * current size and redraws its border. The top layer needs at least one child.
 */
package com.lorvario.chat.stock;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.lorvario.h.sticker.view.StickerImageView;
import com.lorvario.util.AppUtils;

class SnapshotRunnable implements Runnable {
	final DoodleLayout owner;

	SnapshotRunnable(DoodleLayout owner) {
		this.owner = owner;
	}

	public void run() {
		// 复制一份
		final StickerImageView s = (StickerImageView) this.owner.getTopLayout().getChildAt(
				this.owner.getTopLayout().getChildCount() - 1);
		Bitmap bitmap = null;

		LinearLayout parent = (LinearLayout) this.owner.getBottomLayout().getChildAt(
				s.getIndex());
		bitmap = AppUtils.captureViewBitmap(parent);

		Drawable drawable = new BitmapDrawable(bitmap);
		s.setImageDrawable(drawable);

		s.updateSize(parent.getWidth(), parent.getHeight());

		// 刷新选择框
		s.setSelectedBorder(s.mappedRect);
	}
}
