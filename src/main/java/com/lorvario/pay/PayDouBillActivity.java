/*
 * Screen that loads the user's bean records once and lists them. onCreate sets BillAdapter on the
 * list and starts LoadBillTask. That task shows a progress dialog, calls PayApi.findBeanRecordList
 * with fixed arguments, and parses beanRecordList only when the response reports success.
 * onPostExecute reports an exception or the server's msg, hands the result (null on any failure)
 * to the adapter, and shows the empty text whenever the adapter ends up with no rows. There is no
 * paging or refresh; a new request is made only when the screen is created again.
 */
package com.lorvario.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.pay.model.BeanRecord;
import com.lorvario.pay.model.BeanRecordParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;

import org.json.JSONObject;

/**
 * 淘金豆账单：用户的淘金豆收支记录（PayApi.findBeanRecordList），收入记作 +，支出记作 -。
 * The bean recharge dialog opens it by class name.
 */
public class PayDouBillActivity extends TJRBaseActionBarSwipeBackActivity {

	private BillAdapter adapter;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_dou_bill);
		adapter = new BillAdapter();
		((ListView) findViewById(R.id.lvBill)).setAdapter(adapter);
		emptyText = (TextView) findViewById(R.id.tvEmpty);
		new LoadBillTask().startTask();
	}

	class BillAdapter extends BaseListAdapter<BeanRecord> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled by the list, so only a missing view is inflated, and every field
			// is then set again from the record.
			if (convertView == null) {
				convertView = View.inflate(PayDouBillActivity.this, R.layout.pay_bill_record_item, null);
			}
			BeanRecord record = getItemAt(position);
			// The time is converted from the yyyyMMddHHmmss form to yyyy-MM-dd HH:mm; ioType 1
			// shows + and every other value shows - in front of the amount.
			if (record != null) {
				((TextView) convertView.findViewById(R.id.tvTitle)).setText(record.description);
				((TextView) convertView.findViewById(R.id.tvTime)).setText(TimeUtil.formatTime(record.time, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
				((TextView) convertView.findViewById(R.id.tvAmount)).setText((record.ioType == 1 ? "+" : "-") + record.amount);
			}
			return convertView;
		}
	}

	class LoadBillTask extends BaseAsyncTask<Void, Void, ResultList<BeanRecord>> {
		private String message;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<BeanRecord> doInBackground(Void... params) {
			try {
				String result = PayApi.getInstance().findBeanRecordList(String.valueOf(getCurrentUserId()), "0", "0", "down");
				if (TextUtils.isEmpty(result))
					return null;
				JSONObject json = new JSONObject(result);
				// Records are parsed only on a true success entry; otherwise the msg, if any, is
				// kept to show the user.
				if (JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success")) {
					if (JsonParamUtil.hasNonEmptyString(json, "beanRecordList"))
						return new BeanRecordParser().parseArray(json.getJSONArray("beanRecordList"));
				} else if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
					message = json.getString("msg");
				}
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<BeanRecord> result) {
			dismissProgressDialog();
			if (exception != null)
				HttpErrorHandler.handleException(PayDouBillActivity.this, exception);
			else if (message != null)
				AppUtils.showShortToast(message, PayDouBillActivity.this);
			adapter.setItems(result);
			// Checked after setItems so the empty text also appears when the request failed and
			// nothing was parsed.
			emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
