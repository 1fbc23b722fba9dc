/*
 * Opens the article reading screen for the tapped article in the paper introduction list. It
 * passes the same extras as the paper info listener, plus "type" set to 1.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.entity.NewsPaperArticle;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

/**
 * 
 * 
 * 进入文章的阅读和评论画面
 */
class PaperIntroductionItemClickListener implements AdapterView.OnItemClickListener {
	final PaperIntroductionActivity activity;

	PaperIntroductionItemClickListener(PaperIntroductionActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item is read from the activity's articleList, not from `parent`.
		NewsPaperArticle newsPaperArticle = (NewsPaperArticle) activity.articleList.getItemAtPosition(position);
		if (newsPaperArticle != null) {
			AppUtils.logMessage(2, "newsPaperArticle!=null....");
			AppUtils.logMessage(2, newsPaperArticle.articleId + "   " + newsPaperArticle.paperId + "   "
					+ newsPaperArticle.paperRelArticleId);
			Bundle bundle = new Bundle();
			bundle.putLong("articleId", newsPaperArticle.articleId);
			bundle.putLong("paperId", newsPaperArticle.paperId);
			// A null paperRelArticleId is skipped, since unboxing it for putLong would throw.
			if (newsPaperArticle.paperRelArticleId != null) {
				bundle.putLong("paperRelArticleId", newsPaperArticle.paperRelArticleId);
			}
			bundle.putString("articleTitle", newsPaperArticle.articleTitle);
			// "type" 1 sets this entry point apart from PaperInfoItemClickListener, which sets no
			// type.
			bundle.putInt("type", 1);
			IntentUtil.startActivity(activity, ArticleContentActivity.class, bundle);
		}
	}
}
