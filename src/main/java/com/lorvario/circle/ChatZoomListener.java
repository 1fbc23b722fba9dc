/*
 * Handles callbacks from the chat room's bottom menu zone. Opening the zone resets the input and
 * hides the panels. The gold and weipan items either close the chat room or start their home
 * screens, depending on jumpType. The stock item opens a web view with the stored trade URL.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvario.circle.util.ui.LinearLayoutCircleChatRoomZoom;
import com.lorvario.upgold.UPGoldHomeActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.social.StatHelper;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.web.NewTimesWebViewActivity;
import com.lorvario.weipan.WeipanHomeActivity;

/**
 * 
 * 聊天室底部菜单区域的回调
 * 
 * 
 */
class ChatZoomListener implements LinearLayoutCircleChatRoomZoom.MenuItemClickListener {
	private final CircleChatRoomActivity activity;
	ChatZoomListener(CircleChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onZoneOpen() {
		activity.resetInputState();
		activity.hideAllPanels();
	}

	@Override
	public void onGoldClick() {
		// jumpType 为 2 时返回上一页，否则打开新的页面
		if (activity.jumpType == 2) {
			IntentUtil.finishActivity(activity);
		} else {
			IntentUtil.startActivity(activity, UPGoldHomeActivity.class);
		}
	}

	/**
	 * Closing the zone needs no action.
	 */
	@Override
	public void onZoneClose() {
	}

	@Override
	public void onStockClick() {

		// The URL comes from trade preferences; an empty or null value shows a short error toast
		// instead of opening the web view.
		String urls = TradePrefs.getTradeUrl(this.activity);
		if (!TextUtils.isEmpty(urls)) {
			Bundle bundle = new Bundle();
			bundle.putString("urls", urls);
			IntentUtil.startActivity(this.activity, NewTimesWebViewActivity.class, bundle);
		} else {
			AppUtils.showShortToast("参数错误", this.activity);
		}
	}

	@Override
	public void onWeipanClick() {
		// jumpType 为 1 时返回上一页，否则打开新的页面
		if (activity.jumpType == 1) {
			IntentUtil.finishActivity(activity);
		} else {
			// The tap is recorded with StatHelper before navigating.
			StatHelper.trackEventWithProperty(activity, "ClickType", "圈子内跳转商品", "MTACircleToWeipan");
			IntentUtil.startActivity(activity, WeipanHomeActivity.class);
		}
	}
}
