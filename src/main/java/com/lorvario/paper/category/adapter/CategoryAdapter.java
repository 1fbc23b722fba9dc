/*
 * Fills list rows from a category item layout with each NewsPaperSecondCategory's name, and shows
 * or hides the arrow icon on every row according to the constructor flag. New rows keep their
 * views in a ViewHolder stored as the view tag, so reused rows skip the lookups.
 */
package com.lorvario.paper.category.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.paper.entity.NewsPaperSecondCategory;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

/** 
 * 分类列表Adapter
 */
public class CategoryAdapter extends BaseListAdapter<NewsPaperSecondCategory>{
	private TJRBaseActionBarActivity activity;
    private boolean showArrow;
	
	
	public CategoryAdapter(TJRBaseActionBarActivity activity,boolean showArrow) {
		super();
		this.activity = activity;
		this.showArrow=showArrow;
	}

	private class ViewHolder{
		TextView titleView;
		ImageView arrowView;
	}
		
		

	@Override
	public View getView(int position, View convertView , ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.pp_paper_category_item);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.tvCategory);
			viewHolder.arrowView = (ImageView)convertView.findViewById(R.id.ivTurnRight);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		if(showArrow){
			viewHolder.arrowView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.arrowView.setVisibility(View.GONE);
		}
		
		NewsPaperSecondCategory item = getItemAt(position);
		// A null item leaves the row's text unchanged, which on a reused row is the name it showed
		// before.
		if(item != null){
		    viewHolder.titleView.setText(item.secondCategoryName);
		}
		
		
		return convertView;
	}
	
	/**
	 * Returns the next page number for 30 items per page, computed as ceil(count/30)+1: 0 items
	 * give 1, 30 give 2, 31 give 3. A null item list also gives 1.
	 */
	public int getPageCount() {
		return items != null ? (getCount()+30-1)/30 +1  : 1;
	}
	
}
