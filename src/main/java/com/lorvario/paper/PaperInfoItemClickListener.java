/*
 * Opens the article reading screen for the tapped article in the paper info list.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.entity.NewsPaperArticle;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class PaperInfoItemClickListener implements AdapterView.OnItemClickListener
{
  final PaperInfoActivity activity;
  
  PaperInfoItemClickListener(PaperInfoActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    NewsPaperArticle newsPaperArticle = (NewsPaperArticle)activity.articleList.getItemAtPosition(position);
    if (newsPaperArticle != null)
    {
      AppUtils.logMessage(2, "newsPaperArticle!=null....");
      AppUtils.logMessage(2, newsPaperArticle.articleId + "   " + newsPaperArticle.paperId + "   " + newsPaperArticle.paperRelArticleId);
      Bundle bundle = new Bundle();
      bundle.putLong("articleId", newsPaperArticle.articleId);
      bundle.putLong("paperId", newsPaperArticle.paperId);
      // paperRelArticleId may be null, and putLong takes a primitive long. So it is added only
      // when present, which avoids a null unboxing.
      if (newsPaperArticle.paperRelArticleId != null)
        bundle.putLong("paperRelArticleId", newsPaperArticle.paperRelArticleId);
      // The receiving screen gets articleId, paperId, articleTitle and, when set,
      // paperRelArticleId. No "type" is set.
      bundle.putString("articleTitle", newsPaperArticle.articleTitle);
      IntentUtil.startActivity(activity, ArticleContentActivity.class, bundle);
    }
  }
}
