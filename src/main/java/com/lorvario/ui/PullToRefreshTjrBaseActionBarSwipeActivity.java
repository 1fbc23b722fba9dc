/*
 * Base for swipe-back screens whose content is a list with pull-down refresh and automatic loading
 * of more items, using a wrapper list view from the pull-to-refresh library. onCreate sets a fixed
 * layout, lets the subclass prepare the inner ListView, installs the subclass's adapter, and
 * forwards refresh, load-more and item-click events to abstract methods. All loading and item
 * handling is left to subclasses.
 */
package com.lorvario.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListViewAutoLoadMoreBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;

public abstract class PullToRefreshTjrBaseActionBarSwipeActivity extends
		TJRBaseActionBarSwipeBackActivity {

	public PullToRefreshListViewAutoLoadMore listView;

	/**
	 * Layout parts exposed to subclasses.
	 */
	protected LinearLayout rootLayout;
	protected FrameLayout addContainer;
	protected ListView contentListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulltorefresh_base_activity);

		rootLayout = (LinearLayout) findViewById(R.id.llRoot);
		addContainer = (FrameLayout) findViewById(R.id.flAdd);

		listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Refresh is started only by pulling down from the list's start; more items come through
		// the footer task below.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		contentListView = listView.getRefreshableView();
		// initListView then configureListView both receive the inner ListView before the adapter
		// is set.
		initListView(contentListView);
		configureListView(contentListView);
		
		// The adapter goes to the wrapper rather than the inner list.
		listView.setAdapter(createAdapter());

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTjrBaseActionBarSwipeActivity.this
						.onPullRefresh(refreshView);
			}
		});
		// The footer's load-more event is handed to loadData.
		listView.setFootLoadTask(new PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				PullToRefreshTjrBaseActionBarSwipeActivity.this.loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PullToRefreshTjrBaseActionBarSwipeActivity.this.onItemClick(parent,
						view, position, id);
			}
		});

	}

	protected abstract void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	protected abstract void initListView(ListView listView);

	protected abstract void configureListView(ListView listView);

	protected abstract void onPullRefresh(PullToRefreshBase<ListView> refreshView);

	protected abstract void loadData();

	protected abstract ListAdapter createAdapter();

}
