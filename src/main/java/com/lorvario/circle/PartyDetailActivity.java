/*
 * Every server call runs through PartyTask, whose action picks getParty, signParty, delParty or
 * delPartyPic. A successful load calls showParty, which fills the views, decides who sees the edit
 * and delete controls, starts or finishes the countdown and, when the party has coordinates,
 * starts a location client. A successful change toast's the server message, sets RESULT_OK and
 * reloads, except a delete, which closes the screen. The edit screen's 0x378 answer also sets
 * RESULT_OK and reloads.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.model.LatLng;
import com.lorvario.R;
import com.lorvario.circle.adapter.PartyImageAdapter;
import com.lorvario.circle.entity.CircleMemberSnapshot;
import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.circle.entity.parse.PartyEntityParser;
import com.lorvario.circle.entity.parse.CirclePicParser;
import com.lorvario.circle.util.CircleRoleEnum;
import com.lorvario.circle.util.LocationHelper;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One party of a circle (extras partyId, circleNum, role), from TjrCircleApi.getParty: counts down
 * to the party time, then shows its photos; members sign up or check in, the creator and admins
 * delete it or its photos. Any change returns RESULT_OK so the party list reloads.
 */
public class PartyDetailActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	long partyId;
	String circleNum;
	/** The viewer's role in the circle (guess: the role the list passes). */
	int partyType;
	PartyEntity partyEntity;
	PartyImageAdapter memberAdapter;
	Dialog confirmDialog;
	ProgressDialog progressDialog;
	/**
	 * getDistanceText measures from these to the party's coordinates; they stay 0 until something
	 * sets them.
	 */
	double currentLatitude, currentLongitude;
	TextView countdownText, locationText, editToggleText;
	View detailLayout, applyLayout, signLayout, memberLayout, actionLayout;
	View joinButton, editButton, deleteButton;
	private TextView titleView, timeView, descView, contactView, signCountView;
	private ImageView bgView;
	private CountDownTimer countDownTimer;
	private AMapLocationClient locationClient;

	/**
	 * Wraps a reference to this activity for EditToggleClickListener.
	 */
	class EditHolder {
		final PartyDetailActivity owner = PartyDetailActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			partyId = extras.getLong("partyId");
			circleNum = extras.getString("circleNum");
			partyType = extras.getInt("role");
		}
		setContentView(R.layout.circle_party_detail);
		bgView = (ImageView) findViewById(R.id.ivPartyBg);
		titleView = (TextView) findViewById(R.id.tvPartyTitle);
		timeView = (TextView) findViewById(R.id.tvPartyTime);
		descView = (TextView) findViewById(R.id.tvPartyDesc);
		contactView = (TextView) findViewById(R.id.tvContact);
		signCountView = (TextView) findViewById(R.id.tvSignCount);
		countdownText = (TextView) findViewById(R.id.tvCountDown);
		locationText = (TextView) findViewById(R.id.tvLocation);
		detailLayout = findViewById(R.id.llDetail);
		applyLayout = findViewById(R.id.llApply);
		signLayout = findViewById(R.id.llSign);
		memberLayout = findViewById(R.id.llMember);
		actionLayout = findViewById(R.id.llAction);
		joinButton = findViewById(R.id.btnJoin);
		editButton = findViewById(R.id.btnEdit);
		deleteButton = findViewById(R.id.btnDelete);
		editToggleText = (TextView) findViewById(R.id.tvEditToggle);
		editToggleText.setOnClickListener(new EditToggleClickListener(new EditHolder()));
		GridView picGrid = (GridView) findViewById(R.id.gvPartyPic);
		memberAdapter = new PartyImageAdapter(this);
		picGrid.setAdapter(memberAdapter);
		picGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		// The first load; the controls get their real visibility only once it returns.
		new PartyTask(0, 0).startTask();
	}

	@Override
	public void onClick(View v) {
		if (v == joinButton) {
			new PartyTask(1, 0).startTask();
		} else if (v == deleteButton) {
			// A new dialog is built on every tap and replaces the previous confirmDialog.
			confirmDialog = new AlertDialog.Builder(this).setMessage(R.string.circle_party_delete_confirm)
					.setPositiveButton(R.string.sure, new PartyDeleteConfirmListener(this))
					.setNegativeButton(R.string.cancleNoSpace, new PartyDismissListener(this)).create();
			confirmDialog.show();
		} else if (v == editButton && partyEntity != null) {
			// The edit screen reads the party from these extras (its own key names) and answers 0x378.
			Bundle b = new Bundle();
			b.putString("topBgUrl", partyEntity.bgUrl);
			b.putString("title", partyEntity.partyTitle);
			b.putString("partyTime", partyEntity.partyTime);
			b.putString("comtactMan", partyEntity.contactName);
			b.putString("comtactWay", partyEntity.contactWay);
			// A null description is sent as an empty string, and partyId goes as a string.
			b.putString("partyDesc", partyEntity.partyDesc == null ? "" : partyEntity.partyDesc);
			b.putString("partyId", String.valueOf(partyId));
			b.putString("circleNum", circleNum);
			IntentUtil.startActivityForResult(this, EditPartyActivity.class, new Intent().putExtras(b), EDIT_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 0x378; a cancelled edit changes
		// nothing.
		if (requestCode == EDIT_REQUEST && resultCode == 0x378) {
			// Set before the reload so the caller refreshes even if the reload fails.
			setResult(RESULT_OK);
			new PartyTask(0, 0).startTask();
		}
	}

	private static final int EDIT_REQUEST = 0x378;

	@Override
	protected void onDestroy() {
		// Stops location and the timer so neither keeps running after the screen is gone.
		stopLocating();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	void deleteParty() {
		new PartyTask(2, 0).startTask();
	}

	/**
	 * position is not used; only picId is sent.
	 */
	public void deleteImage(int position, long picId) {
		new PartyTask(3, picId).startTask();
	}

	/**
	 * Nulls the client after destroying it, so a second call does nothing.
	 */
	void stopLocating() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	/**
	 * Requires partyEntity to be set, which happens only in showParty.
	 */
	String getDistanceText() {
		return LocationHelper.distanceBetween(new LatLng(currentLatitude, currentLongitude),
				new LatLng(partyEntity.latitude, partyEntity.longitude));
	}

	private void showParty(PartyEntity party, ResultList<CircleMemberSnapshot> pics) {
		partyEntity = party;
		new HeadImageLoader().displayPlain(party.bgUrl, bgView);
		titleView.setText(party.partyTitle);
		timeView.setText(party.partyTime);
		descView.setText(party.partyDesc);
		contactView.setText(party.contactName + "  " + party.contactWay);
		signCountView.setText(getString(R.string.circle_party_sign_count, party.signCount));
		locationText.setText(party.address);
		memberAdapter.setItems(pics);
		memberAdapter.notifyDataSetChanged();
		// Example: a viewer who is not the creator but for whom
		// CircleRoleEnum.isRootOrAdmin(partyType) is true still sees edit, delete and the edit
		// toggle.
		boolean mine = party.userId == getCurrentUserId() || CircleRoleEnum.isRootOrAdmin(partyType);
		editButton.setVisibility(mine ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(mine ? View.VISIBLE : View.GONE);
		editToggleText.setVisibility(mine ? View.VISIBLE : View.GONE);
		// A reload cancels the old timer so only one ever ticks.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Converts seconds to milliseconds: 90 seconds left gives 90000 ms, ticking every 1000 ms;
		// a past time gives 0 or less.
		long left = TimeUtil.secondsUntil(party.partyTime) * 1000L;
		countDownTimer = new PartyCountdownTimer(this, left, 1000);
		// The pre-party layout is used only when the party has not ended and time remains;
		// otherwise onFinish runs at once without the timer ticking.
		if (party.isEnd == 0 && left > 0) {
			detailLayout.setVisibility(View.GONE);
			applyLayout.setVisibility(View.VISIBLE);
			signLayout.setVisibility(View.VISIBLE);
			countdownText.setVisibility(View.VISIBLE);
			memberLayout.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.VISIBLE);
			// Before the party, joinButton signs up unless already in.
			joinButton.setVisibility(party.isIn == 1 ? View.GONE : View.VISIBLE);
			joinButton.setOnClickListener(this);
			countDownTimer.start();
		} else {
			countDownTimer.onFinish();
		}
		// A point at 0,0 on both axes counts as no location, so no locating starts.
		if (party.latitude != 0 || party.longitude != 0) {
			// The locating dialog can be cancelled by the user.
			progressDialog = ProgressDialog.show(this, null, getString(R.string.circle_party_locating), true, true);
			locationClient = new AMapLocationClient(this);
			locationClient.setLocationListener(new PartyLocationListener(this));
			locationClient.startLocation();
		}
	}

	/** action 0 loads the party, 1 signs up / checks in, 2 deletes it, 3 deletes picture picId. */
	class PartyTask extends BaseAsyncTask<Void, Void, Boolean> {
		private final int action;
		private final long picId;
		private PartyEntity party;
		private ResultList<CircleMemberSnapshot> pics;
		private Exception error;
		private String msg;

		PartyTask(int action, long picId) {
			this.action = action;
			this.picId = picId;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				long userId = getCurrentUserId();
				TjrCircleApi api = TjrCircleApi.getInstance();
				// picId is sent, as a string, only for action 3.
				String result = action == 0 ? api.getParty(userId, circleNum, partyId)
						: action == 1 ? api.signParty(userId, circleNum, partyId)
						: action == 2 ? api.delParty(userId, circleNum, partyId)
						: api.delPartyPic(userId, circleNum, partyId, String.valueOf(picId));
				JSONObject json = new JSONObject(result);
				msg = json.optString("msg", null);
				// On a failed reply msg is still kept so onPostExecute can show it.
				if (!json.optBoolean("success")) {
					return false;
				}
				// guess: the party under "party", its photos under "picList"
				if (action == 0 && JsonParamUtil.hasNonEmptyString(json, "party")) {
					party = new PartyEntityParser().parseWithUserId(userId, json.getJSONObject("party"));
					pics = new ResultList<CircleMemberSnapshot>();
					if (JsonParamUtil.hasNonEmptyString(json, "picList")) {
						JSONArray array = json.getJSONArray("picList");
						CirclePicParser parser = new CirclePicParser();
						for (int i = 0; i < array.length(); i++) {
							pics.add(parser.parse(array.getJSONObject(i)));
						}
					}
				}
				// A load succeeds only if a party was parsed; the other actions succeed on the
				// success flag alone.
				return action != 0 || party != null;
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			dismissProgressDialog();
			// An exception takes precedence over the server message when both are present.
			if (!ok) {
				if (error != null) {
					HttpErrorHandler.handle(PartyDetailActivity.this, error);
				} else if (msg != null) {
					AppUtils.showShortToast(msg, PartyDetailActivity.this);
				}
				return;
			}
			if (action == 0) {
				showParty(party, pics);
				return;
			}
			if (msg != null) {
				AppUtils.showShortToast(msg, PartyDetailActivity.this);
			}
			// Any successful change sets RESULT_OK so the caller reloads.
			setResult(RESULT_OK);
			// A delete closes the screen; sign-up and photo deletion reload the party instead.
			if (action == 2) {
				IntentUtil.finishActivity(PartyDetailActivity.this);
			} else {
				new PartyTask(0, 0).startTask();
			}
		}
	}
}
