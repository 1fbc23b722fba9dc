/*
 * Auto load-more callback for the reply list. The page counter lives on the ReplyListTask, so it
 * is shared by every load triggered through that task.
 */
package com.lorvario.paper;

import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;

class LoadMoreListener
    implements PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener
{
    final com.lorvario.paper.ArticleContentActivity.ReplyListTask holder;

    LoadMoreListener(com.lorvario.paper.ArticleContentActivity.ReplyListTask replylisttask)
    {
        holder = replylisttask;        
    }

    public void onLoadMore()
    {
        // The counter is raised before the request, so a task at page 1 asks for page 2; the same
        // ids are sent again each time.
        holder.page = holder.page + 1;
        holder.activity.startReplyListTask(holder.page, holder.activity.paperId, holder.activity.articleId, holder.activity.paperRelArticleId);
    }
}
