/*
 * Loads the simulated trader list once, on create, and shows each trader as one text row in a
 * plain ArrayAdapter. Pull-to-refresh is turned off. The list view comes from the cancel-order
 * screen's layout.
 */
package com.lorvario.virualtrade;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrTradeApi;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.virualtrade.entity.EntrustResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模拟炒股, opened from the simulated assets screen's menu with no extras: the simulated traders
 * (TjrTradeApi.getSimList), a row each with the name, total assets and return.
 */
public class StockSimListActivity extends TJRBaseActionBarSwipeBackActivity {
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_kill_an_order);
		setTitle("模拟炒股");
		PullToRefreshListViewAutoLoadMore refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		refreshView.setAdapter(adapter);
		new TradeTask(this) {
			@Override
			String request() {
				return TjrTradeApi.getInstance().getSimList(String.valueOf(getCurrentUserId()));
			}

			@Override
			void onAnswer(EntrustResult result) throws Exception {
				// A missing simList gives no rows, because the loop condition checks rows for null
				// before each pass.
				JSONArray rows = new JSONObject(result.data).optJSONArray("simList");
				for (int i = 0; rows != null && i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					// Missing fields fall back to 0, or to an empty name, instead of throwing.
					double ratio = row.optDouble("totalRatio", 0);
					// Each row joins the name, the compact total assets and a signed percentage,
					// separated by two spaces.
					adapter.add(row.optString("userName", "") + "  总资产 "
							+ AppUtils.formatAmountCompact(row.optDouble("totalAssets", 0)) + "  收益率 "
							+ AppUtils.getSignPrefix(ratio) + AppUtils.formatPercent(ratio));
				}
				// Checked after the loop, so an empty or missing list shows the toast once.
				if (adapter.isEmpty())
					AppUtils.showShortToast("没有记录", activity);
			}
		}.executeTask();
	}
}
