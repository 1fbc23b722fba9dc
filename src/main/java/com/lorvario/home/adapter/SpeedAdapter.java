/*
 * Offers four refresh intervals (1, 3, 5 and 10 seconds) as rows with a label and a checkbox.
 * Labels and values are parallel lists, so position n in speedLabels names the value at position n
 * in speedValues. The row whose value equals selectedSpeed, read from StockPrefs when the adapter
 * is built, is shown checked.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.util.config.StockPrefs;

import java.util.ArrayList;

public class SpeedAdapter extends BaseAdapter {

	private ArrayList<String> speedLabels = new ArrayList<String>();
	public ArrayList<Integer> speedValues = new ArrayList<Integer>();
	private Context context;
	public int selectedSpeed;

	public SpeedAdapter(Context context) {
		this.context = context;
		speedLabels.add("1秒");
		speedLabels.add("3秒");
		speedLabels.add("5秒");
		speedLabels.add("10秒");
		
		speedValues.add(1);
		speedValues.add(3);
		speedValues.add(5);
		speedValues.add(10);
		selectedSpeed = StockPrefs.getSelectSpeed(context);
	}

	@Override
	public int getCount() {
		return (speedLabels != null ? speedLabels.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		String str = null;
		if (speedLabels != null) {
			try {
				// Any position outside the list gives null: positions at or past the count through
				// the check, and negative ones through the caught exception.
				str = (position < getCount() ? speedLabels.get(position) : null);
			} catch (Exception e) {
				str = null;
			}
		}

		return str;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SpeedViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_stock_setting_speed_item,
					null);
			viewHolder = new SpeedViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SpeedViewHolder) convertView.getTag();
		}

		String str = null;
		// A null label skips bind and leaves the row as it was.
		if ((str = (String) getItem(position)) != null) {
			viewHolder.bind(str, position);
		}
		return convertView;
	}

	class SpeedViewHolder {
		private TextView label;
		private CheckBox checkBox;

		public SpeedViewHolder(View view) {
			label = (TextView) view.findViewById(R.id.tvTag);
			checkBox = (CheckBox) view.findViewById(R.id.cbshuaxin);
		}

		public void bind(String lab,int position) {
			label.setText(lab);
			// With selectedSpeed 5 only position 2 is checked, and a stored value not among the
			// four leaves every row unchecked. Both branches set the box, so a recycled row loses
			// an old check.
			if (selectedSpeed == speedValues.get(position)) {
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
		}
	}
}
