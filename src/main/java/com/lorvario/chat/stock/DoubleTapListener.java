/*
 * Detects two selections of the same sticker within one second and opens the text dialog for that
 * bubble. The dialog is prefilled with the bubble's text unless that text equals the fixed default
 * literal, in which case it opens empty.
 */
package com.lorvario.chat.stock;

import com.lorvario.h.sticker.view.StickerLayout;

class DoubleTapListener implements StickerLayout.OnStickerSelectedListener {

	private int click;
	private long time1;
	private long time2;
	private int Int;
	final DoodleLayout layout;

	@Override
	public void onStickerSelected(int postion) {
		click++;
		if (click == 1) {
			time1 = System.currentTimeMillis();
			Int = postion;
		} else if (click == 2) {
			time2 = System.currentTimeMillis();
			long duretime = time2 - time1;
			// For example, selections at 0 ms and 600 ms on one position open the dialog;
			// selections 1200 ms apart, or on different positions, only reset the count.
			if (duretime < 1000 && Int == postion) {
				String text = layout.getItemText(Int);
				if(!"双击修改文字".equals(text)){
					DoodleLayout.openTextDialog(layout, text);
				}else{
					DoodleLayout.openTextDialog(layout, null);
				}
			}
			click = 0;
			time1 = 0;
			time2 = 0;
		} else {
			click = 0;
			time1 = 0;
			time2 = 0;
		}
	}

	DoubleTapListener(DoodleLayout textlayout) {
		layout = textlayout;
	}
}
