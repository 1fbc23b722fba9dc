/*
 * Handles a tap on a mall good. It finds the item by the position in the view's tag and toasts
 * when the balance is below the item's price. Otherwise it shows the shared GiftBoxDialog bound to
 * that item.
 */
package com.lorvario.pay.mall;

import android.view.View;
import android.widget.Toast;

import com.lorvario.pay.mall.adapter.MallGoodsAdapter;
import com.lorvario.pay.mall.dialog.GiftBoxDialog;
import com.lorvario.pay.mall.model.MallItem;
import com.lorvario.util.AppUtils;

class MallItemClickListener implements MallGoodsAdapter.MallClickListener{
	
	private int pos;
	private MallItem selectedBean;
	final LorvaRioDouMallActivity activity;
	
	MallItemClickListener(LorvaRioDouMallActivity mallActivity){
		activity = mallActivity;
	}
	
	@Override
	public void onCallClick(View view) {
		// The tag must hold an Integer position; any other tag type makes this cast throw.
		pos = (Integer) view.getTag();
		selectedBean = (MallItem) activity.mallAdapter.getItemData(pos);
		AppUtils.logMessage(2, "LorvaRioDouMallActivity--->position === "+pos+"   pos === "+pos+"   mallBean ==== "+selectedBean);
		// An equal balance passes: a balance of 80 against a price of 80 opens the box, while 79
		// gets the toast.
		if(activity.beanCount < selectedBean.beanPrice){//淘金豆不足
			Toast.makeText(activity, "您的淘金豆不足，请充值！", Toast.LENGTH_SHORT).show();
		}else{
			// The dialog and its refresh callback are built once and then reused for every later
			// tap.
			if(activity.dialog==null){
				activity.dialog = new GiftBoxDialog(activity);
				activity.dialog.openListener = new MallRefreshCallback(MallItemClickListener.this);
			}
			activity.dialog.boxId = activity.getApp().getCurrentUser().getUserId();
			activity.dialog.bindGoods(selectedBean);
			if(!activity.dialog.isShowing()){
				activity.dialog.show();
			}
		}
		
	}

}
