/*
 * Shows newspaper articles as list rows. Each row is inflated once, its child views are cached in
 * an ArticleListHolder kept in the view's tag, and later calls reuse that holder. getView takes
 * the article at the position and hands it to bind, which fills the date, review count, top badge,
 * title and content. getPageCount gives the next page number to request, assuming pages of 20
 * items.
 */
package com.lorvario.paper.news;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.paper.entity.NewsPaperArticle;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

/**
 * 文章列表的适配器
 */
	public class ArticleListAdapter extends BaseListAdapter<NewsPaperArticle> {
		
	private TJRBaseActionBarActivity activity;
	
	
	public ArticleListAdapter(TJRBaseActionBarActivity activity){
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ArticleListHolder holder;
		// A recycled row is reused only through its tag, so any convertView passed in must come
		// from this adapter and carry an ArticleListHolder.
		if(convertView==null){
			holder = new ArticleListHolder();
			convertView = ViewUtil.inflate(activity,R.layout.pp_mynews_article_list);
			holder.dateView = (TextView) convertView.findViewById(R.id.tvTime);
			holder.saysView = (TextView) convertView.findViewById(R.id.tvSay);
			holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.rlBg);
			holder.titleView = (TextView) convertView.findViewById(R.id.articleTitle);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvArticleContent);
			holder.bigNewsImage = (ImageView) convertView.findViewById(R.id.IvBigNews);
			holder.countView = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		}else{
			holder = (ArticleListHolder) convertView.getTag();
		}

		NewsPaperArticle article = getItemAt(position);
		holder.bind(article);
		return convertView;
	}

	class ArticleListHolder {

		TextView dateView;

		TextView titleView;

		TextView contentView;

		TextView saysView;

		TextView countView;

		ImageView bigNewsImage;

		RelativeLayout bgLayout;
		
		public void bind(NewsPaperArticle article) {

			this.dateView.setText(article.articleCreateTime);

			int count = article.reviewNum;

			// A review count of zero or below hides the count. Any positive count is shown in
			// orange as a formatted amount followed by "评".
			if (count <= 0) {
				this.countView.setVisibility(View.GONE);
			
			} else {
			
				this.countView.setTextColor(Color.rgb(255, 154, 0));
				this.countView.setVisibility(View.VISIBLE);
			
				this.countView.setText(AppUtils.formatLargeAmount((double) count) + "评");
			}

			// Only the values 1 and 0 change the badge. Any other value leaves the visibility that
			// the recycled row already had.
			if (article.isTop == 1) { // 显示头条标签
				
				this.bigNewsImage.setVisibility(View.VISIBLE);
				
			} else if (article.isTop == 0) { // 不显示头条标签
				
				this.bigNewsImage.setVisibility(View.GONE);
			}

			if (article.isOriginal == 1) { // 原创文章
				// 内容和标题
				if (article.rssId == 0) {
					this.contentView.setText(article.articleContent);
				} else {
					this.contentView.setText(R.string.pp_newsurl);
				}
				this.saysView.setVisibility(View.GONE);
				
				this.titleView.setText(article.articleTitle);

			} else { // 转载文章

				this.saysView.setVisibility(View.VISIBLE);
				
				// The reposted branch calls trim, so articleContent must not be null here.
				this.contentView.setText(article.articleContent.trim());
	
				this.saysView.setText(article.sourceArticleView);
				
				this.titleView.setText("(转)" + article.articleTitle);

			}
			
			// The title is black only when extraCount is exactly 0. Any other value turns it grey.
			if(article.extraCount==0){
				
				this.titleView.setTextColor(Color.BLACK);
			
			}else{
			
				this.titleView.setTextColor(Color.parseColor("#999999"));
			}
			
			
		}
	}
	
	public int getPageCount(){
		
		int pageCount=1;
		
		if(items!=null){
		
			// The result is the ceiling of count/20, plus 1. With 0 items: 19/20+1 = 1. With 20
			// items: 39/20+1 = 2. With 21 items: 40/20+1 = 3. When items is null the result stays
			// 1.
			pageCount=(getCount()+19)/20+1;
		}
		
		return pageCount;
	}

}
