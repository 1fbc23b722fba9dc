/*
 * Opens the tapped paper on the main screen.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.entity.DbNewsPaper;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.util.IntentUtil;

class MainPaperItemClickListener implements AdapterView.OnItemClickListener
{
  final MainActivity activity;
  
  MainPaperItemClickListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // A null item would throw on paper.count.
    DbNewsPaper paper = activity.paperAdapter.getItemAt(position);
    // A paper whose count is 1 opens the newsstand screen with no extras instead of an article
    // list.
    if (paper.count == 1)
    {
      IntentUtil.startActivity(activity, NewsStandMainActivity.class);
    }
    else
    {
      // Otherwise the activity is told the paper was opened. Then a NewsPaper carrying only the id
      // and name is passed as "myNewsPaper", with "flag" set to true, to the article list screen.
      activity.onPaperOpened(paper);
      NewsPaper newsPaperBean = new NewsPaper();
      newsPaperBean.paperId = paper.paperId;
      newsPaperBean.paperName = paper.paperName;
      Bundle bundle = new Bundle();
      bundle.putParcelable("myNewsPaper", newsPaperBean);
      bundle.putBoolean("flag", true);
      IntentUtil.startActivity(activity, NewsPaperArticleListActivity.class, bundle);
    }
  }
}
