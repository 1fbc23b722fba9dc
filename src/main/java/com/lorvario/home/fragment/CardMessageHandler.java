/*
 * Message handler for the home card fragment. A message with what equal to 1 shows a
 * connection-failure toast. Any message whose obj is a ReceiveMessage of type home_sub_record is
 * merged into the fragment's subscriptions through addOrUpdateSub.
 */
package com.lorvario.home.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.util.AppUtils;

class CardMessageHandler extends Handler {
	final HomeCardFragment cardFragment;

	CardMessageHandler(HomeCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The toast branch does not return, so a what-1 message is still checked for a
		// ReceiveMessage payload.
		if (msg.what == 1) {
			AppUtils.showShortToast("连接失败",
					cardFragment.context);
		}
		Object object = msg.obj;
		if (object instanceof ReceiveMessage) {
			ReceiveMessage receiveMessage = (ReceiveMessage) object;
			ReceiveModelTypeEnum receiveModelTypeEnum = ReceiveModelTypeEnum
					.getReceiveModelTypeEnum(receiveMessage.type);
			// Only home_sub_record is handled; other types, and data that is neither an entity nor
			// a ResultList, are ignored.
			switch (receiveModelTypeEnum) {
			case home_sub_record:
				if (receiveMessage.data instanceof HomeCardEntity) {
					HomeCardEntity entity = (HomeCardEntity) receiveMessage.data;
					cardFragment.addOrUpdateSub(entity, true);
				} else if (receiveMessage.data instanceof ResultList<?>) {
					@SuppressWarnings("unchecked")
					ResultList<HomeCardEntity> list = (ResultList<HomeCardEntity>) receiveMessage.data;
					for (HomeCardEntity entity : list) {
						// A single entity is passed with true, while list items are passed with
						// false and groupAdapter is notified once after the loop.
						cardFragment.addOrUpdateSub(entity, false);
					}
					cardFragment.groupAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
};
