/*
 * Binds each hot-news item to a recycled list row, keeping a view holder in the row's tag so the
 * child views are looked up only once per inflated row. getView inflates a row only when no
 * recycled view is passed in, then calls the holder's bind with the position. bind reads the item
 * through getItemAt and sets the image, the title colour, a shortened summary, the bull/bear
 * progress bar and the markers that depend on both position and item type. Images go through the
 * base adapter's loadImageDeferred, and the constructor hands the base adapter a default drawable.
 */
package com.lorvario.hotnews.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.hotnews.entity.HotNewsItem;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

public class HotNewsAdapter extends BaseImageListAdapter<HotNewsItem> {

	private TJRBaseActionBarActivity activity;

	public HotNewsAdapter(TJRBaseActionBarActivity activity) {
		super(R.drawable.ic_hotnews_default_bg);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotNewsViewHolder holder;
		// A new holder is created only with a freshly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.hotnews_item_hot);
			holder = new HotNewsViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotNewsViewHolder) convertView.getTag();
		}

		// bind sets every visibility on both branches because a recycled row still shows whatever
		// the previous item left on it.
		holder.bind(position);
		return convertView;
	}

	class HotNewsViewHolder {
		ImageView image;
		TextView title;// 文章标题
		TextView summary;// 文章摘要
		TextView commentCount;
		TextView hotTag;
		TextView activityTop;
		TextView activityBottom;
		
		ProgressBar progressBar;//多空进度条
		TextView bullCount;//看多人数
		TextView bearCount;//看空人数
		
		LinearLayout commentLayout;//评论布局块

		public HotNewsViewHolder(View view) {
			this.image = (ImageView) view.findViewById(R.id.ivNews);
			this.title = (TextView) view.findViewById(R.id.tvTitle);
			this.summary = (TextView) view.findViewById(R.id.tvContent);
			this.commentCount = (TextView) view.findViewById(R.id.tvCommentNum);
			this.hotTag = (TextView) view.findViewById(R.id.tvHotNews);
			this.activityTop = (TextView) view.findViewById(R.id.tvActivityTop);
			this.activityBottom = (TextView) view.findViewById(R.id.tvActivityBottom);
			this.progressBar = (ProgressBar) view.findViewById(R.id.pgGoodAndBad);
			this.bullCount = (TextView) view.findViewById(R.id.tvBull);
			this.bearCount = (TextView) view.findViewById(R.id.tvBear);
			
			this.commentLayout = (LinearLayout) view.findViewById(R.id.llComment);
		}

		public void bind(int position) {
			HotNewsItem item = getItemAt(position);
			if (item != null) {
				//热点图片
				if (TextUtils.isEmpty(item.picUrl)) {
					this.image.setVisibility(View.GONE);
				} else {
					this.image.setVisibility(View.VISIBLE);
					loadImageDeferred(item.picUrl, this.image);
				}
				this.title.setText(item.title);
				
				// titleState 0 gives a black title; any other value greys it.
				if(item.titleState == 0){
					title.setTextColor(Color.BLACK);
				}else{
					//标题置灰
					title.setTextColor(activity.getResources().getColor(R.color.c999999));
				}	
				
				String mLead = item.getLead();
				String lead;
				// getLead never returns null. A 30-character lead shows its first 25 characters
				// plus "...", and because the test is >=, a lead of exactly 25 characters also
				// gets "...".
				if(mLead.length() >= 25){
					lead = mLead.substring(0, 25) + "...";
				}else{
					lead = mLead;
				}
				summary.setText(lead);
				
				//辅空调查
				if((item.bear + item.bull) == 0){
					progressBar.setMax(100);
					progressBar.setProgress(50);
				}else{
					progressBar.setMax(item.bear + item.bull);
					progressBar.setProgress(item.bull);
				}
				bullCount.setText(item.bull + "人看多");
				bearCount.setText(item.bear + "人看空");
				
				//评论数量或活动标记
				if (position == 0) {
					hotTag.setVisibility(View.VISIBLE);//荐字标记
					activityTop.setVisibility(View.GONE);//活动顶部标记
					
					if(item.type == 2){
						//活动
						activityBottom.setVisibility(View.VISIBLE);//活动底部标记
						commentLayout.setVisibility(View.GONE);//评论布局块
										
					}else{
						//普通热点
						activityBottom.setVisibility(View.GONE);
						commentLayout.setVisibility(View.VISIBLE);
						commentCount.setText(item.commentNum + "评论");
					}
				}else{
					hotTag.setVisibility(View.GONE);//荐字标记
					activityBottom.setVisibility(View.GONE);//活动底部标记
					
					if(item.type == 2){
						//活动
						activityTop.setVisibility(View.VISIBLE);//活动顶部标记
						commentLayout.setVisibility(View.GONE);//评论布局块
						
					}else{
						//普通热点
						activityTop.setVisibility(View.GONE);
						
						commentLayout.setVisibility(View.VISIBLE);
						commentCount.setText(item.commentNum + "评论");						
					}
				}
			}
		}
	}
}
