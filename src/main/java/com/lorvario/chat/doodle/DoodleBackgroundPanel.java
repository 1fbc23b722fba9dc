/*
 * Shows a strip of five drawable tiles, one per resource id in drawables, and reports the touched
 * tile through DrawableCallback. populate inflates one item per resource, keyed by index, and sets
 * that resource as the tile background. clear releases bitmaps, empties the map and removes the
 * child views, so a later populate rebuilds the strip.
 */
package com.lorvario.chat.doodle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class DoodleBackgroundPanel extends LinearLayout {
	public int[] drawables = new int[] { R.drawable.point, R.drawable.twowaypoint,
			R.drawable.line, R.drawable.round, R.drawable.warning };
	private Map<Integer, BackgroundItem> items = new HashMap<Integer, BackgroundItem>();
	private DrawableCallback callback;
	private Activity activity;
	private BackgroundItem selectedItem;

	public DoodleBackgroundPanel(Activity context) {
		super(context);
		this.activity = context;
	}

	/**
	 * Maps an index passed to onDrawableSelected back to its resource id. The index must be 0 to
	 * 4.
	 */
	public int getDrawable(int i) {
		return drawables[i];
	}

	public void setCallBack(DrawableCallback callback) {
		this.callback = callback;
	}

	public interface DrawableCallback {
		/**
		 * The argument is the tile index, not a color or a resource id.
		 */
		void onDrawableSelected(int color);
	}

	public void clear() {
		// 对每一个Item发出命令
		Iterator<Entry<Integer, BackgroundItem>> iterator = items.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, BackgroundItem> entry = iterator
					.next();
			BackgroundItem item = entry.getValue();
			BitmapDrawable old = ((BitmapDrawable) selectedItem.image
					.getDrawable());
			if (old != null) {
				Bitmap bitmaps = old.getBitmap();
				item.image.setImageBitmap(null);
				item.image.setImageDrawable(null);
				// The isRecycled check keeps a bitmap that was already released from being
				// recycled twice.
				if (bitmaps != null && !bitmaps.isRecycled()) {
					bitmaps.recycle();
				}
			}
		}
		items.clear();
		removeAllViews();
	}

	public void populate() {
		// Builds only from an empty map; call clear first to rebuild.
		if (items.size() == 0) {
			for (int i = 0; i < drawables.length; i++) {
				selectedItem = items.get(i);
				int color = drawables[i];
				if (selectedItem == null) {
					View view = AppUtils.inflateLayout(
							R.layout.tjrstock_chat_doodle_item, activity);
					selectedItem = new BackgroundItem();
					selectedItem.image = (ImageView) view.findViewById(R.id.ivHeadurl);
					BackgroundTouchListener l = new BackgroundTouchListener(i);
					selectedItem.image.setOnTouchListener(l);
					selectedItem.image.setBackgroundResource(color);
					items.put(i, selectedItem);
					addView(view);
				} else {
					selectedItem.image.setBackgroundResource(color);
				}
			}
		}
	}

	private class BackgroundItem {
		ImageView image;
	}

	class BackgroundTouchListener implements OnTouchListener {
		private int index;

		BackgroundTouchListener(int index) {
			this.index = index;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Unlike ColorPalette, every touch-down is reported, even on the tile chosen last.
				if (callback != null) {
					callback.onDrawableSelected(index);
				}
			}
			// Returning true consumes the whole gesture on the tile.
			return true;
		}
	}

}
