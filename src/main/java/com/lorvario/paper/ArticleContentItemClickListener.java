/*
 * Opens an action dialog when a comment row on the article page is tapped.
 */
package com.lorvario.paper;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.entity.ArticleReview;

class ArticleContentItemClickListener implements AdapterView.OnItemClickListener
{
  final ArticleContentActivity activity;
  
  ArticleContentItemClickListener(ArticleContentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // selectedComment is set before the null check, so it changes even when the tapped row has no
    // item. The send listener later uses it as the reply target.
    activity.selectedComment = ((ArticleReview)activity.replyListView.getItemAtPosition(position));
    ArticleReview entity = (ArticleReview)parent.getItemAtPosition(position);
    if (entity != null)
    {
      // Delete is offered when the current user equals replyUserId or wrote the comment. Otherwise
      // reply is offered.
      boolean flag = (activity.currentUserId.equals(activity.replyUserId)) || (activity.selectedComment.userId.toString().equals(activity.currentUserId));
      String content = entity.reViewContent;
      // The item order must match the index cases in ArticleContentDialogListener: 0 is delete or
      // reply, 1 is copy, 2 is cancel.
      AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setCancelable(true).setItems(new String[] { flag ? "删除" : "回复", "复制", "取消" }, new ArticleContentDialogListener(this, flag, entity, content)).create();
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
  }
}
