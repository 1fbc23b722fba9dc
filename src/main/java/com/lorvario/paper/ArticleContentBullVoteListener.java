/*
 * Handles the bull vote button. It works like the bear listener, but starts a "bull" vote.
 */
package com.lorvario.paper;

import android.view.View;

import com.lorvario.util.AppUtils;

/**
 * 
 *
 *牛熊投票根据状态判断
 */
class ArticleContentBullVoteListener implements View.OnClickListener
{
  final ArticleContentActivity activity;
  
  ArticleContentBullVoteListener(ArticleContentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // The key is userId + "_" + paperRelArticleId, so each user gets one stored vote per article.
    // A missing key returns "noSearch".
    activity.currentVote = activity.voteStore.getString(activity.getApp().getCurrentUser().getUserId() + "_" + activity.paperRelArticleId, "noSearch");
    if(activity.currentVote.equals("noSearch")){
    	activity.startVote("bull");
    }else{
    	AppUtils.showShortToast("您已经投过票了！", activity);
    }
  }
}
