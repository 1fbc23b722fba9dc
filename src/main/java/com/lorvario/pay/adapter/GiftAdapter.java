/*
 * Gift grid adapter that also runs the exchange. Each cell shows a CirclePrize's name, points and
 * logo, and a tap sends that gift's giftNo, with the userId given at construction, through
 * ExchangeTask. Only one exchange runs at a time, because every tap cancels the task held in
 * exchangeTask before starting a new one. When the task finishes it reports an exception or the
 * server's msg, and after a success it asks GiftJfActivity to reload if that is the context.
 */
package com.lorvario.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CirclePrize;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.pay.jf.GiftJfActivity;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * 积分礼品格子：点一个礼品用积分兑换（PayApi.doExChangeByJf），成功后刷新积分页。
 */
public class GiftAdapter extends BaseImageListAdapter<CirclePrize> {

	private Context context;
	private long userId;
	/**
	 * The exchange started last; it is replaced on every tap.
	 */
	private ExchangeTask exchangeTask;

	public GiftAdapter(Context context, long userId) {
		super(R.drawable.ic_lucky_gift_default);
		this.context = context;
		this.userId = userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pay_jf_gift_item, null);
		}
		final CirclePrize item = getItemAt(position);
		if (item != null) {
			((TextView) convertView.findViewById(R.id.tvName)).setText(item.name);
			((TextView) convertView.findViewById(R.id.tvJf)).setText(item.jf);
			loadImage(item.logo, (ImageView) convertView.findViewById(R.id.ivLogo));
			// The listener is set again on each bind, so a recycled cell always exchanges the gift
			// it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtils.cancelTask(exchangeTask);
					exchangeTask = (ExchangeTask) new ExchangeTask(item.giftNo).executeTask(new Void[0]);
				}
			});
		}
		return convertView;
	}

	class ExchangeTask extends BaseAsyncTask {
		private String giftNo;
		private String message;
		private Exception exception;

		ExchangeTask(String giftNo) {
			this.giftNo = giftNo;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {
				String response = PayApi.getInstance().doExChangeByJf(userId, giftNo);
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = new JSONObject(response);
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
					// Success needs a success entry that is present and true; an empty response
					// also ends as false.
					return JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success");
				}
			} catch (Exception e) {
				exception = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// An exception ends the handling here, so neither the msg nor the reload happens.
			if (exception != null) {
				HttpErrorHandler.handle(context, exception);
				return;
			}
			if (!TextUtils.isEmpty(message)) {
				AppUtils.showShortToast(message, context);
			}
			// The result is always a Boolean from doInBackground; the reload happens only when the
			// adapter was built with a GiftJfActivity.
			if ((Boolean) result && context instanceof GiftJfActivity) {
				((GiftJfActivity) context).loadData();
			}
		}
	}
}
