/*
 * Submits a reply to an evaluation in a circle when its button is clicked, but only if the
 * activity's length checker accepts the input. The trimmed text is sent with the current user's
 * id, the circle number and the evaluation id through the activity's callback; when the text is
 * too long, a short toast is shown instead.
 */
package com.lorvario.circle;

import android.view.View;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.util.AppUtils;

class ReplyCommentSubmitListener
    implements View.OnClickListener {

    final ReplyCommentActivity activity;

    ReplyCommentSubmitListener(ReplyCommentActivity paramReplyCommentActivity) {
        activity = paramReplyCommentActivity;
    }

    @Override
    public void onClick(View paramView) {
        if (activity.lengthChecker.isWithinLimit()) {
            String str = activity.inputEdit.getText().toString().trim();
            try {
                activity.callback.send(TjrCircleApi.getInstance().replyEval(activity.getApp().getCurrentUser().getUserId().longValue(),
                                                                            activity.circleNum, activity.evalId, str));
            } catch (Exception e) {
            }
        } else {
            AppUtils.showShortToast("\u4e0d\u80fd\u8d85\u8fc7140\u4e2a\u5b57\u7b26", activity);
        }
    }
}
