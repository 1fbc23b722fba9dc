package com.lorvario.weipan;

import android.view.View;

import com.lorvario.util.AppUtils;

class WeipanWeekBoardClickListener implements View.OnClickListener {
    final WeipanWeekBoardActivity activity;

    WeipanWeekBoardClickListener(WeipanWeekBoardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.boardState == -1) {
            AppUtils.showToastWithGravity(this.activity, "", 17);
        } else if(this.activity.boardState == 0) {
            this.activity.requestBoard(String.valueOf(this.activity.userId), this.activity.getApp().getClientId(), this.activity.weekRange.start, this.activity.weekRange.end, 1);
        } else if(this.activity.boardState == 1) {
            this.activity.requestBoard(String.valueOf(this.activity.userId), this.activity.getApp().getClientId(), this.activity.weekRange.start, this.activity.weekRange.end, 2);
        }

    }
}
