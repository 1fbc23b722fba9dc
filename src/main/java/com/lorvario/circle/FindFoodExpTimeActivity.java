/*
 * Shows the expired vouchers of one circle in a list that loads more pages on demand. onCreate
 * checks circleNum, disables pull-down, wires the item-click and load-more listeners, and posts
 * FindFoodExpTimeRefreshTask after 500 ms. Pages arrive through onReceiveMessage as
 * circle_food_exp messages: the first page fills the adapter and later pages are appended.
 * getLastItemId and getLastItemKey expose the id and number of the last loaded entry.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.CircleFoodAdapter;
import com.lorvario.circle.entity.FindFoodEntry;
import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.AppUtils;

/**
 * 已过期代金券界面
 * 
 */
public class FindFoodExpTimeActivity extends
		TJRBaseActionBarSwipeBackObserverActivity {
	private CircleFoodAdapter adapter;
	private ListView listView;
	PullToRefreshListViewAutoLoadMore pullToRefreshView;

	String circleNum;
	/**
	 * Expected page size. It defaults to 20 and is replaced by any positive extra in a received
	 * message, and it decides when the last page has arrived.
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras, circleNum stays null and the screen still opens. With extras, an empty
		// circle number closes it.
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
			// 参数错误
			if (TextUtils.isEmpty(circleNum)) {
				AppUtils.showShortToast("参数错误", this);
				this.finish();
				return;
			}
		}

		setContentView(R.layout.pulic_simple_listview_load_more);

		pullToRefreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// 暂时关闭下拉操作
		pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Load more starts in the (true, false) state, and onReceiveMessage switches it to (true,
		// true) after a short page.
		pullToRefreshView.setLoadMoreState(true, false);
		listView = pullToRefreshView.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(null);
		adapter = new CircleFoodAdapter(this);
		pullToRefreshView.setAdapter(adapter);
		pullToRefreshView
				.setOnItemClickListener(new FindFoodExpTimeItemClickListener(
						this));
		pullToRefreshView
				.setFootLoadTask(new FindFoodExpTimeLoadMoreListener(this));
		pullToRefreshView.postDelayed(new FindFoodExpTimeRefreshTask(this),
				500);
	}

	/**
	 * Returns 0 when the list is empty or the last entry is null.
	 */
	final long getLastItemId() {
		if (adapter != null && adapter.getCount() > 0) {
			FindFoodEntry entry = adapter.getEntry(adapter.getCount() - 1);
			if (entry != null) {
				return entry.foodId;
			}
		}
		return 0;
	}

	final String getLastItemKey() {
		if (adapter != null && adapter.getCount() > 0) {
			FindFoodEntry entry = adapter.getEntry(adapter.getCount() - 1);
			if (entry != null) {
				return entry.foodNo;
			}
		}
		// Returns "0" in the same empty cases as getLastItemId.
		return "0";
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage response) {
		switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(response.type)) {
		case circle_food_exp:
			if (response.data instanceof ResultList) {
				// A positive extra overrides the page size before the short-page check below.
				if (response.extra > 0) {
					pageSize = response.extra;
				}
				ResultList<FindFoodEntry> result = (ResultList<FindFoodEntry>) response.data;
				if (result != null) {
					dismissProgressDialog();
					// An empty adapter means this is the first page, so the list is set. Otherwise
					// the page is appended and the view is refreshed.
					if (adapter.getCount() == 0) {
						adapter.setList(result);
					} else {
						adapter.addList(result);
						adapter.notifyDataSetChanged();
					}

					// A page shorter than pageSize marks the end. For example, 12 entries with a
					// page size of 20 switch the load-more state to (true, true).
					if (result.size() < pageSize && adapter.getCount() > 0) {
						pullToRefreshView.setLoadMoreState(true, true);
					}
				}

				// The toast shows only when nothing has been loaded at all, not when a later page
				// comes back empty.
				if (adapter.getCount() == 0) {
					AppUtils.showShortToast("暂时没有过期券", FindFoodExpTimeActivity.this);
				}
			}
			break;

		default:
			break;
		}
	}
}
