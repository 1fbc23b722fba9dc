/*
 * Binds favorite category cells for a grid. Each cell shows the entry's title in a size that
 * shrinks to fit and loads the entry's image from imageUrl through the base image adapter.
 */
package com.lorvario.favorites.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.favorites.entity.FavoriteEntry;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class FavoriteMainAdapter extends BaseImageListAdapter<FavoriteEntry> {

	private TJRBaseActionBarSwipeBackActivity activity;
	/**
	 * Holds only the last bound holder; each cell's own holder is kept in its view tag.
	 */
	private FavoriteMainHolder holder;

	public FavoriteMainAdapter(TJRBaseActionBarSwipeBackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.favorite_main_item, null);
			holder = new FavoriteMainHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (FavoriteMainHolder) convertView.getTag();
		}
		FavoriteEntry entry = getItemAt(position);
		holder.bind(entry);
		return convertView;

	}

	class FavoriteMainHolder {
		private ImageView imageView;
		private TextView textView;

		public FavoriteMainHolder(View itemView) {
			imageView = (ImageView) itemView.findViewById(R.id.ivImage);
			textView = (TextView) itemView.findViewById(R.id.tvText);
		}

		public void bind(FavoriteEntry item) {
			textView.setText(item.title);

			// 标题越长字号越小，最小为6sp
			int leng = 16 - textView.getText().length();
			if (leng <= 6) {
				leng = 6;
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, leng);
			loadImage(item.imageUrl, imageView);
		}

	}

}
