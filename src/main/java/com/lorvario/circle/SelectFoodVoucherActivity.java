/*
 * Lists a circle's food vouchers so one can be chosen. onCreate reads the circle, the voucher
 * already in use and the type from the extras. It then builds the list with its empty-state views
 * and a title-bar button, and, when the push service is bound, shows a progress dialog and posts a
 * delayed load runnable. The vouchers arrive later through onReceiveMessage, which marks the
 * current one and hands the list to the adapter; showList then switches between the list and the
 * empty views. Without a push service the empty state shows at once.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.adapter.CircleFoodAdapter;
import com.lorvario.circle.entity.FindFoodEntry;
import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.IRemoteService;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.ViewUtil;

/**
 * Picks a voucher of the circle for a party (started for result 64 with circleNum, foodNo and
 * foodType); the vouchers come as a circle_food push.
 */
public class SelectFoodVoucherActivity extends TJRBaseActionBarSwipeBackObserverActivity {
	/**
	 * Push service handle; when it is null no load is posted and the screen shows its empty state
	 * straight away.
	 */
	IRemoteService callback;
	String circleNum;
	int foodType;
	private String foodNo;
	CircleFoodAdapter foodAdapter;
	private ListView listView;
	private View emptyImage;
	private View emptyTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras the fields keep their defaults (null circleNum and foodNo, foodType 0),
		// so no entry can be marked selected later.
		if (extras != null) {
			circleNum = extras.getString("circleNum");
			foodNo = extras.getString("foodNo");
			foodType = extras.getInt("foodType");
		}
		setContentView(R.layout.circle_select_food_voucher_list);
		emptyImage = findViewById(R.id.ivNoFoodVoucher);
		emptyTips = findViewById(R.id.tvNoFoodVoucherTips);
		listView = (ListView) findViewById(R.id.lvVoucherList);
		foodAdapter = new CircleFoodAdapter(this);
		listView.setAdapter(foodAdapter);
		listView.setOnItemClickListener(new SelectFoodVoucherItemClickListener(this));

		View customView = ViewUtil.inflate(this, R.layout.circle_create_circle_custom_view);
		TextView cancelView = (TextView) customView.findViewById(R.id.btnCreateIssue);
		cancelView.setText(R.string.select_food_voucher_none);
		cancelView.setOnClickListener(new SelectFoodVoucherCancelListener(this));
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(customView, params);

		callback = PushManager.getInstance(this).getRemoteService();
		// The load runnable runs 500 ms later on the list's handler, and the progress dialog stays
		// up until onLoadFinished is called.
		if (callback != null) {
			showProgressDialog();
			listView.postDelayed(new SelectFoodVoucherLoadRunnable(this), 500);
		} else {
			showList();
		}
	}

	/**
	 * Only dismisses the dialog; the list itself is filled by onReceiveMessage.
	 */
	void onLoadFinished() {
		dismissProgressDialog();
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage response) {
		// Other push types, or data that is not a ResultList, are ignored and leave the dialog and
		// list as they are.
		if (response.type == ReceiveModelTypeEnum.circle_food.type() && response.data instanceof ResultList) {
			@SuppressWarnings("unchecked")
			ResultList<FindFoodEntry> result = (ResultList<FindFoodEntry>) response.data;
			// The voucher the party already uses shows as selected.
			for (FindFoodEntry entry : result) {
				// selectState is 1 only for the entry whose foodNo equals the one passed in, and 0
				// for all others; an entry with a null foodNo is never selected, and with a null
				// foodNo passed in none is.
				entry.selectState = entry.foodNo != null && entry.foodNo.equals(foodNo) ? 1 : 0;
			}
			foodAdapter.setList(result);
			showList();
		}
	}

	private void showList() {
		// A missing or empty list hides the list and shows both empty views; e.g. 0 entries gives
		// the list GONE and the image and tips VISIBLE.
		boolean empty = foodAdapter.getCount() == 0;
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		emptyImage.setVisibility(empty ? View.VISIBLE : View.GONE);
		emptyTips.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
