/*
 * Shows the user's historical entrust records for a date range and pages through them with a
 * server-supplied position string. onCreate sets the default range (from yesterday minus a month,
 * to yesterday) and issues the first query. Tapping either date view opens a wheel date-picker
 * popup, which is built on first use and then reused. checkStartDate and checkEndDate validate a
 * picked date against today, a 180-day window and the other end of the range, and shift the other
 * end when the span passes 30 days. queryEntrust cancels any running task and starts
 * QueryEntrustTask, which replaces the list when the position is empty and appends to it
 * otherwise.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.AccountApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.trade.adapter.EntrustAdapter;
import com.lorvario.trade.entity.EntrustItem;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.entity.TradeResponse;
import com.lorvario.trade.entity.parser.TradeParamsParser;
import com.lorvario.trade.entity.parser.TradeResponseParser;
import com.lorvario.trade.entity.parser.EntrustItemParser;
import com.lorvario.trade.support.TradeErrorHandler;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史委托查询
 */
public class QueryHistoryEntrustActivity extends TJRBaseActionBarSwipeBackActivity{
	/**
	 * Lower bound of the year wheel; a wheel index is the year minus this value.
	 */
	static int minYear = 1900;
	/**
	 * Overwritten with the current year the first time the picker is built, so the year wheel ends
	 * at this year.
	 */
	private static int maxYear = 2014;
	
	private EntrustAdapter entrustAdapter;
	private QueryEntrustTask queryTask;
	private TradeParamsParser paramsParser;
	private TradeResponseParser entrustParser;
	
	private EntrustItemParser entrustItemParser;
	/**列表*/
	private PullToRefreshListViewAutoLoadMore refreshListView;
	private ListView listView;
	
	/**起始时间*/
	TextView startTimeView;
	
	/**截止时间*/
	TextView endTimeView;
	
	private ImageView convertImage;
	
	
	/**日期popup*/
	PopupWindow datePopup;
	/**起始日期，格式yyyyMMdd*/
	String startDate;
	
	/**截止日期，格式yyyyMMdd*/
	String endDate;
	
	/**当前page，第一次请求的时候是0*/
	int pageIndex = 0;

	/**上一次请求的位置点*/
	String positionStr = "";
	
	/**
	 * The same listener instance is attached to both the start and end date views.
	 */
	private BaseClickListener dateClickListener = new HistoryEntrustDateClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_query_history_commission);
		entrustParser = new TradeResponseParser();
		paramsParser = new TradeParamsParser();
		entrustItemParser = new EntrustItemParser();
		
		// The views must be looked up before initStartDate/initEndDate, which write their text.
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		endTimeView = (TextView) findViewById(R.id.tvEndTime);
		
		startTimeView.setOnClickListener(dateClickListener);
		endTimeView.setOnClickListener(dateClickListener);
		
		// The dates are set here because the first queryEntrust call below reads startDate and
		// endDate.
		initStartDate();
		initEndDate();
		
		convertImage = (ImageView) findViewById(R.id.ivConvert);
		
		refreshListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		// Pull gesture only refreshes from the top; loading at the bottom goes through the foot
		// load task registered next.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new HistoryEntrustRefreshListener(this));
		refreshListView.setFootLoadTask(new HistoryEntrustLoadMoreListener(this));
		listView = refreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		
		entrustAdapter = new EntrustAdapter(this);
		refreshListView.setAdapter(entrustAdapter);
		
		// An empty position string marks a refresh that starts from the first page.
		queryEntrust(startDate, endDate, "", true);
	}
	
	//选择日期的弹出菜单
	public void showDatePicker() {
		// The popup and its wheels are built once, so later openings keep the last wheel
		// positions.
		if (datePopup == null) {
			Calendar calendar = Calendar.getInstance();
			int curYear = calendar.get(Calendar.YEAR);
			maxYear = curYear;
			int curMonth = calendar.get(Calendar.MONTH);
			int curDate = calendar.get(Calendar.DATE);
			// Months with 31 days, compared as strings of the 1-based month number.
			String year[] = { "1", "3", "5", "7", "8", "10", "12" };
			String mon[] = { "4", "6", "9", "11" };
			List<String> longList = Arrays.asList(year);
			List<String> shortList = Arrays.asList(mon);
			// 自定义的布局文件
			View datepickerView = ViewUtil.inflate(this,
					R.layout.birthday_setting_layout);
			// 初始化时间选择控件

			WheelView wheelYear = (WheelView) datepickerView
					.findViewById(R.id.year);
			wheelYear.setAdapter(new NumericWheelAdapter(minYear, maxYear));
			wheelYear.setCyclic(true);
			wheelYear.setLabel("\u5e74");// 添加文字
			// Index is the offset from minYear, e.g. 2024 - 1900 = 124.
			wheelYear.setCurrentItem(curYear - minYear);

			// 月
			WheelView wheelMonth = (WheelView) datepickerView
					.findViewById(R.id.month);
			wheelMonth.setAdapter(new NumericWheelAdapter(1, 12));
			wheelMonth.setCyclic(true);
			wheelMonth.setLabel("\u6708");// 添加文字
			// Calendar.MONTH is zero-based, so it indexes the 1..12 adapter directly (March = 2
			// shows 3).
			wheelMonth.setCurrentItem(curMonth);

			// 日
			WheelView wheelDay = (WheelView) datepickerView
					.findViewById(R.id.day);
			wheelDay.setCyclic(true);
			// Day count for the current month: March ("3") gives 31 and June ("6") gives 30.
			// February matches neither list and uses the leap rule: 2024 gives 29, 1900 gives 28
			// and 2000 gives 29.
			if (longList.contains(String.valueOf(curMonth + 1))) {
				wheelDay.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (shortList.contains(String.valueOf(curMonth + 1))) {
				wheelDay.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0) {
					wheelDay.setAdapter(new NumericWheelAdapter(1, 29));
				} else {
					wheelDay.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
			wheelDay.setLabel("\u65e5");// 添加文字
			// The day wheel starts at 1, so the index is day minus one.
			wheelDay.setCurrentItem(curDate - 1);

			// The year and month listeners are handed the day wheel and both month lists along
			// with the other wheel.
			HistoryEntrustYearWheelListener yearWheelListener = new HistoryEntrustYearWheelListener(this, wheelDay, longList, wheelMonth, shortList);
			HistoryEntrustMonthWheelListener monthWheelListener = new HistoryEntrustMonthWheelListener(this, wheelDay, longList, shortList, wheelYear);

			wheelYear.addChangingListener(yearWheelListener);
			wheelMonth.addChangingListener(monthWheelListener);

			// 20dp converted to pixels and applied to all three wheels.
			final int textSize = AppUtils.dpToPx(getResources(), 20);
			wheelMonth.textSize = textSize;
			wheelYear.textSize = textSize;
			wheelDay.textSize = textSize;
			Button bt = (Button) datepickerView
					.findViewById(R.id.btn_datetime_sure);
			Button cancel = (Button) datepickerView
					.findViewById(R.id.btn_datetime_cancel);

			bt.setOnClickListener(new HistoryEntrustDateConfirmListener(this, wheelYear, wheelMonth, wheelDay));
			
			cancel.setOnClickListener(new HistoryEntrustDatePickerCancelListener(this));
			datePopup = new PopupWindow(datepickerView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			datePopup.setOutsideTouchable(true);
			datePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_ss_layout_bg)));
			datePopup.setFocusable(true);
			datePopup.setAnimationStyle(R.style.datePickerPop);
		}
		// startTimeView is only the anchor; the popup is placed at the bottom for either date
		// field.
		datePopup.showAtLocation(startTimeView, Gravity.BOTTOM, 0, 0);
		
	}
	
	
	/**
	 * 初始化起始时间，默认在当前时间的基础上减去一天再减去一个月
	 */
	private void initStartDate(){
		Calendar calendar = Calendar.getInstance();
		
		//先减一天，保证是昨天，因为这个历史记录是查以前的
		calendar.add(Calendar.DATE, -1);
		// Day first, then month. E.g. today 2024-03-31 becomes 03-30 and then 2024-02-29, because
		// Calendar clamps the day to the month's length.
		calendar.add(Calendar.MONTH, -1);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dataFormatTag = new SimpleDateFormat("yyyyMMdd");
		// The yyyyMMdd form is sent in the request, while the view shows yyyy-MM-dd.
		startDate = dataFormatTag.format(calendar.getTime());
		startTimeView.setText(df.format(calendar.getTime()));
	}
	
	/**
	 * 初始化截止时间：默认为昨天
	 */
	private void initEndDate(){
		Calendar calendar = Calendar.getInstance();
		//先减一天，保证是昨天，因为这个历史记录是查以前的
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dataFormatTag = new SimpleDateFormat("yyyyMMdd");
		endDate = dataFormatTag.format(calendar.getTime());
		endTimeView.setText(df.format(calendar.getTime()));
	}
	
	/**
	 * 检查起始日期是否合理：起始日期不能大于或等于当前日期，也不能早于180天前；
	 * 如果与截止日期相差超过一个月，自动将截止日期调整为起始日期后一个月
	 */
	public boolean checkStartDate(String dataTagString){
		try {	
			    //先判断是不是超过当前时间，如果超过就非法
			    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			    // Formatting and reparsing "now" drops the time of day, so both dates are local
			    // midnights and the difference counts whole days.
			    String now = simpleDateFormat.format(new Date());
			    
			    Log.d("checkTime", "now=="+now);
			    
			    Date dateNow = simpleDateFormat.parse(now);
			    Date dateTag = simpleDateFormat.parse(dataTagString);
			    
			    Log.d("checkTime", "dateNow=="+dateNow.getTime());
			    Log.d("checkTime", "dateTag=="+dateTag.getTime());
			    
			    // Integer division truncates toward zero: today gives 0 and is rejected, yesterday
			    // gives -1 and passes.
			    long delta = (dateTag.getTime() - dateNow.getTime())/1000 ;
			    long day1 = delta/(24*3600);
			    
			    Log.d("checkTime", "day1=="+day1);
			    
			    //超过当前时间就返回
			    if(day1 >=0 ){
			    	AppUtils.showShortToast("起始时间不能大于或者等于当前时间", this);
			    	return false;
			    }
			    
			    //如果小于-180，超出了查询范围，这个时候直接返回
			    if(day1<-180){
			    	AppUtils.showShortToast("只能查最近6个月的记录 ", this);
			    	return false;
			    }
			    
				if(!TextUtils.isEmpty(endDate)){
				    Date dateEnd = simpleDateFormat.parse(endDate);
				    Log.d("checkTime", "endDate=="+endDate);
				    
				    Log.d("checkTime", "dateTagString=="+dataTagString);
				    
				    
				    delta = (dateTag.getTime() - dateEnd.getTime())/1000 ;
				    long day2 = delta/(24*3600);
				    
				    Log.d("checkTime", "day2=="+day2);
				    
				    //如果超过截止时间，那么就返回，真正调整的话，只调整截止时间！遵从上一次的操作
				    
				    if(day2>0){
				    	AppUtils.showShortToast("起始时间不能大于截止时间", this);
				    	return false;
				    }
				    
				    // A span over 30 days still returns true, but the end is moved one month after
				    // the start. E.g. start 20240101 and end 20240215 give day2 = -45, so the end
				    // becomes 20240201.
				    if(day2<-30){
							AppUtils.showShortToast("单次只能查询一个月的数据", this);
				    	 Calendar calendar = Calendar.getInstance();
							calendar.setTime(dateTag);
							calendar.add(Calendar.MONTH, 1);
							
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							endTimeView.setText(df.format(calendar.getTime()));
							endDate = simpleDateFormat.format(calendar.getTime());
				    }
				}
		} catch (Exception e) {
			// Parse failures are only logged, and the method falls through to return true.
			Log.d("checkTime", "e=="+e.toString());
		}
		
		return true;
	}
	
	
	/**
	 * 检查截止日期是否合理：截止日期不能大于或等于当前日期，也不能早于180天前，不能小于起始日期；
	 * 如果与起始日期相差超过一个月，自动将起始日期调整为截止日期前一个月
	 */
	public boolean checkEndDate(String dataTagString){
		try {
			    //先判断是不是超过当前时间，如果超过就非法
			    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			    String now = simpleDateFormat.format(new Date());
			    
			    Log.d("checkTime", "now=="+now);
			    
			    Date dateNow = simpleDateFormat.parse(now);
			    Date dateTag = simpleDateFormat.parse(dataTagString);
			    
			    Log.d("checkTime", "dateNow=="+dateNow.getTime());
			    Log.d("checkTime", "dateTag=="+dateTag.getTime());
			    
			    long delta = (dateTag.getTime() - dateNow.getTime())/1000 ;
			    long day1 = delta/(24*3600);
			    
			    Log.d("checkTime", "day1=="+day1);
			    
			    //超过当前时间就返回
			    if(day1 >=0 ){
			    	AppUtils.showShortToast("截止时间不能大于或者等于当前时间", this);
			    	return false;
			    }
			    
			  //如果小于-180，超出了查询范围，这个时候直接返回
			   if(day1<-180){
			    	AppUtils.showShortToast("只能查最近6个月的记录", this);
			    	return false;
			    }
			    
			    //再和起始时间比较
				if(!TextUtils.isEmpty(startDate)){
				    Date dateStart = simpleDateFormat.parse(startDate);
				    
				    delta = (dateTag.getTime() - dateStart.getTime())/1000 ;
				    long day2 = delta/(24*3600);
				    
				    Log.d("checkTime", "day2=="+day2);
				    
				    //如果小于起始时间，那么就返回，真正调整的话，只调整起始时间！遵从上一次的操作
				    
				    if(day2 < 0){
				    	AppUtils.showShortToast("截止时间不能小于起始时间", this);
				    	return false;
				    }
				    
				    // A span over 30 days moves the start to one month before the end. E.g. end
				    // 20240315 and start 20240101 give day2 = 74, so the start becomes 20240215;
				    // the method still returns true.
				    if(day2>30){
							AppUtils.showShortToast("单次只能查询一个月的数据", this);
				    	 Calendar calendar = Calendar.getInstance();
							calendar.setTime(dateTag);
							calendar.add(Calendar.MONTH, -1);
							
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							startTimeView.setText(df.format(calendar.getTime()));
							startDate = simpleDateFormat.format(calendar.getTime());
				    }

				}
		} catch (Exception e) {
		}
		
		// Also reached after any exception in the block above, which is discarded without logging.
		return true;
	}
	
	/**
	 * 历史委托记录
	 */
	final void queryEntrust(String startDate,String endDate,String posStr,boolean isRefresh) {
		// Refresh and load-more share queryTask, so starting either one cancels a request still in
		// flight.
		AppUtils.cancelTask(queryTask);
		queryTask = (QueryEntrustTask) new QueryEntrustTask(startDate, endDate, posStr, isRefresh).executeTask();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1365 must match as both request and result code; the range then resets to its defaults
		// and reloads from the first page.
		if(requestCode==1365 && resultCode==1365){
			initStartDate();
			initEndDate();
			queryEntrust(startDate, endDate, "", true);
		}
	}
	
	/**
	 * One request for a single page. positionParam chooses between refresh (empty) and load-more
	 * (non-empty) handling in onPostExecute.
	 */
	private class QueryEntrustTask extends BaseAsyncTask<Void, Void, TradeResponse>{
		
		private TradeParams tradeParams;
		
		private Exception requestException;
		
		private String startDateParam;
		
		private String endDateParam;
		
		private String positionParam;
		
		private boolean isRefresh;
		
		public QueryEntrustTask(String startDate2,String endDate2, String posStr,boolean isRefresh) {
			this.startDateParam = startDate2;
			this.endDateParam = endDate2;
			this.positionParam = posStr;
			this.isRefresh = isRefresh;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The blocking dialog appears only for a refresh; load-more relies on the list footer.
			if(isRefresh){
				showProgressDialog();
			}
			// Session credentials are read on the UI thread before doInBackground uses them.
			tradeParams = TradePrefs.loadParams(QueryHistoryEntrustActivity.this);
		}

		@Override
		protected TradeResponse doInBackground(Void... params) {
			try {
				// positionParam is the paging cursor, empty on a first-page request.
				String result = AccountApi.getInstance().requestEntrustHistory(getApp().getClientId(),tradeParams.userId, tradeParams.sessionId, tradeParams.userToken,tradeParams.clientId,tradeParams.tjrToken,positionParam,startDateParam,endDateParam);
				Log.d("result", "result=="+result);
				if (!TextUtils.isEmpty(result)) {
					 return entrustParser.parse(new JSONObject(result));
				}
			} catch (Exception e) {
				requestException = e;
			}
			// Null means an empty body or a failure; requestException tells the two apart in
			// onPostExecute.
			return null;
		}
		@Override
		protected void onPostExecute(TradeResponse tradeResponse) {
			super.onPostExecute(tradeResponse);
			
			if(isRefresh){
				dismissProgressDialog();
			}
			
			/**说明是上拉加载导致的操作*/
			if(!TextUtils.isEmpty(positionParam))
			{
				    // A failed load-more puts the footer into its failed state; a successful page
				    // sets its state further down.
				    if(requestException!=null)
				    {
				        refreshListView.setLoadMoreState(false,false);
				    }
			
			}else /**下拉刷新*/
			{
				// The pull indicator is cleared on every refresh, whether or not the request
				// succeeded.
				refreshListView.onRefreshComplete();
			}
			
			if (tradeResponse ==null) {
					if (requestException != null) {
						HttpErrorHandler.handle(QueryHistoryEntrustActivity.this, requestException);
					}
				
			} else {
				if(tradeResponse.isSuccess()){
						if(!TextUtils.isEmpty(tradeResponse.data))
						{
								try {
									    JSONObject json = new JSONObject(tradeResponse.data);
									    // The parsed payload and paramsParser go to
									    // handleUpdateJson before the entries are read.
									    AppUtils.handleUpdateJson(QueryHistoryEntrustActivity.this, json,paramsParser);
									    ResultList<EntrustItem> queryList = new ResultList<EntrustItem>();
									    
									    // Entries come from the "entrustQuerys" array, one
									    // EntrustItem per element, kept in server order.
									    if (JsonParamUtil.hasNonEmptyString(json,"entrustQuerys")) {
									    	JSONArray jArray = json.getJSONArray("entrustQuerys");
											if (jArray != null && jArray.length() > 0) {
												int length = jArray.length();
												for (int i = 0; i < length; ++i) {
												    JSONObject jsonObject = jArray.getJSONObject(i);
												    EntrustItem item = entrustItemParser.parse(jsonObject);
												    queryList.add(item);
												}
											}
										}
									    
									   //说明没有数据了，那么停止上拉
									   if(queryList.size()==0)
									   {
										   // No entries. A refresh clears the list by setting the
										   // empty result, while a load-more keeps the rows
										   // already shown; both cases show the toast.
										   refreshListView.resetLoadMore();
										   if(TextUtils.isEmpty(positionParam))
										   {
											     entrustAdapter.setItems(queryList);
										   }
										   AppUtils.showShortToast("没有记录", QueryHistoryEntrustActivity.this);
										   
									   }else /**说明还有数据*/
									   {
										   // A refresh replaces the rows and resets the load-more
										   // footer; a load-more appends and then notifies the
										   // adapter.
										   if(TextUtils.isEmpty(positionParam))
										   {
											     /**刷新*/
											     entrustAdapter.setItems(queryList);
											     //刷新
											     refreshListView.resetLoadMore();
										   }else{
										        /**上拉加载，要更新数据*/
											      entrustAdapter.addAll(queryList);
											      entrustAdapter.notifyDataSetChanged();
										   }
										   
									   }
									   
									   /**加载更多或者上拉加载，如果是刷新的时候，一定要使得positionStr==空*/
									   if(JsonParamUtil.hasNonEmptyString(json,"position_str"))
									   {
										   		// The new cursor is stored in the task and in the
										   		// activity's positionStr. The second
										   		// setLoadMoreState argument is whether that cursor
										   		// is empty.
										   		positionParam = json.getString("position_str");
										   		positionStr = positionParam;
										       //根据positionStr是否为空设置加载状态
										   		refreshListView.setLoadMoreState(true,TextUtils.isEmpty(positionParam));
										   		
									   }else {
										   // A missing position_str is treated the same as an
										   // empty cursor.
										   refreshListView.setLoadMoreState(true,true);
									   }
								} catch (Exception e) {
									
								}	
						}
				
				}else {
					// On a server-side failure, a load-more also puts the footer into its failed
					// state before the error handler runs.
					if(!TextUtils.isEmpty(positionParam))
					{
						    refreshListView.setLoadMoreState(false,false);
					}
					// The handler gets the result code, the message and the current user's id.
					TradeErrorHandler tradeErrorHandler = new TradeErrorHandler(QueryHistoryEntrustActivity.this, tradeResponse.resultCode, tradeResponse.message, getApp().getCurrentUser().getUserId());
					tradeErrorHandler.handle();
				}
				
				
			}

		}
	}
	
}
