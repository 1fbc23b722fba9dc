/*
 * Shows the top newspapers on the newsstand page as items with a head image and a paper name. Rows
 * are inflated once and their views cached in a holder kept in the tag. Images come from the base
 * image adapter, built with a drawable resource. getPageCount assumes pages of 12.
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
import com.lorvario.util.ViewUtil;

/*
 * 报摊页面显示的头条报纸的适配器 数据源：newspaper数据集合 
 */
public class NewsPaperStandAdapter extends BaseImageListAdapter<NewsPaper>  {

	/**
	 * Overwritten on every getView call, so it holds only the most recently bound row's views.
	 */
	private NewsPaperStandHolder holder;

	private TJRBaseActionBarActivity activity;
	
	public NewsPaperStandAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_head_default_photo);
		this.activity = activity;

	}

	public int getPageCount() {

		int pageCount = 1;
		if (items != null) {
			// For example, 12 items gives 23/12+1 = 2, 13 items gives 24/12+1 = 3, and null items
			// gives 1.
			pageCount = (getCount() + 11)/ 12
					+ 1;
		}
		return pageCount;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		if(convertView==null){
			convertView = ViewUtil.inflate(activity,R.layout.pp_newsstand_top_item);
			
			holder=new NewsPaperStandHolder();
			
			holder.photo=(ImageView)convertView.findViewById(R.id.ivPhoto);
			holder.nameView=(TextView)convertView.findViewById(R.id.tvPaperName);
			convertView.setTag(holder);
		}else{
			
			holder=(NewsPaperStandHolder)convertView.getTag();
		}

		NewsPaper paper = getItemAt(position);
		
		// There is no null check here, so getItemAt must return a paper for every position shown.
		holder.nameView.setText(paper.paperName);
		loadImage(paper.headUrl, holder.photo);
		
		
		return convertView;
	}

	private class NewsPaperStandHolder {
		
		 ImageView photo;
		 TextView nameView;
		
	}

}
