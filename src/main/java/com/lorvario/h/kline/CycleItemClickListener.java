/*
 * Handles taps in the cycle dialog built by KlineInfoPanel's cycle button listener. The dialog is
 * always closed first. The tapped row then either opens a second dialog of minute periods or
 * switches the panel to day, week or month data. The minute dialog is built once, stored in the
 * panel's periodDialog field and reused on later taps.
 */
package com.lorvario.h.kline;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.chart.ItemListDialog;

class CycleItemClickListener implements AdapterView.OnItemClickListener
{
	final KlineInfoPanel.CycleButtonClickListener owner;

	CycleItemClickListener(KlineInfoPanel.CycleButtonClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		owner.panel.cycleDialog.dismiss();
		// Row 0 is the minute entry; taps on the nested dialog's rows go to
		// PeriodItemClickListener.
		if(position == 0)
		{
			if(owner.panel.periodDialog == null)
			{
				owner.panel.periodDialog = new ItemListDialog(owner.panel.context);
	            owner.panel.periodDialog.setTitle("k线周期");
	            String items[] = {
	            		"5分钟线", "10分钟线", "15分钟线", "30分钟线", "60分钟线", "取消"
	            };
	            owner.panel.periodDialog.setItems(items);
	            owner.panel.periodDialog.setItemClickListener(new PeriodItemClickListener(this));
			}
			
			if(!owner.panel.periodDialog.isShowing())
				owner.panel.periodDialog.show();
		}
		else 
		{
			// Rows 1 to 3 match the day, week and month labels; row 4, the last item, only closes
			// the dialog.
			if(position < 4)
			{
				switch(position)
				{
					case 1:
						owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_DAY);
						break;
					case 2:
						owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_WEEK);
						break;
					case 3:
						owner.panel.switchMethod(TjrStockHttp.KlineMethod.KLINE_MONTH);
						break;
				}
			}
		}
	}
}
