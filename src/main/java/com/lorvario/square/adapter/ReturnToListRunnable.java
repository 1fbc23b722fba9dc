/*
 * Posted one second after a successful post delete, this sets result code 291 and resultFlag on
 * the detail activity, then finishes it through IntentUtil.
 */
package com.lorvario.square.adapter;

import android.content.Intent;

import com.lorvario.util.IntentUtil;

/**
 * 回到列表
 * 
 *
 */
class ReturnToListRunnable implements Runnable {
	final SquareInfoAdapter.DeleteSquareTask task;

	ReturnToListRunnable(SquareInfoAdapter.DeleteSquareTask deletesquaretask) {
		task = deletesquaretask;
	}

	public void run() {
		Intent intent = new Intent();
		task.adapter.activity.setResult(291, intent);
		task.adapter.activity.resultFlag = 1;
		IntentUtil.finishActivity(task.adapter.activity);
	}
}
