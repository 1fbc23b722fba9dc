/*
 * Drives the party detail screen's countdown: each tick rewrites the countdown label, and on
 * finish the screen switches to the detail layout, hides the other sections and decides whether
 * the join button appears.
 */
package com.lorvario.circle;

import android.os.CountDownTimer;
import android.view.View;

import com.lorvario.util.TimeUtil;

class PartyCountdownTimer extends CountDownTimer {
	final PartyDetailActivity activity;

	PartyCountdownTimer(PartyDetailActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Ticks give milliseconds; integer division passes whole seconds, so 61500 ms becomes 61.
		activity.countdownText.setText(TimeUtil.formatCountdown("倒计时:", millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.detailLayout.setVisibility(View.VISIBLE);
		activity.applyLayout.setVisibility(View.GONE);
		activity.signLayout.setVisibility(View.GONE);
		activity.countdownText.setVisibility(View.GONE);
		activity.memberLayout.setVisibility(View.GONE);
		activity.actionLayout.setVisibility(View.GONE);
		// For party types 5 and 10 the edit and delete buttons are disabled once time runs out;
		// either button may be null.
		if (activity.partyType == 5
				|| activity.partyType == 10) {

			if (activity.editButton != null) {
				activity.editButton.setEnabled(false);
			}

			if (activity.deleteButton != null) {
				activity.deleteButton.setEnabled(false);
			}
		}
		// The join button shows only when isIn is 1 (guess: signed up, so the user may check in).
		if (activity.partyEntity.isIn == 1) {
			activity.joinButton.setVisibility(View.VISIBLE);
			activity.joinButton.setOnClickListener(activity);
		} else {
			activity.joinButton.setVisibility(View.GONE);
		}
	}

}
