/*
 * Applies message-list subscription results to the fragment, for notices (msgType 0) and
 * activities (msgType 1). A matching reply first calls clearCircleNews for this circle and user,
 * with category 3 for notices and 4 for activities, and refreshes the host's badges. Only then is
 * the list filled or appended. Paging follows one rule: replace the items when the adapter is
 * empty, append otherwise, and treat a batch shorter than pageSize as the end.
 */
package com.lorvario.circle.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.util.AppUtils;

class CircleMsgHandler extends Handler {

	final CircleMsgFragment fragment;

	CircleMsgHandler(CircleMsgFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		// A failure code only adds a toast; a result object in the same message is still
		// processed.
		if (msg.what == 1) {
			AppUtils.showShortToast("连接失败", fragment.getActivity());
		}
		Object object = msg.obj;
		if (object instanceof ReceiveMessage) {
			ReceiveMessage m = (ReceiveMessage) object;
			if (m.extra > 0) {
				fragment.pageSize = m.extra;
			}
			// Every ReceiveMessage closes the dialog, including one for the message type this
			// fragment is not showing.
			fragment.hostActivity.dismissProgressDialog();
			if (m.data instanceof ResultList) {
				ResultList dataList = (ResultList) m.data;
				switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(m.type)) {
				case circle_msg_sys:

					// 通知
					if (fragment.msgType == 0) {
						// This runs on every matching reply, load-more pages included, and before
						// the empty check, so an empty reply still clears the news and refreshes
						// the badges.
						fragment.messageCenter.clearCircleNews(fragment.circleNum,
								fragment.user.getUserId(), 3);
						fragment.hostActivity.refreshBadges();
						if (dataList != null && dataList.size() > 0) {
							fragment.noMsgImage.setVisibility(View.GONE);
							fragment.pullToRefreshView
									.setVisibility(View.VISIBLE);
							// Example with pageSize 20: a first batch of 5 sets the items and
							// passes true. A first batch of 20 leaves load-more as it was. A later
							// batch of 20 passes false.
							if (fragment.adapter.getCount() == 0) {
								fragment.adapter.setItems(dataList);
								if (dataList.size() < fragment.pageSize) {
									fragment.pullToRefreshView.setLoadMoreState(true, true);
								}
							} else {
								fragment.adapter.addAll(dataList);
								fragment.adapter.notifyDataSetChanged();
								fragment.pullToRefreshView.setLoadMoreState(true,
										dataList.size() < fragment.pageSize);
							}
						} else {
							fragment.updateEmptyView(fragment.msgType);
						}
					}
					break;
				case circle_msg_party:
					// 活动
					if (fragment.msgType == 1) {
						// Same flow as notices, with category 4.
						fragment.messageCenter.clearCircleNews(fragment.circleNum,
								fragment.user.getUserId(), 4);
						fragment.hostActivity.refreshBadges();
						if (dataList != null && dataList.size() > 0) {
							fragment.noMsgImage.setVisibility(View.GONE);
							fragment.pullToRefreshView
									.setVisibility(View.VISIBLE);
							if (fragment.adapter.getCount() == 0) {
								fragment.adapter.setItems(dataList);
								if (dataList.size() < fragment.pageSize) {
									fragment.pullToRefreshView.setLoadMoreState(true, true);
								}
							} else {
								fragment.adapter.addAll(dataList);
								fragment.adapter.notifyDataSetChanged();
								fragment.pullToRefreshView.setLoadMoreState(true,
										dataList.size() < fragment.pageSize);
							}
						} else {
							fragment.updateEmptyView(fragment.msgType);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
