/*
 * Shows subscribed newspapers as rows with a logo and a name. getView inflates user_sub_paper_item
 * once per recycled view, caches the two views in a SubPaperHolder kept in the tag, and bind fills
 * them.
 */
package com.lorvario.paper.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.paper.entity.NewsPaper;

public class SubPaperAdapter extends BaseImageListAdapter<NewsPaper> {

	private Context context;

	public SubPaperAdapter(Context context) {
		// Passes a drawable resource to the base image adapter, which loadImage then uses.
		super(R.drawable.ic_circle_show_default_image);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SubPaperHolder holder;
		if (convertView == null) {
			holder = new SubPaperHolder();
			convertView = View.inflate(context, R.layout.user_sub_paper_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.ivPaperLogo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvPaperName);
			convertView.setTag(holder);
		} else {
			holder = (SubPaperHolder) convertView.getTag();
		}

		// Reads directly from getItems() rather than getItemAt, so the position must be within
		// that list's size.
		NewsPaper paper = getItems().get(position);
		holder.bind(paper);
		return convertView;
	}

	class SubPaperHolder {
		
		private ImageView logo;
		private TextView nameView;

		public void bind(NewsPaper paper) {
			// The logo is loaded through the base adapter's loadImage before the name is set.
			loadImage(paper.headUrl, logo);
			nameView.setText(paper.paperName);
		}
		
	}

}
