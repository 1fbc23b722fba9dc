/*
 * Shows the vouchers of one circle, with an action-bar button labelled 查看过期券 whose click goes to
 * FindFoodListExpClickListener. onCreate checks circleNum, sets up the list and posts
 * FindFoodListRefreshTask after 500 ms. Each circle_food message replaces the whole list and
 * switches between the list and the empty image and tips, so this screen does not page.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.adapter.CircleFoodAdapter;
import com.lorvario.circle.entity.FindFoodEntry;
import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

/**
 * 代金券列表界面
 * 
 */
public class FindFoodListActivity extends
		TJRBaseActionBarSwipeBackObserverActivity {
	private ListView listView;
	private CircleFoodAdapter adapter;
	private TextView createIssueButton;
	private ImageView emptyImage;
	private TextView emptyTips;

	String circleNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras, circleNum stays null and the screen still opens. With extras, an empty
		// circle number closes it.
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
			// 参数错误
			if (TextUtils.isEmpty(circleNum)) {
				AppUtils.showShortToast("参数错误", this);
				this.finish();
				return;
			}
		}

		setContentView(R.layout.circle_select_food_voucher_list);
		setupActionBar();

		emptyImage = (ImageView) findViewById(R.id.ivNoFoodVoucher);
		emptyTips = (TextView) findViewById(R.id.tvNoFoodVoucherTips);

		listView = (ListView) findViewById(R.id.lvVoucherList);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(null);
		adapter = new CircleFoodAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FindFoodListItemClickListener(this));
		listView.postDelayed(new FindFoodListRefreshTask(this), 500);
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage response) {
		switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(response.type)) {
		case circle_food:
			if (response.data instanceof ResultList) {
				ResultList<FindFoodEntry> result = (ResultList<FindFoodEntry>) response.data;
				if (result != null) {
					dismissProgressDialog();
					// Each message replaces the list instead of appending to it.
					adapter.setList(result);

					// When the list is empty it is hidden and the empty image and tips are shown.
					// When it has entries the reverse happens, so a later non-empty result
					// restores the list.
					if (adapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						emptyTips.setVisibility(View.VISIBLE);
						emptyImage.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						emptyTips.setVisibility(View.GONE);
						emptyImage.setVisibility(View.GONE);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Places the custom view at the right of the action bar, centred vertically, with the 查看过期券
	 * button inside it.
	 */
	private void setupActionBar() {

		View customView = ViewUtil.inflate(this,
				R.layout.circle_create_circle_custom_view);

		createIssueButton = (TextView) customView
				.findViewById(R.id.btnCreateIssue);
		createIssueButton.setText("查看过期券");
		createIssueButton
				.setOnClickListener(new FindFoodListExpClickListener(this));
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

		actionBar.setCustomView(customView, params);
	}
}
