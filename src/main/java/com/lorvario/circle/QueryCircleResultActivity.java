/*
 * Shows one circle's card. Its data do not come as a direct reply but as a push message after the
 * activity subscribes to the viewCircle request. onCreate needs a non-empty circleNum or it
 * finishes at once; otherwise it builds the views, shows a progress dialog and subscribes.
 * onReceiveMessage ignores other push types, then dismisses the dialog, parses the circle and
 * fills the views. When the circle has coordinates it starts a location client, which stopLocating
 * releases before a new one starts and again on destroy.
 */
package com.lorvario.circle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.lorvario.R;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.parse.CircleBasicInfoParser;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * Card of one circle ("circleNum", or inside "params") from search, recommend and nearby lists: the
 * circle comes as a view_by_circle_num push after the viewCircle subscription; join opens
 * JoinCircleReasonActivity.
 */
public class QueryCircleResultActivity extends TJRBaseActionBarSwipeBackObserverActivity {

	private String circleNum;
	CircleBasicInfo circleInfo;
	ProgressDialog progressDialog;
	TextView distanceText;
	private TextView nameText, numText, memberText, briefText, addrText, joinButton;
	private ImageView logoImage;
	private AMapLocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		parseParams(extras, new QueryCircleExtrasCallback(this));
		if (extras != null) {
			circleNum = extras.getString("circleNum");
		}
		// Without a circle number there is nothing to subscribe to, so the screen closes after a
		// toast; the return keeps the views from being set up.
		if (TextUtils.isEmpty(circleNum)) {
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		setContentView(R.layout.circle_query_result);
		logoImage = (ImageView) findViewById(R.id.ivCircleLogo);
		nameText = (TextView) findViewById(R.id.tvCircleName);
		numText = (TextView) findViewById(R.id.tvCircleNum);
		memberText = (TextView) findViewById(R.id.tvCircleMemberNum);
		briefText = (TextView) findViewById(R.id.tvbrief);
		addrText = (TextView) findViewById(R.id.tvCircleAddr);
		distanceText = (TextView) findViewById(R.id.tvDist);
		joinButton = (TextView) findViewById(R.id.tvJoinCircle);
		joinButton.setOnClickListener(new JoinCircleClickListener(this));
		// The last argument makes the dialog cancelable, so the user can back out while waiting;
		// the code dismisses it only when a view_by_circle_num push arrives.
		progressDialog = ProgressDialog.show(this, null, null, false, true);
		try {
			// Guess: expTime "0" asks for the circle without a cached copy.
			PushManager.getInstance(this).getRemoteService()
					.subscribe(TjrCircleApi.getInstance().viewCircle(getCurrentUserId(), circleNum, "0"));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onReceiveMessage(ReceiveMessage msg) {
		// Other push types and non-string payloads are ignored and leave the dialog showing.
		if (ReceiveModelTypeEnum.getReceiveModelTypeEnum(msg.type) != ReceiveModelTypeEnum.view_by_circle_num
				|| !(msg.data instanceof String)) {
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			// Guess: the circle sits under "circle", as in the circle_room_bgw push.
			JSONObject json = new JSONObject((String) msg.data);
			if (JsonParamUtil.hasNonEmptyString(json, "circle")) {
				circleInfo = new CircleBasicInfoParser().parse(json.getJSONObject("circle"));
			} else if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
				AppUtils.showShortToast(json.getString("msg"), this);
			}
		} catch (Exception e) {
		}
		// circleInfo keeps the last parsed circle, so a push without "circle" still redraws from
		// an earlier one if there was one.
		if (circleInfo == null) {
			return;
		}
		new HeadImageLoader().displayPlain(circleInfo.circleLogo, logoImage);
		nameText.setText(circleInfo.circleName);
		numText.setText(circleInfo.circleNum);
		memberText.setText(String.valueOf(circleInfo.memberCount));
		briefText.setText(circleInfo.brief);
		addrText.setText(circleInfo.circleAddr);
		// Members don't see the join button.
		joinButton.setVisibility(circleInfo.isMember ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(circleInfo.latitude) && !TextUtils.isEmpty(circleInfo.longitude)) {
			// Stopping first keeps a repeated push from leaving an earlier client running.
			stopLocating();
			locationClient = new AMapLocationClient(this);
			locationClient.setLocationListener(new QueryCircleLocationListener(this));
			locationClient.startLocation();
		}
	}

	/**
	 * Setting the field to null makes a second call do nothing.
	 */
	void stopLocating() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the location client before the base class's teardown.
		stopLocating();
		super.onDestroy();
	}
}
