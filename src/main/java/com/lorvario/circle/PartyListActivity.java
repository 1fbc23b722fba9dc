/*
 * Shows a circle's parties in a pull-to-refresh list and fills it page by page from a background
 * task. Each load cancels the one before it, so only the newest request fills the adapter. The
 * first load is posted from onCreate, and any non-cancelled return from the create screen posts
 * another, both through StartRefreshRunnable. A newest-page result replaces the adapter's items
 * and a later-page result is appended. After every load, an empty adapter shows the create view in
 * place of the list.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.PartyListAdapter;
import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.circle.entity.parse.PartyEntityParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parties of a circle (extras circleNum, role), paged from TjrCircleApi.findPartyList; opens a
 * party's detail or creates one, and reloads when either comes back.
 */
public class PartyListActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * Request code for the create screen; onActivityResult reloads only for this code.
	 */
	final int createRequestCode = 3;
	String circleNum;
	int userRole;
	PullToRefreshListViewAutoLoadMore refreshList;
	PartyListAdapter adapter;
	private View emptyView;
	private PartyListTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// With no extras, circleNum stays null and userRole stays 0.
		if (extras != null) {
			circleNum = extras.getString("circleNum");
			userRole = extras.getInt("role");
		}
		setContentView(R.layout.circle_party_list);
		emptyView = findViewById(R.id.tvCreateParty);
		refreshList = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
		adapter = new PartyListAdapter(this);
		refreshList.setAdapter(adapter);
		refreshList.setOnRefreshListener(new PartyRefreshListener(this));
		refreshList.setFootLoadTask(new PartyLoadMoreListener(this));
		refreshList.setOnItemClickListener(new PartyItemClickListener(this));

		View customView = ViewUtil.inflate(this, R.layout.circle_party_and_infoflow_custom_view);
		TextView createButton = (TextView) customView.findViewById(R.id.btn);
		createButton.setText(getString(R.string.create));
		createButton.setOnClickListener(new CreatePartyClickListener(this));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		actionBar.setCustomView(customView, lp);
		// Posting to the list's queue makes the first load start only after onCreate has returned.
		refreshList.post(new StartRefreshRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED counts, so a custom result code from the create
		// screen also triggers a reload.
		if (requestCode == createRequestCode && resultCode != RESULT_CANCELED) {
			refreshList.post(new StartRefreshRunnable(this));
		}
	}

	/** updown 0 loads the newest page, 1 the page after the party with time/partyId. */
	void loadParties(int updown, long time, long partyId) {
		// Cancelling first means loadTask always holds the latest request, and an earlier page is
		// not left running beside it.
		AppUtils.cancelTask(loadTask);
		loadTask = (PartyListTask) new PartyListTask(this, updown, time, partyId).startTask();
	}

	static class PartyListTask extends BaseAsyncTask<Void, Void, ResultList<PartyEntity>> {
		final PartyListActivity owner;
		private final int updown;
		private final long time, partyId;
		private Exception error;
		private String msg;

		PartyListTask(PartyListActivity owner, int updown, long time, long partyId) {
			this.owner = owner;
			this.updown = updown;
			this.time = time;
			this.partyId = partyId;
		}

		@Override
		protected ResultList<PartyEntity> doInBackground(Void... params) {
			try {
				long userId = owner.getApp().getCurrentUser().getUserId();
				JSONObject json = new JSONObject(TjrCircleApi.getInstance().findPartyList(userId, owner.circleNum, partyId, time, updown));
				msg = json.optString("msg", null);
				if (json.optBoolean("success") && JsonParamUtil.hasNonEmptyString(json, "partyList")) {
					JSONArray array = json.getJSONArray("partyList");
					ResultList<PartyEntity> parties = new ResultList<PartyEntity>();
					PartyEntityParser parser = new PartyEntityParser();
					for (int i = 0; i < array.length(); i++) {
						// Each entry is parsed together with the current user's id.
						parties.add(parser.parseWithUserId(userId, array.getJSONObject(i)));
					}
					return parties;
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<PartyEntity> parties) {
			// Example: updown 0 with 5 parties replaces the list with those 5; updown 1 with 5
			// parties adds them after the rows already shown.
			if (parties != null) {
				if (updown == 0) {
					owner.adapter.setItems(parties);
				} else {
					owner.adapter.addAll(parties);
				}
				owner.adapter.notifyDataSetChanged();
			} else if (error != null) {
				HttpErrorHandler.handle(owner, error);
			} else if (msg != null) {
				AppUtils.showShortToast(msg, owner);
			}
			// Runs on every outcome, so the pull indicator is always released.
			owner.refreshList.onRefreshComplete();
			// Passes whether the load ended without an exception, and whether this page brought no
			// rows (null or empty).
			owner.refreshList.setLoadMoreState(error == null, parties == null || parties.isEmpty());
			// With no party yet, the list gives way to a button that creates the first one.
			boolean empty = owner.adapter.getCount() == 0;
			// The count is taken after the update, so a failed load-more on a filled list keeps
			// the list visible.
			owner.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			owner.emptyView.setOnClickListener(new CreatePartyButtonListener(this));
		}
	}
}
