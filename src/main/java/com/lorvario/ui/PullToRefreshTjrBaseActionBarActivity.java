/*
 * Base screen for a list with pull-down refresh and automatic loading of more items, built on a
 * wrapper list view from the pull-to-refresh library. onCreate sets a fixed layout, takes the
 * inner ListView and hands it to the subclass to set up, then installs the subclass's adapter and
 * routes refresh, load-more and item-click events to abstract methods. Subclasses supply all data
 * work through these hooks.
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

public abstract class PullToRefreshTjrBaseActionBarActivity extends
		TJRBaseActionBarActivity {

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
		// Only pulling down from the start of the list triggers a refresh; further items come from
		// the footer task set below.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		contentListView = listView.getRefreshableView();
		// Both set-up hooks run on the inner ListView, in this order, before any adapter is set.
		initListView(contentListView);
		configureListView(contentListView);
		
		// The adapter is given to the wrapper, not to the inner list.
		listView.setAdapter(createAdapter());

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshTjrBaseActionBarActivity.this
						.onPullRefresh(refreshView);
			}
		});
		// The footer's load-more event runs loadData.
		listView.setFootLoadTask(new PullToRefreshListViewAutoLoadMoreBase.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				PullToRefreshTjrBaseActionBarActivity.this.loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PullToRefreshTjrBaseActionBarActivity.this.onItemClick(parent,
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
