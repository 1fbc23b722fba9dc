/*
 * Fills list rows from the other-category item layout with each NewsPaperSecondCategory's name.
 * The row's TextView itself is stored as the view tag, with no holder object. getPageCount derives
 * the next page to request from the item count.
 */
package com.lorvario.paper.category.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.paper.entity.NewsPaperSecondCategory;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

/**
 * 其他类别Adapter
 */
public class CategoryOtherAdapter extends BaseListAdapter<NewsPaperSecondCategory>{
private TJRBaseActionBarActivity activity;
    
	
	public CategoryOtherAdapter(TJRBaseActionBarActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView , ViewGroup parent) {
		TextView tvCategory;
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.pp_paper_category_other_item);
			tvCategory = (TextView)convertView.findViewById(R.id.tvName);
			convertView.setTag(tvCategory);
		}
		else {
			tvCategory = (TextView)convertView.getTag();
		}
		NewsPaperSecondCategory item = getItemAt(position);
		tvCategory.setText(item.secondCategoryName);
		return convertView;
	}

	/**
	 * Uses the same 30-per-page rule as CategoryAdapter, so 45 items give (45+29)/30+1 = 3.
	 */
	public int getPageCount() {
		return items != null ? (getCount()+30-1)/30 +1  : 1;
	}
}
