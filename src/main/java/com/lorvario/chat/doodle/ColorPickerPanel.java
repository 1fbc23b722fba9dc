/*
 * Shows the same seven-color swatch strip, but clicks go straight to a DoodleLayout instead of a
 * callback. populate builds one clickable item per color, keyed by index, then calls
 * selectColor(0) to mark the first swatch. Each click compares the chosen color with the doodle
 * paint's current color before calling updateLastItem and moving the marker.
 */
package com.lorvario.chat.doodle;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.R;
import com.lorvario.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ColorPickerPanel extends LinearLayout {
	public int[] colors = new int[] { Color.rgb(255, 255, 255),
			Color.rgb(255, 255, 0), Color.rgb(243, 152, 0),
			Color.rgb(232, 121, 171), Color.rgb(143, 195, 31),
			Color.rgb(89, 189, 228), Color.rgb(137, 87, 161) };
	private Map<Integer, ColorPickerItem> items = new HashMap<Integer, ColorPickerItem>();
	private Activity activity;
	private ColorPickerItem selectedItem;
	private DoodleLayout doodleView;

	public ColorPickerPanel(Activity context, DoodleLayout doodleView) {
		super(context);
		this.activity = context;
		this.doodleView = doodleView;
	}

	public void clear() {
		items.clear();
		removeAllViews();
	}

	public void populate() {
		if (items.size() == 0) {
			for (int i = 0; i < colors.length; i++) {
				// selectedItem is reused as the loop variable, so after populate it points at the
				// last item built.
				selectedItem = items.get(i);
				int color = colors[i];
				if (selectedItem == null) {// 添加
					View view = AppUtils.inflateLayout(
							R.layout.tjrstock_chat_doodle_item, activity);

					view.setClickable(true);
					selectedItem = new ColorPickerItem();
					selectedItem.headImage = (ImageView) view
							.findViewById(R.id.ivHeadurl);
					selectedItem.addImage = (ImageView) view.findViewById(R.id.ivAdd);
					ColorPickerClickListener l = new ColorPickerClickListener(i);
					view.setOnClickListener(l);
					selectedItem.headImage.setBackgroundColor(color);
					items.put(i, selectedItem);
					addView(view);
				} else {// 刷新数据
					selectedItem.headImage.setBackgroundColor(color);
				}
			}
			// This marks index 0 on screen only; the doodle paint is not changed here.
			selectColor(0);
		}
	}

	/**
	 * 选择颜色
	 */
	public void selectColor(int index) {
		// Unknown indexes are ignored. Otherwise the marker on index is shown and all other
		// markers are hidden.
		ColorPickerItem item = items.get(index);
		if (item != null) {
			item.addImage.setVisibility(View.VISIBLE);
			for (Iterator<Entry<Integer, ColorPickerItem>> iterator = items
					.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<Integer, ColorPickerItem> entry = iterator
						.next();
				if (entry.getKey() == index) {
					continue;
				} else {
					entry.getValue().addImage.setVisibility(View.GONE);
				}
			}
		}
	}

	// 色盘Item
	private class ColorPickerItem {
		ImageView headImage;
		ImageView addImage;
	}

	class ColorPickerClickListener implements OnClickListener {
		private int index;

		ColorPickerClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// A swatch that matches the paint color is skipped, except index 0, which is always
			// reapplied. With paint at colors[0], tapping index 0 still calls updateLastItem;
			// tapping index 1 twice does nothing the second time.
			if (doodleView.getDoodle().paint.getColor() == colors[index]) {
				if (index != 0) {
					return;
				}else {
					doodleView.updateLastItem(colors[index], "", 0);
					selectColor(index);
				}
			} else {
				doodleView.updateLastItem(colors[index], "", 0);
				selectColor(index);
			}
		}
	}

}
