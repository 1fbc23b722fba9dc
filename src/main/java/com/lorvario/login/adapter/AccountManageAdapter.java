/*
 * Renders the account-binding list, where each AccountInfo row gets an icon and label chosen by
 * its login type and whether it is bound. getView reuses a recycled row only when its holder was
 * built for the same type and bound state; otherwise it builds a new holder and view. bind then
 * fills the row. Unbound rows invite the user to bind that account kind and hide the relation
 * text, while bound rows show the account's name or number.
 */
package com.lorvario.login.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.common.TJrLoginTypeEnum;
import com.lorvario.login.account.AccountInfo;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class AccountManageAdapter extends BaseListAdapter<AccountInfo> {

	/**
	 * Context used to inflate every row layout.
	 */
	private TJRBaseActionBarActivity activity;

	public AccountManageAdapter(TJRBaseActionBarActivity company) {
		super();
		this.activity = company;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		AccountViewHolder holder;
		AccountInfo accountInfo = getItemAt(position);
		if (contentView == null) {
			holder = new AccountViewHolder();
			contentView = holder.createView(position, accountInfo);
		} else {
			holder = (AccountViewHolder) contentView.getTag();
			// The holder remembers the type and bound value it was created for. When either is not
			// the same as this item's, the recycled view is dropped and a new one is inflated.
			if (holder.type != accountInfo.type || holder.bound != accountInfo.bound) {
				holder = new AccountViewHolder();
				contentView = holder.createView(position, accountInfo);
			}
		}
		// bind runs for both new and reused views, so every text, icon and visibility must be set
		// there rather than in createView.
		holder.bind(accountInfo, position);

		return contentView;
	}

	class AccountViewHolder {
		public TextView accountText;
		public TextView relationText;

		public ImageView icon;
		public String type;
		public boolean bound;

		/**
		 * Records the item's type and bound state for the reuse test in getView, inflates the row,
		 * caches its three child views and tags the view with this holder so getView can get it
		 * back.
		 */
		public View createView(int position, AccountInfo accountInfo) {

			type = accountInfo.type;
			bound = accountInfo.bound;
			View contentView = null;
			if (!bound) {
				contentView = View.inflate(activity, R.layout.account_manage_item_2, null);
				icon = (ImageView) contentView.findViewById(R.id.ivImg);
				accountText = (TextView) contentView.findViewById(R.id.tvAcount);
				relationText = (TextView) contentView.findViewById(R.id.tvrel);
				contentView.setTag(this);
			} else {
				contentView = View.inflate(activity, R.layout.account_manage_item_2, null);
				icon = (ImageView) contentView.findViewById(R.id.ivImg);
				accountText = (TextView) contentView.findViewById(R.id.tvAcount);
				relationText = (TextView) contentView.findViewById(R.id.tvrel);
				contentView.setTag(this);
			}

			return contentView;
		}

		public void bind(final AccountInfo accountInfo, final int position) {

			// Only the four known types set an icon and label, so any other type leaves them as
			// they were on a reused view.
			if (!bound) {
				relationText.setVisibility(View.GONE);
				if (TJrLoginTypeEnum.sinawb.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_wb_unbing);
					accountText.setText("绑定新浪微博帐号");
				} else if (TJrLoginTypeEnum.qq.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_qq_unbing);
					accountText.setText("绑定腾讯QQ帐号");
				} else if (TJrLoginTypeEnum.mb.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_phone_unbing);
					accountText.setText("绑定手机帐号");
				} else if (TJrLoginTypeEnum.weixin.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_wx_unbing);
					accountText.setText("绑定微信帐号");
				}
			} else {
				relationText.setVisibility(View.VISIBLE);
				if (TJrLoginTypeEnum.sinawb.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_wb);
					// A bound row appends the name in parentheses when it is present, so
					// accountName "abc" gives 新浪微博(abc); a null or empty name shows only the plain
					// label.
					if (accountInfo.accountName != null && !"".equals(accountInfo.accountName)) {
						accountText.setText("新浪微博" + "(" + accountInfo.accountName + ")");
					} else {
						accountText.setText("新浪微博");
					}
				} else if (TJrLoginTypeEnum.qq.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_qq);
					if (accountInfo.accountName != null && !"".equals(accountInfo.accountName)) {
						accountText.setText("QQ账户" + "(" + accountInfo.accountName + ")");
					} else {
						accountText.setText("QQ账户");
					}
				} else if (TJrLoginTypeEnum.mb.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_phone);
					// The phone row reads the account field rather than accountName, so a bound
					// phone shows its number.
					if (accountInfo.account != null && !"".equals(accountInfo.account)) {
						accountText.setText("手机号" + "(" + accountInfo.account + ")");
					} else {
						accountText.setText("手机号" );
					}
				} else if (TJrLoginTypeEnum.weixin.type().equals(accountInfo.type)) {
					icon.setImageResource(R.drawable.ic_manager_wx);
					if (accountInfo.accountName != null && !"".equals(accountInfo.accountName)) {
						accountText.setText("微信账户" + "(" + accountInfo.accountName + ")");
					} else {
						accountText.setText("微信账户");
					}
				}

			}

		}
	}
}
