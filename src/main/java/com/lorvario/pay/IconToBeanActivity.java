/*
 * Screen that loads the coin-to-bean exchange levels into a list, lets the user pick one and then
 * sends the exchange for that level. onCreate wires the list and the convert button and starts
 * LevelTask, whose result fills the adapter. onItemClick keeps the chosen BeanPayInfo in selected
 * and marks it through its flag, and onClick hands selected.tjrCoin to ConvertTask. Each task
 * makes its network call and parses the JSON in doInBackground, then reports errors or the
 * server's msg in onPostExecute; the screen closes only after a successful exchange.
 */
package com.lorvario.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.pay.adapter.PayIconToBeanAdapter;
import com.lorvario.pay.model.BeanPayInfo;
import com.lorvario.pay.model.BeanPayInfoParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 淘金币换淘金豆：列出兑换档次（PayApi.getCoinToBeanList），选中一档后兑换（PayApi.payCoinToBean，
 * sign 为该档的淘金币数）。The bean recharge dialog opens it by class name.
 */
public class IconToBeanActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PayIconToBeanAdapter adapter;
	/**
	 * The level last tapped; it stays null until the first tap, which is what onClick checks
	 * before converting.
	 */
	private BeanPayInfo selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_icon_to_bean);
		adapter = new PayIconToBeanAdapter(this);
		ListView listView = (ListView) findViewById(R.id.lvLevel);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.btnConvert).setOnClickListener(this);
		new LevelTask().startTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears the flag of every item first so that only the tapped level is shown as chosen;
		// the redraw below picks up the new flag.
		adapter.clearSelection();
		selected = adapter.getItemAt(position);
		if (selected != null) {
			selected.flag = true;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (selected == null) {
			AppUtils.showShortToast(getString(R.string.pay_icon_to_bean_choose), this);
			return;
		}
		// The coin count is read now, so tapping another level later does not change this request.
		new ConvertTask(selected.tjrCoin).startTask();
	}

	class LevelTask extends BaseAsyncTask<Void, Void, ResultList<BeanPayInfo>> {
		private Exception exception;

		@Override
		protected ResultList<BeanPayInfo> doInBackground(Void... params) {
			try {
				String result = PayApi.getInstance().getCoinToBeanList(String.valueOf(getCurrentUserId()));
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// Returns null, leaving the list without items, when the response is empty or
					// lacks a coinToBeanList entry that JsonParamUtil.hasNonEmptyString accepts; a
					// parse or network failure is kept in exception instead.
					if (JsonParamUtil.hasNonEmptyString(json, "coinToBeanList"))
						return new BeanPayInfoParser().parseArray(json.getJSONArray("coinToBeanList"));
				}
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<BeanPayInfo> result) {
			// Errors are reported, but the adapter is still given the result, which is null on
			// every failure path.
			if (exception != null)
				HttpErrorHandler.handleException(IconToBeanActivity.this, exception);
			adapter.setItems(result);
		}
	}

	class ConvertTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final long coin;
		private String message;
		private Exception exception;

		ConvertTask(long coin) {
			this.coin = coin;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String result = PayApi.getInstance().payCoinToBean(String.valueOf(getCurrentUserId()), String.valueOf(coin));
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "msg"))
						message = json.getString("msg");
					// Success needs a success entry that is present and true; anything else,
					// including an empty response, counts as failure.
					return JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success");
				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dismissProgressDialog();
			// The server's msg is shown on success and on failure alike, but not when an exception
			// occurred.
			if (exception != null)
				HttpErrorHandler.handleException(IconToBeanActivity.this, exception);
			else if (message != null)
				AppUtils.showShortToast(message, IconToBeanActivity.this);
			if (success)
				finish();
		}
	}
}
