/*
 * Builds a strip of seven color swatches from the fixed colors array and reports touches to a
 * ColorCallback. populate inflates one item per color, keyed by array index in itemViews, then
 * announces index 0 as the default. setcanvascolor moves the marker image to one index. The
 * callback is both queried and notified, so set it before populate.
 */
package com.lorvario.chat.doodle;

import android.app.Activity;
import android.graphics.Color;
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

public class ColorPalette extends LinearLayout {
	/**
	 * A swatch's position here is the index passed to the callback and the key used by itemViews
	 * and setcanvascolor.
	 */
	public final int[] colors = new int[] { Color.rgb(255, 255, 255),
			Color.rgb(255, 255, 0), Color.rgb(243, 152, 0),
			Color.rgb(232, 121, 171), Color.rgb(143, 195, 31),
			Color.rgb(89, 189, 228), Color.rgb(137, 87, 161) };
	private Map<Integer, ColorItem> itemViews = new HashMap<Integer, ColorPalette.ColorItem>();
	private ColorCallback callback;
	private Activity activity;

	public ColorPalette(Activity context) {
		super(context);
		this.activity = context;

	}

	public void setCallBack(ColorCallback callback) {
		this.callback = callback;
	}

	public interface ColorCallback {
		int getSelectedColor();

		void onColorSelected(int color);
	}

	public void clear() {
		itemViews.clear();
		removeAllViews();
	}

	public void populate() {
		// Builds only while the map is empty, so a second call does nothing until clear has
		// emptied it.
		if (itemViews.size() == 0) {
			for (int i = 0; i < colors.length; i++) {
				ColorItem item = itemViews.get(i);
				if (item == null) {
					View view = AppUtils.inflateLayout(
							R.layout.tjrstock_chat_doodle_item, activity);
					item = new ColorItem();
					item.headImage = (ImageView) view
							.findViewById(R.id.ivHeadurl);
					item.addImage = (ImageView) view.findViewById(R.id.ivAdd);
					ColorTouchListener l = new ColorTouchListener(i);
					item.headImage.setOnTouchListener(l);
					item.headImage.setBackgroundColor(colors[i]);
					itemViews.put(i, item);
					addView(view);
				} else {
					item.headImage.setBackgroundColor(colors[i]);
				}
			}
			if (callback != null) {
				callback.onColorSelected(0);// 添加默认色
			}
		}
	}

	public int getColor(int i) {
		return colors[i];
	}

	private class ColorItem {
		ImageView headImage;
		ImageView addImage;
	}

	class ColorTouchListener implements OnTouchListener {
		private int index;

		ColorTouchListener(int index) {
			this.index = index;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Touching the swatch that already matches the callback's selected color sends
				// nothing. The callback receives the index, e.g. 3, not colors[3].
				if (callback != null && callback.getSelectedColor() != colors[index]) {
					callback.onColorSelected(index);
				}
			}
			// Returning true consumes the whole gesture on the swatch, including move and up.
			return true;
		}
	}

	public void setcanvascolor(int i) {

		// i must be a key populate already added. Its marker is shown, then the loop hides every
		// other entry's marker.
		itemViews.get(i).addImage.setVisibility(View.VISIBLE);
		for (Iterator<Entry<Integer, ColorItem>> iterator = itemViews.entrySet()
				.iterator(); iterator.hasNext();) {
			Map.Entry<java.lang.Integer, com.lorvario.chat.doodle.ColorPalette.ColorItem> entry = iterator
					.next();
			if (entry.getKey() == i) {
				continue;
			} else {
				entry.getValue().addImage.setVisibility(View.GONE);
			}

		}

	}

}
