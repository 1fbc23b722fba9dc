/*
 * Shows a confirmation dialog for closing a position. setOrderInfo fills in the order's texts and
 * updateCurrPrice keeps the last-price label current. A click on the close-position area or on the
 * close button ends the dialog with onConfirm or onCancelClick.
 */
package com.lorvario.weipan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanOrderInfo;

/**
 * 微盘平仓确认Dialog
 */
public abstract class PingConfirmDialog extends BaseDialog {
	
	private TextView productNameText, orderCountText, lastPriceText, incomeText;
	private ImageView closeButton, arrowIcon;
	private LinearLayout pingLayout;
	
	private WeipanOrderInfo orderInfo;
	private TJRBaseActionBarActivity activity;

	public WeipanOrderInfo getOrderInfo() {
		return orderInfo;
	}
	
	/**
	 * Ignores null, so the previous order and texts stay. The name label shows closeTime, and
	 * income gets a sign prefix and two decimals, coloured by the sign of profit. The views must
	 * already exist, which the constructor ensures.
	 */
	public void setOrderInfo(WeipanOrderInfo weipanOrderInfo) {
		if (weipanOrderInfo != null) {
			this.orderInfo = weipanOrderInfo;
			productNameText.setText(weipanOrderInfo.closeTime);
			orderCountText.setText(String.valueOf(weipanOrderInfo.count));
			incomeText.setText(AppUtils.getSignPrefix(weipanOrderInfo.profit)
					+ AppUtils.formatDecimal(2, weipanOrderInfo.profit));
			incomeText.setTextColor(AppUtils.getChangeTextColor(getContext(), weipanOrderInfo.profit));
		}
	}
	
	/**
	 * The arrow is made visible on the first price update, before the price is bound.
	 */
	public void updateCurrPrice(CurrPrice currPrice) {
		if (arrowIcon.getVisibility() != View.VISIBLE) {
			arrowIcon.setVisibility(View.VISIBLE);
		}
		AppUtils.bindPriceChange(getContext(), lastPriceText, arrowIcon, currPrice);
	}

	private class PingClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// For every click handled here, the dialog is dismissed before either callback runs.
			dismiss();

			if (v.getId() == R.id.llPingCang) {
				onConfirm();
			} else if(v.getId() == R.id.btnClose) {
				onCancelClick();
			}
		}
	}

	public PingConfirmDialog(TJRBaseActionBarActivity activity) {
		super(activity);
		this.activity = activity;
		// initView must run here so setOrderInfo and updateCurrPrice find their views.
		initView(activity);
	}

	private void initView(Context context) {
		/* 所有事件监听器 */
		PingClickListener listener = new PingClickListener();
		setContentView(R.layout.weipan_ping_confirm_dialog);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		pingLayout = (LinearLayout) findViewById(R.id.llPingCang);
		closeButton.setOnClickListener(listener);
		pingLayout.setOnClickListener(listener);
		productNameText = (TextView) findViewById(R.id.tvProductName);
		orderCountText = (TextView) findViewById(R.id.tvOrderCount);
		lastPriceText = (TextView) findViewById(R.id.tvLastPrice);
		incomeText = (TextView) findViewById(R.id.tvIncome);
		arrowIcon = (ImageView) findViewById(R.id.ivArrow);
	}
	
}
