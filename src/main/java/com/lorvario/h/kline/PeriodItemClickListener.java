package com.lorvario.h.kline;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.http.tjrcpt.TjrStockHttp;

class PeriodItemClickListener implements AdapterView.OnItemClickListener
{
	final CycleItemClickListener owner;

	PeriodItemClickListener(CycleItemClickListener cycleitemclicklistener)
	{
		owner = cycleitemclicklistener;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Indexes 0 to 4 match the labels in the submenu; 5 is cancel and only dismisses.
		owner.owner.panel.periodDialog.dismiss();
		switch(i)
		{
			case 0:
				owner.owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_5MIN);
				break;
			case 1:
				owner.owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_10MIN);
				break;
			case 2:
				owner.owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_15MIN);
				break;
			case 3:
				owner.owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_30MIN);
				break;
			case 4:
				owner.owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_60MIN);
				break;
		}
	}
}
