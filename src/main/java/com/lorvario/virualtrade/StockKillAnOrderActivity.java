package com.lorvario.virualtrade;

import android.os.Bundle;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrTradeApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.virualtrade.adapter.EntrustRecordAdapter;
import com.lorvario.virualtrade.entity.EntrustRecord;
import com.lorvario.virualtrade.entity.EntrustResult;
import com.lorvario.virualtrade.entity.parser.EntrustResponseParser;
import com.lorvario.virualtrade.entity.parser.OrderHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 模拟撤单: today's simulated orders (TjrTradeApi.queryEntrust for today). The simulated trade
 * service of this tree has no cancel call, so the orders are listed only.
 */
public class StockKillAnOrderActivity extends TJRBaseActionBarSwipeBackActivity {
	EntrustRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_kill_an_order);
		setTitle("模拟撤单");
		PullToRefreshListViewAutoLoadMore refreshView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new EntrustRecordAdapter(this);
		refreshView.setAdapter(adapter);
		new OrdersTask().executeTask();
	}

	class OrdersTask extends BaseAsyncTask<Void, Void, EntrustResult> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected EntrustResult doInBackground(Void... params) {
			try {
				String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
				String result = TjrTradeApi.getInstance().queryEntrust(String.valueOf(getCurrentUserId()), today, today);
				if (!TextUtils.isEmpty(result))
					return new EntrustResponseParser().parse(new JSONObject(result));
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(EntrustResult result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result == null) {
				if (error != null)
					HttpErrorHandler.handle(StockKillAnOrderActivity.this, error);
			} else if (result.isSuccess()) {
				try {
					JSONArray array = new JSONObject(result.data).optJSONArray("entrustRecords");
					ResultList<EntrustRecord> orders = array == null ? new ResultList<EntrustRecord>()
							: new OrderHelper().parseArray(array);
					adapter.setData(orders);
					if (orders.isEmpty())
						AppUtils.showShortToast("您当前没有委托记录！", StockKillAnOrderActivity.this);
				} catch (Exception e) {
				}
			} else if (!TextUtils.isEmpty(result.message)) {
				AppUtils.showShortToast(result.message, StockKillAnOrderActivity.this);
			}
		}
	}
}
