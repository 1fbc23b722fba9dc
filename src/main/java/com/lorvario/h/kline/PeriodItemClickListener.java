/*
 * Handles taps in the minute-period dialog. It closes the dialog, then rows 0 to 4 switch the
 * panel to 5, 10, 15, 30 or 60 minute bars, reaching the panel through the cycle listener chain.
 */
package com.lorvario.h.kline;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.http.tjrcpt.TjrStockHttp;

class PeriodItemClickListener implements AdapterView.OnItemClickListener
{
	final CycleItemClickListener owner;

	PeriodItemClickListener(CycleItemClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		owner.owner.panel.periodDialog.dismiss();
		// Row 5, the last item, matches no case, so the tap only closes the dialog.
		switch(position)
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
