/*
 * List adapter over a public, externally assigned list of tag strings, each shown in one text
 * view. joinTags turns the same list into a comma-separated string, and a null list behaves as
 * empty everywhere.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 标签列表适配器
 *
 */
public class TagAdapter extends BaseAdapter {

	private Context context;
	public ArrayList<String> tags;

	public TagAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends each tag followed by a comma, then drops the final comma: ["a","b"] gives "a,b", and
	 * a null or empty list gives "".
	 */
	public String joinTags() {
		StringBuffer buffer = new StringBuffer();
		if (tags != null) {
			for (Iterator<String> iter = tags.iterator(); iter.hasNext();) {
				String type = iter.next();
				buffer.append(type + ",");
			}
		}
		String result = buffer.toString();
		result = result.endsWith(",") ? result.substring(0, result.length() - 1)
				: result;
		buffer.setLength(0);
		return result;
	}

	@Override
	public int getCount() {
		return tags != null ? tags.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		String item = null;
		try {
			if (tags != null) {
				// Positions past the end yield null instead of throwing; a negative index throws
				// inside the try and also ends as null.
				item = position < getCount() ? tags.get(position) : null;
			}
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_mytab_item, null);
			holder = new TagViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (TagViewHolder) convertView.getTag();
		}

		String item = (String) getItem(position);
		// A null item leaves a recycled view showing its previous tag.
		if (item != null) {
			holder.bindTag(item, position);
		}
		return convertView;
	}

	class TagViewHolder {
		private TextView tagView;

		public TagViewHolder(View v) {
			tagView = (TextView) v.findViewById(R.id.tvTag);
		}


		public void bindTag(String tag,int position) {
			tagView.setText(tag);
		}
	}

}
