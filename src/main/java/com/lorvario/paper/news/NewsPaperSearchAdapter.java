/*
 * Shows newspapers found by a search as rows with a name, an introduction and a head image. Rows
 * are inflated once and their views cached in a SearchItemHolder kept in the tag. The image is
 * loaded through the base image adapter's loadImage. getPageCount gives the next page number,
 * assuming 30 items per page.
 */
package com.lorvario.paper.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.ViewUtil;

/*
 * 报摊搜索结果的报纸适配器
 * 数据源：newspaper数据集合
 */
public class NewsPaperSearchAdapter extends BaseImageListAdapter<NewsPaper> {

	private TJRBaseActionBarActivity activity;
	

	public NewsPaperSearchAdapter(
			TJRBaseActionBarActivity activity,
			ImageFileCache requestException) {
	
		this.activity = activity;

	}

	public int getPageCount() {

		int pageCount = 1;
		if (items != null) {
			// Gives ceiling(count/30)+1. For example, 30 items gives 59/30+1 = 2, 31 items gives
			// 60/30+1 = 3, and null items gives 1.
			pageCount = (getCount() + 29)/ 30
					+ 1;
		}
		return pageCount;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchItemHolder holder;

		if (convertView == null) {
			holder = new SearchItemHolder();
			convertView = ViewUtil.inflate(activity,
					R.layout.pp_newsstand_sreach_item);

			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
			holder.photo = (ImageView) convertView.findViewById(R.id.ivPhoto);

			convertView.setTag(holder);
		} else {
			holder = (SearchItemHolder) convertView.getTag();
		}

		NewsPaper paper = getItemAt(position);

		// A null paper leaves the recycled row showing whatever it held before.
		if(null!= paper){
		
			holder.nameView.setText(paper.paperName);
			loadImage(paper.headUrl, holder.photo);
			holder.contentView.setText(paper.paperIntroduction);//摘要
			
			
		}
		
		return convertView;
	}

	private class SearchItemHolder {
		TextView nameView;
		TextView contentView;
		ImageView photo;
		
	}
}
