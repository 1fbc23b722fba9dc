/*
 * Shows five sticker thumbnails and, on touch, places a new StickerImageView on the DoodleLayout's
 * top layer. Each top-layer sticker is paired by index with a LinearLayout in the bottom layer.
 * That bottom view takes the sticker resource as background and is captured as a bitmap, which
 * becomes the top view's image. Thumbnails are downsampled by loadScaledBitmap toward 60 pixels,
 * and at most ten stickers may be on the top layer.
 */
package com.lorvario.chat.doodle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.h.sticker.view.StickerImageView;
import com.lorvario.R;
import com.lorvario.util.AppUtils;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class StickerPanel extends LinearLayout {
	public int[] stickers = new int[] { R.drawable.ic_chat_doodle_1,
			R.drawable.ic_chat_doodle_2, R.drawable.ic_chat_doodle_3, R.drawable.ic_chat_doodle_4,
			R.drawable.ic_chat_doodle_5 };
	private Map<Integer, StickerItem> items = new HashMap<Integer, StickerItem>();
	private Activity activity;
	private StickerItem selectedItem;
	private DoodleLayout doodleView;

	public StickerPanel(Activity context, DoodleLayout doodleView) {
		super(context);
		this.activity = context;
		this.doodleView = doodleView;
	}

	public void clear() {
		// 对每一个Item发出命令
		Iterator<Entry<Integer, StickerItem>> iterator = items.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, StickerItem> entry = iterator
					.next();
			StickerItem item = entry.getValue();
			BitmapDrawable old = ((BitmapDrawable) selectedItem.image
					.getDrawable());
			if (old != null) {
				Bitmap bitmaps = old.getBitmap();
				item.image.setImageBitmap(null);
				item.image.setImageDrawable(null);
				if (bitmaps != null && !bitmaps.isRecycled()) {
					bitmaps.recycle();
				}
			}
		}
		items.clear();
		removeAllViews();
	}

	public void populate() {
		if (items.size() == 0) {
			for (int i = 0; i < stickers.length; i++) {
				// selectedItem is reused as the loop variable and ends up pointing at the last
				// item built.
				selectedItem = items.get(i);
				int color = stickers[i];
				if (selectedItem == null) {
					View view = AppUtils.inflateLayout(
							R.layout.tjrstock_chat_doodle_item, activity);
					selectedItem = new StickerItem();
					selectedItem.image = (ImageView) view.findViewById(R.id.ivHeadurl);
					StickerTouchListener l = new StickerTouchListener(i);
					selectedItem.image.setOnTouchListener(l);
					selectedItem.image.setBackgroundResource(color);
					items.put(i, selectedItem);
					try {
						if (false) {
							throw (FileNotFoundException) null;
						}
						// The scaled bitmap replaces the full-size background resource set a few
						// lines above, so the thumbnail holds a downsampled copy.
						BitmapDrawable bd = new BitmapDrawable(
								loadScaledBitmap(color, activity));
						selectedItem.image.setBackgroundDrawable(bd);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					addView(view);
				}
			}
		}
	}

	private class StickerItem {
		ImageView image;
	}

	class StickerTouchListener implements OnTouchListener {
		private int index;

		StickerTouchListener(int index) {
			this.index = index;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 当有气泡放入背景
				int id = doodleView.getTopLayout().getChildCount();
				if (id >= 10) {
					AppUtils.showToastWithGravity(activity,
							"气泡文字超过10个",
							Gravity.BOTTOM);
					return true;
				} else {
					// Only the newest sticker keeps needRect set; the previous last child is
					// switched off before the new one is added.
					if (id >= 1) {
						StickerImageView old = (StickerImageView) doodleView
								.getTopLayout().getChildAt(id - 1);
						old.setNeedRect(false);
					}
					
					StickerImageView s = new StickerImageView(activity);
					// Indexes start at 1: with three stickers placed, the new one gets index 4 and
					// pairs with bottom child 4. The bottom layout must hold a LinearLayout at
					// that position.
					s.setIndex(id + 1);
					LinearLayout l = (LinearLayout) doodleView
							.getBottomLayout().getChildAt(s.getIndex());
					// This is decoded only to read the sticker's pixel size for the bottom view's
					// minimums, and it is recycled once the sticker is added.
					Bitmap nBitmap = BitmapFactory.decodeResource(activity.getResources(),
							stickers[index]);
					l.setBackgroundResource(stickers[index]);
					s.setTextBackgroup(stickers[index]);
					int swidth = nBitmap.getWidth();
					int sheight = nBitmap.getHeight();
					l.setMinimumHeight(sheight);
					l.setMinimumWidth(swidth);
					// 得到Bitmap副本
					Bitmap bitmap = AppUtils.captureViewBitmap(l);
					s.setImageDrawable(new BitmapDrawable(bitmap));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT);
					s.setLayoutParams(params);
					// The MATRIX scale type with a fresh identity matrix draws the bitmap unscaled
					// from the top-left until the matrix changes.
					s.setScaleType(ImageView.ScaleType.MATRIX);
					s.setTag(s);// 此标签有用
					s.setImageMatrix(new Matrix());
					s.initBounds(l.getWidth(), l.getHeight());
					s.setSelectedBorder(s.mappedRect);
					s.setNeedRect(true);
					doodleView.getTopLayout().addView(s);
					if (nBitmap != null && !nBitmap.isRecycled()) {
						nBitmap.recycle();
					}
					// Adding a sticker resets the color picker marker to index 0 and records the
					// current doodle type in the delete list.
					doodleView.optionPopup.colorPanel.selectColor(0);
					doodleView.getDelList().add(doodleView.getDoodleType());
				}
			}
			return true;
		}
	}

	public Bitmap loadScaledBitmap(int color, Activity activity) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
		// decoded.
		BitmapFactory.decodeResource(activity.getResources(), color, options);
		int width = options.outWidth;
		int height = options.outHeight;
		int n = 1;

		int newWidth = 60; // 目标宽度
		int newHeight = 60; // 目标高度

		// 计算宽高缩放率
		while (width / 2 >= newWidth && height / 2 >= newHeight) {
			width /= 2;
			height /= 2;
			n *= 2;
		}
		// 定义操作所需内存
		BitmapFactory.Options nOptions = new BitmapFactory.Options();
		nOptions.inSampleSize = n;

		return BitmapFactory.decodeResource(activity.getResources(), color,
				nOptions);
	}

}
