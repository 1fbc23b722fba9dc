/*
 * Acts on a dialog choice for a publish task's outer activity. Choice 0 opens the square screen
 * with defaultPos 0 and closes the compose screen; choice 1 goes home.
 */
package com.lorvario.square;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvario.util.IntentUtil;

class SquareSendExitDialogListener implements DialogInterface.OnClickListener {
	
	final SquareSendActivity.PublishTask task;

	SquareSendExitDialogListener(SquareSendActivity.PublishTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 去查看
			Bundle bundle = new Bundle();
			bundle.putInt("defaultPos", 0);
			IntentUtil.startActivity(task.outerActivity, SquareActivity.class, bundle);
			// Finishing keeps the compose activity off the back stack behind the square screen;
			// the home branch leaves it open.
			task.outerActivity.finish();
			break;
		case 1:
			// 返回首页
			IntentUtil.startHome(task.outerActivity);
			break;
		}
		
	}

}
