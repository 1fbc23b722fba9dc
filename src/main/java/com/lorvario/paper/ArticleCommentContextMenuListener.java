/*
 * Builds the long-press menu for a row in the article comment list. It looks up the pressed
 * comment, stores it on the activity as selectedItem, and offers reply only, or delete plus reply,
 * depending on the user ids it compares.
 */
package com.lorvario.paper;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.AppUtils;

class ArticleCommentContextMenuListener implements View.OnCreateContextMenuListener
{
  final ArticleCommentActivity activity;
  
  ArticleCommentContextMenuListener(ArticleCommentActivity activity)
  {
    this.activity = activity;
  }
  
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    AppUtils.logMessage(2, "sssss");
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    // The list position is reduced by one before the adapter lookup, so adapter index = position -
    // 1.
    int position = info.position - 1;
    // selectedItem stays on the activity after the menu closes, and the send listener reads it to
    // pick the reply target.
    activity.selectedItem = activity.adapter.getChatItem(position);
    if (activity.selectedItem != null)
    {
      menu.setHeaderTitle(activity.selectedItem.userName);
      // Only when both ids differ is delete left out. Item id 0 is delete and id 1 is reply, and
      // the same id is used for reply in both branches.
      if ((!activity.userId.equals(activity.currentUserId)) && (!activity.selectedItem.userId.toString().equals(activity.userId)))
      {
        menu.add(0, 1, 0, "回复");
      }
      else
      {
        menu.add(0, 0, 0, "删除");
        menu.add(0, 1, 0, "回复");
      }
    }
  }
}
