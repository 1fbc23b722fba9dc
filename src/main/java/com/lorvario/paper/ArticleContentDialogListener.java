/*
 * Acts on the choice made in the comment action dialog built by ArticleContentItemClickListener.
 */
package com.lorvario.paper;

import android.content.DialogInterface;

import com.lorvario.paper.entity.ArticleReview;
import com.lorvario.util.AppUtils;

class ArticleContentDialogListener implements DialogInterface.OnClickListener
{
  final ArticleContentItemClickListener itemClickListener;
  /**
   * True when the first dialog item reads delete instead of reply. The dialog builder and this
   * listener get the same flag, so the label and the action stay in step.
   */
  final boolean isMyComment;
  final ArticleReview item;
  final String text;
  
  ArticleContentDialogListener(ArticleContentItemClickListener articleContentItemClickListener, boolean isMyComment, ArticleReview item, String text)
  {
    this.itemClickListener = articleContentItemClickListener;
    this.isMyComment = isMyComment;
    this.item = item;
    this.text = text;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // Index 0 is delete or reply, 1 is copy, and 2 is cancel. Cancel has no case, so tapping it
    // only closes the list dialog.
    switch (which)
    {
      case 0:
      {
        if (isMyComment)
        {
          itemClickListener.activity.showDeleteDialog();
          break;
        }
        else
        {
          // Replying targets the comment's author, using the author's userId and userName.
          itemClickListener.activity.replyToUser(item.userId, item.userName);
        }
        break;
      }
      case 1:
      {
        // The copied text is the comment's reViewContent, captured when the dialog was built.
        AppUtils.copyToClipboard(itemClickListener.activity, text);
        break;
      }
    }
  }
}
