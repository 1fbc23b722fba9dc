/*
 * Lists the circles the current user created and marks those whose numbers already appear in the
 * incoming comma-separated "circleNum". LoadCirclesTask fetches and parses the list off the main
 * thread. It sets each item's selected flag against selectedNums before the adapter receives the
 * list. Item taps and the confirm view go to listeners that are given the activity, through which
 * circleAdapter can be reached.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.adapter.CircleSelectAdapter;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.parse.CircleBasicInfoParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks circles I created to sync a talk issue into (started for result with the current
 * "circleNum", a comma list); the confirm button returns circleNum/circleName with result 327.
 */
public class SelectCircleActivity extends TJRBaseActionBarSwipeBackActivity {
	CircleSelectAdapter circleAdapter;
	/**
	 * Null when nothing was preselected; otherwise it holds the split numbers, so "12,34" gives
	 * [12, 34].
	 */
	private List<String> selectedNums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String circleNum = extras == null ? null : extras.getString("circleNum");
		// The split does not trim, so "12, 34" yields " 34", which matches no circle number.
		selectedNums = TextUtils.isEmpty(circleNum) ? null : Arrays.asList(circleNum.split(","));
		setContentView(R.layout.circle_select_circle);
		ListView listView = (ListView) findViewById(R.id.lvCircle);
		circleAdapter = new CircleSelectAdapter(this);
		listView.setAdapter(circleAdapter);
		listView.setOnItemClickListener(new SelectCircleItemClickListener(this));

		View customView = ViewUtil.inflate(this, R.layout.circle_create_circle_custom_view);
		TextView confirmView = (TextView) customView.findViewById(R.id.btnCreateIssue);
		confirmView.setText(R.string.sure);
		confirmView.setOnClickListener(new SelectCircleConfirmListener(this));
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(customView, params);
		// The list loads once, when the screen is created.
		new LoadCirclesTask().startTask();
	}

	class LoadCirclesTask extends BaseAsyncTask<Void, Void, ResultList<CircleBasicInfo>> {
		private Exception error;
		private String msg;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected ResultList<CircleBasicInfo> doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject(TjrCircleApi.getInstance().findMyCreateCircle(getCurrentUserId()));
				msg = json.optString("msg", null);
				// guess: the list comes under "myCircleList", as findMySubCircle's does
				if (json.optBoolean("success") && JsonParamUtil.hasNonEmptyString(json, "myCircleList")) {
					JSONArray array = json.getJSONArray("myCircleList");
					ResultList<CircleBasicInfo> circles = new ResultList<CircleBasicInfo>();
					CircleBasicInfoParser parser = new CircleBasicInfoParser();
					for (int i = 0; i < array.length(); i++) {
						CircleBasicInfo info = parser.parse(array.getJSONObject(i));
						// Example: with selectedNums [12, 34], a circle numbered 34 starts
						// selected and one numbered 56 does not.
						info.selected = selectedNums != null && selectedNums.contains(info.circleNum);
						circles.add(info);
					}
					return circles;
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<CircleBasicInfo> circles) {
			dismissProgressDialog();
			if (circles != null) {
				circleAdapter.setItems(circles);
			} else if (error != null) {
				HttpErrorHandler.handle(SelectCircleActivity.this, error);
			} else if (msg != null) {
				AppUtils.showShortToast(msg, SelectCircleActivity.this);
			}
		}
	}
}
