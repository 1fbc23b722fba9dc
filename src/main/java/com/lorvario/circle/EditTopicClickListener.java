/*
 * Saves a new chat room name. If it is unchanged, the screen closes; if it is empty or longer than
 * 10 characters, a toast is shown. Otherwise an update request is subscribed through the push
 * service.
 */
package com.lorvario.circle;

import android.text.TextUtils;
import android.view.View;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.PushManager;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class EditTopicClickListener implements View.OnClickListener {

	final EditCircTopicleActivity activity;

	EditTopicClickListener(EditCircTopicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.newTopic = activity.topicEdit.getText().toString().trim();

		/**
		 * 1.检查输入是否符合要求，如果符合要求调用更新接口。
		 */
		if (activity.topic.equals(activity.newTopic)) {
			IntentUtil.finishActivity(activity);
		} else if (TextUtils.isEmpty(activity.newTopic)) {
			AppUtils.showShortToast("聊天室名称不能为空", activity);
		} else if (activity.newTopic.length() > 10) {
			AppUtils.showShortToast("不能超过10个字符", activity);
		} else {
			try {
				// newTopic stays on the activity, and this listener leaves topic unchanged.
				PushManager.getInstance(activity).getRemoteService().subscribe(TjrCircleApi.getInstance().updateChatName(activity.getApp().getCurrentUser().getUserId(), activity.circleNum, activity.newTopic));
			} catch (Exception e) {
			}
		}
	}
}
