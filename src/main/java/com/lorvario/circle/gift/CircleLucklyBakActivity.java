/*
 * Shows a lucky-draw wheel for one circle. onCreate makes the action bar transparent with a
 * centred white title and stops early when the extras lack circleNum. It then fills LuckyPanView
 * with six placeholder gifts named "礼品0" to "礼品5", each using the current user's avatar. Pushed
 * messages then drive the wheel: circle_gift_list replaces its gifts, and circle_lottery brings an
 * optional new list plus the winning gift, whose index in giftList decides where the wheel stops.
 * showConnecting and restoreTitle swap the title text while a connection is pending.
 */
package com.lorvario.circle.gift;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.GiftItem;
import com.lorvario.circle.entity.RefreshEvent;
import com.lorvario.circle.entity.parser.GiftParser;
import com.lorvario.circle.util.ui.LuckyPanAnimator;
import com.lorvario.circle.util.ui.LuckyPanView;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleLucklyBakActivity extends
		TJRBaseActionBarSwipeBackObserverActivity {

	LuckyPanView luckyPanView;
	LuckyPanAnimator luckyPanHelper;
	private TextView titleView;
	private String circleNum;
	private User user;
	private ImageView startButton;
	/**
	 * Holds the last gift list received by message; the six placeholders are never stored here, so
	 * it stays null until a list arrives.
	 */
	private ResultList<GiftItem> giftList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LuckyClickListener mListener = new LuckyClickListener();
		actionBar.setTitle("");
		Drawable bgDrawable = ContextCompat.getDrawable(this,
				R.drawable.xml_actionbar_bg_bottom_line);
		// Alpha 0 makes the action bar background fully transparent while the back arrow and
		// custom title stay visible.
		bgDrawable.setAlpha(0);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_back_white);
		actionBar.setBackgroundDrawable(bgDrawable);

		titleView = new TextView(this);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;

		actionBar.setCustomView(titleView, layoutParams);
		titleView.setText(this.getString(R.string.circleLuckly));
		
		Bundle bundle = getIntent().getExtras();
		// Only a bundle that exists but lacks circleNum ends the screen; with no extras at all,
		// circleNum stays null and setup continues.
		if (bundle != null) {
			circleNum = bundle.getString("circleNum");
			if (TextUtils.isEmpty(circleNum)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}
		setContentView(R.layout.circle_luckly);
		user = getApp().getCurrentUser();
		luckyPanView = (LuckyPanView) findViewById(R.id.luckyPan);
		luckyPanView.setVisibility(View.VISIBLE);
		findViewById(R.id.surrView).setVisibility(View.GONE);
		startButton = (ImageView) findViewById(R.id.btnStart);

		startButton.setOnClickListener(mListener);
		
		ResultList<GiftItem> mGiftList = new ResultList<GiftItem>();
		for (int index = 0 ; index < 6 ; index ++) {
			GiftItem giftItem = new GiftItem();
			giftItem.name = "礼品" + index;
			giftItem.imageUrl = user.getHeadurl();
			mGiftList.add(giftItem);
		}
		luckyPanView.setGifts(mGiftList);
		luckyPanView.refresh();
		
		// Replaces the LuckyClickListener set on the same view above, so taps on the start button
		// reach StartButtonListener.
		findViewById(R.id.btnStart).setOnClickListener(new StartButtonListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back is refused while the wheel spins; otherwise the wheel is stopped and the thread
		// waits 60 ms before the default back handling.
		if (luckyPanView.isRunning()) {
			AppUtils.showShortToast("正在抽奖中，请一会再退出", this);
		} else {
			if (null != luckyPanView) {
				luckyPanView.stop();
			}
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.onBackPressed();
		}
	}

	private class LuckyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	}

	@Override
	protected void showConnecting() {
		// Saves the title only on the first call, so repeated calls keep the real title rather
		// than the connecting text.
		if (savedTitle == null) {
			savedTitle = titleView.getText().toString();
			titleView.setText("连接中...");
		}

	}

	@Override
	protected void restoreTitle() {
		// An empty title or the connecting text is never restored; clearing savedTitle afterwards
		// lets the next showConnecting save again.
		if (savedTitle != null && savedTitle.length() > 0 && !"连接中...".equals(savedTitle)) {
			titleView.setText(savedTitle);
		}

		savedTitle = null;
	}

	protected void onRefreshEvent(RefreshEvent event) {
		dismissProgressDialog();

	}

	@Override
	protected void onReceiveMessage(ReceiveMessage message) {

		dismissProgressDialog();
		ReceiveModelTypeEnum modelTypeEnum = ReceiveModelTypeEnum
				.getReceiveModelTypeEnum(message.type);
		switch (modelTypeEnum) {
		case circle_gift_list: {
			if (isFinishing() || message.data == null
					|| !(message.data instanceof ResultList)) {
				return;
			}
			if (message.data != null && message.data instanceof ResultList) {
				giftList = (ResultList<GiftItem>) message.data;
				luckyPanView.setGifts(giftList);
				luckyPanView.refresh();
			}
		}
			break;
		case circle_lottery: {
			if (isFinishing()) {
				return;
			}

			try {
				GiftParser giftParser = new GiftParser();
				// message.data must be a JSON string here; a value of another type throws
				// ClassCastException, which is caught below and shown as the gift-info error
				// toast.
				JSONObject json = new JSONObject((String) message.data);
				ResultList<GiftItem> giftList = new ResultList<GiftItem>();
				if (JsonParamUtil.hasNonEmptyString(json, "giftList")) {
					JSONArray giftListArray = json.getJSONArray("giftList");
					if (giftListArray != null) {
						for (int index = 0; index < giftListArray.length(); index++) {
							giftList.add(giftParser.parse(giftListArray
									.getJSONObject(index)));
						}
						// A new list is applied to the wheel and kept in the field, so the winner
						// search below uses the same list that is drawn.
						luckyPanView.setGifts(giftList);
						this.giftList = giftList;
					}
				}
				GiftItem gift = null;
				if (JsonParamUtil.hasNonEmptyString(json, "gift")) {
					gift = giftParser.parse(json.getJSONObject("gift"));
				}

				// The winner index is that of the first gift whose id equals the winning gift's
				// id. With ids a, b, c and winner c, lotteryNum is 2 and the wheel turns to slot
				// 2. With no match or no stored list it stays -1 and nothing spins.
				int lotteryNum = -1;
				if (gift != null && this.giftList != null) {
					for (int index = 0; index < this.giftList.size(); index++) {
						GiftItem giftItem = this.giftList.get(index);
						if (gift.id != null && gift.id.equals(giftItem.id)) {
							lotteryNum = index;
							break;
						}
					}
				}

				// A result that arrives while the wheel is still turning is ignored rather than
				// restarting the spin.
				if (!luckyPanView.isRunning() && lotteryNum > -1 && gift != null) {
					String str = gift.name;
					luckyPanView.startRotate(lotteryNum);
					luckyPanView.listener = new LotteryResultListener(
							this);
				}

				break;
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showShortToast("获取奖品信息错误", this);
			}

		}
			break;
		default:
			break;
		}

	}

}
