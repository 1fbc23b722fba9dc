/*
 * Handles taps on the account-binding list of the owning account screen. A bound entry opens a
 * confirmation dialog, and an unbound one starts authorization for its login type: Weibo, phone,
 * QQ or WeChat. An entry whose type matches none of the four does nothing.
 */
package com.lorvario.login;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.login.account.AccountInfo;
import com.lorvario.social.auth.QqAuth;
import com.lorvario.social.weibo.WeiboAuth;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

/** 账户列表点击事件 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Activity whose adapter, auth helpers and current account this listener reads and writes.
	 */
	final AccountManageActivity owner;

	AccountItemClickListener(final AccountManageActivity accountManageActivity) {
		owner = accountManageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Stored on the owner before any branch, so the dialog and auth callbacks that run later
		// can read which account was chosen; a null item ends handling.
		owner.userAccount = owner.accountAdapter.getItemAt(i);
		if (owner.userAccount != null) {
			if (owner.userAccount.bound) {// 已绑定，弹出要解绑、是否更改一类的提示
				if (TJrLoginTypeEnum.sinawb.type().equals(owner.userAccount.type)) {
					// Each bound type passes its own tag string (Weibo "2", phone "1", QQ "3",
					// WeChat "4") and the account id, with the owner as dialog listener, so the
					// owner can tell the cases apart.
					owner.showConfirmDialog("是否解除微博绑定？解除后将不能直接用微博登录。", "确定", "取消", "2", owner,
							owner.userAccount.accountId);
				} else if (TJrLoginTypeEnum.mb.type().equals(owner.userAccount.type)) {
					owner.showConfirmDialog("是否更改绑定的手机？", "确定", "取消", "1", owner,
							owner.userAccount.accountId);
				} else if (TJrLoginTypeEnum.qq.type().equals(owner.userAccount.type)) {
					owner.showConfirmDialog("是否解除QQ绑定？解除后将不能直接用QQ登录。", "确定", "取消", "3", owner, owner.userAccount.accountId);
				} else if (TJrLoginTypeEnum.weixin.type().equals(owner.userAccount.type)) {
					owner.showConfirmDialog("是否解除微信绑定？解除后将不能直接用微信登录。", "确定", "取消", "4", owner, owner.userAccount.accountId);
				}
			} else {// 没有绑定
				if (TJrLoginTypeEnum.sinawb.type().equals(owner.userAccount.type)) {
					if (owner.weiboAuth == null) {
						// Auth helpers are created on first use and reused on later taps.
						owner.weiboAuth = new WeiboAuth(owner, owner.user, owner);
					}
					owner.weiboAuth.authorize();
				} else if (TJrLoginTypeEnum.mb.type().equals(owner.userAccount.type)) {
					// The owner's pending login task is cancelled before leaving for the
					// phone-binding screen.
					AppUtils.cancelTask(owner.loginTask);
					IntentUtil.startActivity(owner, BindPhoneActivity.class);
				} else if (TJrLoginTypeEnum.qq.type().equals(owner.userAccount.type)) {
					if (owner.qqAuth == null) {
						owner.qqAuth = new QqAuth(owner, owner.user, owner);
					}
					// Without QQ or Qzone installed, the owner's own authorize path is used
					// instead of the QQ SDK.
					if (!AppUtils.isQqOrQzoneInstalled(owner)) {// 未安装QQ
						owner.startQqAuthorize();
					} else {
						// 已安装QQ，则使用QQSDK进行授权
						owner.qqAuth.authorize();
					}
				} else if (TJrLoginTypeEnum.weixin.type().equals(owner.userAccount.type)) {
					if (owner.wxApi == null) {
						owner.wxApi = new WXShareHelper(owner);
					}
					owner.wxApi.authorize();
				}
			}
		}

	}
}
