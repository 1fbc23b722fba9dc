/*
 * Lists the orders dated today and cancels one after a confirm dialog. Tapping a row maps the list
 * position to an adapter item, and confirmCancel shows its details. A successful cancel calls
 * loadOrders again, so the list shows the change.
 */
package com.lorvario.virualtrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrTradeApi;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.virualtrade.adapter.EntrustRecordAdapter;
import com.lorvario.virualtrade.entity.EntrustRecord;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.parser.OrderHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 模拟撤单: today's simulated orders (TjrTradeApi.queryEntrust for today); tapping one asks to cancel it
 * (TjrTradeApi.cancelEntrust) and the list is loaded again.
 */
public class StockKillAnOrderActivity extends TJRBaseActionBarSwipeBackActivity {
	EntrustRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_kill_an_order);
		setTitle("模拟撤单");
		PullToRefreshListViewAutoLoadMore refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Pull gestures are off, so the list changes only through loadOrders.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new EntrustRecordAdapter(this);
		refreshView.setAdapter(adapter);
		final ListView listView = refreshView.getRefreshableView();
		refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView position includes header views, so they are subtracted: with one
				// header, position 1 is item 0.
				confirmCancel(adapter.getItemAt(position - listView.getHeaderViewsCount()));
			}
		});
		loadOrders();
	}

	void loadOrders() {
		new TradeTask(this) {
			@Override
			String request() {
				// Start and end are both today's date, taken from the device clock in its default
				// time zone.
				String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
				return TjrTradeApi.getInstance().queryEntrust(String.valueOf(getCurrentUserId()), today, today);
			}

			@Override
			void onAnswer(EntrustResult result) throws Exception {
				// A missing entrustRecords array gives an empty list. A data string that is not
				// JSON throws, which onAnswer is declared to allow.
				JSONArray array = new JSONObject(result.data).optJSONArray("entrustRecords");
				ResultList<EntrustRecord> orders = array == null ? new ResultList<EntrustRecord>()
						: new OrderHelper().parseArray(array);
				adapter.setData(orders);
				if (orders.isEmpty())
					AppUtils.showShortToast("您当前没有委托记录！", activity);
			}
		}.executeTask();
	}

	void confirmCancel(final EntrustRecord order) {
		new AlertDialog.Builder(this).setTitle("撤销委托")
				.setMessage(order.stockName + "(" + order.stockCode + ")\n委托价格：" + AppUtils.formatDecimal(2, order.entrustPrice)
						+ "\n委托数量：" + (long) order.entrustAmount + "股")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new TradeTask(StockKillAnOrderActivity.this) {
							@Override
							String request() {
								// The order is identified by its entrustNo, taken from the record
								// captured when the dialog was built.
								return TjrTradeApi.getInstance().cancelEntrust(String.valueOf(getCurrentUserId()), order.entrustNo);
							}

							@Override
							void onAnswer(EntrustResult result) {
								AppUtils.showShortToast(TextUtils.isEmpty(result.message) ? "撤销成功" : result.message, activity);
								loadOrders();
							}
						}.executeTask();
					}
				}).setNegativeButton("取消", null).show();
	}
}
