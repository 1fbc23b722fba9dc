/*
 * Handles result messages for the recommended-circle fragment on the thread whose looper was
 * current at construction. Each message first dismisses the fragment's activity progress dialog,
 * and a what of 1 adds a short toast. A ReceiveMessage of type interest_circle carrying a
 * ResultList fills recommendAdapter or shows the no-result layout, then sets loaded.
 */
package com.lorvario.circle.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvario.http.model2.ResultList;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.util.AppUtils;

class RecommendCircleHandler extends Handler {
    final CircleRecommendFragment fragment;

    RecommendCircleHandler(CircleRecommendFragment circleRecommendFragment) {
        super();
        fragment = circleRecommendFragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        fragment.activity.dismissProgressDialog();
        if (message.what == 1)
            AppUtils.showShortToast("\u8FDE\u63A5\u5931\u8D25", fragment.getActivity());
        // Messages without a ReceiveMessage payload end here, after the dialog and any toast.
        if (message.obj != null && (message.obj instanceof ReceiveMessage)) {
            ReceiveMessage receiveMessage = (ReceiveMessage) message.obj;
            switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(receiveMessage.type)) {
                case interest_circle:
                    if (receiveMessage.data instanceof ResultList) {
                        ResultList list = (ResultList) receiveMessage.data;
                        // An empty list swaps listView for the no-result layout.
                        if (list != null && list.size() > 0) {
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.noResultLayout.setVisibility(View.GONE);
                            fragment.recommendAdapter.setItems(list);
                        } else {
                            fragment.listView.setVisibility(View.GONE);
                            fragment.noResultLayout.setVisibility(View.VISIBLE);
                        }
                        // Only this path sets loaded; other message types fall through to break
                        // without touching it.
                        fragment.loaded = true;
                        return;
                    }
                    break;
            }
        }
    }
}
