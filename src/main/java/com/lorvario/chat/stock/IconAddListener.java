/*
 * Adds a sticker chosen from the sticker palette to the middle layer and records it on the
 * layout's undo list. The previous newest sticker loses its selection flag, and the new one gets a
 * matrix scale type with an identity matrix. Its bounds come from the pixel size of the decoded
 * drawable.
 */
package com.lorvario.chat.stock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvario.chat.doodle.DoodleBackgroundPanel;
import com.lorvario.h.sticker.view.StickerImageView;
import com.lorvario.util.AppUtils;

class IconAddListener implements DoodleBackgroundPanel.DrawableCallback {

	final DoodleLayout layout;

	@Override
	public void onDrawableSelected(int resource) {
		int childcount = layout.getmidLayout().getChildCount();
		// With ten stickers already present, no sticker is added and a toast is shown.
		if (childcount < 10) {
			if (childcount >= 1) {
				((StickerImageView) layout.getmidLayout().getChildAt(childcount - 1)).setNeedRect(false);
			}
			StickerImageView image = new StickerImageView(layout.activity);
			Bitmap bm = BitmapFactory.decodeResource(layout.activity.getResources(), layout.stickerPalette.getDrawable(resource));
			int h= bm.getHeight();
			int w=bm.getWidth();
			image.setImageResource(layout.stickerPalette.getDrawable(resource));
			image.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			image.setScaleType(ImageView.ScaleType.MATRIX);
			image.setTag(image);
			image.setImageMatrix(new Matrix());
			layout.getmidLayout().addView(image);	
			// The values come from the bitmap width and height. The decoded bitmap is used only for these
			// sizes and is recycled afterward.
			image.initBounds(w, h);
			image.setSelectedBorder(image.mappedRect);
			image.setNeedRect(true);	
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			// The pushed code is the current doodleType, which is 1 while the sticker tab is
			// selected, so undo later removes the newest middle-layer child.
			layout.deleteList.add(Integer.valueOf(layout.doodleType));
		} else {
			AppUtils.showToastWithGravity(layout.activity, "超过10个图标", Gravity.BOTTOM);
		}

	}

	IconAddListener(DoodleLayout textlayout) {
		layout = textlayout;
	}
}
