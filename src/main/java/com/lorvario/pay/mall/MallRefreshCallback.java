/*
 * Reloads the whole mall when the gift box reports a prize, ignoring the currentTXD value it
 * receives.
 */
package com.lorvario.pay.mall;

import com.lorvario.pay.mall.dialog.GiftBoxDialog;

class MallRefreshCallback implements GiftBoxDialog.OnBoxOpenListener{
	final MallItemClickListener listener;
	MallRefreshCallback(MallItemClickListener itemListener){
		listener = itemListener;
	}
	
	@Override
	public void onPrizeReceived(long currentTXD) {
		listener.activity.loadData();
	}
}
