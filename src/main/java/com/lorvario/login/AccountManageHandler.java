/*
 * Turns integer message codes sent to it into UI updates on the account-management activity. Codes
 * 0, 1 and -2 to -4 refresh the account list, and each of them except 1 also shows a centred
 * toast. Codes -5 and -6 show and dismiss the progress dialog, 10 and 11 show a short toast, and
 * 13 starts an asynchronous QQ request. Any other code is ignored.
 */
package com.lorvario.login;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.util.AppUtils;

class AccountManageHandler extends Handler {
	/**
	 * Every case reads its adapter, dialog methods or qqAuth from this activity.
	 */
	final AccountManageActivity activity;

	AccountManageHandler(AccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.accountAdapter.notifyDataSetChanged();
			AppUtils.showToastWithGravity(activity, "绑定失败!", Gravity.CENTER);
			break;
		case 1:
			activity.accountAdapter.notifyDataSetChanged();
			break;
		case -2:
			activity.accountAdapter.notifyDataSetChanged();
			AppUtils.showToastWithGravity(activity, "手机验证码失效!",Gravity.CENTER);
			break;
		case -3:
			activity.accountAdapter.notifyDataSetChanged();
			AppUtils.showToastWithGravity(activity, "绑定失败, 该账号已注册或绑定!",Gravity.CENTER);
			break;
		case -4:
			activity.accountAdapter.notifyDataSetChanged();
			AppUtils.showToastWithGravity(activity, "账号不存在或密码错误!",	Gravity.CENTER);
			break;
		case -6:
			activity.dismissProgressDialog();
			break;
		case -5:
			activity.showProgressDialog(activity.getResources().getString(
					R.string.load_desc_sending));
			break;
		case 11:
			Toast.makeText(activity, "腾讯QQ认证成功", Toast.LENGTH_SHORT).show();
			break;
		case 10:
			Toast.makeText(activity, "腾讯QQ认证失败", Toast.LENGTH_SHORT).show();
			break;

		case 13:
			// 查询当前登录QQ用户的信息
			activity.qqAuth.getTencent().requestAsync("oauth2.0/m_me", null, "GET", activity.new QqRequestListener(), null);
			break;
		default:
			break;
		}
	}
}
