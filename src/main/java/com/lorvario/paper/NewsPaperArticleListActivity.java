/*
 * Shows one paper's articles page by page. onCreate works out the paper id and title from the
 * extras, sets up the list and loads page 1. Later pages come through loadArticles, which cancels
 * any running ArticlesTask first so only one load is active. Each task calls getPaperArticleList
 * for paperId and its page, then parses "pList".
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.NewsPaperArticle;
import com.lorvario.paper.entity.parser.NewsPaperArticleParser;
import com.lorvario.paper.news.ArticleListAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * The articles of one paper ("myNewsPaper" or "paperId", title "paperName"), paged by 20; the
 * paper name opens the paper's introduction with the same extras.
 */
public class NewsPaperArticleListActivity extends TJRBaseActionBarSwipeBackActivity {
	Bundle paperBundle;
	ArticleListAdapter articleAdapter;
	private long paperId;
	private ArticlesTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras become an empty Bundle, so the lookups below return defaults instead of
		// failing on null.
		paperBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		NewsPaper paper = paperBundle.getParcelable("myNewsPaper");
		String paperName = paperBundle.getString("paperName");
		if (paper != null) {
			paperId = paper.paperId;
			// A "paperName" extra takes precedence over the name inside the parcelable.
			if (paperName == null) {
				paperName = paper.paperName;
			}
		}
		// An explicit "paperId" extra overrides the parcelable's id. With neither present the id
		// stays 0.
		paperId = paperBundle.getLong("paperId", paperId);
		setContentView(R.layout.pp_article_list);
		TextView nameView = (TextView) findViewById(R.id.tvPaperName);
		nameView.setText(paperName);
		nameView.setOnClickListener(new NewsPaperArticleListClickListener(this));
		ListView listView = (ListView) findViewById(R.id.lvList);
		articleAdapter = new ArticleListAdapter(this);
		listView.setAdapter(articleAdapter);
		listView.setOnScrollListener(new NewsPaperArticleListScrollListener(this));
		loadArticles(1);
	}

	/**
	 * Pages are numbered from 1, as onCreate's first call shows.
	 */
	void loadArticles(int page) {
		AppUtils.cancelTask(loadTask);
		loadTask = (ArticlesTask) new ArticlesTask(page).start();
	}

	class ArticlesTask extends BaseAsyncTask<Void, Void, ResultList<NewsPaperArticle>> {
		/**
		 * Fixed for each task, so onPostExecute knows whether to replace or append the items.
		 */
		private final int page;
		private Exception error;

		ArticlesTask(int page) {
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<NewsPaperArticle> doInBackground(Void... params) {
			try {
				String json = getApp().getHttpApi().getPaperArticleList(paperId, page);
				if (json != null) {
					return new NewsPaperArticleParser().parseArray(new JSONObject(json).getJSONArray("pList"));
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<NewsPaperArticle> articles) {
			dismissProgressDialog();
			if (articles != null) {
				// Page 1 replaces the adapter contents. Later pages are appended to the existing
				// items, and then the list is notified.
				if (page == 1) {
					articleAdapter.setItems(articles);
				} else {
					articleAdapter.addAll(articles);
					articleAdapter.notifyDataSetChanged();
				}
			} else if (error != null) {
				HttpErrorHandler.handle(NewsPaperArticleListActivity.this, error);
			}
		}
	}
}
