/*
 * Handles the bear vote button.
 */
package com.lorvario.paper;

import android.view.View;

import com.lorvario.util.AppUtils;

/**
 * 
 *
 *牛熊投票，点击时，根据状态进行相应的操作
 */
class ArticleContentBearVoteListener implements View.OnClickListener
{
  final ArticleContentActivity activity;
  
  ArticleContentBearVoteListener(ArticleContentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // The vote is looked up under "<userId>_<paperRelArticleId>", for example "42_7" for user 42
    // and relation 7. The default "noSearch" means no vote is stored.
    activity.currentVote = activity.voteStore.getString(activity.getApp().getCurrentUser().getUserId() + "_" + activity.paperRelArticleId, "noSearch");
    if(activity.currentVote.equals("noSearch")){
    	// Only a user with no stored vote for this article can start a vote.
    	activity.startVote("bear");
    }else{
    	AppUtils.showShortToast("您已经投过票了！", activity);
    }
  }
}
