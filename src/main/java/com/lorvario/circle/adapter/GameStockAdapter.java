/*
 * Lists the stocks of one game and lets the player pick or drop them. GameStockHolder binds each
 * row and switches between a before-start layout (mode 0) and a price-and-rate layout (any other
 * mode). In mode 0 with gameStatus 10, the row shows a select or cancel button. Tapping either
 * button starts a StockToggleTask, which sends the flipped selection to TjrCircleApi and, on
 * success, flips stock.type locally and refreshes the list. Supporter names become clickable spans
 * that open a member's home screen, and tapping the stock area opens its quote screen.
 */
package com.lorvario.circle.adapter;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleDetail;
import com.lorvario.circle.entity.CircleMember;
import com.lorvario.friend.FriendHomeActivity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.util.List;

import org.json.JSONObject;

public class GameStockAdapter extends BaseImageListAdapter<CircleDetail> {
	TJRBaseActionBarSwipeBackActivity activity;
	/**
	 * gameId is sent with every selection change; gameStatus decides whether the select and cancel
	 * buttons appear.
	 */
	private long gameId;
	private String gameCode;
	private int gameStatus;
	/**
	 * The latest toggle request, kept so that a new tap can cancel it first.
	 */
	private StockToggleTask stockTask;
	/**
	 * 0 selects the before-start layout and any other value selects the started layout. Rows read
	 * the mode when bound, so a change takes effect on the next bind.
	 */
	private int mode;
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	public GameStockAdapter(TJRBaseActionBarSwipeBackActivity activity,long gameId ,String gameCode,int gameStatus){
		this.activity = activity;
		this.gameId = gameId;
		this.gameCode = gameCode;
		this.gameStatus = gameStatus;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GameStockHolder holder = null;
		
		if (convertView == null) {
			view = ViewUtil.inflate(activity, R.layout.circle_game_detail_item_before_game);
			holder = new GameStockHolder(view);
			view.setTag(holder);
		}else {
			holder = (GameStockHolder) view.getTag();
		}
		holder.bind(position);

		
		return view;
	}
	

	
	class GameStockHolder {
		/**
		 * Lets StockOpenClickListener reach the adapter's activity through the holder.
		 */
		GameStockAdapter adapter = GameStockAdapter.this;
		TextView nameView ;
		TextView codeView;
		TextView sureButton;
		LinearLayout cancelButton;
		TextView priceView;
		TextView buyOneView;
		TextView rateView;
		TextView supportView;
		ImageView logoView;
		LinearLayout alreadyStartLayout;
		RelativeLayout notStartLayout;
		LinearLayout supportLayout;
		LinearLayout recommendLayout;
		TextView isStockView;
		LinearLayout stockLayout;

		public GameStockHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tvStockName);
			nameView.getPaint().setFakeBoldText(true);
			codeView = (TextView) view.findViewById(R.id.tvStockDm);
			sureButton = (TextView) view.findViewById(R.id.tvSureGameStock);
			cancelButton = (LinearLayout) view.findViewById(R.id.tvCancleGameStock);
			priceView = (TextView) view.findViewById(R.id.tvNowPrice);
			priceView.getPaint().setFakeBoldText(true);
			buyOneView =(TextView) view.findViewById(R.id.tvBuyOne);
			rateView = (TextView) view.findViewById(R.id.tvRate);
			rateView.getPaint().setFakeBoldText(true);
			supportView = (TextView) view.findViewById(R.id.tvSupport);
			logoView =(ImageView) view.findViewById(R.id.ivSupportUserLogo);
			alreadyStartLayout = (LinearLayout) view.findViewById(R.id.llGameAlreadyStart);
			notStartLayout = (RelativeLayout) view.findViewById(R.id.rlGameNotStart);
			supportLayout = (LinearLayout) view.findViewById(R.id.llSupportAndGood);
			recommendLayout = (LinearLayout) view.findViewById(R.id.llRecommendMan);
			isStockView = (TextView) view.findViewById(R.id.tvIsGameStock);
			stockLayout = (LinearLayout) view.findViewById(R.id.llStock);
		}
		public void bind(int position) {
			CircleDetail stock = getItemAt(position);
			if (stock != null) {
				nameView.setText(stock.desc);
				codeView.setText(stock.addr);
				// A fresh listener is made on each bind, which keeps the click tied to the current
				// stock on a recycled row.
				stockLayout.setOnClickListener(new StockOpenClickListener(this, stock));
				
				// The support block shows when there are members or admins. The recommender line
				// and its names show only when members exist, so admins alone show the block
				// without names.
				if (stock.members.size()>0||stock.admins.size()>0) {
					supportLayout.setVisibility(View.VISIBLE);
				if (stock.members.size()>0) {
					recommendLayout.setVisibility(View.VISIBLE);
					showUsers(supportView, stock.members);
				}else {
					recommendLayout.setVisibility(View.GONE);
					}
				}else {
					supportLayout.setVisibility(View.GONE);
					}
				if (mode == 0) {
					notStartLayout.setVisibility(View.VISIBLE);
					alreadyStartLayout.setVisibility(View.GONE);
					// The buttons show only while gameStatus is 10: type 1 shows cancel and any
					// other type shows select. Otherwise the buttons are hidden and the selected
					// marker follows type.
					if (gameStatus == 10) {
						isStockView.setVisibility(View.GONE);
						if (stock.type==1) {
							sureButton.setVisibility(View.GONE);
							cancelButton.setVisibility(View.VISIBLE);
							cancelButton.setOnClickListener(new StockActionClickListener(stock));
						}else {
							sureButton.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.GONE);
							sureButton.setOnClickListener(new StockActionClickListener(stock));
						}
					}else {
						cancelButton.setVisibility(View.GONE);
						sureButton.setVisibility(View.GONE);
						if (stock.type == 1) {
							isStockView.setVisibility(View.VISIBLE);
						}else {
							isStockView.setVisibility(View.GONE);
						}
					}
				}else {
					notStartLayout.setVisibility(View.GONE);
					alreadyStartLayout.setVisibility(View.VISIBLE);
					// Started layout: price, buy ratio and rate. A level other than 0 replaces the
					// rate with "无效".
					priceView.setText(String.valueOf(stock.price));
					buyOneView.setText("买入"+stock.ratio);
					
					
					if (stock.level==0) {
						rateView.setText(stock.amount+"%");
						// A zero amount is warm grey, a positive amount uses the rise colour and a
						// negative amount uses the fall colour.
						if (stock.amount==0) {
							rateView.setTextColor(QuoteUtils.colorWarmGray);
						}else if (stock.amount>0) {
							rateView.setTextColor(QuoteUtils.colorRise);
						}else {
							rateView.setTextColor(QuoteUtils.colorFall);
						}
					}else {
						rateView.setText("无效");
						rateView.setTextColor(QuoteUtils.colorWarmGray);
					}
				
					if (stock.type == 1) {
						isStockView.setVisibility(View.VISIBLE);
					}else {
						isStockView.setVisibility(View.GONE);
					}
					
				}
			}
		}
	
	}
	/**
	 * Passes the previous task to AppUtils.cancelTask before starting a new one, so rapid taps
	 * leave only the latest request tracked.
	 */
	private void toggleStock(CircleDetail stock) {
		AppUtils.cancelTask(stockTask);
		stockTask = (StockToggleTask) new StockToggleTask(stock).executeTask(); 
	}

	
	//改变股票状态
	class StockToggleTask extends BaseAsyncTask<Void, Void, Boolean> {
		/**
		 * The row being toggled. It is flipped in place on success, so the next bind shows the new
		 * state.
		 */
		CircleDetail stock;
		/**
		 * Set only when the request or the JSON parsing threw; it is reported in onPostExecute.
		 */
		Exception error;
		/**
		 * The server's msg, shown as a toast whatever the outcome.
		 */
		String message;
		
		public StockToggleTask(CircleDetail stock) {
			this.stock = stock;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				// The last argument is the requested state: type 0 sends "1" and any other type
				// sends "0". For example, type 1 asks to drop the stock.
				String result = TjrCircleApi.getInstance().updateFdmSelect(String.valueOf(gameId), stock.title, String.valueOf(stock.startTime), String.valueOf(stock.endTime), stock.addr, String.valueOf(stock.type==0?1:0));
				Log.d("result", "result=="+result);
				// An empty or null response leaves success false with no error, so only the toast
				// runs.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "msg")) {
						  message = jsonObj.getString("msg");
					}
					// success is read only when present as a non-empty string; a missing field
					// leaves success false, so the row is not flipped.
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
						  success = jsonObj.getBoolean("success");
					}
				}
				
			} catch (Exception e) {
				error = e;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			activity.dismissProgressDialog();
			AppUtils.showShortToast(message, activity);
			if (result) {
				// Same mapping as the request: 0 becomes 1, and anything else becomes 0.
				stock.type = stock.type==0?1:0;
				notifyDataSetChanged();
			}else if (error!=null) {
				// A false result without an exception is reported only through the toast.
				HttpErrorHandler.handle(activity, error);
			}
		}
		
		
	}
	
	/**
	 * 点击股票状态
	 */
	class StockActionClickListener implements View.OnClickListener {
		CircleDetail stock;
		
		public StockActionClickListener(CircleDetail stock) {
			super();
			this.stock = stock;
		}
		
		@Override
		public void onClick(View v) {
			// Both buttons run the same toggle. The direction comes from stock.type, not from
			// which button was tapped.
			if (stock != null) {
				switch (v.getId()) {
				case R.id.tvSureGameStock:
					toggleStock(stock);
					break;
					
				case R.id.tvCancleGameStock:
					toggleStock(stock);
					break;
				}
			}
		}
		
	}
	
	/**
	 * Clears the view, then appends each name as a clickable span with commas between them; for
	 * example, members A and B give "A,B". A null name becomes an empty span.
	 */
	public void showUsers(TextView view, List<CircleMember> mstrs) {
		view.setText(""); // 恢复初始状态

		for (int i = 0; i < mstrs.size(); i++) {
			CircleMember mstr = mstrs.get(i);
			String value = mstr.name == null ? "" : mstr.name;
			SpannableString spStr = new SpannableString(value);
			spStr.setSpan(new UserNameSpan(new UserClickListener(mstr.userId, mstr.name)), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.append(spStr);
			if (i != mstrs.size() - 1) {
				view.append(",");
			}
		}

		// LinkMovementMethod is what delivers taps on the view to its ClickableSpans.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Opens FriendHomeActivity with the member's userId in the bundle under "userId".
	 */
	class UserClickListener implements View.OnClickListener {
		long userId;
		public UserClickListener(long userId, String tag) {
			this.userId = userId;
		}
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putLong("userId", userId);
			IntentUtil.startActivity(activity, FriendHomeActivity.class, bundle);
		}
		
	}
	
	/**
	 * Draws names without an underline in colour c336e90 and forwards clicks to the wrapped
	 * listener, if one is set.
	 */
	private class UserNameSpan extends ClickableSpan {
		private final View.OnClickListener listener;

		public UserNameSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(activity.getResources().getColor(R.color.c336e90));
		}

		@Override
		public void onClick(View widget) {
			if (listener != null) {
				listener.onClick(widget);
			}
		}
	}
}
