/*
 * Ties a tapped news row to the read store, the list adapter and the article screen, which gets
 * articleId and articleTitle.
 */
package com.lorvario.hotnews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.hotnews.entity.HotNewsItem;
import com.lorvario.paper.ArticleContentActivity;
import com.lorvario.util.IntentUtil;

/**
 * Opens the tapped article and marks it read, so its title shows grey from now on. The item comes
 * from the parent, so the pull header row is counted in position.
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final HotNewsListActivity activity;

    NewsItemClickListener(HotNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition on the parent maps the header-inclusive position to the row's item.
        // Header and footer rows give no HotNewsItem and are ignored.
        Object data = parent.getItemAtPosition(position);
        if (!(data instanceof HotNewsItem)) {
            return;
        }
        HotNewsItem item = (HotNewsItem) data;
        // The read mark is stored and titleState is set on the item itself, then the list is
        // redrawn, so the grey title is in place before the article opens.
        activity.getApp().getDatabaseManager().insertHotNews(activity.getCurrentUserId(), item.articleId);
        item.titleState = 1;
        activity.newsAdapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putLong("articleId", item.articleId);
        bundle.putString("articleTitle", item.title);
        IntentUtil.startActivity(activity, ArticleContentActivity.class, bundle);
    }
}
