/*
 * Lists the user's order history for a date range, one page at a time, and shows the range's
 * summed profit, order count and hands. onCreate builds the pull-to-refresh list and adapter,
 * attaches listener objects that receive this activity, sets the range to the last seven days and
 * schedules the first load 300 ms later. Each OrderListTask asks for page pageNo of pageSize
 * orders and parses the totals and rows. Its onPostExecute replaces the list on page 0, appends on
 * later pages and advances pageNo only when a page had rows. showDatePicker builds a
 * year/month/day wheel popup once and reuses it. The package-private fields (dates, pageNo, the
 * popup, the text views) are the state those listener classes can reach.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.adapter.TransactionHistoryAdapter;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.OrderInfoParser;
import com.lorvario.weipan.util.ReturnCodeHandler;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 维盘交易记录的列表
 *
 */
public class WeipanTransactionListActivity extends BaseShareActivity {
	private final static List<String> longMonths = Arrays.asList("1", "3", "5",
			"7", "8", "10", "12");
	private final static List<String> shortMonths = Arrays.asList("4", "6",
			"9", "11");
	/**
	 * Lowest year on the year wheel; the wheel's item index is the year minus this value.
	 */
	static int minYear = 1900;
	/**
	 * Replaced by the current year when the picker is first built, so the year wheel ends at this
	 * year.
	 */
	private static int maxYear = 2014;

	private OrderListTask listTask;
	private TextView sumProfitText, sumOrderText, sumHandsText;
	TextView startTimeText, endTimeText;
	PullToRefreshListViewAutoLoadMore pullRefreshList;
	private ListView listView;
	private TransactionHistoryAdapter adapter;
	private BaseClickListener startTimeClickListener = new WeipanTransactionStartTimeClickListener(
			this);
	/** 记录是否正在加载数据 */
	private boolean loading;

	/** 保存请求成交历史的参数的状态值 */
	private String orderStatus = "all";
	/**
	 * Kept in yyyy-MM-dd form (%tF), which dateFormat parses back, and sent as the request range.
	 */
	String startDate,endDate;
	PopupWindow datePickerPopup;
	SimpleDateFormat dateFormat;
	private OrderInfoParser orderInfoParser;
	/** 当前是第几页的成交记录 默认是0 */
	int pageNo = 0;
	private int pageSize = 10;
	int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadWeipanUser();
		if (weipanUser.isIncomplete()) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		} else {
			setContentView(R.layout.weipan_transaction_list);
			sumProfitText = (TextView) findViewById(R.id.tvSumProfit);
			sumOrderText = (TextView) findViewById(R.id.tvSumOrder);
			sumHandsText = (TextView) findViewById(R.id.tvSumHands);
			startTimeText = (TextView) findViewById(R.id.tvStartTime);
			endTimeText = (TextView) findViewById(R.id.tvEndTime);

			pullRefreshList = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
			// Only pulling from the top refreshes; later pages come through the footer load-more
			// task.
			pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullRefreshList
					.setOnRefreshListener(new WeipanTransactionListRefreshListener(
							this));
			pullRefreshList
					.setFootLoadTask(new WeipanTransactionListLoadMoreListener(
							this));
			listView = pullRefreshList.getRefreshableView();
			listView.setFooterDividersEnabled(false);
			
			adapter = new TransactionHistoryAdapter(this);
			pullRefreshList.setAdapter(adapter);
			pullRefreshList.setOnItemClickListener(new WeipanTransactionItemClickListener(this));
			startTimeText.setOnClickListener(startTimeClickListener);
			
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			
			// Going back 6 days gives a seven-day range that includes today: if today is the 10th,
			// the start is the 4th.
			cal.add(Calendar.DATE, -6);
			startDate = String.format("%tF", cal.getTime());
			endDate = String.format("%tF", date);
			startTimeText.setText(startDate);
			endTimeText.setText(endDate);
			
			orderInfoParser=new OrderInfoParser();
			dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			
			
			// Posting to the list view delays the first load by 300 ms instead of starting it
			// inside onCreate.
			pullRefreshList.postDelayed(new WeipanTransactionListUpdater(this), 300);

		}
	}


	@Override
	protected void initShareMenu() {
		super.initShareMenu();
		// The inherited share layout is hidden on this screen.
		shareLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only when both the request code and the result code are 1365 is the user reloaded and
		// the list fetched again.
		if (requestCode == 1365
				&& resultCode == 1365) {
			loadWeipanUser();
			reloadList();
		}
	}

	/**
	 * 载入列表
	 */
	final void reloadList() {
		// Cancels a running load so that two tasks never write pageNo and the adapter at the same
		// time.
		AppUtils.cancelTask(listTask);
		listTask = (OrderListTask) new OrderListTask().startTask(new Void[0]);
		
	}

	/**
	 * Left empty; refreshing goes through the pull-to-refresh listener instead.
	 */
	@Override
	protected void onRefresh() {
		
	}

	/**
	 * 加载成交历史
	 * 
	 */
	class OrderListTask extends
			BaseAsyncTask<Void, Void, ResultList<WeipanOrderInfo>> {
		/** 用来保存网络请求的返回错误信息 */
		private Exception error;
		/** 网络返回的错误代码 */
		private int returnCode;
		/** 请求返回的信息 */
		private String message;
		/**
		 * Task fields start at 0 and are overwritten only by keys present in the response, so
		 * missing totals show as 0.
		 */
		private int sumHands;
		private int sumOrder;
		private double sumProfit;

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ResultList<WeipanOrderInfo> doInBackground(Void... params) {
			try {
				// The end date sent is one day after the shown one: an end of the 9th is sent as
				// the 10th.
				Date date=dateFormat.parse(endDate);
				String actualEndDate=dateFormat.format(new Date(date.getTime()+24*60*60*1000));
				Log.e("ddd", "WeipanTransactionListActivity--->st = "+startDate+"  et = "+endDate+"  actualEndDate = "+actualEndDate+"  pageNo = "+pageNo);
				String resault = WeipanHttp.getInstance().getOrderHistoryUrl(
						getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()),
						WeipanTransactionListActivity.this.weipanUser.key,
						WeipanTransactionListActivity.this.weipanUser.secret,
						orderStatus, pageNo, pageSize, startDate, actualEndDate);
				Log.e("resault", "resault==" + resault);
				if (!TextUtils.isEmpty(resault)) {
					JSONObject obj = new JSONObject(resault);

					// 请求结果提示语
					if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
						message = obj.getString("msg");
					}

					// 返回错误码
					if (JsonParamUtil.hasIntString(obj, "code")) {
						returnCode = obj.getInt("code");
					} else {
						// A response without an integer "code" returns null with returnCode still
						// 0, which onPostExecute treats as a failure.
						return null;
					}

					// 解析当前页的订单列表
					if (JsonParamUtil.hasNonEmptyString(obj, "data")) {
						JSONObject dataObj = obj.getJSONObject("data");
						if (JsonParamUtil.hasIntString(dataObj, "sumHands")) {
							sumHands = dataObj.getInt("sumHands");
						}
						if (JsonParamUtil.hasIntString(dataObj, "sumOrder")) {
							sumOrder = dataObj.getInt("sumOrder");
						}
						if (JsonParamUtil.hasNumberString(dataObj, "sumProfit")) {
							sumProfit = dataObj.getDouble("sumProfit");
						}

						// 请求当前页的数据
						if (JsonParamUtil.hasNonEmptyString(dataObj, "list")) {
							JSONArray arr = dataObj.getJSONArray("list");
							// An empty or missing list falls through to return null, the same
							// result as a response with no data.
							if (arr != null && arr.length() > 0) {
								ResultList<WeipanOrderInfo> list = new ResultList<>();
								int len = arr.length();
								for (int i = 0; i < len; i++) {
									list.add(orderInfoParser.parse(arr
											.getJSONObject(i)));
								}
								return list;
							}
						}

					}
				}
			} catch (Exception e) {
				// 保存异常，在UI线程里显示出来
				error = e;
			}
			return null;
		}

		protected void onPostExecute(ResultList<WeipanOrderInfo> result) {
			super.onPostExecute(result);

			// 如果是第一页，表示是自动刷新或者下拉刷新的操作，关掉上方刷新视图
			if (pageNo == 0) {
				pullRefreshList.onRefreshComplete();
			}

			// The footer is told whether the load succeeded and whether this page came back empty.
			pullRefreshList.setLoadMoreState(
					error == null && WeipanReturnCodeEnum.isSuccess(returnCode),
					// 如果数据为空，则显示没有数据
					result == null || result.size() == 0);
			loading = false;
			// An empty first page clears rows left from an earlier range, whether or not the
			// request succeeded.
			if ((pageNo == 0) && (result == null || result.size() == 0)) {
				/** 如果没有数据，就显示空界面 */
				adapter.clear();
				adapter.notifyDataSetChanged();
			}

			// 如果成功获取数据
			if (WeipanReturnCodeEnum.isSuccess(returnCode)) {
				// Totals are updated on every successful response, even when the page has no rows.
				sumProfitText.setText(AppUtils.formatDecimal(2, sumProfit));
				sumProfitText.setTextColor(AppUtils.getChangeTextColor(
						WeipanTransactionListActivity.this, sumProfit));
				sumOrderText.setText(String.valueOf(sumOrder));
				sumHandsText.setText(String.valueOf(sumHands));
				// 正确获取到数据
				if (result != null && result.size() > 0) {
					if (pageNo == 0) {
						adapter.setItems(result);
					} else {
						adapter.addAll(result);
						adapter.notifyDataSetChanged();
					}
					// Advancing only after rows arrived means an empty page is requested again on
					// the next load-more.
					pageNo++;

					// 如果是第一次获取数据为空，则弹出提示
				} else if (pageNo == 0) {
					AppUtils.showShortToast("没有交易记录",
							WeipanTransactionListActivity.this);
					
				}
				// 其他状态
			} else {
				// 如果出现异常，就向用户发出提示
				if (error != null) {
					HttpErrorHandler.handle(WeipanTransactionListActivity.this,
							error);
				}

				new ReturnCodeHandler(WeipanTransactionListActivity.this,
						returnCode, message, getCurrentUserId()).handle();
			}
			Log.e("ddd", "WeipanTransactionListActivity--->pageNo = "+pageNo);
		}
	}

	/**
	 * 弹出日期选择框
	 */
	public void showDatePicker() {

		// Built only once; later calls show the same popup, and its wheels keep their last
		// positions rather than returning to today.
		if (datePickerPopup == null) {
			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			maxYear = (calendar.get(Calendar.YEAR));
			int currentYear = calendar.get(Calendar.YEAR);
			int curMonth = calendar.get(Calendar.MONTH);
			int curDay = calendar.get(Calendar.DATE);
			String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
			String[] months_little = { "4", "6", "9", "11" };
			List<String> list_big = Arrays.asList(months_big);
			List<String> list_little = Arrays.asList(months_little);

			View timeLayout = com.lorvario.util.ViewUtil.inflate(this,
					R.layout.birthday_setting_layout);
			WheelView year = (WheelView) timeLayout.findViewById(R.id.year);
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
					minYear, maxYear);
			year.setAdapter(numericWheelAdapter1);
			year.setCyclic(true);// 是否可循环滑动
			year.setLabel("年");
			// Selects the current year by its index: with minYear 1900, the year 2024 is index
			// 124.
			year.setCurrentItem(currentYear - minYear);

			final WheelView month = (WheelView) timeLayout
					.findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
					1, 12);
			month.setAdapter(numericWheelAdapter2);
			month.setCyclic(true);
			month.setLabel("月");
			// Calendar.MONTH is zero-based, which matches the index of the 1 to 12 month wheel.
			month.setCurrentItem(curMonth);

			final WheelView day = (WheelView) timeLayout.findViewById(R.id.day);

			day.setCyclic(true);
			// 判断大小月及是否闰年,用来确定"日"的数据

			if (list_big.contains(String.valueOf(curMonth + 1))) {
				day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(curMonth + 1))) {
				day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// 闰年
				if ((currentYear % 4 == 0 && currentYear % 100 != 0)
						|| currentYear % 400 == 0)
					day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					day.setAdapter(new NumericWheelAdapter(1, 28));
			}
			day.setLabel("日");
			// The day wheel starts at 1, so day N is at index N-1.
			day.setCurrentItem(curDay - 1);

			// The year and month listeners receive the day wheel and month lists so they can
			// rebuild the day range when the selection changes.
			WeipanTransactionYearChangeListener wheelListener_year = new WeipanTransactionYearChangeListener(
					this, day, list_big, month, list_little);

			WeipanTransactionMonthChangeListener wheelListener_month = new WeipanTransactionMonthChangeListener(
					this, day, list_big, list_little, year);
			year.addChangingListener(wheelListener_year);
			month.addChangingListener(wheelListener_month);
			// 设置字体大小
			int textSize = AppUtils.dpToPx(getResources(), 20);
			month.textSize = (textSize);
			year.textSize = (textSize);
			day.textSize = (textSize);
			Button btn_sure = (Button) timeLayout
					.findViewById(R.id.btn_datetime_sure);
			Button btn_cancel = (Button) timeLayout
					.findViewById(R.id.btn_datetime_cancel);
			// 确定
			btn_sure.setOnClickListener(new WeipanTransactionDateConfirmListener(this, year, month, day, date));
			// 取消
			btn_cancel
					.setOnClickListener(new WeipanTransactionDialogCancelListener(
							this));
			// 弹出时间选择器
			datePickerPopup = new PopupWindow(timeLayout,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Outside touches, a background drawable and focus let the popup close when tapped
			// outside and let the wheels take input.
			datePickerPopup.setOutsideTouchable(true);
			datePickerPopup.setBackgroundDrawable(new BitmapDrawable(
					getResources(), BitmapFactory.decodeResource(
							getResources(), R.drawable.ic_ss_layout_bg)));
			datePickerPopup.setFocusable(true);
			datePickerPopup.setAnimationStyle(R.style.datePickerPop);
		}
		// listView only supplies the window; the popup is placed at the bottom of the screen.
		datePickerPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);

	}
}
