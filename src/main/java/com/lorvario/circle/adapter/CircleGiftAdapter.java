/*
 * Renders a circle's prize grid and runs the exchange action in the adapter itself. Each row shows
 * the logo, name and points. The exchange button cancels any earlier ExchangeTask and starts one
 * for that prize's giftNo, with the user and circle fixed at construction. When the server reports
 * success, the task calls CircleGiftActivity.loadGifts so the activity reloads the grid.
 */
package com.lorvario.circle.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CirclePrize;
import com.lorvario.circle.gift.CircleGiftActivity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * The prize grid of a circle: logo, name and points of each prize; a prize the user may still take
 * ("count" above 0) has an exchange button, which asks the server and reloads the grid.
 */
public class CircleGiftAdapter extends BaseImageListAdapter<CirclePrize> {
	private final CircleGiftActivity activity;
	private final long userId;
	private final String circleNum;
	/**
	 * A single field shared by all rows, so a tap on one prize cancels an exchange still running
	 * for another.
	 */
	private ExchangeTask exchangeTask;

	public CircleGiftAdapter(CircleGiftActivity activity, long userId, String circleNum) {
		this.activity = activity;
		this.userId = userId;
		this.circleNum = circleNum;
	}

	public void setList(ResultList<CirclePrize> list) {
		setItems(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.circle_gift_item, null);
		}
		final CirclePrize prize = getItemAt(position);
		loadImage(prize.logo, (ImageView) convertView.findViewById(R.id.ivGiftLogo));
		((TextView) convertView.findViewById(R.id.tvGiftName)).setText(prize.name);
		((TextView) convertView.findViewById(R.id.tvGiftJf)).setText(prize.jf);
		View exchange = convertView.findViewById(R.id.tvExchange);
		// A count of 0 or below hides the button. The listener is still replaced on every bind, so
		// it always captures this row's prize.
		exchange.setVisibility(prize.count > 0 ? View.VISIBLE : View.GONE);
		exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.cancelTask(exchangeTask);
				exchangeTask = (ExchangeTask) new ExchangeTask(prize.giftNo).executeTask();
			}
		});
		return convertView;
	}

	class ExchangeTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final String giftNo;
		private String msg;
		private Exception error;

		ExchangeTask(String giftNo) {
			this.giftNo = giftNo;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// userId is sent as its decimal string; an empty reply is a failure with neither a
				// message nor an error.
				String result = TjrCircleApi.getInstance().exChangeGift(String.valueOf(userId), circleNum, giftNo);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					msg = json.optString("msg", null);
					// optBoolean reads a missing or non-boolean success as false.
					return json.optBoolean("success");
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// The server message takes priority: the exception is handled only when no message
			// came back.
			if (!TextUtils.isEmpty(msg)) {
				AppUtils.showShortToast(msg, activity);
			} else if (error != null) {
				HttpErrorHandler.handle(activity, error);
			}
			// The grid reloads only on success; a failure leaves it as it is.
			if (success) {
				activity.loadGifts();
			}
		}
	}
}
