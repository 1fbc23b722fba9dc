/*
 * Shows a friend's stock group as a table, using two background tasks in sequence. The first task
 * fetches the friend's domain for the current user and taUserId. Only when that domain yields a
 * comma-separated field list does a second task fetch quotes for those fields. The parsed rows are
 * written into the shared stockList on the worker thread, and a message to uiHandler then makes
 * the main thread pass a clone of that list to the table. The progress bar appears when the first
 * task starts and is hidden when the chain fails or the second task ends. Tapping a row opens
 * StockActivity with the launch extras plus the stock's code and the table's scroll position, then
 * closes this screen.
 */
package com.lorvario.quotation.friend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.entity.parser.StockSnapshotParser;
import com.lorvario.quotation.friend.data.FriendStockData;
import com.lorvario.quotation.friend.data.parse.FriendStockDataParser;
import com.lorvario.quotation.stock.StockActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.VsHsTableView;
import com.lorvario.ui.adapter.PlateAdapter;
import com.lorvario.ui.listener.BottomReachListener;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友记录的组合详情
 */
public class FriendStockDetailsActivity extends TJRBaseActionBarSwipeBackActivity implements BottomReachListener {
	private View rootView;
	private int backCode = -1;
	private int scrollY = -1;
	private Bundle extras;
	VsHsTableView stockTable;
	private PlateAdapter tableAdapter;
	ResultList<StockItem> stockList;
	private StockSnapshotParser stockParser;
	/**
	 * Set by parseDomain on the worker thread and read by showDomainResult on the main thread; its
	 * domainText becomes fieldListText.
	 */
	private FriendStockData friendDomain;
	private FriendStockDataParser domainParser;
	private String taUserId;
	/**
	 * fieldListText split on commas; each entry is a key looked up in the quote response, and
	 * table rows follow this order.
	 */
	private String[] domainFields;
	/**
	 * The raw comma-separated list, sent as the request parameter of getStockRunAll.
	 */
	private String fieldListText;
	private LoadStockListTask stockListTask;
	private LoadDomainTask domainTask;
	private ScheduledFuture<?> scheduledRefresh;
	private final ScheduledExecutorService refreshExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there even when sent from a worker thread.
	 */
	private Handler uiHandler = new FriendStockDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		if (extras != null) {
			parseParams(extras, null);
			if (extras.containsKey("friendBack")) {
				backCode = extras.getInt("friendBack", -1);
			}
			if (extras.containsKey("taUserId")) {
				taUserId = extras.getString("taUserId");
			}
			if (extras.containsKey("scrollY")) {
				scrollY=extras.getInt("scrollY");//好友记录里滚动条位
			}
		}
		// The list and both parsers must exist before loadDomainData runs, because the tasks use
		// them off the main thread.
		stockList = new ResultList<StockItem>();
		stockParser = new StockSnapshotParser();
		domainParser = new FriendStockDataParser();
		setContentView(createContentView());
		loadDomainData();// 获取股票域
	}

	private View createContentView() {
		// The view is inflated and wired only once; later calls return the cached rootView.
		if (rootView == null) {
			rootView = ViewUtil.inflate(this, R.layout.friendstock_details);
			stockTable = (VsHsTableView) rootView.findViewById(R.id.tvStock);
			tableAdapter = new PlateAdapter(this);
			stockTable.setTableAdapter(tableAdapter);
			// This activity is the row click listener, so taps arrive in onTableItemClick.
			stockTable.setTableItemClickListener(this);
			stockTable.setHideTitleArrow(true);
			stockTable.resetBackgrounds();
			stockTable.setUserInfoVisible(true);
			return rootView;
		} else {
			return rootView;
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages keeps handleMessage from writing to the table after the
		// activity is gone.
		uiHandler.removeCallbacksAndMessages(null);
		cancelRefresh();
		if (this.scheduledRefresh != null) {
			this.scheduledRefresh.cancel(true);
		}
		// shutdown lets the single worker thread end once it has no work left.
		this.refreshExecutor.shutdown();
		super.onDestroy();
	}

	private void loadDomainData() {
		// Cancelling the previous task first keeps two domain requests from racing to set
		// friendDomain and the field list.
		AppUtils.cancelTask(this.domainTask);
		this.domainTask = (LoadDomainTask) new LoadDomainTask().start(new Void[0]);
	}

	private void loadStockDetails() {
		// Cancelling the previous task keeps two quote loads from clearing and filling stockList
		// at the same time.
		AppUtils.cancelTask(this.stockListTask);
		this.stockListTask = (LoadStockListTask) new LoadStockListTask().start(new Void[0]);
	}

	public void cancelRefresh() {
		if (this.scheduledRefresh != null)
			this.scheduledRefresh.cancel(true);
	}

	private class LoadDomainTask extends BaseAsyncTask {
		private Exception error;

		@Override
		protected void onPreExecute() {
			FriendStockDetailsActivity.this.setProgressVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadDomain((Void[]) params);
		}

		/**
		 * Returns -1 on any exception, and 0 when the response has no usable domain. Both -1 and 0
		 * count as failure in showDomainResult.
		 */
		protected Integer loadDomain(Void... params) {
			Integer result = -1;
			try {
				// The current user's id is sent as a string with taUserId, which stays null when
				// the extras lacked that key.
				String jsonStr = AdvertService.getInstance().getFriendDomain(String.valueOf(FriendStockDetailsActivity.this.getApp().getCurrentUser().getUserId()), taUserId);
				int ok = FriendStockDetailsActivity.this.parseDomain(jsonStr);
				result = ok;
			} catch (Exception e) {
				this.error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			showDomainResult((Integer) result);
		}
		
		protected void showDomainResult(Integer result) {
			// Only a result of 1 (a parsed domain with a field list) passes this check; the table
			// is then filled and the stock list is requested.
			if ((result != null) && (result.intValue() == 1)) {
				stockTable.setFriendInfo(FriendStockDetailsActivity.this.friendDomain);
				actionBar.setTitle(String.format(FriendStockDetailsActivity.this.getString(R.string.hisStock), FriendStockDetailsActivity.this.friendDomain.name));
				FriendStockDetailsActivity.this.loadStockDetails();
			} else {
				// On result 0 no exception was stored, so error is null here. The progress bar is
				// hidden because no second task will run.
				HttpErrorHandler.handle(FriendStockDetailsActivity.this, this.error);
				FriendStockDetailsActivity.this.setProgressVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs only after a successful domain load; the progress bar shown by LoadDomainTask stays up
	 * until this task finishes.
	 */
	private class LoadStockListTask extends BaseAsyncTask {
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return loadStockList((Void[]) params);
		}

		protected Integer loadStockList(Void... params) {
			Integer result;
			try {
				String jsonStr = FriendStockDetailsActivity.this.getApp().getHttpApi().getStockRunAll(FriendStockDetailsActivity.this.fieldListText);
				FriendStockDetailsActivity.this.parseStockJson(jsonStr);
				// The message is sent only after stockList is fully rebuilt, so the table gets a
				// complete list. An exception before this point leaves the table unchanged.
				FriendStockDetailsActivity.this.uiHandler.sendMessage(FriendStockDetailsActivity.this.uiHandler.obtainMessage());
				result = 1;
			} catch (HttpException e) {
				this.error = e;
				result = -1;
			} catch (JSONException e) {
				this.error = e;
				result = 0;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			showLoadResult((Integer) result);
		}

		protected void showLoadResult(Integer result) {
			if ((result != null) && (result.intValue() == -1)) {
				com.lorvario.http.util.HttpErrorHandler.handle(FriendStockDetailsActivity.this, this.error);
			}
			FriendStockDetailsActivity.this.setProgressVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds stockList from a response keyed by field name. Example: fields ["A","B","C"] with
	 * usable entries only for A and C gives two rows, A then C, and B is skipped. A null response
	 * leaves the old list untouched, while an empty field list clears it.
	 */
	private void parseStockJson(String rs) throws JSONException {
		if (rs != null) {
			this.stockList.clear();
			if ((this.domainFields != null) && (this.domainFields.length > 0)) {
				JSONObject jo = new JSONObject(rs);
				String[] fieldNames = this.domainFields;
				int j = fieldNames.length;
				for (int i = 0; i < j; i++) {
					String field = fieldNames[i];
					if (JsonParamUtil.hasNonEmptyString(jo, field)) {
						this.stockList.add(this.stockParser.parse(jo.getJSONObject(field)));
					}
				}
				//更新市场
				if (jo.has("isRun") && !jo.isNull("isRun")) {
					getApp();
					MainApplication.setRunning(jo.getBoolean("isRun"));
				}
			}
		}
	}

	public void setProgressVisibility(int visibility) {
		// The bar is looked up on every call and ignored when the layout has none.
		RoadProgressBar pb = (RoadProgressBar) findViewById(R.id.pb);
		if (pb != null)
			pb.setVisibility(visibility);
	}

	/**
	 * Returns 1 only when the response has a domain object whose parsed fdms text is present. Any
	 * parse error or missing part returns 0 and leaves fieldListText and domainFields as they
	 * were.
	 */
	private int parseDomain(String rs) {
		int result = 0;
		try {
			if (rs != null) {
				JSONObject jsonObj = new JSONObject(rs);
				if (JsonParamUtil.hasNonEmptyString(jsonObj, "domain")) {
					this.friendDomain = this.domainParser.parse(jsonObj.getJSONObject("domain"));
					if ((this.friendDomain != null) && (this.friendDomain.domainText != null)) {
						this.fieldListText = this.friendDomain.domainText;
						// Example: "A,B" gives ["A","B"]. String.split drops trailing empty
						// entries, so "A,B," gives the same two.
						this.domainFields = this.fieldListText.split(",");
						result = 1;
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
	@Override
	public void onTableItemClick(boolean isRightSide, int stockFlag, StockItem stock) {
		// The launch bundle is reused, so every extra passed in here is forwarded to StockActivity
		// along with the stock keys.
		if (extras == null) {
			extras = new Bundle();
		}
		AppUtils.getAppInfo(this,stock.fullCode);
		extras.putString("fullcode", stock.fullCode);
		extras.putString("stockName", stock.name);
		extras.putInt("backInt", 5);// 从好友记录跳到个股详情返回码
		// The table's vertical scroll offset, saved for the return trip.
		extras.putInt("scrollY", stockTable.getVSY());
		IntentUtil.startActivity(this,StockActivity.class, extras);
		// This screen is finished rather than kept on the back stack.
		IntentUtil.finishActivity(this);
	}
}
